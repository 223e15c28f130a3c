package com.tellatia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import com.tellatia.base.AppLifecycleHelper;
import com.tellatia.base.net.FileDownloader;
import com.tellatia.data.database.DbMgr;
import com.tellatia.jni.SomeValues;
import com.tellatia.service.GePushIntentService;
import com.tellatia.service.GePushService;
import com.tellatia.tools.Md5Utils;
import com.tellatia.tools.QiniuDns;
import com.tellatia.tools.ResultCallback;
import com.tellatia.tools.net.PicassoDownloader;
import com.tellatia.tools.net.RetryInterceptor;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.amap.api.location.AMapLocationClient;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.norratec.WebServiceFacade;

import java.io.File;
import java.util.Collections;

import me.leolin.shortcutbadger.ShortcutBadger;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * APP
 */
public class App extends Application implements Thread.UncaughtExceptionHandler {

	static App instance;
	static IWXAPI wxApi;
	static Tencent qqApi;
	static UploadManager uploadManager = null;
	static Typeface	   iconTypeface = null;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static App getInstance() {
		return instance;
	}
	
	/**
	 * 在Application onCreate之前调用
	 * @param base
	 */
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 登录状态发生变化时，重新启动根页面
     */
    public void relaunchForAccountChange() {
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ation", "change_account");
        App.getInstance().startActivity(intent);
    }

	public IWXAPI getWxApi() {
		return wxApi;
	}

	public UploadManager getUploadManager() {
		if (uploadManager == null) {
			synchronized (UploadManager.class) {
				if (uploadManager == null) {
					// The setting that points ServiceManager at another server (the stand-in) points the
					// upload zone and its scheme there too; without it the given zone stays.
					String server = System.getProperty("tellatia.server.url");
					android.net.Uri serverUri = server == null ? null : android.net.Uri.parse(server);
					// 使用配置类
					Configuration config = new Configuration.Builder()
							.chunkSize(256*1024)        // 分片上传时，每片的大小。 
							.putThreshhold(512*1024)    // 启用分片上传阀值。
							.connectTimeout(10)         // 链接超时。
							.useHttps(serverUri == null || "https".equals(serverUri.getScheme())) // 是否使用https上传域名。
							.responseTimeout(60)        // 服务器响应超时。
							.zone(serverUri == null ? FixedZone.zone1 : new FixedZone(new String[] {serverUri.getAuthority()}))
							.build();
					uploadManager = new UploadManager(config);
				}
			}
		}
		return uploadManager;
	}

	public Tencent getQqApi() {
		return qqApi;
	}

	public Typeface getIconTypeface() {
		if (iconTypeface == null) {
			synchronized (Typeface.class) {
				if (iconTypeface == null) {
					iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
				}
			}
		}
		return iconTypeface;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 使用空的 VM 策略
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			builder.detectFileUriExposure();
		}

		// 设置全局的Handler处理未捕获的异常
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		// 模块初始化
		Logger.init("---", false); // 日志

		// 判断当前进程
		int pid = android.os.Process.myPid();
		String processName = CommonUtils.getProcessName(this, pid);
		Logger.error("启动进程", processName);
		if (!"com.tellatia".equals(processName)) {
			return;
		}
		Logger.error("当前进程", processName);

		Logger.error("libConfig", "version = " + SomeValues.getVersion());

		DbMgr.instance().init(getInstance()); // 初始化数据库
		WebServiceFacade.unbindToken("22");
		// 初始化Fresco
		Fresco.initialize(this);

		initCrashReport(); // Bugly
		initLocation(); // 高德地图
		initShareSdks(); // 第三方分享
		initImageLoader();
		initAdSdk(); // 广告
		initUmeng(); // 友盟统计

		// 开启服务
		startMainService();

		// 个推(必要:初始化SDK)
		PushManager.getInstance().initialize(this.getApplicationContext(), GePushService.class);
		// 个推(必要:注册消息接收服务)
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GePushIntentService.class);

		registerActivityLifecycleCallbacks(new AppLifecycleHelper(new AppLifecycleHelper.AppLifecycleListener() {
			@Override
			public void onForeground() {
				App.getInstance().updateUnreadBadge(0);
				CacheData.getInstance().setAppLive(true);
				// 清空本地通知
				Intent intent = new Intent();
				intent.setAction("main.notification.cancel");
				App.this.sendBroadcast(intent);
				Logger.warn("app", "isAppGoFrontGround");
			}

			@Override
			public void onBackground() {
				CacheData.getInstance().setAppLive(false);
				Logger.warn("app", "isAppGoBackGround");
			}
		}));
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	/**
	 * 处理未捕获异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.error("uncaughtException", "" + ex);
		ex.printStackTrace();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
	/**
	 * Bugly
	 */
	protected void initCrashReport() {
		/* Bugly SDK初始化
		 * 参数1：上下文对象
		 * 参数2：AppId，平台注册时得到,具体见Bugly平台
		 * 参数3：是否开启调试模式，调试模式下会输出'CrashReport'tag的日志
		 */
		CrashReport.initCrashReport(getApplicationContext(), SomeValues.getBuglyAppId(), false);
	}
	/**
	 * 高德地图
	 */
	protected void initLocation() {
		AMapLocationClient.setApiKey(SomeValues.getAmapiKeey());
	}
	/**
	 * 第三方分享
	 */
	protected void initShareSdks() {
		// 注册微信
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp(SomeValues.getWeixinAppId());

		// 注册QQ
		qqApi = Tencent.createInstance(SomeValues.getQqAppId(), getApplicationContext());
	}
	/**
	 * 广告
	 */
	protected void initAdSdk() {
		TTAdConfig init = new TTAdConfig.Builder()
				// 穿山甲分配的appId
				.appId(SomeValues.getAdSdkParam0())
				// 应用名称
				.appName(CommonUtils.getAppName())
				// 设置落地页主题
				.titleBarTheme(1)
				// 设置是否使用TextureView
				.useTextureView(true)
				// 是否允许sdk弹窗通知用户
				.allowShowNotify(true)
				// 设置是否允许锁屏的时候显示落地页页面
				.allowShowPageWhenScreenLock(true)
				// 设置是否开启debug
				.debug(false)
				// 设置直接下载的网络类型
				.directDownloadNetworkType()
				// 设置是否支持多进程
				.supportMultiProcess(false)
				.build();
		// 初始化SDK
		TTAdSdk.init(this, init);
	}
	/**
	 * 友盟统计
	 */
	protected void initUmeng() {
		UMConfigure.init(this, SomeValues.getUmengAppId(), "xiaomi", 1, null);
	}
	/**
	 * ImageLoader
	 */
	protected void initImageLoader() {

		// 初始化OkHttpClient
		// 硬盘缓存
		File cacheDir = new File(CommonUtils.getDiskCacheDir(this) + "/~imgCache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		long memoryCacheSize = Runtime.getRuntime().maxMemory() / 64;
		okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
				.dns(new QiniuDns())
				.cache(new Cache(cacheDir, memoryCacheSize))
				.addInterceptor(new RetryInterceptor(3))
				// 强制使用 http 1.1
				.protocols(Collections.singletonList(Protocol.HTTP_1_1));
		OkHttpClient okHttpClient = builder.build();

		// 初始化Picasso
		Picasso.Builder pBuilder = new Picasso.Builder(this);
		pBuilder.downloader(new PicassoDownloader(okHttpClient));
		Picasso.setSingletonInstance(pBuilder.build());
	}
	/**
	 * 重启MainActivity，实现退出
	 */
	public void relaunchForLogout() {
		Intent intent = new Intent(App.getInstance(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("ation", "main.user.logout");
		App.getInstance().startActivity(intent);

		sendBroadcast(new Intent("main.user.logout"));
	}
	/**
	 * MainService
	 */
	public void startMainService() {
		Intent intent = new Intent(App.getInstance(), MainService.class);
		try {
			App.getInstance().startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.error("service", "App" + " - " + "startService");
	}
	/**
	 * 缓存用户头像
	 */
	public void cacheUserAvatar(String avatarUrl, final ResultCallback callback) {
		final String dingDir = App.getInstance().getCacheDir().getAbsolutePath();
		final File tempf = new File(dingDir + "/" + Md5Utils.md5Text(avatarUrl));
		FileDownloader.getInstance().download(App.getInstance(), avatarUrl, tempf.getPath(), new FileDownloader.DownloadListener() {
			@Override
			public void onFailure() {
				Logger.error("根据用户头像", "下载失败");
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
			@Override
			public void onProgress(int progress) {

			}
			@Override
			public void onSuccess() {
				Logger.error("根据用户头像", "下载成功");
				if (callback != null) {
					callback.onResult(true, tempf);
				}
			}
		});
	}
	private int retryCount = 0;
	/**
	 * 下载LOGO
	 */
	public void downloadLogo(final String url) {
		final String dingDir = App.getInstance().getCacheDir().getAbsolutePath();

		if (TextUtils.isEmpty(url)) {
			CommonUtils.copyAssetToDir(App.getInstance(), "logo_icon.png", dingDir);
			return;
		}

		final File tempf = new File(dingDir + "/logo_icon.png");
		FileDownloader.getInstance().download(App.getInstance(), url, tempf.getPath(), new FileDownloader.DownloadListener() {
			@Override
			public void onFailure() {
				Logger.error("头像", "下载失败");
				if (retryCount++ < 3) {
					downloadLogo(url);
				} else {
					retryCount = 0;
				}
			}
			@Override
			public void onProgress(int progress) {

			}
			@Override
			public void onSuccess() {
				Logger.error("头像", "下载成功");
				retryCount = 0;
			}
		});
	}
	/**
	 * 下载图片
	 */
	public void downloadImage(String url, final ResultCallback callback) {
		final String dingDir = App.getInstance().getCacheDir().getAbsolutePath();

		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onResult(false, null);
			}
			return;
		}

		String fileName = Md5Utils.md5Text(url);
		final File tempf = new File(dingDir + "/" + fileName);
		if (tempf.exists()) {
			if (callback != null) {
				callback.onResult(true, tempf);
			}
			return;
		}
		FileDownloader.getInstance().download(App.getInstance(), url, tempf.getPath(), new FileDownloader.DownloadListener() {
			@Override
			public void onFailure() {
				Logger.error("图片", "下载失败");
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
			@Override
			public void onProgress(int progress) {

			}
			@Override
			public void onSuccess() {
				Logger.error("图片", "下载成功");
				if (callback != null) {
					callback.onResult(true, tempf);
				}
			}
		});
	}
	/**
	 * 更新未读角标
	 */
	public void updateUnreadBadge(int action) {
		if (action <= 0) {
			AppPreferences.saveRecvChatCount(0L); // 累计数字
			int count = AppPreferences.getRecvChatCount();
			ShortcutBadger.applyCount(App.getInstance(), count);
		} else {
			if (!CacheData.getInstance().isAppLive()) {
				AppPreferences.saveRecvChatCount((long) (AppPreferences.getRecvChatCount() + 1));
				int count = AppPreferences.getRecvChatCount();
				int sCount = count > 9 ? 9 : count;
				ShortcutBadger.applyCount(App.getInstance(), sCount);
			}
		}
	}
}
