/*
 * Shows a small floating control with a screenshot button and a close area, and forwards taps on
 * them to a ScreenShotListener. The constructor inflates the layout and builds the window
 * parameters. The container stays hidden until a one-time runnable posted from onSizeChanged pins
 * the window to the right edge, vertically centered. After that the user can drag the window
 * anywhere. Each tap plays a short fade on the tapped view while the listener is called at once.
 */
package com.tellatia.views.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;

/**
 * 截屏控制图标
 */
public class FloatScreenShot extends BaseFloatWindow {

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
    //布局视图
    View contentView = null;
    //是否已定位
    boolean positioned = false;
    //拍摄事件
    ScreenShotListener listener = null;

    //关闭区域
    View closeView = null;
    //拍摄按钮
    ImageView screenShotView = null;


    /**
     * 拍摄事件
     */
    public interface ScreenShotListener{
        //拍摄
        void onScreenShot();
        //关闭事件
        void onClose();
    }//end


    public FloatScreenShot(Context context, ScreenShotListener listener) {
        super(context);

        //记录内容
        this.context = context;
        // context must be set before inflateView, which uses it to create the container.
        this.listener = listener;

        //初始化界面
        if(inflateView()){
            //设置窗口
            setupWindow();
        }else{
            Toast.makeText(context, "Init UI Error : " + FloatScreenShot.class.getSimpleName(), Toast.LENGTH_SHORT).show();
        }//if

    }//constructor

    /**
     * 设置窗口
     */
    protected void setupWindow(){

        //创建参数
        createLayoutParams();

    }//setupWindow


    /**
     * 初始化界面
     */
    protected boolean inflateView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.float_screen_shot, null);

        //关闭区域
        closeView = contentView.findViewById(R.id.close);
        //拍摄按钮
        screenShotView = (ImageView)contentView.findViewById(R.id.screen_shot_button);

        //关闭按钮点击事件
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                //加上一个动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f, 1.0f);
                // Alpha goes from 1 to 0 and back to 1 over 250 ms as tap feedback. The listener
                // is called right after the animation starts, without waiting for it to end.
                animator.setDuration(250);
                animator.start();
                //触发事件
                if(null != listener){
                    // Closing only notifies the listener; this view does not remove itself from
                    // the window manager.
                    listener.onClose();
                }//if
            }//onClick
        });

        // The screenshot button gets the same fade feedback, followed at once by onScreenShot.
        screenShotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //加上一个动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f, 1.0f);
                animator.setDuration(250);
                animator.start();
                //触发事件
                if(null != listener){
                    listener.onScreenShot();
                }
            }//onClick
        });

        //创建容器
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Hidden until ScreenShotPositionRunnable has moved the window to its initial spot.
        container.setVisibility(View.INVISIBLE);
        addView(container);

        return true;
    }//inflateView


    /**
     * 创建布局参数
     */
    public void createLayoutParams(){

        //创建窗口管理器
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //创建参数
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST on API 19 to 22, TYPE_APPLICATION_OVERLAY from 26, TYPE_PHONE otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }//if
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }//if
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath, and not touch-modal, so taps
        // outside this small window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }//createLayoutParams


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }//onDetachedFromWindow


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Runs only once, on the first non-zero size, 250 ms later; later resizes leave the window
        // where it is.
        if(!positioned && width > 0 && height > 0){
            positioned = true;
            //获取屏幕尺寸
            postDelayed(new ScreenShotPositionRunnable(width, height), 250);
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
            // Move places the window's top-left at the finger's screen position minus the down
            // offset: pressing at (10, 15) and moving to raw (300, 600) gives (290, 585).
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
        // Consuming every event lets this view keep receiving the MOVE events of a drag.
        return true;
    }//endOfMethod


    @Override
    public WindowManager.LayoutParams getWindowParams() {
        // Returns the params object that dragging and positioning mutate in place; it is null
        // until createLayoutParams has run.
        return layoutParams;
    }


    /**
     * 右侧垂直居中定位
     */
    class ScreenShotPositionRunnable implements Runnable{

        int width = 0;
        int height = 0;

        public ScreenShotPositionRunnable(int viewWidth, int viewHeight){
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
            if(!ViewCompat.isAttachedToWindow(FloatScreenShot.this)){
                //已经不存在窗口了
                return;
            }//if

           int screenWidth = ScreenUtils.getScreenWidth(context);
           int screenHeight = ScreenUtils.getScreenHeight(context);
           int x = 0;
           int y = 0;
            //靠右，垂直居中并加上状态栏高度
            x = screenWidth - width;
            // x puts the window's right edge on the screen's right edge, and y centers the window
            // vertically, then shifts it down by the status bar height. A 1080 by 1920 screen, a
            // 120 by 200 view and a 72-pixel status bar give x = 960 and y = 960 - 100 + 72 = 932.
            y = screenHeight / 2 - height / 2 + CommonUtils.getStatusBarHeight(context);
           layoutParams.x = x;
           layoutParams.y = y;
           //更新布局
            windowManager.updateViewLayout(FloatScreenShot.this, layoutParams);
            container.setVisibility(View.VISIBLE);
        }//run
    }//end

}//end
