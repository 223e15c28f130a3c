/*
 * Spins a 270-degree arc by 15 degrees every 50 ms while the view is shown, so a full turn takes
 * 24 frames.
 */
package cm.common.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An endless circular progress: an arc turning round while the view is shown.
 */
public class CircularProgress extends View {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF arcRect = new RectF();
	int rotation = 0;

	public CircularProgress(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.rgb(255, 109, 130));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		// Insetting by a full stroke leaves half a stroke of margin: at 100x100 the stroke is 10,
		// the arc path runs from 10 to 90, and its paint covers 5 to 95.
		arcRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(arcRect, rotation, 270, false, paint);
		if (isShown()) {
			rotation = (rotation + 15) % 360;
			postInvalidateDelayed(50);
		}
	}
}
