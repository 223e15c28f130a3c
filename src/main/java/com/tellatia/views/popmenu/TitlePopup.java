/*
 * A focusable popup holding a vertical LinearLayout. Each addAction appends a text row with its
 * icon and remembers the row's index. The popup drops down under the anchor, aligned to its end
 * edge, and a row tap dismisses it before calling the listener.
 */
package com.tellatia.views.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The title bar's drop-down menu: the added items one under another, shown under the anchor's
 * right edge. A tap closes it and hands the item and its position to the listener.
 */
public class TitlePopup extends PopupWindow {

	public interface OnPopMenuItemClickListener {
		void onItemClick(PopupMenuItem item, int position);
	}

	Context context;
	LinearLayout itemsLayout;
	OnPopMenuItemClickListener itemClickListener = null;

	public TitlePopup(Context context, int width, int height) {
		super(new LinearLayout(context), width, height, true);
		this.context = context;
		itemsLayout = (LinearLayout) getContentView();
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setBackgroundColor(0xEE333333);
		// The visible dark colour is on the items layout, while the window background is
		// transparent.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void setItemOnClickListener(OnPopMenuItemClickListener listener) {
		itemClickListener = listener;
	}

	public void addAction(final PopupMenuItem item) {
		// The position is the row count before adding, so the first added item reports 0 and the
		// second reports 1.
		final int position = itemsLayout.getChildCount();
		// This is 12dp in pixels; rows get twice that horizontally.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView textView = new TextView(context);
		textView.setText(item.title);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(15);
		textView.setPadding(padding * 2, padding, padding * 2, padding);
		textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		textView.setCompoundDrawablePadding(padding);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes before the listener runs.
				dismiss();
				if (itemClickListener != null)
					itemClickListener.onItemClick(item, position);
			}
		});
		itemsLayout.addView(textView);
	}

	public void show(View anchor) {
		showAsDropDown(anchor, 0, 0, Gravity.END);
	}
}
