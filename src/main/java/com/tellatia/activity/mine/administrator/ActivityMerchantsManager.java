/*
 * Administrator menu page that opens merchant-related screens. onCreate sets the layout, lets
 * ButterKnife fill the view fields, then runs isPageAllowed, which makes this activity the click
 * listener of the back arrow and five buttons. onClick drops taps that ClickThrottle flags, then
 * dispatches by view id: the back arrow finishes the page, and each other button calls one method
 * that starts an activity. The view fields are null until binding, so isPageAllowed must run after
 * ButterKnife.bind.
 */
package com.tellatia.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanRewarder;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTasks;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchants;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityMerchantsManager extends BaseActivity
  implements View.OnClickListener {
  ImageView imgBack = null;
  Button btnMerchant = null;
  Button btnMerchanTask = null;
  Button btnMerchanTaskItem = null;
  Button btnRewarder = null;
  Button btnRobotor = null;
  
  @Override
  protected boolean isPageAllowed(Class pageClazz) {
    // The parent's result is ignored, and this page returns true on its only path.
    super.isPageAllowed(pageClazz);
  
    // init UI
    imgBack.setOnClickListener(this);
    btnMerchant.setOnClickListener(this);
    btnMerchanTask.setOnClickListener(this);
    btnMerchanTaskItem.setOnClickListener(this);
    btnRewarder.setOnClickListener(this);
    btnRobotor.setOnClickListener(this);
    
    return true;
  }
  
  public void goBack() {
    this.finish();
  }
  
  public void openMerchantTasks() {
    startActivity(new Intent(App.getInstance(), ActivityMerchanTasks.class));
  }
  
  public void openMerchantTaskItem() {
  }
  
  public void openMerchants() {
    startActivity(new Intent(App.getInstance(), ActivityMerchants.class));
  }
  
  public void openRewarder() {
    startActivity(new Intent(App.getInstance(), ActivityMerchanRewarder.class));
  }
  
  public void openRobotor() {
    startActivity(new Intent(App.getInstance(), ActivityRobotor.class));
  }
  
  @Override
  public void onClick(View v) {
    
    // Taps that ClickThrottle flags are ignored before any id is checked.
    if (ClickThrottle.isFastClick())
      return;
    
    switch (v.getId()) {
      case R.id.img_back :
        goBack();
        break;
      case R.id.btn_merchant :
        openMerchants();
        break;
      case R.id.btn_merchan_task :
        openMerchantTasks();
        break;
      case R.id.btn_merchan_task_item :
        openMerchantTaskItem();
        break;
      case R.id.btn_rewarder :
        openRewarder();
        break;
      case R.id.btn_robotor :
        openRobotor();
        break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    // set content view
    setContentView(R.layout.activity_merchants_manager);
    ButterKnife.bind(this);
    
    // isInitialized returns true here, so the toast branch runs only if a subclass overrides it to
    // return false.
    if (isInitialized()) {
      isPageAllowed(ActivityMerchantsManager.class);
    } else {
      showToast("Init UI Error !");
    }
  }
  
  /**
   * Checked in onCreate before isPageAllowed; returning false shows an error toast instead of
   * wiring the listeners.
   */
  protected boolean isInitialized() {
    return true;
  }
}
