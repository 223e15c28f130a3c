/*
 * Screen that hosts a FragmentTask for the user id passed in the launching intent, with a back
 * button as its only control. onCreate inflates and binds the views, then isPageAllowed reads the
 * id and swaps in the fragment.
 */
package com.tellatia.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.activity.home.task.FragmentTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityMineIviteReward extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    View frameContents = null;

    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class targetPage) {
        super.isPageAllowed(targetPage);
        imgBack.setOnClickListener(this);
        // The back listener is set before this check, so the user can still leave when the id is
        // missing. A value of -1 marks an absent "user-id" extra and gives a toast with no
        // fragment.
        long userId = getIntent().getLongExtra("user-id", -1);
        if (-1 == userId) {
            showToast("参数错误！");
            return false;
        }
        Bundle bundle = new Bundle();
        // The fragment gets position 3 and the same user id.
        bundle.putInt("position", 3);
        bundle.putLong("user-id", userId);
        FragmentTask tmpFragment = FragmentTask.newInstance(bundle);
        switchFragment(tmpFragment, frameContents);
        return true;
    }


    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite_reward);
        ButterKnife.bind(this);
        if (isUiReady()) {
            isPageAllowed(ActivityMineIviteReward.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
