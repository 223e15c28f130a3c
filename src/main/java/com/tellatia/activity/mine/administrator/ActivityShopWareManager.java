/*
 * Builds one button per entry of POSITIONS at creation, labelled from NAMES at the same index and
 * tagged with the position. A tap on one opens ActivityShopWareGroupConfig with that position, and
 * the back image finishes.
 */
package com.tellatia.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

/**
 * The shops whose ware groups the admin configures: one button per shop position (the positions
 * the ware-group lists are read by), each opening ActivityShopWareGroupConfig for it.
 */
public class ActivityShopWareManager extends BaseActivity
  implements View.OnClickListener {

  /**
   * POSITIONS and NAMES are parallel arrays: index 2 pairs position 10 with 商品位置10, and NAMES must
   * be at least as long as POSITIONS.
   */
  static final int[] POSITIONS = {0, 1, 10, 11, 12};
  static final String[] NAMES = {"商店", "充值", "商品位置10", "商品位置11", "提现商店"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_ware_manager);

    findViewById(R.id.img_back).setOnClickListener(this);
    ((TextView) findViewById(R.id.txt_title)).setText("商城管理");
    LinearLayout shops = (LinearLayout) findViewById(R.id.frame_contents);
    for (int i = 0; i < POSITIONS.length; i++) {
      Button button = new Button(this);
      button.setText(NAMES[i]);
      button.setTag(POSITIONS[i]);
      button.setOnClickListener(this);
      shops.addView(button);
    }
  }

  public void openGroups(int position) {
    Intent intent = new Intent(App.getInstance(), ActivityShopWareGroupConfig.class);
    // ActivityShopWareGroupConfig reads the position under this key.
    intent.putExtra("", position);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // Fast repeat taps are dropped before any branch runs, so one burst opens at most one screen.
    if (ClickThrottle.isFastClick())
      return;

    if (R.id.img_back == v.getId()) {
      finish();
    } else if (v.getTag() instanceof Integer) {
      openGroups((Integer) v.getTag());
    }
  }
}
