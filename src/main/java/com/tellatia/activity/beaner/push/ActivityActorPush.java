/*
 * Collects a title, content and optional link, then saves them as a new Ad for the user id passed
 * in. isPageAllowed reads "user-id" and finishes the page when it is absent. submitPush checks the
 * two required fields, builds the Ad with a fixed state, type and position, and hands it to
 * AdWebService with a SaveCallback.
 */
package com.tellatia.activity.beaner.push;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.SaveCallback;
import com.tellatia.entity.ad.Ad;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.AdWebService;

/**
 * 开播推送：the idol ("user-id") writes a push for the fans; it is saved as an Ad in the push
 * position, which reaches the fans as a push_ad link (ActivityPushByActor).
 */
public class ActivityActorPush extends BaseActivity implements View.OnClickListener {

    /**
     * -1 stands for "not given", so an explicit -1 extra is rejected in the same way.
     */
    long userId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_push);
        isPageAllowed(ActivityActorPush.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.txtCommit).setOnClickListener(this);

        userId = getIntent().getLongExtra("user-id", -1L);
        if (-1L == userId) {
            showToast("参数错误！");
            finish();
            return false;
        }
        return true;
    }

    public void submitPush() {
        String title = ((EditText) findViewById(R.id.edtTitle)).getText().toString().trim();
        String content = ((EditText) findViewById(R.id.edtContent)).getText().toString().trim();
        // Both fields are trimmed first, so text made only of spaces counts as empty.
        if (CommonUtils.isEmpty(title) || CommonUtils.isEmpty(content)) {
            showToast("请输入推送的标题和内容！");
            return;
        }
        Ad ad = new Ad();
        ad.setUid(userId);
        ad.setTitle(title);
        ad.setContent(content);
        // The link is not checked; an empty string is saved as it is.
        ad.setUrl(((EditText) findViewById(R.id.edtUrl)).getText().toString().trim());
        ad.setState(Ad.STATE_CREATE);
        ad.setType(Ad.TYPE_USER);
        ad.setPosition(Ad.POSITION_PUSH);
        AdWebService.getInstance().saveAd(new SaveCallback(this, "推送已提交！", "推送失败！"), ad);
    }

    @Override
    public void onClick(View v) {
        // Submits only for txtCommit, and only when the throttle check returns false.
        if (!ClickThrottle.isFastOrBack(this, v) && R.id.txtCommit == v.getId()) {
            submitPush();
        }
    }
}
