/*
 * Declares the view fields of a dialog with a platform label, a name input, two radio buttons, two
 * images and cancel and ok buttons; its click handler does nothing.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class DialogAlterArmy extends Dialog implements View.OnClickListener {
    TextView txtTitle;
    TextView txtPlatform;
    EditText edtName;
    RadioButton radioFront;
    RadioButton radioBack;

    ImageView imageWxCode;
    ImageView imageMarkSimple;

    Button btnCancel;
    Button btnOk;

    protected DialogAlterArmy() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
