/*
 * Declares fields for OK and cancel buttons, two game-selection text views and four EditText
 * inputs; nothing in this class assigns them, and every click is ignored.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class DialogPlaymateInfo extends Dialog implements View.OnClickListener {
    Button btnCancel;
    Button btnOk;

    TextView txtSelectGame;
    TextView txtTriangleGame;

    EditText edtNickname;
    EditText edtHero;
    EditText edtRoad;
    EditText edtScore;

    protected DialogPlaymateInfo() {
        super(null);
    }

    @Override
    public void onClick(View view) {
        // Clicks are not handled here.
    }
}
