package com.tellatia.activity.mine.administrator;

import android.os.Bundle;

import com.tellatia.ActivityFragment;

/**
 * Hosts FragmentTaskGroups, the list of task groups the admin menu opens; a group opens
 * ActivityPublishTasks.
 */
public class ActivityTaskGroups extends ActivityFragment {

  @Override
  protected boolean isPageAllowed(Class pageClass) {
    show("任务分组", FragmentTaskGroups.newInstance(new Bundle()));
    return true;
  }
}
