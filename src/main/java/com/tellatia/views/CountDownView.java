package com.tellatia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round countdown: the seconds left over a filled circle, with an arc for the part still to go.
 * It counts down once a second and tells its listener when it reaches zero.
 */
public class CountDownView extends View {

	public interface CountDownListener {
		void onCountDownFinished();
	}

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF arcRect = new RectF();
	int totalSeconds = 0;
	int secondsLeft = 0;
	int circleColor = Color.TRANSPARENT;
	CountDownListener listener = null;

	final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			invalidate();
			if (secondsLeft > 0) {
				postDelayed(this, 1000);
			} else if (listener != null) {
				listener.onCountDownFinished();
			}
		}
	};

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAddCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts again from seconds over a circle of the given color.
	 */
	public void start(int seconds, int color) {
		removeCallbacks(tick);
		totalSeconds = seconds;
		secondsLeft = seconds;
		circleColor = color;
		invalidate();
		postDelayed(tick, 1000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = 4 * getResources().getDisplayMetrics().density;
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		if (totalSeconds > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setColor(Color.WHITE);
			arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(arcRect, -90, 360f * secondsLeft / totalSeconds, false, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(secondsLeft), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
