/*
 * A surface view that takes whatever size its parent offers and passes touch-down events to an
 * optional CameraTouchListener, once setIVIndicator makes it its own touch listener.
 */
package com.tellatia.views.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

public class CameraSurfaceView extends SurfaceView
                               implements CameraHost,
                                          View.OnTouchListener
{
	CameraTouchListener touchListener = null;
	
	public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CameraSurfaceView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Uses both sizes as given, whatever the spec mode, so the view fills the space it is
		// offered.
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
		
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			if ( this.touchListener != null )
				this.touchListener.handleTouch(event);
		}
		// Returning false leaves the event unconsumed for other handlers.
		return (false);
	}
	
	public void setCameraTouchListener(CameraTouchListener listener)
	{
		this.touchListener = listener;
	}
	
	public void setIVIndicator(ImageView ivIndicator)
	{
		// Without this call onTouch never runs, so the listener set above gets nothing.
		setOnTouchListener(this);
	}
}
