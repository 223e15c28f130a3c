/*
 * Dialog that takes a user id for one of three roles chosen by mode, optionally prefilled and
 * looked up at once, and returns the entered text to a listener. The constructor stores its
 * arguments, inflates and binds the layout, wires listeners, then setupMode sets the title, hint
 * and query label for the mode. Querying shows a loading state, remembers the id in lastCode and
 * fetches the user; results come back through handler and apply only if the field still holds the
 * queried id. Editing the field away from lastCode resets the lookup display.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ResultCallback;
import com.squareup.picasso.Picasso;
import com.norratec.WebServiceFacade;

public class DialogInputInviteCode extends Dialog implements View.OnClickListener {
    TextView txtTitle = null;
    EditText edtCode            = null;
    ImageView imgIcon           = null;
    TextView txtContent         = null;

    Button btnQuery             = null;
    Button btnCancel            = null;
    Button btnOk                = null;

    Context context = null;

    /**
     * Bound to the looper of the constructing thread; network callbacks post their view updates
     * here.
     */
    Handler handler = new Handler();
    String lastCode = "";

    /**
     * Code to prefill; setupMode copies it into the field and runs a query when it is non-empty.
     */
    String inviteCode = "";
    /**
     * Selects the role: 0, 1 and 2 configure the dialog, and any other value makes setupMode
     * dismiss it.
     */
    int mode = -1;

    OnInviteCodeListener listener = null;

    public interface OnInviteCodeListener {
        void onConfirm(Dialog dialog, String code);
        void onCancel(Dialog dialog);
    }

    public DialogInputInviteCode(Context context, int mode, String defCode, OnInviteCodeListener listener) {
        super(context, R.style.FullscreenDialog);

        this.context = context;
        this.listener = listener;
        this.inviteCode = defCode;
        this.mode = mode;

        this.setContentView(R.layout.dialog_input_invite_code);
        ButterKnife.bind(this);

        if (!initListeners()) Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        else {
            setupMode();
        }
    }

    protected void showLoading() {
        btnQuery.setVisibility(View.GONE);

        imgIcon.setVisibility(View.VISIBLE);
        Picasso.with(App.getInstance()).load(R.drawable.icon_loading_64).into(imgIcon);
        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText("查询中，请稍后...");
    }

    protected void resetQueryState() {
        btnQuery.setVisibility(View.VISIBLE);
        imgIcon.setVisibility(View.GONE);
        imgIcon.setImageBitmap(null);
        txtContent.setVisibility(View.GONE);
        txtContent.setText("");
    }

    protected boolean setupMode() {
        if (0 == mode) {
            // The title gets a hint, not text, so it shows only while the title view's text is
            // empty.
            txtTitle.setHint("拜师");
            edtCode.setHint("请输入师父ID");

            btnQuery.setText("显示师父信息");
        }
        else if (1 == mode) {
            txtTitle.setHint("推荐人");
            edtCode.setHint("请输入推荐人ID");

            btnQuery.setText("显示推荐人信息");
        }
        else if (2 == mode) {
            txtTitle.setHint("授权星探");
            edtCode.setHint("请输入星探ID");

            btnQuery.setText("显示星探信息");
        }
        else this.dismiss();

        // Prefill the given code and look it up right away
        String code = "" + this.inviteCode;
        if (!CommonUtils.isEmpty(code)) {
            // setText fires the text watcher first, which resets the display because lastCode is
            // still empty; the click below then sets lastCode.
            edtCode.setText(code);
            // Puts the cursor after the prefilled code.
            edtCode.setSelection(code.length());

            // performClick runs onClick at once, so for a default code of 1001 the field holds
            // 1001, lastCode becomes 1001 and the loading state shows before the constructor
            // returns.
            btnQuery.performClick();
        }

        // Pans instead of resizing for the keyboard, and keeps the keyboard hidden on first show.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed comparison: spacing changes around the queried id keep the result, any
                // other edit brings back the query button.
                if (!s.toString().trim().equals(lastCode)) {
                    resetQueryState();
                }
            }
        });

        resetQueryState();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null) listener.onCancel(this);
            } break;

            case R.id.btnOk: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                String code = edtCode.getText().toString().trim();
                // Only emptiness is checked; OK passes the trimmed text on without a successful
                // lookup.
                if (CommonUtils.isEmpty(code)) {
                    // The toast reuses the field's hint, so its wording follows the mode chosen in
                    // setupMode.
                    Toast.makeText(context, edtCode.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listener != null) listener.onConfirm(this, code);
            } break;

            case R.id.btnQuery: {
                String code = edtCode.getText().toString().trim();
                if (CommonUtils.isEmpty(code)) {
                    Toast.makeText(context, edtCode.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                showLoading();
                // Stored before the request so the text watcher can tell later edits from the
                // queried id.
                lastCode = code;
                queryUser(code);
            } break;

            default: break;
        }

    }

    protected void showUser(User user) {
        btnQuery.setVisibility(View.GONE);

        imgIcon.setVisibility(View.VISIBLE);
        CommonUtils.loadCircleImage(imgIcon, user.getAvatar(), 0, Integer.valueOf(R.drawable.icon_loading_64));

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(user.getNickname());
    }

    protected void queryUser(final String name) {
        WebServiceFacade.fetchUserByName(name, new ResultCallback() {
            @Override
            public void onResult(boolean ok, Object result) {
                // Cast first; the success branch needs both ok and a non-null user.
                final User user = (User)result;
                if (ok && (user != null)) handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips showing a user whose id is no longer in the field, e.g. a lookup
                        // for 12 finishing after the text became 123.
                        if (!name.equals(edtCode.getText().toString().trim())) return;
                        showUser(user);
                    }
                });
                else {
                    Logger.error("获取用户信息", "失败");
                    // Delays the failure handling by one second on the callback's thread, keeping
                    // the loading state up that long.
                    try { Thread.sleep(1000L); } catch (Exception e) {}

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure path also ignores results for an id that is no longer in
                            // the field.
                            if (!name.equals(edtCode.getText().toString().trim())) return;
                            resetQueryState();

                            Toast.makeText(context, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
