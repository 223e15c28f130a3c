/*
 * Lets the user pick one of the cached platforms, paste a shared profile link, and have
 * ActivityQueryPlatformUser resolve it, then decides from the returned identity data whether to
 * submit directly or hand off to ActivityLivingAuth3. onCreate binds the views and calls
 * isPageAllowed, which reads the Army and UserPlatform extras, fills the radio buttons and
 * attaches the listeners. onClick routes every control through a click throttle to the handlers.
 * The fields platform, army and userPlatform are shared state: they are set during setup or by the
 * radio handlers and read by the commit, result and submit paths. dialogCommonTips is one slot
 * shared by the tips dialog and ShowTipRunnable, and onDestroy dismisses it.
 */
package com.tellatia.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.tellatia.base.BaseActivity;
import com.tellatia.base.JsonUtils;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.link.ActivityResultData;
import com.tellatia.tools.scraper.LinkParser;
import com.tellatia.util.CacheData;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.wheelview.WheelView;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.List;

public class ActivityLivingAuth2 extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    ImageView imgBack = null;
    EditText  edtPlatformShare = null;
    TextView  txtShowCtl = null;
    TextView  txtDownload = null;
    TextView  txtCommit = null;
    TextView  txtOpenPlatform = null;

    RadioButton radio0 = null;
    RadioButton radio1 = null;
    RadioButton radio2 = null;

    boolean     authPending = false;
    /**
     * Both come from intent extras in isPageAllowed. They are forwarded to ActivityLivingAuth3,
     * and army also supplies the shadow check and the uid sent by submitIdentity.
     */
    UserPlatform userPlatform = null;
    Army         army = null;

    /**
     * The chosen platform stays null until a target-id match or a checked radio sets it.
     * commitClick refuses to continue while it is null.
     */
    Platform                platform = null;
    WheelView               wheelView = null;
    DialogCommonTips        dialogTips = null;
    DialogCommonProgress    dialogProgress = null;
    /**
     * Whichever dialog opens next dismisses and replaces the one held here, so at most one
     * instance is referenced.
     */
    DialogCommonTips        dialogCommonTips = null;

    public void backClick(){
        finish();
    }

    public void clearShareText(){
        edtPlatformShare.setText("");
    }

    /**
     * Checks run in order: a platform must be selected, then the share text must be non-empty.
     * queryPlatformUser then trims the text and checks it again.
     */
    public void commitClick(){
        if(null == platform){
            showToast("");
            return;
        }

        String share = edtPlatformShare.getText().toString();
        if(CommonUtils.isEmpty(share)){
            showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }
        queryPlatformUser();
    }

    /**
     * 打开平台下载
     */
    @SuppressWarnings("ConstantConditions")
    protected void openDownloadPage(){
        // refreshDownloadButton stores the platform package name in this tag, so it is empty until
        // a platform has been chosen.
        String platPkg = (String)txtDownload.getTag();
        if(CommonUtils.isEmpty(platPkg)){
            return;
        }
        com.tellatia.util.CommonUtils.openMarket(App.getInstance(), platPkg);
    }

    /**
     * Confirming the dialog copies the user's platform id and opens that platform through
     * openPlatformPage(userPlatform).
     */
    public void showPlatformTips(){

        if(null != dialogCommonTips){
            dialogCommonTips.dismiss();
            dialogCommonTips = null;
        }

        dialogCommonTips = new DialogCommonTips(getActivity(),
                "",
                "前往直播平台，进入爱豆的个人主页，" +
                        "复制分享的链接");
        dialogCommonTips.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {

                // The listener can fire after onDestroy or ShowTipRunnable has already cleared the
                // slot, so a null slot is ignored.
                if(null == dialogCommonTips){
                    return;
                }
                dialogCommonTips.dismiss();
                dialogCommonTips = null;
            }

            @Override
            public void onOk(Dialog dialog) {

                if(null != dialogCommonTips){
                    dialogCommonTips.dismiss();
                    dialogCommonTips = null;
                }

                openPlatformPage(userPlatform);
            }
        });
        dialogCommonTips.setCancelButton(true, "");
        dialogCommonTips.setOkButton(true, "");
        dialogCommonTips.setCanceledOnTouchOutside(false);
        dialogCommonTips.setCancelable(true);
        dialogCommonTips.show();
    }

    public void queryPlatformUser(){
        String link = edtPlatformShare.getText().toString().trim();
        if(CommonUtils.isEmpty(link)){
            showToast(edtPlatformShare.getHint().toString());
            return;
        }

        // Only the URL extracted from the pasted share text is forwarded. If no URL can be found,
        // the method stops with a toast.
        String proxy = LinkParser.extractUrl(link);
        if(CommonUtils.isEmpty(proxy)){
            showToast("");
            return;
        }

        // platform was checked for null by commitClick before this call. Request code 17 is the
        // one onActivityResult accepts.
        Intent intent = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        intent.putExtra("package", platform.getPkg());
        intent.putExtra("cover-url", proxy);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are left to the superclass.
        if(17 != requestCode){
            return;
        }

        // Any result other than RESULT_OK, including the user backing out, falls back to
        // ActivityLivingAuth3 with the same extras and closes this screen.
        if(Activity.RESULT_OK != resultCode){

            Intent intent = new Intent(App.getInstance(), ActivityLivingAuth3.class);
            intent.putExtra(UserPlatform.class.getName(), userPlatform);
            intent.putExtra(Army.class.getName(), army);
            startActivity(intent);
            finish();
            return;
        }

        ActivityResultData ard = (ActivityResultData)data.getSerializableExtra(ActivityResultData.class.getName());
        data.getStringExtra("cover-url");
        String head = ard.getName();
        String idNumber = ard.getIdNumber();
        String realName = ard.getRealName();
        String idNumberConfirm = ard.getIdNumberConfirm();
        // A confirmation id is checked only when one is present, and it must equal idNumber. A
        // mismatch posts a tip dialog and returns while this screen stays open.
        if(false == CommonUtils.isEmpty(idNumberConfirm)){
            if(!idNumberConfirm.equals(idNumber)){
                String tip = "请粘贴本人的认证信息！";
                getHandler().post(new ShowTipRunnable(tip));
                return;
            }
        }

        // The army shadow is compared with realName through matchesEnding. Position 0 and position
        // 1 pass the two flags in opposite order. Any other position, or an empty shadow, leaves
        // isRealName false.
        String birthShadow = army.getShadow();
        boolean isRealName = false;
        if(false == CommonUtils.isEmpty(birthShadow)){
            int pos = army.getShadowPosition();
            if(0 == pos) {
                isRealName = JsonUtils.matchesEnding(birthShadow, realName, Boolean.TRUE, Boolean.FALSE);
            }else if(1 == pos){
                isRealName = JsonUtils.matchesEnding(birthShadow, realName, Boolean.FALSE, Boolean.TRUE);
            }
        }
        // Without a match the flow falls back to ActivityLivingAuth3. With a match it submits type
        // 1 using the name and id number from the result.
        if(false == isRealName){
            Intent intent = new Intent(App.getInstance(), ActivityLivingAuth3.class);
            intent.putExtra(UserPlatform.class.getName(), userPlatform);
            intent.putExtra(Army.class.getName(), army);
            startActivity(intent);
            finish();
        }else{
            //认证成功，直接提交：
            submitIdentity(1, head, idNumber);
        }
    }

    /**
     * The three radio handlers are identical. Each adopts the Platform stored in its tag by
     * isPageAllowed, but only while that radio is checked.
     */
    public void selectRadio0(){

        Platform cfg = (Platform) radio0.getTag();
        boolean useful = radio0.isChecked();
        if(useful){
            platform = cfg;
            refreshDownloadButton(cfg);
        }
    }

    public void selectRadio1(){

        Platform cfg = (Platform) radio1.getTag();
        boolean useful = radio1.isChecked();
        if(useful){
            platform = cfg;
            refreshDownloadButton(cfg);
        }
    }

    public void selectRadio2(){

        Platform cfg = (Platform) radio2.getTag();
        boolean useful = radio2.isChecked();
        if(useful){
            platform = cfg;
            refreshDownloadButton(cfg);
        }
    }

    protected boolean isInitOk(){
        return true;
    }

    /**
     * The wheel's tag is cleared only when a wheel view is present.
     */
    protected void resetShareState(){

        edtPlatformShare.setText("");
        if(null != wheelView) {
            wheelView.setTag(null);
        }
    }

    /**
     * Calls super, then registers the click listeners, hides the radios and loads the extras. If
     * either the Army or the UserPlatform extra is missing, it shows a toast and returns false
     * before any radio or text watcher is set up.
     */
    @Override
    protected boolean isPageAllowed(Class clazz){
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtDownload.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);
        txtShowCtl.setOnClickListener(this);
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);

        // The clear control stays hidden until the text watcher below sees non-blank input.
        txtShowCtl.setVisibility(View.INVISIBLE);
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());
        radio0.setVisibility(View.GONE);
        radio1.setVisibility(View.GONE);
        radio2.setVisibility(View.GONE);

        // A value of -1 means no platform is preselected.
        int targetId = getIntent().getIntExtra("target-id", -1);
        Army argArmy = (Army) getIntent().getSerializableExtra(Army.class.getName());
        UserPlatform argPlatform = (UserPlatform) getIntent().getSerializableExtra(UserPlatform.class.getName());
        if(null == argArmy || null == argPlatform){
            showToast("");
            return false;
        }

        army = argArmy;
        userPlatform = argPlatform;
        resetShareState();

        //最多显示三个平台选项
        List<Platform> list = CacheData.getInstance().getListPlatforms();
        // Only indices 0 to 2 get a radio, but a later entry can still become platform when its id
        // matches. For example, with four platforms and the target at index 3, platform is set and
        // its download button is refreshed, yet no radio is checked.
        if(null != list){
            for(int i = 0; i < list.size(); i++){
                Platform cfg = list.get(i);
                if(-1 != targetId && targetId == cfg.getId()){
                    this.platform = cfg;
                }
                if(0 == i){
                    radio0.setText(cfg.getName());
                    radio0.setTag(cfg);
                    radio0.setVisibility(View.VISIBLE);
                    radio0.setChecked(-1 != targetId && targetId == cfg.getId());
                }else if(1 == i){
                    radio1.setText(cfg.getName());
                    radio1.setTag(cfg);
                    radio1.setVisibility(View.VISIBLE);
                    radio1.setChecked(-1 != targetId && targetId == cfg.getId());
                }else if(2 == i){
                    radio2.setText(cfg.getName());
                    radio2.setTag(cfg);
                    radio2.setVisibility(View.VISIBLE);
                    radio2.setChecked(-1 != targetId && targetId == cfg.getId());
                }
            }
        }

        // The download button is refreshed only when a platform was preselected. Otherwise it
        // waits for a radio click.
        Platform selected = this.platform;
        if(null != selected){
            refreshDownloadButton(selected);
        }

        // Keeps the clear control visible only while the trimmed text is non-empty.
        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if(false == CommonUtils.isEmpty(editable.toString().trim())){
                    txtShowCtl.setVisibility(View.VISIBLE);
                }else{
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        return true;
    }

    /**
     * The platform user id is copied to the clipboard first. If it parses as a long, a view intent
     * opens the profile URI. Otherwise the platform app is launched by its configured package.
     */
    protected void openPlatformPage(UserPlatform plat){

        if(null == plat){
            return;
        }

        String id = "";
        if(null == plat){
            id = "";
        }else{
            id = plat.getPlatformUserId() + "";
        }

        //复制用户ID到剪切版
        String platUid = "" + id;
        if(com.tellatia.util.CommonUtils.copyToClipboard(App.getInstance(), platUid)){
            showToast("直播平台ID已复制！");
        }

        // toLong falls back to -1, so an id such as "12345" takes the profile-URI path, while an
        // unparsable id or a literal -1 launches the app.
        long platUserId = CommonUtils.toLong(id, -1L);
        if(-1L != platUserId){

            try{
                Uri uri = com.tellatia.util.CommonUtils.getPlatformProfileUri(plat.getPlatformId(), id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch(Exception ex){

                ex.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
            return;
        }

        //打开直播平台：
        Platform platCfg = com.tellatia.util.CommonUtils.getPlatformById(plat.getPlatformId());
        if(null != platCfg){
            String pkg = platCfg.getPkg();
            com.tellatia.util.CommonUtils.launchApp(App.getInstance(), pkg, false);
        }
    }

    protected void refreshDownloadButton(Platform cfg){

        if(null == cfg){
            return;
        }
        // openDownloadPage reads this package name from the tag.
        txtDownload.setTag(cfg.getPkg());

        // The download button is shown only when the package is not installed.
        boolean installed = com.tellatia.util.CommonUtils.isAppInstalled(cfg.getPkg());
        if(false == installed){
            txtDownload.setVisibility(View.VISIBLE);
        }else{
            txtDownload.setVisibility(View.GONE);
        }
    }

    /**
     * The save request runs asynchronously with the arguments type, the army uid, the name and the
     * id card, in that order. A non-null result shows a toast that depends on its state and then
     * finishes the screen. A null result only shows a toast. An error is only logged.
     */
    protected void submitIdentity(int type, String name, String idCard){

        ServiceCaller.getInstance().saveUserArmy(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {

                UserArmy data = (UserArmy)o;
                if(null == data){
                    showToast("");
                }else{
                    if(UserArmy.STATE_VERIFIED == data.getState()){
                        showToast("您已经通过审核！");
                    }else{
                        showToast("申请已提交，请耐心等待审核结果！");
                    }

                    // The finish is posted to the handler and skipped if the activity has already
                    // detached by then.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(false == isActivityAttached()){
                                return;
                            }
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {

                Logger.error("", "" + throwable);
            }
        }, type, army.getUid(), name, idCard);
    }
    /**
     * ButterKnife.bind fills the view fields through ActivityLivingAuth2_ViewBinding. It has to
     * run after setContentView and before isPageAllowed touches those views, otherwise they would
     * still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_living_auth2);
        ButterKnife.bind(this);

        if(true == isInitOk()) {
            isPageAllowed(ActivityLivingAuth2.class);
        }else{
            showToast("Init UI Error !");
        }
    }

    /**
     * Dismisses all three dialog slots so no dialog outlives the activity's window.
     */
    @Override
    public void onDestroy(){

        super.onDestroy();

        if(null != dialogTips){
            dialogTips.dismiss();
            dialogTips = null;
        }
        if(null != dialogProgress){
            dialogProgress.dismiss();
            dialogProgress = null;
        }
        if(null != dialogCommonTips){
            dialogCommonTips.dismiss();
            dialogCommonTips = null;
        }
    }

    @Override
    public void onStart(){

        super.onStart();
        refreshContent();
    }

    @Override
    public void onClick(View v) {

        // Rapid repeat clicks are dropped before any handler runs.
        if(ClickThrottle.isFastClick()){
            return;
        }
        switch(v.getId()){

            case R.id.img_back:
                backClick();
                break;

            case R.id.txt_show_ctl:
                clearShareText();
                break;

            case R.id.txt_download:
                openDownloadPage();
                break;

            case R.id.txt_commit:
                commitClick();
                break;

            case R.id.txt_open_platform:
                showPlatformTips();
                break;

            case R.id.radio_0:
                selectRadio0();
                break;

            case R.id.radio_1:
                selectRadio1();
                break;

            case R.id.radio_2:
                selectRadio2();
                break;

            default:
                break;
        }
    }

    @Override
    public void refreshContent(){
    }

    /**
     * Posted through the handler to show a tip dialog with only its cancel button enabled. It does
     * nothing if the activity has already detached.
     */
    class ShowTipRunnable implements Runnable{

        String message = "";
        public ShowTipRunnable(String msg){

            message = msg;
        }
        @Override
        public void run() {

            if(false == isActivityAttached()){
                return;
            }

            // Replaces any dialog already held in the shared slot, as showPlatformTips does.
            if(null != dialogCommonTips){
                dialogCommonTips.dismiss();
                dialogCommonTips = null;
            }
            dialogCommonTips = new DialogCommonTips(getActivity(),
                    "",
                    message);
            dialogCommonTips.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {

                    if(null == dialogCommonTips){
                        return;
                    }
                    dialogCommonTips.dismiss();
                    dialogCommonTips = null;
                }

                @Override
                public void onOk(Dialog dialog) {

                    if(null == dialogCommonTips){
                        return;
                    }
                    dialogCommonTips.dismiss();
                    dialogCommonTips = null;
                }
            });
            dialogCommonTips.setCancelButton(true, "");
            dialogCommonTips.setOkButton(false, "");
            dialogCommonTips.setCanceledOnTouchOutside(false);
            dialogCommonTips.setCancelable(true);
            dialogCommonTips.show();
        }
    }
}
