/*
 * Receives the answer from FragmentPeople.showConfirm for one user. Only OK (true) sends
 * ServiceCaller.deleteRole for role 13 on that user's id, with a RemoveFollowCallback that reaches
 * the fragment and user through this object.
 */
package com.tellatia.activity.people;

import com.tellatia.entity.user.User;
import com.tellatia.tools.ResultCallback;
import com.norratec.ServiceCaller;

class RemoveFollowConfirm implements ResultCallback {
    final RemoveFollowListener listener;
    final User user;

    RemoveFollowConfirm(RemoveFollowListener listener, User user) {
        this.listener
                = listener;
        this.user
                = user;
    }

    @Override
    public void onResult(boolean success, Object payload) {
        if (success) {
            ServiceCaller
                    .getInstance()
                    .deleteRole(new RemoveFollowCallback(this), user.getId(), 13);
        }
    }
}
