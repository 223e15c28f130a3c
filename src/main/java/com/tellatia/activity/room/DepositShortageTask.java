/*
 * Shows a tips dialog saying the deposit exceeds the user's balance of medium type 102. It
 * replaces any dialog already held in the room's shared field and attaches
 * DepositShortageDialogListener to clear it again.
 */
package com.tellatia.activity.room;

import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogCommonTips;

class DepositShortageTask implements Runnable {
    final DepositCheckCallback callback;

    DepositShortageTask(DepositCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The balance callback can finish after the fragment has left its activity, and
        // getActivity would then have nothing to build the dialog on.
        if (!callback.room.isFragmentAttached()) {
            return;
        }
        String text = String.format("参与竞拍需要缴纳押金 %d %s，您的豆角数量不足！", callback.item.getMediumDeposit(), CommonUtils.getCoinName(102));
        // Dismiss the old dialog before overwriting the field; otherwise it would stay on screen
        // with no reference left to close it.
        if (callback.room.dialog != null) {
            callback.room.dialog.dismiss();
            callback.room.dialog = null;
        }
        callback.room.dialog = new DialogCommonTips(callback.room.getActivity(), "", text);
        callback.room.dialog.setListener(new DepositShortageDialogListener(this));
        callback.room.dialog.setCancelButton(true, "");
        callback.room.dialog.setOkButton(false, "");
        callback.room.dialog.setCanceledOnTouchOutside(false);
        callback.room.dialog.setCancelable(true);
        callback.room.dialog.show();
    }
}
