/*
 * Lets the user edit one text field of a profile, nickname or intro, with a live count of the
 * characters left. onCreate binds the views and calls isPageAllowed. That method reads the key,
 * starting value, multiline flag and maximum length from the intent, attaches a text watcher and
 * fills the editor. The watcher trims excess text and enables save only when the text differs from
 * the start. save checks the text and calls submitChange, which updates the user from the intent
 * through UserLoader, or otherwise the profile through WebServiceFacade, then returns key and
 * value as the activity result.
 */
package com.tellatia.activity.mine.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import cm.common.progress.DialogProgress;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.UpdateCallback;
import com.tellatia.util.AppPreferences;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;

import java.util.HashMap;
import java.util.Map;

public class ActivityMineEditText extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    TextView  txtTitle = null;
    Button    btnSave = null;

    EditText  edtContent = null;
    TextView  txtRestNum = null;

    User user = null;
    String key = "";
    String value = "";
    DialogProgress progressDialog = null;

    public void onBack() {
        finish();
    }

    /**
     * Sends the editor text exactly as typed. Unchanged text is skipped. An empty nickname stops
     * with a toast, while an empty intro is still sent.
     */
    public void save() {
        String data = edtContent.getText().toString();
        if (data.equals(value)) {
            return;
        }
        if (CommonUtils.isEmpty(data) && "nickname".equals(key)) {
            showToast("");
            return;
        }
        submitChange(key, data);
    }

    protected void updateSaveColor() {
        btnSave.setTextColor(getResources().getColor(btnSave.isEnabled() ? 2131034218 : 2131034214));
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are ignored, which keeps repeated taps on
        // save from starting extra requests.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                onBack();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427465);
        ButterKnife.bind(this);

        if (isInitViews()) {
            isPageAllowed(ActivityMineEditText.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // When present, this user is updated through UserLoader and is not saved locally.
        user = (User) getIntent().getSerializableExtra(User.class.getName());
        String key2 = getIntent().getStringExtra("key");
        // Only nickname and intro are accepted. Any other key closes the screen and returns false
        // before key and value are assigned.
        if ("nickname".equals(key2)) {
            txtTitle.setText("");
        } else if ("intro".equals(key2)) {
            txtTitle.setText("");
        } else {
            showToast("");
            finish();
            return false;
        }

        String value2 = getIntent().getStringExtra("value");
        boolean isMultiline = getIntent().getBooleanExtra("is-multiline", false);
        // -1 is the default when the extra is missing, and the screen will not open without a
        // limit.
        final int maxTextCount = getIntent().getIntExtra("max-text-count", -1);
        if (-1 == maxTextCount) {
            showToast("");
            finish();
            return false;
        }

        value2 = value2 == null ? "" : value2;
        key = key2;
        value = value2;
        // The multiline flag only changes the input type; the limit applies either way.
        if (isMultiline) {
            edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            edtContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Save starts disabled until the text differs from the starting value.
        btnSave.setEnabled(false);
        btnSave.setTextColor(getResources().getColor(2131034214));
        updateSaveColor();

        // Shows the full limit at first; the watcher updates the count from then on.
        txtRestNum.setText("" + maxTextCount);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With a limit of 20 and 23 characters, rest is -3. The delete below removes
                // characters 20 to 23, which fires this watcher again and leaves the count at 0.
                int rest = maxTextCount - s.length();
                txtRestNum.setText("" + rest);
                // Cut the text back to the allowed length
                if (rest < 0) {
                    edtContent.getText().delete(maxTextCount, s.length());
                }
                // Moves the cursor to the end of the text after each change, including a trim.
                String editable = edtContent.getText().toString();
                if (!CommonUtils.isEmpty(editable)) {
                    edtContent.setSelection(editable.length());
                }

                // s reflects any trim. Text equal to the starting value disables save.
                boolean hasChange = !value.equals(s.toString());
                btnSave.setEnabled(hasChange);
                btnSave.setTextColor(getResources().getColor(hasChange ? 2131034219 : 2131034214));
                updateSaveColor();
            }
        });
        // Set after the watcher is attached, so the starting value is counted and cut to the
        // limit. Because it matches value, save stays disabled.
        edtContent.setText(value2);
        return true;
    }

    /**
     * Sends the changed field and, on success, returns the new value to the caller.
     *
     * @param key   name of the changed field
     * @param value new value of the field
     */
    protected void submitChange(final String key, final String value) {
        // Recreated whenever action1 has nulled it, so each request shows a fresh dialog.
        if (progressDialog == null) {
            progressDialog = new DialogProgress(ActivityMineEditText.this);
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Closes and drops the progress dialog. Every callback below posts it, on success and on
        // failure.
        final Runnable action1 = new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        };
        // Applies the value to the intent's user (the server's copy after a UserLoader success) or
        // to the stored user, which is then saved. It then returns key and value as the result and
        // finishes. With no user found, it only logs an error. The field is chosen by the
        // activity's key field, which save passes in as the parameter.
        final Runnable action2 = new Runnable() {
            @Override
            public void run() {
                User newUser = user;
                if (newUser == null) {
                    newUser = AppPreferences.getUser();
                }
                if (newUser != null) {
                    if ("nickname".equals(ActivityMineEditText.this.key)) {
                        newUser.setNickname(value);
                    } else if ("intro".equals(ActivityMineEditText.this.key)) {
                        newUser.setIntro(value);
                    }
                    // Only the stored user is written back; a user from the intent is changed in
                    // memory only.
                    if (user == null) {
                        AppPreferences.saveUser(newUser);
                    }
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent it = new Intent();
                            it.putExtra("key", ActivityMineEditText.this.key);
                            it.putExtra("value", value);
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    });
                } else {
                    Logger.error("\u4fee\u6539\u7528\u6237\u4fe1\u606f", "");
                }
            }
        };

        // With a user from the intent, the single field goes to UserLoader as a one-entry map
        // under that user's id. Otherwise WebServiceFacade receives key and value directly.
        if (user != null) {
            Map<String, String> param = new HashMap<>();
            param.put(key, "" + value);
            UserLoader.getInstance().updateRobotInfo(new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    getHandler().post(action1);

                    User newUser = (User) obj;
                    // A null result counts as failure: the dialog still closes, but nothing is
                    // returned.
                    if (newUser != null) {
                        user = newUser;
                        getHandler().post(action2);
                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable tr) {
                    getHandler().post(action1);

                    showToast("");
                }
            }, user.getId(), param);
        } else {
            WebServiceFacade.updateUserField(key, value, new UpdateCallback() {
                @Override
                public void onResult(boolean success, Object obj) {
                    getHandler().post(action1);

                    // The success flag alone decides whether the result is returned.
                    if (success) {
                        getHandler().post(action2);
                    } else {
                        showToast("");
                    }
                }
            });
        }
    }

    /**
     * Hook checked in onCreate before setup. It returns true here.
     */
    protected boolean isInitViews() {
        return true;
    }
}
