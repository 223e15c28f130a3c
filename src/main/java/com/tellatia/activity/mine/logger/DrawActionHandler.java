/*
 * Maps the adapter's three row actions to complete, refund and reject. Each one opens the
 * fragment's confirm dialog with a callback that holds the draw, so the server call starts only
 * after the user presses OK.
 */
package com.tellatia.activity.mine.logger;

import com.tellatia.adapter.AdapterMoneyLogerAccount;
import com.tellatia.entity.medium.UserDraw;

class DrawActionHandler implements AdapterMoneyLogerAccount.DrawActionListener {

    final FragmentCashLoger owner;

    DrawActionHandler(final FragmentCashLoger owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimaryAction(UserDraw draw) {
        owner.showConfirmDialog(new CompleteConfirmCallback(this, draw), "是否确定完成？");
    }

    @Override
    public void onSecondaryAction(UserDraw draw) {
        owner.showConfirmDialog(new RefundConfirmCallback(this, draw), "是否确定退款？");
    }

    @Override
    public void onTertiaryAction(UserDraw draw) {
        owner.showConfirmDialog(new RejectConfirmCallback(this, draw), "是否确定拒绝？");
    }

}
