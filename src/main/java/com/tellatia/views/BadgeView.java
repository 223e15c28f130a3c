/*
 * A TextView badge that lays itself over the top-right corner of a target view and hides itself
 * whenever its text is null, empty or exactly "0". setTargetView places it beside the target
 * inside a FrameLayout. The gravity, margin and background setters then adjust it there, with
 * sizes given in dip and converted by dipToPx.
 */
package com.tellatia.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count laid over a target view. It hides itself while its text is empty or "0".
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gravity and margin setters cast these params to FrameLayout.LayoutParams, so they
		// depend on the badge keeping FrameLayout params.
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setGravity(Gravity.CENTER);
		int padding = dipToPx(4);
		setPadding(padding, 0, padding, 0);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Only an exact "0" hides the badge; "00" or " 0" still shows. TextView's constructor sets
		// its text through this method, so a badge with no text starts out gone.
		setVisibility(text == null || text.length() == 0 || "0".contentEquals(text) ? View.GONE : View.VISIBLE);
	}

	public void setBadgeBackground(int dipRadius, int badgeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dipToPx(dipRadius));
		drawable.setColor(badgeColor);
		setBackground(drawable);
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins(dipToPx(leftDip), dipToPx(topDip), dipToPx(rightDip), dipToPx(bottomDip));
		setLayoutParams(params);
	}

	/**
	 * Lays the badge over target: in target's parent when that is a FrameLayout, otherwise in a
	 * FrameLayout put in target's place that holds target and the badge.
	 */
	public void setTargetView(View target) {
		// A view can have only one parent, so the badge leaves its old place before it is added
		// again.
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		// If target has no parent, the badge is only removed and not shown anywhere.
		ViewParent parent = target.getParent();
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			// The container takes the target's index and layout params, so the target's siblings
			// keep their layout.
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			group.addView(container, index, params);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}

	int dipToPx(float dip) {
		// Rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px, where
		// truncation would give 4.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
