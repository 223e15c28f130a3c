/*
 * Runs an Android camera preview on a surface holder. The constructor picks the front-facing
 * camera id, and the camera is opened lazily. The preview starts only once the holder callbacks
 * report a surface with a positive size. Starting sets the callback, display, orientation, a
 * preview size and the focus mode. Stopping releases the camera, so the next start reopens it. The
 * previewing and surfaceReady flags gate these steps, and start, stop and open are synchronized on
 * the instance.
 */
package com.tellatia.views.preview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview
		implements SurfaceHolder.Callback
{
	Camera 					camera 			= null;
	Activity 				activity 		= null;
	SurfaceHolder 			surfaceHolder 	= null;
	Handler 				handler 		= null;
	Camera.PreviewCallback 	previewCallback = null;
	boolean 				previewing 		= false;
	boolean 				surfaceReady 	= false;
	/**
	 * Both hold the front-facing id from findCameraIds, or -1 when there is none; with -1,
	 * openCamera closes the activity.
	 */
	int 					defaultCameraId = -1;
	int 					cameraId 		= -1;
	boolean 				autoFocus 		= false;
	
	public CameraPreview(Activity activity, Camera.PreviewCallback previewCallback, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
		this.previewCallback = previewCallback;
		
		Pair<Integer, Integer> cameraIds = findCameraIds();
		this.defaultCameraId = (int)cameraIds.first;
		this.cameraId = defaultCameraId;
	}
	
	/**
	 * Needs an open camera, since it reads that camera's parameters and writes the chosen size
	 * back through setParameters.
	 */
	private Point configureSize(boolean previewSize)
	{
		Point outSize = CommonUtils.getScreenSize(activity);
		
		Camera.Parameters parameters = this.camera.getParameters();
		List<Camera.Size> list = null;
		if ( previewSize )	list = parameters.getSupportedPreviewSizes();
		else				list = parameters.getSupportedPictureSizes();
		
		Point outActualSize = findBestSize(list, outSize.x, outSize.y);
		if ( outActualSize != null )
		{
			if ( previewSize )	parameters.setPreviewSize(outActualSize.x, outActualSize.y);
			else				parameters.setPictureSize(outActualSize.x, outActualSize.y);

			this.camera.setParameters(parameters);
		}
		
		return (outActualSize);
	}
	
	/**
	 * Returns the ids of the last front-facing and the last back-facing camera, -1 where none exists.
	 */
	public static Pair<Integer, Integer> findCameraIds()
	{
		int backCameraId = -1;
		int frontCameraId = -1;
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int camId = 0, max = Camera.getNumberOfCameras(); camId < max; ++camId)
		{
			Camera.getCameraInfo(camId, cameraInfo);
			if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				frontCameraId = camId;
			}
			if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK )
			{
				backCameraId = camId;
			}
		} 
		
		return (Pair.create(frontCameraId, backCameraId));
	}
	
	private void applyDisplayOrientation()
	{
		int orientation = getDisplayOrientation();
		this.camera.setDisplayOrientation(orientation);
	}
	
	public int getCameraId()
	{
		return (cameraId);
	}
	
	/**
	 * Combines the sensor orientation with the display rotation: for front cameras they are added
	 * and then mirrored, for back cameras subtracted. Example: a back sensor at 90 with
	 * ROTATION_90 gives (90-90+360)%360 = 0, and a front sensor at 270 with ROTATION_0 gives 270,
	 * mirrored to (360-270)%360 = 90.
	 */
	public int getDisplayOrientation()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(getCameraId(), info);
		
		int orientation = 0;
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch ( rotation )
		{
			case Surface.ROTATION_0:	orientation = 0;		break;
			case Surface.ROTATION_90:	orientation = 90;		break;
			case Surface.ROTATION_180:	orientation = 180;		break;
			case Surface.ROTATION_270:	orientation = 270; 		break;
		}
		
		int degrees = 0;
		boolean mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		if ( mirror )	degrees = (info.orientation + orientation) % 360;
		else			degrees = (info.orientation - orientation + 360) % 360;
		if ( mirror )	degrees = (360 - degrees) % 360;
		
		return (degrees);
	}
	
	public synchronized void startPreview()
	{
		// The camera is opened even before the surface is ready, so a later surfaceChanged only
		// has to pass these checks; the previewing check stops a second call from restarting the
		// preview.
		boolean isOpened = openCamera();
		if ( (!surfaceReady) || (!isOpened) || previewing )
			return;
		
		try
		{
			if ( previewCallback != null )	this.camera.setPreviewCallback(previewCallback);
			else 		 					{ this.camera.unlock(); this.camera.lock(); }
			this.camera.setPreviewDisplay(this.surfaceHolder);
			applyDisplayOrientation();

			configureSize(true);
			setFocusMode(autoFocus);
			this.camera.startPreview();
			
			// Message 1000 reaches the handler a second later only when autoFocus is on;
			// stopPreview removes it again.
			if ( autoFocus && (handler != null) )
				handler.sendEmptyMessageDelayed(1000, 1000L);
			
			// An exception above skips this line, so previewing stays false and a later call
			// retries.
			previewing = true;
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public synchronized void stopPreview()
	{
		try
		{
			if ( handler != null )	handler.removeMessages(1000);
			
			if ( this.camera != null)
			{
				// After release the field is nulled, so openCamera opens a fresh instance next
				// time.
				this.camera.setPreviewCallback(null);
				this.camera.stopPreview();
				this.camera.release();
				this.camera = null;
			}
			
			previewing = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Only a surface with positive width and height marks it ready and starts the preview.
		if ( (width > 0) && (height > 0) )
		{
			surfaceReady = true;
			startPreview();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceHolder = holder;
		// The flag is reset so that the preview waits for surfaceChanged to report a size.
		surfaceReady = false;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if ( surfaceReady )
		{
			surfaceReady = false;
			stopPreview();
		}
	}
	
	public Point getCurrentSize(boolean previewSize)
	{
		Point currSize = null;
		
		try
		{
			Camera.Parameters params = this.camera.getParameters();
			Camera.Size size = null;
			if ( previewSize ) 	size = params.getPreviewSize();
			else 				size = params.getPictureSize();
			
			currSize = new Point(size.width, size.height);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including having no open camera, yields 640x480.
			currSize = new Point(640, 480);
		}
		
		return (currSize);
	}
	
	/**
	 * Keeps sizes whose longer side is at most 1920 and whose shorter side is at least 480, then
	 * takes the largest area: 640x480, 1280x720, 1920x1080 and 3840x2160 give 1920x1080. With none
	 * acceptable, it sorts the given list in place and takes the middle one: 176x144, 320x240,
	 * 4000x3000 gives index 3/2 = 1, so 320x240.
	 */
	private Point findBestSize(List<Camera.Size> supportedList, int screenWidth, int screenHeight)
	{
		if ( (supportedList == null) || (supportedList.size()<=0) )
			return (new Point(640, 480));
		
		Camera.Size actualSize = null;
		try
		{
			List<Camera.Size> acceptableList = new ArrayList<Camera.Size>();
			Iterator<Camera.Size> it = supportedList.iterator();
			
			Configuration config = activity.getResources().getConfiguration();
			
			while ( it.hasNext() )
			{
				Camera.Size size = it.next();
				int w = size.width;
				int h = size.height;
					
				// accept sizes whose longer side is at most 1920 and shorter side at least 480
				boolean notTooBig = (Math.max(w, h) <= 1920);
				boolean notTooSmall = (Math.min(w, h) >= 480);
				if ( notTooBig && notTooSmall )	acceptableList.add(size);
			}
			
			if ( acceptableList.size() > 0 )
			{
				Collections.sort(acceptableList, new SizeComparator());
				actualSize = acceptableList.get(acceptableList.size()-1);
			}
			else
			{
				Collections.sort(supportedList, new SizeComparator());
				actualSize = supportedList.get(supportedList.size() / 2);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Point point = new Point(actualSize.width, actualSize.height);
		return (point);
	}

	/**
	 * A mode is set only if the camera lists it as supported; otherwise the old mode stays, and
	 * the parameters are written back either way.
	 */
	public void setFocusMode(boolean auto)
	{
		Camera.Parameters params = this.camera.getParameters();
		Logger.gt("mode", "old = "+params.getFocusMode());
		List<String> modes = params.getSupportedFocusModes();
		for (String mode : modes)
		{
			if ( auto )
			{
				if ( mode.equals("auto") )
				{
					params.setFocusMode(mode);
					Logger.gt("mode", "set = "+mode);
				}
			}
			else
			{
				if ( mode.equals("infinity") )
				{
					params.setFocusMode(mode);
					Logger.gt("mode", "set = "+mode);
				}
			}
		}
		this.camera.setParameters(params);
		Logger.gt("mode", "new = "+this.camera.getParameters().getFocusMode());
	}
	
	/**
	 * Reuses an open camera. If there is no camera id, it shows a toast and finishes the activity.
	 * An exception from Camera.open leaves the result false.
	 */
	public synchronized boolean openCamera()
	{
		boolean opened = false;
		
		try
		{
			if ( this.getCameraId() != -1 )
			{
				if ( this.camera == null )
					this.camera = Camera.open(this.getCameraId());
				
				opened = (this.camera != null);
			}
			else
			{
				Toast.makeText(activity, "Fialed to open camera !", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return (opened);
	}
	
	// orders sizes by ascending area
	private class SizeComparator
		implements Comparator<Camera.Size>
	{
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs)
		{
			int lhsArea = lhs.width * lhs.height;
			int rhsArea = rhs.width * rhs.height;
			// Compares the areas instead of subtracting them, and equal areas give 0.
			return ((lhsArea < rhsArea) ? -1 : ((lhsArea == rhsArea) ? 0 : 1));
		}
	}
}
