/*
 * Shows an idol's level and popularity, read from the "key" and "value" int extras, with a back
 * button that closes the screen. The three views are looked up directly in onCreate. The filling
 * in isPageAllowed has to run after those lookups, or its views would still be null.
 */
package com.tellatia.activity.beaner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

/**
 * 爱豆等级：the level (extra "key") and the popularity (extra "value") that FragmentOutAgentTools
 * hands over.
 */
public class ActivityOutAgentLevel extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before isPageAllowed uses them.
     */
    ImageView imgBack = null;
    TextView txtLevel = null;
    TextView txtPopularity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_level);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txtLevel = (TextView) findViewById(R.id.txtLevel);
        txtPopularity = (TextView) findViewById(R.id.txtPopularity);
        isPageAllowed(ActivityOutAgentLevel.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);

        // A missing extra reads as 0, so a bare start shows "Lv.0" and "人气 0"; level 5 shows
        // "Lv.5".
        int level = getIntent().getIntExtra("key", 0);
        int popularity = getIntent().getIntExtra("value", 0);
        txtLevel.setText("Lv." + level);
        txtPopularity.setText("人气 " + popularity);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the back image is wired, so every other click is ignored.
        if (R.id.imgBack == v.getId()) {
            finish();
        }
    }
}
