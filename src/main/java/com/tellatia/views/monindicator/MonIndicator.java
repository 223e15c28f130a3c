/*
 * Draws a centered row of three dots, one of them in the lit colour. While cycle is on and the
 * view is shown, every draw moves the lit dot one place and schedules the next draw in 300 ms, so
 * it steps around continuously.
 */
package com.tellatia.views.monindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tellatia.R;

/**
 * A loading indicator: a row of dots, one of them lit in turn while the view is shown (cycle).
 */
public class MonIndicator extends View {

	static final int DOTS = 3;

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float circleRadius;
	float circleSpacing;
	boolean cycle;
	int litDot = 0;

	public MonIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.monindicator);
		circleRadius = a.getDimension(R.styleable.monindicator_circleRadius, 5 * density);
		circleSpacing = a.getDimension(R.styleable.monindicator_circleSpacing, 6 * density);
		cycle = a.getBoolean(R.styleable.monindicator_cycle, true);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the default sizes, 3 dots of 10dp plus 2 gaps of 6dp give 42dp wide and 10dp high,
		// plus padding.
		int width = (int) (DOTS * 2 * circleRadius + (DOTS - 1) * circleSpacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * circleRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = DOTS * 2 * circleRadius + (DOTS - 1) * circleSpacing;
		// x is the first dot's centre; the row is centered in the full view width.
		float x = (getWidth() - width) / 2 + circleRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < DOTS; i++) {
			paint.setColor(i == litDot ? Color.rgb(255, 109, 130) : Color.rgb(204, 204, 204));
			canvas.drawCircle(x + i * (2 * circleRadius + circleSpacing), y, circleRadius, paint);
		}
		// Once a draw finds the view not shown, no further draw is posted, and the next ordinary
		// redraw restarts the cycle.
		if (cycle && isShown()) {
			litDot = (litDot + 1) % DOTS;
			postInvalidateDelayed(300);
		}
	}
}
