/*
 * A started Android service that runs a game-session helper for the app. It shows floating overlay
 * windows, sends and receives IM messages, takes screenshots and posts notifications. Most work
 * enters through `handler`: it is handed to ServiceBroadcastReceiver, and each `msg.what` case
 * starts a job, such as launching a game with its config overlay, uploading and sending a chat
 * message, joining or leaving a room, binding a push id or downloading an apk. Each overlay field
 * is built lazily by its show method and nulled by its hide method, so at most one instance of
 * each exists. Case 20 stores the game context (package, id, medium type, discern config, ticket),
 * which enrollment, result submission and ScreenShotController later read. registerReceivers, run
 * from onCreate, sets up the receivers, the screenshot controller and the helper, and doDestroy
 * tears them down again.
 */
package com.tellatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellatia.activity.mine.identify.ActivityIdentificationVerify;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.base.BaseService;
import com.tellatia.base.JsonUtils;
import com.tellatia.base.MessageEventUtils;
import com.tellatia.base.net.FileDownloader;
import com.tellatia.data.database.DbMgr;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.chat.ImEvent;
import com.tellatia.entity.chat.ImMessage;
import com.tellatia.entity.chat.NotifyEvent;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.user.User;
import com.tellatia.helper.PushIdHelper;
import com.tellatia.helper.SerivceHelper;
import com.tellatia.jni.SomeValues;
import com.tellatia.receiver.NotificationBroadcastReceiver;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.Md5Utils;
import com.tellatia.tools.location.LocationUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.util.ImEventCache;
import com.tellatia.views.floatview.FloatCfgView;
import com.tellatia.views.floatview.FloatKaiheiCfgView;
import com.tellatia.views.floatview.FloatKaiheiReward;
import com.tellatia.views.floatview.FloatKaiheiWizard;
import com.tellatia.views.floatview.FloatPicturePreview;
import com.tellatia.views.floatview.FloatResultPreview;
import com.tellatia.views.floatview.FloatScreenShot;
import com.tellatia.views.floatview.FloatWizardView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.mirelor.chat.ImManager;
import com.mirelor.chat.ImMessageCallback;
import com.mirelor.chat.LoginCallback;
import com.mirelor.chat.VoiceCallback;
import com.mirelor.chat.VoiceManager;
import com.norratec.RequestCallback;
import com.norratec.ServiceCaller;
import com.norratec.MediumApi;
import com.norratec.UserConfigManager;
import com.norratec.WebServiceFacade;
import com.alvivan.imsdk.YIMService;

import app.util.FileNames;
import app.util.ImageUtils;
import app.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The `handler` field is built while the service object is constructed, which for an Android
 * service happens on the main thread, so its message switch and the overlay calls it makes run on
 * the main looper.
 */
public class MainService extends BaseService
{
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means no client can bind; the service is reached by being started and
		// through the broadcast actions its receivers listen for.
		Logger.error(MainService.class.getSimpleName(), "onBind");
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Logger.error(MainService.class.getSimpleName(), "onConfigurationChanged");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.error(MainService.class.getSimpleName(), "onCreate");

		// Registering here means the receivers, the screenshot controller and the helper exist
		// before the first onStartCommand; each later call of registerReceivers finds them
		// non-null and does nothing.
		registerReceivers();
	}

	/**
	 * Overlay windows of the game session. A null field means that window was never built or has
	 * been removed by its hide method; a non-null one may still be hidden for a moment by
	 * setKaiheiViewsVisible.
	 */
	FloatCfgView cfgView = null;
	FloatWizardView wizardView = null;
	FloatKaiheiCfgView kaiheiCfgView = null;
	FloatKaiheiReward kaiheiReward = null;
	FloatPicturePreview picturePreview = null;
	FloatResultPreview resultPreview = null;
	FloatKaiheiWizard kaiheiWizard = null;
	FloatScreenShot screenShotView = null;
	/**
	 * Package of the game launched by handler case 20; the close dialog's back button and mode 0
	 * screenshots launch it again.
	 */
	String gamePkgName = "";
	/**
	 * Package launched by handler case 11 for the profile screenshot; mode 1 screenshots bring it
	 * back to the front before capturing.
	 */
	String infoPageGamePkg = "";
	/**
	 * JSON of the last message handed to ImManager by sendMessage or case 21. onMessageSent parses
	 * this string instead of the sent content, so its echo always describes the most recent send.
	 */
	String lastImJson = "";
	/**
	 * Game id used when enrolling (fetchTicketById) and when submitting a result (submitDiscern).
	 */
	int gameId = 0;
	/**
	 * EnrollCallback compares each UserMedium's type against this value to find the ticket count
	 * that decides whether enrollment may go ahead.
	 */
	int mediumType = 0;
	/**
	 * Preview image URL passed to the wizard and picture preview overlays only when they are first
	 * constructed; an overlay already built keeps the URL it was given.
	 */
	String discernPreviewUrl = "";
	/**
	 * Recognition config from case 20, passed unchanged to submitDiscern with the user's result.
	 */
	DiscernConfig discernConfig = null;
	/**
	 * Enrollment ticket of the current session. Non-null means the user is enrolled: case 20 or
	 * EnrollTicketCallback sets it, and a successful submit clears it.
	 */
	UserActivityTicket activityTicket = null;

	@Override
	public void onDestroy()
	{
		Logger.error(MainService.class.getSimpleName(), "onDestroy");

		// doDestroy first empties the handler queue and unregisters the receivers, so no new
		// message can queue an upload after the executor below has been shut down.
		doDestroy();

		if(executor != null)
		{
			// shutdown lets uploads already running finish but rejects new tasks; nulling the
			// field makes case 1 build a fresh pool if the handler is ever reached again.
			executor.shutdown();
			executor = null;
		}

		if(serviceHelper != null)
		{
			// The helper is stopped and dropped so a later registerReceivers call creates and
			// starts a new one.
			serviceHelper.stop();
			serviceHelper = null;
		}

		super.onDestroy();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Logger.error(MainService.class.getSimpleName(), "onLowMemory");
	}

	@Override
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
		Logger.error(MainService.class.getSimpleName(), "onRebind");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(intent != null)
		{
			Logger.error("服务Action", intent.getAction() + "");
		}

		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... voids)
			{
				registerReceivers();

				return null;
			}
		};

		Logger.error(MainService.class.getSimpleName(), "onStartCommand");
		// The return value, and so the restart policy, is whatever BaseService returns.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		super.onTaskRemoved(rootIntent);
		Logger.error(MainService.class.getSimpleName(), "onTaskRemoved");
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		Logger.error(MainService.class.getSimpleName(), "onTrimMemory");
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Logger.error(MainService.class.getSimpleName(), "onUnBind");
		return super.onUnbind(intent);
	}

	NotificationBroadcastReceiver notificationReceiver = null;
	ServiceBroadcastReceiver serviceReceiver = null;
	SerivceHelper serviceHelper = null;

	protected void registerReceivers()
	{
		// Each block below is guarded by a null check, so registerReceivers can be called
		// repeatedly and registers each receiver at most once until doDestroy nulls them.
		if(null == this.serviceReceiver)
		{
			IntentFilter filter = null;

			filter = new IntentFilter();
			filter.addAction("main.user.login");
			filter.addAction("main.user.relogin");
			filter.addAction("main.user.logout");
			filter.addAction("main.kaihei.float");
			filter.addAction("main.kaihei.remove");
			filter.addAction("action.im.msg.send");
			filter.addAction("action.im.notify.send");
			filter.addAction("main.request.screen.shot");
			filter.addAction("main.kaihei.giveup");
			filter.addAction("main.notification.cancel");
			filter.addAction("main.alvivan.talk.preinit");
			filter.addAction("main.alvivan.talk.leave");
			filter.addAction("main.launch.kaihei");
			filter.addAction("action_youmei_im_channel_join");
			filter.addAction("action_youmei_im_channel_exit");
			filter.addAction("action_push_id");
			filter.addAction("action_push_transform");
			filter.addAction("upgrade_silent");
			// The receiver is constructed with `handler`, whose callback below holds the switch
			// over message codes that carries out the service's work.
			this.serviceReceiver = new ServiceBroadcastReceiver(this.handler);
			AppUtils.registerOwnReceiver(this, this.serviceReceiver, filter);
		}

		if(null == this.notificationReceiver)
		{
			// These system broadcasts go to a separate receiver registered with the plain
			// registerReceiver, so it lives only while this service keeps it registered.
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction(Intent.ACTION_BOOT_COMPLETED);
			filter2.addAction(Intent.ACTION_SCREEN_ON);
			filter2.addAction(Intent.ACTION_USER_PRESENT);
			this.notificationReceiver = new NotificationBroadcastReceiver();
			this.registerReceiver(this.notificationReceiver, filter2);
		}

		if(this.screenShotController == null)
		{
			// A single controller is kept for the service's lifetime; its fields hold the
			// projection, display and reader of one capture at a time.
			this.screenShotController = new ScreenShotController();
		}

		if(this.serviceHelper == null)
		{
			// The helper is assigned at once but started 3000 ms later; because the field is
			// already non-null, calls within that delay do not create a second helper.
			this.serviceHelper = new SerivceHelper(this);

			this.getHandler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					serviceHelper.start();
				}
			}, 3000);
		}
	}

	/**
	 * Every path that closes the reward overlay goes through here, so the config overlay, when
	 * present, always gets its overlay countdown restarted afterwards.
	 */
	public void hideRewardViews()
	{
		if(kaiheiReward != null)
		{
			toggleFloatWindow(kaiheiReward, false);
			kaiheiReward = null;
		}

		if(kaiheiCfgView != null)
		{
			kaiheiCfgView.startOverlayCountdown();
		}
	}

	/**
	 * Undoes registerReceivers and removes every overlay; handler case 5 also calls it without
	 * stopping the service.
	 */
	protected void doDestroy()
	{
		Logger.error(MainService.class.getSimpleName(), "doDestroy");

		if(this.handler != null)
		{
			// Passing null removes every pending message and runnable of this handler, so nothing
			// queued earlier runs against overlays that are about to be removed.
			this.handler.removeCallbacksAndMessages(null);
		}

		if(null != this.serviceReceiver)
		{
			this.unregisterReceiver(this.serviceReceiver);
			// Nulling each receiver after unregistering it lets a later registerReceivers register
			// a new one instead of seeing a stale reference.
			this.serviceReceiver = null;
		}

		if(null != this.notificationReceiver)
		{
			this.unregisterReceiver(this.notificationReceiver);
			this.notificationReceiver = null;
		}

		// The IM session ends before the overlays are removed; a later handler case 4 logs in
		// again.
		ImManager.getInstance().logout();

		hideCfgAndWizard();
		hideWizard();
		hideCfgView();
		hideRewardViews();
		hidePicturePreview();
		hideResultPreview();
		hideWizardView();
		// true also removes the notification that was attached to the foreground state.
		stopForeground(true);
	}

	/**
	 * Removes the screenshot overlay; the mode 1 capture path calls this once its screenshot is
	 * saved.
	 */
	public void hideScreenShotView()
	{
		if(screenShotView != null)
		{
			toggleFloatWindow(screenShotView, false);
			screenShotView = null;
		}
	}

	/**
	 * Removing the config overlay also removes the session wizard, since the wizard only
	 * accompanies it.
	 */
	public void hideCfgView()
	{
		if(kaiheiCfgView != null)
		{
			toggleFloatWindow(kaiheiCfgView, false);
			kaiheiCfgView = null;
		}

		hideWizardView();
	}

	public void hideWizardView()
	{
		if(kaiheiWizard != null)
		{
			toggleFloatWindow(kaiheiWizard, false);
			kaiheiWizard = null;
		}
	}

	public void hidePicturePreview()
	{
		if(picturePreview != null)
		{
			toggleFloatWindow(picturePreview, false);
			picturePreview = null;
		}
	}

	public void hideResultPreview()
	{
		if(resultPreview != null)
		{
			toggleFloatWindow(resultPreview, false);
			resultPreview = null;
		}
	}

	/**
	 * Handles the older cfgView / wizardView pair, which is separate from the kaiheiCfgView /
	 * kaiheiWizard pair of the game session.
	 */
	public void hideCfgAndWizard()
	{
		if(cfgView != null)
		{
			toggleFloatWindow(cfgView, false);
			cfgView = null;
		}
		hideWizard();
	}


	public void hideWizard()
	{
		if(wizardView != null)
		{
			toggleFloatWindow(wizardView, false);
			wizardView = null;
		}
	}

	/**
	 * Does nothing once the user has chosen not to see the tips again; onSecondaryClick stores
	 * that choice, so each later call returns at the first check.
	 */
	public void showWizard()
	{
		if(AppPreferences.isNotipsFloatKaiheiWizardView())
		{
			return;
		}

		if(this.kaiheiWizard == null)
		{
			// The listener's two buttons differ only in that the secondary one also saves the
			// no-tips preference before closing.
			this.kaiheiWizard = new FloatKaiheiWizard(this, this.discernPreviewUrl, new FloatKaiheiWizard.WizardListener()
			{
				@Override
				public void onPrimaryClick()
				{
					Logger.error(FloatKaiheiWizard.class.getSimpleName(), "close");
					hideWizardView();
				}

				@Override
				public void onSecondaryClick()
				{
					Logger.error(FloatKaiheiWizard.class.getSimpleName(), "notips");
					AppPreferences.saveNotipsFloatKaiheiWizardView(true);

					hideWizardView();
				}
			});
		}

		toggleFloatWindow(this.kaiheiWizard, true);
	}

	public void showPicturePreview()
	{
		if(this.picturePreview == null)
		{
			this.picturePreview = new FloatPicturePreview(this, this.discernPreviewUrl, new FloatPicturePreview.CloseListener()
			{
				@Override
				public void onClose()
				{
					hidePicturePreview();
				}
			});
		}

		toggleFloatWindow(this.picturePreview, true);
	}

	/**
	 * autoEnroll takes effect only when the view is first built; an existing config overlay keeps
	 * the flag it was created with.
	 */
	public void showKaiheiCfg(boolean autoEnroll)
	{
		if(this.kaiheiCfgView == null)
		{
			this.kaiheiCfgView = new FloatKaiheiCfgView(this, autoEnroll, new KaiheiCfgCallback());
		}

		toggleFloatWindow(this.kaiheiCfgView, true);

		// With a ticket already present the user is enrolled, so the view is switched to its
		// action button rather than the enroll flow.
		if(this.activityTicket != null)
		{
			if(this.kaiheiCfgView != null)
			{
				kaiheiCfgView.showActionButton();
			}
		}

		// The wizard follows the config overlay on every call unless the user has turned its tips
		// off.
		showWizard();
	}

	public void showScreenShotView()
	{
		if(this.screenShotView == null)
		{
			this.screenShotView = new FloatScreenShot(this, new FloatScreenShot.ScreenShotListener()
			{
				@Override
				public void onClose()
				{
					// The dialog is built on the application context because a service has no
					// activity window. Its window type is copied from the overlay's layout params
					// so that it can appear above other apps, the way the overlay itself does.
					AlertDialog.Builder builder = new AlertDialog.Builder(App.getInstance(), R.style.main_AlertDialog)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("温馨提示")
							.setMessage("是否关闭截屏悬浮窗？").setNeutralButton("取消", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}).setPositiveButton("关闭浮窗", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();

									hideScreenShotView();
								}
							});

					final AlertDialog dialog = builder.create();

					dialog.getWindow().setType(screenShotView.getWindowParams().type);

					// Showing is posted to the main looper, so the dialog is shown on the UI
					// thread even if onClose arrives from elsewhere.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							dialog.show();

							try
							{
								// Button lookups happen after show(), since the dialog's buttons
								// exist only once it has been shown; any failure is printed and
								// ignored.
								dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
								dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
							}
							catch(Exception e)
							{e.printStackTrace();}

							try
							{
								// Reflection reaches the private message view inside AlertDialog
								// to recolor it. A missing field on some platform builds is caught
								// and the text just keeps its default color.
								Field AlertField = AlertDialog.class.getDeclaredField("mAlert");
								AlertField.setAccessible(true);
								Object mAlertController = AlertField.get(dialog);
								Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
								mMessage.setAccessible(true);
								TextView mMessageView = (TextView) mMessage.get(mAlertController);
								if(mMessageView != null)
								{
									mMessageView.setTextColor(Color.BLACK); // 内容颜色
								}
							}
							catch(IllegalAccessException e)
							{
								e.printStackTrace();
							}
							catch(NoSuchFieldException e)
							{
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void onScreenShot()
				{
					// Mode 1 is the profile capture: the controller brings infoPageGamePkg to the
					// front and hides this overlay during the shot.
					screenShotController.startScreenShot(1);
				}
			});
		}

		toggleFloatWindow(this.screenShotView, true);
	}

	/**
	 * Connects the config overlay's buttons to the service: the action button opens the reward
	 * overlay, the game button checks tickets and enrolls, and close asks for confirmation.
	 */
	class KaiheiCfgCallback implements FloatKaiheiCfgView.FloatActionListener
	{
		@Override
		public void onActionClicked(int remianTime, int delayTime)
		{
			showKaiheiReward(remianTime, delayTime);
		}

		@Override
		public void onGameClicked(FloatKaiheiCfgView.ResultCallback resultCallback)
		{
			// Enrollment first loads the user's ticket balances; EnrollCallback then decides
			// between enrolling and the shortage dialog.
			MediumApi.getInstance().listAllMedium(new EnrollCallback(resultCallback));
		}

		@Override
		public void onCloseClicked()
		{
			// Read once, when the dialog is built, so the negative button's label and its
			// BackClickListener agree even if the flag changes while the dialog is open.
			boolean gameStart = CacheData.getInstance().isGameStart();
			AlertDialog.Builder builder = new AlertDialog.Builder(App.getInstance(), R.style.main_AlertDialog)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("温馨提示")
					.setMessage("是否关闭悬浮窗？\n再次开启，在开黑界面\"开始游戏\"")
					.setNeutralButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					})
					.setPositiveButton("关闭浮窗", new CloseFloatListener());

			// While the game is running the negative button returns to this app, otherwise it
			// relaunches the game package.
			builder.setNegativeButton(gameStart ? ("返回" + CommonUtils.getAppName()) : "返回游戏", new BackClickListener(gameStart));

			final AlertDialog dialog = builder.create();
			// Takes the overlay's window type so the dialog can show above the game; this requires
			// kaiheiCfgView to be non-null, which holds while its own close button is being
			// handled.
			dialog.getWindow().setType(kaiheiCfgView.getWindowParams().type);

			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.show();

					try
					{
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
						dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
					}
					catch(Exception e)
					{e.printStackTrace();}

					try
					{
						Field AlertField = AlertDialog.class.getDeclaredField("mAlert");
						AlertField.setAccessible(true);
						Object mAlertController = AlertField.get(dialog);
						Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
						mMessage.setAccessible(true);
						TextView mMessageView = (TextView) mMessage.get(mAlertController);
						if(mMessageView != null)
						{
							mMessageView.setTextColor(Color.BLACK); // 内容颜色
						}
					}
					catch(IllegalAccessException e)
					{
						e.printStackTrace();
					}
					catch(NoSuchFieldException e)
					{
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Captures gameStart at dialog creation rather than reading CacheData when clicked.
		 */
		class BackClickListener implements DialogInterface.OnClickListener
		{
			final boolean gameStart;

			BackClickListener(boolean gameStart)
			{
				this.gameStart = gameStart;
			}

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				if(gameStart)
				{
					Intent intent = new Intent(App.getInstance(), MainActivity.class);
					// NEW_TASK is needed to start an activity from a service context; SINGLE_TOP
					// reuses MainActivity if it is already on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				else
				{
					CommonUtils.launchApp(MainService.this, gamePkgName, true);
				}
			}
		}

		/**
		 * Decides enrollment from the ticket list. Only the first UserMedium whose type equals
		 * mediumType counts. For example, with [{type 1, count 0}, {type 2, count 3}] and
		 * mediumType 2 the count is 3 and enrollment starts; with mediumType 1 the count is 0 and
		 * the shortage dialog appears.
		 */
		class EnrollCallback implements RequestCallback
		{
			final FloatKaiheiCfgView.ResultCallback resultCallback;

			EnrollCallback(FloatKaiheiCfgView.ResultCallback resultCallback)
			{
				this.resultCallback = resultCallback;
			}

			@Override
			public void onSuccess(Object object)
			{
				List<UserMedium> mediumList = (List<UserMedium>) object;
				if(mediumList != null)
				{
					UserMedium target = null;
					for(UserMedium data : mediumList)
					{
						if(data.getMediumType() == mediumType)
						{
							target = data;
							break;
						}
					}

					// A missing entry is treated like a zero count, so both lead to the shortage
					// dialog.
					boolean hasMedium = target != null && target.getCount() > 0;
					if(hasMedium)
					{
						sendToastWithDuration("正在报名中...", true);
						WebServiceFacade.fetchTicketById(gameId, new EnrollTicketCallback());
					}
					else
					{
						// The dialog is posted to the handler, not shown from inside this network
						// callback.
						getHandler().post(new TicketShortageDialog());
					}
				}
				else
				{
					sendToastWithDuration("获取豆票信息失败，请稍后重试！", true);
				}
			}

			@Override
			public void onError(Throwable error)
			{
				sendToastWithDuration("获取豆票信息失败，请稍后重试！", true);
			}

			/**
			 * On success it stores the ticket in the outer activityTicket, where submit and retry
			 * read it later, and tells the config view enrollment succeeded. On failure
			 * resultCallback is not called at all.
			 */
			class EnrollTicketCallback implements com.tellatia.tools.ResultCallback
			{
				@Override
				public void onResult(boolean success, Object object)
				{
					if(success && object != null)
					{
						activityTicket = (UserActivityTicket) object;

						resultCallback.onResult(true);

						sendToastWithDuration("报名成功，请在游戏结束后，上传截图领奖", true);
					}
					else
					{
						sendToast("网络异常，请稍后重试！");
					}
				}
			}
		}

		/**
		 * Closes the session overlays (config with its wizard, reward, picture and result
		 * previews); the screenshot overlay is left alone.
		 */
		class CloseFloatListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				hideCfgView();
				hideRewardViews();
				hidePicturePreview();
				hideResultPreview();
			}
		}
	}

	/**
	 * Turns a JSON push payload into a notification. An empty title becomes the app name plus the
	 * word for notice, an empty body becomes a generic unread-message text, and the link travels
	 * in the bundle to NotificationBroadcastReceiver.
	 */
	protected void handlePushMessage(String content)
	{
		try
		{
			Map<String, Object> data = JsonUtils.fromJson(content, Map.class);

			Logger.error("收到通知", "" + content);

			String title = (String) data.get("title");
			String desc = (String) data.get("content");
			String link = (String) data.get("link");
			if(CommonUtils.isEmpty(title))
			{
				title = CommonUtils.getAppName() + "通知";
			}

			if(CommonUtils.isEmpty(desc))
			{
				desc = "您有一条新的未读消息";
			}

			Bundle bundle = new Bundle();
			bundle.putString("link", link);

			// uid -1 makes postNotification derive an id from the clock, so consecutive pushes
			// normally get separate notifications.
			postNotification(-1, title, desc, "notification.click.action.trans.push", false, bundle);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hides or shows the three game overlays together without destroying them; screenshots use
	 * this to get them out of the captured frame.
	 */
	public void setKaiheiViewsVisible(boolean visible, boolean refreshReward)
	{
		toggleFloatWindow(kaiheiCfgView, visible);
		toggleFloatWindow(kaiheiReward, visible);
		toggleFloatWindow(picturePreview, visible);

		// The reward countdown restarts only when the overlays are being shown again and the
		// caller asked for it.
		if(kaiheiReward != null && visible && refreshReward)
		{
			kaiheiReward.startCountdown();
		}
	}

	/**
	 * remainTime and delayTime configure only a newly built overlay; when it already exists the
	 * call simply shows it again along with the picture preview.
	 */
	public void showKaiheiReward(int remainTime, int delayTime)
	{
		if(this.kaiheiReward == null)
		{
			this.kaiheiReward = new FloatKaiheiReward(this, remainTime, delayTime, new FloatKaiheiReward.RewardListener()
			{
				@Override
				public void onSubmit(String result, String extra)
				{
					Logger.error("+++", "onClickCommit m_kaihei_lastUat " + (activityTicket != null));

					// Without a ticket there is nothing to submit, so the config overlay goes back
					// to its game button and the reward overlay closes.
					if(activityTicket == null)
					{
						if(kaiheiCfgView != null)
						{
							kaiheiCfgView.showGameButton();
						}

						hideRewardViews();
					}
					else
					{
						Logger.error("+++", "webKaiheiEnd");

						// The id is copied before the request because activityTicket is cleared
						// once the submission succeeds.
						final String ticketId = activityTicket.getId();
						WebServiceFacade.submitDiscern(gameId, result, ticketId, discernConfig, new com.tellatia.tools.ResultCallback()
						{
							@Override
							public void onResult(boolean success, Object object)
							{
								if(success)
								{
									// Removing the overlay is posted to the handler so it runs on
									// the handler's thread rather than inside the network
									// callback.
									getHandler().post(new Runnable()
									{
										@Override
										public void run()
										{
											hideRewardViews();
										}
									});

									// poll the server until the uploaded screenshot has been recognized
									getHandler().post(new ResultPoller(ticketId));

									// Clearing the ticket means a second submit click takes the
									// no-ticket branch instead of submitting the same ticket
									// again.
									activityTicket = null;
									sendToast("提交成功！");
								}
								else
								{
									sendToast("网络异常，请稍后重试！");
								}
							}
						});
					}
				}

				@Override
				public void onSelectFirst()
				{
					// Both selection buttons take a mode 0 screenshot; the choice between them is
					// not passed on from here.
					screenShotController.startScreenShot(0);
				}

				@Override
				public void onSelectSecond()
				{
					screenShotController.startScreenShot(0);
				}

				@Override
				public void onRetry()
				{
					if(activityTicket != null)
					{
						// Giving up is only possible with a ticket; AbandonRewardTask tells the
						// server and then resets the overlays.
						getHandler().post(new AbandonRewardTask(activityTicket));
					}
				}

				@Override
				public void onClose()
				{
					hideRewardViews();
					hidePicturePreview();
				}
			});
		}

		toggleFloatWindow(this.kaiheiReward, true);

		// The picture preview always accompanies the reward overlay, and the mode 0 screenshot
		// result is shown in it.
		showPicturePreview();
	}

	/**
	 * Does nothing without a logged-in user. Otherwise it initializes ImManager with the app key
	 * and secret and logs in with the user id as text; ImListener is used both as login callback
	 * and as message callback.
	 */
	protected void initAlvivan()
	{
		User user = AppPreferences.getUser();

		if(user != null)
		{
			String imAppKey = SomeValues.getAlvivanAppKey();
			String imAppSecret = SomeValues.getAlvivanAppSecret();
			ImManager.getInstance().init(App.getInstance(), imAppKey, imAppSecret);
			ImManager.getInstance().login(user.getId() + "", new ImListener(), new ImListener());
		}
	}

	/**
	 * Logs out and back in as the current user. It does not call init, so it relies on initAlvivan
	 * having run earlier.
	 */
	protected void reloginAlvivan()
	{
		ImManager.getInstance().logout();

		User user = AppPreferences.getUser();
		if(user != null)
		{
			ImManager.getInstance().login(user.getId() + "", new ImListener(), new ImListener());
		}
	}

	/**
	 * Handles IM login state and incoming traffic and converts events into database rows,
	 * broadcasts and notifications.
	 */
	class ImListener implements LoginCallback, ImMessageCallback
	{
		@Override
		public void onLogoutState(boolean ok)
		{
			Logger.error("alvivan-im", "onLogout " + ok);

			// The public room id comes from client config; joining is skipped when it is empty.
			// The `ok` flag is not checked, so a join is tried after logout as well as after
			// login.
			String roomId = AppPreferences.getClientConfig(ClientConfig.POSITION_ALVIVAN_PUBLIC_ROOM_ID).getValue();
			if(!TextUtils.isEmpty(roomId))
			{
				ImManager.getInstance().joinRoom(roomId);
			}
		}

		@Override
		public void onLoginState(boolean ok)
		{
			Logger.error("alvivan-im", "onLogin " + ok);

			String roomId = AppPreferences.getClientConfig(ClientConfig.POSITION_ALVIVAN_PUBLIC_ROOM_ID).getValue();
			if(!TextUtils.isEmpty(roomId))
			{
				ImManager.getInstance().joinRoom(roomId);
			}
		}

		@Override
		public void onLoginCode(int code)
		{
			Logger.error("alvivan-im", "onReLogin " + code);

			String roomId = AppPreferences.getClientConfig(ClientConfig.POSITION_ALVIVAN_PUBLIC_ROOM_ID).getValue();
			if(!TextUtils.isEmpty(roomId))
			{
				ImManager.getInstance().joinRoom(roomId);
			}
		}

		@Override
		public void onMessageSent(
				boolean success,
				Long message_id,
				Integer error_code,
				Integer mask,
				Boolean report_status,
				Integer true_timestamp,
				Long send_timestamp)
		{
			// The sent message's database row is found by message id and marked with status 1 on
			// success or 4096 on failure.
			String messageId = "" + message_id;
			String status = "" + (success ? 1 : 4096);

			if(DbMgr.instance().updateMsgDataWithStatusByMsgId(messageId, status))
			{
				Logger.error("更新消息", "已经发送成功，消息Id = " + message_id + " ");
			}

			try
			{
				// The echo is rebuilt from lastImJson, the most recently sent payload. Only
				// private and room messages are broadcast, and only room messages get a target id.
				ImMessage obj = JsonUtils.fromJson(lastImJson, ImMessage.class);
				if(obj != null)
				{
					String targetId = "";

					if(ImMessage.TYPE_MY_PRIVATE == obj.getType() || ImMessage.TYPE_ROOM_IM == obj.getType())
					{
						if(ImMessage.TYPE_ROOM_IM == obj.getType())
						{
							ImEvent imEvent = MessageEventUtils.toRoomImEvent(obj);
							targetId = imEvent.getToId();
						}

						Intent intent = new Intent("action.im.msg.recv");
						Bundle bundle = new Bundle();
						bundle.putString("target-id", targetId);
						bundle.putBoolean("is-msg-ok", success);
						// is-self true tells receivers of action.im.msg.recv that this is the
						// user's own message coming back with its send status.
						bundle.putBoolean("is-self", true);
						bundle.putString("message-id", messageId);
						bundle.putString("message-status", status);
						bundle.putSerializable(ImMessage.class.getName(), obj);
						intent.putExtra(Bundle.class.getName(), bundle);
						sendBroadcast(intent);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Time of the last accepted successful room join, used by onRoomJoined to drop repeats
		 * within one second; each ImListener instance has its own value.
		 */
		long lastJoinTime = 0;

		@Override
		public void onMessageReceived(long message_id, long send_timestamp, String sender_id, String content, String media_type, String media_extra)
		{
			// Without a logged-in user nothing is stored or shown, since every database row is
			// keyed by the user's id.
			User user = AppPreferences.getUser();
			if(null == user)
			{
				return;
			}

			try
			{
				ImMessage obj = JsonUtils.fromJson(content, ImMessage.class);
				// Private messages are stored and may notify. Room messages are broadcast and
				// cached per room. Room notifications are broadcast and may notify the user about
				// an auction result.
				if(ImMessage.TYPE_MY_PRIVATE == obj.getType())
				{
					ImEvent imEvent = MessageEventUtils.toPrivateImEvent(obj);
					if(imEvent != null)
					{
						boolean ifCache = true;

						// a home page visit is stored at most once per day for each visitor
						if(imEvent.getSourceFrom() == 3)
						{
							// A visit (source 3) is stored only if the visitor's last stored visit
							// falls on another calendar day. For example, with a visit stored at
							// 09:00 today, a new one at 15:00 formats to the same date and is
							// dropped, while one tomorrow is kept.
							table_msg_data msg = DbMgr.instance().getLastMsgDataByUser(user.getId() + "", imEvent.getUid() + "", imEvent.getSourceFrom());
							if(msg != null)
							{
								// Stored times are in milliseconds, so dividing by 1000 brings
								// them to the seconds that formatTime receives here, matching the
								// current time below.
								String date1 = CommonUtils.formatTime(msg.getTime() / 1000, "yyyy-MM-dd");
								String date2 = CommonUtils.formatTime((System.currentTimeMillis() / 1000), "yyyy-MM-dd");

								if(date1.equals(date2))
								{
									ifCache = false;
								}
							}
						}

						if(ifCache)
						{
							Logger.error("msg-private-recv", "" + imEvent.getMessage());

							table_msg_user ou = new table_msg_user(user.getId() + "", imEvent.getUid() + "", imEvent.getUsername(), imEvent.getUserAvatar());
							DbMgr.instance().addMsgUser(ou);
							// send_timestamp arrives in seconds and is stored in milliseconds, for
							// example 1000 becomes 1000000. Incoming messages are stored with
							// status 256.
							table_msg_data data = new table_msg_data(user.getId() + "", imEvent.getUid() + "",
									(send_timestamp * 1000), false, false, imEvent.getMessage(), imEvent.getSourceFrom(),
									imEvent.getTargetId(), "" + message_id, "" + "256", media_type, media_extra);
							DbMgr.instance().addMsgData(data);

							Intent intent = new Intent("action.im.msg.update");
							intent.putExtra("type", imEvent.getSourceFrom());
							sendBroadcast(intent);

							// Each stored incoming message raises the app's unread badge by
							// exactly one.
							App.getInstance().updateUnreadBadge(1);
						}

						long uid = imEvent.getUid();
						// Direct chat messages (source 2) always reach the chat screen through the
						// broadcast below; the notification before it is optional.
						if(2 == imEvent.getSourceFrom())
						{
							// Notify unless the user turned it off in config 0 and the message is
							// from the user last chatted with within 6000 ms. For example, if uid
							// 42 is the last chat user and that chat was live 2 s ago, there is no
							// notification; from 6 s on, there is one.
							if(!UserConfigManager.getInstance().getBooleanConfig(0) &&
									(!(uid + "").equals(CacheData.getInstance().getLastChatUserid())
											|| (System.currentTimeMillis() - CacheData.getInstance().getLastChatLiveTimeMs()) >= 6000))
							{
								// While the app is live a normal notification is used; otherwise a
								// heads-up one with high priority.
								if(CacheData.getInstance().isAppLive())
								{
									showNotification(uid, String.format("用户【%s】发来一条消息", imEvent.getUsername()), "notification.click.action.main.message");
								}
								else
								{
									showNotificationWithOptions(uid, String.format("用户【%s】发来一条消息", imEvent.getUsername()), "notification.click.action.main.message", true, null);
								}
							}

							Intent intent = new Intent("action.im.msg.recv");
							Bundle bundle = new Bundle();
							bundle.putBoolean("is-msg-ok", true);
							bundle.putBoolean("is-self", false);
							bundle.putString("message-id", "" + message_id);
							bundle.putString("message-status", "" + "256");
							bundle.putSerializable(ImMessage.class.getName(), obj);
							intent.putExtra(Bundle.class.getName(), bundle);
							sendBroadcast(intent);
						}
						else
						{
							// Other sources are throttled by the NOTIFY_MESSAGE_TIME_MS client
							// config, which falls back to 0 (no throttle) when missing or not a
							// number. The time is recorded before the per-source checks, so a
							// notification that is then suppressed still counts.
							if(System.currentTimeMillis() - CacheData.getInstance().getLastMessageNotifyTime() >= CommonUtils.toLong(AppPreferences.getClientConfig(ClientConfig.POSITION_NOTIFY_MESSAGE_TIME_MS).getValue(), 0L))
							{
								CacheData.getInstance().setLastMessageNotifyTime(System.currentTimeMillis());

								// unread covers sources 3, 4 and 5 together; with unread at most 1
								// only the first unread item of that group notifies, and later
								// ones stay quiet until it is read.
								int unread = DbMgr.instance().getOtherMsgUnreadCount(user.getId() + "", 3, 4, 5);
								// Source 4 is a comment on a post, source 5 a like and source 3 a
								// home page visit; each has its own opt-out flag in
								// UserConfigManager (1, 2 and 3).
								if(4 == imEvent.getSourceFrom())
								{
									if(!UserConfigManager.getInstance().getBooleanConfig(1) && unread <= 1)
									{
										showNotification(uid, String.format("用户【%s】在动态给您留言了", imEvent.getUsername()), "notification.click.action.main.message");
									}
								}
								else if(5 == imEvent.getSourceFrom())
								{
									if(!UserConfigManager.getInstance().getBooleanConfig(2) && unread <= 1)
									{
										showNotification(uid, String.format("用户【%s】点赞了您的动态", imEvent.getUsername()), "notification.click.action.main.message");
									}
								}
								else if(3 == imEvent.getSourceFrom())
								{
									if(!UserConfigManager.getInstance().getBooleanConfig(3) && unread <= 1)
									{
										showNotification(uid, String.format("用户【%s】访问了您的主页", imEvent.getUsername()), "notification.click.action.main.message");
									}
								}
							}
						}
					}
				}
				else if(ImMessage.TYPE_ROOM_IM == obj.getType())
				{
					// Room messages carry their room id in toId; that id is the broadcast target
					// and the key under which ImEventCache keeps the event.
					ImEvent imEvent = MessageEventUtils.toRoomImEvent(obj);
					String targetId = imEvent.getToId();

					{
						Intent intent = new Intent("action.im.msg.recv");
						Bundle bundle = new Bundle();
						bundle.putString("target-id", targetId);
						bundle.putBoolean("is-msg-ok", true);
						bundle.putBoolean("is-self", false);
						bundle.putString("message-id", "" + message_id);
						bundle.putString("message-status", "" + "256");
						bundle.putSerializable(ImMessage.class.getName(), obj);
						intent.putExtra(Bundle.class.getName(), bundle);
						sendBroadcast(intent);

						ImEventCache.getInstance().addEvent(targetId, imEvent);

						{
							Intent homeIntent = new Intent("action.im.msg.update");
							// type -1 tells receivers of the update broadcast that a room message,
							// not a private source, changed.
							homeIntent.putExtra("type", -1);
							sendBroadcast(homeIntent);
						}
					}
				}
				else if(ImMessage.TYPE_ROOM_NOTIFY == obj.getType())
				{
					NotifyEvent imEvent = MessageEventUtils.toRoomNotifyEvent(obj);

					if(NotifyEvent.TYPE_NORMAL == imEvent.getType())
					{
						Long.valueOf(imEvent.getLong("uid"));
						String name = MessageEventUtils.getDataValue(imEvent, "name", String.class);
						String lid = MessageEventUtils.getDataValue(imEvent, "id", String.class);
						String msg = MessageEventUtils.getDataValue(imEvent, "content", String.class);
					}
					else
					{
						// Every other room notification is broadcast to all screens; only those
						// whose uid is the current user also produce a notification.
						Intent intent = new Intent("action.im.notify.recv");
						Bundle bundle = new Bundle();
						bundle.putSerializable(NotifyEvent.class.getName(), imEvent);
						intent.putExtra(Bundle.class.getName(), bundle);
						sendBroadcast(intent);

						if(user.getId() == imEvent.getLong("uid"))
						{
							if(NotifyEvent.TYPE_USER_SALE_SUCCESS == imEvent.getType())
							{
								// uid 0 makes postNotification pick a clock-based id, so each
								// auction result gets a notification of its own.
								showNotification(0, String.format("恭喜您，已经成功竞拍到宝贝！"), "notification.click.action.auction.logger");
							}
							else if(NotifyEvent.TYPE_USER_SALE_FAILURE == imEvent.getType())
							{
								// A null action still gives a PendingIntent aimed at
								// NotificationBroadcastReceiver, just without an action string.
								showNotification(0, String.format("很遗憾，您参与竞拍宝贝失败！"), null);
							}
						}
					}
				}
			}
			catch(Exception e)
			{
				// A payload that fails to parse, including a null ImMessage, ends up here and is
				// dropped after printing.
				e.printStackTrace();
			}
		}

		@Override
		public void onRoomJoined(boolean success, String channelId)
		{
			Logger.error("alvivan-im", "join -> " + channelId + " " + success);

			if(!success)
			{
				return;
			}

			// Successful joins within 1000 ms of the last accepted one are ignored. For example,
			// joins at 0 ms and 600 ms produce one broadcast; a join at 1200 ms produces another.
			// Failed joins return earlier and never move the timer.
			if(System.currentTimeMillis() - lastJoinTime < 1000)
			{
				return;
			}

			lastJoinTime = System.currentTimeMillis();

			try
			{
				Intent intent = new Intent("main.alvivan.im.joined");
				intent.putExtra("room-id", channelId);
				MainService.this.sendBroadcast(intent);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onRoomLeft(String channelId)
		{
			Logger.error("alvivan-im", "leave -> " + channelId);
		}

		@Override
		public void onMembersChanged(List<String> joinUsers, List<String> leftUsers)
		{
			// Null lists are counted as 0 so logging cannot throw.
			Logger.error("alvivan-im" + "notifyUserList", String.format("In = %d  Out = %d",
					(joinUsers == null ? 0 : joinUsers.size()),
					(leftUsers == null ? 0 : leftUsers.size())));
		}
	}

	/**
	 * Created lazily by handler case 1 with four threads, so up to four outgoing messages can
	 * compress and upload at once; onDestroy shuts it down.
	 */
	ExecutorService executor = null;

	/**
	 * Sends one outgoing chat message on an executor thread, so image compression and upload stay
	 * off the main thread. sendTime identifies the database row to update once the message is
	 * sent.
	 */
	class MediaUploadTask implements Runnable
	{
		ImEvent event = null;
		long sendTime = 0;

		public MediaUploadTask(long sendTime, ImEvent event)
		{
			this.sendTime = sendTime;
			this.event = event;
		}

		@Override
		public void run()
		{
			String mediaType = event.getMediaType();
			String mediaExtra = event.getMessage();

			// For images the message field holds a local file path. When that file does not exist
			// nothing is uploaded or sent, and no toast is shown.
			if("image".equals(mediaType))
			{
				File file = new File(mediaExtra);
				if(file.exists())
				{
					uploadLocalImage(file.getAbsolutePath());
				}
			}
			else
			{
				// Every non-image message is sent with its text as it is.
				sendMessage(mediaExtra);
			}
		}

		protected void uploadLocalImage(String path)
		{
			User user = AppPreferences.getUser();

			// The md5 is taken from the original file before any recompression, so the media key
			// request identifies the source image rather than the temporary jpeg.
			String md5 = Md5Utils.md5File(new File(path));
			String lowerPath = path.toLowerCase();

			// images are recompressed to a temporary jpeg before upload
			if(lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".bmp"))
			{
				String dir = CommonUtils.getDiskCacheDir(App.getInstance());
				// lowerPath is switched to the new temporary file, so the upload below uses it and
				// its suffix becomes jpg. System.nanoTime keeps concurrent tasks from writing the
				// same name.
				lowerPath = String.format("%s/%s%d.jpg", dir, "~temp_compress_", System.nanoTime());
				Bitmap bitmap = CommonUtils.decodeSampledBitmap(path);
				if(bitmap == null)
				{
					sendToast("处理图片失败！");
					return;
				}

				// The bitmap is decoded sampled, then written at jpeg quality 90; a decode or
				// write failure shows a toast and stops this message.
				boolean success = BitmapUtils.saveJpeg(bitmap, lowerPath, 90);
				if(!success)
				{
					sendToast("处理图片失败！");
					return;
				}

				ImageUtils.recycleBitmap(bitmap);
				File oldFile = new File(path);
				File newFile = new File(lowerPath);

				// Logs the size ratio only. For example, 2,000,000 bytes becoming 500,000 logs
				// "(25.0%) 2000000 -> 500000".
				int oldLen = (int) oldFile.length();
				int newLen = (int) newFile.length();
				Logger.warn("compress", String.format("(%.1f%%) %d -> %d", (100.0f * newLen / oldLen), oldLen, newLen));
			}

			String suffix = FileNames.getFileExtension(lowerPath);
			String uploadPath = lowerPath;
			// The server returns the storage key and upload token; a null key or an error is only
			// logged, and nothing is sent.
			ServiceCaller.getInstance().getMediaKey(new RequestCallback()
			{
				@Override
				public void onSuccess(Object result)
				{
					MediaKey key = (MediaKey) result;
					if(key != null)
					{
						uploadToCloud(uploadPath, key);
					}
					else
					{
						Logger.error("准备上传图片", "失败");
					}
				}

				@Override
				public void onError(Throwable error)
				{
					Logger.error("准备上传图片", "错误 -> " + error);
				}
			}, suffix, user.getId() + "", md5);
		}

		protected void uploadToCloud(String path, MediaKey key)
		{
			handler.obtainMessage(6, 0, 0).sendToTarget();
			// Uploads the file under the server's key and token; the empty progress handler means
			// no progress is shown.
			App.getInstance().getUploadManager().put(new File(path), key.getKey(), key.getCdnToken(),
					new UpCompletionHandler()
					{
						@Override
						public void complete(String s, ResponseInfo responseInfo1, JSONObject jsonObject)
						{
							// each image's compressed copy has its own name, so it goes once uploaded
							if(new File(path).getName().startsWith("~temp_compress_"))
							{
								// The temporary copy is deleted whether or not the upload
								// succeeded, so failed sends leave no compressed files behind.
								new File(path).delete();
							}
							if(responseInfo1.isOK())
							{
								// The URL of the uploaded image is built from the key's host and
								// the stored key, and it becomes the chat message content.
								String url = String.format("http://%s/%s", key.getHost(), s);
								sendImageUrl(url);
							}
							else
							{
								Logger.error("上传图片", "失败 -> " + responseInfo1);
								sendToast("发送图片失败！");
							}
						}
					},
					new UploadOptions(null, null, false, new UpProgressHandler()
					{
						@Override
						public void progress(String s, double v)
						{

						}
					}, null));
		}

		protected void sendImageUrl(String url)
		{
			sendMessage(url);
		}

		/**
		 * Replaces the event's message with the final content (text or image URL) and wraps the
		 * event JSON as the content of an ImMessage, so the payload is JSON inside JSON.
		 */
		protected void sendMessage(String content)
		{
			event.setMessage(content);

			String targetId = event.getToId();
			int type = event.getSourceFrom();
			String mtype = event.getMediaType();
			String extra = event.getMediaExtra();

			// Null media fields become empty strings before being passed to sendCustom.
			if(mtype == null)
			{
				mtype = "";
			}

			if(extra == null)
			{
				extra = "";
			}

			ImMessage obj = new ImMessage();
			// Source 6 marks a room message; every other source is sent as a private message.
			obj.setType(6 == type ? ImMessage.TYPE_ROOM_IM : ImMessage.TYPE_MY_PRIVATE);
			obj.setContent(JsonUtils.toJsonString(event));

			String imContent = JsonUtils.toJsonString(obj);
			if(6 == type)
			{
				// Room messages go out as plain text to the room id and get no database update
				// here.
				ImManager.getInstance().sendText(targetId, lastImJson = imContent, true);
			}
			else
			{
				YIMService.MessageSendStatus status = ImManager.getInstance().sendCustom(targetId, lastImJson = imContent, (6 == type), mtype, extra);
				if(status != null)
				{
					// The row inserted for this message is found by its send time and given the
					// real message id and final content, so onMessageSent, which looks rows up by
					// message id, can then set its status.
					if(DbMgr.instance().updateMsgDataWidthMsgIdDataByTime("" + status.getMessageId(), content, sendTime))
					{
						Logger.error("更新消息", "通过发送时间，更新消息url和ID = " + status.getMessageId());
					}
				}
			}
		}
	}

	/**
	 * Message switch run on the main thread. Each case starts one job, and arg1, arg2 and obj
	 * carry that case's arguments.
	 */
	Handler handler = new Handler(
			new Handler.Callback()
			{
				@Override
				public boolean handleMessage(Message msg)
				{
					switch(msg.what)
					{
						case 1:
						{
							// Case 1 queues an outgoing chat message. The Bundle carries the
							// recipient, the sender's table_msg_user, the text or local media
							// path, the source, the media fields and the send time, which later
							// locates the database row.
							Bundle args = (Bundle) msg.obj;
							String toId = args.getString("user-id");
							args.getString("user-name");
							args.getString("avatar");
							table_msg_user msgUser = (table_msg_user) args.getSerializable(table_msg_user.class.getName());
							String value = args.getString("value");
							int sourceFrom = args.getInt("type");
							String targetId = args.getString("target-id");
							String role = args.getString("user-role");
							String mediaType = args.getString("media-type");
							String mediaExtra = args.getString("media-extra");
							long sendTime = args.getLong("sys-time");
							// The sender id is parsed from the stored user row; a non-numeric id
							// throws here on the main thread.
							long uid = Long.valueOf(msgUser.getUserid());
							String username = msgUser.getUsername();
							String avatar = msgUser.getUserimg();

							ImManager.getInstance().identity(value);

							ImEvent event = new ImEvent();
							event.setSourceFrom(sourceFrom);
							event.setTargetId(targetId);
							event.setUid(uid);
							event.setUsername(username);
							event.setUserAvatar(avatar);
							event.setMessage(value);
							event.setToId(toId);
							event.setRole(role);
							event.setMediaType(mediaType);
							event.setMediaExtra(mediaExtra);

							if(executor == null)
							{
								// The pool is created on first use; four threads bound how many
								// messages are processed at once, and extra tasks wait in its
								// queue.
								executor = Executors.newFixedThreadPool(4);
							}

							executor.execute(new MediaUploadTask(sendTime, event));
						}
						break;

						case 4:
							initAlvivan();
							break;

						case 5:
							doDestroy();
							break;

						case 9:
						{
							// arg1 == 1 means show and arg2 == 1 means restart the reward
							// countdown; any other value means false.
							boolean visible = msg.arg1 == 1;
							boolean refreshReward = msg.arg2 == 1;
							setKaiheiViewsVisible(visible, refreshReward);
						}
						break;

						case 10:
						{
							// The result preview stays only when obj is Boolean.TRUE; null or
							// false removes it along with the other session overlays.
							Boolean keepResult = (Boolean) msg.obj;
							hideCfgView();
							hideRewardViews();
							hidePicturePreview();
							hideWizardView();

							if(keepResult == null || !keepResult)
							{
								hideResultPreview();
							}
						}
						break;

						case 11:
						{
							// The game is launched first so the screenshot overlay is drawn above
							// it on the profile page the toast points to.
							String gamePkg = (String) msg.obj;
							infoPageGamePkg = gamePkg;
							CommonUtils.launchApp(MainService.this, infoPageGamePkg, true);

							sendToast("请在游戏的个人信息界面，点击悬浮窗上的按钮截屏");
							showScreenShotView();
						}
						break;

						case 13:
						{
							UserActivityTicket ticket = (UserActivityTicket) msg.obj;
							getHandler().post(new AbandonRewardTask(ticket));
						}
						break;

						case 14:
						{
							try
							{
								((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						break;

						case 15:
						{
							// Voice uses the same app key and secret as IM; TalkListener
							// broadcasts the init result.
							String talkAppKey = SomeValues.getAlvivanAppKey();
							String talkAppSecret = SomeValues.getAlvivanAppSecret();
							VoiceManager.getInstance().init(App.getInstance(), talkAppKey, talkAppSecret, "", new TalkListener());
						}
						break;

						case 19:
						{
							String roomId = (String) msg.obj;
							try
							{
								// Leaving the IM room also leaves every voice channel, which makes
								// TalkListener.onChannelLeft uninit the voice engine.
								ImManager.getInstance().leaveRoom(roomId);
								VoiceManager.getInstance().leaveAllChannels();
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						break;

						case 20:
						{
							// Case 20 starts a game session. Without both a Game and a
							// DiscernConfig the message is ignored and the stored session fields
							// keep their old values.
							Intent intent = (Intent) msg.obj;
							Game game = (Game) intent.getSerializableExtra(Game.class.getName());
							DiscernConfig config = (DiscernConfig) intent.getSerializableExtra(DiscernConfig.class.getName());
							UserActivityTicket ticket = (UserActivityTicket) intent.getSerializableExtra(UserActivityTicket.class.getName());
							boolean autoEnroll = intent.getBooleanExtra("is-auto-baoming", false);

							if(game != null && config != null)
							{
								gamePkgName = game.getPkgName();
								gameId = game.getId();
								mediumType = game.getMediumType();
								discernPreviewUrl = game.getDiscernPreViewUrl();
								discernConfig = config;
								// The ticket may be null; that means not enrolled yet, and it
								// decides the config view's mode below.
								activityTicket = ticket;

								Logger.error("+++", "launch-kaihei m_kaihei_lastUat " + (activityTicket != null));

								CommonUtils.launchApp(MainService.this, gamePkgName, true);

								// An existing ticket turns auto-enroll off. For example, ticket
								// present and is-auto-baoming true gives enroll false; no ticket
								// and true gives true.
								final boolean enroll = activityTicket != null ? false : autoEnroll;
								// The config overlay appears 500 ms after the game launch, so the
								// game is in front when the overlay is drawn.
								getHandler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										showKaiheiCfg(enroll);
									}
								}, 500);
							}
						}
						break;

						case 21:
						{
							Bundle args = (Bundle) msg.obj;
							String roomId = args.getString("room-id");
							int type = args.getInt("type");

							NotifyEvent event = new NotifyEvent();
							event.setRoomId(roomId);
							event.setType(type);
							event.setData(null);

							ImMessage imMessage = new ImMessage();
							imMessage.setType(ImMessage.TYPE_ROOM_NOTIFY);
							imMessage.setContent(JsonUtils.toJsonString(event));

							String imContent = JsonUtils.toJsonString(imMessage);
							// A room notification with no data is sent as a room text message; the
							// payload is kept in lastImJson like a chat message.
							ImManager.getInstance().sendText(roomId, lastImJson = imContent, true);
						}
						break;

						case 26:
							ImManager.getInstance().joinRoom((String) msg.obj);
							break;

						case 27:
							ImManager.getInstance().leaveRoom((String) msg.obj);
							break;

						case 29:
						{
							String pushId = (String) msg.obj;
							Logger.error("pushId", "" + pushId);
							// The push id is handed to PushIdHelper with 3000L as its second
							// argument.
							PushIdHelper.getInstance().bindPushId(pushId, 3000L);
						}
						break;

						case 30:
							handlePushMessage((String) msg.obj);
							break;

						case 32:
							reloginAlvivan();
							break;

						case 35:
						{
							LiveApp liveApp = (LiveApp) msg.obj;
							// The download starts 8000 ms later; ApkDownloader then skips it if a
							// download is already reporting progress.
							getHandler().postDelayed(new ApkDownloader(liveApp), 8000);
						}
						break;

						default:
							break;
					}

					// Returning false lets Handler.handleMessage run as well, which does nothing
					// for a plain Handler.
					return false;
				}
			}
	);

	/**
	 * Runnable for the case where the ticket count is zero or missing. The positive button opens
	 * MainActivity with the extra "main.goto.task"; the neutral one only dismisses.
	 */
	class TicketShortageDialog implements Runnable
	{
		@Override
		public void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(App.getInstance(), R.style.main_AlertDialog)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("温馨提示")
					.setMessage("您的豆票不足，请先去任务获取豆票！")
					.setNeutralButton("放弃", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					})
					.setPositiveButton("前往", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();

							Intent intent = new Intent(App.getInstance(), MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("ation", "main.goto.task");
							App.getInstance().startActivity(intent);
						}
					});

			final AlertDialog dialog = builder.create();

			// The window type is copied only when the config overlay still exists.
			if(kaiheiCfgView != null)
			{
				dialog.getWindow().setType(kaiheiCfgView.getWindowParams().type);
			}

			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.show();

					try
					{
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
						dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
					}
					catch(Exception e)
					{e.printStackTrace();}

					try
					{
						Field AlertField = AlertDialog.class.getDeclaredField("mAlert");
						AlertField.setAccessible(true);
						Object mAlertController = AlertField.get(dialog);
						Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
						mMessage.setAccessible(true);
						TextView mMessageView = (TextView) mMessage.get(mAlertController);
						if(mMessageView != null)
						{
							mMessageView.setTextColor(Color.BLACK); // 内容颜色
						}
					}
					catch(IllegalAccessException e)
					{
						e.printStackTrace();
					}
					catch(NoSuchFieldException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Gives up a reward. With a null ticket the reward overlay is just removed; otherwise the
	 * server is called with the ticket id and the overlays are reset only when it succeeds.
	 */
	class AbandonRewardTask implements Runnable
	{
		UserActivityTicket ticket = null;

		public AbandonRewardTask(UserActivityTicket ticket)
		{
			this.ticket = ticket;
		}

		@Override
		public void run()
		{
			if(this.ticket == null)
			{
				hideRewardViews();
				return;
			}

			WebServiceFacade.fetchActivityByCode(this.ticket.getId(), new com.tellatia.tools.ResultCallback()
			{
				@Override
				public void onResult(boolean success, Object object)
				{
					if(success)
					{
						getHandler().post(new Runnable()
						{
							@Override
							public void run()
							{
								if(kaiheiCfgView != null)
								{
									// On success the config overlay returns to its game button and
									// the reward and picture overlays close, together, on the
									// handler's thread.
									kaiheiCfgView.showGameButton();
								}

								hideRewardViews();
								hidePicturePreview();
							}
						});

						sendToast("放弃领奖成功！");
					}
					else
					{
						sendToast("网络异常，请稍后重试！");
					}
				}
			});
		}
	}

	/**
	 * Takes one screenshot through MediaProjection. The VirtualDisplay and ImageReader are created
	 * for each capture and released after the first frame; the projection is created from the
	 * consent data cached in CacheData.
	 */
	@SuppressLint("NewApi")
	class ScreenShotController
	{
		private MediaProjection mediaProjection;
		private VirtualDisplay virtualDisplay;
		private ImageReader imageReader;
		// 0: game result screenshot, 1: profile screenshot for identity verification
		int mode = 0;

		/**
		 * Release and stop null their fields, so the next capture builds new ones and a second
		 * call is harmless.
		 */
		private void releaseVirtualDisplay()
		{
			if(this.virtualDisplay != null)
			{
				this.virtualDisplay.release();
				this.virtualDisplay = null;
			}
		}

		private void stopMediaProjection()
		{
			if(this.mediaProjection != null)
			{
				this.mediaProjection.stop();
				this.mediaProjection = null;
			}
		}

		private void startScreenShot(int mode)
		{
			Logger.error("+++", "startScreenShot - " + mode);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// The mode is stored on the controller and SaveImageTask reads it later, so a new
				// capture started before the save finishes changes how the older result is
				// handled.
				this.mode = mode;

				int delay = 0;
				// Mode 0 relaunches the game and hides the session overlays; mode 1 relaunches the
				// profile game and hides the screenshot overlay. Both wait 2000 ms so the game is
				// in front and the overlays are gone before the frame is taken.
				if(this.mode == 0)
				{
					CommonUtils.launchApp(MainService.this, gamePkgName, true);
					setKaiheiViewsVisible(false, false);

					delay = 2000;
				}
				else if(1 == this.mode)
				{
					CommonUtils.launchApp(MainService.this, infoPageGamePkg, true);
					toggleFloatWindow(screenShotView, false);

					delay = 2000;
				}

				// Any other mode value starts capturing at once without launching an app.
				getHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						setupImageReader();
					}
				}, delay);
			}
			else
			{
				// MediaProjection exists only from Android 5.0 (API 21), so older systems just get
				// a toast.
				sendToast("当前系统不支持截屏API\n请先升级到Android5.0");
			}
		}

		private class SaveImageTask extends AsyncTask<Void, Void, String>
		{
			Bitmap bitmap = null;

			/**
			 * Pixels are copied in the constructor, synchronously, because the caller closes the
			 * Image right after execute() returns.
			 */
			public SaveImageTask(Image image)
			{
				Logger.error("+++", "保存图片 begin");
				final int width = image.getWidth();
				final int height = image.getHeight();
				final Image.Plane[] planes = image.getPlanes();
				final ByteBuffer buffer = planes[0].getBuffer();
				final int pixelStride = planes[0].getPixelStride();
				final int rowStride = planes[0].getRowStride();
				// Rows may be padded past the visible width. For example, width 1080, pixelStride
				// 4 and rowStride 4352 give padding 32 bytes, a bitmap 1088 wide, then a crop to
				// 1080.
				final int rowPadding = rowStride - pixelStride * width;
				this.bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
				this.bitmap.copyPixelsFromBuffer(buffer);
				if(this.bitmap.getWidth() != width)
				{
					Bitmap cropped = Bitmap.createBitmap(this.bitmap, 0, 0, width, height);
					ImageUtils.recycleBitmap(this.bitmap);
					this.bitmap = cropped;
				}
				Logger.error("+++", String.format("保存图片 end : %d x %d", image.getWidth(), image.getHeight()));
			}

			@Override
			protected String doInBackground(Void... avoid)
			{
				if(this.bitmap != null)
				{
					String dir = CommonUtils.getDiskCacheDir(App.getInstance());
					// Every capture overwrites the same ~screen.jpg in the cache directory.
					String path = String.format("%s/%s.%s", dir, "~screen", "jpg");

					// Frames of at most 1280x720 (921,600 pixels) are saved at quality 100 and
					// larger ones at 90; a 2400x1080 frame is 2,592,000 pixels and gets 90.
					int q = (this.bitmap.getWidth() * this.bitmap.getHeight()) <= 1280 * 720 ? 100 : 90;
					boolean success = BitmapUtils.saveJpeg(this.bitmap, path, q);
					ImageUtils.recycleBitmap(this.bitmap);
					this.bitmap = null;

					if(success)
					{
						Logger.error("+++", "保存图片成功 " + path);
					}

					// An empty string marks failure; onPostExecute tests for it with isEmpty.
					return success ? path : "";
				}

				return "";
			}

			@Override
			protected void onPostExecute(String path)
			{
				super.onPostExecute(path);

				if(mode == 0)
				{
					// Mode 0 brings the game overlays back before anything else, so they return
					// even if saving failed.
					getMainService().setKaiheiViewsVisible(true, false);

					if(CommonUtils.isEmpty(path))
					{
						sendToast("截屏失败！");
					}

					// The preview and the reward upload receive the path 500 ms later, once the
					// overlays are visible again; on failure they receive the empty path.
					getHandler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if(picturePreview != null)
							{
								picturePreview.showPicture(path);
							}
							if(kaiheiReward != null)
							{
								kaiheiReward.uploadImage(path);
							}
						}
					}, 500);
				}
				else if(1 == mode)
				{
					MainService maninService = getMainService();
					// The overlay is shown again and then removed at once; the profile capture
					// ends the screenshot overlay's life.
					maninService.toggleFloatWindow(screenShotView, true);

					hideScreenShotView();

					if(CommonUtils.isEmpty(path))
					{
						sendToast("截屏失败！");
					}
					else
					{
						sendToast("截屏成功");
					}

					// The result broadcast always goes out with the path, empty on failure, and
					// the identity verification screen opens either way.
					Intent intent = new Intent();
					intent.setAction("main.result.screen.shot");
					intent.putExtra("key", path);
					sendBroadcast(intent);

					{
						Intent intent2 = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent2);
					}
				}
			}
		}

		final MainService getMainService()
		{
			return MainService.this;
		}

		@SuppressLint("NewApi")
		private boolean setupImageReader()
		{
			try
			{
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// getRealMetrics includes the system bars, so the reader matches the full physical
				// screen.
				windowManager.getDefaultDisplay().getRealMetrics(metrics);
				int dpi = metrics.densityDpi;
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;
				// always capture in landscape orientation
				if(width < height)
				{
					// Width and height are swapped so width is the longer side; for example
					// 1080x2400 becomes 2400x1080.
					int tmp = width;
					width = height;
					height = tmp;
				}

				Logger.error("截屏缓存尺寸", String.format("%dx%d", width, height));
				// RGBA_8888 matches the ARGB_8888 bitmap SaveImageTask copies into; two buffers
				// let the display write one frame while another is held.
				imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
				// With a null handler the callback runs on the looper of the thread that called
				// setupImageReader, here the handler thread that ran the delayed runnable.
				imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener()
				{
					@Override
					public void onImageAvailable(ImageReader imageReader)
					{
						Image image = imageReader.acquireLatestImage();
						Logger.error("截屏", "处理图片");
						if(image != null)
						{
							try
							{
								SaveImageTask saveImageTask = new SaveImageTask(image);
								saveImageTask.execute();
							}
							catch(Exception e)
							{
								e.printStackTrace();
								sendToast("截屏失败！");
								Logger.error("截屏", "失败");
								setKaiheiViewsVisible(true, false);
							}

							image.close();
						}

						// After the first frame the reader, the display and the projection are all
						// torn down, so each setupImageReader call yields one screenshot.
						imageReader.close();

						releaseVirtualDisplay();
						stopMediaProjection();
					}
				}, null);

				if(null == mediaProjection)
				{
					// The projection is rebuilt from the stored consent Intent with RESULT_OK;
					// without stored data getMediaProjection fails and the catch below restores
					// the overlays.
					Intent data = CacheData.getInstance().getMediaProjectionData();
					mediaProjection = ((MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, data);
					// From Android 14 a capture needs a registered callback before its virtual display.
					mediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
				}

				// AUTO_MIRROR makes the virtual display show the default display's content and
				// render it into the reader's surface.
				virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
						width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
						imageReader.getSurface(), null, null);

				return true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				sendToast("截屏失败！");
				// On failure the overlays hidden for this mode are shown again so the user is not
				// left without them.
				if(mode == 0)
				{
					setKaiheiViewsVisible(true, false);
				}
				else if(1 == mode)
				{
					toggleFloatWindow(screenShotView, true);
				}
			}

			return false;
		}
	}

	ScreenShotController screenShotController = null;

	/**
	 * Passes voice engine events on as broadcasts. Leaving a channel uninitializes the engine, so
	 * handler case 15 must run again before the next voice use.
	 */
	class TalkListener implements VoiceCallback
	{
		@Override
		public void onStateChanged(boolean success)
		{
			Logger.error("onInit", String.format("%s", success + ""));
			Intent intent = new Intent("main.alvivan.talk.inited");
			intent.putExtra("value", success);
			MainService.this.sendBroadcast(intent);
		}

		@Override
		public void onChannelJoined(boolean success, String channelId)
		{
			Logger.error("onJoin", String.format("%s %s", success + "", channelId));
			Intent intent = new Intent("main.alvivan.talk.joined");
			intent.putExtra("value", success);
			MainService.this.sendBroadcast(intent);
		}

		@Override
		public void onChannelLeft(String channelId)
		{
			Logger.error("onLeave", String.format("%s", CommonUtils.isEmpty(channelId) ? "null" : channelId));
			VoiceManager.getInstance().uninit();
		}

		@Override
		public void onVoiceMembersChanged(List<String> joinUsers, List<String> leftUsers)
		{
			Logger.error("notifyUserList-talk", String.format("In = %d  Out = %d",
					(joinUsers == null ? 0 : joinUsers.size()),
					(leftUsers == null ? 0 : leftUsers.size())));
		}
	}

	/**
	 * Polls the ticket state once per second after a submit and stops at a reward result or when
	 * the retries run out. For example, with maxRetry 3 there are runs with 2, 1 and 0 left, and
	 * the fourth run reaches -1 and shows the error result unless a reward arrived.
	 */
	class ResultPoller implements Runnable
	{
		/**
		 * The retry limit comes from client config position 8 and falls back to 0, in which case
		 * the first run ends straight away with the error result and sends no request.
		 */
		final int maxRetry = CommonUtils.toInt(AppPreferences.getClientConfig(8).getValue(), 0);
		int retryLeft = -1;
		boolean finished = false;
		/**
		 * requesting is true while no request is pending, so a slow response never leads to a
		 * second concurrent request; ticks that find it false only count down.
		 */
		boolean requesting = true;
		boolean firstRun = true;
		String ticketId = "";

		public ResultPoller(String ticketId)
		{
			this.retryLeft = this.maxRetry;
			this.ticketId = ticketId;
		}

		@Override
		public void run()
		{
			if(this.firstRun)
			{
				this.firstRun = false;
				Logger.error("+++", "检查OCR识别结果");

				// The result overlay and the config view's waiting state are shown once, with the
				// full retry count.
				showResultPreview(this.retryLeft);

				if(kaiheiCfgView != null)
				{
					kaiheiCfgView.showWaitingReward(this.retryLeft);
				}
			}

			// Once a reward result arrives the callback sets retryLeft to -1 and finished to true,
			// so the next run stops without showing the error.
			if(--this.retryLeft < 0)
			{
				if(!this.finished)
				{
					Logger.error("+++", "显示异常的领奖结果");

					UserActivityTicket errTicket = new UserActivityTicket();
					errTicket.setGameResult(0);
					errTicket.setDiscernResult("游戏结果解析异常！");

					if(resultPreview != null)
					{
						resultPreview.showResult(errTicket);
					}

					if(kaiheiCfgView != null)
					{
						kaiheiCfgView.showGameButton();
					}
				}

				return;
			}

			if(this.requesting)
			{
				this.requesting = false;

				// The poll uses the ticket id saved when this poller was created, since the
				// service's activityTicket is already null by then.
				WebServiceFacade.fetchTicketByCode(this.ticketId, new com.tellatia.tools.ResultCallback()
				{
					@Override
					public void onResult(boolean success, Object object)
					{
						if(success && object != null)
						{
							UserActivityTicket gameTicket = (UserActivityTicket) object;

							if(UserActivityTicket.STATE_REWARD == gameTicket.getState())
							{
								retryLeft = -1;
								finished = true;

								// hasResult maps gameResult 1 to true and 2 to false, other values
								// or null to null; it is only logged.
								Boolean hasResult = null;
								Integer gameResult = gameTicket.getGameResult();
								if(gameResult != null)
								{
									if(1 == gameResult)
									{
										hasResult = true;
									}
									else if(2 == gameResult)
									{
										hasResult = false;
									}
								}

								if(kaiheiCfgView != null)
								{
									kaiheiCfgView.showGameButton();
								}
								if(resultPreview != null)
								{
									resultPreview.showResult(gameTicket);
								}

								Logger.error("+++", "有结果=" + hasResult);
							}
							else
							{
								Logger.error("+++", "无结果");
							}
						}

						// Cleared after every response, success or not, so the next tick may send
						// a new request.
						requesting = true;
					}
				});
			}

			// Reposts itself every 1000 ms until one of the returns above stops it.
			getHandler().postDelayed(this, 1000);
		}
	}

	public void showResultPreview(int retryLeft)
	{
		if(this.resultPreview == null)
		{
			// retryLeft is only passed to a newly built overlay; one that already exists keeps its
			// old count.
			this.resultPreview = new FloatResultPreview(this, retryLeft, new FloatResultPreview.ResultListener()
			{
				@Override
				public void onClose()
				{
					hideResultPreview();
				}

				@Override
				public void onFeedback()
				{
					hideResultPreview();

					Intent intent = new Intent(App.getInstance(), MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("ation", "main.goto.view");
					// Opens MainActivity at the shop page by passing its route in the "key" extra.
					intent.putExtra("key", "adj://fragment/shop");
					startActivity(intent);
				}

				@Override
				public void onViewImage(String url)
				{
					// Opening the image for posting is rate-limited by the BLOG_PUBLISH_TIME_MS
					// client config (0, no limit, if missing); the time is recorded before the
					// screen opens, so the limit applies even if nothing gets posted.
					long freq = CommonUtils.toLong(AppPreferences.getClientConfig(ClientConfig.POSITION_BLOG_PUBLISH_TIME_MS).getValue(), 0L);
					if(System.currentTimeMillis() - CacheData.getInstance().getLastBlogPubTime() < freq)
					{
						sendToast("请休息一会儿再发布，您说话太快了！");

						return;
					}

					CacheData.getInstance().setLastBlogPubTime(System.currentTimeMillis());

					LocationUtils.LocationInfo info = CacheData.getInstance().getGpsData();
					if(info != null)
					{
						String address = info.address;
						double latitude = info.latitude;
						double longitude = info.longitude;
					}

					List<String> list = new ArrayList<>();
					list.add(url);

					Intent intent = new Intent(App.getInstance(), ActivityImages.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The single result image URL goes to ActivityImages as a one-item list.
					intent.putStringArrayListExtra("list", (ArrayList<String>) list);
					startActivity(intent);
				}
			});
		}

		toggleFloatWindow(this.resultPreview, true);
	}

	protected void showNotification(long uid, String content, String action)
	{
		this.showNotificationWithOptions(uid, content, action, false, null);
	}

	protected void showNotificationWithOptions(long uid, String content, String action, boolean heads, Bundle bundle)
	{
		postNotification(uid, null, content, action, heads, bundle);
	}

	/**
	 * Posts one notification that, when tapped, broadcasts `action` and `bundle` to
	 * NotificationBroadcastReceiver. A null or empty content posts nothing, and HTML in the
	 * content is reduced to plain text.
	 */
	protected void postNotification(long uid, String title, String content, String action, boolean heads, Bundle bundle)
	{
		if(CommonUtils.isEmpty(content))
		{
			return;
		}

		content = Html.fromHtml("" + content).toString();

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Build link intent
		Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
		intent.setAction(action);
		intent.putExtra(Bundle.class.getName(), bundle);

		// Ids of zero or below are replaced by the current milliseconds modulo 1,000,000; for
		// example 98,765,432 ms gives 765432.
		if(uid <= 0)
		{
			uid = System.currentTimeMillis() % 1000000;
		}

		// The same uid is both the PendingIntent request code and the notification id, so a second
		// notification with the same uid replaces the first and, through FLAG_UPDATE_CURRENT, its
		// extras too.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) uid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String channelId = "" + App.getInstance().getPackageName();
		String channelName = "" + CommonUtils.getAppName();
		NotificationCompat.Builder builder = null;
		// The high-importance channel is created only for heads-up notifications on Android O and
		// later; every branch builds on the package-name channel id.
		if(heads)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				NotificationChannel mChannel = new NotificationChannel(
						channelId,
						channelName,
						NotificationManager.IMPORTANCE_HIGH);

				manager.createNotificationChannel(mChannel);

				builder = new NotificationCompat.Builder(MainService.this, channelId);
			}
			else
			{
				builder = new NotificationCompat.Builder(MainService.this, channelId);
			}
		}
		else
		{
			builder = new NotificationCompat.Builder(MainService.this, channelId);
		}

		// A missing title falls back to the app name plus the notice word.
		builder.setContentTitle(CommonUtils.isEmpty(title) ? (CommonUtils.getAppName() + "通知") : title)
				.setContentText(content)
				.setSmallIcon(App.getInstance().getApplicationInfo().icon)
				.setOngoing(false)
				.setContentIntent(pendingIntent)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true);

		if(heads)
		{
			builder.setTicker(CommonUtils.getAppName()).setPriority(Notification.PRIORITY_HIGH);
		}

		Notification notification = builder.build();
		// FLAG_NO_CLEAR keeps the notification when the user clears all; tapping it still removes
		// it through auto-cancel.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		manager.notify((int) uid, notification);
	}

	// set while an apk download is in progress
	boolean apkDownloading = false;

	/**
	 * Downloads an apk named after the md5 of its URL into the app's external Downloads folder and
	 * opens the file once the download succeeds; the same URL always maps to the same file.
	 */
	class ApkDownloader implements Runnable
	{
		LiveApp liveApp = null;

		public ApkDownloader(LiveApp liveApp)
		{
			this.liveApp = liveApp;
		}

		@Override
		public void run()
		{
			// The flag is set only by onProgress, so a download is skipped here only once an
			// earlier one has reported progress and not yet finished or failed.
			if(apkDownloading)
			{
				return;
			}

			final String downloadUrl = liveApp.getUrl();
			if(!CommonUtils.isEmpty(downloadUrl))
			{
				File cache = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				String name = String.format("%s/%s%s", cache, Md5Utils.md5Text(downloadUrl), ".apk");
				File apkPath = new File(name);

				FileDownloader.getInstance().download(App.getInstance(), downloadUrl, apkPath.getPath(), new FileDownloader.DownloadListener()
				{
					@Override
					public void onProgress(int progress)
					{
						Logger.error("apk", "下载中 " + progress);
						apkDownloading = true;
					}

					@Override
					public void onSuccess()
					{
						Logger.error("apk", "下载成功");
						apkDownloading = false;
						// The finished file is handed to CommonUtils.openFile and the flag is
						// cleared first, so the next queued download can run.
						CommonUtils.openFile(new File(apkPath.getAbsolutePath()), App.getInstance());
					}

					@Override
					public void onFailure()
					{
						Logger.error("apk", "下载失败");
						apkDownloading = false;
					}
				});
			}
		}
	}
}
