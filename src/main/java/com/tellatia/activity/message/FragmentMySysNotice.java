package com.tellatia.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.DbMgr;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one pager page of type 1 notices. The clear button deletes all type 1 messages of the
 * stored user after a confirmation.
 */
public class FragmentMySysNotice extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder = null;

    ImageView imgBack = null;
    Button btnClear = null;

    ViewPager viewPager = null;

    View viewTable = null;
    View viewTab1 = null;
    View barTab1 = null;
    TextView txtTab1 = null;

    NoticePagerAdapter pagerAdapter = null;

    List<Fragment> fragments = null;

    public static FragmentMySysNotice newInstance(Bundle args) {
        FragmentMySysNotice fragment = new FragmentMySysNotice();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPageAllowed(Class newClass) {
        // Runs from onCreateView right after binding, so the bound views are set here.
        super.isPageAllowed(newClass);

        imgBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        viewTab1.setOnClickListener(this);

        // The tab row stays hidden because only one page is ever added.
        viewTable.setVisibility(View.GONE);

        // The list is rebuilt on each call. The adapter reads this field in getCount and getItem,
        // so it always sees the latest list.
        fragments = new ArrayList<Fragment>();
        // 系统通知
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        fragments.add(FragmentOtherMsg.newInstance(bundle1));

        // Adapter and page listener are set up only while pagerAdapter is still null, so repeated
        // calls add no second listener.
        if (pagerAdapter == null) {
            pagerAdapter = new NoticePagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float percent, int pixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
        }
        resetTabs();

        return true;
    }

    /**
     * Only index 0 has a tab; any other index changes nothing.
     */
    public void selectTab(int index) {
        if (index == 0) {
            txtTab1.setTextColor(getResources().getColor(R.color.title_bar_color4));
            barTab1.setBackgroundColor(getResources().getColor(R.color.title_bar_color4));
        }
    }

    /**
     * Does nothing when no user is stored. The delete runs only after the user confirms in the
     * dialog.
     */
    public void clearMessages() {
        User user = AppPreferences.getUser();
        if (user == null) {
            return;
        }
        String userId = "" + user.getId();
        DialogCommonTips dialogCommonTips = new DialogCommonTips(getActivity(), "温馨提示", "是否确定清空");
        dialogCommonTips.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();

                // The update broadcast with type 1 is sent only when the database reports the
                // delete succeeded.
                if (DbMgr.instance().deleteMsgDataAllByType(userId, 1)) {
                    Intent intent = new Intent("action.im.msg.update");
                    intent.putExtra("type", 1);
                    getActivity().sendBroadcast(intent);
                }

                // Unread counts are cleared even when the delete failed.
                clearUnreadCount();
            }
        });
        dialogCommonTips.show();
    }

    public void resetTabs() {
        selectTab(0);

        viewPager.setCurrentItem(0);
    }

    /**
     * Does nothing without a stored user. Otherwise it zeroes type 1 unread counts and broadcasts
     * an update with type -1.
     */
    protected void clearUnreadCount() {
        User user = AppPreferences.getUser();
        if (user != null) {
            DbMgr.instance().clearAllMsgUnreadCount("" + user.getId(), 1);

            Intent intent1 = new Intent("action.im.msg.update");
            intent1.putExtra("type", -1);
            getActivity().sendBroadcast(intent1);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the last one are dropped, so one burst cannot open two
        // confirm dialogs.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        switch (id) {
            case R.id.btn_clear:
                clearMessages();
                break;
            case R.id.view_tab1:
                resetTabs();
                break;
            case R.id.img_back:
                getActivity().finish();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_others, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initViews here always returns true, so setup always runs.
        if (this.initViews(view)) {
            this.isPageAllowed(FragmentMySysNotice.class);
        }
        else {
            this.showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // Leaving the page marks every notice as read, whether or not it was opened.
        clearUnreadCount();
    }

    protected boolean initViews(View view) {

        return true;
    }

    /**
     * Pages come straight from the fragments field, which must be set before the pager queries the
     * adapter.
     */
    public class NoticePagerAdapter extends FragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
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
