package com.tellatia.views;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tellatia.R;

import java.util.List;

/**
 * Fills the view_pager under root with the given pages, all kept alive, and ties the tab_layout
 * to it, each tab titled by the same position of titles.
 */
public class TabPages {

    public static void show(View root, FragmentManager manager, final List<Fragment> pages, final CharSequence[] titles) {
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) root.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
