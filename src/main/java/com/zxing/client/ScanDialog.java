/*
 * Full-screen dialog that lays a ViewfinderView over a camera SurfaceView, opens the camera once
 * the surface exists and passes decode results to a listener. onStart opens the camera at once if
 * the surface is present; otherwise it registers a surface callback that opens it when the surface
 * is created. onStop tears down the camera and the DecodeHandler. The handler calls onResult,
 * which forwards to the ScanResultListener if one is set.
 */
package com.zxing.client;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.client.camera.CameraManager;
import com.zxing.client.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class ScanDialog extends Dialog implements DecodeHandler.ResultCallback{
	Context context;
	 SurfaceView surfaceView;
	 ViewfinderView viewfinderView;
	 private DecodeHandler decodeHandler = null;
	 /**
	  * True while the preview surface exists; only the surface callback sets or clears it, and
	  * onStart reads it to decide whether the camera can open now.
	  */
	 private boolean hasSurface = false;
	 private SurfaceHolder.Callback surfaceCallback = null;
	 private Vector<BarcodeFormat> decodeFormats = null;
	 private String characterSet = null;
	 ScanResultListener resultListener = null;
	
	@SuppressWarnings("deprecation")
	public ScanDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		FrameLayout frameLayout = new FrameLayout(context);
		surfaceView = new SurfaceView(context);
		viewfinderView = new ViewfinderView(context, null);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewfinderView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewfinderView.setBackgroundColor(Color.alpha(0xff000000));
		frameLayout.addView(surfaceView);
		frameLayout.addView(viewfinderView);
		this.setContentView(frameLayout);
		// Runs before any CameraManager.get call made by initCamera or closeCamera.
		CameraManager.init(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if(hasSurface)
		{
			initCamera(surfaceHolder);
		}
		else
		{
			// Older Android versions need the push-buffer type for camera preview surfaces; the
			// constant is deprecated, hence the suppression on the constructor.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceCallback = new SurfaceHolder.Callback() {
				
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					hasSurface = false;
				}
				
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					if(!hasSurface)
					{
						hasSurface = true;
						initCamera(holder);
					}
				}
				
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width,
						int height) {
				}
			};
			surfaceHolder.addCallback(surfaceCallback);
		}
	}
	
	@Override
	protected void onStop() {
		// Camera and decode thread are released before the dialog stops. The surface callback stays
		// while the dialog runs, so a surface made anew (back from the background) opens the camera
		// again; onStart adds a new one.
		closeCamera();
		surfaceView.getHolder().removeCallback(surfaceCallback);
		super.onStop();
	}
	
	public void setResultListener(ScanResultListener resultListener) {
		this.resultListener = resultListener;
	}
	
	/**
	 * Opens the camera driver on the surface, then creates a DecodeHandler only if none exists;
	 * that handler starts the decode thread and the preview. Returns false on an IOException or
	 * runtime error, and the dialog then has no preview.
	 */
	private boolean initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder, false);

			if (decodeHandler == null) {
				decodeHandler = new DecodeHandler(context, viewfinderView, decodeFormats, characterSet);
			}

			// Sets this dialog as the result callback every time, also on a handler that already
			// existed.
			decodeHandler.setDialog(this);
			return true;
		}catch (IOException | RuntimeException e) {
			return false;
		}
	}

	private void closeCamera() {
		// quitSynchronously stops the preview and waits for the decode thread, so the driver is
		// closed with no frame requests pending.
		if (decodeHandler != null) {
			decodeHandler.quitSynchronously();
			decodeHandler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	
	public interface ScanResultListener {
		public void onScanResult(Result rawResult, Bitmap barcode);
	}

	@Override
	public void onResult(Result rawResult, Bitmap barcode) {
		// Results that arrive before setResultListener is called are dropped.
		if(resultListener != null) {
			resultListener.onScanResult(rawResult, barcode);
		}
	}
	
	
}
