/*
 * Lets the user change one profile value, birthday or gender, by choosing it from a picker instead
 * of typing it. onCreate binds the views and calls isPageAllowed. That method reads the key and
 * starting value from the launching intent, sets up the picker for that key and disables save.
 * Picker callbacks store the choice in btnSelect1's tag and enable save only when it differs from
 * the starting value. save reads the tag and calls submitChange, which sends the change and, on
 * success, returns key and value to the caller as the activity result.
 */
package com.tellatia.activity.mine.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import cm.common.progress.DialogProgress;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.tools.DateUtils;
import com.tellatia.tools.UpdateCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.datepicker.DatePicker;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;

import java.util.HashMap;
import java.util.Map;

public class ActivityMineEditSelect extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    TextView  txtTitle = null;
    Button    btnSave = null;
    Button btnSelect1 = null;
    Button btnSelect2 = null;
    Button btnSelect3 = null;

    /**
     * Read from the intent extra named after User's class. When present, changes go through
     * UserLoader for this user's id. When null, the profile is updated through WebServiceFacade
     * and the stored user is saved instead.
     */
    User user = null;
    /**
     * Both are set only after isPageAllowed accepts the key. value holds the starting value as
     * text, and each new choice is compared against it.
     */
    String key = "";
    String value = "";
    /**
     * Created on demand by submitChange and dropped once each request ends, or in onDestroy.
     */
    DialogProgress progressDialog = null;

    /**
     * Built on the first tap of the birthday button, reused on later taps, and released in
     * onDestroy.
     */
    DatePicker datePicker = null;

    public void onBack() {
        finish();
    }

    /**
     * Submits btnSelect1's tag, not its text. The tag is a millisecond timestamp for birthday and
     * a gender code for gender. Nothing is sent when the tag is missing or not positive, or when
     * it equals the starting value: for example, value "1" with tag 1 gives "1" and returns early.
     * Any other key does nothing.
     */
    public void save() {
        if ("birthday".equals(key)) {
            // A zero default is passed, so an unset tag counts as no choice and stops the save
            // below.
            long selected = CommonUtils.toLong(btnSelect1.getTag(), 0L);
            if (selected <= 0) {
                return;
            }
            // Compared as text because value holds the string that came with the intent.
            if (value.equals("" + selected)) {
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put(key, "" + selected);
            submitChange(data);
        } else if ("gender".equals(key)) {
            int selected = CommonUtils.toInt(btnSelect1.getTag(), 0);
            if (selected <= 0) {
                return;
            }
            if (value.equals("" + selected)) {
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put(key, "" + selected);
            submitChange(data);
        }
    }

    /**
     * Picks the save button's text colour from its enabled state alone, so calling this after
     * setEnabled keeps colour and state in step.
     */
    protected void updateSaveColor() {
        btnSave.setTextColor(getResources().getColor(btnSave.isEnabled() ? 2131034218 : 2131034214));
    }

    @Override
    public void onClick(View v) {
        // Only back and save reach this listener; btnSelect1 gets its own listener in
        // isPageAllowed.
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
        setContentView(2131427464);
        // Views must be bound before isPageAllowed touches the fields.
        ButterKnife.bind(this);

        // isInitViews returns true here, so the error toast appears only if a subclass overrides
        // it.
        if (isInitViews()) {
            isPageAllowed(ActivityMineEditSelect.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed here so a dialog from an unfinished request does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (datePicker != null) {
            datePicker.release();
            datePicker = null;
        }
    }

    /**
     * Sets up the screen for the intent's key. For a key other than birthday or gender it finishes
     * the activity and returns false; otherwise it returns true.
     */
    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        user = (User) getIntent().getSerializableExtra(User.class.getName());
        String key2 = getIntent().getStringExtra("key");
        String value2 = getIntent().getStringExtra("value");

        if ("birthday".equals(key2)) {
            txtTitle.setText("");
            btnSelect1.setVisibility(View.VISIBLE);
            btnSelect2.setVisibility(View.GONE);
            btnSelect3.setVisibility(View.GONE);

            btnSelect1.setHint("");
            btnSelect1.setTag(null);

            // The intent value is a millisecond timestamp as text. A value that yields no positive
            // number leaves the button with its hint and no tag.
            long time = CommonUtils.toLong(value2, 0L);
            if (time > 0) {
                // formatTime is given seconds, hence the division by 1000, while the tag keeps
                // milliseconds. For example, 946684800000 is formatted as 946684800.
                String str = CommonUtils.formatTime(time / 1000L, "yyyy\u5e74");
                btnSelect1.setText(str);
                btnSelect1.setTag(time);
            }

            btnSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens on the current tag. With no tag, it falls back to the picker's lower
                    // bound, which is computed the same way as minTime below.
                    long selected = CommonUtils.toLong(btnSelect1.getTag(), 0L);
                    if (selected <= 0) {
                        selected = DateUtils.parseTimestamp("", 0) * 1000L;
                    }

                    long minTime = DateUtils.parseTimestamp("", 0) * 1000L;
                    // The upper bound is the current time, so a future birthday cannot be picked.
                    long maxTime = System.currentTimeMillis();
                    // The picker and its bounds are built only once, so minTime and maxTime keep
                    // the values from the first tap.
                    if (datePicker == null) {
                        datePicker = new DatePicker(getActivity(), new DatePicker.OnDateSelectListener() {
                            @Override
                            public void onDateSelect(long selectedTime) {
                                String val = CommonUtils.formatTime(selectedTime / 1000L, "yyyy\u5e74");
                                btnSelect1.setText(val);
                                // This tag, in milliseconds, is what save submits.
                                btnSelect1.setTag(selectedTime);

                                // Picking the starting date again disables save; any other date
                                // enables it.
                                boolean hasChange = !value.equals("" + selectedTime);
                                btnSave.setEnabled(hasChange);
                                btnSave.setTextColor(getResources().getColor(hasChange ? 2131034219 : 2131034214));
                                updateSaveColor();
                            }
                        }, minTime, maxTime);
                        datePicker.setShowYear(true);
                        datePicker.setShowMonth(false);
                        datePicker.setShowDay(true);
                        datePicker.setCyclic(true);
                    }
                    // Set on every tap so the picker opens on the button's current choice.
                    datePicker.setSelectedTime(selected);
                    datePicker.show();
                }
            });
        } else if ("gender".equals(key2)) {
            txtTitle.setText("");
            btnSelect1.setVisibility(View.VISIBLE);
            btnSelect2.setVisibility(View.GONE);
            btnSelect3.setVisibility(View.GONE);

            btnSelect1.setHint("");
            btnSelect1.setTag(null);

            // Codes 1 and 2 each map to their own label, and any other positive code gets the
            // third one. Zero or less leaves the hint and no tag.
            int gender = CommonUtils.toInt(value2, 0);
            if (gender > 0) {
                String str = 1 == gender ? "" : 2 == gender ? "" : "";
                btnSelect1.setText(str);
                btnSelect1.setTag(gender);
            }

            btnSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int gender = CommonUtils.toInt(btnSelect1.getTag(), 0);
                    String genderStr = 1 == gender ? "" : 2 == gender ? "" : "";

                    final String[] data = {"", ""};
                    // Stays -1 when no label matches, which opens the dialog with no item checked.
                    int selectedIndex = -1;
                    for (int i = 0; i < data.length; i++) {
                        if (genderStr.equals(data[i])) {
                            selectedIndex = i;
                            break;
                        }
                    }

                    new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setSingleChoiceItems(data, selectedIndex, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Row 0 becomes code 1 and row 1 becomes code 2. Any other row
                                    // leaves gender at 0.
                                    int gender = 0;
                                    String genderStr = null;

                                    if (which == 0) {
                                        gender = 1;
                                        genderStr = "";
                                    } else if (1 == which) {
                                        gender = 2;
                                        genderStr = "";
                                    }

                                    btnSelect1.setText(genderStr);
                                    btnSelect1.setTag(gender);

                                    // Same rule as for birthday: save is enabled only when the
                                    // code's text differs from the starting value.
                                    boolean hasChange = !value.equals("" + gender);
                                    btnSave.setEnabled(hasChange);
                                    btnSave.setTextColor(getResources().getColor(hasChange ? 2131034219 : 2131034214));
                                    updateSaveColor();

                                    // The first choice closes the dialog; there is no confirm
                                    // step.
                                    dialog.dismiss();
                                }
                            }).create()
                            .show();
                }
            });
        } else {
            // An unknown key closes the screen before key and value are assigned.
            showToast("");
            finish();
            return false;
        }

        // A missing value becomes empty text, so the equals calls in save and in the listeners
        // never receive null.
        if (value2 == null) {
            value2 = "";
        }
        key = key2;
        value = value2;

        // Save starts disabled until a choice differs from the starting value.
        btnSave.setEnabled(false);
        btnSave.setTextColor(getResources().getColor(2131034214));
        updateSaveColor();

        return true;
    }

    /**
     * Sends the changed field and, on success, returns the new value to the caller.
     *
     * @param objectMap changed field and its new value
     */
    protected void submitChange(Map<String, String> objectMap) {
        // Recreated whenever action1 has nulled it, so each request shows a fresh dialog.
        if (progressDialog == null) {
            progressDialog = new DialogProgress(ActivityMineEditSelect.this);
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Captured before the request so that action2 applies and returns exactly the value that
        // was sent under key.
        final String value = objectMap.get(key);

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
        // Writes the sent value onto a user object. That object is the intent's user (replaced by
        // the server's copy in the UserLoader branch) or, failing that, the stored user, which is
        // then saved. It then posts the result intent with key and value and finishes. With no
        // user found, it only logs an error and the screen stays open.
        final Runnable action2 = new Runnable() {
            @Override
            public void run() {
                User newUser = user;
                if (newUser == null) {
                    newUser = AppPreferences.getUser();
                }
                if (newUser != null) {
                    if ("birthday".equals(key)) {
                        // The value is parsed back from the text that was sent.
                        long date = CommonUtils.toLong(value, 0L);
                        newUser.setBirthday(date);
                    } else if ("gender".equals(key)) {
                        int gender = CommonUtils.toInt(value, 0);
                        newUser.setGender(gender);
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
                            it.putExtra("key", key);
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

        // The branch depends on whether a user came with the intent: UserLoader updates that user
        // by id, and WebServiceFacade updates the profile otherwise.
        if (user != null) {
            UserLoader.getInstance().updateRobotInfo(new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    getHandler().post(action1);

                    User newUser = (User) obj;
                    // A null result counts as failure: the dialog still closes, but nothing is
                    // returned to the caller.
                    if (newUser != null) {
                        // Replacing user makes action2 write the value onto the server's copy.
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
            }, user.getId(), objectMap);
        } else {
            WebServiceFacade.updateUserProfile(objectMap, new UpdateCallback() {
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
