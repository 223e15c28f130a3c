/*
 * A message dialog with a title, up to nine HTML text lines, OK and Cancel buttons, and an
 * optional middle button. The constructor takes the strings as varargs, binds the views, wires the
 * buttons and shows the texts through setTexts, which hides every line and then reveals one per
 * array element. A second constructor also hides the system bars when its first argument is
 * non-zero. Clicks go to TipsListener or TipsMiddleListener when set; otherwise the dialog just
 * dismisses itself.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;

public class DialogCommonTips extends Dialog implements View.OnClickListener {

    public interface TipsListener {
        void onCancel(Dialog dialog);
        void onOk(Dialog dialog);
    }

    public interface TipsMiddleListener {
        void onMiddleClick(Dialog dialog);
    }

    /**
     * txtTitle and txt1 to txt9 map by position to setTexts indexes 0 to 9.
     */
    TextView txtTitle = null;
    TextView txt1 = null;
    TextView txt2 = null;
    TextView txt3 = null;
    TextView txt4 = null;
    TextView txt5 = null;
    TextView txt6 = null;
    TextView txt7 = null;
    TextView txt8 = null;
    TextView txt9 = null;

    Button btnCancel = null;
    Button btnOk = null;
    Button btnMiddle = null;

    Context context = null;
    /**
     * Kept only so initViews can pass it to setTexts.
     */
    String[] texts = null;

    TipsListener listener = null;
    TipsMiddleListener middleListener = null;

    /**
     * No listener is set here, so buttons dismiss until setListener or setMiddleListener is
     * called.
     */
    public DialogCommonTips(Context context, String... texts) {
        super(context, R.style.DialogTransparent);
        this.context = context;
        this.texts = texts;

        setContentView(R.layout.dialog_common_tips);
        ButterKnife.bind(this);

        if (initListeners()) {
            initViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With 0 this matches the plain constructor. Otherwise the flags are set on the decor view
     * after the normal setup. Below KitKat they hide the status and navigation bars. From KitKat
     * on, IMMERSIVE_STICKY is added, so a swipe shows the bars briefly and they hide again.
     */
    public DialogCommonTips(int full_screen, Context context, String... texts) {
        this(context, texts);
        if (0 != full_screen) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // 如果版本小于4.4
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);
        return true;
    }

    protected boolean initViews() {

        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        // The middle button starts GONE until setMiddleButton(true, ...) reveals it.
        btnMiddle.setVisibility(View.GONE);
        setTexts(texts);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    /**
     * Can be called again to replace the content. Because every line is reset first, a shorter
     * array also hides lines left from a previous call. ("Title", "a", "b") shows the title, txt1
     * and txt2, and txt3 to txt9 stay GONE. Elements past index 9 are ignored.
     */
    public void setTexts(String... textArray) {
        // 控件重置
        this.txtTitle.setVisibility(View.GONE);
        this.txt1.setVisibility(View.GONE);
        this.txt2.setVisibility(View.GONE);
        this.txt3.setVisibility(View.GONE);
        this.txt4.setVisibility(View.GONE);
        this.txt5.setVisibility(View.GONE);
        this.txt6.setVisibility(View.GONE);
        this.txt7.setVisibility(View.GONE);
        this.txt8.setVisibility(View.GONE);
        this.txt9.setVisibility(View.GONE);

        // A null array leaves everything hidden, the title included. Empty varargs give length 0
        // instead of null, with the same result.
        if (null == textArray) {
            return;
        }

        // 文本设置
        if (0 < textArray.length) {
            if (null != this.txtTitle) {
                this.txtTitle.setText(textArray[0]);
                this.txtTitle.setVisibility(View.VISIBLE);
            }
        }
        if (1 < textArray.length) {
            if (null != this.txt1) {
                // Each line is parsed as HTML after emptyIfNull and shown even when its text is
                // empty, so a blank element still takes a row.
                this.txt1.setText(Html.fromHtml(emptyIfNull(textArray[1])));
                this.txt1.setVisibility(View.VISIBLE);
            }
        }
        if (2 < textArray.length) {
            if (null != this.txt2) {
                this.txt2.setText(Html.fromHtml(emptyIfNull(textArray[2])));
                this.txt2.setVisibility(View.VISIBLE);
            }
        }
        if (3 < textArray.length) {
            if (null != this.txt3) {
                this.txt3.setText(Html.fromHtml(emptyIfNull(textArray[3])));
                this.txt3.setVisibility(View.VISIBLE);
            }
        }
        if (4 < textArray.length) {
            if (null != this.txt4) {
                this.txt4.setText(Html.fromHtml(emptyIfNull(textArray[4])));
                this.txt4.setVisibility(View.VISIBLE);
            }
        }
        if (5 < textArray.length) {
            if (null != this.txt5) {
                this.txt5.setText(Html.fromHtml(emptyIfNull(textArray[5])));
                this.txt5.setVisibility(View.VISIBLE);
            }
        }
        if (6 < textArray.length) {
            if (null != this.txt6) {
                this.txt6.setText(Html.fromHtml(emptyIfNull(textArray[6])));
                this.txt6.setVisibility(View.VISIBLE);
            }
        }
        if (7 < textArray.length) {
            if (null != this.txt7) {
                this.txt7.setText(Html.fromHtml(emptyIfNull(textArray[7])));
                this.txt7.setVisibility(View.VISIBLE);
            }
        }
        if (8 < textArray.length) {
            if (null != this.txt8) {
                this.txt8.setText(Html.fromHtml(emptyIfNull(textArray[8])));
                this.txt8.setVisibility(View.VISIBLE);
            }
        }
        if (9 < textArray.length) {
            if (null != this.txt9) {
                this.txt9.setText(Html.fromHtml(emptyIfNull(textArray[9])));
                this.txt9.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns "" for any value CommonUtils.isEmpty reports as empty; anything else comes back
     * unchanged.
     */
    private String emptyIfNull(String str) {
        return CommonUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public void onClick(View v) {
        // Each button falls back to dismiss() when its listener is not set.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (null != listener) {
                    listener.onCancel(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_ok:
                if (null != listener) {
                    listener.onOk(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_middle:
                if (null != middleListener) {
                    middleListener.onMiddleClick(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Replaces the previous listener; null restores the dismiss fallback for Cancel and OK.
     */
    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void setMiddleListener(TipsMiddleListener middleListener) {
        this.middleListener = middleListener;
    }

    /**
     * Returns false only when the views are unbound. The text is applied even when the button is
     * hidden.
     */
    public boolean setCancelButton(boolean visible, String text) {
        if (null != btnCancel) {
            btnCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnCancel.setText(text);
            return true;
        }
        return false;
    }

    public boolean setOkButton(boolean visible, String text) {
        if (null != btnOk) {
            btnOk.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnOk.setText(text);
            return true;
        }
        return false;
    }

    /**
     * Needed to show the middle button, since initViews starts it as GONE.
     */
    public boolean setMiddleButton(boolean visible, String text) {
        if (null != btnMiddle) {
            btnMiddle.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnMiddle.setText(text);
            return true;
        }
        return false;
    }
}
