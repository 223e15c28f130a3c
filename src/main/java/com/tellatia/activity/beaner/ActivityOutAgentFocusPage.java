/*
 * Turns an idol's numeric id into an open ActivityLivingFocus screen, then closes itself. The id
 * is checked, and the user is fetched through the web service by passing the id as text. The
 * user's UserAgent is handed on as a Parcelable-style extra keyed by the UserAgent class name.
 * Both the lookup's success and its failure finish this page, so it never stays on screen.
 */
package com.tellatia.activity.beaner;

import android.content.Intent;
import android.os.Bundle;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.tools.ResultListener;
import com.norratec.WebServiceFacade;

/**
 * 订阅爱豆：reached from the 订阅 button of the idol list with the idol's "user-id". It loads the
 * idol and goes on to ActivityLivingFocus with the idol's UserAgent.
 */
public class ActivityOutAgentFocusPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_focus_page);
        // Validation and the fetch run from here, after the layout is set.
        isPageAllowed(ActivityOutAgentFocusPage.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        // -1 is the sentinel for a missing extra, so an id of -1 itself is treated as absent.
        long userId = getIntent().getLongExtra("user-id", -1L);
        if (-1L == userId) {
            showToast("暂无爱豆信息！");
            finish();
            return false;
        }

        // The id goes over as decimal text, for example 1024 becomes "1024". The success flag is
        // not read; a null or agent-less user is handled below instead.
        WebServiceFacade.fetchUserByName("" + userId, new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {
                final User user = (User) data;
                // The UI work is posted to the activity's handler, and the attachment check skips
                // it if the activity has gone meanwhile.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        UserAgent agent = null == user ? null : user.getUserAgent();
                        if (null == agent) {
                            showToast("暂无爱豆信息！");
                        } else {
                            Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
                            intent.putExtra(UserAgent.class.getName(), agent);
                            startActivity(intent);
                        }
                        // Finishes on both branches, so after a successful hand-off the back stack
                        // returns past this page.
                        finish();
                    }
                });
            }
        });
        // Returns before the lookup completes; the outcome is reported only through the posted
        // Runnable.
        return true;
    }
}
