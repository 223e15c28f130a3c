package com.tellatia.base;

import android.app.Activity;

import com.norratec.ResultCallback;

/**
 * 保存后关闭页面：a null answer or an error toasts the failure; otherwise the success is toasted
 * and the page, while still up, finishes with RESULT_OK.
 */
public class SaveCallback implements ResultCallback {

    final BaseActivity activity;
    final String done;
    final String failed;

    public SaveCallback(BaseActivity activity, String done, String failed) {
        this.activity = activity;
        this.done = done;
        this.failed = failed;
    }

    @Override
    public void onSuccess(Object o) {
        if (null == o) {
            activity.showToast(failed);
            return;
        }
        activity.showToast(done);
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity.isActivityAttached()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showToast(failed);
    }
}
