/*
 * A dialog with fields for a delay-time label, a close button, and progress and error views, which
 * DialogDelayProgress_ViewBinding assigns; its onClick takes no action.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogDelayProgress extends Dialog implements View.OnClickListener {

    TextView txtDelayTime = null;
    Button btnClose = null;
    View viewProgress = null;
    View viewError = null;

    protected DialogDelayProgress() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
