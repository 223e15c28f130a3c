/*
 * Shows the agent-leader page. After ButterKnife fills the view fields in onCreate, isPageAllowed
 * makes this activity the click listener of seven views and fills the reward count from the stored
 * user. onClick drops throttled taps, then dispatches by view id to a close or open method. Four
 * of the open methods start ActivityFragment and name the fragment to host by its class name under
 * the key extra; the invite letter and role readme are separate activities. The fields must be
 * bound before isPageAllowed runs, since it dereferences them.
 */
package com.tellatia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityCommonReadme;
import com.tellatia.activity.beaner.FragmentOutAgentList;
import com.tellatia.activity.mine.agentleader.FragmentAgentLeaderCode;
import com.tellatia.activity.mine.agentleader.FragmentAgentRecords;
import com.tellatia.base.BaseActivity;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;

/**
 * 代理长
 */
public class ActivityAgentLeader extends BaseActivity implements View.OnClickListener {
    /**
     * The view fields stay null until ButterKnife.bind in onCreate assigns them through the
     * generated binding class, which writes them directly because they are package-private.
     */
    ImageView imgBack = null;
    Button btnRoleReadme = null;
    TextView txtNumMans = null;
    TextView txtNumReward = null;
    View viewNumMans = null;
    View viewNumReward = null;
    View viewInviteCode = null;
    View viewInviteProg = null;
    View viewInviteLetter = null;

    /**
     * This always returns true, so onCreate always takes the isPageAllowed branch.
     */
    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class activityClass) {
        // Listeners are attached before the user check, so they stay active even when no user is
        // stored and this returns false; onCreate ignores the return value and the page stays
        // open.
        super.isPageAllowed(activityClass);

        // 设置事件
        imgBack.setOnClickListener(this);
        btnRoleReadme.setOnClickListener(this);
        viewNumMans.setOnClickListener(this);
        viewNumReward.setOnClickListener(this);
        viewInviteCode.setOnClickListener(this);
        viewInviteProg.setOnClickListener(this);
        viewInviteLetter.setOnClickListener(this);

        // 初始化页面
        User user = AppPreferences.getUser();
        if (null == user) {
            showToast("请先登录用户！");
            return false;
        }
        txtNumMans.setTypeface(App.getInstance().getIconTypeface());

        // Prefixing an empty string turns the int count into text, so a count of 3 shows as 3.
        txtNumReward.setText("" + user.getCountBillInviteAgentLeader());
        return true;
    }

    public void closePage() {
        finish();
    }

    public void openAgentLeaderCode() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentAgentLeaderCode.class.getName());
        startActivity(intent);
    }

    public void openInviteLetter() {
        Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
        intent.putExtra("key", 1);
        startActivity(intent);
    }

    public void openAgentList() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentAgentRecords.class.getName());
        startActivity(intent);
    }

    public void openOutAgentList() {
       Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
       intent.putExtra("key", FragmentOutAgentList.class.getName());
       startActivity(intent);
    }

    public void openRewardRecords() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // The reward list reuses FragmentMyLogerAccount and passes bill-type 1, type 206 and a
        // title as extras.
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        intent.putExtra("bill-type", 1);
        intent.putExtra("type", 206);
        intent.putExtra("title", "奖励");
        startActivity(intent);
    }

    public void openRoleReadme() {
        Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
        intent.putExtra("type",  13);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped before any page opens, so a
        // double tap does not start two screens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // There is one case for each of the seven views that isPageAllowed gives this listener;
        // any other id does nothing.
        switch (v.getId()) {
        case R.id.btnRoleReadme : // 角色说明
            openRoleReadme();
            break;

        case R.id.imgBack : // 关闭页面
            closePage();
            break;

        case R.id.viewNumMans : // 用户列表
            openOutAgentList();
            break;

        case R.id.viewNumReward : // 奖励列表
            openRewardRecords();
            break;

        case R.id.viewInviteCode : // 邀请码
            openAgentLeaderCode();
            break;

        case R.id.viewInviteProg : // 邀请进度
            openAgentList();
            break;

        case R.id.viewInviteLetter : // 招募信
            openInviteLetter();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_leader);
        // Binding must follow setContentView because views are looked up in the inflated layout;
        // isPageAllowed below relies on the fields this fills.
        ButterKnife.bind(this);

        if (isUiReady()) {
            isPageAllowed(ActivityAgentLeader.class);
        }
        else {
            showToast("Init UI Error !");
        }
    }
}
