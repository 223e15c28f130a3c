/*
 * Declares package-visible fields for a close image, a continue button, checkbox text and label, a
 * checkbox view and a sample text, which DialogKaiheiRewardReadme_ViewBinding fills and clears.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogKaiheiRewardReadme extends Dialog implements View.OnClickListener {

    ImageView imgClose;
    Button btnContinue;
    TextView txtChkBox;
    TextView txtChkLabel;
    View viewChkBox;
    TextView txtSample;

    protected DialogKaiheiRewardReadme() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }

}
