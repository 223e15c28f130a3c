/*
 * Shows the signed-in user's "mine" page: profile text, avatar, three medium balances, a
 * popularity count and a grid of entries that open other screens. Data arrives along two paths.
 * loadUser (run from onStart) fetches the user, saves it to preferences and posts a
 * UserInfoUpdater. loadMediums (run from onResume) fetches balances, keeps the list in mediums and
 * posts a MediumCountUpdater. Both updaters check isFragmentAttached before touching views. The
 * exchange entry chains RateLoadTask, MediumChangeTask and a confirm dialog before calling the
 * conversion API, then reloads balances. Views bound in onCreateView get their listeners, the
 * shake animation and cached user data in isPageAllowed, and onDestroyView undoes that setup.
 */
package com.tellatia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.ActivityShopping;
import com.tellatia.activity.beaner.ActivityIdentificationBeaner;
import com.tellatia.activity.beaner.ActivityOutAgentTools;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdItemHistory;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdServiceHistory;
import com.tellatia.activity.home.ActivityCommonMoney;
import com.tellatia.activity.message.ActivityUserSearch;
import com.tellatia.activity.mine.ActivityActorInvites;
import com.tellatia.activity.mine.ActivityAdministrator;
import com.tellatia.activity.mine.ActivityAgentLeader;
import com.tellatia.activity.mine.ActivityCustomer;
import com.tellatia.activity.mine.ActivityMineBag;
import com.tellatia.activity.mine.ActivityMineCharge;
import com.tellatia.activity.mine.ActivityMineInvites;
import com.tellatia.activity.mine.ActivitySetting;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.activity.mine.identify.FragmentVerifyPlatform;
import com.tellatia.activity.mine.logger.FragmentShopOrderLoger;
import com.tellatia.activity.mine.netred.FragmentNetRedIncome;
import com.tellatia.activity.pay.ActivityWallet;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.User;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.TextViewStatus;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogMediumChange;
import com.tellatia.views.dialog.DialogQrcode;
import com.tellatia.views.dialog.DialogRoomCreate;
import com.norratec.MediumApi;
import com.norratec.WebServiceFacade;

import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief mine page layout UI
 */

public class FragmentMine extends BaseFragment implements View.OnClickListener, StateView.StateListener {

	@BindView(R.id.transaction_mine_info_username)
	TextView txtUser = null;

	@BindView(R.id.transaction_mine_info_userid)
	TextView txtId = null;

	@BindView(R.id.transaction_mine_info_userid_label)
	TextView txtLabelId = null;

	@BindView(R.id.transaction_mine_info_usersignature)
	TextView txtSignature = null;

	@BindView(R.id.transaction_mine_info_avatar)
	ImageView imgHead = null;

	@BindView(R.id.transaction_mine_info_setting)
	TextView txtEditInfo = null;

	@BindView(R.id.transaction_mine_wealth_coldcoin_amount)
	TextViewStatus txtNumDoupiao = null;

	@BindView(R.id.transaction_mine_wealth_coin_amount)
	TextViewStatus txtNumDoujiao = null;

	@BindView(R.id.transaction_mine_wealth_jingmi_amount)
	TextViewStatus txtNumDoubi = null;

	@BindView(R.id.transaction_mine_info_popularity_numbers)
	TextViewStatus txtNumPopular = null;

	@BindView(R.id.transaction_mine_info_popularity_labels)
	View viewNumPopular = null;

	@BindView(R.id.transaction_mine_accountpage_personal)
	View viewPerson = null;

	@BindView(R.id.transaction_mine_item_setting)
	View viewSetting = null;

	@BindView(R.id.transaction_mine_item_setting_newversion_tips)
	View txtSettingLabel = null;

	@BindView(R.id.transaction_mine_item_shopping)
	View viewShop = null;

	@BindView(R.id.transaction_mine_item_wallet)
	View viewWallet = null;

	@BindView(R.id.transaction_mine_item_mine_money_charge)
	View viewCharge = null;

	@BindView(R.id.transaction_mine_item_verifyplatform)
	View viewAuthPlatform = null;

	@BindView(R.id.transaction_mine_item_verifygame)
	View viewAuthGame = null;

	@BindView(R.id.transaction_activity_mine_item_user_search)
	View viewSearch = null;

	@BindView(R.id.transaction_mine_item_mine_money_exchange)
	View viewExchange = null;

	@BindView(R.id.transaction_mine_item_customer)
	View viewCustomer = null;

	@BindView(R.id.transaction_mine_item_agent_inner)
	View viewInnerAgent = null;

	@BindView(R.id.transaction_mine_item_starfinder)
	View viewStarFinder = null;

	@BindView(R.id.transaction_mine_item_net_red)
	View viewNetRed = null;

	@BindView(R.id.transaction_mine_item_master)
	View viewMaster = null;

	@BindView(R.id.transaction_mine_authenication_actor)
	View viewAuthActor = null;

	@BindView(R.id.transaction_mine_authenication_actor_status)
	TextView txtAuthActor = null;

	@BindView(R.id.mine_item_order)
	View viewOrder = null;

	@BindView(R.id.mine_item_service)
	View viewService = null;

	/**
	 * Cleared when handler3 receives message 5.
	 */
	boolean isRefreshing = false;

	/**
	 * Registered in onCreateView with handler3 and unregistered in onDestroyView; the two calls
	 * must stay paired.
	 */
	ServiceBroadcastReceiver receiver = null;

	DialogRoomCreate roomCreateDialog = null;

	DialogCommonTips commonTipsDialog = null;

	/**
	 * At most one exchange dialog is kept here: any old one is dismissed and nulled before a new
	 * one is created, and it is also cleared on cancel, on a successful conversion and in
	 * onDestroyView.
	 */
	DialogMediumChange mediumChangeDialog = null;

	DialogQrcode qrcodeDialog = null;

	/**
	 * Last non-null list from loadMediums; MediumChangeTask reads it to find the user's balance of
	 * the source medium, so it is null until the first successful load.
	 */
	List<UserMedium> mediums = null;

	/**
	 * Loaded in isPageAllowed; openInvites and the three balance openers start it, so they rely on
	 * isPageAllowed having run first.
	 */
	Animation shakeAnimation = null;

	private Unbinder unbinder = null;

	public static FragmentMine newInstance() {
		return new FragmentMine();
	}

	public FragmentMine() {
		super();
	}

	/**
	 * Built without an explicit Looper, so it uses the looper of the thread that constructs the
	 * fragment. It is handed to the broadcast receiver. Message 4 or 32 reloads the user from the
	 * server, 5 clears isRefreshing, and anything else is ignored. Returning false lets the
	 * Handler's own handleMessage run afterwards.
	 */
	Handler handler3 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
			case 32:
				loadUser();
				break;
			case 5:
				isRefreshing = false;
				break;
			default:
				break;
			}
			return false;
		}

	});

	// 客服
	public void startCustomer() {
		Intent customer = new Intent(App.getInstance(), ActivityCustomer.class);
		startActivity(customer);
	}

	/**
	 * @brief 陪玩者
	 */
	public void onMasterClick() {
		startActivity(new Intent(App.getInstance(), ActivityAdministrator.class));
	}

	/**
	 * @brief 达人
	 */
	public void onAuthActorClick() {
		openIdentification();
	}

	protected void loadMediums() {
		// Each successful result replaces mediums and refreshes all three balance labels; a null
		// result or an error only logs and leaves the old values on screen.
		MediumApi.getInstance().listAllMedium(new com.norratec.ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				@SuppressWarnings("unchecked")
				List<UserMedium> items = (List<UserMedium>) o;
				if (items != null) {
					mediums = items;

					// A type missing from the list stays 0. If a type appears twice, the later
					// entry wins. Example: [{type 8, 120}, {type 0, 5}] gives numDoupiao 120,
					// numDoujiao 0, numDoubi 5.
					int numDoupiao = 0, numDoujiao = 0, numDoubi = 0;
					for (UserMedium m : items) {
						if (m.getMediumType() == 8) {
							numDoupiao = m.getCount();
						} else if (m.getMediumType() == 102) {
							numDoujiao = m.getCount();
						} else if (m.getMediumType() == 0) {
							numDoubi = m.getCount();
						}
					}

					// View writes are handed to getHandler() as a Runnable instead of being done
					// inside the network callback.
					getHandler().post(new MediumCountUpdater(numDoupiao, numDoujiao, numDoubi));

				} else {
					Logger.error("", "");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				Logger.error("", "");
			}
		});
	}

	/**
	 * Carries one snapshot of the three counts. Constructor order is type 8, type 102, type 0,
	 * which matches the doupiao, doujiao and doubi labels.
	 */
	class MediumCountUpdater implements Runnable {

		int doupiaoCount = 0;
		int doujiaoCount = 0;
		int doubiCount = 0;

		public MediumCountUpdater(int count8, int count102, int count0) {
			doupiaoCount = count8;
			doujiaoCount = count102;
			doubiCount = count0;
		}

		@Override
		public void run() {
			// The post may run after the view is gone, so nothing is written unless the fragment
			// is still attached.
			if (!isFragmentAttached())
				return;

			// 豆 虾
			txtNumDoupiao.setText("" + CommonUtils.formatCount(doupiaoCount));

			// 豆 娇
			txtNumDoujiao.setText("" + CommonUtils.formatCount(doujiaoCount));

			// 豆 币
			txtNumDoubi.setText("" + CommonUtils.formatCount(doubiCount));
		}
	}

	protected void loadUser() {
		// Only a successful, non-null result does anything; a failure leaves the screen and
		// preferences unchanged.
		WebServiceFacade.fetchCurrentUser(new ResultCallback() {
			@Override
			public void onResult(boolean success, Object result) {

				User u = (User) result;
				// 更新持久化信息
				if (success && u != null) {
					// Preferences are written before the UI post, so later reads of
					// AppPreferences.getUser (openPersonal, openIdentification, isPageAllowed) see
					// the fresh server copy.
					AppPreferences.saveUser(u);
					// 更新ＵＩ
					getHandler().post(new UserInfoUpdater(u));
				}
			}
		});
	}

	/**
	 * Applies one User to the header texts and then decides entry visibility from the user's role
	 * ids. It is posted from loadUser with server data and from isPageAllowed with the cached
	 * copy.
	 */
	class UserInfoUpdater implements Runnable {

		User user = null;

		public UserInfoUpdater(User u) {
			user = u;
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			// With a user, the name, id, signature (ellipsized at 30), avatar (boy2 drawable as
			// fallback) and popularity are filled; without one, only the three text fields are
			// blanked.
			if (user != null) {

				if (txtUser != null)
					txtUser.setText(user.getNickname());

				if (txtId != null)
					txtId.setText(user.getId() + "");

				if (txtSignature != null)
					txtSignature.setText(CommonUtils.ellipsize(user.getIntro(), 30));

				if (imgHead != null)
					CommonUtils.loadCircleImageCached(imgHead, user.getAvatar(), 0, R.drawable.boy2);

				if (txtNumPopular != null)
					txtNumPopular.setText("" + CommonUtils.formatCount(user == null ? 0 : user.getCountPopularity()));

			} else {
				if (txtUser != null)
					txtUser.setText("");

				if (txtId != null)
					txtId.setText("");

				if (txtSignature != null)
					txtSignature.setText("");
			}

			// 内部经纪人
			boolean inneragent = CommonUtils.hasUserRole(user, 7);
			// The role results are stored as view tags; the visibility of this view and
			// viewStarFinder is forced to GONE at the end of run regardless.
			viewInnerAgent.setTag(inneragent);

			// 明星发现师
			boolean starfinder = CommonUtils.hasUserRole(user, 13);
			viewStarFinder.setTag(starfinder);

			// 网红经纪人
			boolean netagent = CommonUtils.hasUserRole(user, 23);
			viewNetRed.setTag(netagent);
			// The net-red entry is the only one among these three whose visibility follows its
			// role flag.
			viewNetRed.setVisibility(netagent ? View.VISIBLE : View.GONE);
			// 达人认证
			boolean value = CommonUtils.hasUserRole(user, 8);
			txtAuthActor.setText(value ? "" : "");

			boolean p1 = CommonUtils.hasUserRole(user, 2);
			boolean p2 = CommonUtils.hasUserRole(user, 20);
			boolean p3 = CommonUtils.hasUserRole(user, 16);
			boolean p4 = CommonUtils.hasUserRole(user, 22);
			boolean p5 = CommonUtils.hasUserRole(user, 28);
			boolean p6 = CommonUtils.hasUserRole(user, 31);
			boolean p7 = CommonUtils.hasUserRole(user, 27);
			boolean p8 = CommonUtils.hasUserRole(user, 30);
			boolean p9 = CommonUtils.hasUserRole(user, 32);
			boolean p10 = CommonUtils.hasUserRole(user, 34);
			boolean p11 = CommonUtils.hasUserRole(user, 36);
			// The master entry shows if the user holds any one of these eleven role ids and is
			// hidden otherwise.
			boolean value2 = p1 || p2 || p3 || p4 || p5 || p6 || p7 || p8 || p9 || p10 || p11;

			viewMaster.setTag(value2);
			viewMaster.setVisibility(value2 ? View.VISIBLE : View.GONE);

			// Only bit 0 of the numeric config value is tested. Example: "3" gives 3 & 1 = 1 and
			// hides the shop entry, while "2" gives 0. A cleared bit does not make the entry
			// visible again, and a non-numeric string falls back to 0L.
			String cfg = AppPreferences.getClientConfig(ClientConfig.POSITION_VIEW_SWITCH).getValue();
			if (!TextUtils.isEmpty(cfg)) {
				int value3 = (int) (StringUtils.toLong(cfg, 0L) & 0x01);
				if (value3 == 1) {
					viewShop.setVisibility(View.GONE);
				}
			}

			// These five entries end up hidden on every run, whatever role tags were set above.
			viewWallet.setVisibility(View.GONE);
			viewCharge.setVisibility(View.GONE);
			viewStarFinder.setVisibility(View.GONE);
			viewExchange.setVisibility(View.GONE);
			viewInnerAgent.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from getHandler() via loadRates. It fetches the rate list and, if a suitable rate is
	 * found, posts a MediumChangeTask to continue the exchange flow.
	 */
	class RateLoadTask implements Runnable {

		public RateLoadTask() {
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			MediumApi.getInstance().listMediumRates(new com.norratec.ResultCallback() {
				@Override
				public void onSuccess(Object o) {
					@SuppressWarnings("unchecked")
					List<MediumRate> rates = (List<MediumRate>) o;
					if (rates != null) {
						// choose the rate converting medium type 102 to
						// medium type 0
						MediumRate target = null;
						// Only the first rate whose source type is 102 and target type is 0 is
						// used; any later matches are ignored.
						for (MediumRate r : rates) {
							if (r.getFromMediumType() == 102 && r.getMediumType() == 0) {
								target = r;
								break;
							}
						}

						if (target != null) {
							getHandler().post(new MediumChangeTask(target));
						} else {
							showToast("");
						}
					} else {
						showToast("暂不支持转换！");
					}
				}

				@Override
				public void onError(Throwable throwable) {
					showToast("");
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// Taps that ClickThrottle reports as too fast are dropped before dispatch.
		if (ClickThrottle.isFastClick())
			return;

		int id = view.getId();
		// Dispatches by view id. Some ids here (history, signin, merchant log, organization) only
		// get this listener from onCreateView, and the rest from isPageAllowed.
		switch (id) {

		// 个人信息
		case R.id.transaction_mine_accountpage_personal:
			openPersonal();
			break;

		// 设置
		case R.id.transaction_mine_info_setting:
			openEditInfo();
			break;

		case R.id.transaction_mine_item_shopping:
			openShopping();
			break;

		// 邀人领钱
		case R.id.transaction_mine_info_popularity_labels:
			openInvites();
			break;

		case R.id.transaction_mine_item_wallet:
			openWallet();
			break;

		// 实名认证
		case R.id.transaction_mine_authenication:
			openIdentification();
			break;

		// 认证游戏
		case R.id.transaction_mine_item_verifygame:
			openVerifyGame();
			break;

		// 认证平台
		case R.id.transaction_mine_item_verifyplatform:
			openVerifyPlatform();
			break;

		// 达人认证
		case R.id.transaction_mine_authenication_actor:
			onAuthActorClick();
			break;

		// 搜索用户
		case R.id.transaction_activity_mine_item_user_search:
			openUserSearch();
			break;

		// 陪玩服务
		case R.id.transaction_mine_item_crowd_publish:
			openCrowdServiceHistory();
			break;

		// 发布记录
		case R.id.transaction_mine_item_history:
			openCrowdItemHistory();
			break;

		// 陪玩
		case R.id.transaction_mine_item_master:
			onMasterClick();
			break;

		// 兑换
		case R.id.transaction_mine_item_mine_money_exchange:
			// Exchange starts the rate lookup instead of opening a screen; the dialog appears only
			// if a 102-to-0 rate exists and the balance is high enough.
			loadRates();
			break;

		case R.id.transaction_mine_wealth_coldcoin_amount:
			openDoupiao();
			break;

		case R.id.transaction_mine_wealth_coin_amount:
			openDoujiao();
			break;

		case R.id.transaction_mine_wealth_jingmi_amount:
			openDoubi();
			break;

		case R.id.transaction_mine_info_popularity_numbers:
			openInvites();
			break;

		case R.id.transaction_mine_item_customer:
			startCustomer();
			break;

		case R.id.transaction_mine_item_setting:
			openSetting();
			break;

		case 2131232759:
			openMineBag();
			break;

		case R.id.mine_item_order:
			onOrderClick();
			break;
		case R.id.mine_item_service:
			onServiceClick();
			break;
		case R.id.transaction_mine_item_mine_money_charge:
			startActivity(new Intent(App.getInstance(), ActivityMineCharge.class));
			break;
		case R.id.transaction_mine_item_agent_inner:
			startActivity(new Intent(App.getInstance(), ActivityAgentLeader.class));
			break;
		case R.id.transaction_mine_item_starfinder:
			startActivity(new Intent(App.getInstance(), ActivityActorInvites.class));
			break;
		case R.id.transaction_mine_item_net_red:
			// Hosts FragmentNetRedIncome inside ActivityFragment, which is given the fragment
			// class name under "key" and a page title.
			Intent netRed = new Intent(App.getInstance(), ActivityFragment.class);
			netRed.putExtra("key", FragmentNetRedIncome.class.getName());
			netRed.putExtra("title", "牛仔收支");
			startActivity(netRed);
			break;
		case R.id.mine_item_signin:
			startActivity(new Intent(App.getInstance(), com.tellatia.activity.acts.ActivityDailySigninPage.class));
			break;
		case R.id.mine_item_merchant_loger:
			startActivity(new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", com.tellatia.activity.acts.merchant.FragmentLogerMerchant.class.getName()));
			break;
		case R.id.mine_item_org:
			startActivity(new Intent(App.getInstance(), com.tellatia.activity.mine.organization.ActivityMyOrgList.class));
			break;
		default:
			break;
		}
	}

	public void onOrderClick() {
		// Opens the shop order log for physical wares through the generic ActivityFragment host.
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentShopOrderLoger.class.getName());
		intent.putExtra("type", Ware.TYPE_PHYSICAL);
		intent.putExtra("title", "我的订单");
		startActivity(intent);
	}

	public void onServiceClick() {
		openCrowdServiceHistory();
	}

	public void openVerifyGame() {
		Intent i = new Intent(App.getInstance(), ActivityFragment.class);
		i.putExtra("key", FragmentVerifyGame.class.getName());
		startActivity(i);
	}

	public void openVerifyPlatform() {
		// The platform list passed on holds the single value 1 and is stored under the ArrayList
		// class name as the extra key.
		ArrayList<Integer> list = new ArrayList<>();
		list.add(1);

		Intent i = new Intent(App.getInstance(), ActivityFragment.class);
		i.putExtra("key", FragmentVerifyPlatform.class.getName());
		i.putExtra(ArrayList.class.getName(), list);
		startActivity(i);
	}

	public void openCrowdItemHistory() {
		Intent intent = new Intent(App.getInstance(), ActivityCrowdItemHistory.class);
		startActivity(intent);
	}

	/**
	 * A user holding role 8 goes to the out-agent tools; everyone else, including a null cached
	 * user, goes to the identification page. The tutor flag is computed but does not affect the
	 * choice.
	 */
	public void openIdentification() {
		User u = AppPreferences.getUser();
		boolean agent = CommonUtils.hasUserRole(u, 8);
		boolean tutor = CommonUtils.hasUserRole(u, 33);

		if (agent) {
			startActivity(new Intent(App.getInstance(), ActivityOutAgentTools.class));
		} else {
			Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
			startActivity(intent);
		}
	}

	public void openPersonal() {
		Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
		intent.putExtra("is-editable", true);
		// Sends the cached user in serialized form and uses request code 1, which onActivityResult
		// handles.
		intent.putExtra(User.class.getName(), CommonUtils.serialize(AppPreferences.getUser()));
		startActivityForResult(intent, 1);
	}

	public void openEditInfo() {
		Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
		startActivity(intent);
	}

	public void openShopping() {
		Intent i = new Intent(App.getInstance(), ActivityShopping.class);
		startActivity(i);
	}

	public void openInvites() {
		// txtNumPopular and shakeAnimation must already be set up, which happens in onCreateView
		// and isPageAllowed.
		txtNumPopular.startAnimation(shakeAnimation);
		Intent intent = new Intent(App.getInstance(), ActivityMineInvites.class);
		startActivity(intent);
	}

	public void openUserSearch() {
		Intent intent = new Intent(App.getInstance(), ActivityUserSearch.class);
		startActivity(intent);
	}

	public void openCrowdServiceHistory() {
		Intent intent = new Intent(App.getInstance(), ActivityCrowdServiceHistory.class);
		// Passes false under "key" to the service history screen.
		intent.putExtra("key", false);
		startActivity(intent);
	}

	public void openDoubi() {
		txtNumDoubi.startAnimation(shakeAnimation);
		Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
		// The "type" extra is the same medium type id whose count loadMediums shows on the clicked
		// label (0 here, 102 and 8 in the next two methods).
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	/**
	 * @brief 豆娇
	 */
	public void openDoujiao() {
		txtNumDoujiao.startAnimation(shakeAnimation);
		Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
		intent.putExtra("type", 102);
		startActivity(intent);
	}

	public void openDoupiao() {
		txtNumDoupiao.startAnimation(shakeAnimation);
		Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
		intent.putExtra("type", 8);
		startActivity(intent);
	}

	// 打开设置页面
	public void openSetting() {
		Intent intent = new Intent(App.getInstance(), ActivitySetting.class);
		startActivity(intent);
	}

	// 打开钱包页面
	public void openWallet() {
		Intent intent = new Intent(App.getInstance(), ActivityWallet.class);
		startActivity(intent);
	}

	public void openMineBag() {
		Intent intent = new Intent(App.getInstance(), ActivityMineBag.class);
		startActivity(intent);
	}

	public void loadRates() {
		// The task is posted rather than run directly, so the attachment check inside it happens
		// when the handler runs it.
		getHandler().post(new RateLoadTask());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (Activity.RESULT_OK == resultCode) {
				// When the personal page returns OK, the page setup is re-run, which rebinds
				// listeners and re-applies the cached user that page may have changed.
				isPageAllowed(FragmentMine.class);
			}
			break;
		case 7:
			if (Activity.RESULT_OK == resultCode) {

				// 图库
				List<String> mSelectPath = data.getStringArrayListExtra("select_result");
				// Only the first selected path is used, and only when a room-create dialog is open
				// to receive it.
				if (mSelectPath != null && mSelectPath.size() > 0) {
					if (roomCreateDialog != null)
						roomCreateDialog.setBackground(mSelectPath.get(0));
				}
			}
			break;
		// 达人认证
		case 17:
			if (Activity.RESULT_OK == resultCode) {
				// 实名认证
				Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_mine_content, container, false);

		// ButterKnife binding has to happen before isPageAllowed, which touches the bound fields,
		// and the Unbinder is kept for onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		// These five views are looked up by id and wired here directly, apart from the bound
		// fields that isPageAllowed wires.
		view.findViewById(R.id.viewShop).setOnClickListener(this);
		view.findViewById(R.id.transaction_mine_item_history).setOnClickListener(this);
		view.findViewById(R.id.mine_item_signin).setOnClickListener(this);
		view.findViewById(R.id.mine_item_merchant_loger).setOnClickListener(this);
		view.findViewById(R.id.mine_item_org).setOnClickListener(this);

		// checkViews returns true here, so setup goes through isPageAllowed unless a subclass
		// overrides the check.
		if (checkViews(view))
			this.isPageAllowed(FragmentMine.class);
		else
			showToast("Init UI Error !");

		// The receiver is set up for message update, logout, login and relogin broadcasts and is
		// given handler3.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.im.msg.update");
		filter.addAction("main.user.logout");
		filter.addAction("main.user.login");
		filter.addAction("main.user.relogin");
		receiver = new ServiceBroadcastReceiver(handler3);
		AppUtils.registerOwnReceiver(getActivity(), receiver, filter);
		return view;
	}

	/**
	 * Hook for subclasses to validate the inflated layout; returning false skips page setup and
	 * shows an error toast.
	 */
	protected boolean checkViews(View view) {
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super releases the bound view fields; the Runnables above guard with
		// isFragmentAttached rather than null checks for most views.
		unbinder.unbind();
		getActivity().unregisterReceiver(receiver);
		// Passing null removes every pending message and callback on handler3, so no queued reload
		// fires after the view is gone.
		handler3.removeCallbacksAndMessages(null);
		// Each open dialog is dismissed and its field cleared so it is not kept past the view it
		// was shown over.
		if (roomCreateDialog != null) {
			roomCreateDialog.dismiss();
			roomCreateDialog = null;
		}
		if (commonTipsDialog != null) {
			commonTipsDialog.dismiss();
			commonTipsDialog = null;
		}
		if (mediumChangeDialog != null) {
			mediumChangeDialog.dismiss();
			mediumChangeDialog = null;
		}
		if (qrcodeDialog != null) {
			qrcodeDialog.dismiss();
			qrcodeDialog = null;
		}
	}

	@Override
	protected boolean isPageAllowed(Class pageClass) {

		super.isPageAllowed(pageClass);

		viewPerson.setOnClickListener(this);
		txtEditInfo.setOnClickListener(this);
		viewSetting.setOnClickListener(this);
		viewShop.setOnClickListener(this);
		viewWallet.setOnClickListener(this);
		viewCharge.setOnClickListener(this);
		viewAuthPlatform.setOnClickListener(this);
		viewAuthGame.setOnClickListener(this);
		viewSearch.setOnClickListener(this);
		viewExchange.setOnClickListener(this);
		viewCustomer.setOnClickListener(this);
		viewInnerAgent.setOnClickListener(this);
		viewStarFinder.setOnClickListener(this);
		viewNetRed.setOnClickListener(this);
		viewMaster.setOnClickListener(this);
		viewAuthActor.setOnClickListener(this);
		viewOrder.setOnClickListener(this);
		viewService.setOnClickListener(this);

		txtNumDoupiao.setOnClickListener(this);
		txtNumDoujiao.setOnClickListener(this);
		txtNumDoubi.setOnClickListener(this);
		txtNumPopular.setOnClickListener(this);
		viewNumPopular.setOnClickListener(this);

		txtEditInfo.setTypeface(App.getInstance().getIconTypeface());
		// 关闭信息提示
		txtSettingLabel.setVisibility(View.GONE);

		// 版本检测
		LiveApp apkAppVersion = CacheData.getInstance().getApkUpdateInfo();
		if (apkAppVersion != null) {
			int verCode = AppUtils.getVersionCode(App.getInstance());
			int newver = apkAppVersion.getCode();
			// 获取版本号
			if (-1 != verCode && verCode < newver)
				txtSettingLabel.setVisibility(View.VISIBLE);
		}

		// 抖动
		shakeAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.shake_x);

		// 资料
		txtUser.setText("");
		txtId.setText("");
		txtLabelId.setText(CommonUtils.getUserIdLabel() + " : ");
		txtSignature.setText("");

		User user = AppPreferences.getUser();
		if (user != null) {
			// Posted to the front of the queue so the cached profile appears ahead of other
			// pending posts; loadUser later replaces it with server data.
			getHandler().postAtFrontOfQueue(new UserInfoUpdater(user));
		}

		return true;
	}

	@Override
	public void refreshContent() {
		loadUser();
	}

	/**
	 * Holds the chosen rate. run checks the balance and opens the confirm dialog, and doConvert
	 * performs the conversion the user confirms.
	 */
	class MediumChangeTask implements Runnable {

		MediumRate rate = null;

		public MediumChangeTask(MediumRate r) {
			rate = r;
		}

		protected void doConvert(int num, MediumRate rate) {
			// Arguments go as amount, target type, then source type. A non-null result closes the
			// dialog and reloads balances so the labels and mediums reflect the conversion.
			MediumApi.getInstance().changeMedium2(new com.norratec.ResultCallback() {
				@Override
				public void onSuccess(Object o) {
					if (o != null) {
						showToast("");
						if (mediumChangeDialog != null) {
							mediumChangeDialog.dismiss();
							mediumChangeDialog = null;
						}

						loadMediums();

					} else {
						showToast("");
					}

				}

				@Override
				public void onError(Throwable throwable) {
					showToast("");
				}
			}, num, rate.getMediumType(), rate.getFromMediumType());
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			// mediums is filled only by loadMediums, so the exchange cannot continue until a
			// balance list has loaded.
			if (mediums == null) {
				showToast("获取数据出现异常，请稍后重试！");
				return;
			}

			// find out the fromMedium counts
			UserMedium fromMedium = null;
			for (UserMedium m : mediums) {
				if (m.getMediumType() == rate.getFromMediumType()) {
					fromMedium = m;
					break;
				}
			}

			// rate.getFromMedium() acts as the minimum source amount. Example: a balance of 50
			// against a minimum of 100 shows the shortage toast, while 150 opens the dialog with
			// 150 as the available count.
			if (fromMedium == null || fromMedium.getCount() < rate.getFromMedium()) {
				String str = String.format("您的%s数量不足%d，不能进行转换！", CommonUtils.getCoinName(rate.getFromMediumType()),
						rate.getFromMedium());
				showToast(str);
			} else {
				// dismiss the old dialog
				if (mediumChangeDialog != null) {
					mediumChangeDialog.dismiss();
					mediumChangeDialog = null;
				}

				// show dialog with tips
				mediumChangeDialog = new DialogMediumChange(getActivity(), fromMedium.getCount(), rate,
						new DialogMediumChange.ChangeCallback() {

							@Override
							public void onCancel(Dialog dlg) {
								if (mediumChangeDialog != null) {
									mediumChangeDialog.dismiss();
									mediumChangeDialog = null;
								}
							}

							@Override
							public void onConfirm(Dialog dlg, int num) {
								doConvert(num, rate);
							}
						});

				// Touching outside does not close the dialog, but back does (setCancelable(true));
				// confirm hands the chosen amount to doConvert.
				mediumChangeDialog.setCanceledOnTouchOutside(false);
				mediumChangeDialog.setCancelable(true);
				mediumChangeDialog.show();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The user is reloaded from the server each time the fragment starts.
		refreshContent();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Balances are reloaded on each resume, which also refreshes mediums for the exchange
		// flow.
		loadMediums();
	}
}
