/*
 * Opens directly onto the visitor list: isPageAllowed shows a new FragmentVisitUsers titled 谁看过我
 * and always returns true.
 */
package com.tellatia.activity.match;

import android.os.Bundle;

import com.tellatia.ActivityFragment;

// VIP 特权：看过我的人，显示 FragmentVisitUsers 的列表
public class ActivityVipSpecial extends ActivityFragment {

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        show("谁看过我", FragmentVisitUsers.newInstance(new Bundle()));
        return true;
    }
}
