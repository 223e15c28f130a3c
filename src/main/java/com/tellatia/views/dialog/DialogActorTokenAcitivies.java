/*
 * Shows the given code's text, or a no-code note when the code is null, above an input box. Cancel
 * and OK are only forwarded to the listener, which decides whether to dismiss.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.entity.user.InviteCode;

/**
 * 爱豆活动口令：显示爱豆当前的活动口令（可能为空），输入口令参加活动。 The typed text goes to onSubmit as it is;
 * the dialog never dismisses itself.
 */
public class DialogActorTokenAcitivies extends Dialog implements View.OnClickListener {

    public interface CodeDialogListener {
        void onSubmit(Dialog dialog, String code);
        void onCancel(Dialog dialog);
    }

    EditText edtInput = null;
    CodeDialogListener listener = null;

    public DialogActorTokenAcitivies(Context context, InviteCode code, CodeDialogListener listener) {
        super(context, R.style.DialogTransparent);
        this.listener = listener;

        setContentView(R.layout.dialog_common_input);
        TextView txtTitle = findViewById(R.id.txt_title);
        TextView txtComment = findViewById(R.id.txt_comment);
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnOk = findViewById(R.id.btn_ok);
        edtInput = findViewById(R.id.edt_input);

        txtTitle.setText("参加爱豆活动");
        edtInput.setHint("请输入活动口令");
        txtComment.setText(null == code ? "爱豆暂无活动口令" : "爱豆活动口令：" + code.getCode());

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, both buttons do nothing.
        if (listener == null) return;

        switch (view.getId()) {
            case R.id.btn_cancel:
                listener.onCancel(this);
                break;
            case R.id.btn_ok:
                // The submitted code is trimmed of surrounding whitespace, and an empty string is
                // passed on as well.
                listener.onSubmit(this, edtInput.getText().toString().trim());
                break;
        }
    }
}
