/*
 * Implements a floating message card with a title, an icon, HTML body text and a close button,
 * which the user can drag and which starts centred on screen. The caller supplies the
 * WindowManager and a listener that is told when close is tapped. initViews() inflates the card
 * into an invisible container, and then initLayoutParams() sets up wrap-content window params.
 * After the first non-zero size, CenterPositionTask centres the window and reveals the card.
 * showContent fills the three views from an ImContent and may be called at any time after
 * construction.
 */
package com.tellatia.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.entity.chat.ImContent;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;

public class FloatCommonMsgview extends BaseFloatWindow {
    public interface MsgViewListener {
        public void onCloseClicked(BaseFloatWindow floatWnd);
    }

    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;

    View contentView = null;

    /**
     * Marks the card as already centred, so onSizeChanged posts the centring task only once.
     */
    boolean shown = false;
    MsgViewListener listener = null;

    Handler handler = new Handler();

    float rawX = 0;
    float rawY = 0;
    float downX = 0;
    float downY = 0;

    TextView titleView = null;
    ImageView iconView = null;
    TextView bodyView = null;
    Button closeButton = null;

    public FloatCommonMsgview(Context context, WindowManager windowManager, MsgViewListener l) {
        super(context);

        this.context = context;
        this.listener = l;
        this.windowManager = windowManager;

        if (initViews()) {
            onInitialized();
        } else {
            Toast.makeText(context, "Init UI Error : "+ FloatCommonMsgview.class.getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    protected void onInitialized() {
        initLayoutParams();
    }

    protected boolean initViews() {
        contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_float_game_msgview, null);

        titleView = (TextView) contentView.findViewById(R.id.title);
        iconView = (ImageView) contentView.findViewById(R.id.small_avatar);
        bodyView = (TextView) contentView.findViewById(R.id.message);

        closeButton = (Button) contentView.findViewById(R.id.btn_cancel);
        // Close only notifies the listener. Removing the window from the screen is up to the
        // listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCloseClicked(FloatCommonMsgview.this);
                }
            }
        });

        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        container.setVisibility(INVISIBLE);
        addView(container);
        return  true;
    }

    public void initLayoutParams() {
        // 设置LayoutParams(全局变量）相关参数
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        // 设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

        // Wrap-content lets the window take the card's measured size, which onSizeChanged then
        // hands to the centring task.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops every pending callback and message on this handler when the view leaves the
        // window, so none runs against a detached view.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!shown && w > 0 && h > 0) {
            shown = true;
            postDelayed(new CenterPositionTask(w, h), 250);
        }
    }

    class CenterPositionTask implements Runnable {

        int viewWidth = 0;
        int viewHeight = 0;

        public CenterPositionTask(int w, int h) {
            // The first measured size is kept because centring needs the card's own width and
            // height.
            viewWidth = w;
            viewHeight = h;
        }

        @Override
        public void run() {
            // updateViewLayout throws for a view the WindowManager no longer holds, so the task
            // quits if the card was removed during the delay.
            if (!ViewCompat.isAttachedToWindow(FloatCommonMsgview.this)) {
                return;
            }
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            // Centres the card on the screen. On a 1080 x 1920 screen a 600 x 400 card lands at
            // (240, 760).
            int locationX = (screenWidth - viewWidth) / 2;
            int locationY = (screenHeight - viewHeight) / 2;

            layoutParams.x = locationX;
            layoutParams.y = locationY;
            windowManager.updateViewLayout(FloatCommonMsgview.this, layoutParams);
            container.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams p = layoutParams;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                event.getRawX();
                event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Subtracting the grab point inside the card keeps the finger on the same spot
                // while dragging. All events are consumed by this method.
                p.x = (int)(rawX - downX);
                p.y = (int)(rawY - downY);
                windowManager.updateViewLayout(this, p);

                break;
        }
        return true;
    }

    public void showContent(ImContent con) {
        if (null != titleView) {
            // The empty-string concatenation turns a null title into the text "null" instead of
            // throwing. The result is parsed as HTML, so tags in the title are rendered.
            titleView.setText(Html.fromHtml(""+con.getTitle()));
        }

        if (null != iconView) {
            // The icon is loaded through CommonUtils with 0 and null as its last two arguments.
            // Its name says the image is rounded and not taken from a cache.
            CommonUtils.loadRoundedImageNoCache(iconView, con.getIcon(), 0, null);
        }

        if (null != bodyView) {
            bodyView.setText(Html.fromHtml(""+ con.getContent()));
        }
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }
}
