/*
 * A single-field text entry dialog. The constructor inflates the layout, has ButterKnife fill the
 * view fields, attaches the click handlers and then shows the title, the prefilled text and an
 * optional comment. Either button hides the soft keyboard before calling the InputListener. OK
 * trims the input and, when a positive maxLength is set, rejects longer text with a toast and
 * leaves the dialog open. Nothing in the class calls dismiss, so the listener must close the
 * dialog.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;

public class DialogCommonInput extends Dialog implements View.OnClickListener {

    /**
     * The view fields stay null until ButterKnife.bind runs DialogCommonInput_ViewBinding, so they
     * must not be touched earlier in the constructor.
     */
    TextView txtTitle = null;
    EditText edtInput = null;
    TextView txtComment = null;
    Button btnCancel = null;
    Button btnOk = null;

    Context context = null;
    String title = "";
    String text = "";
    String comment = "";
    /**
     * Zero or less, including the default -1, turns off the length check in onClick.
     */
    int maxLength = -1;
    Object tag = null;
    /**
     * Read at each OK click, so it can be changed any time after construction.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Both callbacks receive this dialog so the caller can dismiss it.
     */
    public interface InputListener {
        void onConfirm(Dialog dialog, String inputText);

        void onCancel(Dialog dialog);
    }

    InputListener listener = null;

    public DialogCommonInput(Context context, String title, String text, String comment, InputListener listener) {
        super(context, R.style.DialogTransparent);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.text = text;
        this.comment = comment;
        tag = null;

        // Must come before binding, because the binding looks up views in the inflated content and
        // throws if a required id is absent.
        setContentView(R.layout.dialog_common_input);

        // 初始化绑定
        ButterKnife.bind(this);

        // Both init steps return true here, so the toast branch runs only when a subclass override
        // returns false.
        if (bindClickListeners()) {
            fillViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty comment makes fillViews hide the comment line.
     */
    public DialogCommonInput(Context context, String title, String text, InputListener listener) {
        this(context, title, text, "", listener);
    }

    protected boolean fillViews() {
        this.txtTitle.setText(title);
        if (!CommonUtils.isEmpty(this.text)) {
            this.edtInput.setText(text);
            // Puts the cursor after the prefilled text so typing appends to it: "abc" gives
            // selection 3.
            this.edtInput.setSelection(text.length());
        }
        this.txtComment.setText(CommonUtils.isEmpty(comment) ? "" : comment);
        // GONE rather than INVISIBLE, so a missing comment takes no space.
        this.txtComment.setVisibility(CommonUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);
        // Starts with the keyboard hidden and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    protected boolean bindClickListeners() {
        this.btnCancel.setOnClickListener(this);
        this.btnOk.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if (null != listener) {
                    listener.onCancel(this);
                }
                break;
            case R.id.btn_ok:
                // 隐藏软键盘
                InputMethodManager imm2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Trimmed before the limit check, so only inner text counts: with maxLength 5, "
                // hello  " passes at length 5 and "hello!" at 6 is rejected.
                String input = edtInput.getText().toString().trim();
                // On rejection the return skips the listener, and the dialog stays open with the
                // keyboard already hidden.
                if (0 < maxLength && input.length() > maxLength) {
                    String format = String.format("马甲字数不能超过%d个！", maxLength);
                    Toast.makeText(context, format, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != listener) {
                    listener.onConfirm(this, input);
                }
                break;
        }
    }

    /**
     * A dialog-level tag for caller data, separate from any View tag; the constructor starts it at
     * null.
     */
    public void setTag (Object object) {
        tag = object;
    }

    public Object getTag() {
        return tag;
    }
}
