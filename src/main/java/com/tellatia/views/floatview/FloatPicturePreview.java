/*
 * Shows an image in a floating overlay window that starts hidden, moves itself to the bottom-left
 * once it has a size, can be dragged by touch, and closes through a CloseListener after a
 * configurable countdown. The constructor inflates the layout and then builds the window
 * parameters. onSizeChanged posts a one-time positioning runnable. showPicture starts a countdown
 * runnable on the shared Handler; that runnable loads the picture on its first tick and calls
 * onClose once the count drops below zero. Detaching from the window clears every pending Handler
 * callback, which stops the countdown.
 */
package com.tellatia.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 图片预览
 */
public class FloatPicturePreview extends BaseFloatWindow {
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
    //图片
    String imagePath = "";
    //关闭事件
    CloseListener listener = null;
    //延时器具
    Handler handler = new Handler();
    //图片显示控件
    ImageView imageView = null;
    //关闭按钮
    TextView closeText = null;


    //构造方法
    public FloatPicturePreview(Context context, String imagePath, CloseListener picturePreviewCloseListener){
        super(context);
        //记录内容
        this.context = context;
        // The image path, like context above, is assigned before inflateView runs because
        // inflateView reads imagePath to load the image and context to build the container.
        this.listener = picturePreviewCloseListener;
        this.imagePath = imagePath;
        //初始化界面
        if(inflateView()){
            //设置窗口
            setupWindow();
        }else{
            Toast.makeText(context, "Init UI Error : " + FloatPicturePreview.class.getSimpleName(), Toast.LENGTH_SHORT).show();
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
        // Inflating with a null parent gives a standalone view tree, which is then wrapped in
        // container below.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.float_picture_preview, null);

        //图片视图
        imageView = (ImageView)contentView.findViewById(R.id.image_view);
        //关闭视图
        closeText = (TextView)contentView.findViewById(R.id.text_close);

        //加载图片
        CommonUtils.loadImage(imageView, imagePath, 0, null);

        //设置关闭信息
        closeText.setText("关闭");

        //添加关闭事件
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only notifies the listener; this view does not remove itself, so whoever
                // holds the listener has to take it off the screen.
                if(null != listener){
                    listener.onClose();
                }//if
            }
        });

        //创建容器
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // The container stays invisible until BottomPositionRunnable has moved the window, so it
        // is never seen at its initial top-left position.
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
        // TYPE_TOAST on API 19 to 22, TYPE_PHONE below 19 and for 23 to 25, TYPE_APPLICATION_OVERLAY
        // from 26 on.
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
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath, and FLAG_NOT_TOUCH_MODAL
        // lets touches outside this window's bounds pass to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With LEFT|TOP gravity, layoutParams.x and y are offsets from the screen's top-left
        // corner, which is what the drag and positioning code write into.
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

        if(null != handler){
            // Passing null removes every pending callback and message, so a running picture
            // countdown stops and cannot call onClose after the window is gone.
            handler.removeCallbacksAndMessages(null);
        }//if
    }//onDetachedFromWindow


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // positioned makes this fire only once, on the first non-zero size, with the move delayed
        // by 250 ms; later size changes do not move the window back.
        if(!positioned && width > 0 && height > 0){
            positioned = true;
            //获取屏幕尺寸
            postDelayed(new BottomPositionRunnable(width, height), 250);
        }//if
    }//onSizeChanged


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            // ACTION_DOWN records where inside the view the finger landed, measured from the
            // view's own top-left.
            case MotionEvent.ACTION_DOWN:
                //按下事件
                touchX = event.getX();
                touchY = event.getY();
                break;
            // On ACTION_MOVE the window's top-left becomes the finger's screen position minus that
            // grab offset, so the grabbed point stays under the finger: pressing at (20, 30) and
            // moving to raw (500, 800) puts the window at (480, 770).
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
        // Returning true for every action consumes the gesture, which this view needs in order to
        // keep receiving the MOVE events of a drag.
        return true;
    }//endOfMethod


    /**
     * 展示图片
     * @param picturePath
     */
    public void showPicture(String picturePath){
        // An empty path starts no countdown; otherwise the first tick runs 500 ms later on the
        // shared Handler.
        if(null != handler && !StringUtils.isEmpty(picturePath)){
            handler.postDelayed(new PictureCountdownRunnable(picturePath), 500);
        }//if
    }//showPicture


    @Override
    public WindowManager.LayoutParams getWindowParams() {
        // Returns the same params object that dragging and positioning mutate in place; it is null
        // until createLayoutParams has run.
        return layoutParams;
    }


    /**
     * 关闭事件
     */
    public interface CloseListener{
        void onClose();
    }//end


    /**
     * 底部定位
     */
    class BottomPositionRunnable implements Runnable{

        int height = 0;

        /**
         * Only the height is kept, since x is fixed at the left edge and the width plays no part
         * in the position.
         */
        public BottomPositionRunnable(int width, int height){
            this.height = height;
        }//constructor


        /**
         * The attachment check covers removal during the 250 ms delay, because updateViewLayout
         * needs a view that is still added to the window manager.
         */
        @Override
        public void run() {
            //检测是否关联过窗口
            if(!ViewCompat.isAttachedToWindow(FloatPicturePreview.this)){
                //已经不存在窗口了
                return;
            }//if

           ScreenUtils.getScreenWidth(context);
           // The window is pinned to x = 0 with its bottom aligned to the screen height: a
           // 400-pixel-tall view on a 1920-pixel screen gets y = 1520.
           int screenHeight = ScreenUtils.getScreenHeight(context);
           int x = 0;
           int y = 0;
            //靠左
            x = 0;
            //y轴最底部
            y = screenHeight - height;
           layoutParams.x = x;
           layoutParams.y = y;
           //更新布局
            windowManager.updateViewLayout(FloatPicturePreview.this, layoutParams);
            container.setVisibility(View.VISIBLE);
        }//run
    }//end


    /**
     * 图片的倒计时
     */
    class PictureCountdownRunnable implements Runnable{

        //倒计时时长
        final int totalSeconds = StringUtils.toInt(AppPreferences.getClientConfig(ClientConfig.POSITION_KAIHEI_SHOW_PICTURE_CLOSE_DELAY_TIME_SEC).getValue(), 0);

        /**
         * totalSeconds is a field initializer, so the client config is read each time a countdown
         * runnable is created, with 0 passed to toInt as the default.
         */
        int remainingSeconds = 0;
        String path = "";
        boolean loaded = false;


        public PictureCountdownRunnable(String picturePath){
            remainingSeconds = totalSeconds;
            path = picturePath;
            loaded = false;
        }

        @Override
        public void run() {
            // loaded limits the image request to the first tick, so the one-second reposts do not
            // reload it.
            if(!StringUtils.isEmpty(path) && !loaded){
                loaded = true;
                //需要加载图片
                int screenWidth = ScreenUtils.getScreenWidth(App.getInstance());
                int screenHeight = ScreenUtils.getScreenHeight(App.getInstance());
                //加载
                RequestCreator request = Picasso.with(App.getInstance()).load(new File(path));
                // The two memory policies skip the in-memory cache for both reading and writing.
                // Resizing to a quarter of the screen on each side keeps the decoded bitmap small:
                // on a 1080 by 1920 screen that is 270 by 480.
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                request.resize(screenWidth / 4, screenHeight / 4);
                request.into(imageView);
            }//if

            // The count is decremented before it is shown. A configured 3 shows 2, 1 and 0, then
            // -1 on the tick that calls onClose, about three seconds after the first tick; a value
            // of 0 closes on the first tick.
            closeText.setText(String.format("关闭(%d)", --remainingSeconds));
            if(remainingSeconds < 0){
                if(null != listener){
                    listener.onClose();
                }//if
                //中断
                return;
            }//if

            // Reposting this same runnable carries remainingSeconds and loaded over from one tick
            // to the next.
            if(null != handler){
                handler.postDelayed(this, 1000);
            }//if

        }//run

    }//PictureCountdownRunnable

}//end
