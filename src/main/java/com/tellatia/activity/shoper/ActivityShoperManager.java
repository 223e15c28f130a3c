/*
 * Shows a three-tab screen whose pages are fragments inside a ViewPager, with a back image that
 * closes the activity. onCreate sets the layout, binds views and builds a status view, then calls
 * isPageAllowed. isPageAllowed wires the click listeners, creates FragmentShoperTaskCur,
 * FragmentShoperTaskBill and FragmentShoperTaskLogger, and installs the pager adapter. Tab taps
 * and page swipes both end in highlightTab, which recolours the tab labels and underlines for the
 * chosen index; tab taps also move the pager.
 */
package com.tellatia.activity.shoper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the StateListener passed to StateView.create.
 */
public class ActivityShoperManager extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    ImageView imgBack = null;
    TextView txtTitle;

    View viewTab1 = null;
    View viewTab2 = null;
    View viewTab3 = null;
    TextView txtTab1 = null;
    TextView txtTab2 = null;
    TextView txtTab3 = null;
    View viewLine1 = null;
    View viewLine2 = null;
    View viewLine3 = null;

    ViewPager viewPager = null;

    StateView statusView = null;
    boolean initialized = false;

    TaskPagerAdapter pagerAdapter = null;
    /**
     * TaskPagerAdapter reads this list live, so its order is the page order. Indices 0, 1 and 2
     * match the tab indices used by highlightTab.
     */
    List<Fragment> fragments = null;

    /**
     * Relies on the views already bound by ButterKnife in onCreate. The super result is not used,
     * and this method reports true.
     */
    @Override
    protected boolean isPageAllowed(Class runningClass) {
        super.isPageAllowed(runningClass);

        imgBack.setOnClickListener(this);

        //绑定事件
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);

        fragments = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        fragments.add(FragmentShoperTaskCur.newInstance(bundle1));

        Bundle bundle2 = new Bundle();
        fragments.add(FragmentShoperTaskBill.newInstance(bundle2));

        Bundle bundle3 = new Bundle();
        fragments.add(FragmentShoperTaskLogger.newInstance(bundle3));

        // The adapter and page listener are created only once. On a later call only the fragments
        // list is replaced, and the existing adapter then reads the new list.
        if (pagerAdapter == null) {
            pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab styling in step when the user swipes instead of tapping a tab.
                    highlightTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int status) {

                }
            });
        }//if

        return true;
    }

    ///////////////////////////////////////////////////////////////////////
    public void back() {
        finish();
    }

    ///////////////////////////////////////////////////////////////////////
    public void selectFirstTab() {
        // The highlight is applied directly because setCurrentItem fires onPageSelected only when
        // the page actually changes, so tapping the tab already shown would otherwise restyle
        // nothing.
        highlightTab(0);
        viewPager.setCurrentItem(0);
    }

    public void selectSecondTab() {
        highlightTab(1);
        viewPager.setCurrentItem(1);
    }

    public void selectThirdTab() {
        highlightTab(2);
        viewPager.setCurrentItem(2);
    }

    ///////////////////////////////////////////////////////////////////////
    protected boolean initStatusView() {
        // Returns false only when the lnlt_main container exists and StateView.create gives null.
        // With no such container the screen continues with statusView left null.
        ViewGroup main = (ViewGroup) findViewById(R.id.lnlt_main);
        if (main != null) {
            statusView = StateView.create(getActivity(), this, main);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }

    public class TaskPagerAdapter extends FragmentPagerAdapter {
        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position comes from the pager and stays below getCount, so here it is 0 to 2.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are ignored, so a double tap on back or a
        // tab does not act twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int btnId = v.getId();
        switch (btnId) {
            case R.id.img_back:
                back();
                break;

            case R.id.relative_tab_1:
                selectFirstTab();
                break;

            case R.id.relative_tab_2:
                selectSecondTab();
                break;

            case R.id.relative_tab_3:
                selectThirdTab();
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427515);
        // Binding must come before initStatusView and isPageAllowed, which use the bound views. If
        // the status view fails, setup stops after the toast, and no listeners or pages are
        // installed.
        ButterKnife.bind(this);

        if (!initStatusView()) {
            showToast("Init UI Error !");
            return;
        }

        isPageAllowed(ActivityShoperManager.class);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
        // refreshContent has an empty body in this class, so starting the activity changes nothing
        // yet.
        refreshContent();
    }

    ///////////////////////////////////////////////////////////////////////
    @Override
    public void refreshContent() {

    }

    ///////////////////////////////////////////////////////////////////////////////////
    public void highlightTab(int index) {
        if (index == 0) {
            txtTab1.setTextColor(getResources().getColor(2131034374));
            txtTab2.setTextColor(getResources().getColor(2131034213));
            txtTab3.setTextColor(getResources().getColor(2131034213));

            viewLine1.setBackgroundColor(getResources().getColor(2131034374));
            viewLine2.setBackgroundColor(0);
            viewLine3.setBackgroundColor(0);
        } else if (1 == index) {
            txtTab1.setTextColor(getResources().getColor(2131034213));
            txtTab2.setTextColor(getResources().getColor(2131034374));
            txtTab3.setTextColor(getResources().getColor(2131034213));

            viewLine1.setBackgroundColor(0);
            viewLine2.setBackgroundColor(getResources().getColor(2131034374));
            viewLine3.setBackgroundColor(0);
        } else if (2 == index) {
            txtTab1.setTextColor(getResources().getColor(2131034213));
            txtTab2.setTextColor(getResources().getColor(2131034213));
            txtTab3.setTextColor(getResources().getColor(2131034374));

            viewLine1.setBackgroundColor(0);
            viewLine2.setBackgroundColor(0);
            viewLine3.setBackgroundColor(getResources().getColor(2131034374));
        }
    }

}
///////////////////////////////////////////////////////////////////////////////////
