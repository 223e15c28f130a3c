package com.tellatia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The count text of the mine page's status items.
 */
public class TextViewStatus extends TextView {

	public TextViewStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
