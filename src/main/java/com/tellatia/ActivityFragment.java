package com.tellatia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.base.BaseActivity;
import com.tellatia.util.CommonUtils;

/**
 * Hosts one fragment: extra "key" is the fragment's class name and all extras ("title", "type",
 * "id", ...) become its arguments. A "title" extra shows in the title bar with a back button;
 * "is-need-fullscreen" hides the status bar.
 */
public class ActivityFragment extends BaseActivity implements View.OnClickListener {

    View viewTitle = null;
    ImageView imgBack = null;
    TextView txtTitle = null;
    View frameContents = null;

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("is-need-fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_fragment);
        viewTitle = findViewById(R.id.view_title);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        frameContents = findViewById(R.id.layout_content);
        isPageAllowed(ActivityFragment.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        String key = getIntent().getStringExtra("key");
        if (CommonUtils.isEmpty(key)) {
            showToast("参数错误！");
            finish();
            return false;
        }

        show(getIntent().getStringExtra("title"), Fragment.instantiate(this, key, getIntent().getExtras()));
        return true;
    }

    /** Shows fragment under title, the title bar hidden when there is none. */
    protected void show(CharSequence title, Fragment fragment) {
        viewTitle.setVisibility(null == title ? View.GONE : View.VISIBLE);
        txtTitle.setText(title);
        imgBack.setOnClickListener(this);
        switchFragment(fragment, frameContents);
    }
}
