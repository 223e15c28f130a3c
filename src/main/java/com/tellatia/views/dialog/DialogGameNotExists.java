/*
 * Declares a dialog with close and icon images plus name and download text views. The constructor
 * passes a null context and clicks do nothing.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogGameNotExists extends Dialog implements View.OnClickListener {
	ImageView imgClose;
	ImageView imgIcon;
	TextView txtName;
	TextView txtDownload;

	protected DialogGameNotExists() {
		super(null);
	}

	@Override
	public void onClick(View v) {
	}
}
