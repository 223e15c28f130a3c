/*
 * Task management page for one ActivityGroup: it shows a FragmentTasks list in frame_contents,
 * with a header button that opens ActivityTaskItemForPublish. isPageAllowed runs from onCreate
 * after binding. It requires an ActivityGroup extra, stores it in group and passes the same object
 * to the fragment. When that page returns RESULT_OK for request 17, the list fragment is refreshed
 * one second later.
 */
package com.tellatia.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.tools.ClickThrottle;

public class ActivityPublishTasks extends BaseActivity
  implements View.OnClickListener {
  
  ImageView imgBack = null;
  Button btnExt = null;
  TextView txtTitle = null;
  View includeView = null;
  View frameContents = null;

  // parameters
  ActivityGroup group = null;
  
  // child-fragment
  FragmentTasks tasksFragment = null;
  
  @Override
  protected boolean isPageAllowed(Class pageClazz) {
    super.isPageAllowed(pageClazz);
  
    // init UI
    imgBack.setOnClickListener(this);
    btnExt.setOnClickListener(this);
    
    // get parameters
    Intent intent = getIntent();
    ActivityGroup tmp = (ActivityGroup)intent.getSerializableExtra(ActivityGroup.class.getName());
    // Without the extra the method stops before the fragment is created, so tasksFragment stays
    // null and the result handler skips the refresh.
    if (null == tmp) {
      showToast("参数错误！");
      return false;
    }
    this.group = tmp;
    
    // init elements
    txtTitle.setText("任务管理");
    btnExt.setText("发布");
    btnExt.setVisibility(View.VISIBLE);
    includeView.setVisibility(View.GONE);
    frameContents.setVisibility(View.VISIBLE);
  
    Bundle bundle = new Bundle();
    // The fragment receives the group under the same key this activity read it from.
    bundle.putSerializable(ActivityGroup.class.getName(), tmp);
    tasksFragment = FragmentTasks.newInstance(bundle);
    switchFragment(tasksFragment, frameContents);
    
    return true;
  }
  
  public void goBack() {
    this.finish();
  }
  
  public void openTaskItemPublish() {
    Intent intent = new Intent(App.getInstance(), ActivityTaskItemForPublish.class);
    intent.putExtra(ActivityGroup.class.getName(), group);
  
    // Request code 17 links the result back to onActivityResult, which ignores any other code.
    startActivityForResult(intent, 17);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (17 == requestCode && RESULT_OK == resultCode) {
    
      // refresh the task list after a short delay
      getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
        
          if (!isActivityAttached())
            return;
        
          if (null != tasksFragment) {
            tasksFragment.refresh();
          }
        }
      }, 1000);
    }
  }
  
  @Override
  public void onClick(View v) {
    if (ClickThrottle.isFastClick())
      return;
    
    switch (v.getId()) {
      case R.id.img_back :
        goBack();
        break;
      case R.id.btn_ext:
        openTaskItemPublish();
        break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    // set content view
    setContentView(R.layout.activity_publish_tasks);
    ButterKnife.bind(this);
    
    if (isInitialized()) {
      isPageAllowed(ActivityPublishTasks.class);
    } else {
      showToast("Init UI Error !");
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  protected boolean isInitialized() {
    return true;
  }
}
