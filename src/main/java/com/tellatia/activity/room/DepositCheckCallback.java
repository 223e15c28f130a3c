/*
 * Checks, once the user's medium list arrives, whether the balance covers the item's deposit. It
 * then posts either the shortage warning or the deposit confirmation onto the room's handler. A
 * null list or a failed request shows a toast.
 */
package com.tellatia.activity.room;

import com.tellatia.entity.interactive.SaleItem;
import com.tellatia.entity.medium.UserMedium;
import com.norratec.ResultCallback;

import java.util.List;

class DepositCheckCallback implements ResultCallback {
    final FragmentAlvivanSaleRoom room;
    final SaleItem item;

    DepositCheckCallback(FragmentAlvivanSaleRoom room, SaleItem item) {
        this.room = room;
        this.item = item;
    }

    @Override
    public void onSuccess(Object data) {
        List<UserMedium> items = (List<UserMedium>) data;
        if (items != null) {
            UserMedium mi = null;
            for (UserMedium row : items) {
                if (row.getMediumType() == 102) {
                    mi = row;
                    break;
                }
            }
            // If the list has no row of medium type 102, neither task is posted and the user sees
            // nothing.
            if (mi != null) {
                // A count equal to the deposit counts as short. With a deposit of 50, a count of
                // 50 posts the shortage task and 51 posts the confirmation.
                if (mi.getCount() <= 0 || mi.getCount() <= item.getMediumDeposit()) {
                    room.getHandler().post(new DepositShortageTask(this));
                } else {
                    room.getHandler().post(new DepositOkTask(this));
                }
            }
        } else {
            room.showToast("");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        room.showToast("");
    }
}
