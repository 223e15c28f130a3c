/*
 * Service base whose Handler is created in onCreate with the service itself as callback. The
 * handler shows toasts for calls from any thread. The service also attaches and detaches
 * BaseFloatWindow overlays through the system WindowManager. The handler exists only after
 * onCreate, so sendToast and sendToastWithDuration must not be called before it.
 */
package com.tellatia.base;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.util.Logger;

public abstract class BaseService extends Service implements Handler.Callback {

    /**
     * Non-null between onCreate and onDestroy; handleMessage shows no toast while it is null.
     */
    private Service service = null;
    private Handler handler = null;

    protected Handler getHandler() {
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                if (null != service) {

                    try {
                        // An arg1 of 1 selects a long toast, and any other value a short one.
                        Toast tx = Toast.makeText(this.getApplicationContext(),
                                msg.obj + "",
                                msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                        tx.setGravity(Gravity.BOTTOM, 0, 0);
                        tx.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.service = this;
        this.handler = new Handler(this);
    }

    @Override
    public void onDestroy() {
        this.service = null;
        // Pending toasts are discarded so that none fire after the service stops.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With isAdd true, it first removes the view and ignores the failure if the view was not
     * attached, then adds it again, so repeated adds never attach it twice. With isAdd false, it
     * hides and detaches the view. Null views are ignored, and window manager errors are printed,
     * not thrown.
     */
    protected void toggleFloatWindow(BaseFloatWindow view, boolean isAdd) {
        if (view == null) {
            return;
        }

        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (isAdd) {
                try {
                    windowManager.removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                windowManager.addView(view, view.getWindowParams());
                view.setVisibility(View.VISIBLE);
                Logger.error(view.getClass().getSimpleName(), "");
            } else {
                view.setVisibility(View.GONE);
                windowManager.removeView(view);
                Logger.error(view.getClass().getSimpleName(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendToast(String msg) {
        // An arg1 of 0 selects a short duration.
        handler.obtainMessage(0, 0, 0, msg).sendToTarget();
    }

    protected void sendToastWithDuration(String msg, boolean isLongDuration) {
        handler.obtainMessage(0, isLongDuration ? 1 : 0, 0, msg).sendToTarget();
    }
}
