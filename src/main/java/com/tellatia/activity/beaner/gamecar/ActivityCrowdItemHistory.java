/*
 * Shows the crowd-task history with status -1 under its title whenever the base class checks page
 * access, and always allows the page.
 */
package com.tellatia.activity.beaner.gamecar;

import android.os.Bundle;

import com.tellatia.ActivityFragment;

/**
 * 我的众筹结果：FragmentCrowdTaskItemHistory for every status, opened from the Mine drawer.
 */
public class ActivityCrowdItemHistory extends ActivityFragment {

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        Bundle args = new Bundle();
        args.putInt("status", -1);
        show("我的众筹", FragmentCrowdTaskItemHistory.newInstance(args));
        return true;
    }
}
