/*
 * Lets the user link an account on a live-streaming platform to their own profile by pasting the
 * share link of their platform homepage. Setup in isPageAllowed fills up to three platform radio
 * buttons from cached data and embeds a help video. Picking a platform loads any existing binding
 * through loadPlatformUser and PlatformInfoTask. Submitting extracts a URL from the pasted text
 * and opens ActivityQueryPlatformUser with request code 17. onActivityResult then saves the
 * returned account through PlatformBindTask, first checks whether the account is already
 * registered, or shows a TipDialogTask. Network callbacks post their UI work onto the activity
 * handler, and each posted task returns early once the activity is no longer attached.
 */
package com.tellatia.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.link.ActivityResultData;
import com.tellatia.tools.scraper.LinkParser;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.kaihei.FragmentMedia;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.base.BaseActivity;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the views, the chosen platform and at most one tips dialog. selectedPlatform and
 * currentUserPlatform are shared by the radio handlers, the submit path and the result handler.
 */
public class ActivityPlatformAuth extends BaseActivity
implements View.OnClickListener,
StateView.StateListener {
    ImageView imgBack = null;
    TextView txtTitle = null;
    Button btnContact = null;
    EditText edtPlatformShare = null;
    TextView txtShowCtl = null;
    TextView txtDownload = null;
    TextView txtOpenPlatform = null;
    TextView txtCommit = null;
    TextView txtVideoReadme = null;
    View frameContents = null;
    RadioGroup radioGroup = null;
    RadioButton radio0 = null;
    RadioButton radio1 = null;
    RadioButton radio2 = null;

    /**
     * The binding record last loaded for a platform, set only when it carries a platform user id.
     * onActivityResult compares its id with the queried account to decide whether to skip the
     * existence check.
     */
    UserPlatform currentUserPlatform = null;

    boolean busy = false;
    /**
     * Set by the radio handlers or by a matching target-id during setup. queryPlatformUser and
     * showGoToPlatformTips stop while it is null, and onActivityResult reads its id without a null
     * check.
     */
    Platform selectedPlatform = null;
    /**
     * The pasted text as last submitted, kept so a lookup that does not return RESULT_OK can
     * forward it to ActivityPlatformAuth2.
     */
    String shareUrl = "";

    /**
     * These dialogs are dismissed and cleared in onDestroy so none outlives the activity.
     */
    DialogCommonTips loadingDialog = null;
    DialogCommonProgress progressDialog = null;
    /**
     * Only one tips dialog is kept. Every path that opens one dismisses the previous one first and
     * clears this field when it closes.
     */
    DialogCommonTips tipsDialog = null;

    protected boolean isInitialized() {
        return true;
    }

    // ------------

    public void closeActivity() {
        finish();
    }

    /**
     * Setting the text fires the TextWatcher added in isPageAllowed, which hides txtShowCtl again
     * because the input is now empty.
     */
    public void clearShareInput() {
        edtPlatformShare.setText("");
    }

    /**
     * Validates the platform and the pasted text, then starts the account lookup. The result comes
     * back to onActivityResult under request code 17, so both places must use the same code.
     */
    public void queryPlatformUser() {
        if (null == selectedPlatform) {
            showToast("");
            return;
        }
        String platformPkg = selectedPlatform.getPkg();
        String platformShareValue = edtPlatformShare.getText().toString();
        if (CommonUtils.isEmpty(platformShareValue)) {
            if (platformPkg.equals("")) {
                showToast("");
            } else {
                showToast("请输入直播平台人个主页分享的复制链接！");
            }
            return;
        }
        if (platformPkg.equals("")) {
            platformShareValue = "" + platformShareValue;
        }
        // shareUrl keeps the full pasted text, but only the value extractUrl returns is sent on.
        // When nothing can be extracted, the user is asked to check the link and no lookup starts.
        shareUrl = platformShareValue;
        String coverUrl = LinkParser.extractUrl(shareUrl);
        if (CommonUtils.isEmpty(coverUrl)) {
            showToast("请检查您的链接！");
            return;
        }
        // The platform package and the extracted URL travel as the extras "package" and
        // "cover-url".
        Intent intent = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        intent.putExtra("package", selectedPlatform.getPkg());
        intent.putExtra("cover-url", coverUrl);
        startActivityForResult(intent, 17);
    }

    /**
     * Loads a user through UserLoader.loadGm and opens a private chat with that user. A null
     * result or an error is only logged.
     */
    public void contactPlatformUser() {
        UserLoader userLoader = UserLoader.getInstance();
        userLoader.loadGm(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                User user = (User) result;
                if (null != user) {
                    // The UI step is posted to the activity handler and checks attachment first,
                    // since the load may finish after the screen has closed.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }
                            User userMine = AppPreferences.getUser();
                            if (null == userMine) {
                                showToast("");
                                return;
                            }
                            // The chat record pairs the signed-in user's id with the loaded user's
                            // id, both as strings, plus that user's nickname and avatar. It
                            // travels serialized under its class name as the extra key.
                            table_msg_user msgUser = new table_msg_user(
                                    "" + userMine.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            intent.putExtra(table_msg_user.class.getName(),
                                    CommonUtils.serialize(msgUser));
                            startActivity(intent);
                        }
                    });
                } else {
                    Logger.error("", "");
                }
            }
            @Override
            public void onError(Throwable error) {
                Logger.error("", "" + error);
            }
        });

    }

    /**
     * The package name comes from the tag that loadPlatformUser put on txtDownload, and it is
     * handed to openMarket.
     */
    public void downloadPlatformApp() {
        String pkg = (String) txtDownload.getTag();
        if (CommonUtils.isEmpty(pkg)) {
            return;
        }
        CommonUtils.openMarket(App.getInstance(), pkg);
    }

    /**
     * Shows a prompt telling the user to go to the platform and copy their homepage share link. OK
     * launches that platform's app, and cancel just closes the prompt.
     */
    public void showGoToPlatformTips() {
        if (null == selectedPlatform) {
            showToast("");
            return;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        String content = "前往直播平台，打开个人主页并复制分享链接";

        tipsDialog = new DialogCommonTips(getActivity(), "", content);
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // The platform is looked up again by id and launched by its package. If the lookup
                // returns null, OK only closes the dialog.
                Platform platform = CommonUtils.getPlatformById(selectedPlatform.getId());
                if (null != platform) {
                    String pkg = platform.getPkg();
                    CommonUtils.launchApp(App.getInstance(), pkg, false);
                }
            }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Opens the help content configured under POSITION_AGENT_HELPER. It shows either as an
     * auto-playing, non-fullscreen video in FragmentMedia inside ActivityFragment, or as a page in
     * ActivityWeb. An empty config value does nothing.
     */
    public void openPlatformVideo() {
        String url = AppPreferences.getClientConfig(ClientConfig.POSITION_AGENT_HELPER).getValue();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (-1 != url.indexOf("")) {
            Media media = new Media();
            media.setPoster("");
            media.setType(Media.TYPE_VIDEO);
            media.setMediaUrl(url);
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMedia.class.getName());
            intent.putExtra("title", "");
            intent.putExtra(Media.class.getName(), media);
            intent.putExtra("is-need-fullscreen", false);
            intent.putExtra("is-auto-play", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (17 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {

                Serializable ss = data.getSerializableExtra(ActivityResultData.class.getName());
                ActivityResultData resultData = (ActivityResultData) ss;
                // The URL stored with the binding comes from the result's "cover-url" extra, not
                // from shareUrl. The name, id, union id, icon and fan count come from
                // ActivityResultData.
                String coverUrl = data.getStringExtra("cover-url");
                String platformShareUserName = resultData.getUserName();
                String platformShareUserId = resultData.getShareUserName();
                String platformUserId = resultData.getUserId();
                boolean isNowLiving = false;
                // If the queried account has the same platform user id as the binding already
                // loaded, it is saved again directly. Otherwise the ownership checks below run
                // first.
                if (null != currentUserPlatform && currentUserPlatform.getPlatformUserId().equals(platformUserId)) {
                    isNowLiving = true;
                }
                if (isNowLiving) {
                    // Same platform account as the one already bound: save it directly.
                    {
                        // The record is built in the verified state, and the save itself runs in
                        // PlatformBindTask on the handler.
                        UserPlatform platformUser = new UserPlatform();
                        platformUser.setPlatformId(selectedPlatform.getId());
                        platformUser.setPlatformUserUrl(coverUrl);
                        platformUser.setPlatformUserName(resultData.getUserName());
                        platformUser.setPlatformUserId(resultData.getUserId());
                        platformUser.setPlatformUnionId(resultData.getUnionId());
                        platformUser.setPlatformUserIcon(resultData.getUserIcon());
                        platformUser.setState(UserPlatform.STATE_VERIFIED);
                        platformUser.setFansCount(resultData.getFansCount());
                        getHandler().post(new PlatformBindTask(platformUser));
                    }
                } else {
                    // The account passes only when its share user name is empty or equals its user
                    // name. For example, "abc" against "abc" passes, while "abc" against "xyz"
                    // shows the tip asking for the user's own details.
                    if (CommonUtils.isEmpty(platformShareUserId) ||
                            platformShareUserId.equals(platformShareUserName)) {
                        {
                            ServiceCaller serviceCaller = ServiceCaller.getInstance();
                            // Asks the server whether this platform id and account user id are
                            // already registered. True shows a tip to contact an administrator;
                            // false or null goes on to build and save the verified record.
                            serviceCaller.checkUserPlatformExist(new ResultCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    Boolean value = (Boolean) result;
                                    if (null != value && value.booleanValue()) {
                                        getHandler().post(new TipDialogTask("该直播平台用户已经认证，请联系管理员！"));
                                    } else {
                                        UserPlatform platformUser = new UserPlatform();
                                        platformUser.setPlatformId(selectedPlatform.getId());
                                        platformUser.setPlatformUserUrl(coverUrl);
                                        platformUser.setPlatformUserName(resultData.getUserName());
                                        platformUser.setPlatformUserId(resultData.getUserId());
                                        platformUser.setPlatformUnionId(resultData.getUnionId());
                                        platformUser.setPlatformUserIcon(resultData.getUserIcon());
                                        platformUser.setState(UserPlatform.STATE_VERIFIED);
                                        platformUser.setFansCount(resultData.getFansCount());
                                        getHandler().post(new PlatformBindTask(platformUser));
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    showToast("");
                                }
                            }, selectedPlatform.getId(), resultData.getUserId());
                        }
                    } else {
                        getHandler().post(new TipDialogTask("请粘贴本人的认证信息！"));
                    }
                }
            } else {
                // Reached when the lookup returns without RESULT_OK. This screen finishes after
                // starting the next one, so back does not return here.
                Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth2.class);
                intent.putExtra("target-id", selectedPlatform.getId());
                intent.putExtra("cover-url", shareUrl);
                startActivity(intent);
                finish();

            }
        }
    }

    @Override
    public void onClick(View view) {
        // ClickThrottle.isFastClick drops taps that come too soon after the previous one, so a
        // double tap does not run the action twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = view.getId();

        // Dispatches by view id. Ids not listed here are ignored.
        switch (id) {
            case R.id.btnCustomerService:
                contactPlatformUser();
                break;
            case R.id.imgBack:
                closeActivity();
                break;
            case R.id.radio0:
                selectRadio0();
                break;
            case R.id.radio1:
                selectRadio1();
                break;
            case R.id.radio2:
                selectRadio2();
                break;
            case R.id.txtShowCtl:
                clearShareInput();
                break;
            case R.id.txtCommit:
                queryPlatformUser();
                break;
            case R.id.txtVideoReadme:
                openPlatformVideo();
                break;
            case R.id.txtDownload:
                downloadPlatformApp();
                break;
            case R.id.txtOpenPlatform:
                showGoToPlatformTips();
                break;
        }
    }

    // ------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and ButterKnife binding run before isPageAllowed, which wires listeners on the
        // view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_auth);
        ButterKnife.bind(this);

        if (isInitialized()) {
            isPageAllowed(ActivityPlatformAuth.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each dialog is dismissed and its reference cleared so no dialog window stays tied to the
        // destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshContent is empty in this class, so onStart adds no work of its own.
        refreshContent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Makes the content frame square at the screen width.
            Point sizePoint = CommonUtils.getScreenSize(this);

            android.view.ViewGroup.LayoutParams lp = frameContents.getLayoutParams();
            lp.width = sizePoint.x;
            // On a screen 1080 pixels wide, the frame becomes 1080 by 1080. This runs again each
            // time the window regains focus.
            lp.height = (int) (lp.width * 1.0f);
            frameContents.setLayoutParams(lp);
        }
    }

    /**
     * The platform comes from the tag set on the button in isPageAllowed. It is applied only if
     * the button is now checked, and then its binding is loaded. selectRadio1 and selectRadio2 do
     * the same for the other buttons.
     */
    public void selectRadio0() {
        Platform selected2 = (Platform) radio0.getTag();
        if (radio0.isChecked()) {
            selectedPlatform = selected2;
            loadPlatformUser(selectedPlatform);
        }
    }

    public void selectRadio1() {
        Platform selected2 = (Platform) radio1.getTag();
        if (radio1.isChecked()) {
            selectedPlatform = selected2;
            loadPlatformUser(selectedPlatform);
        }
    }

    public void selectRadio2() {
        Platform selected2 = (Platform) radio2.getTag();
        if (radio2.isChecked()) {
            selectedPlatform = selected2;
            loadPlatformUser(selectedPlatform);
        }
    }

    /**
     * Clears the input; like clearShareInput, this also hides txtShowCtl via the TextWatcher.
     */
    protected void resetShareInput() {
        edtPlatformShare.setText("");
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtVideoReadme.setOnClickListener(this);
        txtDownload.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);
        txtShowCtl.setOnClickListener(this);
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);

        // The clear control starts hidden and uses the app's icon font. The TextWatcher below
        // shows it only while the trimmed input is non-empty, so input of only spaces keeps it
        // hidden.
        txtShowCtl.setVisibility(View.INVISIBLE);
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());

        // A target-id of -1, the default, means no preset platform. Any other id hides the
        // platform choice and appends that platform's name to the title.
        int targetPlatformId = getIntent().getIntExtra("target-id", -1);
        resetShareInput();
        if (-1 != targetPlatformId) {
            radioGroup.setVisibility(View.GONE);
            Platform platform = CommonUtils.getPlatformById(targetPlatformId);
            if (null != platform) {
                txtTitle.append(String.format("", platform.getName()));
            }
        }

        // All three buttons start hidden, and only the first three cached platforms get one. A
        // fourth platform can still match target-id but has no button. For example, the list [A id
        // 3, B id 5] with target-id 5 shows A unchecked and B checked, keeps radio2 hidden, and
        // selects B.
        radio0.setVisibility(View.GONE);
        radio1.setVisibility(View.GONE);
        radio2.setVisibility(View.GONE);
        List<Platform> platformList = CacheData.getInstance().getListPlatforms();
        if (null != platformList) {
            for (int i = 0; i < platformList.size(); i++) {
                Platform platform = platformList.get(i);
                if (-1 != targetPlatformId && targetPlatformId == platform.getId()) {
                    selectedPlatform = platform;
                }
                if (i == 0) {
                    radio0.setText(platform.getName());
                    radio0.setTag(platform);
                    radio0.setVisibility(View.VISIBLE);
                    radio0.setChecked(-1 != targetPlatformId && targetPlatformId == platform.getId());
                } else if (1 == i) {
                    radio1.setText(platform.getName());
                    radio1.setTag(platform);
                    radio1.setVisibility(View.VISIBLE);
                    radio1.setChecked(-1 != targetPlatformId && targetPlatformId == platform.getId());
                } else if (2 == i) {
                    radio2.setText(platform.getName());
                    radio2.setTag(platform);
                    radio2.setVisibility(View.VISIBLE);
                    radio2.setChecked(-1 != targetPlatformId && targetPlatformId == platform.getId());
                }
            }
        }

        // Without a matching target-id, selectedPlatform stays null until the user taps a radio
        // button.
        if (null != selectedPlatform) {
            loadPlatformUser(selectedPlatform);
        }

        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                if (!CommonUtils.isEmpty(input)) {
                    txtShowCtl.setVisibility(View.VISIBLE);
                } else {
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Embeds the configured help video into frameContents as a looping, auto-playing,
        // non-fullscreen media fragment. An empty config value returns before the fragment is
        // added.
        String url = AppPreferences.getClientConfig(ClientConfig.POSITION_AGENT_HELPER).getValue();
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (-1 != url.indexOf("")) {
            Media media = new Media();
            media.setPoster("");
            media.setType(Media.TYPE_VIDEO);
            media.setMediaUrl(url);

            Bundle bundle = new Bundle();
            bundle.putSerializable(Media.class.getName(), media);
            bundle.putBoolean("is-all-net-play-video", true);
            bundle.putBoolean("is-need-fullscreen", false);
            bundle.putBoolean("is-auto-play", true);
            bundle.putBoolean("is-circle-play", true);

            switchFragment(FragmentMedia.newInstance(bundle), frameContents);
        }

        return true;
    }


    // --------

    protected void loadPlatformUser(Platform platform) {
        // Null platforms are ignored. The download button gets the platform package as its tag and
        // is shown only when that app is not installed.
        if (null == platform) {
            return;
        }

        txtDownload.setTag(platform.getPkg());
        if (!CommonUtils.isAppInstalled(platform.getPkg())) {
            txtDownload.setVisibility(View.VISIBLE);
        } else {
            txtDownload.setVisibility(View.GONE);
        }

        // The input and the commit label are reset before the request so data from the previous
        // platform does not stay visible while the new one loads.
        edtPlatformShare.setText("");
        txtCommit.setText("");
        ServiceCaller serviceCaller = ServiceCaller.getInstance();
        // A null result or an error leaves the cleared fields as they are. A returned record is
        // applied on the handler by PlatformInfoTask.
        serviceCaller.getUserPlatform(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                UserPlatform platformUser = (UserPlatform) result;
                if (null != platformUser) {
                    getHandler().post(new PlatformInfoTask(platformUser));
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("", "" + error);
            }
        }, platform.getId());

    }

    /**
     * Applies a loaded binding on the handler. Only a record with a non-empty platform user id is
     * taken: it becomes currentUserPlatform and fills the input with the bound URL.
     */
    class PlatformInfoTask implements Runnable {
        UserPlatform platformUser = null;

        public PlatformInfoTask(UserPlatform data) {
            platformUser = data;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            if (null != platformUser && !CommonUtils.isEmpty(platformUser.getPlatformUserId())) {
                currentUserPlatform = platformUser;
                edtPlatformShare.setText("" + platformUser.getPlatformUserUrl());
                // The commit label is chosen by state: submitted, verified, or any other state.
                if (platformUser.getState() == UserPlatform.STATE_SUBMIT) {
                    txtCommit.setText("");
                } else if (UserPlatform.STATE_VERIFIED == platformUser.getState()) {
                    txtCommit.setText("");
                } else {
                    txtCommit.setText("");
                }
            }
        }
    }

    // ----

    class PlatformBindTask implements Runnable {

        /**
         * The record to save, built in onActivityResult. run checks attachment, then sends the
         * record to saveUserPlatform.
         */
        UserPlatform platformUser = null;

        public PlatformBindTask(UserPlatform data) {
            platformUser = data;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            ServiceCaller serviceCaller = ServiceCaller.getInstance();
            serviceCaller.saveUserPlatform(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    UserPlatform platformUser = (UserPlatform) result;
                    if (null != platformUser) {
                        // The returned state decides the outcome. Verified sets RESULT_OK and
                        // finishes, submitted finishes without a result, and any other state or a
                        // null reply keeps the screen open.
                        if (UserPlatform.STATE_VERIFIED == platformUser.getState()) {
                            showToast("");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (platformUser.getState() == UserPlatform.STATE_SUBMIT) {
                            showToast("");
                            finish();
                        } else {
                            showToast("");
                        }
                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    showToast("");
                }
            }, platformUser);
        }
    }

    // ----

    class TipDialogTask implements Runnable {
        /**
         * The text shown in the tip dialog. Running the task replaces any tips dialog already
         * open.
         */
        String message = "";

        public TipDialogTask(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "", message);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "");
            // Only the cancel button is offered, so the dialog just informs. Both listener paths
            // dismiss it and clear the field.
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
            return;
        }
    }

    /**
     * Empty override, called from onStart.
     */
    @Override
    public void refreshContent() {
    }

}
