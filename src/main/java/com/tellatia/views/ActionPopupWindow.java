/*
 * Builds a focusable popup that sizes itself to its content, a vertical LinearLayout with one
 * white text row per ActionItem in the order passed. Tapping a row hands the window and that row's
 * item to the listener. Nothing here dismisses the popup after a tap, so the listener must do that
 * if needed.
 */
package com.tellatia.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup listing actions one under another; a tap on one hands it to the listener.
 */
public class ActionPopupWindow extends PopupWindow {

	public interface ActionListener {
		void onAction(ActionPopupWindow window, ActionItem item);
	}

	public static class ActionItem {
		int id;
		String title;
		Object data;

		public ActionItem(int id, String title, Object data) {
			this.id = id;
			this.title = title;
			this.data = data;
		}

		public int getId() {
			return id;
		}

		public Object getData() {
			return data;
		}
	}

	public ActionPopupWindow(Context context, final ActionListener listener, ActionItem... items) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout layout = (LinearLayout) getContentView();
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xCC333333);
		// 12 dp in pixels, truncated. At density 2.0 this is 24 px, so each row gets 48 px at the
		// sides and 24 px above and below.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (final ActionItem item : items) {
			TextView textView = new TextView(context);
			textView.setText(item.title);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(15);
			textView.setPadding(padding * 2, padding, padding * 2, padding);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the rows still show but taps do nothing.
					if (listener != null)
						listener.onAction(ActionPopupWindow.this, item);
				}
			});
			layout.addView(textView);
		}
		setOutsideTouchable(true);
	}
}
