package com.tellatia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.DbMgr;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.user.User;
import com.tellatia.struct.BottomItemUint;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.ImEventCache;
import com.tellatia.views.BadgeView;
import com.tellatia.views.StateView;
import com.norratec.UserConfigManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class FragmentMain extends BaseFragment implements StateView.StateListener, View.OnClickListener {
	private Unbinder unbinder = null;
	/**
	 * 侧滑菜单
	 */
	DrawerLayout drawerLayout = null;
	NavigationView navigationView = null;
	View viewMessage = null;
	Button btnMessage = null;
	Button btnMine = null;
	/**
	 * 标签
	 */
	View viewTable;
	View viewTab1 = null;
	TextView txtTab1 = null;
	ImageView imgTab1 = null;

	View viewTab2 = null;
	TextView txtTab2 = null;
	ImageView imgTab2 = null;

	View viewTab3 = null;
	TextView txtTab3 = null;
	ImageView imgTab3 = null;
	/**
	 * 分页控件
	 */
	ViewPager viewPager = null;
	/**
	 * 分页适配器
	 */
	MainPagerAdapter pagerAdapter = null;
	/**
	 * 底部标签
	 */
	LinkedHashMap<Integer, BottomItemUint> tabItems = new LinkedHashMap<>();
	/**
	 * 页面
	 */
	List<Fragment> fragments = new ArrayList<>();
	/**
	 * FragmentMain
	 *
	 * @return
	 */
	public static FragmentMain newInstance() {
		FragmentMain fragment = new FragmentMain();
		return fragment;
	}
	@Override
	protected boolean isPageAllowed(Class classz) {
		super.isPageAllowed(classz);

		/**
		 * 监听事件
		 */
		btnMessage.setOnClickListener(this);
		btnMine.setOnClickListener(this);
		btnMessage.setTypeface(App.getInstance().getIconTypeface());
		btnMine.setTypeface(App.getInstance().getIconTypeface());

		viewTab1.setOnClickListener(this);
		viewTab2.setOnClickListener(this);
		viewTab3.setOnClickListener(this);
		/**
		 * 底部菜单
		 */
		tabItems.clear();
		tabItems.put(0, new BottomItemUint(getActivity(), viewTab1, imgTab1, txtTab1, "守护", R.drawable.selector_tab_table1, R.drawable.icon_tab_1_unoslect));
		tabItems.put(1, new BottomItemUint(getActivity(), viewTab2, imgTab2, txtTab2, "豆吧", R.drawable.selector_tab_table2, R.drawable.icon_tab_2_unoslect));
		tabItems.put(2, new BottomItemUint(getActivity(), viewTab3, imgTab3, txtTab3, "发现", R.drawable.selector_tab_table3, R.drawable.icon_tab_3_unoslect));
		/**
		 * 主页面
		 */
		fragments.add(FragmentPageAidou.newInstance());// 守护
		fragments.add(FragmentPageDoubar.newInstance());// 豆吧
		fragments.add(FragmentPageFound.newInstance());// 发现

		switchFragment(FragmentMine.newInstance(), navigationView);

		/**
		 * 分页适配器
		 */
		if (pagerAdapter == null) {
			pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageSelected(int position) {
					updateTabStatus(position);
				}
			});
			viewPager.setOffscreenPageLimit(5);
		}
		updateTabStatus(0);
		return true;
	}

	public void selectTab(int position) {
		updateTabStatus(position);
		viewPager.setCurrentItem(position);
	}

	protected void updateTabStatus(int position) {

		for (Map.Entry<Integer, BottomItemUint> item : tabItems.entrySet()) {
			Integer tabId = item.getKey();
			BottomItemUint tv = item.getValue();

			if (position == tabId) {
				tv.updateStatus(true);
			} else {
				tv.updateStatus(false);
			}
		}
	}
	public class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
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
	public void selectTabDelayed(final int position) {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (!isFragmentAttached()) {
					return;
				}
				// -1 表示不切换
				if (-1 != position) {
					selectTab(position);
				}
			}
		}, 250);
	}
	/**
	 * 打开消息中心
	 */
	public void openMessage() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentMsgMgr.class.getName());
		startActivity(intent);
	}
	/**
	 * 关闭侧滑菜单
	 */
	public void closeDrawer() {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!isFragmentAttached()) {
					return;
				}
				if (null != drawerLayout) {
					drawerLayout.closeDrawers();
				}
			}
		});
	}
	/**
	 * 刷新消息角标
	 */
	public void refreshMessageBadge() {
		if (!isFragmentAttached()) {
			return;
		}
		updateMessageBadge();
	}
	protected void updateMessageBadge() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}

		User u = AppPreferences.getUser();
		if (u == null) {
			return;
		}

		/**
		 * 单聊消息（私信）
		 */
		int chatCount = 0;
		// 用户Id
		String uniqueId = u.getId() + "";
		/**
		 * 聊天未读消息
		 */
		Integer ic = ImEventCache.getInstance().getTotalUnread();
		if (ic != null) {
			chatCount = ic;
		}
		/**
		 * 远程屏蔽接受聊天消息
		 */
		boolean isRemoteHidden = UserConfigManager.getInstance().getBooleanConfig(5);
		if (isRemoteHidden) {
			chatCount = 0;
		}
		// 私信消息（私信）
		int otherPrivateCount = DbMgr.instance().getAllMsgUnreadCountByType(uniqueId, 2);
		// 其它消息（其他消息）
		int otherMsgCount = DbMgr.instance().getOtherMsgUnreadCount(uniqueId, 3, 4, 5);

		// 内容
		String contentText = "";
		// 数字角标
		int count = otherPrivateCount + chatCount;
		// 角标颜色
		int textColor = Color.WHITE;
		if (otherPrivateCount > 0 || chatCount > 0) {
			if (count < 99) {
				contentText = "" + count;
			} else {
				contentText = "" + count + "+";
			}
		}
		// 小圆点角标
		else if (otherMsgCount > 0) {
			contentText = "●";
			textColor = Color.RED;
		}

		final int ftextColor = textColor;
		View targetView = viewMessage;
		String fcontText = contentText;

		BadgeView badgeview;
		if (targetView.getTag() == null) {
			badgeview = new BadgeView(targetView.getContext());
			targetView.setTag(badgeview);
		} else {
			badgeview = (BadgeView) targetView.getTag();
		}
		if (!CommonUtils.isEmpty(fcontText)) {
			badgeview.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			badgeview.setBadgeMargin(12, 3, 3, 3);
			if (Color.RED == ftextColor) {
				badgeview.setBadgeBackground(10, Color.TRANSPARENT);
				badgeview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			} else {
				badgeview.setBadgeBackground(10, Color.RED);
				badgeview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			}
			badgeview.setTextColor(ftextColor);
			badgeview.setText(fcontText);
			badgeview.setTargetView(targetView);
			badgeview.invalidate();
			badgeview.setVisibility(View.VISIBLE);
		} else {
			badgeview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isFastClick()) {
			return;
		}

		if (R.id.btn_message == v.getId()) {
			openMessage();
		} else if (R.id.btn_mine == v.getId()) {
			LiveToken token = CommonUtils.parseLiveToken(AppPreferences.getToken());
			getHandler().post(new LiveTokenTask(token));
		} else {
			for (Map.Entry<Integer, BottomItemUint> item : tabItems.entrySet()) {
				Integer tabId = item.getKey();
				BottomItemUint tv = item.getValue();

				if (v.getId() == tv.getClickId()) {
					selectTab(tabId);
					break;
				}
			}
		}
	}

    /**
     * token
     */
    class LiveTokenTask implements Runnable {
        LiveToken token = null;
        public LiveTokenTask(LiveToken token) {
            this.token = token;
        }
        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            if (token == null) {
                return;
            }

            boolean isUnbind = false;
            if (token.getBindTypes() == null || token.getBindTypes().size() <= 0) {
                isUnbind = true;
            }
            boolean isExpired = false;
            if (2 != token.getState()) {
                isExpired = true;
            }
            // 已绑定且token状态不为 2 时打开侧滑，否则重新启动根页面
            if (!isUnbind && isExpired)
            {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            else {
                App.getInstance().relaunchForAccountChange();
            }
        }
    }
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_fragment_main, container, false);
		unbinder = ButterKnife.bind(this, view);

		if (!initViews(view)) {
			showToast("Init UI Error !");
			return view;
		}
		isPageAllowed(FragmentMain.class);

		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	protected boolean initViews(View root) {

		return true;
	}
	@Override
	public void refreshContent() {
		if (getCurrentFragment() != null && getCurrentFragment() instanceof StateView.StateListener) {
			((StateView.StateListener) getCurrentFragment()).refreshContent();
		}
	}
}
