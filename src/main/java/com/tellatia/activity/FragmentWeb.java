/*
 * Hosts a WebView that loads the URL from the cover-url argument with JavaScript and DOM storage
 * on, reports each page title to a registered TitleCallback, and saves the page icon as a JPEG in
 * the disk cache. The WebView follows the fragment's pause and resume and is destroyed with its
 * view, after which refresh does nothing.
 */
package com.tellatia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.util.CommonUtils;

// 浏览器组件：加载参数 cover-url 的网页，把网页标题交给宿主
public class FragmentWeb extends BaseFragment {

    // 标题回调
    public interface TitleCallback {
        void setTitle(final String title);
    }

    WebView webView = null;
    /**
     * Optional; titles received before it is set are not delivered.
     */
    TitleCallback titleCallback = null;

    public static FragmentWeb newInstance(Bundle args) {
        FragmentWeb fragment = new FragmentWeb();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTitleCallback(TitleCallback callback) {
        this.titleCallback = callback;
    }

    // 刷新页面
    public void refresh() {
        // webView is null before onCreateView and after onDestroyView, so refresh does nothing at
        // those times.
        if (webView != null) {
            webView.reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView) view.findViewById(R.id.id_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView open in place any URL starting with http, which
            // includes https; any other scheme returns true and is not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在页面内打开 http(s) 链接
                return !(url.startsWith("http") || url.startsWith("https"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleCallback != null) {
                    titleCallback.setTitle(title);
                }
            }

            // 网页图标作分享缩略图：ActivityWeb 分享时读取缓存目录的 ~news.jpg
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                // Each received icon overwrites the same file, at JPEG quality 90.
                BitmapUtils.saveJpeg(icon, CommonUtils.getDiskCacheDir(view.getContext()) + "/~news.jpg", 90);
            }
        });
        // Without arguments or a cover-url entry the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString("cover-url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Loading is stopped before destroy, and the field is nulled so refresh, onPause and
            // onResume skip the destroyed view.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
