/*
 * Binds thirty-one views of the idol profile screen into ActivityOutAgentInfo's fields and clears
 * them on unbind. The views form three groups. The first shows the profile: icon, nickname, info,
 * mark, broadcast info, QQ, WeChat image, video frame and game info. The second holds the txt*
 * controls next to them. The third is four numbered sets, each a container, an ImageView and a
 * nickname text sharing the digit 1 to 4. The constructor resolves every id under the source view.
 * unbind releases the target and nulls the same fields, and only the first call succeeds.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityOutAgentInfo's view fields from the activity_out_agent_info layout; unbind clears them again.
 */
public class ActivityOutAgentInfo_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views; null once unbound, which is how a repeated unbind is caught.
     */
    private ActivityOutAgentInfo target;

    /**
     * Each lookup throws IllegalStateException, naming the quoted field, when its id is absent
     * under source or the view is not the requested class. Any layout edit that renames or retypes
     * one of these ids breaks binding here.
     */
    @UiThread
    public ActivityOutAgentInfo_ViewBinding(ActivityOutAgentInfo target, View source) {
        this.target = target;

        // imgBack reads the frame_back id, so the view under that id must itself be an ImageView
        // for the type check to pass.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.frame_back, "field 'imgBack'", ImageView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
        target.txtMark = Utils.findRequiredViewAsType(source, R.id.txtMark, "field 'txtMark'", TextView.class);
        target.txtBroadcastInfo = Utils.findRequiredViewAsType(source, R.id.txtBroadcastInfo, "field 'txtBroadcastInfo'", TextView.class);
        target.txtQQ = Utils.findRequiredViewAsType(source, R.id.txtQQ, "field 'txtQQ'", TextView.class);
        target.imgWeixin = Utils.findRequiredViewAsType(source, R.id.imgWeixin, "field 'imgWeixin'", ImageView.class);
        // frameVideo is taken as a plain View, so only its presence under source is checked.
        target.frameVideo = Utils.findRequiredView(source, R.id.frameVideo, "field 'frameVideo'");
        // From here to txtEdtVideo the controls are all checked as TextViews. That includes
        // txtEdtIcon, found under the img_icon_upload id.
        target.txtEdtIcon = Utils.findRequiredViewAsType(source, R.id.img_icon_upload, "field 'txtEdtIcon'", TextView.class);
        target.txtEdtInfo = Utils.findRequiredViewAsType(source, R.id.txt_edt_info, "field 'txtEdtInfo'", TextView.class);
        target.txtAuthPlatform = Utils.findRequiredViewAsType(source, R.id.txt_auth_platform, "field 'txtAuthPlatform'", TextView.class);
        target.txtAuthGame = Utils.findRequiredViewAsType(source, R.id.txt_auth_game, "field 'txtAuthGame'", TextView.class);
        target.txtEdtMark = Utils.findRequiredViewAsType(source, R.id.txt_edt_mark, "field 'txtEdtMark'", TextView.class);
        target.txtEdtBroadcastInfo = Utils.findRequiredViewAsType(source, R.id.txt_edt_live_info, "field 'txtEdtBroadcastInfo'", TextView.class);
        target.txtEdtQQ = Utils.findRequiredViewAsType(source, R.id.txt_edt_qq, "field 'txtEdtQQ'", TextView.class);
        target.txtEdtWeixin = Utils.findRequiredViewAsType(source, R.id.txt_edt_weixin, "field 'txtEdtWeixin'", TextView.class);
        target.txtEdtVideo = Utils.findRequiredViewAsType(source, R.id.txt_edt_video, "field 'txtEdtVideo'", TextView.class);
        target.txtGameInfo = Utils.findRequiredViewAsType(source, R.id.txtGameInfo, "field 'txtGameInfo'", TextView.class);
        // The four container views are taken uncast. Their numbering lines up with imageView1 to
        // imageView4 and txtNickname1 to txtNickname4 below, so slot n uses the three fields
        // ending in n.
        target.viewImageTank1 = Utils.findRequiredView(source, R.id.viewImageTank1, "field 'viewImageTank1'");
        target.viewImageTank2 = Utils.findRequiredView(source, R.id.viewImageTank2, "field 'viewImageTank2'");
        target.viewImageTank3 = Utils.findRequiredView(source, R.id.viewImageTank3, "field 'viewImageTank3'");
        target.viewImageTank4 = Utils.findRequiredView(source, R.id.viewImageTank4, "field 'viewImageTank4'");
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
        target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txtNickname1, "field 'txtNickname1'", TextView.class);
        target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txtNickname2, "field 'txtNickname2'", TextView.class);
        target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txtNickname3, "field 'txtNickname3'", TextView.class);
        target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txtNickname4, "field 'txtNickname4'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOutAgentInfo target = this.target;
        // A second unbind finds target null and throws, so the owner must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before nulling the fields leaves the binding detached even while
        // the clears below run.
        this.target = null;

        // Nulls all thirty-one fields in constructor order; a binding added above needs its null
        // here too.
        target.imgBack = null;
        target.imgIcon = null;
        target.txtNickname = null;
        target.txtInfo = null;
        target.txtMark = null;
        target.txtBroadcastInfo = null;
        target.txtQQ = null;
        target.imgWeixin = null;
        target.frameVideo = null;
        target.txtEdtIcon = null;
        target.txtEdtInfo = null;
        target.txtAuthPlatform = null;
        target.txtAuthGame = null;
        target.txtEdtMark = null;
        target.txtEdtBroadcastInfo = null;
        target.txtEdtQQ = null;
        target.txtEdtWeixin = null;
        target.txtEdtVideo = null;
        target.txtGameInfo = null;
        target.viewImageTank1 = null;
        target.viewImageTank2 = null;
        target.viewImageTank3 = null;
        target.viewImageTank4 = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.imageView4 = null;
        target.txtNickname1 = null;
        target.txtNickname2 = null;
        target.txtNickname3 = null;
        target.txtNickname4 = null;
    }
}
