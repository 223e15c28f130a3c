/*
 * Reads a Media and an optional notice from the arguments and shows the media either in an image
 * view or in a JzvdStd player, hiding the other one. The notice is rendered as HTML only when it
 * is non-empty. For a video, the poster is loaded into the player's thumbnail and playback starts
 * at once when "is-auto-play" is set. onPause releases every Jzvd player, so playback stops when
 * the page goes into the background.
 */
package com.tellatia.activity.kaihei;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.media.Media;
import com.tellatia.util.CommonUtils;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Shows one Media from the arguments (key Media's class name): type 0 as an image, type 2 as a
 * video with its poster, started at once with "is-auto-play". An optional "notice" (HTML) shows
 * below it.
 */
public class FragmentMedia extends BaseFragment {

    ImageView imgMedia = null;
    JzvdStd videoPlayer = null;
    TextView txtNotice = null;

    public static FragmentMedia newInstance(Bundle args) {
        FragmentMedia fragment = new FragmentMedia();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        imgMedia = view.findViewById(R.id.media_image);
        videoPlayer = view.findViewById(R.id.jzVideoHolder);
        txtNotice = view.findViewById(R.id.txt_notice);

        // Missing arguments fall back to an empty Bundle, which then takes the null-media branch
        // below.
        Bundle args = null != getArguments() ? getArguments() : new Bundle();
        Media media = (Media) args.getSerializable(Media.class.getName());
        String notice = args.getString("notice");
        txtNotice.setVisibility(CommonUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        if (!CommonUtils.isEmpty(notice)) {
            txtNotice.setText(Html.fromHtml(notice));
        }

        // The notice is already set at this point, so it still shows even when the media is
        // missing.
        if (null == media) {
            showToast("参数错误！");
            return view;
        }

        // Any type other than TYPE_VIDEO takes the image path.
        boolean isVideo = Media.TYPE_VIDEO == media.getType();
        imgMedia.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        videoPlayer.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            if (args.getBoolean("is-all-net-play-video", false)) {
                // Sets a static Jzvd field, so it stays set for later players too; nothing in this
                // fragment resets it.
                Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
            }
            // The empty string is passed as the player's title.
            videoPlayer.setUp(media.getMediaUrl(), "");
            CommonUtils.loadImage(videoPlayer.thumbImageView, media.getPoster(), 0, null);
            if (args.getBoolean("is-auto-play", false)) {
                videoPlayer.startVideo();
            }
        } else {
            CommonUtils.loadImage(imgMedia, media.getMediaUrl(), 0, null);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all Jzvd players, not only this fragment's.
        Jzvd.releaseAllVideos();
    }
}
