/*
 * Shows a new version's name and HTML description. OK downloads its APK into the app's external
 * downloads directory while a progress bar follows, and on success hands the file path to the
 * listener to install. Download callbacks are posted through a Handler before they touch views,
 * and Cancel only calls the listener.
 */
package com.tellatia.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.R;
import com.tellatia.base.net.FileDownloader;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.tools.Md5Utils;

import java.io.File;

/**
 * 版本升级：显示新版本说明，下载 APK（与 MainService 静默升级同一路径），下载完成后交给监听者安装。
 * The dialog never dismisses itself; cancel is handed to the listener.
 */
public class DialogApkUpgrade extends Dialog implements View.OnClickListener {

    public interface ApkUpgradeListener {
        void onInstall(Dialog dialog, String path);
        void onCancel(Dialog dialog);
    }

    TextView txtTitle = null;
    TextView txtContent = null;
    ProgressBar progressBar = null;
    Button btnCancel = null;
    Button btnOk = null;

    LiveApp app = null;
    ApkUpgradeListener listener = null;
    /**
     * Bound to the looper of the thread that builds the dialog, which must be the UI thread for
     * the posted view updates.
     */
    Handler handler = new Handler();

    public DialogApkUpgrade(Activity activity, LiveApp app, ApkUpgradeListener listener) {
        super(activity, R.style.DialogTransparent);
        this.app = app;
        this.listener = listener;

        setContentView(R.layout.dialog_apk_upgrade);
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        progressBar = findViewById(R.id.progress_bar);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);

        // A null name or description is shown as empty text.
        txtTitle.setText(String.format("发现新版本 %s", null == app.getName() ? "" : app.getName()));
        txtContent.setText(Html.fromHtml(null == app.getDes() ? "" : app.getDes()));
        // The bar stays hidden until a download starts.
        progressBar.setVisibility(View.GONE);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (listener != null) listener.onCancel(this);
                break;
            case R.id.btn_ok:
                download();
                break;
        }
    }

    /**
     * 下载 APK，进度显示在进度条上
     */
    protected void download() {
        // Disabling OK keeps a second download from starting while one runs; both success and
        // failure enable it again.
        btnOk.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        File cache = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file is named by the MD5 of the URL, so one URL always maps to the same path: the
        // downloads directory, then the hash, then .apk.
        final String path = String.format("%s/%s%s", cache, Md5Utils.md5Text(app.getUrl()), ".apk");

        // FileDownloader reports on its own thread, so every view change is posted.
        FileDownloader.getInstance().download(getContext(), app.getUrl(), path, new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(final int progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFailure() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnOk.setEnabled(true);
                        // After a failure, the user can tap OK to start again, with the progress
                        // reset to zero.
                        Toast.makeText(getContext(), "下载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnOk.setEnabled(true);
                        // The dialog stays open; closing it is left to the listener.
                        if (listener != null) listener.onInstall(DialogApkUpgrade.this, path);
                    }
                });
            }
        });
    }
}
