/*
 * Shows an agent's intro, nickname, getQqCode value and an image whose URL comes from getWxCode,
 * with buttons to copy the first two and to save the image. setupViews fills the views and stores
 * the raw values in view tags, which the click handlers read back. Saving downloads the image with
 * OkHttp, re-encodes it to a JPEG under DCIM, registers it with MediaStore and reports through
 * toasts posted to handler. Closing is left to the DismissListener, and detaching from the window
 * cancels an in-flight download and drops queued posts.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ImageUtils;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

public class DialogOutAgentFansGroup extends Dialog implements View.OnClickListener {
    /**
     * Receives the close-icon click; the dialog does not dismiss itself there, so the listener has
     * to call dismiss if it wants the dialog gone.
     */
    public interface DismissListener {
        void onClose(Dialog dialog);
    }

    ImageView imgClose = null;
    ImageView imgIcon = null;
    TextView txtInfo = null;
    TextView txtNickname = null;
    TextView txtQQ = null;

    PhotoView photoViewWeixin = null;
    TextView txtCopyName = null;
    TextView txtCopyQQ = null;
    TextView txtSaveWeixin = null;

    Context context = null;
    UserAgent userAgent = null;
    Handler handler = new Handler();
    /**
     * 0 before any download, 1 while a request is in flight, 2 once OkHttp has answered with
     * either a failure or a response; only 1 lets onDetachedFromWindow cancel the call.
     */
    int downloadState = 0;
    /**
     * Holds only the latest call; a second download replaces it, so only the newest can be
     * cancelled.
     */
    Call downloadCall = null;

    DismissListener dismissListener = null;

    public DialogOutAgentFansGroup(Context context, UserAgent userAgent, DismissListener listener) {
        super(context, R.style.Dialog_Common);

        this.context = context;
        this.dismissListener = listener;

        this.userAgent = userAgent;
        setContentView(R.layout.dialog_out_agent_fans_groups);
        ButterKnife.bind(this);
        // setupWindow always returns true here, so setupViews always runs.
        if(setupWindow()) {
            setupViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    public void copyNickname() {
        // Reads the tag rather than the shown text, so exactly the value setupViews stored is
        // copied; an empty or null tag copies nothing, and the toast appears only when
        // copyToClipboard returns true.
        String nickname = (String)txtNickname.getTag();
        if(!StringUtils.isEmpty(nickname)) {
            if(com.tellatia.util.CommonUtils.copyToClipboard(App.getInstance(), nickname)) {
                Toast.makeText(context, "复制昵称成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void copyQqCode() {
        String qqCode = (String)txtQQ.getTag();
        if(!StringUtils.isEmpty(qqCode)) {
            if(com.tellatia.util.CommonUtils.copyToClipboard(App.getInstance(), qqCode)) {
                Toast.makeText(context, "复制QQ号成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void saveWeixinImage() {
        String weixinImgUrl = (String)photoViewWeixin.getTag();
        if(!StringUtils.isEmpty(weixinImgUrl)) {
            // The name is the current time in milliseconds, e.g. 1234567 gives 1234567.jpg.
            String filename = System.currentTimeMillis() + ".jpg";
            // One device brand gets DCIM/Camera/ and every other brand gets DCIM/, both under the
            // external storage root.
            String filePath = Build.BRAND.equals("Xiaomi") ?
                    Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename :
                    Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + filename;
            downloadImage(weixinImgUrl, new File(filePath));
        }
    }

    protected boolean setupViews() {
        imgClose.setOnClickListener(this);
        txtCopyName.setOnClickListener(this);
        txtCopyQQ.setOnClickListener(this);
        txtSaveWeixin.setOnClickListener(this);

        imgIcon.setVisibility(View.GONE);
        txtInfo.setText(userAgent.getIntro());

        // Starts empty, so a missing UserPlatform leaves the nickname blank, and that also hides
        // the copy-name button below.
        String nickname = "";
        UserPlatform userPlatform = userAgent.getUserPlatform();
        if(userPlatform != null) {
            nickname += userPlatform.getPlatformUserName();
        }
        txtNickname.setText(nickname);
        txtNickname.setTag(nickname);
        txtQQ.setText(userAgent.getQqCode());
        txtQQ.setTag(userAgent.getQqCode());

        // Each action button shows only when it has a non-empty value to act on.
        txtCopyName.setVisibility(StringUtils.isEmpty(nickname) ? View.GONE : View.VISIBLE);
        txtCopyQQ.setVisibility(StringUtils.isEmpty(userAgent.getQqCode()) ? View.GONE : View.VISIBLE);
        txtSaveWeixin.setVisibility(StringUtils.isEmpty(userAgent.getWxCode()) ? View.GONE : View.VISIBLE);

        // getWxCode is used as an image URL: it is loaded into the PhotoView here and stored as
        // its tag for saveWeixinImage to download.
        com.tellatia.util.CommonUtils.loadImage(photoViewWeixin, userAgent.getWxCode(), 0, null);
        photoViewWeixin.setTag(userAgent.getWxCode());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    protected boolean setupWindow() {
        // Spans the full screen width, with the height taken from the content.
        getWindow().setLayout(ScreenUtils.getScreenWidth(App.getInstance()), WindowManager.LayoutParams.WRAP_CONTENT);

        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        // img_close only notifies dismissListener; with no listener the click does nothing.
        switch (view.getId()) {
            case R.id.img_close:
                if(dismissListener != null) {
                    dismissListener.onClose(this);
                }
                break;

            case R.id.txt_copy_name:
                copyNickname();
                break;

            case R.id.txt_copy_qq:
                copyQqCode();
                break;

            case R.id.txt_save_weixin:
                saveWeixinImage();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放下载资源
        if(1 == downloadState && downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        // A null token removes every Runnable and message queued at this point, so pending toasts
        // do not show after the window is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A new OkHttpClient is built for each call and the request is enqueued, so this returns at
     * once and the file is written later in onResponse.
     */
    public void downloadImage(final String strUrl, final File fileLocal) {
        downloadState = 1;
        Request request = new Request.Builder()
                .get()
                .url(strUrl)
                .build();

        downloadCall = new OkHttpClient().newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadState = 2;
                // OkHttp calls back on a worker thread, so the toast goes through the handler
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Set on both outcomes before any work, so a later detach no longer tries to
                // cancel.
                downloadState = 2;
                // The body is decoded in full and then closed in finally, whether or not decoding
                // throws.
                InputStream in = response.body().byteStream();

                Bitmap bm_download = null;
                try {
                    bm_download = BitmapFactory.decodeStream(in);
                } finally {
                    response.body().close();
                }

                // saved turns true only after a successful JPEG write at quality 90 and before the
                // gallery step, so it reflects the file alone. A null bitmap makes compress throw
                // into the catch, which leaves saved false.
                boolean saved = false;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(fileLocal);
                    if (bm_download.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        fos.flush();
                        fos.close();
                        // Nulling fos after the explicit close keeps the finally block from
                        // closing it a second time.
                        fos = null;
                        saved = true;
                        saveImageToGallery(fileLocal);
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // On a failed write the partial or empty file is deleted and a failure toast is
                // posted.
                if (!saved) {
                    fileLocal.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                ImageUtils.recycleBitmap(bm_download);
            }
        });
    }

    protected boolean saveImageToGallery(final File fileImg) {
        try {
            // insertImage adds a copy to the MediaStore images, then the scan broadcast asks the
            // media scanner to index the file written under DCIM as well.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), fileImg.getAbsolutePath(), fileImg.getName(), null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(fileImg);
            intent.setData(uri);
            context.sendBroadcast(intent);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "图片保存成功\n" + fileImg.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }
            });

            // True once both steps ran without throwing; any exception is printed and gives false.
            return true;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
