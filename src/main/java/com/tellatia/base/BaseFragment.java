/*
 * Fragment base with a toast handler and child-fragment switching that mirror BaseActivity. It
 * uses getChildFragmentManager, so the switched fragments live inside this fragment's view. Toasts
 * use the application context, so they work without an attached activity, and pending toasts are
 * dropped in onDestroyView.
 */
package com.tellatia.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.tellatia.App;

public abstract class BaseFragment extends Fragment {

    private Fragment currentFragment = null;

    /**
     * Created with the fragment. what 0 shows msg.obj as a short toast through App.getInstance().
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Toast.makeText(App.getInstance(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            return false;
        }
    });


    public void showToast(String msg) {
        if (null != handler) {
            handler.obtainMessage(0, msg).sendToTarget();
        }
    }

    protected boolean isPageAllowed(Class activityClass) {
        return true;
    }

    public Handler getHandler() {
        return handler;
    }

    protected Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * True only while the fragment has an activity and is added; check it before touching
     * activity-dependent state in async callbacks.
     */
    public boolean isFragmentAttached() {
        return getActivity() != null && isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here rather than in onDestroy drops delayed toasts as soon as the view goes,
        // even if the fragment instance is kept.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showToastDelayed(String msg, int delayTime) {
        if (null != handler) {
            Message message = new Message();
            message.what = 0;
            message.obj = msg;
            handler.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * Uses the same hide/show rules as BaseActivity.switchFragment, but container must belong to
     * this fragment's view hierarchy.
     */
    protected void switchFragment(Fragment targetFragment, View container) {
        if (currentFragment != targetFragment) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (null != currentFragment) {
                transaction.hide(currentFragment);
            }
            if (!targetFragment.isAdded()) {
                transaction.add(container.getId(), targetFragment, targetFragment.getClass().getName());
            }
            currentFragment = targetFragment;
            transaction.show(targetFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    protected void removeFragment(Fragment targetFragment) {
        if (null == targetFragment) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(targetFragment);
        transaction.commitAllowingStateLoss();
    }
}
