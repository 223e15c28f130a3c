/*
 * Shows a tribe's icon, name, description, owner and counts from a Tribe and User passed in the
 * intent, and opens related screens from one throttled click handler. The members list and
 * FragmentTribeBlogCheck open through ActivityFragment, with the fragment class name in "key" and
 * a title in "title"; the other targets get the Tribe extra directly. The owner-only entries are
 * shown when the signed-in user's id equals the tribe's uid. Guarding calls
 * TribeService.guardTribe and, on success, sets RESULT_OK with "is-gurade" for the caller.
 */
package com.tellatia.activity.tribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.near.ActivityDynamicReview;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

/**
 * 豆吧资料：图标、名称、简介、吧主和数目；成员、荣誉榜；吧主可进入帖子审核、动态审核和角色管理。
 * "key" 为 false（吧主自己打开）时不显示守护；守护成功后以 "is-gurade" 返回。
 */
public class ActivityTribeInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Read in isPageAllowed. The click targets and guardTribe use it, so it is set before any
     * listener is attached.
     */
    Tribe tribe = null;
    /**
     * May be null, in which case the owner name is shown empty.
     */
    User owner = null;

    @Override
    public void onClick(View view) {
        // Returns early when ClickThrottle.isFastClick reports a fast click, so a quick second tap
        // does not open the same screen again.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.view_tribe_members:
                startActivity(fragmentIntent(this, FragmentTribeMembers.class, R.string.tribe_members, tribe));
                break;
            case R.id.view_tribe_honor:
                startActivity(tribeIntent(ActivityTribeHonor.class, tribe));
                break;
            case R.id.view_tribe_check:
                startActivity(fragmentIntent(this, FragmentTribeBlogCheck.class, R.string.tribe_blog_check, tribe));
                break;
            case R.id.view_tribe_review:
                startActivity(tribeIntent(ActivityDynamicReview.class, tribe));
                break;
            case R.id.view_tribe_role:
                startActivity(tribeIntent(ActivityTribeRole.class, tribe));
                break;
            case R.id.btn_guard:
                guardTribe();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_info);
        isPageAllowed(ActivityTribeInfo.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        tribe = (Tribe) getIntent().getSerializableExtra(Tribe.class.getName());
        owner = (User) getIntent().getSerializableExtra(User.class.getName());
        if (null == tribe) {
            showToast("参数错误！");
            finish();
            return false;
        }
        User self = AppPreferences.getUser();
        // A null stored user counts as not the owner. Example: self id 7 and tribe uid 7 shows the
        // three owner-only entries, and any other id hides them.
        boolean isOwner = null != self && self.getId() == tribe.getUid();

        CommonUtils.loadCircleImage((ImageView) findViewById(R.id.img_tribe_icon), tribe.getIcon(), 0, R.drawable.logo_icon);
        ((TextView) findViewById(R.id.txt_tribe_name)).setText(tribe.getName());
        ((TextView) findViewById(R.id.txt_tribe_info)).setText(tribe.getInfo());
        ((TextView) findViewById(R.id.txt_tribe_owner)).setText(null == owner ? "" : owner.getNickname());
        ((TextView) findViewById(R.id.txt_tribe_counts)).setText(getString(R.string.tribe_counts, tribe.getCountBlog(), tribe.getCountUser()));

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.view_tribe_members).setOnClickListener(this);
        findViewById(R.id.view_tribe_honor).setOnClickListener(this);
        findViewById(R.id.btn_guard).setOnClickListener(this);
        // "key" defaults to true, so the guard button is hidden only when the caller passes false.
        // Here "key" is a boolean for this screen, unlike the class name that fragmentIntent
        // stores under the same name.
        findViewById(R.id.btn_guard).setVisibility(getIntent().getBooleanExtra("key", true) ? View.VISIBLE : View.GONE);
        // The same pass registers the listener and sets visibility, so hidden entries keep a
        // listener but, being GONE, cannot be tapped.
        for (int id : new int[]{R.id.view_tribe_check, R.id.view_tribe_review, R.id.view_tribe_role}) {
            findViewById(id).setOnClickListener(this);
            findViewById(id).setVisibility(isOwner ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    /**
     * Built on the application context, with the Tribe as its only extra.
     */
    static Intent tribeIntent(Class screen, Tribe tribe) {
        return new Intent(App.getInstance(), screen).putExtra(Tribe.class.getName(), tribe);
    }

    /** ActivityFragment showing fragmentClass for tribe under the title titleRes. */
    static Intent fragmentIntent(Context context, Class fragmentClass, int titleRes, Tribe tribe) {
        // ActivityTribeRole also uses this to open the member list for picking a user.
        return tribeIntent(ActivityFragment.class, tribe).putExtra("key", fragmentClass.getName()).putExtra("title", context.getString(titleRes));
    }

    /**
     * The activity stays open after success, and the result reaches the caller when it finishes. A
     * null feed counts as failure and does not call setResult.
     */
    public void guardTribe() {
        TribeService.getInstance().guardTribe(new ResultCallback<MyTribeFeed>() {
            @Override
            public void onSuccess(MyTribeFeed feed) {
                if (null == feed) {
                    showToast("守护失败！");
                    return;
                }
                showToast("守护成功！");
                Intent data = new Intent();
                data.putExtra("is-gurade", true);
                setResult(RESULT_OK, data);
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                showToast("守护失败！");
            }
        }, tribe.getId());
    }
}
