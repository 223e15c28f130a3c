/*
 * Implements the profile editing screen, which shows avatar, nickname, birthday, gender, signature
 * and city for a User. That User is taken from the launching intent, or from AppPreferences when
 * the intent has none. Tapping a row opens a child editor with "key" and "value" extras: request
 * code 2 for the picture editor, 3 for text and 4 for selections. onActivityResult then copies the
 * returned value into the matching row and sets RESULT_OK for this screen's own caller. City is
 * edited in place through a dialog. It is saved through UserLoader when an intent User exists, or
 * through WebServiceFacade otherwise, and the row is updated on the main handler. onCreate must
 * bind the views before isPageAllowed reads the User and fills the rows.
 */
package com.tellatia.activity.mine.edit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.StatusCallback;
import com.tellatia.tools.location.LocationUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.views.dialog.DialogLocationSelect;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;

import java.util.HashMap;
import java.util.Map;

public class ActivityMineEdit extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.viewHead)
    View viewHead;
    @BindView(R.id.viewNickName)
    View viewNickName;
    @BindView(R.id.viewBirthday)
    View viewBirthday;
    @BindView(R.id.viewGender)
    View viewGender;
    @BindView(R.id.viewSignature)
    View viewSignature;
    @BindView(R.id.viewCity)
    View viewCity;

    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.txtNickname)
    TextView txtNickname;
    @BindView(R.id.txtBirthday)
    TextView txtBirthday;
    @BindView(R.id.txtGender)
    TextView txtGender;
    @BindView(R.id.txtSignature)
    TextView txtSignature;
    @BindView(R.id.txtCity)
    TextView txtCity;

    /**
     * User passed in the intent, or null when the screen edits the account stored in
     * AppPreferences. Non-null sends city saves through UserLoader, and a successful save replaces
     * it with the User the server returns.
     */
    User user = null;
    /**
     * At most one city dialog is kept here. editCity dismisses any earlier one before creating
     * another, and the success handler and onDestroy dismiss it and clear the field.
     */
    DialogLocationSelect locationDialog = null;

    public void goBack() {
        finish();
    }

    /**
     * Like the other row editors, this resolves the User from the field first and then from
     * preferences, and returns silently when both are null. The User extra carries the field as it
     * is, so the child receives null when the stored account is being edited. Request code 4 is
     * shared with editGender, so onActivityResult tells the two apart by the returned "key".
     */
    public void editBirthday() {
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) return;

        Intent intent = new Intent(this, ActivityMineEditSelect.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "birthday");
        // The birthday long is sent as a decimal string, for example 0 becomes "0", and
        // onActivityResult parses the returned string back with toLong.
        intent.putExtra("value", "" + tmpUser.getBirthday());
        this.startActivityForResult(intent, 4);
    }

    public void editCity() {
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) return;

        String locationCode = tmpUser.getLocationCode();
        if (CommonUtils.isEmpty(locationCode)) {
            // fall back to the cached GPS location
            LocationUtils.LocationInfo gpsData = CacheData.getInstance().getGpsData();
            if (gpsData != null) {
                locationCode = gpsData.locationCode;
            }
        }
        // Dismisses a dialog left from an earlier tap so that two selection dialogs never stack.
        if (this.locationDialog != null) {
            this.locationDialog.dismiss();
            this.locationDialog = null;
        }
        this.locationDialog = new DialogLocationSelect(ActivityMineEdit.this, locationCode, new DialogLocationSelect.LocationSelectListener() {
            @Override
            public void onLocationSelected(Dialog dlg, final String city, final String locationCode) {
                // The same two keys, "city" and "locationCode", are sent to both back ends.
                Map<String, String> params = new HashMap<String, String>();
                params.put("city", city);
                params.put("locationCode", locationCode);
                // Runs on the main handler after a successful save. The attached check stops it
                // from touching views if the response arrives after the activity has gone.
                final Runnable gotoFinish = new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) return;

                        txtCity.setText(city);

                        if (locationDialog != null) {
                            locationDialog.dismiss();
                            locationDialog = null;
                        }
                    }
                };
                // An intent User is updated by its id through UserLoader. The stored account goes
                // through WebServiceFacade and is also rewritten locally.
                if (user != null) {
                    UserLoader.getInstance().updateRobotInfo(new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // A null result is treated as a failed save, and the row and dialog
                            // stay unchanged.
                            User data = (User) result;
                            if (data != null) {
                                user = data;

                                // Update data
                                getHandler().post(gotoFinish);
                            } else {
                                showToast("修改失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("网络异常，请稍后重试！");
                        }
                    }, user.getId(), params);
                } else {
                    WebServiceFacade.updateUserProfile(params, new StatusCallback() {
                        @Override
                        public void onResult(boolean bSucc, Object data) {
                            if (bSucc) {
                                // Writes the new city and location code into the stored User and
                                // saves it, so a later isPageAllowed shows them.
                                User tmpUser = AppPreferences.getUser();
                                tmpUser.setCity(city);
                                tmpUser.setLocationCode(locationCode);
                                AppPreferences.saveUser(tmpUser);

                                // Update data
                                getHandler().post(gotoFinish);
                            } else {
                                showToast("修改失败！");
                            }
                        }
                    });
                }
            }
        });
        // Back or an outside touch cancels the dialog without saving, leaving the city row as it
        // was.
        this.locationDialog.setCanceledOnTouchOutside(true);
        this.locationDialog.setCancelable(true);
        this.locationDialog.show();
    }

    public void editGender() {
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) return;

        Intent intent = new Intent(this, ActivityMineEditSelect.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "gender");
        // The int gender is sent as a string, and onActivityResult maps it back to a label.
        intent.putExtra("value", "" + tmpUser.getGender());
        this.startActivityForResult(intent, 4);
    }

    /**
     * Opens the picture editor with request code 2, passing the current avatar URL. That editor
     * returns the key "avatar" with the new URL.
     */
    public void editAvatar() {
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) return;

        Intent intent = new Intent(this, ActivityMineEditPicture.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "avatar");
        intent.putExtra("value", tmpUser.getAvatar());
        this.startActivityForResult(intent, 2);
    }

    /**
     * The nickname is edited on a single line capped at 10 characters, under request code 3.
     */
    public void editNickname() {
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) return;

        Intent intent = new Intent(this, ActivityMineEditText.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "nickname");
        intent.putExtra("value", tmpUser.getNickname());
        intent.putExtra("is-multiline", false);
        intent.putExtra("max-text-count", 10);
        this.startActivityForResult(intent, 3);
    }

    /**
     * The signature is stored as the User's intro, so the key is "intro", with a 30-character
     * single-line cap.
     */
    public void editSignature() {
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) return;

        Intent intent = new Intent(this, ActivityMineEditText.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "intro");
        intent.putExtra("value", tmpUser.getIntro());
        intent.putExtra("is-multiline", false);
        intent.putExtra("max-text-count", 30);
        this.startActivityForResult(intent, 3);
    }

    /**
     * Routes on the request code. A result other than RESULT_OK changes nothing, and an
     * unrecognised key leaves every row as it was but still sets RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (3 == requestCode) {
            // edit text
            if (RESULT_OK == resultCode) {
                String key = data.getStringExtra("key");
                String value = data.getStringExtra("value");
                if ("nickname".equals(key)) {
                    // nickname
                    txtNickname.setText(value);
                } else if ("intro".equals(key)) {
                    // intro
                    txtSignature.setText(value);
                }
                // Has no data intent; it only tells this screen's caller that something changed.
                setResult(RESULT_OK);
            }
        } else if (2 == requestCode) {
            // edit picture
            if (RESULT_OK == resultCode) {
                String key = data.getStringExtra("key");
                String value = data.getStringExtra("value");
                if ("avatar".equals(key)) {
                    // avatar
                    CommonUtils.loadCircleImage(imgHead, value, 0, R.drawable.ic_round_person_large);
                }
                setResult(RESULT_OK);
            }
        } else if (4 == requestCode) {
            // edit select
            if (RESULT_OK == resultCode) {
                String key = data.getStringExtra("key");
                String value = data.getStringExtra("value");
                if ("city".equals(key)) {
                    // city
                    txtCity.setText(value);
                } else if ("gender".equals(key)) {
                    // gender
                    int gender = CommonUtils.toInt(value, 0);
                    String strGender = "";
                    if (1 == gender) {
                        strGender = "男";
                    } else if (2 == gender) {
                        strGender = "女";
                    }
                    txtGender.setText(strGender);
                } else if ("birthday".equals(key)) {
                    // birthday
                    long birthday = CommonUtils.toLong(value, 0L);
                    String strBirthday = "";
                    if (birthday > 0) {
                        strBirthday = CommonUtils.formatTime(birthday / 1000,
                                "yyyy年"
                        );
                    }
                    txtBirthday.setText(strBirthday);
                }
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps so one gesture cannot open an editor twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                goBack();
                break;

            case R.id.act_mine_edit_ui_lay_head:
                editAvatar();
                break;

            case R.id.act_mine_edit_ui_lay_nickname:
                editNickname();
                break;

            case R.id.act_mine_edit_ui_lay_birthday:
                editBirthday();
                break;

            case R.id.act_mine_edit_ui_lay_gender:
                editGender();
                break;

            case R.id.act_mine_edit_ui_lay_signature:
                editSignature();
                break;

            case R.id.act_mine_edit_ui_lay_city:
                editCity();
                break;

            default:
                break;
        }
    }

    /**
     * ButterKnife.bind must run before isPageAllowed, because that method uses every bound view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_edit);
        ButterKnife.bind(this);

        // isInitOk returns true here, so isPageAllowed always runs unless a subclass overrides it.
        if (isInitOk()) {
            isPageAllowed(ActivityMineEdit.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any open city dialog so its window does not outlive the activity.
        if (this.locationDialog != null) {
            this.locationDialog.dismiss();
            this.locationDialog = null;
        }
    }

    protected boolean isInitOk() {
        return true;
    }

    /**
     * Reads the intent User and falls back to preferences. With neither, it shows a toast,
     * finishes and returns false before registering any listener. Otherwise it wires the row
     * clicks and fills each row, using a hint where the value is empty.
     */
    @Override
    protected boolean isPageAllowed(Class pClass) {
        super.isPageAllowed(pClass);

        this.user = (User) getIntent().getSerializableExtra(User.class.getName());
        User tmpUser = this.user;
        if (tmpUser == null) {
            tmpUser = AppPreferences.getUser();
        }
        if (tmpUser == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        imgBack.setOnClickListener(this);
        viewHead.setOnClickListener(this);
        viewNickName.setOnClickListener(this);
        viewBirthday.setOnClickListener(this);
        viewGender.setOnClickListener(this);
        viewSignature.setOnClickListener(this);
        viewCity.setOnClickListener(this);

        CommonUtils.loadCircleImage(imgHead, tmpUser.getAvatar(), 0, R.drawable.ic_round_person);
        txtNickname.setText(tmpUser.getNickname());
        if (CommonUtils.isEmpty(tmpUser.getNickname())) {
            txtNickname.setHint("未填写");
        }
        long birthday = tmpUser.getBirthday();
        String strBirthday = "";
        if (birthday > 0) {
            strBirthday = CommonUtils.formatTime(birthday / 1000,
                    "yyyy年"
            );
        }
        txtBirthday.setText(strBirthday);
        if (CommonUtils.isEmpty(strBirthday)) {
            txtBirthday.setHint("未填写");
        }
        int gender = tmpUser.getGender();
        String strGender = "";
        if (1 == gender) {
            strGender = "男";
        } else if (2 == gender) {
            strGender = "女";
        }
        txtGender.setText(strGender);
        if (CommonUtils.isEmpty(strGender)) {
            txtGender.setHint("未填写");
        }
        txtSignature.setText(tmpUser.getIntro());
        if (CommonUtils.isEmpty(tmpUser.getIntro())) {
            txtSignature.setHint("未填写");
        }

        // The city name is shown only when a location code exists. A User with a city but no code
        // shows the empty hint.
        if (!CommonUtils.isEmpty(tmpUser.getLocationCode())) {
            txtCity.setText(tmpUser.getCity());
        } else {
            txtCity.setText("");
            txtCity.setHint("未填写");
        }

        return true;
    }

}
