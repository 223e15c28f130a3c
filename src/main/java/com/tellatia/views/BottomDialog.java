package com.tellatia.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tellatia.R;

/**
 * A dialog laid at the bottom of the screen, full width. With softInputResize 1 it moves up with
 * the soft keyboard (the comment input dialogs), lifted offsetY pixels from the bottom.
 */
public class BottomDialog extends Dialog {

	public interface DialogShowListener {
		void onDialogShow();
	}

	int softInputResize = 0;
	int offsetY = 0;
	DialogShowListener dialogShowListener = null;

	public BottomDialog(Context context) {
		this(context, R.style.Dialog_Common);
	}

	public BottomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public BottomDialog(Context context, int themeResId, int softInputResize, int offsetY) {
		super(context, themeResId);
		this.softInputResize = softInputResize;
		this.offsetY = offsetY;
	}

	public void setDialogShowListener(DialogShowListener listener) {
		dialogShowListener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = offsetY;
		window.setAttributes(params);
		if (1 == softInputResize)
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// The listener is set after show(), so it is told once the shown window takes the focus.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && dialogShowListener != null)
			dialogShowListener.onDialogShow();
	}
}
