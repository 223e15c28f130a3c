package com.tellatia.activity.beaner.gamecar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

/**
 * 我的众筹结果：FragmentCrowdTaskItemHistory for every status, opened from the Mine drawer.
 */
public class ActivityCrowdItemHistory extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_item_history);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        frameContents = findViewById(R.id.frameContents);
        isPageAllowed(ActivityCrowdItemHistory.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);

        Bundle args = new Bundle();
        args.putInt("status", -1);
        switchFragment(FragmentCrowdTaskItemHistory.newInstance(args), frameContents);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.imgBack == v.getId()) {
            finish();
        }
    }
}
