package com.tellatia.activity.mine.administrator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

/**
 * Hosts FragmentTaskGroups, the list of task groups the admin menu opens; a group opens
 * ActivityPublishTasks.
 */
public class ActivityTaskGroups extends BaseActivity
  implements View.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_groups);

    findViewById(R.id.img_back).setOnClickListener(this);
    ((TextView) findViewById(R.id.txt_title)).setText("任务分组");
    switchFragment(FragmentTaskGroups.newInstance(new Bundle()), findViewById(R.id.frame_contents));
  }

  @Override
  public void onClick(View v) {
    if (ClickThrottle.isFastClick())
      return;

    if (R.id.img_back == v.getId()) {
      finish();
    }
  }
}
