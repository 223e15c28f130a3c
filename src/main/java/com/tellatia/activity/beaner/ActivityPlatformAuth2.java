/*
 * Drives a form where the user picks one of up to three cached platforms and submits an account id
 * or union id, nickname, share link and avatar through ServiceCaller.saveUserPlatform. Choosing a
 * platform, either from the "target-id" extra or a radio button, calls showPlatform. That clears
 * the form and fetches any saved UserPlatform, which ApplyUserInfoTask applies through
 * getHandler(). A pasted share link goes to ActivityQueryPlatformUser (request 17); its result
 * fills and locks the fields and sets state to 1. The picker (request 7) feeds uploadImage, then
 * IconLoadTask. submitAuth validates, confirms in a dialog, then posts SubmitPlatformTask;
 * imgAdd's tag carries the avatar URL between these paths.
 */
package com.tellatia.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.CacheData;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.link.ActivityResultData;
import com.tellatia.tools.scraper.LinkParser;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.tellatia.views.wheelview.WheelView;
import com.squareup.picasso.Picasso;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

public class ActivityPlatformAuth2 extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    /**
     * The view fields below are assigned by ActivityPlatformAuth2_ViewBinding during
     * ButterKnife.bind and nulled again on unbind.
     */
    ImageView imgBack = null;

    EditText edtPlatformId = null;

    EditText edtPlatformAccount = null;

    EditText edtPlatformNickname = null;

    EditText edtPlatformShare = null;

    TextView txtShowCtl = null;

    TextView txtQueryPlatformUser = null;

    TextView txtDownload = null;

    TextView txtCommit = null;

    ImageView imgAdd = null;

    ImageView imgDelete = null;

    RadioButton radio0 = null;

    RadioButton radio1 = null;

    RadioButton radio2 = null;

    boolean isReady = false;

    /**
     * showPlatform resets this to 0, and a successful request-17 result sets it to 1; submitAuth
     * copies it into the submitted UserPlatform.
     */
    int state = 0;                      //审批状态

    /**
     * Read from the "cover-url" extra; when non-empty, isPageAllowed puts it in the share field
     * and locks that field.
     */
    String coverUrl = "";               //封面地址，表示是否要加载出这个参数

    /**
     * Stays null until a platform is matched from "target-id" or picked by radio;
     * queryPlatformUser and submitAuth stop with a toast while it is null.
     */
    Platform selectedPlatform = null;   //当前选中的平台

    WheelView wheelView = null;

    /**
     * Each dialog field is created on demand, set back to null when its dialog is dismissed, and
     * dismissed in onDestroy if still present.
     */
    DialogCommonTips confirmDialog = null;                        //提示框

    DialogCommonProgress progressDialog = null;                   //等待框

    DialogCommonTips tipDialog = null;                            //提示框

    @Override
    public void onClick(View view) {
        //单击事件防护
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_page_back:
                onBackClick();
                break;

            case R.id.img_icon_add:
                onAddImageClick();
                break;

            case R.id.img_icon_remove:
                resetImage();
                break;

            case R.id.txt_page_save:
                submitAuth();
                break;

            case R.id.txt_show_ctl:
                clearShare();
                break;

            case R.id.txt_query_platform_user:
                queryPlatformUser();
                break;

            case R.id.radio_0:
                onRadio0Click();
                break;

            case R.id.radio_1:
                onRadio1Click();
                break;

            case R.id.radio_2:
                onRadio2Click();
                break;

            case R.id.txt_download:
                onDownloadClick();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** set content view */
        setContentView(R.layout.activity_platform_auth_2);

        /** binding ButterKnife */
        ButterKnife.bind(this);

        // checkInit always returns true here, so isPageAllowed runs and builds the page.
        if (this.checkInit()) {
            /** init page UI */
            this.isPageAllowed(ActivityPlatformAuth2.class);
        } else {
            this.showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //销毁dialog
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
            this.confirmDialog = null;
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (this.tipDialog != null) {
            this.tipDialog.dismiss();
            this.tipDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        /** load data */
        this.refreshContent();
    }

    @Override
    protected boolean isPageAllowed(Class c) {
        super.isPageAllowed(c);

        //申明单击事件监听者
        imgBack.setOnClickListener(this);
        // One listener, this activity, handles every button; onClick dispatches on the view id.
        txtCommit.setOnClickListener(this);
        txtQueryPlatformUser.setOnClickListener(this);
        txtDownload.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtShowCtl.setOnClickListener(this);
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);

        //初始化页面
        txtShowCtl.setVisibility(View.INVISIBLE);
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());
        // The radios stay hidden unless the platform loop below fills them.
        radio0.setVisibility(View.GONE);
        radio1.setVisibility(View.GONE);
        radio2.setVisibility(View.GONE);

        //优化，选择平台时，将传过来的参数
        int curPlatform = this.getIntent().getIntExtra("target-id", -1);

        //获取扫码后的封面地址
        this.coverUrl = this.getIntent().getStringExtra("cover-url");

        //初始化表单
        resetImage();
        resetForm();

        //如果扫码有地址参数进来，就直接加载出来
        if(!CommonUtils.isEmpty(this.coverUrl)){
            this.edtPlatformShare.setText(coverUrl);
            this.edtPlatformShare.setEnabled(false);
            this.txtQueryPlatformUser.setVisibility(View.GONE);
        }

        //加载平台列表
        List<Platform> socials = CacheData
                .getInstance()
                .getListPlatforms();

        //判断是否返回正确
        if (null != socials) {
            // Only indexes 0 to 2 get a radio, so later platforms get no button, although
            // selectedPlatform can still match them. Example: list [A id 5, B id 9] with target-id
            // 9 shows two radios, checks radio1 and selects B.
            for (int idx = 0; idx < socials.size(); idx++) {
                Platform item = socials.get(idx);

                if (-1!=curPlatform &&curPlatform == item.getId()){
                    this.selectedPlatform=item;
                }

                if (0 == idx) {
                    radio0.setText(item.getName());
                    radio0.setTag(item);
                    radio0.setVisibility(View.VISIBLE);
                    radio0.setChecked(-1!=curPlatform && curPlatform==item.getId()?true:false);

                } else if (1 == idx) {
                    radio1.setText(item.getName());
                    radio1.setTag(item);
                    radio1.setVisibility(View.VISIBLE);
                    radio1.setChecked(-1!=curPlatform && curPlatform==item.getId()?true:false);

                } else if (2 == idx) {
                    radio2.setText(item.getName());
                    radio2.setTag(item);
                    radio2.setVisibility(View.VISIBLE);
                    radio2.setChecked(-1!=curPlatform && curPlatform==item.getId()?true:false);
                }
            }
        }

        //初始化界面显示平台
        if(null!=this.selectedPlatform){
            this.showPlatform(this.selectedPlatform);
        }

        /** add listener */
        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!CommonUtils.isEmpty(text)) {
                    txtShowCtl.setVisibility(View.VISIBLE);

                } else {
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }
        });

        return true;
    }

    protected boolean checkInit() {
        return true;
    }

    @Override
    public void refreshContent() {

    }

    /**
     * 关闭页面
     */
    public void onBackClick() {
        finish();
    }

    /**
     * 选择平台0
     */
    public void onRadio0Click() {
        // Each radio carries its Platform in its tag, set in isPageAllowed; the handler acts only
        // when the radio is now checked.
        Platform selectedItem = (Platform) radio0.getTag();

        if (radio0.isChecked()) {
            this.selectedPlatform=selectedItem;

            showPlatform(selectedItem);
        }
    }

    /**
     * 选择平台1
     */
    public void onRadio1Click() {
        Platform selectedItem = (Platform) radio1.getTag();

        if (radio1.isChecked()) {
            this.selectedPlatform=selectedItem;

            showPlatform(selectedItem);
        }
    }

    /**
     * 选择平台2
     */
    public void onRadio2Click() {
        Platform selectedItem = (Platform) radio2.getTag();

        if (radio2.isChecked()) {
            this.selectedPlatform=selectedItem;

            showPlatform(selectedItem);
        }
    }

    /**
     * 重置表单
     */
    protected void resetForm() {
        // Clears the four text fields but leaves the avatar alone; isPageAllowed pairs this with
        // resetImage.
        this.edtPlatformId.setText("");
        this.edtPlatformAccount.setText("");
        this.edtPlatformNickname.setText("");
        this.edtPlatformShare.setText("");

        if(null!=this.wheelView) {
            this.wheelView.setTag(null);
        }
    }

    /**
     * 显示主面板
     */
    protected void showPlatform(Platform platform) {
        // A null platform is ignored and leaves the whole form as it was.
        if (platform == null) {
            return;
        }

        //记录下载路径
        this.txtDownload.setTag(platform.getPkg());

        //是否安装提示更新
        if (!CommonUtils.isAppInstalled(platform.getPkg())) {
            //没安装
            this.txtDownload.setVisibility(View.VISIBLE);

        } else {
            //已安装
            this.txtDownload.setVisibility(View.GONE);
        }

        //清理所有表单值
        this.edtPlatformId.setText("");
        this.edtPlatformAccount.setText("");
        this.edtPlatformNickname.setText("");
        this.edtPlatformId.setEnabled(true);
        this.edtPlatformAccount.setEnabled(true);
        this.edtPlatformNickname.setEnabled(true);
        this.imgAdd.setEnabled(true);
        // Resetting state to 0 and unlocking the fields stops a verified result for the previous
        // platform from carrying over to this one.
        this.state = 0;

        //初始化上传头像
        resetImage();

        //重置提交按钮文字
        this.txtCommit.setText("");

        //加载平台帐号信息
        ServiceCaller.getInstance().getUserPlatform(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                UserPlatform userPlatform = (UserPlatform) result;

                if (null != userPlatform) {
                    getHandler().post(new ApplyUserInfoTask(userPlatform));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
            }
        }, platform.getId());
    }

    /**
     * 清除分享链接
     */
    public void clearShare() {
        this.edtPlatformShare.setText("");
    }

    /**
     * 下载平台应用
     */
    protected void onDownloadClick() {
        // The tag is null until showPlatform has run, and then the empty check below ends the
        // click.
        String pkg = (String) this.txtDownload.getTag();

        //没有包名则不处理
        if (CommonUtils.isEmpty(pkg)) {
            return;
        }

        CommonUtils.openMarket(App.getInstance(), pkg);
    }

    /**
     * 让用户输入第三方直播平台
     */
    public void queryPlatformUser() {

        //判断是否选择了平台
        if (null == selectedPlatform) {
            this.showToast("");
            return;
        }

        //获取输入的分享链接
        String urlBody = this.edtPlatformShare.getText().toString().trim();

        //检查是否为空
        if (CommonUtils.isEmpty(urlBody)) {
            this.showToast(edtPlatformShare.getHint().toString());
            return;
        }

        //如果能正确解析就继续下一步
        String shareUrl = LinkParser.extractUrl(urlBody);

        //判断是否解析出分享链接
        if (CommonUtils.isEmpty(shareUrl)) {
            this.showToast("");
            return;
        }

        //解析成功跳转到第一步
        Intent it1 = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        it1.putExtra("package", this.selectedPlatform.getPkg());
        it1.putExtra("cover-url", shareUrl);

        //开始新任务
        this.startActivityForResult(it1, 17);
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        MultiImageSelector selector = MultiImageSelector.create(this.getActivity());

        // The picker allows one image in single mode, with the camera option on.
        selector.showCamera(true); //是否显示拍照
        selector.count(1); // 最大可选数量
        selector.single(); //显示模式
        selector.origin(null); //默认选择的图片
        // 0x7 | 0x0 evaluates to 7, the request code onActivityResult checks for picker results.
        selector.start(this, 0x7 | 0x0); //开始选择
    }

    /**
     * 上传图片
     *
     * @param imagePath 本地图片地址
     */
    protected void uploadImage(String imagePath) {
        //上传到服务器，并等待返回地址
        List<String> images = new ArrayList<>();
        // A one-item list is used because DialogUploadProgress takes a list of paths.
        images.add(imagePath);

        //初始化上传进度框
        Dialog progress = new DialogUploadProgress(this.getActivity(), images, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> images) {
                //关闭上传进度框
                dialog.dismiss();

                // Upload can finish after the activity is gone, so the result is dropped then.
                if (!isActivityAttached()) {
                    return;
                }

                //等待结果
                if (null != images && images.size() > 0) {
                    String iconUrl = images.get(0);
                    getHandler().post(new IconLoadTask(iconUrl));

                } else {
                    //失败
                    showToast("上传图片失败！");
                }
            }
        });

        // Touching outside does not cancel the upload dialog, but the back key does.
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.show();
    }

    /**
     * 重置图片
     */
    public void resetImage() {
        //重置为默认图片
        Picasso
                .with(App.getInstance())
                .load(R.drawable.icon_default_text)
                .into(imgAdd);

        // A null tag means "no avatar"; onAddImageClick and submitAuth both read this tag.
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * 选择图片
     */
    public void onAddImageClick() {
        // With an avatar URL, tapping opens ActivityImages to view it; without one, it opens the
        // picker.
        String iconUrl = (String) this.imgAdd.getTag();

        if (!com.tellatia.util.CommonUtils.isEmpty(iconUrl)) {
            //查看
            ArrayList<String> listImages = new ArrayList<>();
            listImages.add(iconUrl);

            Intent it1 = new Intent(App.getInstance(), ActivityImages.class);
            it1.putStringArrayListExtra("list", listImages);
            this.startActivity(it1);

        } else {
            //没有图片则选择
            this.openImagePicker();
        }
    }

    /**
     * 提交认证
     */
    public void submitAuth() {
        final String nickname;
        final String platformId;
        final String account;
        final String share;
        final String avatar;

        //判断是否选择了平台
        if (null == selectedPlatform) {
            this.showToast("");
            return;
        }

        //验证id，若选择对应平台则不能为空
        platformId = this.edtPlatformId.getText().toString();
        account = this.edtPlatformAccount.getText().toString();
        // Either the id or the account is enough: id "" with account "abc" passes, but both empty
        // stops here.
        if (CommonUtils.isEmpty(platformId) && CommonUtils.isEmpty(account)) {
            this.showToast("");
            return;
        }

        //验证呢称，若选择对应平台则不能为空
        nickname = this.edtPlatformNickname.getText().toString();
        if (CommonUtils.isEmpty(nickname)) {
            this.showToast("");
            return;
        }

        //验证主页分享，若选择对应平台则不能为空
        share = this.edtPlatformShare.getText().toString();
        if (CommonUtils.isEmpty(share)) {
            this.showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }

        //验证头像
        avatar = (String) this.imgAdd.getTag();
        if (CommonUtils.isEmpty(avatar)) {
            this.showToast("请上传个人主页头像！");
            return;
        }

        //否则进入申请操作
        if (null == this.confirmDialog) {
            this.confirmDialog = new DialogCommonTips(this, "",
                    "" + selectedPlatform.getName(), "" + platformId,
                    "" + account, "" + nickname, "" + share);

            this.confirmDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    //关闭对话框
                    if (null != confirmDialog) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    //关闭对话框
                    if (null != confirmDialog) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }

                    //提交认证
                    UserPlatform userPlatform = new UserPlatform();
                    userPlatform.setPlatformId(selectedPlatform.getId());
                    userPlatform.setPlatformUserName(nickname);
                    userPlatform.setPlatformUserId(platformId);
                    userPlatform.setPlatformUnionId(account);
                    userPlatform.setPlatformUserUrl(share);
                    userPlatform.setPlatformUserIcon(avatar);
                    userPlatform.setState(state);

                    //提交信息
                    getHandler().post(new SubmitPlatformTask(userPlatform));
                }
            });
        }

        this.confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //判断返回参数
        if (17 == requestCode) {
            //判断是否需要保存结果
            if (RESULT_OK == resultCode) {
                //获取返回的完整数据
                ActivityResultData results = (ActivityResultData) data.getSerializableExtra(ActivityResultData.class.getName());

                final String nickname = results.getUserName();
                String realname = results.getRealName();

                //检查是否有认证信息，且认证呢称与当前围栏呢称一致
                if (!com.tellatia.util.CommonUtils.isEmpty(realname) && !realname.equals(nickname)) {
                    this.getHandler().post(new ErrorTipTask("请粘贴本人的认证信息！"));
                    return;
                }

                //获取抽取出来的参数
                this.edtPlatformId.setText(results.getUserId());
                this.edtPlatformAccount.setText(results.getUnionId());
                this.edtPlatformNickname.setText(results.getUserName());
                // The extracted fields and avatar are locked and the delete icon is hidden, so the
                // parsed values cannot be edited before submission.
                this.edtPlatformId.setEnabled(false);
                this.edtPlatformAccount.setEnabled(false);
                this.edtPlatformNickname.setEnabled(false);
                this.imgAdd.setEnabled(false);
                this.imgDelete.setVisibility(View.GONE);

                //加载头像
                CommonUtils.loadImage(imgAdd, results.getUserIcon(), 0, null);
                this.imgAdd.setTag(results.getUserIcon());

                //通过扫码从新返回，都算通过审验
                this.state = 1;
            }

        } else if ((7 == requestCode) && (resultCode == RESULT_OK)) {
            //取得所有选择的结果
            List<String> images = data.getStringArrayListExtra("select_result");

            //判空
            if (null != images && images.size() > 0) {
                this.uploadImage(images.get(0));
            }
        }
    }

    /**
     * 加载已认证的平台帐号信息
     */
    class ApplyUserInfoTask implements Runnable {

        /**
         * Carries a UserPlatform from the fetch callback in showPlatform onto the handler.
         */
        UserPlatform userPlatform = null;

        public ApplyUserInfoTask(UserPlatform userPlatform) {
            this.userPlatform = userPlatform;
        }

        @Override
        public void run() {
            // The posted task can run after the activity is gone, so it does nothing then.
            if (!isActivityAttached()) {
                return;
            }

            //先判断是否有足够的数据
            if (null != userPlatform && !com.tellatia.util.CommonUtils.isEmpty(userPlatform.getPlatformUserId())) {
                //加载历史认证的参数
                edtPlatformId.setText(userPlatform.getPlatformUserId());
                edtPlatformAccount.setText(userPlatform.getPlatformUnionId());
                edtPlatformNickname.setText(userPlatform.getPlatformUserName());

                //加载头像
                getHandler().post(new IconLoadTask(userPlatform.getPlatformUserIcon()));

                //准备好表单，可以进行后续处理
                if (userPlatform.getState() == UserPlatform.STATE_SUBMIT) {
                    txtCommit.setText("");

                } else if (UserPlatform.STATE_VERIFIED == userPlatform.getState()) {
                    txtCommit.setText("修改认证（已通过）");

                } else {
                    txtCommit.setText("");
                }
            }
        }
    }

    /**
     * 加载头像
     */
    class IconLoadTask implements Runnable {

        /**
         * Holds the avatar URL to show and store in imgAdd's tag.
         */
        String iconUrl = "";

        public IconLoadTask(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            //动态加载头像
            CommonUtils.loadImage(imgAdd, iconUrl, 0, null);
            // Storing the URL in the tag is what later submissions and the viewer read; the delete
            // icon is shown so it can be reset.
            imgAdd.setTag(iconUrl);
            imgDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交信息
     */
    class SubmitPlatformTask implements Runnable {

        /**
         * The record built in the confirm dialog's onOk.
         */
        UserPlatform platform = null;

        public SubmitPlatformTask(UserPlatform userPlatform) {
            this.platform = userPlatform;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            //提交认证信息
            ServiceCaller.getInstance().saveUserPlatform(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    UserPlatform userPlatform = (UserPlatform) result;

                    //判断返回状态
                    if (null != userPlatform) {
                        if (UserPlatform.STATE_VERIFIED == userPlatform.getState()) {
                            showToast("");

                            //通知前一个页面，要修改状态
                            setResult(RESULT_OK);
                            finish();

                        } else if(userPlatform.getState() == UserPlatform.STATE_SUBMIT){
                            showToast("");

                            //通知前一个页面，要修改状态
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            showToast("");
                        }

                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToast("");
                }
            }, platform);
        }
    }

    /**
     * 显示错误提示
     */
    class ErrorTipTask implements Runnable {

        /**
         * Text shown in the tip dialog.
         */
        String message = "";

        public ErrorTipTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            //判断提示框是否已经存在
            if (null != tipDialog) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            if (null == tipDialog) {
                //初始化提示框
                tipDialog = new DialogCommonTips(getActivity(), "", message);

                // Both buttons dismiss the tip and clear the field so the next error builds a new
                // one.
                tipDialog.setListener(new DialogCommonTips.TipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        //关闭对话框
                        if (null != tipDialog) {
                            tipDialog.dismiss();
                            tipDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        //关闭提示框
                        if (null != tipDialog) {
                            tipDialog.dismiss();
                            tipDialog = null;
                        }
                    }
                });

                tipDialog.setCancelButton(true, "");

                tipDialog.setOkButton(false, "");

                // Touching outside does not close the tip; the back key still can.
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setCancelable(true);
            }

            //显示提示框
            if (null != tipDialog) {
                tipDialog.show();
            }
        }
    }

}
