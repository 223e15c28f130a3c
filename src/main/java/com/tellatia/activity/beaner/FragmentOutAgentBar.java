/*
 * A bar of action buttons for one agent user. Once the views are bound, the user is read from
 * serialized bytes in the fragment arguments. After that, each throttled click goes to a handler
 * that shows a popup menu or dialog, calls a remote service, or starts another activity. Service
 * callbacks post Runnable tasks to the fragment's handler, and each task first checks that the
 * fragment is still attached. tipsDialog and actorTokenDialog are dismissed and replaced whenever
 * a new one is built, while fansGroupDialog is reused while open; onDestroyView closes all three.
 * onStart reloads the agent's fan state, which sets the subscribe button.
 */
package com.tellatia.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.interactive.UserInviteCode;
import com.tellatia.entity.user.InviteCode;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.ActionPopupWindow;
import com.tellatia.views.dialog.DialogActorTokenAcitivies;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogOutAgentFansGroup;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.util.List;

public class FragmentOutAgentBar extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Given to newInstance by the host and fired only by the refresh button, through
	 * notifyBarAction.
	 */
	public static interface BarActionListener {
		public void onBarAction();
	}
	
	private Unbinder unbinder = null;

	@BindView(R.id.txt_actor_all)
	TextView txtActorAll = null;

	@BindView(R.id.txt_focus)
	TextView txtFocus = null;

	@BindView(R.id.txt_activities)
	TextView txtActivities = null;

	@BindView(R.id.txt_mingwen)
	TextView txtMingwen = null;

	@BindView(R.id.txt_chuzhuang)
	TextView txtChuzhuang = null;

	@BindView(R.id.txt_open_live)
	TextView txtOpenPlatform = null;

	@BindView(R.id.txt_refresh)
	TextView txtRefresh = null;

	BarActionListener barListener = null;
	/**
	 * Set by isPageAllowed from the arguments; several handlers check it and answer with a "still
	 * loading" toast while it is null.
	 */
	User user = null;
	/**
	 * Shared by the plain tip dialogs (subscribe warning, platform prompt, agent info, result
	 * message); each listener nulls it on close so the next one can take its place.
	 */
	DialogCommonTips tipsDialog = null;
	DialogOutAgentFansGroup fansGroupDialog = null;
	DialogActorTokenAcitivies actorTokenDialog = null;

	/**
	 * Fetches the user's invite codes, passing 0 as the last argument unchanged. It then posts
	 * ShowActorTokenTask with the first code, or with null when the list is null or empty, so the
	 * dialog still opens.
	 */
	public void fetchInviteCode() {
		if (null == user) {
			showToast("正在获取爱豆信息，请稍后重试！");
			return;
		}

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(Object obj) {
				List<InviteCode> listCodes = (List<InviteCode>) obj;

				InviteCode code = null;
				if (null != listCodes && listCodes.size() > 0)
					code = listCodes.get(0);

				getHandler().post(new ShowActorTokenTask(code));
			}

			@Override
			public void onError(Throwable e) {
				showToast("网络异常，请稍后重试！");
			}
		};
		ServiceCaller.getInstance().listInviteCode(callback, user.getId(), 0);
	}

	// 显示爱豆菜单
	public void showAgentMenu() {
		// 获取按钮在屏幕上的位置
		int[] pos = new int[2];
		// Screen position of the menu button; the popup is drawn at its left edge and 100dp above
		// its top.
		txtActorAll.getLocationOnScreen(pos);

		ActionPopupWindow.ActionListener listener = new ActionPopupWindow.ActionListener() {

			@Override
			public void onAction(ActionPopupWindow window, ActionPopupWindow.ActionItem actionItem) {
				window.dismiss();

				// These ids match the ActionItems built below: 0 opens agent info and 1 opens the
				// fans group.
				int actionId = actionItem.getId();
				if (0 == actionId) // 爱豆资料
				{
					showAgentInfo();
				} else if (1 == actionId) // 粉丝群
				{
					showFansGroup();
				}
			}
		};
		ActionPopupWindow.ActionItem item1 = new ActionPopupWindow.ActionItem(0, "爱豆资料", null);
		ActionPopupWindow.ActionItem item2 = new ActionPopupWindow.ActionItem(1, "粉丝群", null);
		ActionPopupWindow window = new ActionPopupWindow(getActivity(),
				listener, item1, item2);
		window.setBackgroundDrawable(App.getInstance().getResources()
				.getDrawable(R.color.bg_popup_transparent));
		window.showAtLocation(txtActorAll, Gravity.NO_GRAVITY, pos[0], pos[1]
				- ImageUtils.dpToPx(App.getInstance(), 100.0F));
	}

	public void showChuzhuangNotOpen() {
		showToast("暂未开放！");
	}

	// 订阅爱豆
	public void focusAgent() {
		// UpdateFocusTask sets this tag; before the fans info has loaded it is null, so the click
		// goes on to the checks below.
		Boolean isFollowing = (Boolean) txtFocus.getTag();
		if (null != isFollowing && isFollowing) {
			showToast("您已经订阅！");
			return;
		}

		final UserAgent agent = user.getUserAgent();
		if (null == agent) {
			showToast("暂无爱豆信息！");
			return;
		}

		// An agent with any medium fans (for example 3) goes straight to the living-focus screen.
		// Null or 0 shows a blocking tip instead, whose OK button opens a private chat with the
		// agent.
		Integer mediumFans = agent.getMediumFans();
		if (null != mediumFans && mediumFans > 0) {
			getHandler().post(new OpenLivingFocusTask(agent));
			return;
		}

		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		tipsDialog = new DialogCommonTips(getActivity(), "温馨提示",
				"爱豆的粉豆数量不足。", "暂时无法订阅！");
		tipsDialog.setListener(new DialogCommonTips.TipsListener() {

			@Override
			public void onCancel(Dialog dmg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
			}

			@Override
			public void onOk(Dialog dmg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}

				startPrivateChat(agent.getUid());
			}
		});
		tipsDialog.setCancelButton(true, "关闭");
		tipsDialog.setOkButton(true, "聊一聊");
		// With both outside touch and back disabled, only the two buttons close this tip.
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setCancelable(false);
		tipsDialog.show();
	}

	public void showMingwenNotOpen() {
		showToast("暂未开放！");
	}

	public void openLivePlatform() {
		if (null == user) {
			showToast("正在获取爱豆信息，请稍后重试！");
			return;
		}

		UserAgent userAgent = user.getUserAgent();
		// With no agent data the method returns silently, without a toast.
		if (null == userAgent)
			return;

		// May be null; openLivePlatformApp then does nothing after the user confirms.
		final UserPlatform userPlatform = userAgent.getUserPlatform();

		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "前往直播平台？");
		tipsDialog.setListener(new DialogCommonTips.TipsListener() {

			@Override
			public void onCancel(Dialog dmg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
			}

			@Override
			public void onOk(Dialog dmg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}

				openLivePlatformApp(userPlatform);
			}
		});
		tipsDialog.setCancelButton(true, "取消");
		tipsDialog.setOkButton(true, "确定");
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setCancelable(true);
		tipsDialog.show();
	}

	// 通知刷新
	public void notifyBarAction() {
		// The refresh button's only effect; it does nothing when newInstance was given no
		// listener.
		if (null != barListener)
			barListener.onBarAction();
	}

	/**
	 * 爱豆资料
	 */
	public void showAgentInfo() {
		if (null == user) {
			showToast("正在获取爱豆信息，请稍后重试！");
			return;
		}

		UserAgent userAgent = user.getUserAgent();
		if (null == userAgent)
			return;

		// An unknown game or platform id aborts with a toast before any dialog is built.
		Game game = CommonUtils.getGameById(userAgent.getGameId());
		if (null == game) {
			showToast("游戏信息不存在！");
			return;
		}

		Platform platform = CommonUtils.getPlatformById(Integer.valueOf(userAgent
				.getPlatformId()));
		if (null == platform) {
			showToast("平台信息不存在！");
			return;
		}

		UserPlatform userPlatform = userAgent.getUserPlatform();
		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		String info1 = "爱豆等级：" + userAgent.getLevel();
		String info2 = "主营游戏：" + game.getName();
		String info3 = "直播平台：" + platform.getName();
		String info4 = "平台ID：";
		// Without a platform binding, the ID and nickname lines keep just their labels.
		if (null != userPlatform)
			info4 += userPlatform.getPlatformUserId();

		String info5 = "平台昵称：";
		if (null != userPlatform)
			info5 += userPlatform.getPlatformUserName();

		String info6 = "爱豆简介：" + userAgent.getIntro();

		tipsDialog = new DialogCommonTips(getActivity(), "认证信息", info1, info2,
				info3, info4, info5, info6);
		tipsDialog.setListener(new DialogCommonTips.TipsListener() {

			@Override
			public void onCancel(Dialog dmg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
			}

			@Override
			public void onOk(Dialog dmg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
			}
		});
		// The info dialog shows only the close button.
		tipsDialog.setCancelButton(false, "");
		tipsDialog.setOkButton(true, "关闭");
		tipsDialog.show();
	}

	// 显示粉丝群
	public void showFansGroup() {
		if (null == user) {
			showToast("正在获取爱豆信息，请稍后重试！");
			return;
		}

		UserAgent userAgent = user.getUserAgent();
		if (null == userAgent)
			return;

		// A dialog that is still open is shown again as is. Its close listener nulls the field, so
		// the next call builds a fresh one from the current agent.
		if (null == fansGroupDialog) {
			fansGroupDialog = new DialogOutAgentFansGroup(getActivity(),
					userAgent, new DialogOutAgentFansGroup.DismissListener() {

						@Override
						public void onClose(Dialog dialog) {
							if (null != fansGroupDialog) {
								fansGroupDialog.dismiss();
								fansGroupDialog = null;
							}
						}
					});
		}
		fansGroupDialog.setCanceledOnTouchOutside(false);
		fansGroupDialog.setCancelable(true);
		fansGroupDialog.show();
	}

	// 获取爱豆粉丝信息
	protected void loadAgentFans() {
		// Runs from onStart, after onCreateView has tried to set user. Errors are ignored, so the
		// subscribe button keeps its last state.
		if (null == user)
			return;

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(Object obj) {
				final AgentFans fansInfo = (AgentFans) obj;
				if (null != fansInfo) {
					getHandler().post(new UpdateFocusTask(fansInfo));
				}
			}

			@Override
			public void onError(Throwable e) {

			}
		};

		ServiceCaller.getInstance().getAgentFans(callback, user.getId());
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickThrottle reports as too fast are dropped, so a double tap does not run
		// a handler twice.
		if (ClickThrottle.isFastClick())
			return;

		int viewId = v.getId();
        switch (viewId) {
            case R.id.txt_actor_all:
                showAgentMenu();
                break;
            case R.id.txt_focus:
                focusAgent();
                break;
            case R.id.txt_activities:
                fetchInviteCode();
                break;
            case R.id.txt_mingwen:
                showMingwenNotOpen();
                break;
            case R.id.txt_chuzhuang:
                showChuzhuangNotOpen();
                break;
            case R.id.txt_open_live:
                openLivePlatform();
                break;
            case R.id.txt_refresh:
                notifyBarAction();
                break;
        }
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_out_agent_bar, container, false);
		// The view fields are non-null only after this bind. checkViews returns true here, so
		// isPageAllowed runs, which wires the listeners and reads user.
		unbinder = ButterKnife.bind(this, view);

		if (checkViews(view)) {
			isPageAllowed(FragmentOutAgentBar.class);
		} else {
			showToast("Init UI Error !");
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbind nulls the view fields; every open dialog is then dismissed so none outlives the
		// view.
		unbinder.unbind();

		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		if (null != fansGroupDialog) {
			fansGroupDialog.dismiss();
			fansGroupDialog = null;
		}

		if (null != actorTokenDialog) {
			actorTokenDialog.dismiss();
			actorTokenDialog = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the subscribe button is refreshed each time the fragment becomes
		// visible again.
		loadAgentFans();
	}

	protected void setBarListener(BarActionListener listener) {
		barListener = listener;
	}

	/**
	 * The bundle must carry the serialized User keyed by User's class name. The listener is set on
	 * the instance and is not stored in the arguments.
	 */
	public static FragmentOutAgentBar newInstance(Bundle bundle,
			BarActionListener listener) {
		FragmentOutAgentBar fragment = new FragmentOutAgentBar();
		fragment.setArguments(bundle);
		fragment.setBarListener(listener);
		return fragment;
	}

	/**
	 * Hook for subclasses; this version accepts any view.
	 */
	protected boolean checkViews(View rootView) {
		return true;
	}

	@Override
	protected boolean isPageAllowed(Class pageClazz) {
		super.isPageAllowed(pageClazz);
		txtActorAll.setOnClickListener(this);
		txtFocus.setOnClickListener(this);
		txtActivities.setOnClickListener(this);
		txtMingwen.setOnClickListener(this);
		txtChuzhuang.setOnClickListener(this);
		txtOpenPlatform.setOnClickListener(this);
		txtRefresh.setOnClickListener(this);

		// These three buttons are hidden here, so their handlers cannot be reached through them
		// while they stay GONE.
		txtActivities.setVisibility(View.GONE);
		txtMingwen.setVisibility(View.GONE);
		txtChuzhuang.setVisibility(View.GONE);

		Bundle bundle = getArguments();
		User usr = null;
		// Any failure here, such as a null bundle, missing bytes or bad data, is caught and leaves
		// usr null.
		try {
			byte[] usrBytes = bundle.getByteArray(User.class.getName());
			usr = (User) CommonUtils.deserialize(usrBytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// With no user, the whole host activity is finished, not just this fragment.
		if (null == usr) {
			showToast("参数错误！");
			getActivity().finish();
			return false;
		}

		user = usr;
		return true;
	}

	// 打开直播平台
	protected void openLivePlatformApp(UserPlatform userPlatform) {
		if (null == userPlatform)
			return;

		// 复制ID，打开直播间或启动平台应用
		String platformUserId = userPlatform.getPlatformUserId();
		// The ID is copied first so the user can paste it in the platform either way.
		if (CommonUtils.copyToClipboard(App.getInstance(), "" + platformUserId)) {
			showToast("直播平台ID已复制！");
		}

		// A numeric ID, for example "12345", opens the platform profile URI through ACTION_VIEW. A
		// non-numeric ID parses to the -1 fallback and launches the platform app by its package
		// instead; an ID of exactly -1 takes that branch too.
		if (-1L != StringUtils.toLong(platformUserId, -1L)) {
			Uri uri;
			try {
				uri = CommonUtils.getPlatformProfileUri(
						userPlatform.getPlatformId(), platformUserId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
				// A URI that cannot be built or started shows a delayed hint to install the
				// platform.
				showToastDelayed("请检查是否安装了直播平台！", 1000);
			}
		} else {
			Platform platform = CommonUtils.getPlatformById(Integer.valueOf(userPlatform
					.getPlatformId()));
			if (null != platform) {
				String pkg = platform.getPkg();
				CommonUtils.launchApp(App.getInstance(), pkg, false);
			}
		}
	}

	protected void startPrivateChat(long userId) {
		// The numeric id is sent as the name string to fetchUserByName.
		final String usrId = "" + userId;
		ResultListener callback = new ResultListener() {

			@Override
			public void onResult(boolean success, Object obj) {
				final User user = (User) obj;

				if (success && null != user) {
					getHandler().post(new Runnable() {

						@Override
						public void run() {
							if (!isFragmentAttached())
								return;

							// Without a logged-in user no chat opens. The chat record pairs the
							// login user's id with the fetched user's id, nickname and avatar.
							User loginUser = AppPreferences.getUser();
							if (null == loginUser)
								return;

							table_msg_user tblUser = new table_msg_user(
									"" + loginUser.getId(),
									"" + user.getId(), user.getNickname(),
									user.getAvatar());

							Intent intent = new Intent(App.getInstance(),
									ActivityPrivateMsgIm.class);
							intent.putExtra(table_msg_user.class.getName(),
									CommonUtils.serialize(tblUser));
							startActivity(intent);
						}
					});
				}
			}
		};
		WebServiceFacade.fetchUserByName(usrId, callback);
	}

	/**
	 * Posted by fetchInviteCode. It builds the invite-code dialog, and that dialog's submit sends
	 * the typed code to consumeInviteCode.
	 */
	class ShowActorTokenTask implements Runnable {

		InviteCode code = null;

		public ShowActorTokenTask(InviteCode code) {
			this.code = code;
		}

		protected void showActorTokenDialog(final InviteCode code) {
			if (null == user.getUserAgent()) {
				showToast("暂无爱豆信息！");
				return;
			}

			if (null != actorTokenDialog) {
				actorTokenDialog.dismiss();
				actorTokenDialog = null;
			}

			actorTokenDialog = new DialogActorTokenAcitivies(getActivity(),
					code, new DialogActorTokenAcitivies.CodeDialogListener() {

						@Override
						public void onSubmit(Dialog dmg,
								final String inputCode) {
							// Empty input keeps the dialog open and shows a toast.
							if (StringUtils.isEmpty(inputCode)) {
								showToast("请输入内容！");
								return;
							}

							ResultCallback callback = new ResultCallback() {

								@Override
								public void onSuccess(Object obj) {
									UserInviteCode ref = (UserInviteCode) obj;

									// Any non-null result counts as success: the code dialog is
									// closed and the success tip is shown, both through posted
									// tasks. A null result only shows a failure toast.
									if (null != ref) {
										getHandler().post(new Runnable() {

											@Override
											public void run() {
												if (!isFragmentAttached())
													return;

												if (null != actorTokenDialog) {
													actorTokenDialog.dismiss();
													actorTokenDialog = null;
												}
											}
										});

										getHandler()
												.post(new ShowTipsTask(
														"参加活动成功！请在\"我的\"->\"经纪人\"中关注您的福利情况！"));
									} else {
										showToast("参加活动失败！");
									}
								}

								@Override
								public void onError(Throwable e) {
									showToast("网络异常，请稍后重试！");
								}
							};

							ServiceCaller.getInstance().consumeInviteCode(
									callback, inputCode);
						}

						@Override
						public void onCancel(Dialog dmg) {
							if (null != actorTokenDialog) {
								actorTokenDialog.dismiss();
								actorTokenDialog = null;
							}
						}
					});

			actorTokenDialog.setCanceledOnTouchOutside(false);
			actorTokenDialog.setCancelable(true);
			actorTokenDialog.show();
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			showActorTokenDialog(code);
		}
	}

	/**
	 * Shows a message with a single close button in tipsDialog, replacing any tip that is open.
	 */
	class ShowTipsTask implements Runnable {

		String message = "";

		public ShowTipsTask(String message) {
			this.message = message;
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			if (null != tipsDialog) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}

			tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
			tipsDialog.setListener(new DialogCommonTips.TipsListener() {

				@Override
				public void onCancel(Dialog dmg) {
					if (null != tipsDialog) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dmg) {
					if (null != tipsDialog) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
			});
			tipsDialog.setCancelButton(true, "关闭");
			tipsDialog.setOkButton(false, "");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(true);
			tipsDialog.show();
		}
	}

	/**
	 * Starts ActivityLivingFocus with the agent as an extra keyed by UserAgent's class name.
	 */
	class OpenLivingFocusTask implements Runnable {

		UserAgent userAgent = null;

		public OpenLivingFocusTask(UserAgent userAgent) {
			this.userAgent = userAgent;
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			Intent intent = new Intent(App.getInstance(),
					ActivityLivingFocus.class);
			intent.putExtra(UserAgent.class.getName(), userAgent);
			startActivity(intent);
		}
	}

	/**
	 * Posted by loadAgentFans with non-null fans info.
	 */
	class UpdateFocusTask implements Runnable {

		AgentFans fans = null;

		public UpdateFocusTask(AgentFans fans) {
			this.fans = fans;
		}

		@Override
		public void run() {
			if (!isFragmentAttached())
				return;

			// 状态为2表示已订阅
			boolean following = (2 == fans.getState()) ? true
					: false;

			if (following) {
				txtFocus.setText("已订阅");
				txtFocus.setVisibility(View.GONE);
				txtFocus.setTag(Boolean.TRUE);
			} else {
				txtFocus.setText("订阅有奖");
				txtFocus.setVisibility(View.VISIBLE);
				txtFocus.setTag(Boolean.FALSE);
			}
		}
	}
}
