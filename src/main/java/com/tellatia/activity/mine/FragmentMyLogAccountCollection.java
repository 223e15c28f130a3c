/*
 * Shows two tabs over a ViewPager holding two FragmentMyLogerAccount pages for the reward records
 * of the invites. This fragment's "type" argument picks the pages' types: 0 gives 200 and 201, and
 * 2 gives 210 and 211, each with bill-type 1. The header counts come from the stored User for the
 * same type. Tab views and pager stay in step: a tab click calls selectTab, and a swipe reports
 * onPageSelected, which calls updateTabStatus. tabItems maps each page position to its tab.
 */
package com.tellatia.activity.mine;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TabItemPager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentMyLogAccountCollection extends BaseFragment implements View.OnClickListener
{
    private Unbinder unbinder                           = null;

    @BindView(R.id.view_1) View view1;
    @BindView(R.id.txt_num_1) TextView txtNum1;
    @BindView(R.id.txt_label_1) TextView txtLabel1;
    @BindView(R.id.view_line_1) View viewLine1;

    @BindView(R.id.view_2) View view2;
    @BindView(R.id.txt_num_2) TextView txtNum2;
    @BindView(R.id.txt_label_2) TextView txtLabel2;
    @BindView(R.id.view_line_2) View viewLine2;

    @BindView(R.id.view_pager) ViewPager viewPager;

    @BindView(R.id.view_tips) View viewTips;
    @BindView(R.id.txt_tips_0) TextView txtTips0;
    @BindView(R.id.txt_tips_1) TextView txtTips1;
    @BindView(R.id.txt_tips_2) TextView txtTips2;
    @BindView(R.id.txt_tips_3) TextView txtTips3;

    CollectionPagerAdapter pagerAdapter                  = null;
    List<Fragment> fragments                             = null;
    /**
     * Keyed by pager position, 0 and 1, and kept in insertion order for the loops in
     * updateTabStatus and onClick.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems        = new LinkedHashMap<>();;

    public static FragmentMyLogAccountCollection newInstance(Bundle args) {
        FragmentMyLogAccountCollection fragment = new FragmentMyLogAccountCollection();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPageAllowed(Class myClass)
    {
        super.isPageAllowed(myClass);

        int type = getArguments().getInt("type", -1);
        // A missing type stops setup before any listener, tab or page is created.
        if (-1 == type)
        {
            showToast("参数错误！");
            return false;
        }

        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity(), view1, txtLabel1, viewLine1, "直接奖励"));
        tabItems.put(1, new TabItemPager(getActivity(), view2, txtLabel2, viewLine2, "二级奖励"));

        int subType0 = -1;
        int subType1 = -1;
        fragments = new ArrayList<>();
        // Any type other than 0 or 2 leaves both sub-types at -1, and the two pages are still
        // created with -1.
        if (0 == type)
        {
            subType0 = 200;
            subType1 = 201;
        }
        else if (2 == type)
        {
            subType0 = 210;
            subType1 = 211;
        }

        Bundle args00 = new Bundle();
        args00.putInt("bill-type", 1);
        args00.putInt("type", subType0);
        Fragment subFragment00 = FragmentMyLogerAccount.newInstance(args00);
        fragments.add(subFragment00);

        Bundle args01 = new Bundle();
        args01.putInt("bill-type", 1);
        args01.putInt("type", subType1);
        Fragment subFragment01 = FragmentMyLogerAccount.newInstance(args01);
        fragments.add(subFragment01);

        // Built once per fragment view. getItem reads the fragments field, so it sees the list
        // built above.
        if (null == pagerAdapter) {
            // Uses the child fragment manager so the pages are nested in this fragment.
            pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping reaches the tabs only through this listener.
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // 选中 -> 0
        this.selectTab(0);

        User user = AppPreferences.getUser();
        if (null != user)
        {
            if (0 == type) {
                // Concatenating with an empty string turns the count into text; with no stored
                // user the counts keep their layout text.
                txtNum1.setText("" + user.getCountBillInviteCoin());
                txtNum2.setText("" + user.getCountBillInviteCoinSecond());
            } else if (2 == type) {
                txtNum1.setText("" + user.getCountBillInviteTrade());
                txtNum2.setText("" + user.getCountBillInviteTradeSecond());
            }
        }

        // 重置
        viewTips.setVisibility(View.GONE);
        // Hides the tip block and empties and hides all four tip lines each time the view is set
        // up.
        List<TextView> tipViews = new ArrayList<>();
        tipViews.add(txtTips0);
        tipViews.add(txtTips1);
        tipViews.add(txtTips2);
        tipViews.add(txtTips3);
        for (int i=0; i<tipViews.size(); i++)
        {
            tipViews.get(i).setText("");
            tipViews.get(i).setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Highlights the tab first, then moves the pager; if the page changes, onPageSelected
     * highlights it again.
     */
    public void selectTab(int position)
    {
        // 选中
        updateTabStatus(position);

        // 滚动ViewPager
        viewPager.setCurrentItem(position);
    }

    /**
     * Marks the tab at the given position selected and every other tab unselected; a position with
     * no tab leaves all tabs unselected.
     */
    public void updateTabStatus(int position)
    {
        Iterator<Map.Entry<Integer, TabItemPager>> iterator = tabItems.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<Integer, TabItemPager> entry = iterator.next();
            Integer key = entry.getKey();
            TabItemPager value = entry.getValue();
            if (position == key)
                value.updateStatus(true);
            else
                value.updateStatus(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Fast repeat clicks are ignored.
        if (ClickThrottle.isFastClick())
            return;

        Iterator<Map.Entry<Integer, TabItemPager>> iterator = tabItems.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<Integer, TabItemPager> entry = iterator.next();
            Integer key = entry.getKey();
            TabItemPager value = entry.getValue();
            // The clicked view is matched to a tab by id, and the first match selects that tab's
            // page.
            if (v.getId() == value.getClickId())
            {
                this.selectTab(key);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View parentView = inflater.inflate(R.layout.fragment_my_log_account_collection, container, false);
        unbinder = ButterKnife.bind(this, parentView);
        if (initViews(parentView))
        {
            this.isPageAllowed(FragmentMyLogAccountCollection.class);
        }
        else
        {
            showToast("Init UI Error !");
        }

        return parentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so the next view creation builds and attaches an adapter to the new ViewPager;
        // otherwise the null check in isPageAllowed would skip it and the new pager would have
        // none.
        pagerAdapter = null;
        unbinder.unbind();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    protected boolean initViews(View parentView) {

        return true;
    }

    /**
     * Pages come from the outer fragments field on each call, so it always reflects the list built
     * most recently in isPageAllowed; getCount is 2 after setup.
     */
    public class CollectionPagerAdapter extends FragmentPagerAdapter
    {
        public CollectionPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
