/*
 * Static VIP introduction page whose only behaviour is closing on the back image.
 */
package com.tellatia.activity.beaner;

import android.os.Bundle;
import android.view.View;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

/**
 * 会员介绍：the VIP introduction that FragmentOutAgentTools opens.
 */
public class ActivityVIP extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // The view is found without being kept in a field, because the listener is its only use.
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.imgBack == v.getId()) {
            finish();
        }
    }
}
