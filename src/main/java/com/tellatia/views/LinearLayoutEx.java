package com.tellatia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps the raw screen position of the last touch, for a popup shown where
 * the user long-pressed.
 */
public class LinearLayoutEx extends LinearLayout {

	float mLastTouchRawX = 0;
	float mLastTouchRawY = 0;

	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		mLastTouchRawX = event.getRawX();
		mLastTouchRawY = event.getRawY();
		return super.dispatchTouchEvent(event);
	}

	public float getmLastTouchRawX() {
		return mLastTouchRawX;
	}

	public float getmLastTouchRawY() {
		return mLastTouchRawY;
	}
}
