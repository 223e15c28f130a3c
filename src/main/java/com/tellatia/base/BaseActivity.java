/*
 * Base activity that sends toasts and incoming chat notices through one Handler, tracks window
 * focus, and manages status bar styling, fragment switching and a floating message view attached
 * to the window. onCreate gives this handler to a ServiceBroadcastReceiver for the
 * "action.im.msg.notify" action. The handler shows an ImContent overlay only while the window has
 * focus, and onPause and onDestroy remove that overlay again. setContentView finishes a duplicate
 * launcher entry and sets up ImmersionBar only when the layout has a title toolbar. onDestroy
 * clears the activity reference, the pending messages, the bar and the receiver.
 */
package com.tellatia.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.tellatia.App;
import com.tellatia.LoginActivity;
import com.tellatia.R;
import com.tellatia.SplashActivity;
import com.tellatia.activity.mine.edit.ActivityMineEditPicture;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.activity.room.ActivityRoom;
import com.tellatia.entity.chat.ImContent;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.tools.AppUtils;
import com.tellatia.util.CacheData;
import com.tellatia.views.floatview.FloatCommonMsgview;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only between those calls;
     * isActivityAttached and the toast branch of the handler both check it.
     */
    private Activity activity = null;

    FloatCommonMsgview floatView = null;

    /**
     * Updated by onWindowFocusChanged. It gates the floating message view so the view appears only
     * over a focused window.
     */
    private boolean windowFocused = false;

    private ServiceBroadcastReceiver receiver = null;

    private ImmersionBar immersionBar = null;

    /**
     * Font and color applied by initImmersionBar. The picture, image and room screens get white
     * with a light font, and other screens get R.color.bg_a_white.
     */
    private boolean darkFont = true;
    private int statusBarColor = 0;

    /**
     * The fragment that switchFragment last showed. It is null until the first switch and is used
     * to hide the previous fragment.
     */
    private Fragment currentFragment = null;

    /**
     * Created with the activity, so it runs on the thread that constructs it. what 0 shows msg.obj
     * as a toast if the activity still exists, and what 28 expects an ImContent. Returning false
     * passes the message on to Handler.handleMessage, which does nothing by default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (null != activity) {
                        Toast.makeText(activity, "" + msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 28: {
                    ImContent im = (ImContent) msg.obj;
                    if (null != im && windowFocused) {
                        showImFloatView(im);
                    }
                    break;
                }
            }
            return false;
        }
    });


    public Activity getActivity() {
        return activity;
    }

    /**
     * Posts the toast instead of showing it directly, so any thread may call this; the toast
     * appears on the handler's thread.
     */
    public void showToast(String msg) {
        if (null != handler) {
            handler.obtainMessage(0, msg).sendToTarget();
        }
    }

    /**
     * Clears the field after detaching, so a second call does nothing. It runs on close click, on
     * pause, on destroy and before each new overlay is shown.
     */
    protected void removeFloatView() {
        if (null != floatView) {
            getWindowManager().removeView(floatView);
            floatView = null;
        }
    }

    public boolean isActivityAttached() {
        return getActivity() != null;
    }

    /**
     * Nulls the helper after destroying it so that resetImmersionBar can build a fresh one.
     */
    public void releaseImmersionBar() {
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that handler messages arriving later find a live activity.
        activity = this;

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action.im.msg.notify");

        // The receiver is given this activity's handler.
        receiver = new ServiceBroadcastReceiver(handler);
        AppUtils.registerOwnReceiver(this, receiver, mFilter);

        //需新增判断,系统杀掉重启activity需要跳首次启动页面
        if (null != savedInstanceState) {
            Intent splashIntent = new Intent(App.getInstance(), SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the splash screen in a task whose existing
            // activities are cleared, which discards the recreated back stack.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(splashIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.activity = null;
        // Drops pending and delayed toasts and overlay messages so that none run after the
        // activity is gone.
        this.handler.removeCallbacksAndMessages(null);
        releaseImmersionBar();

        unregisterReceiver(receiver);

        removeFloatView();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // The overlay never outlives the visible activity; only a later message can bring one
        // back.
        removeFloatView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resumed activity resets the game-start flag in the shared cache.
        CacheData.getInstance().setGameStart(false);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
    }

    @Override
    public void setContentView(int layoutResID) {

        // A launcher intent landing on an activity that is not the root of its task means a task
        // is already running. Finishing and returning skips the layout and the bar setup.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }


        super.setContentView(layoutResID);

        // The bar is set up only for layouts that contain R.id.title_toolbar; other screens must
        // call initImmersionBar themselves.
        View rootView = (ViewGroup) findViewById(R.id.title_toolbar);

        if (rootView != null) {
            initImmersionBar(null);
        }
    }

    /**
     * Builds a new ImmersionBar for this activity and picks colors by screen type. Any exception
     * is printed and swallowed, which leaves whatever setup had already run.
     */
    public void initImmersionBar(Boolean useWhiteFont) {
        try {

            immersionBar = ImmersionBar.with(this).keyboardEnable(true);

            if ("vivo".equalsIgnoreCase(Build.MANUFACTURER) || "".equalsIgnoreCase(Build.MANUFACTURER)) {
                immersionBar.barColor(R.color.white);
            }

            if (this instanceof ActivityMineEditPicture || this instanceof ActivityImages || this instanceof ActivityRoom) {
                statusBarColor = R.color.white;
                darkFont = false;
            } else {
                statusBarColor = R.color.bg_a_white;
            }

            if (this instanceof LoginActivity) {
                // The login screen is drawn under a translucent status bar instead of fitting the
                // system windows.
                immersionBar.fitsSystemWindows(false, R.color.translucent);
            } else {


                immersionBar.fitsSystemWindows(true, statusBarColor);
                immersionBar.statusBarDarkFont(darkFont);
            }

            immersionBar.init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The release must come first so that the old helper is destroyed before a new one replaces
     * the field.
     */
    public void resetImmersionBar(Boolean dark) {
        releaseImmersionBar();
        initImmersionBar(dark);
    }

    protected boolean isPageAllowed(Class activityClass) {
        return true;
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * delayTime is in milliseconds. The toast is dropped if onDestroy runs first, because
     * onDestroy clears every pending message.
     */
    public void showToastDelayed(String msg, int delayTime) {
        if (null != handler) {
            Message message = new Message();
            message.what = 0;
            message.obj = msg;
            handler.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * Shows targetFragment in container and hides the previous fragment. The first time, it adds
     * the target tagged with its class name. Fragments are hidden rather than removed, so their
     * state survives switching, and switching to the current fragment does nothing. The container
     * must have an id.
     */
    protected void switchFragment(Fragment targetFragment, View container) {
        if (currentFragment != targetFragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (null != currentFragment) {
                transaction.hide(currentFragment);
            }

            if (!targetFragment.isAdded()) {
                transaction.add(container.getId(), targetFragment, targetFragment.getClass().getName());
            }
            currentFragment = targetFragment;
            transaction.show(targetFragment);

            // commitAllowingStateLoss lets the switch run even after the state has been saved, but
            // the change may be missing after a restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A null argument is ignored. currentFragment is left unchanged even when the removed fragment
     * is the one shown.
     */
    protected void removeFragment(Fragment targetFragment) {
        if (null == targetFragment) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(targetFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes any existing overlay first so that at most one is attached, then adds the new one
     * with its own window params. Its close button removes it again.
     */
    protected void showImFloatView(final ImContent im) {
        removeFloatView();

        floatView = new FloatCommonMsgview(this, getWindowManager(), new FloatCommonMsgview.MsgViewListener() {
            @Override
            public void onCloseClicked(BaseFloatWindow view) {
                removeFloatView();
            }
        });


        floatView.showContent(im);
        getWindowManager().addView(floatView, floatView.getWindowParams());
    }
}
