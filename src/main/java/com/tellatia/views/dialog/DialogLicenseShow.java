/*
 * Shows a dialog with two text tabs over one WebView that loads either an agreement page or a
 * privacy page from the app's assets, plus cancel and OK buttons. The constructor sets the content
 * view and binds views through ButterKnife, which uses DialogLicenseShow_ViewBinding. It then
 * attaches click listeners and configures the WebView, which also loads the agreement page first.
 * Tab clicks swap the page and the tab colors. Button clicks go to an optional
 * LicenseShowCallback, or dismiss the dialog when none is set.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ImageUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.tools.ScreenUtils;

public class DialogLicenseShow extends Dialog implements View.OnClickListener {
    TextView txtLicenseRegister = null;
    TextView txtLicensePrivate = null;
    WebView webView  = null;
    Button btnCancel = null;
    Button btnOk     = null;
    Context context  = null;
    /**
     * Set through setCallback; while it is null, both buttons just dismiss the dialog.
     */
    LicenseShowCallback callback = null;

    public DialogLicenseShow(Context context) {
        super(context, 2131689676);
        this.context = context;
        this.setContentView(2131427600);
        // bind must follow setContentView, because the binding searches the window's view tree and
        // the views exist only once the layout is set.
        ButterKnife.bind(this);

        if (bindListeners()) {
            setupWebView();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    public void setCallback(LicenseShowCallback callback) {
        this.callback = callback;
    }

    /**
     * Gives the register tab one color resource and the privacy tab the other; showPrivacy swaps
     * them, so the tab whose page is showing is the one marked.
     */
    protected void showAgreement () {
        this.txtLicenseRegister.setTextColor(context.getResources().getColor(2131034164));
        this.txtLicensePrivate.setTextColor(context.getResources().getColor(2131034214));
        this.webView.loadUrl("file:///android_asset/agreement.html");
    }

    protected boolean setupWebView () {
        int nScreenWidth  = ScreenUtils.getScreenWidth(context);
        int nScreenHeight = ScreenUtils.getScreenHeight(context);
        // The dialog keeps a 16 dp margin on each side and takes 80 percent of screen height. For
        // a 1080 by 1920 screen where dpToPx gives 48, width is 1080 - 96 = 984 and height is 1920
        // * 80 / 100 = 1536. Multiplying before dividing keeps integer precision: 1919 gives 1535,
        // not 1900.
        int width = nScreenWidth - ImageUtils.dpToPx(context, 16f) * 2;
        int height= nScreenHeight * 80 / 100;
        this.getWindow().setLayout(width, height);
        this.btnCancel.setVisibility(View.VISIBLE);
        this.btnOk.setVisibility(View.VISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        this.webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Linux; Android 5.1.1; MX4 Pro Build/LMY48W; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/6.2 TBS/044705 Mobile Safari/537.36 MMWEBID/8075 MicroMessenger/7.0.4.1420(0x2700043C) Process/tools NetType/WIFI Language/zh_CN");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the dialog instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Runs after the client and settings are in place, so the first page loads with them
        // applied.
        this.showAgreement();
        // Keeps the soft keyboard hidden when the dialog opens and pans the window, rather than
        // resizing it, if the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    protected boolean bindListeners () {
        txtLicenseRegister.setOnClickListener(this);
        txtLicensePrivate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_license_private:
                this.showPrivacy();
                break;

            case R.id.txt_license_register:
                this.showAgreement();
                break;

            // With a callback set, the dialog is not dismissed here; the callback receives the
            // dialog and decides whether to close it.
            case R.id.btn_cancel:
                if (this.callback != null) {
                    this.callback.onCancel(this);
                } else {
                    this.dismiss();
                }
                break;

            case R.id.btn_ok:
                if (this.callback != null) {
                    this.callback.onConfirm(this);
                } else {
                    this.dismiss();
                }
                break;
        }
    }

    protected void showPrivacy () {
        this.txtLicenseRegister.setTextColor(context.getResources().getColor(2131034214));
        this.txtLicensePrivate.setTextColor(context.getResources().getColor(2131034164));
        this.webView.loadUrl("file:///android_asset/privacy.html");
    }

    /**
     * Receives the dialog on each button press so the handler can dismiss it or keep it open.
     */
    public interface LicenseShowCallback {
        void onCancel(Dialog dialog);
        void onConfirm(Dialog dialog);
    }
}
