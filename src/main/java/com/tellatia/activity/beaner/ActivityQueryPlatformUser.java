/*
 * Takes a package name and a share link, loads the link in a WebView, and returns the platform
 * user found there as an activity result. When each page finishes, its HTML goes to the registry
 * through a JavaScript interface and its address goes directly. The registry announces users as
 * event 0. The listener is added before loading and removed in onDestroy, and a user whose package
 * differs from this screen's is ignored.
 */
package com.tellatia.activity.beaner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.event.EventDispatcher;
import com.tellatia.base.event.EventHandler;
import com.tellatia.entity.event.Event;
import com.tellatia.tools.link.ActivityResultData;
import com.tellatia.tools.scraper.LivePlatformUser;
import com.tellatia.tools.scraper.PlatformRegistry;
import com.tellatia.util.CommonUtils;

/**
 * 识别直播平台用户：opens the share link ("cover-url") of the platform with package "package" and
 * hands the page to PlatformRegistry, whose parser for that package posts the platform user as
 * event 0. That user goes back to the caller as ActivityResultData, with the link as "cover-url".
 * A page that cannot load, or the back button, ends with no result.
 */
public class ActivityQueryPlatformUser extends BaseActivity implements View.OnClickListener, EventHandler {

    ImageView imgBack = null;
    WebView webView = null;

    /**
     * Both come from the start intent. pkg filters incoming events, and coverUrl is echoed back in
     * the result.
     */
    String pkg = null;
    String coverUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_platform_user);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        webView = (WebView) findViewById(R.id.webView);
        isPageAllowed(ActivityQueryPlatformUser.class);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);

        pkg = getIntent().getStringExtra("package");
        coverUrl = getIntent().getStringExtra("cover-url");
        // Both extras are needed, since the package selects the parser and the link is what gets
        // loaded.
        if (CommonUtils.isEmpty(pkg) || CommonUtils.isEmpty(coverUrl)) {
            showToast("请检查您的链接！");
            finish();
            return false;
        }

        // Registered before loadUrl so that an event sent during the first load is not missed.
        EventDispatcher.getInstance().addListener(0, this);

        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the registry to page scripts as window.platformRegistry; the injected call below
        // relies on this exact name.
        webView.addJavascriptInterface(PlatformRegistry.getInstance(), "platformRegistry");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // the page's html for the parsers that read html, its address for those that fetch it
                view.loadUrl("javascript:window.platformRegistry.detector(document.documentElement.outerHTML,'" + pkg + "');");
                PlatformRegistry.getInstance().detector(url, pkg);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported load error closes the screen without setResult, so the caller gets
                // the default cancelled result.
                finish();
            }
        });
        webView.loadUrl(coverUrl);
        return true;
    }

    @Override
    public void onEvent(Event event) {
        final LivePlatformUser user = (LivePlatformUser) event.getData();
        // Skips null data and users from another package. For example, with pkg "a.b", a user
        // whose getPkg returns "c.d" is dropped.
        if (null == user || null == pkg || !pkg.equals(user.getPkg())) {
            return;
        }
        // The result is built in the posted Runnable.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // If an earlier match has already set a result and called finish, this check drops
                // the later one, so only the first user found is returned.
                if (!isActivityAttached() || isFinishing()) {
                    return;
                }
                ActivityResultData result = new ActivityResultData();
                result.setUserId(user.getUserid());
                result.setUnionId(user.getUnionId());
                result.setUserName(user.getUserName());
                result.setShareUserName(user.getShareUserName());
                result.setUserIcon(user.getAvatar());
                result.setFansCount(user.getFansCount());

                Intent data = new Intent();
                data.putExtra(ActivityResultData.class.getName(), result);
                // The original link goes back with the user data so the caller knows which share
                // link produced it.
                data.putExtra("cover-url", coverUrl);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no further events reach a destroyed
        // activity.
        EventDispatcher.getInstance().removeListener(0, this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back image leaves without a result, so the caller sees a cancel.
        if (R.id.imgBack == v.getId()) {
            finish();
        }
    }
}
