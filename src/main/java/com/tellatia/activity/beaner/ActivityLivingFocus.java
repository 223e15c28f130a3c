/*
 * Runs a screen where the user submits one screenshot about a live-stream performer's platform
 * account, then waits for review and a reward. isPageAllowed binds the click handlers, reads the
 * intent extras and the UserAgent, and fills the platform labels. Each onStart starts asynchronous
 * loads whose callbacks post AuthRefresher or FansRefresher to the activity handler, and those
 * update the views. The UserPlatform record is kept as txtAuth's tag and the chosen image path as
 * imgAdd's tag; the click handlers read both tags to decide what to do. A submit shows an upload
 * dialog, then runs UploadTask, AuditStarter, AuditPoller and RewardPoller in turn, each writing
 * its status into that same progressDialog.
 */
package com.tellatia.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.home.ItemUrlRouter;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.adapter.BannerItemViewHolder;
import com.tellatia.base.BaseActivity;
import com.tellatia.util.AppPreferences;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.interactive.PlatformUserFans;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.DataCallback;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogFocusOutAgentProgress;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.norratec.InteractiveApi;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播观察 - 签约流程
 */
public class ActivityLivingFocus extends BaseActivity implements
        View.OnClickListener,
        StateView.StateListener {

    /** 顶部后退按钮 */
    @BindView(R.id.back)
    ImageView imgBack = null;

    /** 顶部联系按钮 */
    @BindView(R.id.contact)
    Button btnContact = null;

    /** 签约步骤关注信息 */
    @BindView(R.id.focus_label_2)
    TextView txtLabelFocus1 = null;

    /** 经纪人信息 */
    @BindView(R.id.focus_label_3)
    TextView txtLabelFocus2 = null;

    /** 签约步骤1 */
    @BindView(R.id.view_step_1)
    View viewStep1 = null;

    /** 打开平台提示 */
    @BindView(R.id.label_1)
    TextView txt1 = null;

    /** 案例示例图片 */
    @BindView(R.id.sample_image)
    ImageView imgSample = null;

    /** 提交图片 */
    @BindView(R.id.upload_image)
    ImageView imgAdd = null;

    /** 删除提交图片 */
    @BindView(R.id.upload_delete)
    ImageView imgDelete = null;

    /** 提交资料按钮 */
    @BindView(R.id.btn_submit)
    TextView txtCommit = null;

    /** 平台认证按钮 */
    @BindView(R.id.btn_auth)
    TextView txtAuth = null;

    /** 打开平台按钮 */
    @BindView(R.id.btn_open_platform)
    TextView txtOpenPlatform = null;

    /** 滚动条幅 */
    @BindView(R.id.banner)
    ConvenientBanner convenientBanner = null;

    /** 页面标识 */
    String intentKey = null;

    /** 平台是否已打开 */
    boolean platformOpened = false;

    /** 是否成功加载 */
    boolean loaded = false;

    /** 直播艺人 */
    UserAgent agent = null;

    /** 用户平台 */
    UserPlatform userPlatform = null;

    /** 用户角色 */
    int userRole = -1;

    /** 目标编号 */
    String targetId = "";

    /** 进度窗口 */
    DialogFocusOutAgentProgress progressDialog = null;

    /** 提示对话框 */
    DialogCommonTips tipsDialog = null;

    /** 签约查询 */
    AuditPoller pollTask = new AuditPoller();

    /**
     * 打开图片选择(单张)
     */
    private void openImagePicker() {
        // The picker is limited to one image with the camera entry shown, and its result comes
        // back to onActivityResult under request code 7, so the code in start and the case label
        // there must stay the same.
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(null);
        selector.start(this, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 7, from openImagePicker, is handled; any other code falls through to
        // the default branch and does nothing.
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    // Reached only when the picker returns RESULT_OK; the selected paths come back
                    // as a string list under the select_result key, and only the first entry is
                    // used.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    if (images != null && images.size() > 0) {
                        // 设置参数(只需要一张)
                        String imagePath = images.get(0);
                        // The local path is kept as imgAdd's tag; onSubmitClick and onCommitClick
                        // check this tag to see whether an image has been chosen, and clearImage
                        // and bindPlatformInfo set it back to null.
                        imgAdd.setTag(imagePath);
                        imgDelete.setVisibility(View.VISIBLE);

                        // 图片尺寸
                        int w = ScreenUtils.getScreenWidth(App.getInstance());
                        // The preview is decoded at a quarter of the screen in each direction,
                        // e.g. a 1080x1920 screen gives a 270x480 resize, so a large photo is not
                        // loaded at full size into the small thumbnail.
                        int h = ScreenUtils.getScreenHeight(App.getInstance());
                        //通过Picasso加载图片
                        RequestCreator requestCreator = Picasso.with(App.getInstance()).load(new File(imagePath));
                        // 调整大小
                        requestCreator.resize(w/4, h/4);
                        // 加到图片控件中
                        requestCreator.into(imgAdd);
                    }
                }
                break;

            default: {
                // None
            }
            break;
        }
    }

    /**
     * Every clickable view registered in isPageAllowed goes through this one handler, so a new
     * button needs both a setOnClickListener call there and a case here.
     */
    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (ClickThrottle.isFastClick()) {
            // When ClickThrottle reports a fast click the event is dropped before dispatch, so a
            // double tap can't open two dialogs or start two pickers.
            return;
        }

        // 不同按钮分发事件
        switch (v.getId()) {
            case R.id.contact: {
                // 联系客服
                onContactClick();
                break;
            }

            // Tapping the upload area does more than pick an image: onSubmitClick may show the
            // open-platform tip, the auth prompt, a preview or the picker, depending on state.
            case R.id.upload_image: {
                // 添加截图
                onSubmitClick();
                break;
            }

            case R.id.back: {
                // 后退
                onBackClick();
                break;
            }

            // The delete icon is only visible after an image has been chosen, because
            // onActivityResult shows it and the reset paths hide it.
            case R.id.upload_delete: {
                // 删除图片
                clearImage();
                break;
            }

            case R.id.sample_image: {
                // 大图查看
                previewSample();
                break;
            }

            case R.id.btn_auth: {
                // 平台认证
                onPlatformAuthClick();
                break;
            }

            case R.id.btn_submit: {
                // 提交资料进行审核
                onCommitClick();
                break;
            }

            case R.id.btn_open_platform: {
                // 打开平台提示
                showOpenPlatformTips();
                break;
            }

            default: {
                // None
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 主页面
        setContentView(R.layout.activity_living_focus);

        // 初始化View
        ButterKnife.bind(this);

        // 设置
        if (isValid()) {
            // isValid returns true here, so setup goes on to isPageAllowed, which registers
            // listeners and reads extras, and finishes the activity when the UserAgent extra is
            // missing.
            isPageAllowed(ActivityLivingFocus.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Both dialogs are dismissed and their fields set to null, so Runnables still queued on the
     * handler find null fields and skip their status updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理进度窗口
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // 清理提示对话框
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible, so coming back from ActivityPlatformAuth
        // reloads the auth state, the follow state and the performer's platforms.
        super.onStart();

        // 刷新
        refreshContent();

        // 加载
        loadBanner();
    }

    @Override
    protected void onStop() {
        // 停止滚动
        super.onStop();
        // stopTurning is only called when the banner has a data list, the same condition
        // loadBanner uses before it calls startTurning.
        if (null != convenientBanner) {
            if (null != convenientBanner.getDataList()) {
                convenientBanner.stopTurning();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 重置宽高比例
        if (hasFocus) {
            // The banner is sized to the full screen width with a 9:16 height, e.g. a width of
            // 1080 gives 1080 * 0.5625 = 607.5, cut to 607 by the int cast.
            Point point = CommonUtils.getScreenSize(this);
            ViewGroup.LayoutParams lp = convenientBanner.getLayoutParams();
            lp.width = point.x;
            lp.height = (int)(lp.width * 0.5625);
            convenientBanner.setLayoutParams(lp);
        }
    }

    /**
     * The banner stays hidden until bindBanner is given a non-empty list.
     */
    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        // 默认不显示
        convenientBanner.setVisibility(View.GONE);

        // 注册事件
        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        imgSample.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtAuth.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);

        // 获取参数
        userRole = getIntent().getIntExtra("user-role", -1);
        targetId = getIntent().getStringExtra("target-id");
        // The key extra is only passed back unchanged in the result intent, either when a submit
        // finishes with code -1 or when FansRefresher sees the performer already followed.
        intentKey = getIntent().getStringExtra("key");

        // 直播艺人
        UserAgent agent = (UserAgent)getIntent().getSerializableExtra(UserAgent.class.getName());
        // bindPlatformInfo, the loaders and the upload calls all read agent, so without the extra
        // the activity finishes and returns false before anything else is set up.
        if (null == agent) {
            showToast("");
            finish();
            return false;
        } else {
            this.agent = agent;
        }

        // 绑定平台信息
        bindPlatformInfo();

        // 签约显示
        viewStep1.setVisibility(View.VISIBLE);

        // 成功
        return true;
    }

    /**
     * 点击截图：未打开平台先提示，未认证先认证，有图则预览，无图则选图
     */
    public void onSubmitClick() {
        // 必须首先打开平台
        if (!platformOpened) {
            // 显示打开平台提示
            showOpenPlatformTips();
            return;
        }

        // 平台是否认证通过
        UserPlatform userPlatform = (UserPlatform)txtAuth.getTag();
        // The checks run in order: the platform must have been opened by openPlatform, then
        // txtAuth's tag must hold a verified record, then the image is picked or previewed; a null
        // tag means AuthRefresher has not run yet or the server returned no record.
        if (null == userPlatform || UserPlatform.STATE_VERIFIED != userPlatform.getState()) {
            // 认证提示
            showAuthTips();
            return;
        }

        // 图片是否插入
        String imagePath = (String)imgAdd.getTag();
        // With no image tagged the picker opens; with an image already chosen it is previewed in
        // ActivityImages instead, so the user has to delete it before picking another.
        if (CommonUtils.isEmpty(imagePath)) {
            // 打开选择图片
            openImagePicker();
        } else {
            // 启动预览
            ArrayList<String> images = new ArrayList<>();
            images.add(imagePath);
            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
            intent.putStringArrayListExtra("list", images);
            startActivity(intent);
        }
    }


    /**
     * 开通平台认证(首先要判断是否平台已经认证)
     */
    public void onPlatformAuthClick() {
        // 如果用户平台不存在，认证界面
        UserPlatform userPlatform = (UserPlatform)txtAuth.getTag();
        // With no record the user goes to ActivityPlatformAuth for the performer's platform; an
        // unverified record only gets a toast, and a verified one does nothing.
        if (null == userPlatform) {
            // 前往认证界面
            Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
            // Passes the performer's platform id, not the user's, as the target-id extra for the
            // auth screen.
            intent.putExtra("target-id", agent.getPlatformId());
            startActivity(intent);
        } else {
            // 如果存在待检
            if (UserPlatform.STATE_VERIFIED != userPlatform.getState()) {
                // 提示
                showToast("您的平台认证正在审核，请等通过后再试！");
            }
        }
    }

    /** 
     * 后退按钮事件
     */
    public void onBackClick() {
        finish();
    }

    /**
     * 提交资料进行审核(首先就要先检查用户平台是否已经验证)
     */
    public void onCommitClick() {
        // 平台是否认证通过
        UserPlatform userPlatform = (UserPlatform)txtAuth.getTag();
        // Checks run in order and each returns early: an auth record must exist (otherwise the
        // auth prompt), it must be verified, the performer's Platform must resolve, and an image
        // must be tagged.
        if (null == userPlatform) {
            showAuthTips();
            return;
        } else if (UserPlatform.STATE_VERIFIED != userPlatform.getState()) {
            showToast("您的平台认证正在审核，请等通过后再试！");
            return;
        }

        // 平台
        Platform platform = CommonUtils.getPlatformById(agent.getPlatformId());
        if (null == platform) {
            showToast("平台信息不存在！");
            return;
        }

        // 图片是否插入
        String imagePath = (String)imgAdd.getTag();
        if (CommonUtils.isEmpty(imagePath)) {
            showToast("");
            return;
        }

        // 图片列表
        List<String> listImage = new ArrayList<>();
        listImage.add(imagePath);

        // 显示对话框
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // 创建提交对话框
        progressDialog = new DialogFocusOutAgentProgress(
                this,
                platform,
                listImage,
                new DialogFocusOutAgentProgress.UploadListener() {
                    @Override
                    public void onUploadsComplete(Dialog dialog, List<String> listResult) {
                        // 上传完成
                        if (null != listResult && listResult.size() > 0) {
                            // Only the first uploaded result string is used; UploadTask is posted
                            // to the handler together with the UserPlatform read at click time,
                            // and it saves the record and starts the review.
                            getHandler().post(new UploadTask(listResult.get(0), userPlatform));
                        } else {
                            showToast("上传图片失败！");
                        }
                    }

                    @Override
                    public void onFinish(Dialog dialog, int resultCode) {
                        // 清理对话框
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Code -1 hands RESULT_OK and the original key back to the caller and
                        // closes the screen; code 2 clears the chosen image so another can be
                        // picked; other codes only close the dialog. -1 and 2 are also the codes
                        // passed to showStatusWithCode further down.
                        if (-1 == resultCode) {
                            // 返回主页
                            Intent intent = new Intent();
                            intent.putExtra("key", intentKey);
                            setResult(RESULT_OK, intent);
                            // 退出
                            finish();
                        } else if (2 == resultCode) {
                            // 清理图片
                            clearImage();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // 取消提交
                        ServiceCaller.getInstance().addReport(
                                new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // 成功
                                        if (null != data) {
                                            // 成功显示
                                            showToast("");
                                            // 退出
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The report reply can arrive after the activity has
                                                    // gone, so the Runnable stops before touching the
                                                    // dialog or calling finish.
                                                    if (!isActivityAttached()) {
                                                        return;
                                                    }
                                                    if (null != progressDialog) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                    finish();
                                                }
                                            });
                                        } else {
                                            // 提交失败
                                            showToast("");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.error("", "" + e);
                                    }
                                },       // 回调
                                "",   // 标题
                                "",   // 详情
                                null,                       // 凭证照片
                                5,                          // 投诉资源类型
                                2012,                       // 投诉类型
                                "" + agent.getUid());    // 直播艺人UID
                    }
                });

        // 设置对话框
        progressDialog.setCanceledOnTouchOutside(false);
        // Touches outside the dialog are ignored, so an upload in progress isn't dropped by a
        // stray tap, while cancelling the dialog is still allowed.
        progressDialog.setCancelable(true);

        // 显示对话框
        progressDialog.show();
    }

    /**
     * 联系客服
     */
    public void onContactClick() {
        // 联系客服
        openPrivateChat();
    }

    /**
     * 清理图片
     */
    public void clearImage() {
        // 清理图片
        Picasso.with(App.getInstance())
                .load(R.drawable.layer_app_sample)
                .into(imgAdd);

        // 标签设置为空
        imgAdd.setTag(null);

        // 隐藏删除按钮
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * 显示打开平台提示
     */
    public void showOpenPlatformTips() {
        // showOpenPlatformTips and showAuthTips share the tipsDialog field, so an open tip of
        // either kind is dismissed before the new one is built.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // 确认对话框
        tipsDialog = new DialogCommonTips(
                getActivity(),
                "",
                "");
        // Both buttons dismiss the tip and null the field; only OK continues to openPlatform,
        // which is the only place platformOpened becomes true.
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

                // 打开平台
                openPlatform();
            }
        });

        // 按钮名称
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");

        // 设置对话框
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);

        // 显示对话框
        tipsDialog.show();
    }

    /**
     * 预览
     */
    public void previewSample() {
        // 获取图片路径
        String tag = (String)imgSample.getTag();
        // With no path in imgSample's tag the tap does nothing; otherwise the path opens in
        // ActivityImages with is-editable set to false, so the viewer is read-only.
        if (CommonUtils.isEmpty(tag)) {
            return;
        }

        // 启动预览
        ArrayList<String> images = new ArrayList<>();
        images.add(tag);
        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", images);
        // 静态显示
        intent.putExtra("is-editable", false);
        startActivity(intent);
    }

    /**
     * 绑定平台信息
     */
    protected void bindPlatformInfo() {
        // 名称
        String name;

        // 平台信息
        Platform platform = CommonUtils.getPlatformById(agent.getPlatformId());
        // When the performer's platform id doesn't resolve to a known Platform, name stays empty
        // and the open-platform button text is built from it.
        if (null != platform) {
            name = platform.getName();
            platform.getFansDiscernImage();
        } else {
            name = "";
        }

        String tips1 = String.format("");
        txt1.setText(Html.fromHtml(tips1));

        // 创建打开平台提示
        txtOpenPlatform.setText(CommonUtils.isEmpty(name) ? "【打开平台】" : String.format("", name));

        txtAuth.setText("");

        // 修改【打开平台】
        txtOpenPlatform.setText(String.format("", name));

        // 点击复制平台编号
        txt1.setTag(agent.getPlatformId());
        // txt1's tag holds the performer's platform id, and tapping the label copies that value as
        // a string to the clipboard, with a toast only when the copy succeeds.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取标签
                String tag = "" + v.getTag();

                // 复制
                if (CommonUtils.copyToClipboard(App.getInstance(), tag)) {
                    showToast("");
                }
            }
        });

        // 清理图片数据
        imgAdd.setTag(null);
        // Clears any earlier selection, so the screen starts with no image and the delete icon
        // hidden.
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * 与客服私信
     */
    protected void openPrivateChat() {
        // loadGm returns a user record; on success the chat is opened from the handler, after
        // checking that the activity is still attached and that a local user is stored.
        UserLoader.getInstance().loadGm(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // 启动私信
                final User user = (User)data;
                if (null != user) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }

                            // 自己
                            User self = AppPreferences.getUser();
                            if (null == self) {
                                showToast("");
                                return;
                            }

                            // 构建用户
                            table_msg_user msgUser = new table_msg_user(
                                    "" + self.getId(),
                                    "" + user.getId(),
                                    user.getNickname(),
                                    user.getAvatar());

                            // 启动私信
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The chat screen gets a serialized table_msg_user built from the
                            // local user's id and the peer's id, nickname and avatar, under the
                            // class-name key.
                            intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(msgUser));
                            startActivity(intent);
                        }
                    });
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
            }
        });
    }

    /**
     * 打开平台
     */
    protected void openPlatform() {
        // 粘贴板复制文字
        if (null != agent && null != userPlatform) {
            // Runs only when both agent and the userPlatform field are set; that field is filled
            // by loadUserInfo from the performer's first platform, so before that reply arrives
            // this does nothing and platformOpened stays false.
            String platformId = null == userPlatform ? "" : (userPlatform.getPlatformUserId() + "");
            // The performer's platform user id goes to the clipboard whatever path is taken below,
            // and a toast confirms the copy.
            if (CommonUtils.copyToClipboard(App.getInstance(), "" + platformId)) {
                showToast("直播平台ID已复制！");
            }

            // 是否编号
            if (-1 != CommonUtils.toLong(platformId, -1)) {
                // 打开平台主页
                try {
                    // 直播平台
                    Uri uri = CommonUtils.getPlatformProfileUri(userPlatform.getPlatformId(), platformId);
                    // An id that parses to a number other than -1 opens the profile URI with
                    // ACTION_VIEW, and any exception, such as no app to handle it, shows a delayed
                    // hint after 1000 ms; an id that does not parse, e.g. "abc", instead launches
                    // the platform's package.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastDelayed("请检查是否安装了直播平台！", 1000);
                }
            } else {
                // 打开应用
                Platform platform = CommonUtils.getPlatformById(userPlatform.getPlatformId());
                // When the platform id doesn't resolve nothing is launched, yet platformOpened is
                // still set below, so the next tap on the upload area goes on to the auth check.
                if (null != platform) {
                    String pkg = platform.getPkg();
                    CommonUtils.launchApp(App.getInstance(), pkg, false);
                }
            }

            // 打开平台
            platformOpened = true;
        }
    }

    /**
     * 显示认证提示(首先要判断是否没有认证或者待检)
     */
    protected void showAuthTips() {
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // 确认对话框
        tipsDialog = new DialogCommonTips(
                getActivity(),
                "",
                "");
        // Built like showOpenPlatformTips and sharing the same field; OK runs onPlatformAuthClick,
        // which opens the auth screen when no record exists or shows the pending-review toast.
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

                // 平台认证
                onPlatformAuthClick();
            }
        });

        // 按钮名称
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");

        // 设置对话框
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);

        // 显示对话框
        tipsDialog.show();
    }

    /**
     * 艺人查询
     */
    protected void loadAgentInfo() {
        // Queries the performer record as seen by the current user; errors are ignored, so the
        // follow labels keep their current text.
        UserLoader.getInstance().loadAgentByUser(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // 刷新显示
                DataFeed userAgentFeed = (DataFeed)data;
                if (null != userAgentFeed) {
                    // The reply is a DataFeed whose getK holds the UserAgent; FansRefresher
                    // receives this fresh copy, while the activity's agent field stays as passed
                    // in the intent.
                    UserAgent userAgent = (UserAgent)userAgentFeed.getK();
                    // 刷新状态
                    getHandler().post(new FansRefresher(userAgent));
                }
            }

            @Override
            public void onError(Throwable e) {
                // 忽略错误
            }
        }, agent.getUid());
    }

    /**
     * 加载认证信息
     */
    protected void loadPlatformAuth() {
        // Every successful reply, null included, goes to AuthRefresher on the handler, which sets
        // txtAuth's tag; that tag is what onSubmitClick, onCommitClick, onPlatformAuthClick and
        // AuditPoller read for the auth state.
        ServiceCaller.getInstance().getUserPlatform(
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // 首先更新认证信息
                        UserPlatform userPlatform = (UserPlatform)data;
                        // 刷新平台数据
                        getHandler().post(new AuthRefresher(userPlatform));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("", "" + e);
                    }
                },
                agent.getPlatformId());
    }

    /**
     * 加载轮播条
     */
    protected void loadBanner() {
        if (null == convenientBanner) {
            return;
        }

        // The list is fetched only while the banner has no data, so an onStart after a successful
        // load reuses it, and the startTurning at the end resumes the rotation stopped in onStop.
        if (null == convenientBanner.getDataList()
                || convenientBanner.getDataList().size() <= 0) {
            // 加载APP活动数据
            WebServiceFacade.fetchActivityList(
                    new DataCallback() {
                        @Override
                        public void onResult(boolean succeed, Object data) {
                            // 切回主线程处理
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    List<LiveIntent> listIntents = null;

                                    // On failure or a null list bindBanner(null) hides the banner,
                                    // and no rotation is started.
                                    if (succeed && null != data) {
                                        // 绑定banner
                                        listIntents = (List<LiveIntent>)data;
                                        bindBanner(listIntents);

                                        // 是否获取
                                        if (null != convenientBanner.getDataList()) {
                                            // Rotation starts here, every 6000 ms, only after
                                            // bindBanner has set pages; while the fetch is still
                                            // pending, the check at the end of the method finds no
                                            // data and leaves rotation to this callback.
                                            convenientBanner.startTurning(6000);
                                        }
                                    } else {
                                        // 无Banner
                                        bindBanner(null);
                                    }
                                }
                            });
                        }
                    },
                    2);
        }

        // 是否获取
        if (null != convenientBanner.getDataList()) {
            convenientBanner.startTurning(6000);
        }
    }

    /**
     * 加载用户数据
     */
    protected void loadUserInfo() {
        // 加载自身数据
        WebServiceFacade.fetchCurrentUser(new DataCallback() {
            @Override
            public void onResult(boolean succeed, Object data) {
                User user = (User)data;
                // 存储用户
                if (succeed && null != user) {
                    // Keeps the stored local user up to date; openPrivateChat reads it through
                    // AppPreferences.getUser and shows a toast instead of opening the chat when
                    // none is stored.
                    AppPreferences.saveUser(user);
                }
            }
        });

        // 获取经纪人信息
        WebServiceFacade.fetchUserByName(
                "" + agent.getUid(),
                new DataCallback() {
                    @Override
                    public void onResult(boolean succeed, Object data) {
                        User user = (User)data;
                        // Looks the performer up by uid and stores the first of their platforms in
                        // the userPlatform field, which openPlatform needs; an empty list leaves
                        // the field as it was.
                        if (succeed) {
                            // 平台列表
                            List<UserPlatform> plats = user.getUserPlatforms();
                            // 获取平台
                            if (plats.size() > 0) {
                                // 指定平台
                                userPlatform = plats.get(0);
                            }
                        }
                    }
        });
    }

    /**
     * The three loads start one after another but reply on their own, and each callback updates
     * its own views or fields, so their order of completion can vary.
     */
    @Override
    public void refreshContent() {
        // 刷新认证信息
        loadPlatformAuth();
        // 加载用户数据
        loadUserInfo();
        // 刷新关注
        loadAgentInfo();
    }

    /**
     * 设置
     */
    protected void bindBanner(List<LiveIntent> listIntent) {
        if (null == convenientBanner) {
            return;
        }

        // A non-empty list shows the banner with pages built from item_banner_merge and a
        // two-drawable indicator; a null or empty list hides it.
        if (null != listIntent && listIntent.size() > 0) {
            // 显示
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBanner.setPages(
                    new CBViewHolderCreator<BannerItemViewHolder>() {
                        @Override
                        public BannerItemViewHolder createHolder(View itemView) {
                            return new BannerItemViewHolder(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_banner_merge;
                        }
                    }, listIntent)
                    //设置指示器的方向（圆点的位置）
                    .setPageIndicator(new int[]{R.drawable.point_yellow, R.drawable.app_layer_color_ffffff_accent});
            // 添加点击事件
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // 获取链接
                    String url = ((LiveIntent) convenientBanner.getDataList().get(position)).getUrl();
                    // 创建
                    BaseItem baseItem = new BaseItem();
                    baseItem.setUrl(url);

                    // 提交
                    getHandler().post(new ItemUrlRouter(baseItem, ActivityLivingFocus.this, getHandler()));
                }
            });
        } else {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 检查页面是否有效
     */
    protected boolean isValid() {
        // Returns true, so onCreate goes on to isPageAllowed.
        return true;
    }


    /** 上传任务 */
    class UploadTask implements Runnable {
        /** 图片路径 */
        String imagePath = "";

        /** 用户平台 */
        UserPlatform userPlatform = null;

        public UploadTask(String imagePath, UserPlatform userPlatform) {
            this.imagePath = imagePath;
            this.userPlatform = userPlatform;
        }

        @Override
        public void run() {
            // Posted to the handler after the upload; once the activity has gone, nothing is saved
            // and no review starts.
            if (!isActivityAttached()) {
                return;
            }

            if (null != progressDialog) {
                progressDialog.showStatus("传图完成，正在进行识别...");
            }

            // Role 23 saves through savePlatformUserFans with the platform id, targetId, performer
            // uid and uploaded image; any other role uses saveAgentFans with the uid and image. A
            // non-null reply posts AuditStarter, and a null reply only changes the dialog status.
            if (-1 != userRole && 23 == userRole) {
                // 演艺人员达标认证
                InteractiveApi.getInstance().savePlatformUserFans(
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // 查询结果
                                if (null != data) {
                                    // 启动
                                    getHandler().post(new AuditStarter());
                                } else {
                                    // Changes to the dialog from this callback are posted to the
                                    // handler and checked against the activity being attached, the
                                    // same pattern used by the other callbacks here.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isActivityAttached()) {
                                                return;
                                            }

                                            if (null != progressDialog) {
                                                progressDialog.showStatus("");
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 提交失败
                                showToast("");
                            }
                        },
                        userPlatform.getPlatformId(),   // 平台编号
                        targetId,                       // 目标编号
                        agent.getUid(),                 // 直播艺人UID
                        imagePath);                     // 凭证照片
            } else {
                // 经纪合约认证
                ServiceCaller.getInstance().saveAgentFans(
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // 查询结果
                                if (null != data) {
                                    // 启动
                                    getHandler().post(new AuditStarter());
                                } else {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isActivityAttached()) {
                                                return;
                                            }

                                            if (null != progressDialog) {
                                                progressDialog.showStatus("");
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 提交失败
                                showToast("");
                            }
                        },
                        agent.getUid(),
                        imagePath);                     // 凭证照片

            }
        }
    }

    /** 审核进度 */
    class AuditPoller implements Runnable {
        /** 开启时间 */
        long startTime = 0;

        /**
         * pollTask is created with the activity, so startTime first holds that moment;
         * AuditStarter calls resetStartTime before each polling run, which is what the 10000 ms
         * limit is measured from.
         */
        public AuditPoller() {
            resetStartTime();
        }

        public void resetStartTime() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            // 直播艺人UID
            long uid = agent.getUid();

            // 平台信息
            final UserPlatform userPlatform = (UserPlatform)txtAuth.getTag();
            // txtAuth's tag is read again on each tick; if it has become null, polling stops and
            // the auth prompt is shown.
            if (null == userPlatform) {
                // 显示认证提示
                showAuthTips();
                return;
            }

            // 回调
            ResultCallback statusCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // With role 23 the reply is read as PlatformUserFans, where a verified state
                    // moves on to RewardPoller keyed by targetId and a refused state shows the
                    // discern info with code 2; otherwise it is read as AgentFans in the branch
                    // below.
                    if (-1 != userRole && 23 == userRole) {
                        // 演艺人员达标认证
                        final PlatformUserFans platformUserFans = (PlatformUserFans)data;
                        if (null != platformUserFans && PlatformUserFans.STATE_VERIFIED == platformUserFans.getState()) {
                            // 立即提交奖励
                            getHandler().post(new RewardPoller(targetId));
                        } else if (null != platformUserFans && PlatformUserFans.STATE_REFUSE == platformUserFans.getState()) {
                            // 识别失败
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }

                                    String msg = "";
                                    // The refusal message is the record's discern info when
                                    // present; code 2 is the value the upload dialog's onFinish
                                    // handler uses to clear the chosen image.
                                    if(!CommonUtils.isEmpty(platformUserFans.getDiscernInfo())){
                                        msg = "" + platformUserFans.getDiscernInfo();
                                    }

                                    if (null != progressDialog) {
                                        progressDialog.showStatusWithCode(msg, 2);
                                    }
                                }
                            });
                        } else {
                            // 10秒未完成，停止查询
                            if (System.currentTimeMillis() - startTime >= 10000) {
                                // 修改状态显示
                                outerActivity().getHandler().post(new Runnable() {
                                    // A reply in any other state re-polls every 1000 ms until
                                    // 10000 ms have passed since resetStartTime, e.g. a pending
                                    // reply at 4500 ms schedules another tick, while one at 10200
                                    // ms stops polling and shows a final status here.
                                    @Override
                                    public void run() {
                                        if (!isActivityAttached()) {
                                            return;
                                        }

                                        if (null != progressDialog) {
                                            progressDialog.showStatus("");
                                        }
                                    }
                                });
                            } else {
                                // 启动下次查询
                                outerActivity().getHandler().postDelayed(pollTask, 1000);
                            }
                        }
                    } else {
                        // 经纪合约认证
                        final AgentFans agentFans = (AgentFans)data;
                        // AgentFans state 2 moves on to RewardPoller with the record's own id as
                        // target, and state 3 shows the discern info with code 2; any other state
                        // or a null record follows the same 1000 ms and 10000 ms polling rule as
                        // above.
                        if (null != agentFans && 2 == agentFans.getState()) {
                            // 立即提交奖励
                            getHandler().post(new RewardPoller(agentFans.getId()));
                        } else if (null != agentFans && 3 == agentFans.getState()) {
                            // 识别失败
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }

                                    String msg = "";
                                    if(!CommonUtils.isEmpty(agentFans.getDiscernInfo())){
                                        msg = "" + agentFans.getDiscernInfo();
                                    }

                                    if (null != progressDialog) {
                                        progressDialog.showStatusWithCode(msg, 2);
                                    }
                                }
                            });
                        } else {
                            // 10秒未完成，停止查询
                            if (System.currentTimeMillis() - startTime >= 10000) {
                                // 修改状态显示
                                outerActivity().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isActivityAttached()) {
                                            return;
                                        }

                                        if (null != progressDialog) {
                                            progressDialog.showStatus("");
                                        }
                                    }
                                });
                            } else {
                                // 启动下次查询
                                outerActivity().getHandler().postDelayed(pollTask, 1000);
                            }
                        }
                    }
                }

                // An error ends polling at once, with no retry scheduled; the dialog shows a
                // try-later message.
                @Override
                public void onError(Throwable e) {
                    // 修改状态显示
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }

                            if (null != progressDialog) {
                                progressDialog.showStatus("审核出现问题，请稍后再试！");
                            }
                        }
                    });
                }
            };

            // 是否达标审核？
            if (-1 != userRole && 23 == userRole) {
                // 演艺人员达标认证
                InteractiveApi.getInstance().fetchPlatformUserFans(
                        statusCallback,
                        userPlatform.getPlatformId(),
                        targetId);                      // 目标编号，与提交时相同
            } else {
                // 经纪合约认证
                ServiceCaller.getInstance().getAgentFans(statusCallback, uid);
            }
        }

        // 所在类
        final ActivityLivingFocus outerActivity() {
            // Gives the anonymous callbacks inside this Runnable a reference to the activity, so
            // they can reach its handler and post pollTask again.
            return ActivityLivingFocus.this;
        }
    }

    /** 审核启动 */
    class AuditStarter implements Runnable {
        public AuditStarter() {
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            if (null != progressDialog) {
                // Switches the dialog to its review-in-progress text, then resets pollTask's clock
                // before posting it, so each submit gets its own 10000 ms window with the same
                // pollTask instance.
                progressDialog.showFailure("正在审核中，请稍后...");
            }

            // 重置计时
            pollTask.resetStartTime();
            // 立即执行
            getHandler().post(pollTask);
        }
    }

    /** 获取奖励 */
    class RewardPoller implements Runnable {
        /** 开始时间 */
        long startTime = 0;

        /** 审核资源ID */
        String target = "";

        /**
         * The clock starts when the object is built; AuditPoller builds a new RewardPoller for
         * each verified reply, so each one has its own 10000 ms retry window.
         */
        public RewardPoller(String target) {
            this.target = target;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * 查询流水
         */
        protected void fetchBill(final DataCallback callback, String target) {
            // Looks up the bill linked to the reviewed resource; a null bill is reported as
            // failure, so run keeps retrying until a bill exists or the window ends.
            MediumApi.getInstance().getUserBillByResource(
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // 结果
                            UserBill bill = (UserBill)data;
                            if (null != callback) {
                                callback.onResult(null != bill, bill);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error shows a toast, then reports failure through the same
                            // callback, so an error is retried like a missing bill.
                            showToast("");

                            // 通知结果
                            if (null != callback) {
                                callback.onResult(false, null);
                            }
                        }
                    },
                    target);
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            // 显示
            if (null != progressDialog) {
                // This is the first status shown once the review has passed, before the bill
                // lookup replies.
                progressDialog.showFailure("订阅成功，正在获取奖励...");
            }

            // 查询奖励流水
            fetchBill(new DataCallback() {
                @Override
                public void onResult(boolean succed, Object data) {
                    // On success the message is built from the bill's annotation, amount and coin
                    // name, and is shown with code -1; that code makes the dialog's onFinish
                    // return RESULT_OK and close the screen.
                    if (succed) {
                        // 流水账单
                        final UserBill bill = (UserBill)data;
                        final String message = String.format(
                                "",
                                bill.getAnnotation(),
                                bill.getMedium(),
                                CommonUtils.getCoinName(bill.getMediumType()));

                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAttached()) {
                                    return;
                                }

                                if (null != progressDialog) {
                                    progressDialog.showStatusWithCode(message, -1);
                                }
                            }
                        });
                    } else {
                        // Failures retry every 2000 ms while within 10000 ms of construction, the
                        // limit included; e.g. a failed reply at 9800 ms retries at about 11800
                        // ms, and if that fails too, 11800 is over 10000 and the final status is
                        // shown.
                        if ((System.currentTimeMillis() - startTime) <= 10000) {
                            // 延迟重试
                            outerActivity().getHandler().postDelayed(RewardPoller.this, 2000);
                        } else {
                            outerActivity().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }

                                    if (null != progressDialog) {
                                        // The timeout status also uses code -1, so when the dialog
                                        // finishes the caller gets RESULT_OK just as with a found
                                        // bill.
                                        progressDialog.showStatusWithCode("", -1);
                                    }
                                }
                            });
                        }
                    }
                }
            }, target);
        }

        // 所在类
        final ActivityLivingFocus outerActivity() {
            // Gives the anonymous callbacks a reference to the activity, so they can reach its
            // handler and post this same RewardPoller again.
            return ActivityLivingFocus.this;
        }
    }

    /** 认证刷新 */
    class AuthRefresher implements Runnable {
        /** 认证状态 */
        UserPlatform platform = null;

        public AuthRefresher(UserPlatform platform) {
            this.platform = platform;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            // auth has three values: null when no record came back, false when the record is not
            // verified, true when it is; the tag is set even when platform is null, so the click
            // handlers then see no auth.
            Boolean auth = null;

            if (null != platform) {
                if (UserPlatform.STATE_VERIFIED != platform.getState()) {
                    auth = false;
                } else {
                    auth = true;
                }
            }

            // 平台认证
            txtAuth.setTag(platform);
            // Only a verified record hides the auth button; null and unverified records keep it
            // visible with the go-to-auth text.
            txtAuth.setText(null != auth && auth ? "" : "【前往认证】");
            // 显示按钮
            txtAuth.setVisibility(null != auth && auth ? View.GONE : View.VISIBLE);

            // 已认证则隐藏步骤1
            if (null != auth && auth) {
                // Step 1 is only hidden here and shown again in isPageAllowed, so a later refresh
                // that returns an unverified record leaves it hidden.
                viewStep1.setVisibility(View.GONE);
            }
        }
    }

    /** 关注数据刷新 */
    class FansRefresher implements Runnable {
        /** 直播艺人 */
        UserAgent agent = null;

        public FansRefresher(UserAgent userAgent) {
            this.agent = userAgent;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            // A null reply from the performer query changes nothing on screen.
            if (null == agent) {
                return;
            }
            Boolean fans = agent.getFans();

            // 关注
            txtLabelFocus1.setText(null != fans && fans ? "" : "");
            // A performer already followed sets RESULT_OK with the key at once, so even leaving
            // with back reports success to the caller.
            if (null != fans && fans) {
                // 返回主页
                Intent intent = new Intent();
                intent.putExtra("key", intentKey);
                setResult(RESULT_OK, intent);
            }

            UserPlatform userPlatform = agent.getUserPlatform();
            if (null != userPlatform) {
                // 艺人平台
                String tips = String.format("", CommonUtils.ellipsize(userPlatform.getPlatformUserName(), 12));
                // The performer's platform user name is passed through CommonUtils.ellipsize with
                // a limit of 12 before going into the label; with no platform on the record the
                // label keeps its current text.
                txtLabelFocus2.setText(tips);
            }
        }
    }
}
