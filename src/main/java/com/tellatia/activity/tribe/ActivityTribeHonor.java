/*
 * Shows three member rankings of one tribe as tabs, with one FragmentTribeUserList per ranking
 * key, each given the same Tribe. The tribe comes from the intent, and without it the screen
 * closes.
 */
package com.tellatia.activity.tribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.views.TabPages;

import java.util.ArrayList;
import java.util.List;

/**
 * 豆吧荣誉榜：荣誉、贡献、人气三个成员排行（FragmentTribeUserList 的三个 key）。
 */
public class ActivityTribeHonor extends BaseActivity implements View.OnClickListener {

    /**
     * KEYS and TITLES are parallel arrays: entry i of each describes the same tab, so they must
     * keep the same length and order.
     */
    static final String[] KEYS = {"countHonor", "countDevote", "countPopularity"};
    static final int[] TITLES = {R.string.tribe_rank_honor, R.string.tribe_rank_devote, R.string.tribe_rank_popularity};

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_honor);
        isPageAllowed(ActivityTribeHonor.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        Tribe tribe = (Tribe) getIntent().getSerializableExtra(Tribe.class.getName());
        if (null == tribe) {
            showToast("参数错误！");
            finish();
            return false;
        }

        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[KEYS.length];
        // Example: i = 1 builds a list with key "countDevote" under the tab titled by
        // R.string.tribe_rank_devote.
        for (int i = 0; i < KEYS.length; i++) {
            // A new Bundle per tab keeps the three "key" values apart while sharing the same
            // tribe.
            Bundle bundle = new Bundle();
            bundle.putSerializable(Tribe.class.getName(), tribe);
            bundle.putString("key", KEYS[i]);
            fragments.add(FragmentTribeUserList.newInstance(bundle));
            titles[i] = getString(TITLES[i]);
        }
        TabPages.show(getWindow().getDecorView(), getSupportFragmentManager(), fragments, titles);
        return true;
    }
}
