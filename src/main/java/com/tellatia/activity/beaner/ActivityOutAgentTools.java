package com.tellatia.activity.beaner;

import android.os.Bundle;

import com.tellatia.ActivityFragment;

/**
 * 爱豆工具页：FragmentOutAgentTools under a title bar. The Mine drawer (role 8) and the
 * ItemUrlRouter link role/8 open it; its extras become the fragment's arguments.
 */
public class ActivityOutAgentTools extends ActivityFragment {

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        Bundle args = getIntent().getExtras();
        show("爱豆工具", FragmentOutAgentTools.newInstance(null == args ? new Bundle() : args));
        return true;
    }
}
