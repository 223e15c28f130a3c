/*
 * Remove-button handler installed for type 9 lists when the signed-in user has role 2. It drops
 * rapid repeat taps, then asks the fragment to confirm with a RemoveRoleConfirm for the tapped
 * user.
 */
package com.tellatia.activity.people;

import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;

class RemoveRoleListener implements UserListAdapter2.PrimaryButtonListener {
    final FragmentPeople fragment;

    RemoveRoleListener(FragmentPeople fragment) {
        this.fragment
                = fragment;
    }

    @Override
    public void onPrimaryAction(User user, Object extra) {
        if (ClickThrottle.isFastClick())
            return;

        this.fragment
                .showConfirm(new RemoveRoleConfirm(this,user),"是否确定移除？");
    }
}
