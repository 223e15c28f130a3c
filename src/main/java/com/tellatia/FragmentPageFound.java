package com.tellatia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.activity.tribe.FragmentTribeBlog;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.tribe.Tribe;

import java.util.ArrayList;
import java.util.List;

/**
 * "发现" tab of FragmentMain: the blog feeds of all tribes, of the users followed and of those
 * nearby (FragmentTribeBlog keys tribeBlog-all, -follow and -location).
 */
public class FragmentPageFound extends BaseFragment {

    static final String[] TITLES = {"推荐", "关注", "附近"};
    static final String[] KEYS = {"tribeBlog-all", "tribeBlog-follow", "tribeBlog-location"};

    List<Fragment> fragments = new ArrayList<>();

    public static FragmentPageFound newInstance() {
        return new FragmentPageFound();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_found, container, false);

        fragments.clear();
        for (String key : KEYS) {
            Bundle bundle = new Bundle();
            // the feeds of all tribes belong to no tribe
            bundle.putSerializable(Tribe.class.getName(), new Tribe());
            bundle.putString("key", key);
            fragments.add(FragmentTribeBlog.newInstance(bundle));
        }

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(KEYS.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return TITLES[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return view;
    }
}
