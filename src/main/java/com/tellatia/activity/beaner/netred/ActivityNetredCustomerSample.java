/*
 * Shows a three-page ViewPager of FragmentNetredCustomerSample pages, each created with a "type"
 * argument of 0, 1 or 2, under a tab strip where only the first three of seven tab views are
 * visible. onCreate sets the layout, binds the views with ButterKnife and then calls
 * isPageAllowed, which wires click listeners, builds tabItems and the fragments list, and attaches
 * the adapter. Tab highlight and pager position are kept in step from both sides. A swipe reaches
 * updateTabStatus through the page-change listener, and a tab click goes through selectTab, which
 * updates the tabs and then moves the pager.
 */
package com.tellatia.activity.beaner.netred;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.struct.TabItemPager;
import com.tellatia.tools.ClickThrottle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityNetredCustomerSample extends BaseActivity implements
        View.OnClickListener {
    /**
     * The text and underline views of tabs 4 to 7 are filled in by ButterKnife.bind, but no
     * TabItemPager is ever built for them.
     */
    TextView txtTab4;
    TextView txtTab5;
    TextView txtTab6;
    TextView txtTab7;
    View viewLine4;
    View viewLine5;
    View viewLine6;
    View viewLine7;
    ImageView imgBack = null;

    View viewTab1 = null;
    View viewTab2 = null;
    View viewTab3 = null;
    View viewTab4 = null;
    View viewTab5 = null;
    View viewTab6 = null;
    View viewTab7 = null;

    TextView txtTab1 = null;
    TextView txtTab2 = null;
    TextView txtTab3 = null;

    View viewLine1 = null;
    View viewLine2 = null;
    View viewLine3 = null;

    ViewPager viewPager = null;

    FragmentsAdapter pagerAdapter = null;
    List<Fragment> fragments = null;
    /**
     * Maps a page index to its tab; insertion order 0, 1, 2 is the iteration order, and each key
     * must equal the position of the matching fragment in fragments, or clicks and swipes would
     * highlight the wrong tab.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected boolean isPageAllowed(Class page) {
        super.isPageAllowed(page);
        // Every view field used below is null until ButterKnife.bind has run in onCreate, so this
        // method must not be called before that.
        imgBack.setOnClickListener(this);

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab7.setOnClickListener(this);

        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        // Tabs 4 to 7 are hidden with GONE so they take no space; they still get this listener,
        // but with no tabItems entry a click on them selects nothing.
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);
        viewTab7.setVisibility(View.GONE);

        // Clearing first means a repeated call rebuilds the map instead of keeping entries from an
        // earlier call.
        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1,
                viewLine1, "进行中"));
        tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2,
                viewLine2, "已结束"));
        tabItems.put(2, new TabItemPager(getActivity(), viewTab3, txtTab3,
                viewLine3, "已取消"));

        // The list is rebuilt on every call, and the adapter reads this field each time it is
        // asked, so getCount and getItem always see the newest list.
        fragments = new ArrayList<>();

        Bundle args1 = new Bundle();
        // The type handed to each fragment equals its page index, so page 0 gets type 0, page 1
        // type 1 and page 2 type 2.
        args1.putInt("type", 0);
        fragments.add(FragmentNetredCustomerSample.newInstance(args1));

        Bundle args2 = new Bundle();
        args2.putInt("type", 1);
        fragments.add(FragmentNetredCustomerSample.newInstance(args2));

        Bundle args3 = new Bundle();
        args3.putInt("type", 2);
        fragments.add(FragmentNetredCustomerSample.newInstance(args3));

        // The adapter and the page listener are attached only on the first call, so calling this
        // method again adds no second listener.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentsAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes update the tabs here; tab clicks take the selectTab path instead.
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        return true;
    }

    /**
     * Marks one tab as selected by passing true to the entry whose key equals position and false
     * to every other entry; a position with no key, for example 5, leaves all tabs unselected.
     */
    public void updateTabStatus(int position) {
        Set<Map.Entry<Integer, TabItemPager>> entrySet = tabItems.entrySet();
        for (Map.Entry<Integer, TabItemPager> entry : entrySet) {
            Integer index = entry.getKey();
            TabItemPager value = entry.getValue();
            if (position == index) {
                value.updateStatus(true);
            } else {
                value.updateStatus(false);
            }
        }
    }

    public void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickThrottle.isFastClick reports are dropped before any handling.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // The method does not return after back(), so the tab loop below still runs for the back
        // button.
        if (view.getId() == R.id.imgBack) {
            back();
        }
        Set<Map.Entry<Integer, TabItemPager>> entrySet = tabItems.entrySet();
        for (Map.Entry<Integer, TabItemPager> entry : entrySet) {
            Integer index = entry.getKey();
            TabItemPager value = entry.getValue();
            // The tab is found by comparing the clicked view id with the id its TabItemPager
            // reports, and the loop stops at the first match; tapping viewTab2 matches key 1, so
            // selectTab(1) runs.
            if (view.getId() == value.getClickId()) {
                selectTab(index);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer_sample);
        ButterKnife.bind(this);

        // checkInit returns true here, so the toast branch is reached only if a subclass overrides
        // checkInit to return false.
        if (checkInit()) {
            isPageAllowed(ActivityNetredCustomerSample.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager and calls
     * getItem only for positions it has not yet created.
     */
    public class FragmentsAdapter extends FragmentPagerAdapter {
        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * The tabs are updated before the pager moves; when the page actually changes, setCurrentItem
     * also fires onPageSelected, which calls updateTabStatus again with the same index.
     */
    public void selectTab(int current) {
        updateTabStatus(current);
        viewPager.setCurrentItem(current);
    }

    /**
     * Override point: returning false makes onCreate show an error toast and skip isPageAllowed.
     */
    protected boolean checkInit() {
        return true;
    }
}
