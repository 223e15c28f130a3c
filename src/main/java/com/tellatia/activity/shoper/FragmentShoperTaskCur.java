/*
 * Shows a shopper's current worker task and lets them act on it: fetch a task, upload a proof
 * picture, complete, cancel or park the task, pick one from a holder screen, or chat with the
 * task's owner. Network results arrive through ServiceCaller and WebServiceFacade callbacks, which
 * store the task in currentTask and post Runnables to the fragment's handler. Task details are
 * repainted only by TaskViewUpdater. currentTask is the shared state that the cancel, park,
 * complete and chat actions check first; each successful update clears it and repaints an empty
 * view. The proof picture's URL lives only in imgPic's tag, set by showPicture after an upload and
 * read by exchangeTask and previewImage. Click listeners are attached in isPageAllowed, which
 * onCreateView calls after ButterKnife binding, so views must be bound before it runs.
 */
package com.tellatia.activity.shoper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.squareup.picasso.Picasso;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

public class FragmentShoperTaskCur extends BaseFragment implements View.OnClickListener, StateView.StateListener {

    /**
     * Kept from onCreateView so onDestroyView can release the ButterKnife bindings.
     */
    private Unbinder unbinder = null;

    /**
     * Shows the uploaded proof picture. Its tag holds that picture's URL, or null when there is
     * none, and exchangeTask sends that URL with the update.
     */
    @BindView(2131231313)
    ImageView imgPic = null;

    /**
     * Per the onClick switch, btnUpload starts the image picker, btnChat opens the chat and
     * btnTaskHolder opens the holder screen.
     */
    @BindView(2131230938)
    Button btnUpload = null;

    @BindView(2131230822)
    Button btnChat = null;

    @BindView(2131230937)
    Button btnTaskHolder = null;

    /**
     * Per the onClick switch, txtDoNext loads a task, txtDoDeal completes it, txtDoCancel cancels
     * it and txtDoHolder moves it to the pending list.
     */
    @BindView(2131231969)
    TextView txtDoNext = null;

    @BindView(2131231966)
    TextView txtDoDeal = null;

    @BindView(2131231965)
    TextView txtDoCancel = null;

    @BindView(2131231968)
    TextView txtDoHolder = null;

    /**************************************************************
     * 任务详情
     **************************************************************/

    @BindView(2131232334)
    TextView txtTaskId = null;
    @BindView(R.id.txt_task_time)
    TextView txtTaskTime = null;
    @BindView(R.id.img_task_icon)
    ImageView imgTaskIcon = null;
    @BindView(R.id.txt_task_desc1)
    TextView txtTaskDesc1 = null;
    @BindView(R.id.txt_task_desc2)
    TextView txtTaskDesc2 = null;

    /**
     * bindPostFields rewrites these labels by post type, so the same five rows can show different
     * kinds of contact data.
     */
    @BindView(R.id.txt_label1)
    TextView txtLabel1 = null;
    @BindView(R.id.txt_label2)
    TextView txtLabel2 = null;
    @BindView(R.id.txt_label3)
    TextView txtLabel3 = null;
    @BindView(R.id.txt_label4)
    TextView txtLabel4 = null;
    @BindView(R.id.txt_label5)
    TextView txtLabel5 = null;

    /**
     * Values for the five label rows. Tapping any of them copies its text to the clipboard.
     */
    @BindView(2131232150)
    TextView txtName = null;
    @BindView(2131232214)
    TextView txtPhone = null;
    @BindView(2131231914)
    TextView txtCode = null;
    @BindView(2131231835)
    TextView txtAddress = null;
    @BindView(2131232242)
    TextView txtRemark = null;

    @BindView(R.id.view3)
    View view3 = null;

    @BindView(R.id.view4)
    View view4 = null;

    View view1;

    View view2;

    View view5;

    /**************************************************************
     * 加载提示面板
     **************************************************************/

    StateView optionalPanel = null;

    /**************************************************************
     * 变量
     **************************************************************/

    boolean ready = false;

    /**
     * The task on screen and the target of the task actions. When it is null, cancel, park,
     * complete and chat stop with a toast. It is set by loadCurrentTask and by the holder result,
     * and cleared after each successful update.
     */
    UserWorkerTask currentTask = null;

    /**
     * The arguments are stored with setArguments so Android can recreate the fragment with them.
     */
    static public FragmentShoperTaskCur newInstance(Bundle args){
        FragmentShoperTaskCur fragment= new FragmentShoperTaskCur();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(2131427971, container, false);

        // Binding must come before isPageAllowed, which attaches listeners to the bound fields;
        // until then those fields are still null.
        unbinder = ButterKnife.bind(this, view);

        // Listeners are attached only when the state panel was set up. On failure a toast is shown
        // and taps on the page do nothing.
        if (initOptionalPanel(view)){
            isPageAllowed(FragmentShoperTaskCur.class);
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbinding, the Runnables that are still posted check isFragmentAttached before
        // touching views.
        unbinder.unbind();

        // Dismissing here keeps the dialog from outliving the view. Nulling the field makes the
        // dialog callbacks' null checks skip a second dismiss.
        if (null != tipsDialog){
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // ready is set again on the next onStart through refreshContent.
        ready = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // refreshContent only sets the ready flag. The task itself loads when the next-task button
        // calls refreshTask.
        refreshContent();
    }

    /**************************************************************
     * 界面初始化
     **************************************************************/

    protected boolean initOptionalPanel(View container){

        // The panel is optional. A layout without this container still counts as success; setup
        // fails only when the container exists but no StateView can be created for it.
        ViewGroup optional = container.findViewById(2131231122);

        if (null != optional){
            optionalPanel = StateView.create(getActivity(), this, optional);
            if (null == optionalPanel){
                return false;
            }
        }

        return true;
    }

    /**
     * An empty or null url clears both the image and its tag, so exchangeTask will refuse to
     * proceed until a new upload finishes.
     */
    protected void showPicture(String url) {
        if (CommonUtils.isEmpty(url)){
            imgPic.setTag(null);
            imgPic.setImageBitmap(null);
            return;
        }

        // The tag is set before Picasso's asynchronous load, so the URL counts as uploaded while
        // the image is still loading.
        imgPic.setTag(url);
        Picasso.with(App.getInstance())
                .load(url)
                .into(imgPic);
    }

    /**************************************************************
     * 任务控制
     **************************************************************/

    protected void loadCurrentTask(){
        // The result is stored at once and drawn on the handler. A null result is stored as well,
        // and TaskViewUpdater then shows the no-task text.
        ServiceCaller.getInstance().pullOneWorkerTask(new ServiceCallback(){
            @Override
            public void onSuccess(Object result) {
                UserWorkerTask task = (UserWorkerTask) result;

                currentTask = task;

                getHandler().post(new TaskViewUpdater(task));
            }

            @Override
            public void onError(Throwable t) {
                // Errors are only logged; the view and currentTask keep their previous values.
                Logger.error("获取当前待兑换信息", "错误 -> " + t);
            }
        });
    }

    public void refreshTask(){
        loadCurrentTask();
    }

    public void openChat(){
        if (null == currentTask){
            showToast("请先获取任务！");
            return;
        }

        if (null == currentTask.getUserWare()){
            showToast("任务状态异常！");
            return;
        }

        // The owner's uid is turned into a string and looked up as a user name. When the lookup
        // fails, nothing is shown.
        WebServiceFacade.fetchUserByName("" + currentTask.getUserWare().getUid(), new ResultCallback(){
            @Override
            public void onResult(boolean success, Object object) {
                User user = (User) object;
                if (success) {
                    // ChatOpener gets currentTask as it is when the lookup completes, not when the
                    // button was pressed.
                    getHandler().post(new ChatOpener(user, currentTask));
                }
            }
        });
    }

    /**
     * Repaints the task section from a single task snapshot; a null task clears every field.
     */
    class TaskViewUpdater implements Runnable {

        UserWorkerTask task = null;

        public TaskViewUpdater(UserWorkerTask task){
            this.task = task;
        }

        protected void bindPostFields(Ware ware, PostAddress address){
            // A null post type becomes -1, which matches no branch. Both spacer views then show,
            // and the labels and values keep whatever the last bind set.
            int postType = (ware.getPostType() == null ? -1 : ware.getPostType());

            view3.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);

            // With type 0 the labels read name, phone, blank, mail address and remark, and the
            // third value row is emptied.
            if (0 == postType){
                txtLabel1.setText("名　　字");
                txtLabel2.setText("联系电话");
                txtLabel3.setText("");
                txtLabel4.setText("邮寄地址");
                txtLabel5.setText("备注信息");

                txtName.setText(""   + address.getUserName());
                txtPhone.setText(""  + address.getPhone());
                txtCode.setText("");
                txtAddress.setText("" + address.getContent());
                txtRemark.setText("" + address.getRemark());

                // Only the type 0 branch hides view3 and only type 1 hides view4. Both are set
                // back to VISIBLE before each bind, so later tasks of other types show them.
                view3.setVisibility(View.GONE);

            } else if (1 == postType){
                // Type 1 shows the post code under the platform account label and empties the
                // address row.
                txtLabel1.setText("名　　字");
                txtLabel2.setText("联系电话");
                txtLabel3.setText("平台账号");
                txtLabel4.setText("");
                txtLabel5.setText("备注信息");
                txtName.setText(""   + address.getUserName());
                txtPhone.setText(""  + address.getPhone());
                txtCode.setText(""  + address.getPostCode());
                txtAddress.setText("");
                txtRemark.setText(""  + address.getRemark());

                view4.setVisibility(View.GONE);

            } else if (2 == postType) {
                // Type 2 fills all five rows, putting the post code under the WeChat label and the
                // content under the game server label, and hides no row.
                txtLabel1.setText("昵　　称");
                txtLabel2.setText("联系电话");
                txtLabel3.setText("微信号码");
                txtLabel4.setText("游戏区服");
                txtLabel5.setText("备注信息");

                txtName.setText(""   + address.getUserName());
                txtPhone.setText(""  + address.getPhone());
                txtCode.setText(""  + address.getPostCode());
                txtAddress.setText("" + address.getContent());
                txtRemark.setText(""  + address.getRemark());
            }
        }

        public void run(){
            // This runs from async callbacks, so it stops if the fragment is detached and its
            // views may already be unbound.
            if (!isFragmentAttached()){
                return;
            }

            if (null == task){

                txtTaskId.setText("当前没有新的任务");
                txtTaskTime.setText("");
                imgTaskIcon.setImageBitmap(null);
                txtTaskDesc1.setText("");
                txtTaskDesc2.setText("");

                txtLabel1.setText("");
                txtLabel2.setText("");
                txtLabel3.setText("");
                txtLabel4.setText("");
                txtLabel5.setText("");

                txtName.setText("");
                txtPhone.setText("");
                txtCode.setText("");
                txtAddress.setText("");
                txtRemark.setText("");

                showPicture("");

            } else {
                UserWare wareHolder = task.getUserWare();

                // With no ware holder, only the id line changes and gets the abnormal-state
                // suffix; the other rows keep their earlier text.
                if (null == wareHolder){
                    txtTaskId.setText("订单ID: " + task.getId() + " (状态异常)");
                    return;
                }

                Ware ware = wareHolder.getWare();
                PostAddress address = wareHolder.getPostAddress();
                // Only a holder in state 2 that has both a ware and an address is drawn. Any other
                // case takes the same abnormal path.
                if (null == ware || null == address || 2 != wareHolder.getState()){
                    txtTaskId.setText("订单ID: " + task.getId() + " (状态异常)");
                    return;
                }

                txtTaskId.setText("订单ID: " + task.getId());
                txtTaskId.setTag(task.getId());
                // The creation time is divided by 1000 before formatting, so for example 1500
                // becomes 1.
                txtTaskTime.setText(CommonUtils.formatTime(task.getTimeCreate()/1000L, "yyyy-MM-dd HH:mm:ss"));

                CommonUtils.loadRoundedImage(imgTaskIcon, ware.getIcon(), 0, 2131165607);

                // The ware name is parsed as HTML, so markup in it shows as formatting.
                txtTaskDesc1.setText(Html.fromHtml(ware.getName()));
                // Joins the cost amount and the coin name for its medium type with a space.
                txtTaskDesc2.setText(ware.getCostMedium() + " "+ CommonUtils.getCoinName(ware.getCostMediumType()));

                bindPostFields(ware, address);
            }
        }
    }

    /**
     * Opens a private chat with the task's owner. It runs on the handler after the peer lookup.
     */
    class ChatOpener implements Runnable {

        User peer = null;
        UserWorkerTask task = null;

        public ChatOpener(User peer, UserWorkerTask task){
            this.peer = peer;
            this.task = task;
        }

        public void run(){
            if (!isFragmentAttached()){
                return;
            }

            // Without a logged-in user there is no sender id, so no chat is opened.
            User user = AppPreferences.getUser();
            if (null == user){
                return;
            }

            // Stores the user's own id and the peer id as strings, together with the peer's
            // nickname and avatar.
            table_msg_user userMsg = new table_msg_user("" + user.getId(), "" + peer.getId(), peer.getNickname(), peer.getAvatar());
            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
            // The chat record is passed serialized by CommonUtils. The task goes as an extra under
            // its class name, the same key the holder result is read with.
            intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(userMsg));
            intent.putExtra(UserWorkerTask.class.getName(), task);
            startActivity(intent);
        }
    }

    /**************************************************************
     * 任务取消操作
     **************************************************************/

    DialogCommonTips tipsDialog = null;

    /**
     * Asks for confirmation before cancelling. The dialog is kept in tipsDialog so onDestroyView
     * and the callbacks can dismiss it; calling this again replaces the field with a new dialog.
     */
    public void cancelTask(){
        if (null == currentTask){
            showToast("请先获取任务！");
            return;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否取消当前任务？", "取消后将获取下一个新任务。");
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                // currentTask's id is read when OK is pressed, so the task must still be set at
                // that moment.
                ServiceCaller.getInstance().updateUserTask(new ServiceCallback(){
                    @Override
                    public void onSuccess(Object result) {
                        // A null result counts as failure. The dialog then stays open, so the user
                        // can press again or give up.
                        if (null != result) {
                            showToast("取消任务成功！");
                            currentTask = null;
                            // Dismissal is posted to the handler and guarded by
                            // isFragmentAttached, since this callback may run after the view is
                            // gone.
                            getHandler().post(new Runnable(){
                                @Override
                                public void run() {
                                    if (!isFragmentAttached()){
                                        return;
                                    }

                                    if (null != tipsDialog){
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                }
                            });
                            // Posted after the dismissal, so the screen is cleared once the dialog
                            // has closed, in queue order.
                            getHandler().post(new TaskViewUpdater(null));
                        } else {
                            showToast("取消任务失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.error("更新当前待兑换信息", "错误 -> " + t);
                    }
                }, currentTask.getId(), 4, null);
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        // Taps outside the dialog do not close it, but the back key still may.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Follows the same confirm-then-update flow as cancelTask, with a different status value and
     * different messages.
     */
    public void moveToPending(){
        if (null == currentTask){
            showToast("请先获取任务！");
            return;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否将当前任务放入待处理列表？", "操作后将获取下一个新任务。");
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                ServiceCaller.getInstance().updateUserTask(new ServiceCallback(){
                    @Override
                    public void onSuccess(Object result) {
                        if (null != result) {
                            showToast("转移待处理任务成功！");
                            currentTask = null;
                            getHandler().post(new Runnable(){
                                @Override
                                public void run() {
                                    if (!isFragmentAttached()){
                                        return;
                                    }

                                    if (null != tipsDialog){
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                }
                            });
                            getHandler().post(new TaskViewUpdater(null));
                        } else {
                            showToast("转移待处理任务失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.error("更新当前待兑换信息", "错误 -> " + t);
                    }
                }, currentTask.getId(), 6, null);
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Request code 0x11 routes the holder screen's reply to the branch in onActivityResult that
     * replaces currentTask.
     */
    public void openTaskHolder(){
        startActivityForResult(new Intent(App.getInstance(), ActivityShoperTaskHolder.class), 0x11);
    }

    public void exchangeTask(){
        if (null == currentTask){
            showToast("请先获取任务！");
            return;
        }

        // The proof URL comes from imgPic's tag, which showPicture sets only after an upload
        // returns at least one picture.
        String pic = (String) imgPic.getTag();

        if (CommonUtils.isEmpty(pic)){
            showToast("请先上传imgPic兑换凭证");
            return;
        }

        // Unlike cancel and park, completion asks for no confirmation and sends the picture URL
        // with the update.
        ServiceCaller.getInstance().updateUserTask(new ServiceCallback(){
            @Override
            public void onSuccess(Object result) {
                if (null != result) {
                    showToast("兑换成功！");
                    // Clearing the task and posting a null update leaves the screen empty until
                    // the next task is loaded.
                    currentTask = null;
                    getHandler().post(new TaskViewUpdater(null));
                } else {
                    showToast("兑换失败！");
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.error("更新当前待兑换信息", "错误 -> " + t);
            }
        }, currentTask.getId(), 2, pic);
    }

    /**************************************************************
     * 选择图片
     **************************************************************/

    public void pickImage() {
        openImagePicker();
    }

    /**
     * Opens the image viewer with a one-item list holding the uploaded URL. Nothing happens when
     * no picture is set.
     */
    public void previewImage(){
        String pic = (String) imgPic.getTag();

        if (CommonUtils.isEmpty(pic)){
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add(pic);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", list);
        startActivity(intent);
    }

    //打开图库挑选图片
    private void openImagePicker() {
        // Sets the picker to a single image with camera allowed and no earlier selection. The
        // result returns under IMAGE_REQUEST_CODE.
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(null);
        selector.start(this, IMAGE_REQUEST_CODE);
    }

    /**
     * Links the picker's result to the upload branch in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0x07;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    // select_result holds the chosen local paths, which DialogUploadProgress then
                    // uploads.
                    List<String> imagePath = data.getStringArrayListExtra("select_result");
                    if (null != imagePath && imagePath.size() > 0){
                        final Dialog dialog = new DialogUploadProgress(getActivity(), imagePath, new DialogUploadProgress.UploadCallback(){
                            @Override
                            public void onFinished(Dialog dialog, List<String> pictures) {
                                // The dialog is dismissed before the attachment check so it closes
                                // even if the fragment has gone.
                                dialog.dismiss();

                                if (!isFragmentAttached()){
                                    return;
                                }

                                // Only the first uploaded URL is kept, matching the picker's count
                                // of one. An empty or null list is reported as a failed upload.
                                if (null != pictures && pictures.size() > 0){
                                    showPicture(pictures.get(0));
                                } else {
                                    showToast("上传图片失败！");
                                }

                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }

                break;

            case 0x11:
                if (Activity.RESULT_OK == resultCode) {
                    // The chosen task replaces currentTask directly. It is drawn through the same
                    // TaskViewUpdater checks, so a task not in state 2 shows as abnormal.
                    currentTask = (UserWorkerTask) data.getSerializableExtra(UserWorkerTask.class.getName());
                    getHandler().post(new TaskViewUpdater(currentTask));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle flags as fast are dropped before dispatch.
        if (ClickThrottle.isFastClick()){
            return;
        }

        // The case ids match the @BindView ids above. The six detail rows copy their text; the
        // rest map to preview, upload, chat, the task actions and the holder.
        switch (v.getId()) {
            case 2131232334:
                copyToClipboard(txtTaskId);
                break;

            case 2131232150:
                copyToClipboard(txtName);
                break;

            case 2131232214:
                copyToClipboard(txtPhone);
                break;

            case 2131231914:
                copyToClipboard(txtCode);
                break;

            case 2131231835:
                copyToClipboard(txtAddress);
                break;

            case 2131232242:
                copyToClipboard(txtRemark);
                break;

            case 2131231313:
                previewImage();
                break;

            case 2131231966:
                exchangeTask();
                break;

            case 2131230938:
                pickImage();
                break;

            case 2131230822:
                openChat();
                break;

            case 2131231965:
                cancelTask();
                break;

            case 2131230937:
                openTaskHolder();
                break;

            case 2131231969:
                refreshTask();
                break;

            case 2131231968:
                moveToPending();
                break;
        }
    }

    /**
     * Sets ready on the first call after each onDestroyView. No task is loaded here.
     */
    @Override
    public void refreshContent() {
        if (!ready){
            ready = true;
        }
    }

    @Override
    protected boolean isPageAllowed(Class cls){
        // The base check's result is ignored; the listeners are attached and true is returned
        // either way.
        super.isPageAllowed(cls);

        txtTaskId.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtPhone.setOnClickListener(this);
        txtCode.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        txtRemark.setOnClickListener(this);

        imgPic.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        btnTaskHolder.setOnClickListener(this);

        txtDoNext.setOnClickListener(this);
        txtDoDeal.setOnClickListener(this);
        txtDoCancel.setOnClickListener(this);
        txtDoHolder.setOnClickListener(this);

        getArguments();

        return true;
    }

    /**
     * Copies the visible text. The toast appears only when CommonUtils reports that the copy
     * succeeded.
     */
    public void copyToClipboard(TextView view){
        String text = view.getText().toString();
        if (CommonUtils.copyToClipboard(App.getInstance(), "" + text)) {
            showToast("已复制到粘贴板！");
        }
    }
}
