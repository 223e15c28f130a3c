/*
 * Shows a tribe's blogs in four swipeable pages, each a FragmentTribeBlogForCheck that receives
 * the tribe plus a status or key value, with a matching row of tabs above the pager. isPageAllowed
 * builds the tab map and the page list and installs the adapter once per view; onDestroyView drops
 * the adapter so the next view gets a new one. Tab clicks go through selectTab and swipes through
 * onPageSelected, and both call updateTabs so that the tab whose key matches the page is marked
 * selected and the others are not.
 */
package com.tellatia.activity.tribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.base.BaseFragment;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.struct.TabItemPager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentTribeBlogCheck extends BaseFragment implements StateView.StateListener, View.OnClickListener {

    private Unbinder unbinder = null;

    /**
     * The layout has six tab slots, but only the first four are shown and added to tabItems.
     */
    View viewTab1 = null;
    View viewTab2 = null;
    View viewTab3 = null;
    View viewTab4 = null;
    View viewTab5 = null;
    View viewTab6 = null;

    TextView txtTab1 = null;
    TextView txtTab2 = null;
    TextView txtTab3 = null;
    TextView txtTab4 = null;
    TextView txtTab5 = null;
    TextView txtTab6 = null;

    View viewLine1 = null;
    View viewLine2 = null;
    View viewLine3 = null;
    View viewLine4 = null;
    View viewLine5 = null;
    View viewLine6 = null;

    ViewPager viewPager = null;

    TabPagerAdapter pagerAdapter = null;

    /**
     * Rebuilt on every isPageAllowed call, while the adapter keeps the list it was created with.
     */
    List<Fragment> fragments = null;

    /**
     * Maps pager positions 0 to 3 to their tabs; each key must equal its page index because
     * selectTab passes the key straight to setCurrentItem, and LinkedHashMap keeps the insertion
     * order for iteration.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    public static FragmentTribeBlogCheck newInstance(Bundle args) {
        FragmentTribeBlogCheck fragment = new FragmentTribeBlogCheck();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPageAllowed(Class classThis) {
        super.isPageAllowed(classThis);

        Bundle args = getArguments();

        // The tribe is stored under its class name; without it the page shows a toast and returns
        // false before any listener or page is set up, and onCreateView ignores that result.
        Tribe tribe = (Tribe) args.getSerializable(Tribe.class.getName());
        if (tribe == null) {
            showToast("参数错误！");
            return false;
        }

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.VISIBLE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);
        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1, viewLine1, "待审核"));
        tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2, viewLine2, "已通过"));
        tabItems.put(2, new TabItemPager(getActivity(), viewTab3, txtTab3, viewLine3, "未通过"));
        tabItems.put(3, new TabItemPager(getActivity(), viewTab4, txtTab4, viewLine4, "置顶帖"));

        // 创建视图并初始化。
        fragments = new ArrayList<>();

        {
            // Pages 0 to 2 pass status 0, 1 and 2 with key true; the fourth page passes no status
            // and key false.
            Bundle arg1 = new Bundle();
            arg1.putSerializable(Tribe.class.getName(), tribe);
            arg1.putInt("status", 0);
            arg1.putBoolean("key", true);
            FragmentTribeBlogForCheck fragment = FragmentTribeBlogForCheck.newInstance(arg1);
            fragments.add(fragment);
        }
        {
            Bundle arg1 = new Bundle();
            arg1.putSerializable(Tribe.class.getName(), tribe);
            arg1.putInt("status", 1);
            arg1.putBoolean("key", true);
            FragmentTribeBlogForCheck fragment = FragmentTribeBlogForCheck.newInstance(arg1);
            fragments.add(fragment);
        }
        {
            Bundle arg1 = new Bundle();
            arg1.putSerializable(Tribe.class.getName(), tribe);
            arg1.putInt("status", 2);
            arg1.putBoolean("key", true);
            FragmentTribeBlogForCheck fragment = FragmentTribeBlogForCheck.newInstance(arg1);
            fragments.add(fragment);
        }
        {
            Bundle arg1 = new Bundle();
            arg1.putSerializable(Tribe.class.getName(), tribe);
            arg1.putBoolean("key", false);
            FragmentTribeBlogForCheck fragment = FragmentTribeBlogForCheck.newInstance(arg1);
            fragments.add(fragment);
        }

        // Created once per view: onDestroyView resets it to null, so a new view gets a fresh
        // adapter and page listener.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            updateTabs(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    }
            );
        }

        return true;
    }

    /**
     * Marks the tab first and then moves the pager; when the page actually changes, onPageSelected
     * calls updateTabs again with the same index.
     */
    public void selectTab(int index) {
        updateTabs(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * Example: with index 2, tab 2 gets updateStatus(true) and tabs 0, 1 and 3 get false; an index
     * with no key deselects every tab.
     */
    public void updateTabs(int index) {
        for (Map.Entry<Integer, TabItemPager> si : tabItems.entrySet()) {
            Integer k = si.getKey();
            TabItemPager tipTab = si.getValue();
            if (index == k) {
                tipTab.updateStatus(true);
            } else {
                tipTab.updateStatus(false);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // 不允许快速点击
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // The clicked id is compared with each tab's getClickId; the first match selects that tab
        // and the loop stops.
        int clickId = v.getId();

        for (Map.Entry<Integer, TabItemPager> si : tabItems.entrySet()) {
            Integer k = si.getKey();
            TabItemPager tipTab = si.getValue();
            if (clickId == tipTab.getClickId()) {
                selectTab(k);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427892, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initView always returns true, so isPageAllowed runs right after binding.
        if (initView(view)) {
            isPageAllowed(FragmentTribeBlogCheck.class);
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound views to null, and the adapter reference is dropped so that
        // isPageAllowed creates it again for the next view.
        unbinder.unbind();
        pagerAdapter = null;
    }

    protected boolean initView(View view) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshContent() {
    }

    /**
     * Serves pages from the given list through the child fragment manager, so the pages belong to
     * this fragment; FragmentPagerAdapter only calls getItem for a position whose fragment it does
     * not already hold.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = null;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return null == fragments ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
