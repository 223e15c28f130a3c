/*
 * Runs the agent tools screen. onCreateView binds the views; isPageAllowed then wires the
 * clickable tiles to onClick and seeds user from AppPreferences. onStart starts three async loads:
 * loadUser refreshes user and the level text, loadMoney fills the Doubao count, and loadUserTribe
 * finds the tribe owned by the user. Click handlers read the shared user and tribe fields, so a
 * tap before a load has finished shows a toast, and for user also restarts loadUser, instead of
 * opening a page. Callbacks update the UI through getHandler() runnables that first check
 * isFragmentAttached(), and dialogs are kept in fields so onDestroyView can dismiss them.
 */
package com.tellatia.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.beaner.ads.ActivityActorAds;
import com.tellatia.activity.beaner.push.ActivityActorPush;
import com.tellatia.activity.home.ActivityCommonMoney;
import com.tellatia.activity.mine.ActivityActorInvites;
import com.tellatia.activity.tribe.ActivityAuthTribe;
import com.tellatia.activity.tribe.ActivityTribeInfo;
import com.tellatia.activity.tribe.ActivityTribeRole;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.tellatia.views.dialog.DialogVideoCreate;
import com.dmcbig.mediapicker.entity.Media;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;
import com.norratec.TribeService;
import com.norratec.WebServiceFacade;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人工具页面。
 */
public class FragmentOutAgentTools extends BaseFragment implements View.OnClickListener, StateView.StateListener {

	View viewMoneyPanel;
	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the view fields
	 * in this group are assigned and nulled by that binding.
	 */
	private Unbinder unbinder = null;
	View viewNumLevel = null;
	View viewNumDoubao = null;
	TextView txtNumLevel = null;
	TextView txtNumDoubao = null;
	View viewActorInfo = null;
	View viewAuthTribe = null;
	View viewLivingPush = null;
	View viewAds = null;
	View viewVipIntro = null;
	View viewValueServices = null;
	View viewTribeRole = null;
	View viewGrowFans = null;
	View viewGrowPopr = null;
	View viewGrowHot = null;
	View viewInviteActor = null;
	View viewStrategy = null;
	View viewRace = null;

	/**
	 * Seeded from AppPreferences in isPageAllowed and replaced by loadUser on success; while it is
	 * null, the request methods and openAgentLevel start loadUser and show a toast instead of
	 * acting.
	 */
	User user = null;
	/**
	 * Written only by loadUserTribe; it stays null until that finds a tribe owned by the current
	 * user, and the tribe-dependent openers refuse to start while it is null.
	 */
	Tribe tribe = null;

	StateView viewHelper = null;
	boolean loaded = false;
	/**
	 * Held in fields so onDestroyView can dismiss whichever dialogs are still open;
	 * videoCreateDialog also receives the picked media in onActivityResult.
	 */
	DialogVideoCreate videoCreateDialog = null;
	DialogUploadProgress uploadProgressDialog = null;
	DialogCommonTips commonTipsDialog = null;

	public static FragmentOutAgentTools newInstance(Bundle args) {
		FragmentOutAgentTools fragment = new FragmentOutAgentTools();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentOutAgentTools() {
	}

	public void openAgentInfo() {
		Intent intent = new Intent(App.getInstance(), ActivityOutAgentInfo.class);
		startActivity(intent);
	}

	public void openActorAds() {
		// Reads the field once so the null check and getUid see the same object even if
		// loadUserTribe replaces the field in between.
		final Tribe tribe = this.tribe;
		if( tribe == null ) {
			showToast("未获取到您的豆吧，请稍后再试！");
			return ;
		}

		Intent intent = new Intent(App.getInstance(), ActivityActorAds.class);
		intent.putExtra("user-id", tribe.getUid());
		startActivity(intent);
	}

	/**
	 * Captures the tribe at the moment it is posted, but reads the user field when it runs.
	 */
	class OpenTribeInfoRunnable implements Runnable {
		Tribe tribe = null;
		public OpenTribeInfoRunnable(Tribe tribe) {
			this.tribe = tribe;
		}
		@Override
		public void run() {
			// startActivity on a detached fragment throws IllegalStateException, so a run that
			// arrives after detaching does nothing.
			if( ! isFragmentAttached() )
				return ;
			/**
			 * 具备角色 8 且已获取到豆吧时进入豆吧，否则进入豆吧认证。
			 */
			if( CommonUtils.hasUserRole(user, 8) && tribe != null ) {
				Intent intent = new Intent(App.getInstance(), ActivityTribeInfo.class);
				intent.putExtra(Tribe.class.getName(), tribe);
				intent.putExtra(User.class.getName(), user);
				intent.putExtra("key", false);
				startActivity(intent);

				return ;
			}

			Intent intent = new Intent(App.getInstance(), ActivityAuthTribe.class);
			startActivity(intent);
		}
	}

	public void openTribeInfo() {
		// Posting defers the role check and the navigation to the handler instead of starting the
		// page inside the click.
		getHandler().post(new OpenTribeInfoRunnable(tribe));
	}

	/**
	 * Shares its pattern with requestPopularityGrowth (500) and requestHotGrowth (1000):
	 * popularity 199 gives the toast here, while 200 posts the contact dialog.
	 */
	public void requestFansGrowth() {
		if( user == null ) {
			loadUser();
			showToast("正在获取用户信息！");
			return ;
		}

		if( user.getCountPopularity() < 200 ) {
			showToast("人气到200开放！");
			return ;
		}

		getHandler().post(new ShowWechatContactRunnable());
	}

	public void requestHotGrowth() {
		if( user == null ) {
			loadUser();
			showToast("正在获取用户信息！");
			return ;
		}

		if( user.getCountPopularity() < 1000 ) {
			showToast("人气到1000开放！");
			return ;
		}

		getHandler().post(new ShowWechatContactRunnable());
	}

	public void requestPopularityGrowth() {
		if( user == null ) {
			loadUser();
			showToast("正在获取用户信息！");
			return ;
		}

		if( user.getCountPopularity() < 500 ) {
			showToast("人气到500开放！");
			return ;
		}

		getHandler().post(new ShowWechatContactRunnable());
	}

	public void openActorInvites() {
		Intent intent = new Intent(App.getInstance(), ActivityActorInvites.class);
		startActivity(intent);
	}

	public void openLivingPush() {
		final Tribe tribe = this.tribe;
		if( tribe == null ) {
			showToast("未获取到您的豆吧，请稍后再试！");
			return ;
		}

		Intent intent = new Intent(App.getInstance(), ActivityActorPush.class);
		intent.putExtra("user-id", tribe.getUid());
		startActivity(intent);
	}

	public void openMoneyPage() {
		Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
		// Fixed value 2 for the "type" extra; its meaning is decided by ActivityCommonMoney.
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	public void openAgentLevel() {
		if( user == null ) {
			loadUser();
			showToast("正在获取用户信息！");
			return ;
		}

		UserAgent userAgent = user.getUserAgent();
		// A user without a UserAgent counts as level 0, matching what UpdateLevelRunnable
		// displays.
		int level = userAgent != null ? userAgent.getLevel() : 0;

		Intent intent = new Intent(App.getInstance(), ActivityOutAgentLevel.class);
		// Passes the level under "key" and the popularity count under "value".
		intent.putExtra("key", level);
		intent.putExtra("value", user.getCountPopularity());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only this request/result code pair is handled; every other result is ignored apart from
		// the super call.
		if( requestCode == 16 && 19901026 == resultCode ) {
			ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
			Logger.error("select", "select.size" + select.size());
			// Only the first selected item is used, and only when the video dialog is still open
			// to receive it.
			if( select.size() > 0 ) {
				Media media = select.get(0);
				Logger.error("media", media.name);
				Logger.error("media", "s:" + media.size);

				if( videoCreateDialog != null ) {
					videoCreateDialog.setVideo(media);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Drops taps that ClickThrottle reports as too close to the previous one, so a double tap
		// does not open a page twice.
		if (ClickThrottle.isFastClick()) {
			return;
		}

		// An id that matches no case falls through and is ignored.
		switch (view.getId()) {
			case R.id.viewActorInfo:
				openAgentInfo();
				break;
			case R.id.viewAuthTribe:
				openTribeInfo();
				break;
			case R.id.viewLivingPush:
				openLivingPush();
				break;
			case R.id.viewAds:
				openActorAds();
				break;
			case R.id.viewInviteActor:
				openActorInvites();
				break;
			case R.id.viewVipIntro: /** 会员介绍 */
				openVipIntro();
				break;
			case R.id.viewValueServices:
				openValueServices();
				break;
			case R.id.viewTribeRole:
				openTribeRole();
				break;
			case R.id.viewGrowFans:
				requestFansGrowth();
				break;
			case R.id.viewGrowPopr:
				requestPopularityGrowth();
				break;
			case R.id.viewGrowHot:
				requestHotGrowth();
				break;
			case R.id.viewStrategy:
				showStrategyComingSoon();
				break;
			case R.id.viewRace:
				showRaceComingSoon();
				break;
			case R.id.viewNumLevel:
				openAgentLevel();
				break;
			case R.id.viewNumDoubao:
				openMoneyPage();
				break;
		}
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_out_agent_tools, container, false);
		unbinder = ButterKnife.bind(this, view);

		// isPageAllowed runs only when initViewHelper succeeds; on failure the tiles get no
		// listeners and user is not seeded from preferences.
		if( ! initViewHelper(view) ) {
			showToast("Init UI Error !");
		}
		else {
			isPageAllowed(FragmentOutAgentTools.class);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every bound view field; a second call throws IllegalStateException, because the
		// binding clears its target on the first call.
		unbinder.unbind();

		// Each dialog is dismissed and its field cleared so none outlives the view it was shown
		// over.
		if( videoCreateDialog != null ) {
			videoCreateDialog.dismiss();
			videoCreateDialog = null;
		}

		if( uploadProgressDialog != null ) {
			uploadProgressDialog.dismiss();
			uploadProgressDialog = null;
		}

		if( commonTipsDialog != null ) {
			commonTipsDialog.dismiss();
			commonTipsDialog = null;
		}
	}

	@Override
	public void refreshContent() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back from an opened page reloads the level, the Doubao
		// count and the tribe.
		refreshContent();

		loadUser();
		loadMoney();
		/**
		 * 加载豆吧。
		 */
		loadUserTribe();
	}

	public void showRaceComingSoon() {
		showToast("敬请期待！");
	}

	public void showStrategyComingSoon() {
		showToast("敬请期待！");
	}

	public void openTribeRole() {
		final Tribe tribe = this.tribe;
		if( tribe == null ) {
			showToast("未获取到您的豆吧，请稍后再试！");
			return ;
		}

		Intent intent = new Intent(App.getInstance(), ActivityTribeRole.class);
		intent.putExtra(Tribe.class.getName(), tribe);
		startActivity(intent);
	}

	public void openValueServices() {
		Intent intent = new Intent(App.getInstance(), ActivityValuesServices.class);
		startActivity(intent);
	}

	public void openVipIntro() {
		Intent intent = new Intent(App.getInstance(), ActivityVIP.class);
		startActivity(intent);
	}

	protected void loadUserTribe() {
		TribeService.getInstance().listMyTribes(new ResultCallback() {
			@Override
			public void onSuccess(Object object) {
				List<DataFeed> tribeFeedList = (List<DataFeed>)object;
				// If user is still null when the list arrives, the tribe is cleared rather than
				// matched; onError leaves the previous value unchanged.
				if( tribeFeedList != null && user != null ) {
					Tribe tribe = null;
					for(DataFeed tribeFeed : tribeFeedList) {
						tribe = (Tribe) tribeFeed.getK();
						if( tribe != null && tribe.getUid() == user.getId() )
							break;
						// Reset after each miss so that a loop ending without a match stores null
						// instead of the last tribe it inspected.
						tribe = null;
					}
					// Only the first tribe whose uid equals the user's id is kept; for example,
					// with a user id of 42, a list of tribes with uids 7, 42 and 42 stores the
					// first tribe with uid 42.
					FragmentOutAgentTools.this.tribe = tribe;
				}
				else {
					FragmentOutAgentTools.this.tribe = null;
				}
			}

			@Override
			public void onError(Throwable throwable) {
			}
		});
	}

	class UpdateLevelRunnable implements Runnable {
		User user = null;
		public UpdateLevelRunnable(User user) {
			this.user = user;
		}

		@Override
		public void run() {
			if( ! isFragmentAttached() )
				return ;

			UserAgent userAgent = user.getUserAgent();
			int level = userAgent != null ? userAgent.getLevel() : 0;

			// Writing "" + level turns the int into text, so setText takes a string rather than
			// treating the int as a resource id.
			txtNumLevel.setText("" + level);
		}
	}

	/**
	 * Only the second constructor argument is kept; that is the value shown in the Doubao field.
	 */
	class UpdateDoubaoCountRunnable implements Runnable {
		int count = 0;
		public UpdateDoubaoCountRunnable(int otherCount, int count) {
			this.count = count;
		}

		@Override
		public void run() {
			if( ! isFragmentAttached() )
				return ;

			txtNumDoubao.setText("" + CommonUtils.formatCount(count));
		}
	}

	class ShowWechatContactRunnable implements Runnable {
		public ShowWechatContactRunnable() {
		}

		@Override
		public void run() {
			if( ! isFragmentAttached() )
				return ;

			// Dismisses any earlier dialog first, so at most one is on screen and the field always
			// refers to the visible one.
			if( commonTipsDialog != null ) {
				commonTipsDialog.dismiss();
				commonTipsDialog = null;
			}

			commonTipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "请联系客服微信 wx_service_example");
			commonTipsDialog.setListener(new DialogCommonTips.TipsListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if( commonTipsDialog != null ) {
						commonTipsDialog.dismiss();
						commonTipsDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dialog) {
					if( commonTipsDialog != null ) {
						commonTipsDialog.dismiss();
						commonTipsDialog = null;
					}

					// Shows the toast only when copyToClipboard reports success; on failure the
					// dialog simply closes.
					if( CommonUtils.copyToClipboard(App.getInstance(), "wx_service_example") ) {
						Toast.makeText(App.getInstance(), "微信号已复制！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			commonTipsDialog.setCancelButton(true, "关闭");
			commonTipsDialog.setOkButton(true, "复制微信号");
			// Tapping outside does not close the dialog, but the back key still does, since it
			// stays cancelable.
			commonTipsDialog.setCanceledOnTouchOutside(false);
			commonTipsDialog.setCancelable(true);
			commonTipsDialog.show();
		}
	}

	protected void loadUser() {
		// On failure or a null user, the field and the stored preferences are left as they were
		// and no UI update is posted.
		WebServiceFacade.fetchCurrentUser(new ResultListener() {
			@Override
			public void onResult(boolean success, Object object) {
				User user = (User)object;
				if( success && user != null ) {
					FragmentOutAgentTools.this.user = user;
					// Saving the user keeps the copy that isPageAllowed reads the next time the
					// view is created.
					AppPreferences.saveUser(user);

					getHandler().post(new UpdateLevelRunnable(user));
				}
			}
		});
	}

	protected void loadMoney() {
		MediumApi.getInstance().listAllMedium(new ResultCallback() {
			@Override
			public void onSuccess(Object object) {
				List<UserMedium> userMediums = (List<UserMedium>)object;
				if( userMediums != null ) {
					// Later entries of the same type overwrite earlier ones; for example, the list
					// [type 2 with 30, type 5 with 7, type 2 with 12] posts (7, 12), and
					// formatCount(12) is shown.
					int count5 = 0, count2 = 0;
					for(UserMedium medium : userMediums) {
						// Type 12 entries are skipped without affecting either count.
						if( medium.getMediumType() == 12 ) {
							medium.getCount();
							continue;
						}
						if( medium.getMediumType() == 5 ) {
							int count = medium.getCount();
							count5 = count;
							continue;
						}
						if( medium.getMediumType() == 2 ) {
							int count = medium.getCount();
							count2 = count;
						}
					}

					// 类型 2 的数量显示在豆宝栏
					getHandler().post(new UpdateDoubaoCountRunnable(count5, count2));
				}
				else {
					// With a null list, nothing is posted and the Doubao text keeps its current
					// value.
					Logger.error("获取Money", "失败");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				Logger.error("获取Money", "异常");
			}
		});
	}

	/**
	 * Returns false only when the view with id fragment exists and StateView.create returns null;
	 * a layout without that view counts as success and leaves viewHelper null.
	 */
	protected boolean initViewHelper(View view) {
		ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.fragment);
		if( viewGroup != null ) {
			viewHelper = StateView.create(getActivity(), this, viewGroup);
			if( viewHelper == null )
				return false;
		}

		return true;
	}

	@Override
	protected boolean isPageAllowed(Class cls) {
		super.isPageAllowed(cls);

		getArguments();

		viewNumLevel.setOnClickListener(this);
		viewNumDoubao.setOnClickListener(this);
		viewActorInfo.setOnClickListener(this);
		viewAuthTribe.setOnClickListener(this);
		viewLivingPush.setOnClickListener(this);
		viewAds.setOnClickListener(this);
		viewVipIntro.setOnClickListener(this);
		viewValueServices.setOnClickListener(this);
		viewTribeRole.setOnClickListener(this);
		viewGrowFans.setOnClickListener(this);
		viewGrowPopr.setOnClickListener(this);
		viewGrowHot.setOnClickListener(this);
		viewInviteActor.setOnClickListener(this);
		viewStrategy.setOnClickListener(this);
		viewRace.setOnClickListener(this);

		user = AppPreferences.getUser();

		return true;
	}
}
