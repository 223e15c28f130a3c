/*
 * Requests an upload key for one image file on behalf of a FloatKaiheiReward. It needs a stored
 * user, hashes the file with Md5Utils, and sends the hash, the extension and the user id to
 * ServiceCaller.getMediaKey, whose answer goes to UploadCallback.
 */
package com.tellatia.views.floatview;

import app.util.FileNames;

import com.tellatia.entity.user.User;
import com.tellatia.tools.Md5Utils;
import com.tellatia.util.AppPreferences;
import com.norratec.ServiceCaller;

import java.io.File;

class UploadTask implements Runnable {
    final FloatKaiheiReward reward;
    final String path;

    UploadTask(FloatKaiheiReward reward, String path) {
        this.reward = reward;
        this.path = path;
    }

    @Override
    public void run() {
        User user = AppPreferences.getUser();
        // Without a stored user, nothing is requested and no callback runs.
        if (null == user) {
            return;
        }

        final String md5Key = Md5Utils.md5File(new File(path));
        final String extension = FileNames.getFileExtension(path);

        ServiceCaller.getInstance().getMediaKey(new UploadCallback(this), extension, user.getId() + "", md5Key);
    }
}
