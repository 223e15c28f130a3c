/*
 * Collects a tribe name and description from two text fields and submits them as a new Tribe
 * through TribeService.saveTribe. The back and commit buttons share one click handler. The
 * activity closes only after the service returns a saved tribe.
 */
package com.tellatia.activity.tribe;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.util.Logger;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

/**
 * 豆吧认证：填写豆吧名称和简介，提交开通申请（TribeService.saveTribe）。
 */
public class ActivityAuthTribe extends BaseActivity implements View.OnClickListener {

    EditText edtName = null;
    EditText edtInfo = null;

    @Override
    public void onClick(View view) {
        // Returns early when ClickThrottle.isFastClick reports a fast click, so a quick second tap
        // on commit does not call submit again.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btnCommit:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_tribe);
        edtName = (EditText) findViewById(R.id.edt_tribe_name);
        edtInfo = (EditText) findViewById(R.id.edt_tribe_info);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btnCommit).setOnClickListener(this);
    }

    public void submit() {
        // The name is trimmed, so a name made only of spaces counts as empty and is rejected. The
        // description is optional and may be empty.
        String name = edtName.getText().toString().trim();
        if (CommonUtils.isEmpty(name)) {
            showToast("请输入豆吧名称！");
            return;
        }
        Tribe tribe = new Tribe();
        tribe.setName(name);
        tribe.setInfo(edtInfo.getText().toString().trim());
        TribeService.getInstance().saveTribe(new ResultCallback<Tribe>() {
            @Override
            public void onSuccess(Tribe saved) {
                // A null result is treated as a failure, and the screen stays open for another
                // try.
                if (null == saved) {
                    showToast("提交失败，请稍后再试！");
                    return;
                }
                showToast("提交成功，请耐心等待审核！");
                finish();
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                showToast("提交失败，请稍后再试！");
            }
        }, tribe);
    }
}
