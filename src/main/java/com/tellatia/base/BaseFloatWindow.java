/*
 * Abstract RelativeLayout for views added directly to a WindowManager. Each subclass supplies the
 * layout params that BaseActivity and BaseService use when they attach it.
 */
package com.tellatia.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class BaseFloatWindow extends RelativeLayout {

    public BaseFloatWindow(Context context) {
        super(context);
    }

    public BaseFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract ViewGroup.LayoutParams getWindowParams();

}
