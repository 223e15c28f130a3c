/*
 * Shows an image fitted into the view and lets the user zoom it by pinching and pan it by dragging
 * once zoomed. Both gesture detectors see every touch and update the shared zoomMatrix and scale.
 * applyZoom then sets the image matrix to the fit-to-view transform followed by that zoom.
 */
package com.tellatia.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView zoomed by pinching (1x to 4x of its fitted size) and moved by dragging.
 */
public class PinchImageView extends ImageView {

	static final float MAX_SCALE = 4f;

	/**
	 * Holds the zoom and pan in view coordinates, applied after the fit transform; scale tracks
	 * its total zoom factor.
	 */
	final Matrix zoomMatrix = new Matrix();
	float scale = 1f;
	ScaleGestureDetector scaleDetector;
	GestureDetector dragDetector;

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so that scale stays within 1 to MAX_SCALE. At scale 3, a
				// gesture step of 1.5 becomes 4/3, ending at exactly 4.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyZoom();
				return true;
			}
		});
		dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning works only while zoomed; at 1x the fitted image stays still.
				if (scale > 1f) {
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyZoom();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		dragDetector.onTouchEvent(event);
		return true;
	}

	// The zoom applies on top of the image fitted to the view.
	void applyZoom() {
		// Reaching 1x also drops any pan, so the image returns to the centered fit.
		if (scale <= 1f) {
			scale = 1f;
			zoomMatrix.reset();
		}
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.postConcat(zoomMatrix);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}
}
