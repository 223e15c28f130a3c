/*
 * Shows three FragmentNetredTask pages in a ViewPager under a tab strip where only the first three
 * of seven tab views are visible. Each page is created with a status of 0, 1 or 2, the editable
 * flag set, and an optional target id taken from the intent. onCreate sets the layout, binds views
 * and runs isPageAllowed, which wires listeners, rebuilds tabItems and fragments and attaches the
 * adapter. Swipes update the tabs through the page-change listener, and tab clicks go through
 * selectTab, which updates the tabs and then moves the pager.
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

import app.util.StringUtils;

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

public class ActivityNetredTask extends BaseActivity implements
        View.OnClickListener {
    /**
     * The text and underline views of tabs 4 to 7 are bound by ButterKnife.bind but never wrapped
     * in a TabItemPager.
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
     * Maps a page index to its tab in insertion order 0, 1, 2; each key must equal the position of
     * the matching fragment, or the highlight and the shown page fall out of step.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected boolean isPageAllowed(Class page) {
        super.isPageAllowed(page);
        imgBack.setOnClickListener(this);
        // Read once and copied into all three page arguments; a null or empty value means no page
        // gets a target-id key.
        String targetId = getIntent().getStringExtra("target-id");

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
        // Tabs 4 to 7 are hidden with GONE; they keep their click listener but have no tabItems
        // entry, so clicking one selects nothing.
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);
        viewTab7.setVisibility(View.GONE);

        // Cleared so a repeated call rebuilds the three entries instead of keeping old ones.
        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1,
                viewLine1, "进行中"));
        tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2,
                viewLine2, "已结束"));
        tabItems.put(2, new TabItemPager(getActivity(), viewTab3, txtTab3,
                viewLine3, "已取消"));

        // A new list on every call; the adapter reads this field each time, so it always sees the
        // latest list.
        fragments = new ArrayList<>();

        Bundle args0 = new Bundle();
        // An empty or null id adds no key at all, rather than an empty value.
        if (!StringUtils.isEmpty(targetId)) {
            args0.putString("target-id", targetId);
        }
        // Every page is editable; only status differs between pages, and it equals the page index.
        args0.putBoolean("is-editable", true);
        args0.putInt("status", 0);
        fragments.add(FragmentNetredTask.newInstance(args0));

        Bundle args1 = new Bundle();
        if (!StringUtils.isEmpty(targetId)) {
            args1.putString("target-id", targetId);
        }
        args1.putBoolean("is-editable", true);
        args1.putInt("status", 1);
        fragments.add(FragmentNetredTask.newInstance(args1));

        Bundle args2 = new Bundle();
        if (!StringUtils.isEmpty(targetId)) {
            args2.putString("target-id", targetId);
        }
        args2.putBoolean("is-editable", true);
        args2.putInt("status", 2);
        fragments.add(FragmentNetredTask.newInstance(args2));

        // The adapter and page listener are attached only on the first call, so repeated calls add
        // no extra listener.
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
                    // Swipes update the tabs here; clicks reach updateTabStatus through selectTab.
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
     * Passes true to the entry whose key equals position and false to the rest; for position 2,
     * tabs 0 and 1 get false and tab 2 gets true, and a position with no key selects none.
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
        // Clicks that ClickThrottle.isFastClick reports are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // There is no return after back(), so the loop below still runs for the back button.
        if (view.getId() == R.id.imgBack) {
            back();
        }
        Set<Map.Entry<Integer, TabItemPager>> entrySet = tabItems.entrySet();
        for (Map.Entry<Integer, TabItemPager> entry : entrySet) {
            Integer index = entry.getKey();
            TabItemPager value = entry.getValue();
            // Compares the clicked id with each tab's click id and stops at the first match;
            // tapping viewTab3 matches key 2 and calls selectTab(2).
            if (view.getId() == value.getClickId()) {
                selectTab(index);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_task);
        ButterKnife.bind(this);

        // checkInit returns true here, so the error toast shows only when a subclass overrides it
        // to return false.
        if (checkInit()) {
            isPageAllowed(ActivityNetredTask.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and asks getItem only
     * for positions it has not yet created.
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
     * Tabs are updated before the pager moves; if the page changes, onPageSelected then calls
     * updateTabStatus again with the same index.
     */
    public void selectTab(int current) {
        updateTabStatus(current);
        viewPager.setCurrentItem(current);
    }

    /**
     * Override point: returning false makes onCreate show a toast and skip isPageAllowed.
     */
    protected boolean checkInit() {
        return true;
    }
}
