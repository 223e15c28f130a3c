/*
 * A custom view drawing a vertical list of strings around a middle band. A drag changes position
 * in pixels; on release, settle animates to the nearest slot, pushed on by the fling speed, then
 * sets selectedIndex and calls the listener. With isLoop, slot indexes wrap around the list, so
 * position may leave the list's range until settling snaps it back.
 */
package com.tellatia.views.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.tellatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging turns it; on release it settles on the item nearest
 * the middle line and reports that item. With isLoop the list wraps around.
 */
public class WheelView extends View {

	public interface OnWheelItemSelectedListener {
		void onItemSelected(int selectedIndex, String item);
	}

	List<String> items = new ArrayList<String>();
	int selectedIndex = 0;
	boolean isLoop;
	int itemVisibleNum;
	int lineColor;
	float lineSpacing;
	int textColorCenter;
	int textColorOuter;
	float textSizeCenter;
	float textSizeOuter;
	/**
	 * A value of 1 aligns text left, 2 aligns it right, and anything else centers it.
	 */
	int wheelGravity;
	OnWheelItemSelectedListener listener = null;

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// scroll position in pixels; item i sits in the middle at i * itemHeight()
	float position = 0;
	float lastY;
	VelocityTracker velocityTracker;
	ValueAnimator settleAnimator;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		isLoop = a.getBoolean(R.styleable.WheelView_isLoop, false);
		itemVisibleNum = a.getInt(R.styleable.WheelView_itemVisibleNum, 5);
		lineColor = a.getColor(R.styleable.WheelView_lineColor, 0xFFDDDDDD);
		lineSpacing = a.getDimension(R.styleable.WheelView_lineSpaceingDimens, 16 * density);
		textColorCenter = a.getColor(R.styleable.WheelView_textColorCenter, 0xFF333333);
		textColorOuter = a.getColor(R.styleable.WheelView_textColorOuter, 0xFFAAAAAA);
		textSizeCenter = a.getDimension(R.styleable.WheelView_textSizeCenter, 18 * density);
		textSizeOuter = a.getDimension(R.styleable.WheelView_textSizeOuter, 15 * density);
		wheelGravity = a.getInt(R.styleable.WheelView_wheelGravity, 0);
		a.recycle();
	}

	public void setItems(List<String> items, int selectedIndex) {
		// A running settle is cancelled so that its end cannot overwrite the new selection or call
		// the listener.
		if (settleAnimator != null)
			settleAnimator.cancel();
		this.items = items == null ? new ArrayList<String>() : items;
		// The index is clamped into the list: 15 in a 12-item list becomes 11, and an empty list
		// gives 0.
		this.selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.size() - 1));
		position = this.selectedIndex * itemHeight();
		invalidate();
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
		invalidate();
	}

	public void setOnItemSelectedListener(OnWheelItemSelectedListener listener) {
		this.listener = listener;
	}

	public String getSelectedItem() {
		return items.isEmpty() ? null : items.get(selectedIndex);
	}

	float itemHeight() {
		// With the default sizes, each slot is 18dp + 16dp = 34dp tall.
		return textSizeCenter + lineSpacing;
	}

	// the item shown at wheel slot index, or null where a list without loop has none
	String itemAt(int index) {
		int size = items.size();
		if (size == 0)
			return null;
		// Wrapping works for negatives too: slot -1 in a 12-item list gives ((-1 % 12) + 12) % 12
		// = 11.
		if (isLoop)
			return items.get(((index % size) + size) % size);
		return index >= 0 && index < size ? items.get(index) : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five visible slots of 34dp make the default height 170dp plus padding.
		int height = (int) (itemVisibleNum * itemHeight()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(lineColor);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

		Paint.Align align = wheelGravity == 1 ? Paint.Align.LEFT : wheelGravity == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER;
		float x = align == Paint.Align.LEFT ? getPaddingLeft() : align == Paint.Align.RIGHT ? getWidth() - getPaddingRight() : getWidth() / 2f;
		paint.setTextAlign(align);
		int middle = Math.round(position / itemHeight);
		// One extra slot on each side draws items partly scrolled into view, so 5 visible slots
		// draw 7.
		int half = itemVisibleNum / 2 + 1;
		for (int i = middle - half; i <= middle + half; i++) {
			String text = itemAt(i);
			if (text == null)
				continue;
			// Slot i sits i item heights below the start of the list, shifted up by position.
			float y = centerY + i * itemHeight - position;
			// Only the item within half a slot of the middle uses the centre colour and size.
			boolean centered = Math.abs(y - centerY) < itemHeight / 2;
			paint.setColor(centered ? textColorCenter : textColorOuter);
			paint.setTextSize(centered ? textSizeCenter : textSizeOuter);
			// Offsetting by half of descent plus ascent centers the glyphs vertically on y.
			canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty())
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (settleAnimator != null)
				settleAnimator.cancel();
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up increases position, bringing later items to the middle.
			position += lastY - event.getY();
			lastY = event.getY();
			// Without loop, the drag stops at the first and last items.
			if (!isLoop)
				position = Math.max(0, Math.min(position, (items.size() - 1) * itemHeight()));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. At position 340 with 34px slots, an upward fling
			// of -850 px/s aims at (340 + 170) / 34 = slot 15.
			velocityTracker.computeCurrentVelocity(1000);
			// a fling runs on for a fifth of a second at its release speed
			settle(Math.round((position - velocityTracker.getYVelocity() / 5) / itemHeight()));
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	void settle(int index) {
		// Without loop, the target is clamped to the list; with loop, any slot is allowed.
		if (!isLoop)
			index = Math.max(0, Math.min(index, items.size() - 1));
		final int target = index;
		settleAnimator = ValueAnimator.ofFloat(position, target * itemHeight());
		settleAnimator.setDuration(200);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settleAnimator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator calls onAnimationEnd after a cancel as well, so this flag stops a
			// cancelled settle from selecting.
			boolean canceled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (canceled)
					return;
				int size = items.size();
				// The target is wrapped into the list and position is snapped to match: slot 13 of
				// 12 items becomes index 1, at one item height.
				selectedIndex = ((target % size) + size) % size;
				position = selectedIndex * itemHeight();
				invalidate();
				if (listener != null)
					listener.onItemSelected(selectedIndex, items.get(selectedIndex));
			}
		});
		settleAnimator.start();
	}
}
