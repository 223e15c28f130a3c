/*
 * Two-button confirmation dialog that hides the keyboard and then reports confirm or cancel to a
 * listener. The constructor inflates and binds the layout, registers the dialog as click listener
 * for both buttons, then sets the soft-input mode. Confirm always passes an empty string as the
 * setting, and the dialog does not dismiss itself.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tellatia.R;

public class DialogInvitePushSetting extends Dialog implements View.OnClickListener {
    TextView txtTitle;

    Button btnCancel            = null;
    Button btnOk                = null;

    Context context = null;

    /**
     * May be null; clicks then only hide the keyboard.
     */
    OnPushSettingListener listener = null;

    public interface OnPushSettingListener {
        void onConfirm(Dialog dialog, String pushSetting);
        void onCancel(Dialog dialog);
    }

    public DialogInvitePushSetting(Context context, OnPushSettingListener listener) {
        super(context, R.style.FullscreenDialog);

        this.context = context;
        this.listener = listener;

        this.setContentView(R.layout.dialog_invite_push_setting);
        ButterKnife.bind(this);

        if (!initListeners()) Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        else {
            initWindow();
        }
    }

    protected boolean initWindow() {
        // Pans the window for the keyboard and keeps it hidden when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }


    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        return true;
    }

    @Override
    public void onClick(View view) {
        // Matches the btn_cancel and btn_ok ids; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.btn_cancel: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null) listener.onCancel(this);
            } break;

            case R.id.btn_ok: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                // Sends an empty setting string; no value is read from the layout.
                if (listener != null) listener.onConfirm(this, "");
            } break;
        }
    }

}
