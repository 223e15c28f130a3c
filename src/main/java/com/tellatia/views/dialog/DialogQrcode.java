/*
 * Full-screen dialog that shows a title, a text and an image, and offers cancel, confirm, save and
 * an optional upload button. Picasso loads the image from a URL or from a local file. The
 * constructor inflates the layout, binds views through ButterKnife, attaches click listeners and
 * fills in the data. onClick then routes each button id to close, confirm, saveImage or
 * uploadBarcode. Saving and sharing both copy the image view's drawing cache into a new Bitmap, so
 * they capture what is on screen rather than reloading imagePath; updateImage swaps the picture
 * later through the handler.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.Picasso;

import app.util.ImageUtils;

import java.io.File;

public class DialogQrcode extends Dialog implements View.OnClickListener {
	Button btnCancel = null;
	Button btnOk = null;
	Button btnSave = null;
	Button btnUpload = null;
	ImageView imgBarcode = null;
	TextView txtTitle = null;
	TextView txtContent = null;
	Context context = null;
	String title = "";
	String content = "";
	String imagePath = null;
	/**
	 * Created with the dialog, so it posts to the looper of the thread that built it; updateImage
	 * relies on this to reach the views from other threads.
	 */
	Handler handler = new Handler();

	/**
	 * Optional; without it an upload click does nothing.
	 */
	UploadListener callback = null;

	public interface UploadListener {
		public void onUpload();
	}

	/**
	 * Delegates first so the views are bound before btnUpload is touched. Only this constructor
	 * gives the upload button a click listener, so with the four-argument form the button keeps
	 * the layout's visibility and does not react.
	 */
	public DialogQrcode(Context context, String title, String content, String imagePath, boolean showUpload) {
		this(context, title, content, imagePath);
		btnUpload.setOnClickListener(this);
		btnUpload.setVisibility(showUpload ? View.VISIBLE : View.GONE);
	}

	public void setCallback(UploadListener callback) {
		this.callback = callback;
	}

	/**
	 * imagePath must be non-null, since bindData calls startsWith on it. setContentView has to run
	 * before ButterKnife.bind so the views exist, and binding has to come before bindListeners,
	 * which dereferences the bound fields.
	 */
	public DialogQrcode(Context context, String title, String content, String imagePath) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;

		this.setContentView(R.layout.dialog_qr_code_layout);
		ButterKnife.bind(this);

		if (bindListeners()) {
			bindData();
		} else {
			Toast.makeText(DialogQrcode.this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shares with the timeline flag set, then dismisses whether or not the export found a bitmap.
	 */
	protected void confirm() {
		exportBarcode(true);
		dismiss();
	}

	/**
	 * On failure the dialog stays open so the user can retry.
	 */
	protected void saveImage() {
		if (saveBarcode()) {
			dismiss();
		} else {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	protected void uploadBarcode() {
		if (callback != null) {
			callback.onUpload();
		}
	}

	/**
	 * The drawing cache is copied with createBitmap before the cache is disabled, because
	 * disabling it releases the cached bitmap. The file name is the current time in milliseconds,
	 * e.g. 123456 ms gives 123456.jpg. The copy is written as JPEG at quality 90 and then
	 * registered with the gallery; false means no bitmap, a failed write or a failed registration.
	 */
	public boolean saveBarcode() {
		imgBarcode.setDrawingCacheEnabled(true);
		Bitmap cache = imgBarcode.getDrawingCache();
		Bitmap viewBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		imgBarcode.setDrawingCacheEnabled(false);

		if (viewBitmap == null) {
			Toast.makeText(context, "二维码保存失败！", Toast.LENGTH_SHORT).show();
			return false;
		}

		String imgName = System.currentTimeMillis() + ".jpg";
		// One specific brand value sends the file into DCIM/Camera under external storage; every
		// other device gets DCIM directly.
		String imgPath = Build.BRAND.equals("Xiaomi") ?
				Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imgName :
				Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imgName;

		File file = new File(imgPath);
		if (BitmapUtils.saveJpeg(viewBitmap, imgPath, 90)) {
			return insertToGallery(file);
		} else {
			return false;
		}
	}

	protected boolean bindData() {
		txtTitle.setText(title);
		txtContent.setText(content);

		// Anything starting with http, https included, is loaded as a URL; any other string is
		// treated as a file path.
		if (imagePath.startsWith("http")) {
			Picasso.with(App.getInstance()).load(imagePath).into(imgBarcode);
		} else {
			Picasso.with(App.getInstance()).load(new File(imagePath)).into(imgBarcode);
		}

		// The window pans instead of resizing when the keyboard shows, and the keyboard stays
		// hidden when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return true;
	}


	protected boolean bindListeners() {
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_dlg_cancel:
				close();
				break;

			case R.id.btn_dlg_save:
				saveImage();
				break;

			case R.id.btn_dlg_upload:
				uploadBarcode();
				break;

			case R.id.btn_dlg_ok:
				confirm();
				break;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected void close() {
		dismiss();
	}

	/**
	 * Inserts a copy into MediaStore and also broadcasts a scan request for the file itself so
	 * that gallery apps pick it up; any exception is printed and reported as false.
	 */
	protected boolean insertToGallery(File file) {
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);

			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			context.sendBroadcast(mediaScanIntent);

			Toast.makeText(context, "图片保存成功\n" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}


	/**
	 * Uses the same capture as saveBarcode. The copy is recycled right after the share call
	 * returns, and false means the image view had no drawing cache, for example before it was laid
	 * out.
	 */
	public boolean exportBarcode(boolean timeline) {
		imgBarcode.setDrawingCacheEnabled(true);
		Bitmap cache = imgBarcode.getDrawingCache();
		Bitmap viewBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		imgBarcode.setDrawingCacheEnabled(false);
		if (viewBitmap == null) return false;
		CommonUtils.shareImageToWeixin(timeline, viewBitmap);
		ImageUtils.recycleBitmap(viewBitmap);
		return true;
	}


	/**
	 * The update runs on the handler's thread. If the window's decor view is no longer attached,
	 * e.g. after dismiss, the update is dropped and imagePath keeps its old value.
	 */
	public void updateImage(final String path) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!ViewCompat.isAttachedToWindow(getWindow().getDecorView())) return;

				imagePath = path;
				if (imagePath.startsWith("http")) {
					Picasso.with(App.getInstance()).load(imagePath).into(imgBarcode);
				} else {
					Picasso.with(App.getInstance()).load(new File(imagePath)).into(imgBarcode);
				}
			}
		});
	}
}
