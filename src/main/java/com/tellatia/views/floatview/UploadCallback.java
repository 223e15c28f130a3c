/*
 * Receives the result of the media key request made by UploadTask. A MediaKey starts the Qiniu
 * upload of the task's file through its reward window, a null key is only logged, and an error is
 * logged and reported to the user as a toast.
 */
package com.tellatia.views.floatview;

import app.util.Logger;

import com.tellatia.entity.media.MediaKey;
import com.norratec.ResultCallback;

class UploadCallback implements ResultCallback {
    final UploadTask task;

    UploadCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object data) {
        MediaKey mediaKey = (MediaKey) data;
        if (null != mediaKey) {
            task.reward.uploadToQiniu(task.path, mediaKey);
        } else {
            Logger.error("准备上传图片", "失败");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("准备上传图片", "错误 -> " + throwable);
        task.reward.showToast("网络异常，请稍后重试！");
    }
}
