/*
 * Manages one role of a tribe. FragmentTribeRole lists the role's holders in layout_content, and
 * the add button opens the member list so the user can pick someone. The picked user comes back
 * through onActivityResult with request code 1 and is saved as a TribeRole through
 * TribeService.saveTribeRole, after which the role list is reloaded. The tribe from the intent is
 * needed for both steps.
 */
package com.tellatia.activity.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.Logger;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeRole;
import com.tellatia.tools.ClickThrottle;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

/**
 * 豆吧角色管理：FragmentTribeRole 列出角色 1 的成员并可移除；"添加" 从成员列表（FragmentTribeMembers）选人后授予该角色。
 */
public class ActivityTribeRole extends BaseActivity implements View.OnClickListener {

    View frameContents = null;
    Tribe tribe = null;
    /**
     * Kept so onActivityResult can reload the same fragment after a save.
     */
    FragmentTribeRole roleFragment = null;

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ext:
                pickMember();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_role);
        frameContents = findViewById(R.id.layout_content);
        isPageAllowed(ActivityTribeRole.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        tribe = (Tribe) getIntent().getSerializableExtra(Tribe.class.getName());
        if (null == tribe) {
            showToast("参数错误！");
            finish();
            return false;
        }
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_ext).setOnClickListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Tribe.class.getName(), tribe);
        roleFragment = FragmentTribeRole.newInstance(bundle);
        switchFragment(roleFragment, frameContents);
        return true;
    }

    public void pickMember() {
        // Reuses ActivityTribeInfo's ActivityFragment intent for the members list. The "ation"
        // extra carries the add-role label string.
        Intent intent = ActivityTribeInfo.fragmentIntent(this, FragmentTribeMembers.class, R.string.tribe_members, tribe);
        intent.putExtra("ation", getString(R.string.tribe_role_add));
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are ignored.
        if (1 != requestCode || Activity.RESULT_OK != resultCode || null == data) return;
        TribeRole role = new TribeRole();
        role.setTribeId(tribe.getId());
        role.setTribeUid(tribe.getUid());
        // A missing "user-id" extra yields uid 0.
        role.setUid(data.getLongExtra("user-id", 0L));
        // Every pick is granted ROLE_TOFF. The tribe id and owner uid come from the tribe passed
        // in.
        role.setRole(TribeRole.ROLE_TOFF);
        TribeService.getInstance().saveTribeRole(new ResultCallback<TribeRole>() {
            @Override
            public void onSuccess(TribeRole saved) {
                // Success and failure are told apart only by a null result, and the list is
                // reloaded in both cases.
                showToast(null != saved ? "设置成功！" : "设置失败！");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the handler and skipped once the activity is detached, so a
                        // late reply does not touch the fragment.
                        if (isActivityAttached()) roleFragment.reload();
                    }
                });
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                showToast("设置失败！");
            }
        }, role);
    }
}
