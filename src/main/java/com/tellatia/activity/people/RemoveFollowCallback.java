/*
 * Reply handler for the role-13 deletion sent by RemoveFollowConfirm. On success it posts a
 * success TipDialogRunnable to the fragment's handler and removes the user's row from the adapter
 * at once; on error it only posts a network tip.
 */
package com.tellatia.activity.people;

import com.norratec.ResultCallback;

class RemoveFollowCallback implements ResultCallback {
    final RemoveFollowConfirm confirm;

    RemoveFollowCallback(RemoveFollowConfirm confirm) {
        this.confirm
                = confirm;
    }

    @Override
    public void onSuccess(Object data) {
        confirm.listener.fragment
                .getHandler()
                .post(confirm.listener.fragment.new TipDialogRunnable("操作成功，请稍后刷新！"));

        confirm.listener.fragment.adapter
                .removeUserById(confirm.user.getId());
    }

    @Override
    public void onError(Throwable error) {
        confirm.listener.fragment
                .getHandler()
                .post(confirm.listener.fragment.new TipDialogRunnable("网络异常，请稍后重试！"));
    }
}
