package com.tellatia.activity.beaner.push;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.ad.Ad;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.AdWebService;
import com.norratec.ResultCallback;

/**
 * 开播推送：the idol ("user-id") writes a push for the fans; it is saved as an Ad in the push
 * position, which reaches the fans as a push_ad link (ActivityPushByActor).
 */
public class ActivityActorPush extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    EditText edtTitle = null;
    EditText edtContent = null;
    EditText edtUrl = null;
    TextView txtCommit = null;

    long userId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_push);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        edtTitle = (EditText) findViewById(R.id.edtTitle);
        edtContent = (EditText) findViewById(R.id.edtContent);
        edtUrl = (EditText) findViewById(R.id.edtUrl);
        txtCommit = (TextView) findViewById(R.id.txtCommit);
        isPageAllowed(ActivityActorPush.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);
        txtCommit.setOnClickListener(this);

        userId = getIntent().getLongExtra("user-id", -1L);
        if (-1L == userId) {
            showToast("参数错误！");
            finish();
            return false;
        }
        return true;
    }

    public void submitPush() {
        String title = edtTitle.getText().toString().trim();
        String content = edtContent.getText().toString().trim();
        if (CommonUtils.isEmpty(title) || CommonUtils.isEmpty(content)) {
            showToast("请输入推送的标题和内容！");
            return;
        }
        Ad ad = new Ad();
        ad.setUid(userId);
        ad.setTitle(title);
        ad.setContent(content);
        ad.setUrl(edtUrl.getText().toString().trim());
        ad.setState(Ad.STATE_CREATE);
        ad.setType(Ad.TYPE_USER);
        ad.setPosition(Ad.POSITION_PUSH);
        AdWebService.getInstance().saveAd(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null == o) {
                    showToast("推送失败！");
                    return;
                }
                showToast("推送已提交！");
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
                showToast("推送失败！");
            }
        }, ad);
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
            case R.id.txtCommit:
                submitPush();
                break;
        }
    }
}
