/*
 * Provides a floating window that can be dragged by touch and, once it first has a size, moves
 * itself to the bottom-right corner of the screen. The drag handler and the positioning runnable
 * both write into layoutParams and apply it through windowManager, and the runnable also reveals
 * container. windowManager and layoutParams must therefore be non-null before the view is touched,
 * and all three fields before it is first sized.
 */
package com.tellatia.views.floatview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ScreenUtils;

/**
 * 可悬浮的向导视图
 */
public class FloatWizardView extends BaseFloatWindow {
    //触摸坐标
    float touchX, touchY, rawX, rawY;
    //上下文
    Context context = null;
    //窗口管理器
    WindowManager windowManager = null;
    //窗口参数
    WindowManager.LayoutParams layoutParams = null;
    //主容器
    LinearLayout container = null;
    //是否已定位
    boolean positioned = false;



    protected FloatWizardView() {
        super(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Positioning runs only once, on the first non-zero size, 250 ms after that size is
        // reported.
        if(!positioned && width > 0 && height > 0){
            positioned = true;
            //获取屏幕尺寸
            postDelayed(new FloatWizardView.WizardPositionRunnable(width, height), 250);
        }//if
    }//onSizeChanged


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //按下事件
                touchX = event.getX();
                touchY = event.getY();
                break;
            // The window's top-left follows the finger's screen position minus the offset recorded
            // on ACTION_DOWN, so the grabbed point stays under the finger.
            case MotionEvent.ACTION_MOVE:
                //移动事件
                rawX = event.getRawX();
                rawY = event.getRawY();
                //设置偏移
                layoutParams.x = (int)(rawX - touchX);
                layoutParams.y = (int)(rawY - touchY);
                //更新图层
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手势抬起
                break;
        }//switch
        // Consuming every event keeps the MOVE events of a drag coming to this view.
        return true;
    }//endOfMethod


    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }



    /**
     * 右下角定位
     */
    class WizardPositionRunnable implements Runnable{

        int width = 0;
        int height = 0;

        public WizardPositionRunnable(int viewWidth, int viewHeight){
            width = viewWidth;
            height = viewHeight;
        }//constructor


        /**
         * The attachment check covers removal during the 250 ms delay, because updateViewLayout
         * needs a view that is still added to the window manager.
         */
        @Override
        public void run() {
            //检测是否关联过窗口
            if(!ViewCompat.isAttachedToWindow(FloatWizardView.this)){
                //已经不存在窗口了
                return;
            }//if

            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            int x = 0;
            int y = 0;
            //靠右下角
            x = screenWidth - width;
            // A 300 by 200 view on a 1080 by 1920 screen is placed at x = 780 and y = 1720, so its
            // bottom-right corner meets the screen's.
            y = screenHeight - height;
            layoutParams.x = x;
            layoutParams.y = y;
            //更新布局
            windowManager.updateViewLayout(FloatWizardView.this, layoutParams);
            container.setVisibility(View.VISIBLE);
        }//run
    }//end

}//end
