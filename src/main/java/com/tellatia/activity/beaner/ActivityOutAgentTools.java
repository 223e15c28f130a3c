package com.tellatia.activity.beaner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

/**
 * 爱豆工具页：FragmentOutAgentTools under a title bar. The Mine drawer (role 8) and the
 * ItemUrlRouter link role/8 open it; its extras become the fragment's arguments.
 */
public class ActivityOutAgentTools extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_tools);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        frameContents = findViewById(R.id.frameContents);
        isPageAllowed(ActivityOutAgentTools.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);

        Bundle args = getIntent().getExtras();
        switchFragment(FragmentOutAgentTools.newInstance(null == args ? new Bundle() : args), frameContents);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.imgBack == v.getId()) {
            finish();
        }
    }
}
