/*
 * Sets up the back and tab click listeners, then a ViewPager whose adapter creates one
 * FragmentCashLoger for each tab id. Tab clicks move the pager to the matching page. The role
 * check runs once, when the page is built, and its result goes to every fragment.
 */
package com.tellatia.activity.mine.logger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;

/**
 * 提现记录: the withdrawals by state (1 submitted, 2 transferred, 3 refunded, 4 refused), one
 * FragmentCashLoger a tab. An admin (role 2) or exchange officer (role 16) sees every user's
 * withdrawals and handles the submitted ones; anyone else sees their own.
 */
public class ActivityCashLogerManager extends BaseActivity implements View.OnClickListener {

    /**
     * Tab view ids in page order. Index i selects page i, and the array length is the page count.
     */
    static final int[] TABS = {R.id.txt_tab1, R.id.txt_tab2, R.id.txt_tab3, R.id.txt_tab4};

    ViewPager viewPager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_loger_manager);
        isPageAllowed(ActivityCashLogerManager.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        for (int id : TABS)
            findViewById(id).setOnClickListener(this);

        User user = AppPreferences.getUser();
        // Holding either role makes every page editable; a user with neither role gets read-only
        // pages.
        final boolean editable = CommonUtils.hasUserRole(user, 2) || CommonUtils.hasUserRole(user, 16);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Positions are 0-based and statuses start at 1, so position 0 gets status 1 and
                // position 3 gets status 4.
                args.putInt("status", position + 1);
                args.putBoolean("is-editable", editable);
                return FragmentCashLoger.newInstance(args);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_back == v.getId()) {
            finish();
            return;
        }
        // Looks up the clicked id in TABS. An id not found there leaves the pager on its current
        // page.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId())
                viewPager.setCurrentItem(i);
        }
    }
}
