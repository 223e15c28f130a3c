/*
 * A status dialog that switches between a busy spinner and a result message with up to three
 * buttons. The constructor inflates and binds the views, wires every button to onClick, and starts
 * with the spinner shown, empty text and all buttons INVISIBLE. showProgress and showMessage act
 * only while the dialog is showing, and they skip any button set to GONE. A button turned off by a
 * set*Button call therefore stays removed in both states. Clicks go to the ProgressListener, which
 * is responsible for dismissing.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tellatia.R;

public class DialogCommonProgress extends Dialog implements View.OnClickListener {

    public interface ProgressListener {
        void onLeftClick(Dialog dialog);
        void onRightClick(Dialog dialog);
        void onMiddleClick(Dialog dialog);
    }

    Button btnL = null;
    Button btnM = null;
    Button btnR = null;
    ProgressBar progressBar = null;
    TextView txtMsg = null;

    Context context = null;
    /**
     * Holds the visibility last passed to setLeftButton.
     */
    boolean leftVisible = false;

    ProgressListener l = null;

    /**
     * A null listener is allowed; clicks then do nothing.
     */
    public DialogCommonProgress(Context context, ProgressListener l) {
        super(context, R.style.DialogTransparent);
        setContentView(R.layout.dialog_common_progress);
        this.context = context;
        this.l = l;

        // 初始化绑定
        ButterKnife.bind(this);

        if (isInitOk()) {
            initViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提供一个检查初始化是否OK的机会
     */
    protected boolean isInitOk() {
        return true;
    }

    protected boolean initViews() {
        btnL.setOnClickListener(this);
        btnM.setOnClickListener(this);
        btnR.setOnClickListener(this);
        progressBar.setVisibility(View.VISIBLE);
        this.txtMsg.setText("");

        // INVISIBLE rather than GONE, so showMessage can later reveal them; GONE marks a button
        // turned off by a set*Button call.
        btnL.setVisibility(View.INVISIBLE);
        btnM.setVisibility(View.INVISIBLE);
        btnR.setVisibility(View.INVISIBLE);

        // Keeps the keyboard hidden at start and pans instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        // Ids not listed are ignored.
        switch (view.getId()) {
            case R.id.btn_m:
                if (null != l) {
                    l.onMiddleClick(this);
                }
                break;
            case R.id.btn_l:
                if (null != l) {
                    l.onLeftClick(this);
                }
                break;
            case R.id.btn_r:
                if (null != l) {
                    l.onRightClick(this);
                }
                break;
        }
    }

    /**
     * Has no effect before show(). The text is parsed as HTML, so markup renders and a literal '<'
     * must be escaped.
     */
    public void showProgress(String str) {
        if (isShowing()) {
            progressBar.setVisibility(View.VISIBLE);
            this.txtMsg.setText(Html.fromHtml(str));
            // Only buttons not set to GONE are touched, so a removed button stays removed.
            if (View.GONE != btnL.getVisibility()) {
                btnL.setVisibility(View.INVISIBLE);
            }
            if (View.GONE != btnM.getVisibility()) {
                btnM.setVisibility(View.INVISIBLE);
            }
            if (View.GONE != btnR.getVisibility()) {
                btnR.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reverses showProgress. The spinner goes INVISIBLE and keeps its space, and every button not
     * set to GONE becomes visible. After setRightButton(false, ""), for example, only the left and
     * middle buttons appear.
     */
    public void showMessage (String str) {
        if (isShowing()) {
            progressBar.setVisibility(View.INVISIBLE);
            this.txtMsg.setText(Html.fromHtml(str));
            if (View.GONE != btnL.getVisibility()) {
                btnL.setVisibility(View.VISIBLE);
            }
            if (View.GONE != btnM.getVisibility()) {
                btnM.setVisibility(View.VISIBLE);
            }
            if (View.GONE != btnR.getVisibility()) {
                btnR.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false only when the views are not bound. With visible true the button shows at once
     * even during progress; the next showProgress hides it again and showMessage brings it back.
     */
    public boolean setLeftButton(boolean visible, String text) {
        this.leftVisible = visible;
        if (null != btnL) {
            btnL.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
            btnL.setText(text);
            return true;
        }
        return false;
    }

    public boolean setMiddleButton(boolean visible, String text) {
        if (null != btnM) {
            btnM.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnM.setText(text);
            return true;
        }
        return false;
    }

    public boolean setRightButton(boolean visible, String text) {
        if (null != btnR) {
            btnR.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnR.setText(text);
            return true;
        }
        return false;
    }
}
