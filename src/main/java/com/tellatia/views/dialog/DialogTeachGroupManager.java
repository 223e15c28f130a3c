/*
 * Declares a dialog whose fields for a check-code text, an upload button, a picture and cancel and
 * OK buttons are marked for view binding. Its click handler switches on the upload, cancel and OK
 * ids, and each case ends at break with no other action. The protected constructor uses the
 * default dialog theme.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tellatia.R;

public class DialogTeachGroupManager extends Dialog implements View.OnClickListener {
    @BindView(R.id.txt_check_code)
    TextView txtCheckCode;

    @BindView(R.id.btn_upload)
    Button btnUpload;

    @BindView(R.id.img_pic)
    ImageView imgPic;

    @BindView(R.id.btn_cancel)
    Button btnCancel = null;

    @BindView(R.id.btn_ok)
    Button btnOk = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                break;

            case R.id.btn_cancel:
                break;

            case R.id.btn_ok:
                break;

            default:
                break;
        }
    }

    protected DialogTeachGroupManager(Context context) {
        super(context);
    }
}
