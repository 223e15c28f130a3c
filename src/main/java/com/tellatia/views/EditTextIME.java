/*
 * An EditText that calls its listener when the back key is released before the input method gets
 * it.
 */
package com.tellatia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that tells its listener when the back key closes the soft keyboard.
 */
public class EditTextIME extends EditText {

	public interface ImeHideListener {
		void onImeHide();
	}

	ImeHideListener imeHideListener = null;

	public EditTextIME(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallbackIME(ImeHideListener listener) {
		imeHideListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The check on ACTION_UP fires the listener once per press. Returning super leaves the
		// back key's usual handling in place.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && imeHideListener != null)
			imeHideListener.onImeHide();
		return super.onKeyPreIme(keyCode, event);
	}
}
