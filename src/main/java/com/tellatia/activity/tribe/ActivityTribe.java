/*
 * Shows a tribe's page by placing FragmentTribe in the layout_content frame. It does so either at
 * once from a Tribe passed in the extras, or after fetching the tribe by "id" through
 * TribeService.getTribe. onCreate must set frameContents before calling isPageAllowed, which
 * passes it to switchFragment as the container. Missing extras or a missing id close the screen
 * with an error toast.
 */
package com.tellatia.activity.tribe;

import android.os.Bundle;
import android.view.View;

import app.util.Logger;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.user.User;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

/**
 * 豆吧主页：承载 FragmentTribe。
 * 传入 Tribe(+User、"status") 时直接显示；只传 "id"(+"default" 页签) 时先读取豆吧再显示。
 */
public class ActivityTribe extends BaseActivity {

    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe);
        frameContents = findViewById(R.id.layout_content);
        // Must follow the frameContents lookup, because isPageAllowed uses that view as the
        // fragment container.
        isPageAllowed(ActivityTribe.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        final Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            showToast("参数错误！");
            finish();
            return false;
        }
        // A serialized Tribe under its class name takes priority over "id", and the bundle goes to
        // FragmentTribe unchanged.
        if (null != bundle.getSerializable(Tribe.class.getName())) {
            switchFragment(FragmentTribe.newInstance(bundle), frameContents);
            return true;
        }

        String tribeId = bundle.getString("id");
        if (CommonUtils.isEmpty(tribeId)) {
            showToast("参数错误！");
            finish();
            return false;
        }
        TribeService.getInstance().getTribe(new ResultCallback<MyTribeFeed>() {
            @Override
            public void onSuccess(final MyTribeFeed feed) {
                // The result is applied through the activity's handler. The isActivityAttached
                // check stops a late reply from switching fragments in a screen that has gone
                // away.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) return;
                        // An unknown tribe only shows a toast; the activity stays open with no
                        // fragment.
                        if (null == feed || null == feed.getTribe()) {
                            showToast("豆吧不存在！");
                            return;
                        }
                        // Stores the fetched tribe, user and member under class-name keys, the
                        // same kind of key the Tribe check above reads. FragmentTribe therefore
                        // receives a bundle holding a Tribe on either path.
                        bundle.putSerializable(Tribe.class.getName(), feed.getTribe());
                        bundle.putSerializable(User.class.getName(), feed.getUser());
                        bundle.putSerializable(TribeMember.class.getName(), feed.getTribeMember());
                        switchFragment(FragmentTribe.newInstance(bundle), frameContents);
                    }
                });
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                showToast("网络异常，请稍后重试！");
            }
        }, tribeId);
        // Returns true while the fetch is still pending; a failure is reported only by a toast.
        return true;
    }
}
