/*
 * Shows a game result in a floating overlay window. It first shows a countdown; once showResult is
 * called, it fills in rank, reward and recognition text and starts a second countdown that ends in
 * ResultListener.onClose. The constructor inflates the layout with the image and result panel
 * hidden and the CountDownView running, then builds the window parameters. onSizeChanged posts a
 * one-time runnable that centers the window and reveals it. ResultFillRunnable and
 * ResultCountdownRunnable both run on the shared Handler, which is cleared when the view is
 * detached, and touch drags move the window.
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

import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.entity.activity.TicketReward;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.views.CountDownView;

public class FloatResultPreview extends BaseFloatWindow {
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
    //结果事件
    ResultListener listener = null;
    //图片显示控件
    ImageView resultImage = null;
    //关闭按钮
    TextView closeButton = null;
    //排名信息
    TextView rankText = null;
    //获奖信息
    TextView rewardText = null;
    //识别结果
    TextView discernText = null;
    //认证标示
    View discernBadge = null;
    //查看图片
    TextView viewImageButton = null;
    //反馈按钮
    TextView feedbackButton = null;
    //结果面板
    View resultPanel = null;
    //倒计时视图
    CountDownView countDown = null;
    //延时器具
    Handler handler = new Handler();
    //倒计时时间
    int countDownSeconds = 0;


    //构造方法
    public FloatResultPreview(Context context, int countDownSeconds, ResultListener listener){
        super(context);
        //记录参数
        this.context = context;
        this.listener = listener;
        // countDownSeconds, like context above, is stored before inflateView because inflateView
        // starts the CountDownView with it and uses context to build the container.
        this.countDownSeconds = countDownSeconds;
        //初始化界面
        if(inflateView()){
            //设置窗口
            setupWindow();
        }else{
            Toast.makeText(context, "Init UI Error : " + FloatResultPreview.class.getSimpleName(), Toast.LENGTH_SHORT).show();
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
        contentView = inflater.inflate(R.layout.float_result_preview, null);

        //图片视图
        resultImage = (ImageView)contentView.findViewById(R.id.float_result_image_view);
        //关闭视图
        closeButton = (TextView)contentView.findViewById(R.id.close_button);
        //排名文字视图
        rankText = (TextView)contentView.findViewById(R.id.rank_text_view);
        //获奖文字视图
        rewardText = (TextView)contentView.findViewById(R.id.reward_text_view);
        //识别文本
        discernText = (TextView)contentView.findViewById(R.id.discern_text_view);
        //认证徽章
        discernBadge = contentView.findViewById(R.id.discern_badge);
        //徽章布局
        contentView.findViewById(R.id.badge_area);
        //查看图片
        viewImageButton = (TextView)contentView.findViewById(R.id.view_image_button);
        //反馈按钮
        feedbackButton = (TextView)contentView.findViewById(R.id.feedback_button);
        //结果面板
        resultPanel = contentView.findViewById(R.id.result_panel);
        //倒计时器具
        countDown = (CountDownView)contentView.findViewById(R.id.count_down);

        //隐藏图片
        resultImage.setVisibility(View.INVISIBLE);
        // Initial state: only the countdown is visible. The result image appears when the
        // countdown finishes or when results are filled; the panel appears only when results are
        // filled.
        resultPanel.setVisibility(View.INVISIBLE);
        countDown.setVisibility(View.VISIBLE);

        //隐藏徽章
        discernBadge.setVisibility(View.GONE);

        //清空关闭按钮文字
        closeButton.setText("");

        //添加关闭事件
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    listener.onClose();
                }//if
            }
        });

        //添加图片单击事件
        resultImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the result image closes through the same onClose path as the close
                // button.
                if(null != listener){
                    listener.onClose();
                }//if
            }//onClick
        });

        //设置倒计时的时间
        countDown.start(countDownSeconds, 0);
        // The finish listener is attached after start has been called. Its callback hops through
        // handler.post, so the visibility change runs on the Looper of the thread that constructed
        // this view, the thread the Handler was created on.
        countDown.setAddCountDownListener(new CountDownView.CountDownListener(){

            @Override
            public void onCountDownFinished() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //倒计时结束了，显示图片
                        resultImage.setVisibility(View.VISIBLE);
                    }//run
                });
            }//onCountDownFinished

        });

        //创建容器
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // The container stays invisible until CenterPositionRunnable has moved the window to the
        // middle of the screen.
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
        // Window type by API level: TYPE_APPLICATION_OVERLAY from 26 (O), TYPE_PHONE for 23 to 25
        // and below 19, and TYPE_TOAST for 19 to 22.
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
        // Not focusable, so key input stays with the window underneath, and not touch-modal, so
        // touches outside this window reach the windows behind it.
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

        // Clearing all pending callbacks stops both a queued fill and the close countdown, so
        // onClose is not called for a window that is already detached.
        handler.removeCallbacksAndMessages(null);

    }//onDetachedFromWindow


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // positioned makes the centering run only once, on the first non-zero size, 250 ms after
        // that size is reported.
        if(!positioned && width > 0 && height > 0){
            positioned = true;
            //获取屏幕尺寸
            postDelayed(new CenterPositionRunnable(width, height), 250);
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
            // Dragging places the window's top-left at the finger's screen position minus the
            // offset recorded on ACTION_DOWN, which keeps the grabbed point under the finger.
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


    /**
     * 展示结果
     */
    public void showResult(UserActivityTicket ticket){
        // Filling is posted rather than run inline, so the view updates happen on the Handler's
        // thread. A null ticket is accepted and yields rank 未知 with empty reward and recognition
        // text.
        if(null != handler){
            handler.post(new ResultFillRunnable(ticket));
        }//if
    }//showResult


    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }


    /**
     * 填充结果数据
     */
    class ResultFillRunnable implements Runnable{

        UserActivityTicket ticket = null;

        public ResultFillRunnable(UserActivityTicket activityTicket){
            ticket = activityTicket;
        }//constructor

        @Override
        public void run() {
            //图片可见
            resultImage.setVisibility(View.VISIBLE);
            //结果面板可见
            resultPanel.setVisibility(View.VISIBLE);
            //结束倒计时
            countDown.setVisibility(View.GONE);

            //填充数据
            String rankString = "未知";
            // rewardString collects the reward labels joined by single spaces and stays empty when
            // there are none.
            String rewardString = "";
            // The rank text comes from the first case that applies: a non-null game rank gives
            // "第N名"; otherwise a game result of 1 gives 胜, 2 gives 负, and any other value, or no
            // result, leaves 未知.
            if(null != ticket){
                if(null != ticket.getGameRank()){
                    rankString = String.format("第%d名", ticket.getGameRank());
                }else{
                    //有可能仅有积分或得胜利场
                    Integer gameResult = ticket.getGameResult();
                    if(null != gameResult){
                        if(1 == gameResult.intValue()){
                            //获得胜利场
                            rankString = "胜";
                            // The recognition badge is shown only for a win that has a non-empty
                            // recognition image; it starts GONE and nothing here hides it again.
                            if(!StringUtils.isEmpty(ticket.getDiscernImage())){
                                //需要添加徽章
                                discernBadge.setVisibility(View.VISIBLE);
                            }
                        }else if(2 == gameResult.intValue()){
                            //失败场
                            rankString = "负";
                        }else{
                            //未知
                            rankString = "未知";
                        }
                    }else{
                        //未知
                        rankString = "未知";
                    }
                }//if
            }//if
            if(null != ticket && null != ticket.getRewards()){
                // Only medium-luck and honor rewards are listed, in ticket order, and other types
                // are skipped. A medium-luck reward of 50 followed by an honor reward of 3 gives
                // "50豆角 3荣耀".
                for(TicketReward reward : ticket.getRewards()){
                    //中奖信息
                    if(TicketReward.TYPE_MEDIUM_LUCK == reward.getType()){
                        //豆角奖励
                        if(!StringUtils.isEmpty(rewardString)){
                            rewardString += " ";
                        }//if
                        rewardString += String.format("%d豆角", reward.getValue());
                    }else if(TicketReward.TYPE_HONOR == reward.getType()){
                        //荣誉
                        if(!StringUtils.isEmpty(rewardString)){
                            rewardString += " ";
                        }//if
                        rewardString += String.format("%d荣耀", reward.getValue());
                    }//if
                }//for
            }//if
            rankText.setText(rankString);
            rewardText.setText(rewardString);

            // A missing ticket or a missing recognition result leaves the text empty; after the
            // listeners are set, the close countdown is posted to run next on the Handler.
            discernText.setText(null == ticket || null == ticket.getDiscernResult()? "" : ticket.getDiscernResult());

            //查看图片按钮
            viewImageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image button passes the ticket's recognition image path as it is, which
                    // may be empty; a tap does nothing when the ticket is null.
                    if(null != listener && null != ticket){
                        listener.onViewImage(ticket.getDiscernImage());
                    }//if
                }//onClick
            });

            feedbackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener){
                        listener.onFeedback();
                    }//if
                }
            });

            //倒计时 - 倒计时结束后，清理掉窗口
            handler.post(new ResultCountdownRunnable());
        }//run

    }//ResultFillRunnable


    /**
     * 居中定位
     */
    class CenterPositionRunnable implements Runnable{

        int width = 0;
        int height = 0;

        public CenterPositionRunnable(int viewWidth, int viewHeight){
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
            if(!ViewCompat.isAttachedToWindow(FloatResultPreview.this)){
                //已经不存在窗口了
                return;
            }//if

            // The window is centered from its measured size using integer halves: a 600 by 800
            // view on a 1080 by 1920 screen gets x = 240 and y = 560.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            int x = 0;
            int y = 0;
            //水平居中
            x = screenWidth / 2 - width / 2;
            y = screenHeight / 2 - height / 2;
            layoutParams.x = x;
            layoutParams.y = y;
            //更新布局
            windowManager.updateViewLayout(FloatResultPreview.this, layoutParams);
            container.setVisibility(View.VISIBLE);
        }//run
    }//end


    /**
     * 关闭倒计时
     */
    class ResultCountdownRunnable implements Runnable{

        //倒计时时长
        final int totalSeconds = StringUtils.toInt(AppPreferences.getClientConfig(ClientConfig.POSITION_KAIHEI_SHOW_RESULT_CLOSE_DELAY_TIME_SEC).getValue(), 0);

        //剩余时长
        int remainingSeconds = 0;

        public ResultCountdownRunnable(){
            // totalSeconds is a field initializer, so the client config is read again for every
            // new countdown, before this body copies the value, with 0 passed to toInt as the
            // default.
            remainingSeconds = totalSeconds;
        }//constructor


        /**
         * The count is decremented before it is shown. A configured 5 shows 4, 3, 2, 1 and 0, then
         * -1 on the sixth tick, which calls onClose about five seconds after the fill; a value of
         * 0 closes on the first tick.
         */
        @Override
        public void run() {
            //显示关闭按钮文字
            closeButton.setText(String.format("关闭(%d)", --remainingSeconds));

            //停止倒计时
            if(remainingSeconds < 0){
                // The countdown only notifies the listener; removing the window is left to the
                // listener's owner.
                if(null != listener){
                    listener.onClose();
                }
                //中断结束
                return;
            }//if

            //交给延时器具在一秒钟以后执行
            handler.postDelayed(this, 1000);
        }//run
    }//ResultCountdownRunnable


    /**
     * 界面回调
     */
    public interface ResultListener{
        //查看图片
        void onViewImage(String imagePath);
        //意见反馈
        void onFeedback();
        //关闭窗口
        void onClose();
    }//end

}//end
