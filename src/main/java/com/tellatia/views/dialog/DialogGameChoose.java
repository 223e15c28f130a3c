/*
 * Declares a dialog with a close image and a RecyclerView for its binder to fill. The constructor
 * passes a null context and clicks are ignored.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class DialogGameChoose extends Dialog implements View.OnClickListener {


	ImageView imgClose;
	RecyclerView recyclerView;

	protected DialogGameChoose() {
		super(null);
	}

	@Override
	public void onClick(View v) {
	}
}
