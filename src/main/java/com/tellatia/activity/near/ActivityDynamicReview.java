/*
 * Three-tab pager of FragmentTribeBlog lists for one Tribe taken from the intent. The three
 * fragment bundles differ only in their "status" value. onCreate sets the layout, binds the views
 * and builds the StateView helper, then isPageAllowed builds the fragments and the adapter. A tab
 * can be selected in two ways. A tap calls updateTabColors and then setCurrentItem; a swipe fires
 * onPageSelected, which calls updateTabColors. In both cases the highlight follows the current
 * page.
 */
package com.tellatia.activity.near;

import android.graphics.Color;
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
import com.tellatia.activity.tribe.FragmentTribeBlog;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ActivityDynamicReview extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    ImageView imgBack;
    TextView txtTitle;

    View viewTab1;
    View viewTab2;
    View viewTab3;

    TextView txtTab1;
    TextView txtTab2;
    TextView txtTab3;

    View viewLine1;
    View viewLine2;
    View viewLine3;

    ViewPager viewPager;

    ReviewPagerAdapter pagerAdapter;
    /**
     * Shared with ReviewPagerAdapter, which reads it by index. It is filled before the adapter is
     * created, so the pager never sees it null.
     */
    List<Fragment> fragments;

    StateView viewHelper;
    boolean isInitialized;


    public ActivityDynamicReview() {
        imgBack = null;

        viewTab1 = null;
        viewTab2 = null;
        viewTab3 = null;

        txtTab1 = null;
        txtTab2 = null;
        txtTab3 = null;

        viewLine1 = null;
        viewLine2 = null;
        viewLine3 = null;

        viewPager = null;

        viewHelper = null;
        isInitialized = false;

        pagerAdapter = null;
        fragments = null;
    }

    /**
     * The Tribe extra is passed on unchanged, even if it is null. Every bundle uses the key
     * "tribeBlog-tribe-types", the int array {4} stored under Array.class.getName(), and a status
     * value.
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {

        super.isPageAllowed(pageClass);

        imgBack.setOnClickListener(this);
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);

        // List order sets tab order: tab 1 gets status 0, tab 2 gets status 2, and tab 3 gets
        // status 1.
        fragments = new ArrayList<>();
        Tribe tribe = (Tribe) getIntent().getSerializableExtra(Tribe.class.getName());

        Bundle bundle = new Bundle();

        bundle.putSerializable(Tribe.class.getName(), tribe);
        bundle.putString("key", "tribeBlog-tribe-types");
        bundle.putIntArray(Array.class.getName(), new int[]{4});
        bundle.putInt("status", 0);

        fragments.add(FragmentTribeBlog.newInstance(bundle));

        bundle = new Bundle();

        bundle.putSerializable(Tribe.class.getName(), tribe);
        bundle.putString("key", "tribeBlog-tribe-types");
        bundle.putIntArray(Array.class.getName(), new int[]{4});
        bundle.putInt("status", 2);

        fragments.add(FragmentTribeBlog.newInstance(bundle));

        bundle = new Bundle();

        bundle.putSerializable(Tribe.class.getName(), tribe);
        bundle.putString("key", "tribeBlog-tribe-types");
        bundle.putIntArray(Array.class.getName(), new int[]{4});
        bundle.putInt("status", 1);

        fragments.add(FragmentTribeBlog.newInstance(bundle));

        // The adapter and the page listener are attached only the first time. A later call
        // replaces just the fragments list, and the adapter reads that field.
        if (pagerAdapter == null) {

            pagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab highlight in step when the user swipes instead of tapping a
                    // tab.
                    updateTabColors(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


        return true;
    }

    public void closePage() {
        finish();
    }

    /**
     * Colors are set directly as well as through setCurrentItem, so the highlight also appears
     * when that page is already current and no selection event follows.
     */
    public void selectFirstTab() {
        updateTabColors(0);
        viewPager.setCurrentItem(0);
    }

    public void selectSecondTab() {
        updateTabColors(1);
        viewPager.setCurrentItem(1);
    }

    public void selectThirdTab() {
        updateTabColors(2);
        viewPager.setCurrentItem(2);
    }

    /**
     * Returns false only when layout_contents exists and StateView.create returns null; a layout
     * without that frame counts as success.
     */
    protected boolean initViewHelper() {

        ViewGroup contentsFrame = (ViewGroup) findViewById(R.id.layout_contents);
        if (contentsFrame != null) {

            viewHelper = StateView.create(getActivity(), this, contentsFrame);
            if (viewHelper == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.img_back: {
                closePage();
            }
            break;

            case R.id.view_tab1: {
                selectFirstTab();
            }
            break;

            case R.id.view_tab2: {
                selectSecondTab();
            }
            break;

            case R.id.view_tab3: {
                selectThirdTab();
            }
            break;

            default: {
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131427401);
        ButterKnife.bind(this);

        // On failure the method returns before isPageAllowed, so no listeners, fragments or
        // adapter are set up.
        if (!initViewHelper()) {
            showToast("Init UI Error !");
            return;
        }

        isPageAllowed(ActivityDynamicReview.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    @Override
    public void refreshContent() {
    }

    /**
     * Accepts 0 to 2; any other value changes nothing. The chosen tab's text and underline get the
     * highlight color resource, and the other tabs get the plain text color and a transparent
     * line. Example: target 1 highlights txtTab2 and viewLine2, while viewLine1 and viewLine3
     * become transparent.
     */
    public void updateTabColors(int target) {

        if (target == 0) {

            txtTab1.setTextColor(getResources().getColor(2131034374));
            txtTab2.setTextColor(getResources().getColor(2131034213));
            txtTab3.setTextColor(getResources().getColor(2131034213));

            viewLine1.setBackgroundColor(getResources().getColor(2131034374));
            viewLine2.setBackgroundColor(Color.TRANSPARENT);
            viewLine3.setBackgroundColor(Color.TRANSPARENT);
        }

        else if (1 == target) {

            txtTab1.setTextColor(getResources().getColor(2131034213));
            txtTab2.setTextColor(getResources().getColor(2131034374));
            txtTab3.setTextColor(getResources().getColor(2131034213));

            viewLine1.setBackgroundColor(Color.TRANSPARENT);
            viewLine2.setBackgroundColor(getResources().getColor(2131034374));
            viewLine3.setBackgroundColor(Color.TRANSPARENT);
        }

        else if (2 == target) {

            txtTab1.setTextColor(getResources().getColor(2131034213));
            txtTab2.setTextColor(getResources().getColor(2131034213));
            txtTab3.setTextColor(getResources().getColor(2131034374));

            viewLine1.setBackgroundColor(Color.TRANSPARENT);
            viewLine2.setBackgroundColor(Color.TRANSPARENT);
            viewLine3.setBackgroundColor(getResources().getColor(2131034374));
        }


    }

    /**
     * getItem and getCount read the outer fragments list, so the pager pages always match the
     * fragments built in isPageAllowed.
     */
    public class ReviewPagerAdapter extends FragmentPagerAdapter {

        public ReviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
