/*
 * Draws a horizontal row of star images whose first countSelected show the "on" drawable. The row
 * is set up from XML attributes, which default to five stars, none lit, and not editable.
 * setCountNum rebuilds the stars, setCountSelected repaints them, and a tap changes the count only
 * while editable.
 */
package com.tellatia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellatia.R;

/**
 * A row of stars, the first countSelected of them lit. When editable, a tap on a star lights the
 * stars up to it.
 */
public class XRatingBar extends LinearLayout implements View.OnClickListener {

	int countNum;
	int countSelected;
	boolean canEdit;
	int starSize;

	public XRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XlHRatingBar);
		countNum = a.getInt(R.styleable.XlHRatingBar_starCount, 5);
		countSelected = a.getInt(R.styleable.XlHRatingBar_countSelected, 0);
		canEdit = a.getBoolean(R.styleable.XlHRatingBar_canEdit, false);
		// The star side defaults to 14dp converted to pixels.
		starSize = a.getDimensionPixelSize(R.styleable.XlHRatingBar_widthAndHeight,
				(int) (14 * getResources().getDisplayMetrics().density));
		a.recycle();
		setCountNum(countNum);
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
		removeAllViews();
		for (int i = 0; i < countNum; i++) {
			ImageView star = new ImageView(getContext());
			star.setTag(i);
			// The listener is set before setClickable, because setting a click listener makes a
			// view clickable and would otherwise undo canEdit.
			star.setOnClickListener(this);
			star.setClickable(canEdit);
			addView(star, new LayoutParams(starSize, starSize));
		}
		setCountSelected(countSelected);
	}

	public void setCountSelected(int countSelected) {
		this.countSelected = countSelected;
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(i < countSelected ? R.drawable.ratingbar_star_on : R.drawable.ratingbar_star_off);
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setClickable(canEdit);
	}

	@Override
	public void onClick(View v) {
		// Each star's tag is its index, so tapping the third star (tag 2) lights three.
		if (canEdit)
			setCountSelected((Integer) v.getTag() + 1);
	}
}
