/*
 * Declares a dialog with an icon, a name label, and OK and cancel buttons for its binder to fill.
 * Its constructor passes a null context and clicks are ignored.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogFocusOutAgent extends Dialog implements View.OnClickListener {

	ImageView imgIcon;
	TextView txtName;
	Button btnOk;
	Button btnCancel;

	protected DialogFocusOutAgent() {
		super(null);
	}

	@Override
	public void onClick(View v) {
	}
}
