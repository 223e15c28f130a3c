package com.tellatia.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * A chat bubble: a LinearLayoutEx whose background colour fills a rounded shape.
 */
public class BubbleViewGroup extends LinearLayoutEx {

	public BubbleViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackgroundColor(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		drawable.setColor(color);
		setBackground(drawable);
	}
}
