package com.tellatia.activity.match;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

// VIP 特权：看过我的人，显示 FragmentVisitUsers 的列表
public class ActivityVipSpecial extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText("谁看过我");
        switchFragment(FragmentVisitUsers.newInstance(new Bundle()), findViewById(R.id.layout_content));
    }

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }
}
