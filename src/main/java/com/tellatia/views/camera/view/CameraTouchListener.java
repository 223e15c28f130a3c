/*
 * Callback for touch-down events that a camera surface view passes on.
 */
package com.tellatia.views.camera.view;

import android.view.MotionEvent;

public interface CameraTouchListener
{
	void 	handleTouch(MotionEvent event);
}
