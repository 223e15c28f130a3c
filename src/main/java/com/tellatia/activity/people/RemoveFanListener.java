/*
 * Remove-button handler installed for type 15 lists whose role is 33. It drops rapid repeat taps,
 * then asks the fragment to confirm with a RemoveFanConfirm for the tapped user.
 */
package com.tellatia.activity.people;

import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;

class RemoveFanListener implements UserListAdapter2.PrimaryButtonListener {
    final FragmentPeople fragment;

    RemoveFanListener(FragmentPeople fragment) {
        this.fragment
                = fragment;
    }

    @Override
    public void onPrimaryAction(User user, Object extra) {
        if (ClickThrottle.isFastClick())
            return;

        this.fragment
                .showConfirm(new RemoveFanConfirm(this,user),"是否确定移除？");
    }
}
