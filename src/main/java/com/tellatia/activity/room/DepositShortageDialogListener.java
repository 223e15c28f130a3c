/*
 * Handles the buttons of the shortage dialog built by DepositShortageTask. Both cancel and ok only
 * dismiss the room's shared dialog and null the field, so the next opener finds the slot empty.
 */
package com.tellatia.activity.room;

import android.app.Dialog;

import com.tellatia.views.dialog.DialogCommonTips;

class DepositShortageDialogListener implements DialogCommonTips.TipsListener {
    final DepositShortageTask task;

    DepositShortageDialogListener(DepositShortageTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // The null check covers a dialog already cleared elsewhere, for example by onDestroyView
        // or by a newer dialog.
        if (task.callback.room.dialog != null) {
            task.callback.room.dialog.dismiss();
            task.callback.room.dialog = null;
        }
    }

    @Override
    public void onOk(Dialog dialog) {
        if (task.callback.room.dialog != null) {
            task.callback.room.dialog.dismiss();
            task.callback.room.dialog = null;
        }
    }
}
