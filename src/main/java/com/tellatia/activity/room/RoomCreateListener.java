/*
 * Reacts to the create-room dialog on behalf of FragmentHall. Cancel dismisses and forgets the
 * fragment's dialog, picking a cover opens the fragment's image picker, and confirm uploads the
 * chosen image through DialogUploadProgress, with RoomUploadListener handling the result.
 */
package com.tellatia.activity.room;

import android.app.Dialog;

import com.tellatia.views.dialog.DialogRoomCreate;
import com.tellatia.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建房间上传封面前的选择背景图片及描述等
 */
class RoomCreateListener implements DialogRoomCreate.RoomCreateListener {

    final FragmentHall fragment ;
    final String targetId ;
    final String roomName ;
    final List backgrounds ;

    RoomCreateListener(FragmentHall fragment,String targetId,String roomName,List arr){
        this.fragment = fragment;
        this.targetId = targetId ;
        this.roomName = roomName ;
        this.backgrounds = arr ;
    }

    @Override
    public void onCancel(Dialog dialog) {
        if(fragment.roomCreateDialog != null){
            fragment.roomCreateDialog.dismiss();
            fragment.roomCreateDialog = null ;
        }
    }

    @Override
    public void onPickCover(Dialog dialog) {
        fragment.openImagePicker();
    }

    @Override
    public void onConfirm(Dialog dialog, String cover, String path, String desc) {
        List<String> arr = new ArrayList<>() ;
        // The single chosen path is wrapped in a list because the upload dialog takes a list;
        // cover and desc go with RoomUploadListener for room creation.
        arr.add(path);
        DialogUploadProgress uploadDialog = new DialogUploadProgress(fragment.getActivity(),arr, new RoomUploadListener(this,cover,desc));
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(true);
        uploadDialog.show();
    }
}
