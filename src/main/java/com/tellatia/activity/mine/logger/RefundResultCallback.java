/*
 * Handles the server answer for the refund action. It reaches the fragment through the confirm
 * callback's parent and posts its tip through the fragment's handler.
 */
package com.tellatia.activity.mine.logger;

import com.tellatia.struct.TypeData;
import com.norratec.ResultCallback;
import com.tellatia.entity.medium.UserDraw;

class RefundResultCallback implements ResultCallback {

    final RefundConfirmCallback confirm;

    RefundResultCallback(final RefundConfirmCallback confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onSuccess(Object data) {
        // On success the tip is posted, the draw gets STATE_REFUND locally, and its row is rebuilt
        // with the same type and editable flag that addDraws uses.
        confirm.parent.owner.getHandler().post(confirm.parent.owner.new ShowTipTask("操作成功，请稍后刷新！"));
        confirm.draw.setState(UserDraw.STATE_REFUND);
        confirm.parent.owner.adapter.updateItem(new TypeData(5, confirm.draw, confirm.parent.owner.editable));
    }

    @Override
    public void onError(Throwable t) {
        confirm.parent.owner.getHandler().post(confirm.parent.owner.new ShowTipTask(""));
    }

}
