/*
 * Runs app startup. On start it checks three runtime permissions, syncs the client config, loads
 * the latest app version, and then shows a blocking upgrade dialog, broadcasts a silent upgrade,
 * or reads the stored serve state. A normal or absent serve state starts a short countdown that
 * posts a LoginTask. That task logs in with a saved token or by uploading device info, and reports
 * to handler5 as message 25 (token), 24 (open login screen) or 23 (exit). A received token is
 * saved, the main service started and the user fetched, then the user is sent to the welcome or
 * main screen. All tips dialogs share the tipsDialog field, and onDestroy clears handler5 and both
 * dialogs.
 */
package com.tellatia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import com.tellatia.base.BaseActivity;
import com.tellatia.base.JsonUtils;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.app.ServeState;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.helper.AppHelper;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ArrayUtils;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogApkUpgrade;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ClientConfigWebService;
import com.norratec.UserConfigManager;
import com.norratec.WebServiceFacade;
import com.zennora.live.manager.ServiceModule;

import java.io.File;
import java.util.List;

public class SplashActivity extends BaseActivity {

	View splashView = null;
	ImageView logoView = null;
	TextView textView = null;
	/**
	 * While true, onKeyDown swallows the back key. Only checkServeState clears it, when the server
	 * reports a non-normal state, so the user can leave the notice screen.
	 */
	boolean backKeyBlocked = true;
	/**
	 * Ticks left before countdownRunnable posts the login. checkServeState sets it to 1. First
	 * run: 1 becomes 0, not below zero, so it reposts after 1000 ms. Second run: 0 becomes -1, so
	 * login starts about one second after the first run.
	 */
	int countdown = 0;
	/**
	 * Holds the system UI flags returned by applyFullScreen and is passed as the first argument to
	 * every DialogCommonTips.
	 */
	int dialogTheme = 0;

	
	/**
	 * One slot shared by all four tips runnables. Each dismisses whatever is stored here before
	 * creating its own, so at most one tips dialog is tracked at a time.
	 */
	DialogCommonTips tipsDialog = null;
	/**
	 * Built on the first ShowUpgradeDialog run and reused by later runs.
	 */
	DialogApkUpgrade upgradeDialog = null;
	
	/**
	 * Filled by isPageAllowed during onCreate and sent by loginByDevice. thirdPartyLogin collects
	 * its own copy instead.
	 */
	Device device = null;

	/**
	 * Finishes the activity and then ends the whole process. Reached through message 23 from the
	 * retry dialog's cancel button.
	 */
	protected void exitApp(){

		finish();
		System.exit(0);
	}
	
	/**
	 * Start of the network chain. It is called after permissions are granted, from the permission
	 * result, and again when the user confirms a forced-tips retry. UI steps from the callbacks
	 * are posted to getHandler() rather than run inline.
	 */
	protected void checkServer(){

		CommonUtils.isWifiAvailable(this);
		Logger.error("", "");
		ClientConfigWebService.getInstance().syncClientConfig(new ResultCallback() {

			@Override
			public void onResult(boolean isOK, Object data) {		
				
				Logger.error("", ""+isOK);
				if (isOK) {
					Logger.error("", "");
					
					AppHelper.loadLiveApp(AppUtils.getVersionCode(App.getInstance()), new ResultCallback() {
						
						@Override
						public void onResult(boolean isOK, Object data) {
							
							LiveApp app = (LiveApp)data;
							if (isOK && app != null ) {
								Logger.error("", "");
								int versionCode = AppUtils.getVersionCode(App.getInstance());

								// A server code above the installed one means an upgrade exists.
								// Example: installed 40, server 41, notice type 2 gives a silent
								// broadcast followed by checkServeState. With notice type 1 the
								// blocking dialog is shown and the chain stops there.
								if (app.getCode() > versionCode) {
									
									if (1 == app.getNoticeType()) {
										Logger.error("", "");
										getHandler().post( new ShowUpgradeDialog(app) );
									}else {
										Logger.error("", "");
										getHandler().post( new SilentUpgradeBroadcast(app) );
										checkServeState();
									}
								}else {
									Logger.error("", "");
									checkServeState();
								}						
							}else {
								Logger.error("", "");
								// no app info: the same retry as a failed config sync
								getHandler().post(new ShowForcedTips(new ResultCallback() {

									@Override
									public void onResult(boolean isOK, Object data) {

										if (isOK) {
											checkServer();
										}
									}
								}));
							}				
						}
					});					
				}
				else {
					
					Logger.error("", "");
					// A failed config sync shows the forced dialog. OK restarts checkServer from
					// the top, and cancel exits the process.
					getHandler().post(new ShowForcedTips(new ResultCallback() {
						
						@Override
						public void onResult(boolean isOK, Object data) {
							
							if (isOK) {
								checkServer();
							}
						}
					}));
					
				}	
			}
		});
	}
	
	
	/**
	 * Shows a two-button dialog that cannot be dismissed any other way. OK clears the dialog and
	 * reports true to the callback. Cancel finishes and exits, so the callback never gets false.
	 */
	class ShowForcedTips implements Runnable{
		
		ResultCallback callback = null;

		public ShowForcedTips(ResultCallback callback){
			this.callback = callback;
			
		}

		@Override
		public void run() {

			// Runs later from a handler queue, so it does nothing if the activity is no longer
			// attached.
			if (!isActivityAttached())	return;
			// Drops any earlier tips dialog so only the newest one is shown and tracked.
			if (tipsDialog!=null) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			
			tipsDialog = new DialogCommonTips(dialogTheme, getActivity(), "", "");
			tipsDialog.setListener(new DialogCommonTips.TipsListener() {	
				@Override
				public void onOk(Dialog dialog) {
					
					if (tipsDialog!=null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					if (callback != null) {
						callback.onResult(true, null);
					}
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					
					if (tipsDialog!=null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					finish();
					System.exit(0);
				}
			});
			tipsDialog.setCancelButton(true, "");
			tipsDialog.setOkButton(true, "");
			// Touch outside and the back key are both disabled, so one of the two buttons must be
			// chosen.
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(false);
			tipsDialog.show();
		}
		
	}
	
	
	/**
	 * Receives login outcomes: 24 opens the login screen, 25 passes the token to onTokenReceived,
	 * and 23 exits. It is bound to the looper of the thread that constructs the activity.
	 */
	Handler handler5 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 24:
				List<AccountBinder> binders = (List<AccountBinder>)msg.obj;
				openLoginIfNeeded(binders);
				break;
				
			case 25:
				TokenFeed feed = (TokenFeed)msg.obj;
				onTokenReceived(feed);
				break;
				
			case 23:
				exitApp();
				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which is not
			// overridden here.
			return false;
		}
		
	});
	
	
	/**
	 * Decrements first and then tests. It reposts itself every second until the count drops below
	 * zero, then posts a LoginTask that replies to handler5.
	 */
	Runnable countdownRunnable = new Runnable() {
		
		@Override
		public void run() {

			Logger.error("", ""+countdown);

			if (--countdown < 0) {
				getHandler().post(new LoginTask(getActivity(), handler5));
			}else {
				getHandler().postDelayed(countdownRunnable, 1000);
			}
		}
	};

	/**
	 * Puts a server notice, parsed as HTML, into the info TextView.
	 */
	class NoticeTask implements Runnable{
		
		String text = "";
		public NoticeTask(String notice){
			this.text = notice;
		}

		@Override
		public void run() {

			if (!isActivityAttached())	return;
			textView.setText(Html.fromHtml("" + text));
		}
	}
	
	/**
	 * Fetches the current user. On success it saves the user, loads user configs, downloads the
	 * avatar, broadcasts "main.user.login", and navigates once the activity is still attached. On
	 * failure it shows ShowExitOrReloginTips, whose OK button calls this method again.
	 */
	protected void loadUserInfo(){
		
		WebServiceFacade.fetchCurrentUser(new ResultCallback() {
			
			@Override
			public void onResult(boolean isOK, Object data) {

				final User user = (User) data;
				if (isOK && user != null) {
					
					// Saving runs on its own thread, and the navigation below does not wait for it
					// to finish.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							AppPreferences.saveUser(user);	
						}
					}).start();
				
					
					UserConfigManager.getInstance().loadConfigs();

                    App.getInstance().downloadLogo(user.getAvatar());
                    sendBroadcast((new Intent("main.user.login")));
					getHandler().post( new Runnable() {
						
						@Override
						public void run() {

							if (!isActivityAttached())	return;
							navigateAfterLogin(user);
						}
					});
				}
				else {				
					
					Logger.error("", "");
					getHandler().post( new ShowExitOrReloginTips() );
				}
			}
		});
	}	
	
	/**
	 * Chooses the login path by whether a token is stored. Both paths report through messages or
	 * posts to the handler given here.
	 */
	public class LoginTask implements Runnable{

		Handler handler = null;		
		
		public LoginTask(final Context ctx, Handler handler){

			this.handler = handler;			
		}
		
		
		@Override
		public void run() {
			
			final String token = AppPreferences.getToken();
			if (!StringUtils.isEmpty(token)) {				
				
				loginWithToken(token);
			}else {
				
				loginByDevice();
			}
		}
		
		/**
		 * Calls logoutSession with the stored token, then reloadToken. A returned feed becomes
		 * message 25. A failure or empty feed posts ShowRetryTips on the same handler.
		 */
		protected void loginWithToken(final String token){
			
			WebServiceFacade.logoutSession(token);

			WebServiceFacade.reloadToken(new ResultCallback() {
				
				@Override
				public void onResult(boolean isOK, Object data) {

					TokenFeed feed = (TokenFeed)data;
					if (isOK && feed != null) {

						handler.obtainMessage(25, feed).sendToTarget();
					}else {
						Logger.error("", "");

						handler.post(new ShowRetryTips());
					}
				}
			}); 
		}
		
		/**
		 * Uploads the collected device. A token in the reply becomes message 25. Any failure or
		 * empty reply becomes message 24 with no binders, which opens the login screen.
		 */
		protected void loginByDevice(){
			
			WebServiceFacade.uploadDevice(device, new ResultCallback() {
				
				@Override
				public void onResult(boolean isOK, Object data) {
					
					TokenFeed feed = (TokenFeed)data;
					if (isOK && feed != null){

						handler.obtainMessage(25, feed).sendToTarget();

					}else {
						
						Message msg = handler.obtainMessage(24, null);
						msg.sendToTarget();
					}
				}
			});
		}
		
		/**
		 * Returns the enclosing SplashActivity instance.
		 */
		final SplashActivity getOuterActivity() {
			
			return SplashActivity.this;
		}
	}
	
	

	//check server for state
	protected void checkServeState() {
		
		// Reads the serve-state entry saved by the config sync and parses it as JSON. Any
		// exception while reading or parsing leaves ss null.
		ServeState ss = null;
		try {

			String serState = AppPreferences.getClientConfig(ClientConfig.POSITION_SERVE_STATE).getValue();
			ss = JsonUtils.fromJson(serState, ServeState.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An absent state is treated like a normal one: a countdown of 1 starts login after about
		// one second.
		if (ss == null) {
			
			countdown = 1;
			getHandler().postDelayed(countdownRunnable, 0);
			
		}else {
			
			if (ss.getState() == ServeState.STATE_NORMAL) {
				
				countdown = 1;
				getHandler().postDelayed(countdownRunnable, 0);
			}else {
				
				// A non-normal state shows its info text and unblocks the back key. Login is never
				// started, so the app stays on this screen.
				getHandler().post(new NoticeTask(ss.getInfo()));
				backKeyBlocked = false;
			}
		}
				
	}
	
	
	//thirdparty login

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the login screen opened by openLoginIfNeeded. A ready TokenFeed extra
		// goes straight to message 25. Otherwise the bundle's code, open id and mode drive
		// thirdPartyLogin. Any result other than OK finishes the splash.
		switch (requestCode) {
		case 0:
			if (RESULT_OK == resultCode) {
				
				Bundle bundle = data.getBundleExtra(Bundle.class.getName());
				// With no bundle, all three values are empty, so thirdPartyLogin matches neither
				// mode and sends nothing.
				final String code = bundle == null ? "" : bundle.getString("login_code");				
				final String openId = bundle == null ? "" : bundle.getString("open_id");
				final String type = bundle == null ? "" : bundle.getString("login_mode");				
				
				final TokenFeed feed = (TokenFeed)data.getSerializableExtra(TokenFeed.class.getName());
				
				if (feed != null) {
					
					handler5.obtainMessage(25, feed).sendToTarget();
				}else {					
					
					thirdPartyLogin(type, code, openId);//WECHAT or QQ
				}
				
			}else {				
			
				this.finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sets a window with no title and full-screen flags, then looks up the views. Only when all
	 * three views are found does isPageAllowed collect the device and prepare the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);            
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		if (initViews()) {
			isPageAllowed(SplashActivity.class);
		}
	}

	/**
	 * Removes every pending handler5 message and runnable so no login step fires after
	 * destruction, then dismisses both dialogs.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if (handler5!=null) {
			
			handler5.removeCallbacksAndMessages(null);
		}
		
		if (tipsDialog!=null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		
		if (upgradeDialog!=null) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While backKeyBlocked is true, back is consumed and nothing else happens.
		if (backKeyBlocked && keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}

	/**
	 * Request code 1 matches checkPermissions. PERMISSION_GRANTED is 0, so an all-zero result
	 * array continues with checkServer. Otherwise a dialog offers the app settings screen or
	 * finishes the splash.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			if(ArrayUtils.isAllZero(grantResults)){

				checkServer();				
			}
			else{

				new AlertDialog.Builder(this)
				.setMessage("\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b58\u50a8\u7a7a\u95f4/\u76f8\u673a/\u5b9a\u4f4d\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u529f\u80fd\uff01")
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Opens the system details page for this package, started with request
						// code 1.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(),null);
						intent.setData(uri);
						startActivityForResult(intent, 1);
					}
				})
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						SplashActivity.this.finish();
					}
				})
				.create()
				.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs each time the activity becomes visible. Returning from the settings screen therefore
	 * reruns the permission check and, if everything is granted, the whole startup chain.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		checkPermissions(new ResultCallback() {
			
			@Override
			public void onResult(boolean isOK, Object data) {
				
				if (isOK) {

					checkServer();					
				}
			}
		});
	}
	

	/**
	 * Reports true only when camera, storage and coarse location are all granted. Otherwise it
	 * requests all three with code 1 and reports false at once, so progress continues in
	 * onRequestPermissionsResult.
	 */
	protected void checkPermissions(ResultCallback callback) {

		int p1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);//CAMERA
		int p2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//WRITE_EXTERNAL_STORAGE
		int p3 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);//location

		if (p1 == PackageManager.PERMISSION_GRANTED
				&& p2 == PackageManager.PERMISSION_GRANTED
				&& p3 == PackageManager.PERMISSION_GRANTED) {
			
			if (callback!=null)
			callback.onResult(true, null);

		}
		else {

			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			if (callback!=null)
			callback.onResult(false, null);
		}
	}

	/**
	 * Below API 19 it sets full screen and hidden navigation but returns only the full-screen
	 * flag. From 19 up it adds immersive sticky and returns all three flags combined. The value
	 * becomes dialogTheme.
	 */
	@SuppressLint("NewApi")
	public int applyFullScreen(Activity activity) {
		
		int version = Build.VERSION.SDK_INT;

		if (version < 19) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (version >= 19) {
			View decorView = activity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
			
			return uiOptions;
		}
		return View.SYSTEM_UI_FLAG_FULLSCREEN;
	}


	
	/**
	 * Returns false as soon as any of the three views is missing, which skips isPageAllowed in
	 * onCreate.
	 */
	protected boolean initViews(){

		dialogTheme = applyFullScreen(this);
		splashView = findViewById(R.id.splash_bg);
		if (splashView == null)		return false;
		
		logoView = (ImageView)findViewById(R.id.iv_logo);		
		if (logoView==null)		return false;
		
		textView = (TextView)findViewById(R.id.tv_info);
		if (textView == null)	return false;

		
		
		return true;
	}
	
	
	
	
	/**
	 * Calls super and ignores its result. It then collects device info, clears the info text,
	 * shows the background, hides the logo, and returns true.
	 */
	@Override
	protected boolean isPageAllowed(Class page) {

		super.isPageAllowed(page);

		device = DeviceInfo.collect(this);
		
		textView.setText("");
		
		splashView.setVisibility(View.VISIBLE);
		logoView.setVisibility(View.GONE);
		
		return true;
	}

	//login


	public void navigateAfterLogin(User user) {

		Intent intent = null;
		if (!AppPreferences.isWellcomeShow()) {
			
			
			intent = new Intent(App.getInstance(), WellcomeActivity.class);
			intent.putExtra("target-id", user.getInviteCode());
			startActivity(intent);
		
		}else {
			
			intent = new Intent(App.getInstance(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}

		finish();
	}

	/**
	 * The token is saved before the main service starts and before loadUserInfo runs. The retry
	 * dialogs also read the saved token to decide whether to show their middle button.
	 */
	protected void onTokenReceived(TokenFeed feed){
		
		WebServiceFacade.logoutSession(feed.getToken());
		AppPreferences.saveToken(feed.getToken());

		App.getInstance().startMainService();
		loadUserInfo();

		//service
		ServiceModule.getInstance().init();
	}

	/**
	 * Shown when a token reload fails. OK runs a fresh LoginTask, and cancel sends message 23 to
	 * exit.
	 */
	class ShowRetryTips implements Runnable{

		@Override
		public void run() {
			if (!isActivityAttached())	return;

			if (tipsDialog != null) {
				
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			
			tipsDialog = new DialogCommonTips(dialogTheme, getActivity(), "", "");
			tipsDialog.setListener(new DialogCommonTips.TipsListener() {
				
				@Override
				public void onOk(Dialog dialog) {

					dialog.dismiss();
					handler5.post(new LoginTask(getActivity(), handler5));
				}
				
				@Override
				public void onCancel(Dialog dialog) {

					dialog.dismiss();
					handler5.obtainMessage(23).sendToTarget();
				}
			});
			

			// The middle button is added only while a token is stored, since clearing one is
			// meaningful only then.
			if (!StringUtils.isEmpty(AppPreferences.getToken())) {
				
				tipsDialog.setMiddleListener(new DialogCommonTips.TipsMiddleListener() {
					
					@Override
					public void onMiddleClick(Dialog dialog) {
						dialog.dismiss();
						
						// With the token cleared, the next LoginTask finds it empty and takes
						// loginByDevice.
						AppPreferences.saveToken("");
						AppPreferences.saveUser(null);
						
						handler5.post(new LoginTask(getActivity(), handler5));
					}
				});
				
				tipsDialog.setMiddleButton(true, "");
			}
			
			tipsDialog.setCancelButton(true, "");
			tipsDialog.setOkButton(true, "");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(false);
			tipsDialog.show();
		}
		
	}

	/**
	 * Shown when fetching the user fails. OK retries loadUserInfo and cancel exits. With a stored
	 * token, the middle button clears the token and user and logs in by device.
	 */
	class ShowExitOrReloginTips implements Runnable{

		@Override
		public void run() {
			if (!isActivityAttached())	return;
			if (tipsDialog!=null) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			
			tipsDialog = new DialogCommonTips(dialogTheme, getActivity(), "", "");
			tipsDialog.setListener(new DialogCommonTips.TipsListener() {	
				@Override
				public void onOk(Dialog dialog) {
					
					if (tipsDialog!=null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					loadUserInfo();
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					
					if (tipsDialog!=null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					finish();
					System.exit(0);
				}
			});
			if (!StringUtils.isEmpty(AppPreferences.getToken())) {
				
				tipsDialog.setMiddleListener(new DialogCommonTips.TipsMiddleListener() {
					
					@Override
					public void onMiddleClick(Dialog dialog) {
						dialog.dismiss();
						
						AppPreferences.saveToken("");
						AppPreferences.saveUser(null);
						
						handler5.post(new LoginTask(getActivity(), handler5));
					}
				});
				
				tipsDialog.setMiddleButton(true, "");
			}
			
			tipsDialog.setCancelButton(true, "");
			tipsDialog.setOkButton(true, "");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(false);
			tipsDialog.show();
		}
		
	}

	/**
	 * Shown when third-party login fails. OK reopens the login screen unless it is already active,
	 * and cancel exits. The middle button behaves as in the other retry dialogs.
	 */
	class ShowLoginRequiredTips implements Runnable{

		@Override
		public void run() {
			if (!isActivityAttached())	return;
			if (tipsDialog!=null) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			
			tipsDialog = new DialogCommonTips(dialogTheme, getActivity(), "", "");
			tipsDialog.setListener(new DialogCommonTips.TipsListener() {	
				@Override
				public void onOk(Dialog dialog) {
					
					if (tipsDialog!=null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					openLoginIfNeeded(null);
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					
					if (tipsDialog!=null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					finish();
					System.exit(0);
				}
			});
			if (!StringUtils.isEmpty(AppPreferences.getToken())) {
				
				tipsDialog.setMiddleListener(new DialogCommonTips.TipsMiddleListener() {
					
					@Override
					public void onMiddleClick(Dialog dialog) {
						dialog.dismiss();
						
						AppPreferences.saveToken("");
						AppPreferences.saveUser(null);
						
						handler5.post(new LoginTask(getActivity(), handler5));
					}
				});
				
				tipsDialog.setMiddleButton(true, "");
			}
			
			tipsDialog.setCancelButton(true, "");
			tipsDialog.setOkButton(true, "");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(false);
			tipsDialog.show();
		}
		
	}
	
	/**
	 * The LoginActivity.isActive check keeps a second login screen from stacking. The result
	 * returns to onActivityResult as request code 0.
	 */
	protected void openLoginIfNeeded(List<AccountBinder> binders) {

		if (!LoginActivity.isActive()) {
			
			Intent intent = new Intent(App.getInstance(), LoginActivity.class);
			intent.putExtra("is-need-fullscreen", true);
			startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Mode "weixin" calls verifyDevice with the code, and "qq" calls refreshDeviceToken with the
	 * code and open id. Any other mode sends nothing. A token reply becomes message 25, and a
	 * failure shows ShowLoginRequiredTips.
	 */
	protected void thirdPartyLogin(final String type, String code, String openid){
		
		Device device = DeviceInfo.collect(this);
		ResultCallback callback = new ResultCallback() {
			
			@Override
			public void onResult(boolean isOK, Object data) {
				TokenFeed feed = (TokenFeed) data;
				if (isOK && feed != null) {
						
					handler5.obtainMessage(25, feed).sendToTarget();
				}else {
					
					Logger.error("", "");
					getHandler().post(new ShowLoginRequiredTips());
				}
			}
		};
		//weixin
		if (type.equals("weixin")) {
				
			WebServiceFacade.verifyDevice("22", device, code, callback);

		//qq	
		}else if(type.equals("qq")) {
			
			WebServiceFacade.refreshDeviceToken("22", device, code, openid, callback);
		}
	}

	/**
	 * Builds the upgrade dialog once. Install opens the file at the returned path. Cancel asks for
	 * confirmation, where the positive button ends the process and the negative button closes only
	 * the confirmation. The startup chain does not continue from here.
	 */
	class ShowUpgradeDialog implements Runnable{

		LiveApp app = null;
		
		public ShowUpgradeDialog(LiveApp app){
			this.app = app;
		}

		@Override
		public void run() {
			
			if (!isActivityAttached())	return;
			if (upgradeDialog == null) {
				
				upgradeDialog = new DialogApkUpgrade(getActivity(), app, new DialogApkUpgrade.ApkUpgradeListener() {
					
					@Override
					public void onInstall(Dialog dialog, String path) {
						
						CommonUtils.openFile(new File(path), getActivity());
					}
					
					@Override
					public void onCancel(Dialog dialog) {
						
						new AlertDialog.Builder(getActivity())
						.setTitle("")
						.setMessage(Html.fromHtml("\u662f\u5426\u786e\u8ba4\u9000\u51faAPP"))
						.setPositiveButton("", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								System.exit(0);
							}
						})
						.setNegativeButton("", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						})
						.setCancelable(true)
						.create()
						.show();
					}
				});
			}
			
			upgradeDialog.setCanceledOnTouchOutside(false);
			upgradeDialog.setCancelable(false);
			upgradeDialog.show();
		}
	}
	
	
	/**
	 * Sends an "upgrade_silent" broadcast carrying the LiveApp as an extra keyed by its class
	 * name. A null app sends nothing.
	 */
	class SilentUpgradeBroadcast implements Runnable{

		LiveApp app = null;
		
		public SilentUpgradeBroadcast(LiveApp app){
			
			this.app = app;
		}

		@Override
		public void run() {
			
			if (!isActivityAttached())	return;
			if (app != null) {
				
				app.getUrl();
				app.getDes();

				Intent intent = new Intent();
				intent.setAction("upgrade_silent");
				intent.putExtra(LiveApp.class.getName(), app);
				sendBroadcast(intent);
			}			
		}
	}
}
