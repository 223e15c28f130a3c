/*
 * onCreate calls isPageAllowed, which wires the back, image and submit views, requires both the
 * Army and UserPlatform extras, and shows the army's sample image. Tapping the image picks a
 * picture, and onActivityResult uploads it and keeps the first returned URL in imageUrl.
 * submitArmy sends that URL with the army uid and platform user id through ServiceCaller. The
 * upload dialog is held in a field so onDestroy can dismiss one still open.
 */
package com.tellatia.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.SaveCallback;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.UploadUtils;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ServiceCaller;

import java.util.List;

/**
 * 军团认证 - 人工审核：when the share link did not prove the real name (ActivityLivingAuth2), the
 * fan uploads a screenshot like the army's sample (Army.fansSimpleUrl); it is submitted as a
 * UserArmy in state STATE_SUBMIT for review.
 */
public class ActivityLivingAuth3 extends BaseActivity implements View.OnClickListener {

    ImageView imgAdd = null;

    Army army = null;
    UserPlatform userPlatform = null;
    /**
     * Set only by a finished upload; submitArmy refuses to send while it is empty.
     */
    String imageUrl = null;

    /**
     * Non-null only while an upload is in progress; both the upload callback and onDestroy clear
     * it.
     */
    DialogUploadProgress uploadDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_auth3);
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        isPageAllowed(ActivityLivingAuth3.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != uploadDialog) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        // The listeners are set before the extras are checked, so they are in place even when the
        // page is about to finish.
        findViewById(R.id.imgBack).setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        findViewById(R.id.txtCommit).setOnClickListener(this);

        army = (Army) getIntent().getSerializableExtra(Army.class.getName());
        userPlatform = (UserPlatform) getIntent().getSerializableExtra(UserPlatform.class.getName());
        if (null == army || null == userPlatform) {
            showToast("参数错误！");
            finish();
            return false;
        }
        CommonUtils.loadImage((ImageView) findViewById(R.id.imgSample), army.getFansSimpleUrl(), 0, null);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastOrBack(this, v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgAdd:
                UploadUtils.pickImage(this);
                break;
            case R.id.txtCommit:
                submitArmy();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned dialog replaces any earlier one and is kept so onDestroy can close it if
        // the page ends mid-upload.
        uploadDialog = UploadUtils.uploadPicked(this, requestCode, resultCode, data, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> images) {
                dialog.dismiss();
                uploadDialog = null;
                if (!isActivityAttached()) {
                    return;
                }
                // A failed or empty upload keeps the previous imageUrl, if any, and only shows a
                // toast.
                if (null != images && images.size() > 0) {
                    imageUrl = images.get(0);
                    CommonUtils.loadImage(imgAdd, imageUrl, 0, null);
                } else {
                    showToast("上传图片失败！");
                }
            }
        });
    }

    public void submitArmy() {
        if (CommonUtils.isEmpty(imageUrl)) {
            showToast("请上传截图！");
            return;
        }
        // SaveCallback receives this activity and the success and failure messages to show.
        ServiceCaller.getInstance().saveUserArmy(new SaveCallback(this, "申请已提交，请耐心等待审核结果！", "提交失败！"),
                UserArmy.STATE_SUBMIT, army.getUid(), userPlatform.getPlatformUserId(), imageUrl);
    }
}
