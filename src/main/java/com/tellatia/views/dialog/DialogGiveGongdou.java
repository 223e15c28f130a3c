/*
 * Dialog that asks for a recipient user id and a positive amount, lets the user look the id up
 * first, and hands both to a listener. The constructor inflates the layout, binds the view fields,
 * wires the click and text listeners, then sets the soft-input mode. A query shows a loading
 * state, stores the trimmed id in lastCode and fetches the user; the callback posts back through
 * handler to show the avatar and nickname or to reset. Editing the id field to anything other than
 * lastCode returns the dialog to its unqueried state, and the dialog never dismisses itself.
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

public class DialogGiveGongdou extends Dialog implements View.OnClickListener {
    TextView txtTitle;
    EditText edtCode            = null;
    ImageView imgIcon           = null;
    TextView txtContent         = null;

    Button btnQuery             = null;
    Button btnCancel            = null;
    Button btnOk                = null;

    EditText edtCurrent         = null;

    Context context = null;

    /**
     * Bound to the looper of the thread that builds the dialog; queryUser posts its results here
     * so view updates happen on that thread.
     */
    Handler handler = new Handler();
    /**
     * Trimmed id of the latest query; text edits that still match it keep the shown result.
     */
    String lastCode = "";

    DialogGiveGongdou.OnGongdouGiveListener listener = null;

    public interface OnGongdouGiveListener {
        void onGive(Dialog dialog, long uid, int amount);
        void onCancel(Dialog dialog);
    }

    public DialogGiveGongdou(Context context, DialogGiveGongdou.OnGongdouGiveListener listener) {
        super(context, R.style.FullscreenDialog);
        this.context = context;
        this.listener = listener;

        this.setContentView(R.layout.dialog_give_gongdou);
        // Fields must be bound before initListeners, which dereferences the buttons and fields
        // without null checks.
        ButterKnife.bind(this);

        if (!initListeners()) Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        else {
            initWindow();
        }
    }

    protected void showLoading() {
        btnQuery.setVisibility(View.GONE);

        imgIcon.setVisibility(View.VISIBLE);
        // Picasso loads the loading drawable with the application context into the same icon view
        // that showUser later fills with the avatar.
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

    protected boolean initWindow() {
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the dialog first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }


    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        edtCode.setHint("请输入" + CommonUtils.getUserIdLabel());
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the trimmed text, so adding spaces around a queried id keeps the
                // result; any other change hides it and shows the query button again.
                if (!s.toString().trim().equals(lastCode)) {
                    resetQueryState();
                }
            }
        });

        // Starts in the unqueried state: query button visible, icon and text hidden and empty.
        resetQueryState();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel: {
                // Hides the keyboard using the decor view's window token before the listener is
                // told.
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null) listener.onCancel(this);
            } break;

            case R.id.btnOk: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                // With a fallback of 0, empty or non-numeric input is refused by the check below
                // along with zero and negative ids; a successful lookup is not required, so any
                // positive id is passed on.
                long uid = CommonUtils.toLong(edtCode.getText().toString().trim(), 0L);
                if (uid <= 0) {
                    Toast.makeText(context, "请输入" + CommonUtils.getUserIdLabel(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Anything that yields 0 or less, including the -1 fallback for an unparsable
                // entry, is refused with a prompt.
                int amount = CommonUtils.toInt(edtCurrent.getText().toString().trim(), -1);
                if (amount <= 0) {
                    Toast.makeText(context, "请输入数额！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listener != null) listener.onGive(this, uid, amount);
            } break;

            case R.id.btnQuery: {
                String code = edtCode.getText().toString().trim();
                if (CommonUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入" + CommonUtils.getUserIdLabel(), Toast.LENGTH_SHORT).show();
                    return;
                }

                showLoading();
                // Recorded before the request starts so later edits can be compared with the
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
        // Replaces the loading image set by showLoading with the user's avatar.
        CommonUtils.loadCircleImage(imgIcon, user.getAvatar(), 0, Integer.valueOf(R.drawable.icon_loading_64));

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(user.getNickname());
    }

    protected void queryUser(final String name) {
        WebServiceFacade.fetchUserByName(name, new ResultCallback() {
            @Override
            public void onResult(boolean ok, Object result) {
                // The result is cast before ok is checked; the user branch is taken only when ok
                // is true and the cast value is non-null.
                final User user = (User)result;
                if (ok && (user != null)) handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale result: if the user typed 123 and then changed it to 1234
                        // while the lookup ran, 123's user is not shown.
                        if (!name.equals(edtCode.getText().toString().trim())) return;
                        showUser(user);
                    }
                });
                else {
                    Logger.error("获取用户信息", "失败");
                    // Waits one second on the callback's thread before posting the reset, so after
                    // a failed lookup the loading state stays up at least that long.
                    try { Thread.sleep(1000L); } catch (Exception e) {}

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the success path, this reset and toast run even if the field
                            // was edited meanwhile.
                            resetQueryState();

                            Toast.makeText(context, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
