/*
 * Holds view fields for OK and cancel buttons, a checkbox, level and area selectors, and two
 * titles; DialogOutAgentGameCar_ViewBinding fills them, and onClick ignores every click.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class DialogOutAgentGameCar extends Dialog implements View.OnClickListener {
    Button btnCancel;
    Button btnOk;

    CheckBox chkOn;
    TextView txtLevelSelect;

    View viewAreaBtns;

    TextView txtArea1;
    TextView txtArea2;
    TextView txtAreaSelect;

    TextView txtTitleArea;
    TextView txtTitleLevel;

    protected DialogOutAgentGameCar() {
        super(null);
    }

    @Override
    public void onClick(View view) {
        // Clicks are not handled here.
    }
}
