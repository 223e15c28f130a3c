package com.tellatia.activity.tribe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

/**
 * 发帖：承载 FragmentTribeBlogAdd，启动参数（"id" 豆吧、"title"、"content"、"type"、"max-text-count"）原样作为其参数。
 */
public class ActivityTribeBlogAdd extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        isPageAllowed(ActivityTribeBlogAdd.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.tribe_blog_add);
        switchFragment(FragmentTribeBlogAdd.newInstance(getBlogArguments()), findViewById(R.id.layout_content));
        return true;
    }

    protected Bundle getBlogArguments() {
        return getIntent().getExtras();
    }
}
