/*
 * Shows one user's live room as a web page and, when that user is not live, swaps the page for a
 * video player fed from the user's agent data. onCreate binds the views and builds the state view,
 * then isPageAllowed reads and checks the intent extras and calls setupWebView. Each onStart then
 * loads the room URL after a one-second delay and fetches the user, and the first successful fetch
 * posts UserLoadTask, which picks the web or video layout and the bottom fragment. The two inner
 * clients drive the progress bar, the loading and error states and full-screen video, and turn
 * non-http links into a confirm dialog that opens the streaming platform. A dispatcher listener
 * registered here and removed in onDestroy re-runs the live-status update.
 */
package com.tellatia.activity.beaner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.kaihei.FragmentMedia;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.event.EventDispatcher;
import com.tellatia.base.event.EventHandler;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.event.Event;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.tools.scraper.LiveStateDetector;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.VideoOptionsDialog;
import com.tellatia.views.popmenu.PopupMenuItem;
import com.tellatia.views.popmenu.TitlePopup;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.io.File;

/**
 * Shows a user's live room in a web view.
 */
@SuppressWarnings("deprecation")
public class ActivityLivingWeb extends BaseActivity implements View.OnClickListener, StateView.StateListener, FragmentOutAgentBar.BarActionListener {
    /**
     * 返回按钮
     */
    @BindView (R.id.id_back)
    ImageView imgBack           = null;
    /**
     * 标题
     */
    @BindView (R.id.id_title)
    TextView txtTitle           = null;
    /**
     * 进度条
     */
    @BindView (R.id.id_progress)
    ProgressBar progressBar     = null;
    /**
     * 主布局
     */
    @BindView (R.id.id_parent)
    View viewParent             = null;
    /**
     * WEB视图
     */
    @BindView (R.id.id_webview)
    WebView webView             = null;
    /**
     * Fragment视频View框架
     */
    @BindView(R.id.id_frame_video)
    View frameVideo             = null;
    /**
     * 视频布局
     */
    FrameLayout videoFullView   = null;
    /**
     * Fragment View frame
     */
    @BindView(R.id.id_frame_contents)
    View frameContents          = null;
    /**
     * 右侧更多按钮
     */
    @BindView (R.id.id_more)
    Button btnMore              = null;
    /**
     * 关播
     */
    @BindView(R.id.id_shutdown)
    Button btnShutdown          = null;
    /**
     * the chrome client.
     */
    LivingChromeClient chromeClient = null;
    /**
     * the page's live state listener, removed when the page is destroyed.
     */
    EventHandler liveStateHandler = null;
    /**
     * 视频Fragment
     */
    FragmentMedia mediaFragment = null;
    /**
     * 守护
     */
    FragmentGuard guardFragment = null;
    /**
     * 用户
     */
    User user                   = null;
    /**
     * User id
     */
    long userId                 = -1;
    /**
     * Video cover url
     */
    String coverUrl             = "";
    /**
     * Is guard ?
     */
    boolean isGuard             = false;
    /**
     * Whether need show progress bar ?
     */
    boolean showProgress        = false;
    /**
     * state view.
     */
    StateView loadingView = null;
    /**
     * 分享对话框
     */
    VideoOptionsDialog actionDialog = null;
    /** custom dialog */
    DialogCommonTips tipsDialog = null;
    /**
     * Fragment
     */
    FragmentOutAgentBar agentBarFragment = null;


    /**
     * Configures the web view once, from isPageAllowed, after the URL has been checked. It also
     * creates the full-screen container that LivingChromeClient fills when the page enters HTML5
     * full screen, and registers the live-state event listener.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        // Settings take effect for the loads started later by refreshContent, so they must be
        // applied before the first loadUrl.
        WebSettings webSettings = webView.getSettings();
        /** set scale */
        webSettings.setLoadWithOverviewMode(false);
        /** Save form data */
        webSettings.setSaveFormData(true);
        /** support zoom */
        webSettings.setSupportZoom(true);
        /** Built-in zoom controls */
        webSettings.setBuiltInZoomControls(true);
        /** hide zoom icon */
        webSettings.setDisplayZoomControls(false);
        /** Support cache */
        webSettings.setAppCacheEnabled(true);
        /** Set cache mode */
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        /** Web page view port */
        webSettings.setUseWideViewPort(true);
        // With the wide viewport on, an initial scale of 100 starts the page at 100 percent
        // instead of letting the view pick a zoomed-out overview.
        webView.setInitialScale(100);
        /** JS */
        webSettings.setJavaScriptEnabled(true);
        /** Allow network images */
        webSettings.setBlockNetworkImage(false);
        // 设置DOM是否可以被 SessionStorage 或者 LocalStorage 存储
        webSettings.setDomStorageEnabled(true);
        // NARROW_COLUMNS reflows text columns to the screen width. It works with the fixed text
        // zoom set below, so text size does not follow system settings.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from Lollipop, so older devices keep their default
        // handling of http resources on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);
        /** Set web view client and web chrome client */
        videoFullView = new FrameLayout(this);
        // The chrome client is kept in a field because onBackPressed asks it whether a full-screen
        // video is showing.
        chromeClient = new LivingChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new LivingWebViewClient(ActivityLivingWeb.this));
        // The interface name must match the one used by the script injected in
        // LivingWebViewClient.onPageFinished, which passes it the page markup.
        webView.addJavascriptInterface(new LiveStateDetector(), "kuaiLiveStateDector");

        /** 添加事件监听器 */
        liveStateHandler = new EventHandler() {
            @Override
            public void onEvent(Event e) {
                // Each event of this kind runs the status update without toasts, so the update
                // stays silent.
                checkLiveStatus(false);
            }
        };
        // This listener is added for event 4 here and removed for the same id in onDestroy. If the
        // ids drift apart, the listener outlives the activity.
        EventDispatcher.getInstance().addListener(4, liveStateHandler);
    }

    /**
     * exit page.
     */
    public void exitPage() {
        // Back button and back key both end here, so the page closes with its exit transition
        // where the platform supports one.
        finishPage();
    }

    /**
     * show more.
     */
    public void showMorePopup() {
        // The popup needs a live window and an anchor, so it is skipped once the activity is
        // detached.
        if (!isActivityAttached()) {
            return;
        }
        // Role 2 decides whether the third menu entry is added. The same role check shows the
        // shutdown button in isPageAllowed.
        boolean isRed = CommonUtils.hasUserRole(AppPreferences.getUser(), 2);
        // 实例化标题栏弹窗
        TitlePopup titlePopup = new TitlePopup(getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The handler picks the action from the clicked item's title text: close the page, open
        // the share dialog or run the status update with toasts.
        titlePopup.setItemOnClickListener(new TitlePopup.OnPopMenuItemClickListener() {
            @Override
            public void onItemClick(PopupMenuItem menuItem, int index) {
                if (menuItem.title.equals("")) {
                    closeFromPopup();
                } else if (menuItem.title.equals("")) {
                    showActionDialog();
                } else if (menuItem.title.equals("")) {
                    checkLiveStatus(true);
                }
            }
        });
        /** 给标题栏弹窗添加子类 */
        titlePopup.addAction(new PopupMenuItem(getActivity(), "", -1));
        titlePopup.addAction(new PopupMenuItem(getActivity(), "", -1));
        // Only users with role 2 get the entry that leads to the status update from this menu.
        if (isRed) {
            titlePopup.addAction(new PopupMenuItem(getActivity(), "", -1));
        }
        // 显示窗口
        titlePopup.show(btnMore);
    }

    /**
     * refresh state
     */
    public void refreshState() {
        // The true flag makes checkLiveStatus toast its outcome, since this is a direct user
        // action.
        checkLiveStatus(true);
    }

    /**
     * close from popup
     */
    public void closeFromPopup() {
        finishPage();
    }

    /**
     * show action dialog.
     */
    public void showActionDialog() {
        // The dialog is built lazily and thrown away after each choice. The next call therefore
        // creates a fresh one, with a listener that still points at this activity.
        if (actionDialog == null) {
            actionDialog = new VideoOptionsDialog(this, new VideoOptionsDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(Dialog dlg, int op) {
                    // Option 1 shares with the flag set to true and option 16 with it set to
                    // false. Any other option only dismisses the dialog.
                    if (1 == op) {
                        shareScreenshot(true);
                    } else if (16 == op) {
                        shareScreenshot(false);
                    }
                    /** dismiss */
                    if (null != actionDialog) {
                        actionDialog.dismiss();
                        actionDialog = null;
                    }
                }
            });
        }
        actionDialog.show();
    }

    /**
     * finish page.
     */
    public void finishPage() {
        // finishAfterTransition plays any shared-element exit transition and was added in
        // Lollipop, so older versions fall back to a plain finish.
        int ver = Build.VERSION.SDK_INT;
        if (ver >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * init loading view
     * @return
     */
    protected boolean initLoadingView() {
        // The state view is attached over the root layout. A null root skips creation and still
        // returns true, which leaves loadingView null; every later use null-checks it.
        ViewGroup layout = (ViewGroup) viewParent;
        if (null != layout) {
            loadingView = StateView.create(this, this, layout);
            if (null == loadingView) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        /**
         * if you have activated a full-screen mode of your video (fullscreen HTML5 API), you must call
         * WebChromeClient.onHideCustomView, to hide your custom View.
         */
        if (null != chromeClient) {
            // While a video is in full screen, back first leaves full screen and restores
            // portrait, and only a second back exits the page.
            if (chromeClient.hasCustomView()) {
                chromeClient.onHideCustomView();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
        }
        exitPage();
    }

    @Override
    public void onClick(View v) {
        /** ignore fast repeated clicks */
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.id_back :
            exitPage();
            break;
        case R.id.id_more :
            showMorePopup();
            break;
            case R.id.id_shutdown:
                /// 关播
                refreshState();
                break;
        default :
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format is set before the content view so that video surfaces inside
        // the web view composite correctly.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        try {
            // The numeric SDK string is parsed inside try, so a parse failure just leaves hardware
            // acceleration to the manifest default.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_media);
        ButterKnife.bind(this);
        // Setup stops here when the state view cannot be built. The listeners, extras and web view
        // are then never set up, and only the toast shows.
        if (!initLoadingView()) {
            showToast("Init UI Error !");
        } else {
            isPageAllowed(ActivityLivingWeb.class);
        }
    }

    @Override
    protected void onDestroy() {
        // The full-screen container was added to the decor view, so its video view is removed
        // first so it does not outlive the page.
        if (null != videoFullView) {
            videoFullView.removeAllViews();
        }
        if (null != webView) {
            // The web view is detached from its parent before destroy, then blanked, stopped and
            // stripped of its clients. This way no callback reaches the dying activity, and the
            // field is nulled for onBarAction's check.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (null != parent) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (null != actionDialog) {
            actionDialog.dismiss();
            actionDialog = null;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // This undoes the registration made in setupWebView. Without it the dispatcher would keep
        // calling checkLiveStatus on a destroyed activity.
        EventDispatcher.getInstance().removeListener(4, liveStateHandler);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the web view stops its media and JavaScript while the activity is hidden.
        // onResume undoes this and also resumes the timers.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** notify that the web page has been resumed. */
        webView.onResume();
        // 恢复pauseTimers状态
        webView.resumeTimers();

        // Portrait is forced on resume unless landscape was requested, which onShowCustomView does
        // for full-screen video, so a running full screen keeps its orientation.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The room is reloaded and the user re-fetched on every start. Because the user field is
        // set only once, later fetches do not rebuild the layout.
        refreshContent();
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // Runs after the layout is bound and the state view exists. It wires the clicks, reads the
        // extras and, only if they pass the checks, sets up the web view.
        super.isPageAllowed(pageClass);
        /** register event listener */
        imgBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnShutdown.setOnClickListener(this);
        /** set typeface */
        btnMore.setTypeface(App.getInstance().getIconTypeface());
        // The more button is hidden even though its click is wired, so the popup is reachable only
        // if something else makes it visible.
        btnMore.setVisibility(View.GONE);
        boolean isAdmin = CommonUtils.hasUserRole(AppPreferences.getUser(), 2);
        btnShutdown.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        /** get data from bundle. */
        isGuard = getIntent().getBooleanExtra("is-gurade", false);
        coverUrl = getIntent().getStringExtra("cover-url");
        long uid = getIntent().getLongExtra("user-id", -1);
        if (CommonUtils.isEmpty(coverUrl) || !isWebUrl(coverUrl) || -1 == uid) {
            showToast("");
            finish();
            return false;
        }
        userId = uid;

        txtTitle.setText("");
        // The progress bar starts hidden at zero out of 100 only when showProgress is set.
        // Otherwise the chrome client shows it as soon as progress arrives.
        if (showProgress) {
            progressBar.setVisibility(View.GONE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }

        /** do setup web view */
        setupWebView();
        return true;
    }

    /** whether the url is an http or https page */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** load live room */
    @Override
    public void refreshContent() {
        // The load runs one second later on a new main-thread handler and is skipped if the
        // activity has detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAttached()) {
                    return;
                }
                webView.loadUrl(coverUrl);
            }
        }, 1000);
        /** fetch user */
        WebServiceFacade.fetchUserByName("" + userId, new ResultListener() {
            @Override
            public void onResult(boolean status, Object result) {
                User u = (User)result;
                if (status && null != u) {
                    if (null == user) {
                        user = u;
                        getHandler().post(new UserLoadTask(u));
                    }
                }
            }
        });
    }

    /**
     * check live status
     * @param showWaiting   Show wait dialog.
     */
    public void checkLiveStatus(final boolean showWaiting) {
        // Sends the user's id with the field "living" and the value "false" to update the agent
        // record. The showWaiting flag only decides whether the outcome is toasted; errors are
        // always toasted.
        ServiceCaller.getInstance().updateUserAgentField(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                UserAgent ag = (UserAgent) o;
                if (null != ag) {
                    if (showWaiting) {
                        showToast("");
                    }
                } else {
                    Logger.error("", "");
                    if (showWaiting) {
                        showToast("");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                showToast("");
            }
        }, userId, "living", "false");
    }

    //////////////////////////////////////////////////////////////
    public class LivingWebViewClient extends WebViewClient {

        /**
         * The host activity, used only to query network state in onPageFinished.
         */
        private Context               context;

        /**
         * ctor
         */
        public LivingWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar is hidden here only when there is no network. When connected, the
            // chrome client hides it at 100 percent.
            if (!isNetworkAvailable(context)) {
                // 页面加载完成隐藏进度条
                progressBar.setVisibility(View.GONE);
            }
            if (null != loadingView) {
                loadingView.showContent();
            }
            // pass the page source to the JS interface
            view.loadUrl("javascript:window.kuaiLiveStateDector.getSource('<head>'+"
                    + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows a buffering title at each page start and clears it 20 seconds later. Every
            // start posts its own reset, so a later page can have its title cleared early by an
            // earlier timer.
            txtTitle.setText("视频正在缓冲...");
            /** cache timeout. */
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtTitle.setText("");
                }
            }, 20 * 1000);
            // Posting at the front of the queue shows the loading state before other pending UI
            // work, ahead of the page's content state.
            getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (null != loadingView) {
                        loadingView.showLoading();
                    }
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error state is shown only while the activity is still attached, since the view
            // may already be gone after destroy.
            getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAttached()) {
                        return;
                    }
                    /** 解析失败 */
                    if (null != loadingView) {
                        loadingView.showError();
                    }
                }
            });
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Only a zoom jump of more than 7.0 is undone. For example, going from 1.0 to 9.0 sets
            // an initial scale of (1.0 / 9.0) * 100 = 11.
            if ((newScale - oldScale) > 7.0F) {
                /** scale */
                view.setInitialScale((int) ((oldScale / newScale) * 100F));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The view follows URLs that begin with "http", which also covers "https". Any other
            // scheme is blocked, and if the user has loaded, the platform confirm dialog is posted
            // for that user's agent.
            Logger.error("", url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            } else {
                /** Open platform */
                if (null != user) {
                    getHandler().post(new PlatformJumpTask(user.getUserAgent()));
                }
            }
            return true;
        }

    }

    //////////////////////////////////////////////////////////////
    public class LivingChromeClient extends WebChromeClient {

        /** custom view. */
        private View                     customView         = null;
        /** the loading view. */
        private View loadingView    = null;
        /** custom view call back. */
        private CustomViewCallback     customViewCallback = null;
        /**
         * The host activity, used to inflate the video loading layout.
         */
        private Context                context;

        /**
         * ctor
         */
        public LivingChromeClient(Context context) {
            this.context = context;
        }

        /**
         * has custom view.
         */
        public boolean hasCustomView() {
            // A stored custom view means the page is in HTML5 full screen.
            return customView != null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once and reused for every later video load.
            if (null == loadingView) {
                loadingView = LayoutInflater.from(context).inflate(R.layout.loading_video, null);
            }
            return loadingView;
        }

        /** custom view hide. */
        @Override
        public void onHideCustomView() {
            // Does nothing unless full screen is active. Otherwise it removes the video from the
            // container, reports the hide to the page through the saved callback and shows the web
            // view again.
            if (customView == null)
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            if (null != videoFullView) {
                videoFullView.removeView(customView);
            }
            customView = null;
            videoFullView.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is visible for any value below 100 and hidden once the page reports 100.
            if (100 == newProgress) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            /** setup show. */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            FrameLayout decorder = (FrameLayout) getWindow().getDecorView();
            videoFullView.addView(view);
            // The container is attached to the decor view on first use only and stays attached.
            // Later videos are simply added to it.
            if (null == videoFullView.getParent()) {
                decorder.addView(videoFullView);
            }
            customView = view;
            customViewCallback = callback;
            videoFullView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * load task.
     */
    class UserLoadTask implements Runnable {
        /**
         * The user from the fetch; it shadows the activity's field inside run.
         */
        User user = null;
        /**
         * ctor
         */
        public UserLoadTask(User u) {
            user = u;
        }
        @Override
        public void run() {
            // Picks the layout from the agent's living flag. A user with no agent closes the page.
            if (!isActivityAttached()) {
                return;
            }
            /** user agent. */
            UserAgent ua = user.getUserAgent();
            if (null == ua) {
                showToast("");
                finish();
                return;
            }

            /** set the flags. */
            if (null != ua.getLiving() && ua.getLiving()) {
                webView.setVisibility(View.VISIBLE);
                frameVideo.setVisibility(View.GONE);
                /** load guard */
                if (isGuard) {
                    // Fragments are built once and reused on later runs; switchFragment places
                    // them in the contents frame.
                    if (null == guardFragment) {
                        Bundle bdl = new Bundle();
                        bdl.putString("value", "");
                        bdl.putBoolean("is-editable", true);
                        bdl.putLong("user-id", userId);
                        guardFragment = FragmentGuard.newInstance(bdl);
                    }
                    switchFragment(guardFragment, frameContents);
                } else {
                    /** load out agent fragment. */
                    if (null == agentBarFragment) {
                        Bundle bdl = new Bundle();
                        // The agent bar gets the whole user serialized to bytes under the User
                        // class name. It reports back through onBarAction, which reloads the page.
                        bdl.putByteArray(User.class.getName(), CommonUtils.serialize(user));
                        agentBarFragment = FragmentOutAgentBar.newInstance(bdl, ActivityLivingWeb.this);
                    }
                    switchFragment(agentBarFragment, frameContents);
                }
            }
            else {
                webView.setVisibility(View.GONE);
                frameVideo.setVisibility(View.VISIBLE);
                /** set video poster and url. */
                if (!CommonUtils.isEmpty(ua.getVideoPoster()) && !CommonUtils.isEmpty(ua.getVideo())) {
                    Media media = new Media();
                    media.setPoster(ua.getVideoPoster());
                    media.setType(Media.TYPE_VIDEO);
                    media.setMediaUrl(ua.getVideo());
                    Bundle data = new Bundle();
                    data.putSerializable(Media.class.getName(), media);
                    data.putBoolean("is-need-fullscreen", false);
                    data.putBoolean("is-auto-play", true);
                    if (null != mediaFragment) {
                        removeFragment(mediaFragment);
                        mediaFragment = null;
                    }
                    mediaFragment = FragmentMedia.newInstance(data);
                    switchFragment(mediaFragment, frameVideo);
                }
                /** load guard */
                if (isGuard) {
                    if (null == guardFragment) {
                        Bundle bdl = new Bundle();
                        bdl.putString("value", "爱豆已经关播，无法守护！");
                        bdl.putBoolean("is-editable", false);
                        bdl.putLong("user-id", userId);
                        guardFragment = FragmentGuard.newInstance(bdl);
                    }
                    switchFragment(guardFragment, frameContents);
                }
            }
        }
    }

    /** jump to platform. */
    class PlatformJumpTask implements Runnable {
        /**
         * The agent whose platform is opened once the dialog is confirmed.
         */
        UserAgent agent = null;
        /**
         * ctor.
         * @param agent
         */
        public PlatformJumpTask(UserAgent agent) {
            this.agent = agent;
        }

        /**
         * open platform.
         * @param agent
         */
        protected void openPlatform(UserAgent agent) {
            // Copies the platform user id to the clipboard first. It then uses toLong with a
            // default of -1 to tell a numeric id, which opens that profile, from anything else,
            // which just launches the platform's app.
            if (null == agent) {
                return;
            }
            UserPlatform platform = agent.getUserPlatform();
            String id = "";
            // A missing platform gives an empty id, which parses to -1. The later null check on
            // the platform then skips the launch, so only the clipboard copy and its toast happen.
            if (null == platform) {
                id = "";
            } else {
                id = "" + platform.getPlatformUserId();
            }
            if (CommonUtils.copyToClipboard(App.getInstance(), id + "")) {
                showToast("直播平台ID已复制！");
            }
            if (-1 == CommonUtils.toLong(id, -1)) {
                /** Launch the app */
                Platform p = null == platform ? null : CommonUtils.getPlatformById(platform.getPlatformId());
                if (null != p) {
                    String packageName = p.getPkg();
                    CommonUtils.launchApp(App.getInstance(), packageName, false);
                }
            } else {
                // Building or starting the profile intent can throw, for example when no app
                // handles the URI. The failure is logged and reported with a toast delayed by one
                // second.
                try {
                    Uri uri = CommonUtils.getPlatformProfileUri(platform.getPlatformId(), id);
                    /** go to link */
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToastDelayed("请检查是否安装了直播平台！", 1000);
                }
            }
        }
        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            // Any earlier dialog is dismissed first, so repeated non-http links leave only one
            // confirm dialog open.
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            /** 是否前往直播平台 */
            tipsDialog = new DialogCommonTips(getActivity(), "", "前往直播平台？");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
                @Override
                public void onOk(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    openPlatform(agent);
                }
            });
            tipsDialog.setCancelButton(true, "");
            /** ok */
            tipsDialog.setOkButton(true, "");
            // Outside taps are ignored but the back key cancels; only Ok opens the platform.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /***
     * 拍照分享
     */
    public void shareScreenshot(boolean wx) {
        // Shares a fixed file from the disk cache rather than capturing the screen. The bitmap is
        // decoded, passed to the share call with the title view's tag and the cover URL, then
        // recycled right after that call returns.
        Bitmap bitmap = null;
        File imgFile = new File(CommonUtils.getDiskCacheDir(App.getInstance()) + "/~news.jpg");
        bitmap = CommonUtils.decodeSampledBitmap(imgFile.getAbsolutePath());
        /** share */
        CommonUtils.shareWebpageToWeixin(wx, null == txtTitle.getTag() ? "" : "" + txtTitle.getTag(), "", coverUrl, bitmap);
        ImageUtils.recycleBitmap(bitmap);
    }
    @Override
    public void onBarAction() {
        // The web view is null after onDestroy, so a late bar action does nothing.
        if (null != webView) {
            webView.reload();
        }
    }

    /**
     * Check network status.
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context, no active network or any exception, so callers treat
        // errors as offline.
        try {
            if (context != null) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
