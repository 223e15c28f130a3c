/*
 * Shows an army owner's live-platform details and guides the current user through the steps needed
 * before moving on to ActivityLivingAuth2. onCreate binds the views and calls isPageAllowed, which
 * reads the Army extra and resolves its platform, closing the page if either is missing. onStart
 * calls refreshContent, whose loaders fetch the owner, the current user, the platform
 * authentication and the fan subscription. Their results are posted as Runnable tasks to the
 * handler, which fill the views and store each step's completion as a Boolean tag on txtStep1 and
 * txtStep2. Click handlers read those tags to decide whether to open a step's page or allow the
 * next stage.
 */
package com.tellatia.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonInput;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ServiceCaller;
import com.norratec.ResultCallback;
import com.norratec.WebServiceFacade;

import java.util.List;

/**
 * 直播认证
 */
public class ActivityLivingAuth extends BaseActivity implements View.OnClickListener, StateView.StateListener {
    ImageView imgBack = null;
    TextView btnReadme = null;
    ImageView imgActorHead = null;
    TextView txtActorId = null;
    TextView txtActorName = null;
    TextView txtActorReadme = null;
    TextView txtStep1 = null;
    TextView txtStep2 = null;
    TextView txtStep3 = null;
    TextView txt1 = null;
    TextView txt2 = null;
    TextView txt3 = null;
    TextView txtQueryPlamformInfo = null;

    /**
     * Set from the intent extra in isPageAllowed. The loaders and click handlers dereference it,
     * so they rely on that step having succeeded.
     */
    Army army = null;
    /**
     * Last result of loadUserPlatform; showAuthConfirmDialog passes it to openLivePlatform on
     * confirmation.
     */
    UserPlatform userPlatform = null;
    /**
     * Owner fetched by army uid. It is filled by loadUserInfo, or on demand by openPersonalPage
     * and openFocusPage, so later clicks can skip the fetch.
     */
    User user = null;
    boolean initialized = false;
    /**
     * Resolved from the army's platform id; its id is passed on as the target-id extra.
     */
    Platform platform = null;

    DialogUploadProgress uploadDialog = null;
    DialogCommonProgress progressDialog = null;
    /**
     * Shared by showTitleTipsDialog, showAuthConfirmDialog and showAuthRequiredDialog. Each
     * dismisses the current dialog before replacing it, and onDestroy dismisses whatever is left.
     */
    DialogCommonTips tipsDialog = null;
    DialogCommonInput inputDialog = null;

    /**
     * Returns true here, so onCreate goes on to isPageAllowed; a subclass can override it to stop
     * setup.
     */
    protected boolean isDataValid() {
        return true;
    }

    /**
     * Uses the cached owner when present. Otherwise it fetches the owner by the army uid as a
     * string, caches the result and opens the page from the callback.
     */
    public void openPersonalPage() {
        if ( null != user ) {
            getHandler().post(new OpenPersonalTask(user));
            return;
        }
        WebServiceFacade.fetchUserByName("" + army.getUid(), new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                user = (User)data;
                getHandler().post(new OpenPersonalTask(user));
            }
        });
    }

    public void finishPage() {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: a logged-in user in AppPreferences, at
     * least one user platform (else the authentication prompt), a verified first platform, and a
     * true subscription tag. A tag that is still null because loadAgentFans has not finished
     * counts as not subscribed.
     */
    public void startLivingAuthStep2() {
        User curuser = AppPreferences.getUser();
        if ( null == curuser ) {
            showToast("\u8bf7\u5148\u767b\u5f55\u7528\u6237\uff01");
            return;
        }

        List<UserPlatform> upfs = curuser.getUserPlatforms();
        if ( null == upfs || upfs.size() <= 0 ) {
            showAuthRequiredDialog();
            return;
        }

        UserPlatform up = upfs.get(0);
        if ( null == up || UserPlatform.STATE_VERIFIED != up.getState() ) {
            showToast("\u60a8\u7684\u5e73\u53f0\u8ba4\u8bc1\u6b63\u5728\u5ba1\u6838\uff0c\u8bf7\u7b49\u901a\u8fc7\u540e\u518d\u8bd5\uff01");
            return;
        }

        Boolean needSubscribe = (Boolean)txtStep2.getTag();
        if ( null == needSubscribe || false == needSubscribe ) {
            showToast("\u8bf7\u5148\u524d\u5f80\u8ba2\u9605\uff01");
            return;
        }

        // Passes the verified platform, the army and the resolved platform id, then finishes, so
        // going back skips this page.
        Intent it = new Intent(App.getInstance(), ActivityLivingAuth2.class);
        it.putExtra(UserPlatform.class.getName(), up);
        it.putExtra(Army.class.getName(), army);
        it.putExtra("target-id", platform.getId());
        startActivity(it);

        finish();
    }

    /**
     * The cancel button is enabled and ok is disabled, so the dialog closes by cancel or back;
     * both listeners clear the shared field.
     */
    public void showTitleTipsDialog() {
        if ( null != tipsDialog ) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "", 
            "\u4e13\u5c5e\u5934\u8854\uff0c\u8eab\u4efd\u7684\u8c61\u5f81\uff1b", 
            "", "",
            "\u4e13\u5c5e\u6d3b\u52a8\uff0c\u519b\u56e2\u8d85\u503c\u6d3b\u52a8\u3002");
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if ( null != tipsDialog ) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
            @Override
            public void onOk(Dialog dialog) {
                if ( null != tipsDialog ) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(false, "");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * A null tag (not loaded yet, or no platform) or a false tag opens platform authentication for
     * the army's platform; a true tag makes the click do nothing.
     */
    public void openPlatformAuth() {
        Boolean isDone = (Boolean)txtStep1.getTag();
        if ( null == isDone || false == isDone.booleanValue() ) {
            Intent it = new Intent(App.getInstance(), ActivityPlatformAuth.class);
            it.putExtra("target-id", army.getPlatformId());
            startActivity(it);
        }
    }

    /**
     * Does nothing once the subscription step is done; otherwise it opens the focus page, fetching
     * the owner first if not cached.
     */
    public void openFocusPage() {
        Boolean isDone = (Boolean)txtStep2.getTag();
        if ( null != isDone && true == isDone ) {
            return;
        }
        if ( null != user ) {
            getHandler().post(new OpenFocusTask(user));
            return;
        }
        WebServiceFacade.fetchUserByName("" + army.getUid(), new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                user = (User)data;
                getHandler().post(new OpenFocusTask(user));
            }
        });
    }

    /**
     * Posted to the handler and skipped once the activity is detached. The user travels as the
     * output of CommonUtils.serialize under the User class name key.
     */
    class OpenPersonalTask implements Runnable {
        User user = null;
        public OpenPersonalTask(User u) {
            this.user = u;
        }
        @Override
        public void run() {
            if ( !isActivityAttached() ) {
                return;
            }
            if ( null != user ) {
                Intent it = new Intent(App.getInstance(), ActivityPersonal.class);
                it.putExtra(User.class.getName(), CommonUtils.serialize(user));
                startActivity(it);
            }
        }
    }

    /**
     * Runs only when the task's own user is non-null, then starts ActivityLivingFocus with the
     * owner's UserAgent extra.
     */
    class OpenFocusTask implements Runnable {
        User user = null;
        public OpenFocusTask(User u) {
            this.user = u;
        }
        @Override
        public void run() {
            if ( !isActivityAttached() ) {
                return;
            }
            if ( null != user ) {
                Intent it = new Intent(App.getInstance(), ActivityLivingFocus.class);
                // reads the activity's current user, not the one handed to this task
                it.putExtra(UserAgent.class.getName(), ActivityLivingAuth.this.user.getUserAgent());
                startActivity(it);
            }
        }
    }

    /**
     * On ok, dismisses the dialog and opens the live platform for the last loaded userPlatform;
     * openLivePlatform returns quietly if that is still null.
     */
    public void showAuthConfirmDialog() {
        if ( null != tipsDialog ) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "", "");
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
                public void onCancel(Dialog dialog) {
                    if ( null != tipsDialog ) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            @Override
                public void onOk(Dialog dialog) {
                    if ( null != tipsDialog ) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    openLivePlatform(userPlatform);
                }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside ClickThrottle's window are dropped before dispatch, so a double tap
        // cannot start a page twice.
        if ( ClickThrottle.isFastClick() ) return;
        int id = v.getId();
        switch(id) {
            case R.id.id_img_back:
                finishPage();
                break;
            case R.id.id_tv_step_1:
                openPlatformAuth();
                break;
            case R.id.id_tv_step_2:
                openFocusPage();
                break;
            case R.id.id_auth_txt_3:
                startLivingAuthStep2();
                break;
            case R.id.id_auth_query_platform:
                showAuthConfirmDialog();
                break;
            case R.id.id_textview_header_title:
                showTitleTipsDialog();
                break;
            case 2131231217:
                openPersonalPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_auth);
        ButterKnife.bind(this);
        // isDataValid gates setup. isPageAllowed's return value is not read here, since it already
        // shows a toast and finishes on failure.
        if ( isDataValid() ) {
            isPageAllowed(ActivityLivingAuth.class);
            return;
        }
        showToast("Init UI Error !");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( null != uploadDialog ) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if ( null != progressDialog ) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if ( null != tipsDialog ) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if ( null != inputDialog ) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * Shown when the logged-in user has no platforms. Ok leads to openPlatformAuth, which still
     * checks the step tag.
     */
    protected void showAuthRequiredDialog() {
        if ( null != tipsDialog ) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "", "");
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
                public void onCancel(Dialog dialog) {
                    if ( null != tipsDialog ) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            @Override
                public void onOk(Dialog dialog) {
                    if ( null != tipsDialog ) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    openPlatformAuth();
                }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);
        btnReadme.setOnClickListener(this);
        imgActorHead.setOnClickListener(this);
        txtStep1.setOnClickListener(this);
        txtStep2.setOnClickListener(this);
        txtStep3.setOnClickListener(this);
        txtQueryPlamformInfo.setOnClickListener(this);

        Intent it = getIntent();
        Army extraArmy = (Army)it.getSerializableExtra(Army.class.getName());
        if ( null == extraArmy ) {
            showToast("");
            finish();
            return false;
        }
        army = extraArmy;
    
        Platform p = CommonUtils.getPlatformById(army.getPlatformId());
        if ( null == p ) {
            showToast("\u76f4\u64ad\u5e73\u53f0\u6682\u4e0d\u5b58\u5728\uff01");
            finish();
            return false;
        }
        platform = p;

        txtActorId.setText("");
        txtActorName.setText("");
        txtActorReadme.setText("");
        txtStep1.setText("\u3010\u524d\u5f80\u8ba4\u8bc1\u3011");
        txtStep2.setText("\u3010\u524d\u5f80\u8ba2\u9605\u3011");
        txtStep3.setText("");
        return true;
    }

    @Override
    public void refreshContent() {
        loadUserInfo();
        loadUserPlatform();
        loadAgentFans();
        loadExtraData();
    }

    /**
     * Copies the platform user id and opens the live platform, or its app when the id is not numeric.
     */
    protected void openLivePlatform(UserPlatform up) {
        if ( null == up ) {
            return;
        }
        String platformUserId = up.getPlatformUserId();
        if ( CommonUtils.copyToClipboard(App.getInstance(), "" + platformUserId) ) {
            showToast("\u76f4\u64ad\u5e73\u53f0ID\u5df2\u590d\u5236\uff01");
        }
        // toLong falls back to -1 for a non-numeric id. For example, "12345" opens the profile URI
        // through ACTION_VIEW, while "abc", or the literal "-1", launches the platform's app by
        // package instead.
        if ( -1L != StringUtils.toLong(platformUserId, -1L) ) {
            try {
                Uri uri = CommonUtils.getPlatformProfileUri(up.getPlatformId(), platformUserId);
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5\u4e86\u76f4\u64ad\u5e73\u53f0\uff01", 1000);
            }
        } else {
            Platform p = CommonUtils.getPlatformById(up.getPlatformId());
            if ( null != p ) {
                String pkg = p.getPkg();
                CommonUtils.launchApp(App.getInstance(), pkg, false);
            }
        }
    }

    protected void loadUserInfo() {
        // The owner lookup stores user even when the call fails, but shows the owner's info only
        // for a successful, non-null result.
        WebServiceFacade.fetchUserByName("" + army.getUid(), new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                user = (User)data;
                if ( !result || null == user ) {
                    return;
                }
                getHandler().post(new ShowActorInfoTask(user.getUserAgent(), user.getUserPlatforms()));
            }
        });

        // Separately refreshes the logged-in user saved in AppPreferences, which
        // startLivingAuthStep2 reads.
        WebServiceFacade.fetchCurrentUser(new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                User u = (User)data;
                if ( !result || null == u ) {
                    return;
                }
                AppPreferences.saveUser(u);
            }
        });
    }

    protected void loadUserPlatform() {
        // If the result is null, userPlatform becomes null and the posted task leaves the step tag
        // null, so the prompt stays visible.
        ServiceCaller.getInstance().getUserPlatform(new ResultCallback() {
            @Override
            public void onSuccess(Object param) {
                UserPlatform up = (UserPlatform)param;
                userPlatform = up;
                getHandler().post(new UpdateAuthStepTask(up));
            }
            @Override
            public void onError(Throwable error) {
                // Errors are only logged; step 1 keeps the state it already shows.
                Logger.error("", "" + error);
            }
        }, army.getPlatformId());
    }

    protected void loadAgentFans() {
        ServiceCaller.getInstance().getAgentFans(new ResultCallback() {
            @Override
            public void onSuccess(Object param) {
                AgentFans fans = (AgentFans)param;
                if ( null == fans ) {
                    return;
                }
                getHandler().post(new UpdateFansStepTask(fans));
            }
            @Override
            public void onError(Throwable error) {
            }
        }, army.getUid());
    }

    protected void loadExtraData() {
    }

    /**
     * A verified state marks step 1 done: the label is cleared, the tag is true and the view is
     * hidden. Any other state sets the tag to false, and a null platform leaves it null; both keep
     * the prompt visible.
     */
    class UpdateAuthStepTask implements Runnable {
        UserPlatform platform = null;
        public UpdateAuthStepTask(UserPlatform p) {
            this.platform = p;
        }
        @Override
        public void run() {
            if ( !isActivityAttached() ) {
                return;
            }
            Boolean isDone = null;
            if ( null != platform ) {
                isDone = UserPlatform.STATE_VERIFIED == platform.getState();
            }
            String text1 = isDone != null && isDone ? "" : "\u3010\u524d\u5f80\u8ba4\u8bc1\u3011";
            txtStep1.setText(text1);
            txtStep1.setTag(isDone);
            txtStep1.setVisibility(isDone != null && isDone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same pattern for the subscription step, which counts as done only when the fan state equals
     * 2. startLivingAuthStep2 reads the resulting tag.
     */
    class UpdateFansStepTask implements Runnable {
        AgentFans fans = null;
        public UpdateFansStepTask(AgentFans fans) {
            this.fans = fans;
        }
        @Override
        public void run() {
            if ( !isActivityAttached() ) {
                return;
            }
            Boolean isDone = null;
            if ( null != fans ) {
                isDone = 2 == fans.getState();
            }
            String text2 = isDone != null && isDone ? "" : "\u3010\u524d\u5f80\u8ba2\u9605\u3011";
            txtStep2.setText(text2);
            txtStep2.setTag(isDone);
            txtStep2.setVisibility(isDone != null && isDone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the owner header from the first of the owner's platforms. A missing agent record or an
     * empty platform list finishes the page with a toast, because there is nothing to show.
     */
    class ShowActorInfoTask implements Runnable {
        UserAgent agent = null;
        List<UserPlatform> platforms = null;

        public ShowActorInfoTask(UserAgent ua, List<UserPlatform> upfs) {
            this.agent = ua;
            this.platforms = upfs;
        }

        @Override
        public void run() {
            if ( !isActivityAttached() ) {
                return;
            }

            if ( null == agent ) {
                showToast("\u8be5\u519b\u56e2\u4e3b\u4eba\u8fd8\u4e0d\u662f\u7231\u8c46\uff01");
                finish();
                return;
            }

            if ( null == platforms || platforms.size() <= 0 ) {
                showToast("\u8be5\u519b\u56e2\u4e3b\u4eba\u8fd8\u672a\u8ba4\u8bc1\u5e73\u53f0\uff01");
                finish();
                return;
            }

            // A null first entry gives an empty id, name and head URL instead of throwing.
            UserPlatform up = platforms.get(0);
            String id = up == null ? "" : "" + up.getPlatformUserId();
            String name = up == null ? "" : "" + up.getPlatformUserName();
            agent.getQqCode();
            agent.getWxCode();
            String headUrl = up == null ? "" : up.getPlatformUserIcon();

            CommonUtils.loadImage(imgActorHead, headUrl, 0, R.drawable.beaner_default_head);

            int pos = army.getShadowPosition();
            String strPos = "";
            if ( 0 == pos ) {
                strPos = "";
            } else if ( 1 == pos ) {
                strPos = "";
            }

            String readme = agent.getIntro();
            // Values that StringUtils reports as empty are replaced by an empty string before
            // being shown.
            readme = StringUtils.isEmpty(readme) ? "" : readme;
            txtActorReadme.setText(readme);

            name = StringUtils.isEmpty(name) ? "" : name;
            txtActorName.setText(name);
            id = StringUtils.isEmpty(id) ? "" : id;
            txtActorId.setText(id);

            txt1.setText("\u4e00\u3001\u8ba4\u8bc1\u76f4\u64ad\u5e73\u53f0");
            txt2.setText(String.format("", name));
            txt3.setText(String.format("", 
                strPos, army.getShadow()));
        }
    }
}
