package com.tellatia.tools;

import android.app.Activity;
import android.content.Intent;

import com.tellatia.views.dialog.DialogUploadProgress;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 选图上传：picks one image (camera allowed) under request code 7, then uploads what the picker
 * hands back under a DialogUploadProgress that a touch outside does not close.
 */
public class UploadUtils {

    public static void pickImage(Activity activity) {
        MultiImageSelector.create(activity).showCamera(true).count(1).single().start(activity, 7);
    }

    /**
     * The dialog shown, or null when the result is not the picker's or holds no image.
     */
    public static DialogUploadProgress uploadPicked(Activity activity, int requestCode, int resultCode, Intent data, DialogUploadProgress.UploadCallback callback) {
        if (7 != requestCode || Activity.RESULT_OK != resultCode || data == null) {
            return null;
        }
        List<String> paths = data.getStringArrayListExtra("select_result");
        if (paths == null || paths.size() <= 0) {
            return null;
        }
        DialogUploadProgress dialog = new DialogUploadProgress(activity, paths, callback);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
