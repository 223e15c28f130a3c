/*
 * Shows an image in a borderless dialog, loading it from the code string, which bindData passes as
 * the image source. Save and share actions work on the pixels currently drawn in that image view.
 * The constructor stores its arguments, inflates and binds the layout, then bindListeners wires
 * close, save and share. bindData loads the image and shows the two action texts only when code is
 * non-empty. Saving snapshots the view through its drawing cache, writes a JPEG under the external
 * DCIM folder and registers it with the media store. Sharing takes a snapshot the same way and
 * hands the bitmap to CommonUtils.shareImageToWeixin.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.util.CommonUtils;
import com.tellatia.tools.BitmapUtils;
import app.util.ImageUtils;

import java.io.File;

public class DialogTaskJoinWx extends Dialog  implements View.OnClickListener {
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.edt_code)
    EditText edtCode;

    @BindView(R.id.img_close)
    ImageView imgClose = null;

    @BindView(R.id.img_barcode)
    ImageView imgBarcode = null;

    @BindView(R.id.txt_img_save)
    TextView txtImgSave = null;

    @BindView(R.id.txt_img_share)
    TextView txtImgShare = null;

    Context context = null;

    /**
     * Starts as empty, but the constructor overwrites it with the caller's value, which may be
     * null.
     */
    String code = "";
    TaskJoinWxListener listener = null;

    public interface TaskJoinWxListener {
        void onClose(Dialog dlg);
    }

    public DialogTaskJoinWx(@NonNull Context context, String code, TaskJoinWxListener listener) {
        super(context, R.style.Dialog_No_Border);
        this.context = context;
        this.listener = listener;
        this.code = code;
        setContentView(R.layout.dlg_task_join_wx);
        ButterKnife.bind(this);

        if(bindListeners()) {
            bindData();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected void saveImage() {
        Object obj = imgBarcode.getTag();
        if(null == imgBarcode) {
            return;
        }

        // This toast covers every false result of saveQrCode, including the failed write and the
        // failed gallery insert, which show no toast of their own.
        if(!saveQrCode()) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void shareImage() {
        Object obj = imgBarcode.getTag();
        if(null == imgBarcode) {
            return;
        }

        // Always shares with isFriend set to true.
        shareToWx(true);
    }

    public boolean saveQrCode() {
        // The drawing cache is enabled only long enough to copy it. createBitmap makes an
        // independent copy, so turning the cache off again, which destroys it, does not lose the
        // snapshot.
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap mbitmap = null == cache ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);
        if(null == mbitmap) {
            Toast.makeText(context, "二维码保存失败！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The file is named after the current time in milliseconds, so repeated saves get distinct
        // names unless two happen in the same millisecond.
        String imageName = "" + System.currentTimeMillis() + ".jpg";
        String imagePath = "";
		// One device brand, matched exactly on Build.BRAND, gets the DCIM/Camera subfolder; every
		// other brand writes directly into DCIM.
		if(Build.BRAND.equals("Xiaomi")) {
			imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageName;
		} else {
			imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imageName;
		}
        File file = new File(imagePath);
        // saveJpeg is called with quality 90, and the file is added to the gallery only when it
        // reports success.
        if(BitmapUtils.saveJpeg(mbitmap, imagePath, 90)) {
            return insertImageToGallery(file);
        }
        return false;
    }

    protected boolean bindData() {
        // Both actions start hidden, so with an empty or null code there is nothing to save or
        // share.
        txtImgSave.setVisibility(View.GONE);
        txtImgShare.setVisibility(View.GONE);
        // The image is loaded even when code is empty, with img_error passed as the fallback
        // resource.
        CommonUtils.loadImage(imgBarcode, code, 0, R.drawable.img_error);
        if(!com.tellatia.util.CommonUtils.isEmpty(code)) {
            imgBarcode.setTag(code);
            txtImgSave.setVisibility(View.VISIBLE);
            txtImgShare.setVisibility(View.VISIBLE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close: {
                // The keyboard is hidden before the close callback, because the layout contains an
                // edit field that can hold focus.
                InputMethodManager imm = (InputMethodManager)(getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if(null != listener)
                    listener.onClose(this);
                break;
            }

            case R.id.txt_img_save:
                saveImage();
                break;

            case R.id.txt_img_share:
                shareImage();
                break;

            default:
                break;
        }
    }

    protected boolean bindListeners() {
        imgClose.setOnClickListener(this);
        txtImgSave.setOnClickListener(this);
        txtImgShare.setOnClickListener(this);
        return true;
    }

    /**
     * insertImage copies the file into the media store, and the scan broadcast asks the media
     * scanner to index the file at its own path. Any exception is printed and returned as false.
     * On success, the toast shows the saved absolute path.
     */
    protected boolean insertImageToGallery(File file) {
        try {
            android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            Toast.makeText(context, "图片保存成功\n" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean shareToWx(boolean isFriend) {
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap bmp = null == cache ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);

        // The bitmap is recycled as soon as shareImageToWeixin returns, so that call must be
        // finished with the pixels by then.
        if (null == bmp) {
            return false;
        } else {
            CommonUtils.shareImageToWeixin(isFriend, bmp);
            ImageUtils.recycleBitmap(bmp);
        }
        return true;
    }
}
