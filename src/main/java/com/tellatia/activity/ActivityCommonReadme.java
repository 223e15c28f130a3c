/*
 * onCreate binds the title, the text and the back button, then isPageAllowed picks the lines and
 * the title; when there is no list and no fallback, it shows a toast and finishes.
 */
package com.tellatia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

import java.util.ArrayList;

// 说明页面：显示 extra ArrayList.class.getName() 的规则列表，或 type 13（星探角色）的说明
public class ActivityCommonReadme extends BaseActivity implements View.OnClickListener {

    TextView txtTitle = null;
    TextView txtReadme = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_readme);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtReadme = (TextView) findViewById(R.id.txt_readme);
        findViewById(R.id.img_back).setOnClickListener(this);
        isPageAllowed(ActivityCommonReadme.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        // The extra is a String array, even though it is keyed by ArrayList's class name.
        String[] rules = getIntent().getStringArrayExtra(ArrayList.class.getName());
        int type = getIntent().getIntExtra("type", -1);
        // A passed list wins even for type 13; the fallback applies only when none was given.
        if (rules == null && 13 == type) {
            rules = getResources().getStringArray(R.array.missing_m_readme_13);
            txtTitle.setText("角色说明");
        } else {
            txtTitle.setText("规则说明");
        }
        // Reached for any type other than 13 when no list was given.
        if (rules == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        // Each rule goes on its own line.
        txtReadme.setText(TextUtils.join("\n", rules));
        return true;
    }

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }
}
