/*
 * Receives the upload result for a new room and hands room creation back to FragmentHall, together
 * with the activity id and room name held by RoomCreateListener.
 */
package com.tellatia.activity.room;

import android.app.Dialog;

import com.tellatia.views.dialog.DialogUploadProgress;

import java.util.List;

/**
 * 创建房间上传封面完成后
 */
class RoomUploadListener implements DialogUploadProgress.UploadCallback {

    final RoomCreateListener listener ;
    final String coverUrl ;
    final String description ;

    RoomUploadListener(RoomCreateListener listener,String coverUrl,String description){
        this.listener = listener;
        this.coverUrl = coverUrl ;
        this.description = description ;
    }

    @Override
    public void onFinished(Dialog dialog, List<String> urlArray) {
        // A room is created only if the upload returned at least one URL; the uploaded image is
        // its poster.
        if(urlArray != null && urlArray.size() > 0){
            // The first returned URL is passed in the background position and coverUrl in the
            // cover position; creation runs on the fragment's handler.
            this.listener.fragment.getHandler().post(
                    this.listener.fragment.new CreateRoomRunnable(
                            this.listener.targetId,
                            this.listener.roomName,
                            coverUrl,
                            urlArray.get(0) ,
                            description)
            );
        }
        // The upload dialog closes whether or not a URL came back.
        dialog.dismiss();
    }
}
