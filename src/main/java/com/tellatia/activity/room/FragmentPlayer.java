/*
 * Declares the play icon, loading view, cover image and video view that its binding fills; clicks
 * reach onClick, which takes no action.
 */
package com.tellatia.activity.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.tellatia.base.BaseFragment;

/**
 * 直播封面或播放视频UI画面
 */
public class FragmentPlayer extends BaseFragment implements View.OnClickListener {

    ImageView   imgPlay = null ;
    View        loadingView = null ;

    ImageView   coverView = null ;          //封面显示
    VideoView   videoView2 = null ;         //视频播放

    @Override
    public void onClick(View view) {
    }
}
