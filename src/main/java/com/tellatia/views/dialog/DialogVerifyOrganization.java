/*
 * Holds the widgets of an organization verification dialog. Its fields are filled only by its view
 * binding, and its click handler has no effect.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 组织认证
 */
public class DialogVerifyOrganization extends Dialog implements View.OnClickListener {

    TextView txtTitle = null;

    EditText edtCode = null;

        ImageView imgIcon = null;

    TextView txtContent = null;

    Button btnQuery = null;

    Button btnCancel = null;

    Button btnOk = null;

    /**
     * The fields are set only through the view binding.
     */
    protected DialogVerifyOrganization(Context context) {
        super(context);
    }

    /**
     * Nothing in this class registers the dialog as a click listener.
     */
    @Override
    public void onClick(View view) {
    }
}
