/*
 * Shows the member list of one TutorRoom, taken from the starting Intent, in frameGroup through
 * FragmentTeachGroupUsers. isPageAllowed validates the room, stores it in the room field and sets
 * up the title, the QR button and the agent panel. It then hands the same room to the fragment
 * under the same key. The click handler uses the stored room to open a QR-code dialog, closes the
 * screen, or shows a placeholder toast.
 */
package com.tellatia.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.CommonUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.room.TutorRoom;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogQrcode;

public class ActivityTeachGroupUser extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    TextView txtTitle = null;

    Button btnQrcode = null;

    View viewAgentPanel = null;

    TextView txtGongdouNum = null;

    TextView txtGongdouLoger = null;

    View frameGroup = null;

    TutorRoom room = null;

    @Override
    protected boolean isPageAllowed(Class className) {
        super.isPageAllowed(className);

        imgBack.setOnClickListener(this);
        btnQrcode.setOnClickListener(this);
        txtGongdouLoger.setOnClickListener(this);

        Intent intent = getIntent();

        // The extra is keyed by TutorRoom's class name, and the same key passes the room to the
        // fragment below.
        TutorRoom roomInfo = (TutorRoom) intent.getSerializableExtra(TutorRoom.class.getName());

        // A missing room shows a toast, finishes the activity and returns false before any field
        // but the listeners is set.
        if (null == roomInfo) {
            showToast("参数错误！");
            finish();
            return false;
        }

        room = roomInfo;

        // The icon typeface lets the button's text render as an icon glyph.
        btnQrcode.setTypeface(App.getInstance().getIconTypeface());

        // With an empty code URL the button is hidden, so showQrcodeDialog can only be reached
        // from a click when a URL exists.
        if (StringUtils.isEmpty(room.getCodeUrl())) {
            btnQrcode.setVisibility(View.GONE);
        }

        // An empty name leaves the title text from the layout unchanged.
        if (!StringUtils.isEmpty(room.getName())) {
            txtTitle.setText(room.getName());
        }

        // the agent panel is only shown to users holding role 7
        User currentUser = AppPreferences.getUser();
        boolean userAccess = CommonUtils.hasUserRole(currentUser, 7);
        viewAgentPanel.setVisibility(userAccess ? View.VISIBLE : View.GONE);

        Bundle arguments = new Bundle();
        arguments.putSerializable(TutorRoom.class.getName(), room);
        switchFragment(FragmentTeachGroupUsers.newInstance(arguments), frameGroup);

        return true;
    }

    public void goBack() {
        finish();
    }

    /**
     * Reads room.getCodeUrl(), so it relies on room having been set by isPageAllowed. The dialog
     * closes on outside touch or Back.
     */
    public void showQrcodeDialog() {
        Dialog dialog = new DialogQrcode(getActivity(), "导师群二维码", "加入导师群获取 " + 200 + "豆币 奖励！", room.getCodeUrl());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void showComingSoon() {
        showToast("敬请期待");
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are ignored. The gongdou log text only shows a placeholder toast.
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    goBack();
                    break;
                case R.id.btn_qrcode:
                    showQrcodeDialog();
                    break;
                case R.id.txt_gongdou_loger:
                    showComingSoon();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set and bound before isPageAllowed, which uses the bound views.
        setContentView(R.layout.activity_teach_group_user);
        //添加 注解 绑定视图
        ButterKnife.bind(this);

        if (checkInit()) {
            isPageAllowed(ActivityTeachGroupUser.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * As written this returns true, so onCreate always proceeds to isPageAllowed.
     */
    protected boolean checkInit() {
        return true;
    }
}
