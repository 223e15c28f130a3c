package com.zxing.client.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the scanner, through android.hardware.Camera: opens it on a preview surface,
 * hands single preview frames and auto-focus ends to handlers as messages.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	// a finished auto focus is reported after this pause, so focusing repeats at this pace
	static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	static CameraManager cameraManager;

	final Context context;
	Camera camera;
	boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null)
			cameraManager = new CameraManager(context.getApplicationContext());
	}

	public static CameraManager get() {
		return cameraManager;
	}

	CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera on holder's surface, turned upright for a portrait screen, with the torch
	 * on when asked.
	 */
	public void openDriver(SurfaceHolder holder, boolean torch) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null)
				throw new IOException("no camera");
		}
		camera.setPreviewDisplay(holder);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			camera.setDisplayOrientation(90);
		if (torch) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what: obj the YUV bytes, arg1 the width,
	 * arg2 the height.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
				}
			});
		}
	}

	/** The preview frame size (width, height as the camera gives them), null while closed. */
	public Camera.Size getPreviewSize() {
		return camera == null ? null : camera.getParameters().getPreviewSize();
	}
}
