package com.tellatia.views.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: its title and an optional icon (a drawable id, -1 for none).
 */
public class PopupMenuItem {
	public String title;
	public Drawable icon;

	public PopupMenuItem(Context context, String title, int drawableId) {
		this.title = title;
		this.icon = drawableId > 0 ? context.getResources().getDrawable(drawableId) : null;
	}
}
