/*
 * Declares package-visible view fields for a play image, a close text, a loading view and a video
 * view, which DialogKaiheiHelp_ViewBinding assigns and later nulls.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class DialogKaiheiHelp extends Dialog implements View.OnClickListener {

    ImageView imgPlay;
    TextView txtClose;
    View loadingView;
    VideoView videoView2;

    protected DialogKaiheiHelp() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }

}
