/*
 * Screen that shows the current user's invite count and invite steps, hosts a FragmentInviteLetter
 * and routes taps to invite-related pages. onCreate inflates the layout, lets Butter Knife fill
 * the view fields, then calls isPageAllowed, which wires the clickable views to onClick and fills
 * the texts. onClick drops throttled taps and dispatches by view id. Dialogs and the share bitmap
 * are kept in fields so onDestroy can release them.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.util.ImageUtils;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.kaihei.FragmentMedia;
import com.tellatia.activity.message.FragmentMineInvitor;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogInvitePushSetting;
import com.tellatia.views.dialog.VideoOptionsDialog;

public class ActivityMineInvites extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    Button btnAdviser = null;

    TextView txtNumInvites = null;

    View viewMyInvites = null;
    View txtReadme = null;

    TextView txtMoreReward = null;

    TextView txt1 = null;

    TextView txt2 = null;

    TextView txt3 = null;

    TextView txt4 = null;

    TextView txt5 = null;

    TextView txt6 = null;

    TextView txt7 = null;

    TextView txt8 = null;

    TextView txt9 = null;

    TextView txt10 = null;

    View frameContents = null;

    /**
     * Released in onDestroy through ImageUtils.recycleBitmap, then set to null.
     */
    Bitmap shareBitmap = null;
    VideoOptionsDialog dialog = null;
    /**
     * Holds the last push-setting dialog shown, so onDestroy can dismiss it if it is still open.
     */
    private Dialog pushSettingDialog = null;

    /**
     * Always true, so the error-toast branch in onCreate never runs.
     */
    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class targetPage) {
        // Must run only after ButterKnife.bind, because every view field used below is null until
        // binding.
        super.isPageAllowed(targetPage);
        imgBack.setOnClickListener(this);
        btnAdviser.setOnClickListener(this);
        viewMyInvites.setOnClickListener(this);
        txtReadme.setOnClickListener(this);
        txtMoreReward.setOnClickListener(this);
        // txtReadme gets a listener but is then hidden, so the tutorial branch of onClick runs
        // only if the view is shown again.
        txtReadme.setVisibility(View.GONE);
        User currentUser = AppPreferences.getUser();
        // The role-8 check picks which set of step texts is shown below, and the same check picks
        // the letter type passed to the fragment.
        boolean isRole = CommonUtils.hasUserRole(currentUser, 8);
        if (null != currentUser) {
            // The count is the sum of first- and second-level invites, so 3 and 2 give "5", and
            // the empty-string prefix turns the int into text. With no saved user the text stays
            // as laid out.
            txtNumInvites.setText("" + (currentUser.getCountInvite() + currentUser.getCountInviteSecond()));
        }
        if (isRole) {
            txt1.setText(Html.fromHtml("一、分享专属邀请函"));
            txt2.setText(Html.fromHtml("二、粉丝下载APP"));
            txt3.setText(Html.fromHtml("三、粉丝每日签到获取奖励"));
        } else {
            txt1.setText(Html.fromHtml("一、分享专属邀请函"));
            txt2.setText(Html.fromHtml("二、邀请用户下载APP"));
            txt3.setText(Html.fromHtml("三、邀请用户每日签到获取奖励"));
        }

        isRole = CommonUtils.hasUserRole(AppPreferences.getUser(), 8);
        Bundle bundle = new Bundle();
        // The fragment gets key 2 for role-8 holders and 1 for everyone else, with "is-show" set
        // to false.
        bundle.putSerializable("key", isRole ? 2 : 1);
        bundle.putBoolean("is-show", false);
        FragmentInviteLetter tmpFragment = FragmentInviteLetter.newInstance(bundle);
        switchFragment(tmpFragment, frameContents);
        // onCreate ignores this return value, so the override only sets up the page.
        return true;
    }

    public void openMyInvites() {
        startActivity(new Intent(App.getInstance(), ActivityInviteCollection.class));
    }

    public void openInvitor() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // The FragmentMineInvitor class name goes under "key" for ActivityFragment to read.
        intent.putExtra("key", FragmentMineInvitor.class.getName());
        startActivity(intent);
    }

    public void goBack() {
        finish();
    }

    public void showPushSettingDialog() {
        // This local shadows the field dialog. It is also kept in pushSettingDialog so onDestroy
        // dismisses it; otherwise the listener's confirm or cancel closes it.
        Dialog dialog = null;
        dialog = new DialogInvitePushSetting(getActivity(), new DialogInvitePushSetting.OnPushSettingListener() {
            @Override
            public void onConfirm(Dialog dlg, String uids) {
                dlg.dismiss();
            }

            @Override
            public void onCancel(Dialog dlg) {
                dlg.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        pushSettingDialog = dialog;
    }

    public void openTutorial() {
        boolean isRole = CommonUtils.hasUserRole(AppPreferences.getUser(), 8);
        // The config entry id depends on the role-8 check. A null or empty value makes the method
        // return without opening anything.
        String urlInvitesShowUser = AppPreferences.getClientConfig(isRole ? 5004 : 5005).getValue();
        if (TextUtils.isEmpty(urlInvitesShowUser)) {
            return;
        }
        // Any value that contains "mp4" anywhere, such as a path ending in intro.mp4, opens as an
        // auto-playing video in FragmentMedia. Anything else goes to ActivityWeb as "cover-url".
        if (-1 != urlInvitesShowUser.indexOf("mp4")) {
            Media tmpMedia = new Media();
            // The Media carries an empty poster, the video type and the configured URL, and
            // nothing else.
            tmpMedia.setPoster("");
            tmpMedia.setType(Media.TYPE_VIDEO);
            tmpMedia.setMediaUrl(urlInvitesShowUser);
            Intent intentActivity = new Intent(App.getInstance(), ActivityFragment.class);
            intentActivity.putExtra("key", FragmentMedia.class.getName());
            intentActivity.putExtra("title", "邀请教程");
            intentActivity.putExtra(Media.class.getName(), tmpMedia);
            intentActivity.putExtra("is-need-fullscreen", false);
            intentActivity.putExtra("is-auto-play", true);
            startActivity(intentActivity);
        } else {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", urlInvitesShowUser);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped before dispatch.
        if (ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                goBack();
                break;
            case R.id.btn_adviser:
                openInvitor();
                break;
            case R.id.view_my_invites:
                openMyInvites();
                break;
            case R.id.txt_readme:
                openTutorial();
                break;
            case R.id.txt_more_reward:
                showPushSettingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before bind looks up views, and bind must finish
        // before isPageAllowed uses the fields.
        setContentView(R.layout.activity_mine_invites);
        ButterKnife.bind(this);
        if (isUiReady()) {
            isPageAllowed(ActivityMineInvites.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. Then the bitmap is recycled and any dialog still held is
        // dismissed and cleared.
        ImageUtils.recycleBitmap(shareBitmap);
        shareBitmap = null;
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != pushSettingDialog) {
            pushSettingDialog.dismiss();
            pushSettingDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
