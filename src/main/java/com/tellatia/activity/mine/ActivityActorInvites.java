/*
 * Runs the invite page. It shows the user's total invite count and a fixed block of rule
 * paragraphs, and hosts FragmentInviteLetter inside frameContents. onCreate binds the views, then
 * runs isPageAllowed for listeners, texts and the fragment. onClick sends a tap to close, to a
 * token-carrying guide page, to the invite collection list, or to a tutorial that opens as a web
 * page or as a video depending on its configured address. onDestroy releases the qrBitmap and
 * loadingDialog fields.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.kaihei.FragmentMedia;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.VideoOptionsDialog;

public class ActivityActorInvites extends BaseActivity implements View.OnClickListener {

    //////////////////////////////////////////////////////////////////////////////

    ImageView imgBack = null;
    Button btnMine = null;
    TextView txtNumInvites = null;
    View viewMyInvites = null;
    View txtReadme = null;
    View frameContents = null;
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

    /**
     * onDestroy recycles the bitmap, dismisses the dialog if one is set, and nulls both fields.
     */
    Bitmap qrBitmap = null;
    VideoOptionsDialog loadingDialog = null;

    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected boolean isPageAllowed(final Class clazz) {
        super.isPageAllowed(clazz);

        this.imgBack.setOnClickListener(this);
        this.btnMine.setOnClickListener(this);
        this.viewMyInvites.setOnClickListener(this);
        this.txtReadme.setOnClickListener(this);

        // -----------------

        final User me = AppPreferences.getUser();
        // With no stored user the count keeps its layout default. Otherwise the two counts are
        // summed, so 3 first-level and 2 second-level invites show "5". The leading "" makes the
        // sum a String, so setText does not treat the int as a string resource id.
        if (null != me)
            this.txtNumInvites.setText("" + (me.getCountInvite() + me.getCountInviteSecond())); // 一阶邀请数量、二阶邀请数量

        Spanned html;
        // txt1 through txt8 receive fixed rule text passed through Html.fromHtml. txt8 splices in
        // the app name from CommonUtils.getAppName(), and txt9 and txt10 receive only two
        // full-width spaces.
        this.txt1.setText(Html.fromHtml("一、要求"));
        this.txt2.setText(Html.fromHtml("　　被邀请的爱豆的粉丝数不能低于1万"));
        this.txt3.setText(Html.fromHtml("二、奖励"));
        this.txt4.setText(Html.fromHtml("　　被邀请爱豆的每一万粉丝量给您奖励5000豆宝（价值5元)"));
        this.txt5.setText(Html.fromHtml("三、规则"));
        this.txt6.setText(Html.fromHtml("　　每一万粉丝量需要一个邀请激活"));
        this.txt7.setText(Html.fromHtml("四、示例"));
        html = Html.fromHtml("　　爱豆A有100万粉丝量，您邀请了爱豆A，爱豆A有一个粉丝在" + CommonUtils.getAppName() + "APP上激活，您能得到5000豆宝，最多能得到5000乘100个豆宝");
        this.txt8.setText(html);
        html = Html.fromHtml("　　");
        this.txt9.setText(html);
        html = Html.fromHtml("　　");
        this.txt10.setText(html);

        // -----------------

        final Bundle bundle = new Bundle();
        // Hands FragmentInviteLetter a "key" of 3 and places it in frameContents through the base
        // class's switchFragment.
        bundle.putSerializable("key", 3);
        final FragmentInviteLetter fragment = FragmentInviteLetter.newInstance(bundle);
        this.switchFragment(fragment, this.frameContents);

        // -----------------

        return true;
    }

    //////////////////////////////////////////////////////////////////////////////

    public void close() {
        this.finish();
    }

    public void openInviteGuide() {
        String url = AppPreferences.getClientConfig(5010).getValue();

        // The login token is appended as a query parameter only when the configured address is
        // non-empty, so "guide" becomes "guide?token=T". An empty address goes to ActivityWeb
        // unchanged.
        if (!StringUtils.isEmpty(url))
            url += String.format("?token=%s", AppPreferences.getToken());

        final Intent intent = new Intent(App.getInstance(), ActivityWeb.class);

        intent.putExtra("cover-url", url);
        this.startActivity(intent);
    }

    public void openInviteCollection() {
        final Intent intent = new Intent(App.getInstance(), ActivityInviteCollection.class);
        this.startActivity(intent);
    }

    public void openInviteTutorial() {
        final User me = AppPreferences.getUser();

        // A user holding role 8 gets client config entry 5004, and any other user gets 5005.
        final int config = CommonUtils.hasUserRole(me, 8) ? 5004 : 5005;

        final String url = AppPreferences.getClientConfig(config).getValue();
        // A null or empty address ends the tap without feedback. Otherwise an address containing
        // "mp4" anywhere, such as "intro.mp4", is played as a video, and any other address opens
        // in ActivityWeb.
        if (TextUtils.isEmpty(url))
            return;

        // -----------------

        if (-1 == url.indexOf("mp4")) {
            final Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", url);
            this.startActivity(intent);
        } else {
            // Wraps the address in a video Media with an empty poster. ActivityFragment receives
            // FragmentMedia's class name under "key", along with a title, the media, fullscreen
            // off and autoplay on.
            final Media media = new Media();
            media.setPoster("");
            media.setType(Media.TYPE_VIDEO);
            media.setMediaUrl(url);

            final Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMedia.class.getName());
            intent.putExtra("title", "邀请教程");
            intent.putExtra(Media.class.getName(), media);
            intent.putExtra("is-need-fullscreen", false);
            intent.putExtra("is-auto-play", true);
            this.startActivity(intent);
        }
    }

    @Override
    public void onClick(final View _view) {
        // Taps are dropped while ClickThrottle.isFastClick() returns true. The back case matches
        // because imgBack is bound to R.id.btnBack.
        if (ClickThrottle.isFastClick())
            return;

        final int resid = _view.getId();

        switch (resid) {
            case R.id.btnBack: {
                this.close();
                break;
            }

            case R.id.btnMine: {
                this.openInviteGuide();
                break;
            }

            case R.id.viewMyInvites: {
                this.openInviteCollection();
                break;
            }

            case R.id.txtReadme: {
                this.openInviteTutorial();
                break;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_actor_invites);
        ButterKnife.bind(this);
        if (this.isUiInitialized())
            this.isPageAllowed(ActivityActorInvites.class);
        else
            this.showToast("Init UI Error !");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and nulls each field, so the same objects are not released
        // twice.
        ImageUtils.recycleBitmap(this.qrBitmap);
        this.qrBitmap = null;

        if (null != this.loadingDialog) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns true as written, so onCreate always proceeds to isPageAllowed.
     */
    protected boolean isUiInitialized() {
        // 初始化失败时返回false，阻止后续显示等操作
        return true;
    }
}
