package com.zxing.client.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zxing.client.MaskColors;
import com.zxing.client.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan overlay: a square frame in the middle (5/8 of the shorter side), the rest masked, a
 * red line sweeping the frame, and the points the decoder found lately.
 */
@SuppressWarnings("deprecation")
public final class ViewfinderView extends View {

	static final long ANIMATION_DELAY_MS = 80L;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Rect frame = new Rect();
	List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	int laserY = 0;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts the overlay afresh: no points, the line back at the top. */
	public void drawViewfinder() {
		synchronized (this) {
			possibleResultPoints.clear();
		}
		laserY = 0;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Example: a 1080x1920 view gives side 1080*5/8 = 675, so the frame runs from (202,622) to
		// (877,1297), with integer division dropping each half pixel.
		int side = Math.min(width, height) * 5 / 8;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(MaskColors.MASK_ALPHA_MEDIUM, 0, 0, 0));
		// The four mask rectangles do not overlap: full-width bands above and below the frame, and
		// two side strips only between frame.top and frame.bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(MaskColors.MASK_ALPHA_OPAQUE, 255, 255, 255));
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(MaskColors.MASK_ALPHA_RED, 255, 0, 0));
		// The modulo wraps the line back near the top. With side 675, after laserY reaches 672 the
		// next step gives 680 % 675 = 5.
		laserY = (laserY + 8) % side;
		// The line is 3 px tall, from laserY-1 to laserY+2, and inset 4 px from the frame's left
		// and right edges.
		canvas.drawRect(frame.left + 4, frame.top + laserY - 1, frame.right - 4, frame.top + laserY + 2, paint);

		List<ResultPoint> points;
		synchronized (this) {
			// Takes the whole list and leaves an empty one in its place, so each point is drawn in
			// one pass only, and points added while drawing wait for the next pass.
			points = possibleResultPoints;
			possibleResultPoints = new ArrayList<ResultPoint>();
		}
		Camera.Size preview = CameraManager.get() == null ? null : CameraManager.get().getPreviewSize();
		if (preview != null) {
			paint.setColor(Color.argb(MaskColors.MASK_ALPHA_LIGHT, 255, 255, 0));
			boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			for (ResultPoint point : points) {
				// the frames come landscape; on a portrait screen they show turned a quarter clockwise
				float x = portrait ? (preview.height - point.getY()) * width / preview.height : point.getX() * width / preview.width;
				float y = portrait ? point.getX() * height / preview.width : point.getY() * height / preview.height;
				canvas.drawCircle(x, y, 6, paint);
			}
		}

		// Invalidates only the frame's rectangle after 80 ms, which keeps the line and the points
		// moving while the mask stays as drawn.
		postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
	}
}
