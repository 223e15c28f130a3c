package com.zxing.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.client.camera.CameraManager;
import com.zxing.client.decoding.DecodeThread;
import com.zxing.client.view.ViewfinderCallback;
import com.zxing.client.view.ViewfinderView;

import java.util.Vector;

/**
 * Main-thread state machine for scanning. Message codes: 1 auto focus, 2 restart preview, 3 decode
 * succeeded, 4 decode failed; 5 and 6 are sent to the decode thread as decode request and quit.
 */
public final class DecodeHandler extends Handler {
	final String TAG = DecodeHandler.class.getSimpleName();
	
	/**
	 * 一个状态
	 * PREVIEW:收到这个状态后会把解码请求发到后台
	 * SUCCESS:已经收到解码结果
	 * DONE:结束扫码
	 *
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private DecodeThread decodeThread;
	private State state;
	ViewfinderView viewfinderView = null;
	ResultCallback dialog = null;

	public DecodeHandler(Context context, ViewfinderView viewfinderView, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.viewfinderView = viewfinderView;

		decodeThread = new DecodeThread(context, this, decodeFormats, characterSet, new ViewfinderCallback(viewfinderView));
		decodeThread.start();

		// Starting in SUCCESS lets the restartPreview guard pass, which moves the state to PREVIEW
		// and requests the first frame.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		CameraManager.get().startPreview();
		restartPreview();
	}

	protected void setDialog(ResultCallback dialog) {
		this.dialog = dialog;
	}

	void restartPreview() {
		// Only a SUCCESS state restarts; in PREVIEW or DONE this is a no-op.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			// 5: decode request, 1: auto focus
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 5);
			CameraManager.get().requestAutoFocus(this, 1);
			if (viewfinderView != null) {
				viewfinderView.drawViewfinder();
			}
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:	//auto focus
			Log.d(TAG, "auto-focus message");
			// When one auto focus pass finishes, start another. This is the closest thing to
			// continuous AF. It does seem to hunt a bit, but I'm not sure what else to do.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, 1);
			}
			break;
		case 2: //restart preview message
			Log.d(TAG, "restart preview message");
			restartPreview();
			break;
		case 3: //decode succeeded
			Log.d(TAG, "decode succeeded message");
			// No new frame is requested here, so scanning pauses after one result until a restart
			// message (2) arrives.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
			if (dialog != null) {
				dialog.onResult((Result) message.obj, barcode);
			}
			break;

		case 4: //decode failed
			// We're decoding as fast as possible, so when one decode fails, start another.
			Log.d(TAG, "decode failed message");
			// A failed decode immediately asks for the next frame.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 5);
			break;
		}
	}

	void quitSynchronously() {
		// Setting DONE first keeps pending auto-focus and restart messages from re-arming the
		// camera.
		state = State.DONE;
		CameraManager.get().stopPreview();

		// 6: quit
		Message quit = Message.obtain(decodeThread.getHandler(), 6);
		quit.sendToTarget();
		try {
			// Waits for the decode thread to end; on interrupt, cleanup still proceeds.
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		this.removeMessages(3);
		this.removeMessages(1);
		this.removeMessages(4);
		this.removeMessages(4);
	}
	
	protected interface ResultCallback {
		/**
		 * 
		 * @param rawResult
		 *            A {@link com.google.zxing.Result} object encapsulating the result of decoding a barcode within an
		 *            image.
		 * 
		 * @param barcode
		 *            Bitmap of the captured image with the decoded barcode. Can be null.
		 */
		public void onResult(Result rawResult, Bitmap barcode);
	}
}
