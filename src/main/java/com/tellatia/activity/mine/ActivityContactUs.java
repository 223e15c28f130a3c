/*
 * Shows a contact page with an image loaded from one client-config URL and text from another
 * config entry. isPageAllowed fills both, hides the share button, and makes this activity the
 * listener for the back and share views. Sharing goes through an option dialog. Each option copies
 * the image view's drawing cache into a new bitmap and sends it either to
 * CommonUtils.shareImageToWeixin or, after saving it as a JPEG file, to the QQ API, whose result
 * reaches shareListener.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.VideoOptionsDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 联系我们
 */
public class ActivityContactUs extends BaseActivity implements View.OnClickListener {
    ImageView imgBack = null;
    Button btnShare = null;
    ImageView imgView = null;
    TextView txtOffical = null;
    /**
     * The share dialog is created lazily by showShareDialog and cleared after an option is chosen
     * or in onDestroy.
     */
    VideoOptionsDialog shareDialog = null;

    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class activityClass) {
        super.isPageAllowed(activityClass);

        // 设置事件
        imgBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // 图片内容
        String url = AppPreferences.getClientConfig(ClientConfig.POSITION_URL_WX_CODE).getValue();
        CommonUtils.loadImage(imgView, url, 0, null);
        // Sharing is enabled only when the image URL is non-empty, and the button text colour
        // follows that state.
        boolean canShare = !CommonUtils.isEmpty(url);
        btnShare.setEnabled(canShare);
        btnShare.setTextColor(getResources().getColor(canShare ? R.color.colorAppFront : R.color.color_hint_x));

        // 官方信息
        txtOffical.setText(AppPreferences.getClientConfig(ClientConfig.POSITION_URL_OFFICIAL).getValue());

        // 暂时不支持
        btnShare.setVisibility(View.GONE);
        return true;
    }

    public void closePage() {
        finish();
    }

    public void showShareDialog() {
        if (null == shareDialog) {
            // The dialog is created only when absent, so repeated taps reuse it until an option is
            // chosen.
            shareDialog = new VideoOptionsDialog(this, new VideoOptionsDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(Dialog dialog, int opId) {
                    // Options 1 and 16 call saveQrImage with true and false, and options 256 and
                    // 4096 call shareImageToQq with true and false; any other id shares nothing
                    // but still closes the dialog.
                    if (1 == opId) {
                        saveQrImage(true);
                    } else if (16 == opId) {
                        saveQrImage(false);
                    } else if (256 == opId) {
                        shareImageToQq(true);
                    } else if (4096 == opId) {
                        shareImageToQq(false);
                    }

                    // Clearing the field after each choice makes the next tap build a new dialog.
                    if (null != shareDialog) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * 分享二维码图片
     */
    public void saveQrImage(boolean self) {
        imgView.setDrawingCacheEnabled(true);
        // The drawing cache belongs to the view and is released when caching is turned off, so it
        // is copied with createBitmap first; if no cache exists, nothing is shared.
        Bitmap cache = imgView.getDrawingCache();
        Bitmap upload = null == cache ? null : Bitmap.createBitmap(cache);
        imgView.setDrawingCacheEnabled(false);
        if (null == upload) {
            return;
        }
        // self is passed through unchanged, and the copy is recycled right after the call returns.
        CommonUtils.shareImageToWeixin(self, upload);
        ImageUtils.recycleBitmap(upload);
    }

    /**
     * 分享到QQ
     */
    public void shareImageToQq(boolean self) {
        imgView.setDrawingCacheEnabled(true);
        Bitmap cache = imgView.getDrawingCache();
        Bitmap upload = null == cache ? null : Bitmap.createBitmap(cache);
        imgView.setDrawingCacheEnabled(false);
        if (null == upload) {
            return;
        }

        // 转存文件
        String target = CommonUtils.getDiskCacheDir(App.getInstance()) + "/~tmp_share.jpg";
        if (!BitmapUtils.saveJpeg(upload,
                target,
                90)) {
            return;
        }
        ImageUtils.recycleBitmap(upload);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", target);
        params.putString("appName", App.getInstance().getString(R.string.app_name));
        params.putInt("req_type", 5);
        // cflag is 2 when self is true and 1 otherwise; the other keys give the local file path
        // and the app name.
        params.putInt("cflag", self ? 2 : 1);
        App.getInstance().getQqApi().shareToQQ(ActivityContactUs.this, params, shareListener);
    }

    /**
     * Receives the QQ share result: an error or completion shows a toast, and a cancel shows
     * nothing.
     */
    IUiListener shareListener = new IUiListener() {
        /**
         * 分享失败
         */
        @Override
        public void onError(UiError e) {
            showToast("分享失败！");
        }

        /**
         * 分享成功
         */
        @Override
        public void onComplete(Object response) {
            showToast("分享成功！");
        }

        /**
         * 取消分享
         */
        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.imgBack : // 关闭
            closePage();
            break;

        case R.id.btnShare : // 分享二维码
            showShareDialog();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);

        if (isUiReady()) {
            isPageAllowed(ActivityContactUs.class);
        }
        else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share dialog is dismissed here so it does not outlive the activity.
        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
