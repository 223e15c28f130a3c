/*
 * Declares package-visible fields for a close image, guide and start buttons, a checkbox text and
 * a checkbox view, which DialogKaiheiReadme_ViewBinding fills and clears.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogKaiheiReadme extends Dialog implements View.OnClickListener {

    ImageView imgClose;
    Button btnGuide;
    Button btnStart;
    TextView txtChkBox;
    View viewChkBox;

    protected DialogKaiheiReadme() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }

}
