/*
 * Drives a modal dialog that uploads a list of local images one after another and shows the
 * progress. Each image in a common raster format is decoded and re-saved as PNG to a cache file. A
 * media key is then requested from the service with the file extension, user id and MD5, and the
 * file is put to Qiniu with that key and token. On success a URL is stored and the next image is
 * posted. Views change only through handler messages 0 to 4, or through runnables posted to the
 * same handler. The listener gets all the URLs after the last image, or the outcome of a button.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FileNames;
import app.util.ImageUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.user.User;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.Md5Utils;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DialogFocusOutAgentProgress extends Dialog implements View.OnClickListener {
	Button btnClose;
	Button btnReport;
	ImageView imgSample;
	ProgressBar progressBarCircle;
	ProgressBar progressBar;
	TextView txtContent;
	TextView txtRetry;

	Context context = null;
	List<String> pendingImages = null;
	/**
	 * Stays -1 until a status with a non-zero code arrives; finishWithResult passes it to
	 * onFinish.
	 */
	int resultCode = -1;
	Platform platform = null;

	/**
	 * Index of the next image to take. It is incremented as each upload starts, so while image k
	 * (counted from 0) is uploading it equals k+1.
	 */
	int uploadedCount = 0;
	List<String> uploadedUrls = new ArrayList<String>();

	/**
	 * Created during construction, so it runs on the looper of the thread that builds the dialog.
	 * The upload callbacks send messages here instead of touching the views directly.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// 更新状态信息
					String text = "" + msg.obj;
					int code = msg.arg1;

					progressBarCircle.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					txtContent.setText(Html.fromHtml(text));
					txtRetry.setVisibility(View.GONE);
					btnClose.setVisibility(View.VISIBLE);
					btnReport.setVisibility(View.GONE);

					// Code 0 keeps the old resultCode. Code -1 hides the sample and relabels the
					// close button. Code 2 relabels both buttons and shows the report button. Any
					// other code only updates resultCode.
					if (code != 0) {
						resultCode = code;
						if (-1 == code) {
							imgSample.setVisibility(View.GONE);
							btnClose.setText("完成");
						} else if (2 == code) {
							btnClose.setText("传图错误重试");
							btnReport.setText("传图正确");
							btnReport.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 1:
					// 显示失败信息
					String failureTxt = "" + msg.obj;

					progressBarCircle.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					txtContent.setText(Html.fromHtml(failureTxt));
					txtRetry.setVisibility(View.VISIBLE);
					btnClose.setVisibility(View.VISIBLE);
					btnReport.setVisibility(View.GONE);
					break;
				case 2:
					// 开始上传
					progressBarCircle.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					txtContent.setText("正在准备上传，请稍后 ...");
					txtRetry.setVisibility(View.GONE);
					btnClose.setVisibility(View.GONE);
					btnReport.setVisibility(View.GONE);
					break;
				case 3:
					// 更新上传进度
					int progress = (uploadedCount - 1) * 100 + msg.arg1;
					progressBar.setProgress(progress);
					break;
				case 4:
					// 显示提示信息
					String msgTxt = "" + msg.obj;

					progressBarCircle.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					txtContent.setText(Html.fromHtml(msgTxt));
					txtRetry.setVisibility(View.GONE);
					btnClose.setVisibility(View.GONE);
					btnReport.setVisibility(View.GONE);
					break;
			}
			// Returning false lets Handler also call its own handleMessage, which this class does
			// not override.
			return false;
		}
	});

	UploadListener listener;

	public DialogFocusOutAgentProgress(Context context, Platform platform, List<String> images, DialogFocusOutAgentProgress.UploadListener listener) {
		super(context, R.style.style_dialog);
		this.context = context;
		this.listener = listener;
		this.pendingImages = images;
		this.platform = platform;

		// The layout must be set before binding, because the binder looks up views in the dialog's
		// window. setupUi then starts the first upload from within the constructor.
		setContentView(R.layout.dialog_realname_uploader);
		ButterKnife.bind(this);

		if (checkReady()) {
			setupUi();
		} else {
			Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Drops queued messages and posted tasks, including a delayed next upload or completion
		// callback, so none of them runs after the dialog leaves the window.
		handler.removeCallbacksAndMessages(null);
	}

	public void finishWithResult() {
		int code = resultCode;
		if (code == 0) {
			code = 0;
		}

		if (null != listener) {
			listener.onFinish(this, code);
		}
	}

	/**
	 * Only notifies the listener; an upload already in flight keeps going.
	 */
	public void cancelUpload() {
		if (null != listener) {
			listener.onCancel(this);
		}
	}

	/**
	 * Starts over from the first image and clears the URLs gathered so far.
	 */
	public void retryUpload() {
		// 重新发送
		startUpload();
	}

	/**
	 * Ignored while the dialog is hidden. Otherwise it sends what 4, which shows the spinner and
	 * the text with every button hidden.
	 */
	public void showFailure(String message) {
		if (!isShowing()) {
			return;
		}

		handler.obtainMessage(0x04, message).sendToTarget();
	}

	public void showStatus(String message) {
		if (!isShowing()) {
			return;
		}

		handler.obtainMessage(0x00, message).sendToTarget();
	}

	public void showStatusWithCode(String message, int code) {
		if (!isShowing()) {
			return;
		}

		// The code travels in arg1 and is read by case 0 of the handler.
		handler.obtainMessage(0x00, code, 0, message).sendToTarget();
	}

	protected void addUploadedUrl(String url) {
		uploadedUrls.add(url);

		// Posting, instead of running directly, moves the next step from the upload callback onto
		// the handler's thread.
		handler.post(new UploadNextTask());
	}

	class UploadNextTask implements Runnable {
		public UploadNextTask() {
		}

		@Override
		public void run() {
			// Shows how many uploads were finished before this step, such as 1 / 3 after the first
			// image.
			txtContent.setText(String.format("正在上传中（%d / %d），请稍后 ...", uploadedCount, pendingImages.size()));

			if (null == pendingImages || pendingImages.size() <= 0) {
				handler.obtainMessage(0x00, "没有待上传图片").sendToTarget();
				return;
			}
			// True once uploadedCount reaches the list size, which means every image has been
			// taken.
			if (uploadedCount > pendingImages.size() - 1) {
				// 上传完成
				txtContent.setText("上传完成！");

				// The one-second delay keeps the completion text visible before the listener
				// receives the URL list, which is in upload order.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (null != listener) {
							listener.onUploadsComplete(DialogFocusOutAgentProgress.this, uploadedUrls);
						}
					}
				}, 1000);
				return;
			}

			String file = pendingImages.get(uploadedCount++);
			uploadImage(file);
		}
	}

	protected void startUpload() {
		handler.obtainMessage(0x02).sendToTarget();
		// The max is 100 per image, so case 3 can add the current image's percent onto the
		// finished slices.
		progressBar.setMax(pendingImages.size() * 100);
		progressBar.setProgress(0);

		uploadedCount = 0;
		uploadedUrls.clear();
		// The first image starts 500 ms after the bar is shown.
		handler.postDelayed(new UploadNextTask(), 500);
	}

	protected void uploadImage(String filename) {
		User u = AppPreferences.getUser();

		// The MD5 sent to the service is taken from the original file, even when a compressed copy
		// is uploaded.
		String fileMd5 = Md5Utils.md5File(new File(filename));
		String temp = filename.toLowerCase();
		String midFile = filename;
		int outWid = 0;
		int outHei = 0;

		// 图片先压缩到缓存目录再上传
		if (temp.endsWith(".jpg") || temp.endsWith(".jpeg") || temp.endsWith(".png") || temp.endsWith(".bmp")) {
			// The same temp path is reused for every image, which works because only one upload
			// runs at a time.
			String tmp = String.format("%s/%s", CommonUtils.getDiskCacheDir(getContext()), "~temp_compress.png");
			boolean processed = false;
			Bitmap bmp = CommonUtils.decodeSampledBitmap(filename);
			if (null != bmp) {
				outWid = bmp.getWidth();
				outHei = bmp.getHeight();

				// Images both wider and taller than 720 pixels are saved with quality 90; all
				// others use 100.
				processed = BitmapUtils.savePng(bmp, tmp, (bmp.getWidth() > 720 && bmp.getHeight() > 720) ? 90 : 100);
				ImageUtils.recycleBitmap(bmp);
			}
			// Stops the chain. No next image is posted until the user taps retry, which restarts
			// from the first image.
			if (!processed) {
				Toast.makeText(getContext(), "处理图片失败！", Toast.LENGTH_SHORT).show();
				handler.obtainMessage(0x01, "处理图片失败！").sendToTarget();
				return;
			}

			File f1 = new File(filename);
			File f2 = new File(tmp);

			final int originSize = (int) f1.length();
			final int outSize = (int) f2.length();

			// Logs the size ratio; for example, 2000000 bytes reduced to 500000 logs (25.0%).
			Logger.warn("compress", String.format("(%.1f%%) %d -> %d", (float) outSize * 100 / originSize, originSize, outSize));
			midFile = tmp;
		}

		// For other extensions the original file is uploaded unchanged, and width and height stay
		// 0 in the final URL.
		String fileExt = FileNames.getFileExtension(midFile);
		final String uploadPath = midFile;
		final int uploadWidth = outWid;
		final int uploadHeight = outHei;

		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				MediaKey bean = (MediaKey) result;
				// A null key counts as a failure and shows the retry link.
				if (null != bean) {
					uploadToQiniu(uploadPath, bean, uploadWidth, uploadHeight);
				} else {
					Logger.error("准备上传图片", "失败");
					handler.obtainMessage(0x01, "图片上传失败").sendToTarget();
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger.error("准备上传图片", "错误 -> " + e);
				handler.obtainMessage(0x01, "图片上传异常").sendToTarget();
			}
		};

		// A stored user is required here, since its id is read.
		ServiceCaller.getInstance().getMediaKey(callback, fileExt, "" + u.getId(), fileMd5);
	}

	protected void uploadToQiniu(String file, final MediaKey bean, final int width, final int height) {
		// Moves the bar to the start of this image's slice before any progress arrives.
		handler.obtainMessage(0x03, 0, 0).sendToTarget();

		UploadManager uploadManager = App.getInstance().getUploadManager();
		uploadManager.put(new File(file), bean.getKey(), bean.getCdnToken(),
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						if (info.isOK()) {
							String mediaUrl = String.format("http://%s/%s?width=%d&height=%d", bean.getHost(), key, width, height);
							addUploadedUrl(mediaUrl);
						} else {
							handler.obtainMessage(0x01, "图片上传失败").sendToTarget();
						}
					}
				}, new UploadOptions(null, null, false, new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {
						// Qiniu reports percent from 0 to 1, which is scaled here to 0–100 for
						// case 3.
						handler.obtainMessage(0x03, (int) (100 * percent), 0).sendToTarget();
					}
				}, null));
	}

	protected boolean checkReady() {
		boolean valid = true;

		// Always true here, so the constructor never reaches its error toast.
		return valid;
	}

	protected boolean setupUi() {
		btnClose.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		txtRetry.setOnClickListener(this);

		String imgUrl = platform.getFansDiscernImage();
		CommonUtils.loadImage(imgSample, imgUrl, 0, null);
		progressBarCircle.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		txtContent.setText("正在准备上传，请稍后 ...");
		txtRetry.setVisibility(View.GONE);

		// With no images, no upload starts and the status is shown with code 0, so resultCode
		// stays -1.
		if (null != pendingImages && pendingImages.size() > 0) {
			startUpload();
		} else {
			handler.obtainMessage(0x00, "没有待上传图片").sendToTarget();
		}

		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change. Measuring with zero (unspecified) specs gives the natural
		// width of the sample area, and the image height is set to 0.375 of that width; a width of
		// 640 gives a height of 240.
		View viewSample = findViewById(R.id.layout_sample);
		viewSample.measure(0, 0);
		int height = viewSample.getMeasuredHeight();
		int width = viewSample.getMeasuredWidth();

		ViewGroup.LayoutParams lp = imgSample.getLayoutParams();
		lp.width = width;
		lp.height = (int) (lp.width * 0.375);

		imgSample.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		// Retry restarts the uploads, close reports resultCode through onFinish, and report calls
		// onCancel.
		switch (v.getId()) {
			case R.id.txt_retry:
				retryUpload();
				break;
			case R.id.btn_close:
				finishWithResult();
				break;
			case R.id.btn_report:
				cancelUpload();
				break;
		}
	}

	/**
	 * Implemented by the caller. The dialog never dismisses itself, so each callback decides what
	 * happens next.
	 */
	public interface UploadListener {
		public void onUploadsComplete(Dialog dialog, List<String> urls);

		public void onCancel(Dialog dialog);

		public void onFinish(Dialog dialog, int resultCode);
	}
}
