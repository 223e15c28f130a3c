/*
 * Declares a dialog with references to a title, an OK button, an avatar image, actor detail texts
 * and three copy-action texts. Its constructor passes a null context and its click handler does
 * nothing.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogEnsureNetRed extends Dialog implements View.OnClickListener {
	/**
	 * These fields are package-private so that the binder in this package can assign them.
	 */
	TextView txtTitle;
	Button btnOk;

	ImageView imgActorHead;
	TextView txtActorId;
	TextView txtActorName;
	TextView txtActorQQ;
	TextView txtActorWeixin;
	TextView txtActorReadme;

	TextView txtActorCopyId;
	TextView txtActorCopyQQ;
	TextView txtActorCopyWexin;

	protected DialogEnsureNetRed() {
		super(null);
	}

	@Override
	public void onClick(View v) {
	}
}
