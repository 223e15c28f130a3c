package com.tellatia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.activity.kaihei.FragmentKaiheiShop;
import com.tellatia.base.BaseActivity;

// 商店：显示兑换商店（FragmentKaiheiShop，type 0）
public class ActivityShopping extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText("商店");
        Bundle args = new Bundle();
        args.putInt("type", 0);
        switchFragment(FragmentKaiheiShop.newInstance(args), findViewById(R.id.layout_content));
    }

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }
}
