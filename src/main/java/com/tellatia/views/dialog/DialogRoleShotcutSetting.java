/*
 * Dialog class that declares a list and two buttons for ButterKnife to fill, with a protected
 * no-argument constructor and a click handler that does nothing.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public class DialogRoleShotcutSetting extends Dialog implements View.OnClickListener {
    RecyclerView recyclerView;

    Button btnCancel;

    Button btnOk;

    protected DialogRoleShotcutSetting() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
