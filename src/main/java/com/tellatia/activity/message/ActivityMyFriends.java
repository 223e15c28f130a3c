/*
 * Hosts a two-page friends screen: a row of tab headers above a ViewPager whose pages are two
 * FragmentPeople instances. After onCreate binds the views, isPageAllowed checks for a logged-in
 * user and then builds the tab map and the fragment list. tabItems keys and fragments positions
 * use the same numbers, so one index drives both the header highlight and the pager page. Taps go
 * through selectTab and swipes go through onPageSelected, and both reach updateTabStatus so only
 * one header is highlighted.
 */
package com.tellatia.activity.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.activity.people.FragmentPeople;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TabItemPager;
import com.tellatia.tools.ClickThrottle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityMyFriends extends BaseActivity implements View.OnClickListener {

    TextView txtTitle = null;
    ImageView imgBack = null;

    View viewTabPanel = null;

    /**
     * Six tab slots exist in the layout; only the first two are made visible and entered into
     * tabItems, so slots 3 to 6 never map to a page.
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

    FriendsPagerAdapter pagerAdapter = null;
    List<Fragment> fragments = null;

    /**
     * Each key is both a tab index and a pager position. LinkedHashMap iterates in insertion
     * order, 0 then 1.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected boolean isPageAllowed(Class className) {
        super.isPageAllowed(className);

        // Listeners and tab visibility are set up before the login check, so the header row is
        // configured even when the method returns false.
        imgBack.setOnClickListener(this);
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.GONE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        // The same dp-based amount pads the left and right sides, which narrows and centres the
        // two visible tabs inside the white panel.
        int margin = ImageUtils.dpToPx(this, 60.0F);
        viewTabPanel.setPadding(margin, 0, margin, 0);
        viewTabPanel.setBackgroundColor(Color.WHITE);

        txtTitle.setText("好友");
        txtTitle.setVisibility(View.INVISIBLE);

        // Without a stored user the method shows a toast and returns false before any tab,
        // fragment or adapter is created.
        User user = AppPreferences.getUser();
        if (null == user) {
            showToast("请先登录用户！");
            return false;
        }

        // Clearing first means the map holds exactly keys 0 and 1 afterwards, whatever an earlier
        // call left there.
        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1, viewLine1, "朋友", true));
        tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2, viewLine2, "关注", true));

        // List order must match the tabItems keys: position 0 gets type 3 with no user id, and
        // position 1 gets type 1 plus the current user's id.
        fragments = new ArrayList<>();
        Bundle arguments = new Bundle();
        arguments.putInt("type", 3);
        fragments.add(FragmentPeople.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putLong("user-id", user.getId());
        fragments.add(FragmentPeople.newInstance(arguments));

        // The adapter and page listener are created only once, so a repeated call does not stack
        // listeners. The adapter reads the fragments field on each call, so it sees the list that
        // was just rebuilt.
        if (null == pagerAdapter) {
            pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // Opens on tab 0 and highlights it.
        selectTab(0);
        return true;
    }

    /**
     * Only the entry whose key equals tabIndex is set active; the rest are cleared. For example,
     * tabIndex 1 marks tab 1 on and tab 0 off, and an index with no entry, such as 4, turns every
     * tab off.
     */
    public void updateTabStatus(int tabIndex) {
        for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
            Integer index = entry.getKey();
            TabItemPager tabItem = entry.getValue();
            if (tabIndex == index.intValue()) {
                tabItem.updateStatus(true);
            } else {
                tabItem.updateStatus(false);
            }
        }
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // When ClickThrottle reports a fast repeat click, the whole click is dropped.
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    goBack();
                    break;
                // The view id is compared with each tab's click id, and the first match selects
                // that tab. A click that matches no entry, such as on a hidden slot, does nothing.
                default: {
                    Integer index = null;
                    TabItemPager tabItem = null;
                    for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
                        index = entry.getKey();
                        tabItem = entry.getValue();
                        if (view.getId() == tabItem.getClickId()) {
                            selectTab(index.intValue());
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so the views exist, and bind must run
        // before isPageAllowed, which dereferences the bound fields.
        setContentView(R.layout.activity_my_friends);
        //添加 注解 绑定视图
        ButterKnife.bind(this);

        if (checkInit()) {
            isPageAllowed(ActivityMyFriends.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The highlight is updated directly so it changes even if the pager reports no page change,
     * for example when the item is already current. A swipe reaches the same method through
     * onPageSelected.
     */
    public void selectTab(int tab) {
        updateTabStatus(tab);
        viewPager.setCurrentItem(tab);
    }

    /**
     * As written this returns true, so onCreate goes on to isPageAllowed. A false result would
     * show the error toast instead.
     */
    protected boolean checkInit() {
        return true;
    }

    /**
     * An inner class, so getCount and getItem read the activity's fragments list on each call;
     * with the two pages built above, getCount returns 2.
     */
    public class FriendsPagerAdapter extends FragmentPagerAdapter {
        public FriendsPagerAdapter(FragmentManager fm) {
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
}
