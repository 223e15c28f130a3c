package com.tellatia.activity.tribe;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.Tribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 豆吧荣誉榜：荣誉、贡献、人气三个成员排行（FragmentTribeUserList 的三个 key）。
 */
public class ActivityTribeHonor extends BaseActivity implements View.OnClickListener {

    static final String[] KEYS = {"countHonor", "countDevote", "countPopularity"};
    static final int[] TITLES = {R.string.tribe_rank_honor, R.string.tribe_rank_devote, R.string.tribe_rank_popularity};

    List<Fragment> fragments = new ArrayList<>();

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

        fragments.clear();
        for (String key : KEYS) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Tribe.class.getName(), tribe);
            bundle.putString("key", key);
            fragments.add(FragmentTribeUserList.newInstance(bundle));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(KEYS.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return true;
    }
}
