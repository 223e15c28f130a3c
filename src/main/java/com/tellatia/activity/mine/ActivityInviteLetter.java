package com.tellatia.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

/**
 * 邀请函: hosts FragmentInviteLetter with this activity's extras as its arguments ("key" is the
 * letter's media position, 1 for the recruitment letter; or "url-image" for a composed image).
 */
public class ActivityInviteLetter extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_letter);
        isPageAllowed(ActivityInviteLetter.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);

        Bundle args = getIntent().getExtras();
        switchFragment(FragmentInviteLetter.newInstance(null == args ? new Bundle() : args), findViewById(R.id.frame_contents));
        return true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_back == v.getId())
            finish();
    }
}
