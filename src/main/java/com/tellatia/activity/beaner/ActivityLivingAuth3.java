package com.tellatia.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 军团认证 - 人工审核：when the share link did not prove the real name (ActivityLivingAuth2), the
 * fan uploads a screenshot like the army's sample (Army.fansSimpleUrl); it is submitted as a
 * UserArmy in state STATE_SUBMIT for review.
 */
public class ActivityLivingAuth3 extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    ImageView imgSample = null;
    ImageView imgAdd = null;
    TextView txtCommit = null;

    Army army = null;
    UserPlatform userPlatform = null;
    String imageUrl = null;

    DialogUploadProgress uploadDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_auth3);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgSample = (ImageView) findViewById(R.id.imgSample);
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        txtCommit = (TextView) findViewById(R.id.txtCommit);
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
        imgBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        txtCommit.setOnClickListener(this);

        army = (Army) getIntent().getSerializableExtra(Army.class.getName());
        userPlatform = (UserPlatform) getIntent().getSerializableExtra(UserPlatform.class.getName());
        if (null == army || null == userPlatform) {
            showToast("参数错误！");
            finish();
            return false;
        }
        CommonUtils.loadImage(imgSample, army.getFansSimpleUrl(), 0, null);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgAdd:
                MultiImageSelector selector = MultiImageSelector.create(getActivity2());
                selector.showCamera(true);
                selector.count(1);
                selector.a();
                selector.origin((ArrayList<String>) null);
                selector.start(this, 7);
                break;
            case R.id.txtCommit:
                submitArmy();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (7 != requestCode || Activity.RESULT_OK != resultCode) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra("select_result");
        if (null == paths || paths.size() <= 0) {
            return;
        }
        uploadDialog = new DialogUploadProgress(this, paths, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> images) {
                dialog.dismiss();
                uploadDialog = null;
                if (!isActivityAttached()) {
                    return;
                }
                if (null != images && images.size() > 0) {
                    imageUrl = images.get(0);
                    CommonUtils.loadImage(imgAdd, imageUrl, 0, null);
                } else {
                    showToast("上传图片失败！");
                }
            }
        });
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
    }

    public void submitArmy() {
        if (CommonUtils.isEmpty(imageUrl)) {
            showToast("请上传截图！");
            return;
        }
        ServiceCaller.getInstance().saveUserArmy2(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null == o) {
                    showToast("提交失败！");
                    return;
                }
                showToast("申请已提交，请耐心等待审核结果！");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAttached()) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("提交失败！");
            }
        }, UserArmy.STATE_SUBMIT, army.getUid(), userPlatform.getPlatformUserId(), imageUrl);
    }
}
