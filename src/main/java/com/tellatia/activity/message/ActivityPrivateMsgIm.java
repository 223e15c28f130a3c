/*
 * Runs a one-to-one chat screen with one partner. Stored history is read from the local database
 * into a RecyclerView. New text or image messages are saved locally and broadcast as
 * "action.im.msg.send". Incoming "action.im.msg.recv" broadcasts reach handler6 through receiver2,
 * are filtered to this conversation and are merged into the list by ReceiveMessageTask. View work
 * from network callbacks is posted as Runnable tasks to getHandler(), and each task first checks
 * isActivityAttached(). Some user roles also get quick phrases, order detail and submission tools,
 * and a role appointment dialog. All setup happens in isPageAllowed, which onStart depends on for
 * msgUser.
 */
package com.tellatia.activity.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.ActivityReport;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.adapter.MultiChatAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.MessageEventUtils;
import com.tellatia.data.database.DbMgr;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.chat.ImEvent;
import com.tellatia.entity.chat.ImMessage;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserRole;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.struct.ChatItem;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.AreaManager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.views.ActionPopupWindow;
import com.tellatia.views.dialog.DialogAgentForUser;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.tellatia.views.popmenu.PopupMenuItem;
import com.tellatia.views.popmenu.TitlePopup;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Implements View.OnClickListener so one onClick method routes the taps on the back, more, send,
 * phrase, order and appointment buttons.
 */
public class ActivityPrivateMsgIm extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    ImageView imgMore = null;
    TextView txtTitle = null;
    View viewRole = null;
    TextView txtIconRole = null;
    TextView txtRole = null;

    RecyclerView recyclerView = null;
    EditText edtMessage = null;
    Button btnMsg = null;
    Button btnPreMsg = null;
    Button btnShoperInfo = null;
    Button btnAgentAuth = null;

    View viewUserInfo = null;
    ImageView imgUserIcon = null;
    TextView txtUserNickname = null;
    TextView txtUserBirthday = null;
    TextView txtUserGender = null;
    TextView txtUserCity = null;

    MultiChatAdapter adapter = null; // 多条IM消息适配器
    /**
     * Time in ms of the last message passed to checkTimeDivider. A value of 0 means nothing has
     * been checked yet. Loading history sets it to the current time.
     */
    long lastMsgTime = 0;
    User currentUser = null; // 当前登录用户
    User partnerUser = null; // 对方用户
    /**
     * Set once from the launching intent in isPageAllowed. Its getUserid() string names the
     * conversation in every database call, broadcast and incoming-message filter in this class.
     */
    table_msg_user msgUser = null; // 对方用户
    /**
     * Registered in onCreate, then unregistered and nulled in onDestroy. It passes each received
     * broadcast to handler6.
     */
    ServiceBroadcastReceiver receiver2 = null;
    boolean scrollPending = false; // 点击输入框后待滚动到底部
    /**
     * Together with lastSendTime, this holds the last text actually sent, so sendMessage can drop
     * the same content when it is repeated within 8 seconds. Both are reset when
     * ReceiveMessageTask clears the input box.
     */
    String lastSentText = "";
    long lastSendTime = 0L;
    /**
     * Serves two jobs: it receives the broadcasts forwarded by receiver2, and it runs the
     * self-reposting KeepAliveTask. onDestroy removes everything queued on it. Only what == 2 is
     * handled, and the callback always returns false.
     */
    Handler handler6 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) { // 收到IM消息
                Bundle bundle = (Bundle) msg.obj;
                // The broadcast bundle carries a success flag, an is-self flag, the message id, a
                // status string and the ImMessage serialized under its class name.
                boolean isMsgOk = bundle.getBoolean("is-msg-ok");
                boolean isSelf = bundle.getBoolean("is-self");
                String seqNo = bundle.getString("message-id");
                String isOnline = bundle.getString("message-status");
                // When is-msg-ok is false, only a toast is shown and the message itself is not
                // read.
                if (!isMsgOk) {
                    showToast("发送消息失败！");
                } else {
                    try {
                        ImMessage message = (ImMessage) bundle.getSerializable(ImMessage.class.getName());
                        if (message != null) {
                            ImEvent event = MessageEventUtils.toPrivateImEvent(message);
                            if (event != null) {
                                // Only events whose getSourceFrom() is 2 are used. A message not
                                // marked is-self must come from the partner's uid, so messages for
                                // other conversations that arrive on the same broadcast are
                                // ignored. Any exception while reading the bundle is printed and
                                // the message is dropped.
                                if (event.getSourceFrom() == 2) {
                                    // 发送者或者接收者是当前用户时才进行处理
                                    if (isSelf || (!isSelf && msgUser.getUserid().equals("" + event.getUid()))) {
                                        // The inverse of the is-self flag is passed. Inside
                                        // ReceiveMessageTask the isSelf field is therefore false
                                        // for the user's own messages.
                                        getHandler().post(new ReceiveMessageTask(message, !isSelf, seqNo, isOnline));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    });
    /**
     * A single shared slot for both the tips dialog and the order detail dialog. Every path that
     * opens one first dismisses the one already open. Each close callback dismisses the dialog and
     * nulls this field, and onDestroy dismisses whatever is left.
     */
    DialogCommonTips tipsDialog = null;
    DialogAgentForUser agentDialog = null; // 用户授权对话框
    /**
     * These two flags make sure the intro line and the greeting line are each added at most once.
     * That matters because onStart fetches the partner again, and runs UserInfoTask again, on
     * every start.
     */
    boolean hasShownIntro = false; // 已经显示提示了
    boolean hasShownGreeting = false; // 已经显示欢迎语了
    /**
     * Set by OrderDetailTask whenever an order's details are shown. exchangeOrder falls back to it
     * when btnShoperInfo carries no tagged order, and clears it after a successful submission.
     */
    UserWorkerTask pendingOrder = null; // 待兑换订单

    /**
     * Writes the current time into CacheData, then posts itself again on handler6 every 3000 ms.
     * The loop stops when the activity is no longer attached or when onDestroy clears handler6,
     * and onDestroy then writes 0.
     */
    class KeepAliveTask implements Runnable {
        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            CacheData.getInstance().setLastChatLiveTimeMs(System.currentTimeMillis());
            handler6.postDelayed(this, 3000);
        }
    }

    /**
     * Shows the given text in the shared tips dialog with only a Close button, after dismissing
     * any tips dialog already open. Both listener callbacks dismiss the dialog and release the
     * shared field.
     */
    class ShowTipsTask implements Runnable {

        String tipsText = "";

        public ShowTipsTask(String text) {
            tipsText = text;
        }

        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", tipsText);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Turns one confirmed ImMessage into a chat row on the UI handler. Only messages of type
     * TYPE_MY_PRIVATE are handled. The stored time of the message, looked up by its id, is passed
     * to updateItemByTime together with the new row.
     */
    class ReceiveMessageTask implements Runnable {

        private ImMessage message = null;
        private boolean isSelf = false;
        private String messageId = "";
        private String messageStatus = "";

        public ReceiveMessageTask(ImMessage message, boolean isSelf, String messageId, String messageStatus) {
            this.message = message;
            this.isSelf = isSelf;
            this.messageId = messageId;
            this.messageStatus = messageStatus;
        }

        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            User user = AppPreferences.getUser();
            if (user == null) {
                return;
            }
            if (ImMessage.TYPE_MY_PRIVATE == message.getType()) {
                // Because handler6 inverts the broadcast's is-self flag, this branch runs for the
                // user's own messages. It empties the input box and resets the repeat guard, so
                // the same text can be sent again at once.
                if (!isSelf) {
                    edtMessage.setText("");
                    lastSentText = "";
                    lastSendTime = 0L;
                }
                ImEvent event = MessageEventUtils.toPrivateImEvent(message);
                if (event != null) {
                    Logger.error("IM私信通知", String.format("uid=%d username=%s data=%s", event.getUid(), event.getUsername(), event.getMessage()));
                    long uid = event.getUid();
                    String username = event.getUsername();
                    // Rows use align 1 for the partner's messages and 2 for the user's own
                    // messages. Elsewhere in this class, align 0 is used for system lines such as
                    // time dividers and the intro line.
                    int align = 1; // 对方的消息
                    String userid = "" + uid;
                    String content = event.getMessage();
                    if (uid == user.getId()) {
                        align = 2; // 自己的消息
                        username = ""; // 自己的消息不带用户名
                    }
                    // The divider check uses the arrival time on this device, not the msgTime read
                    // from the database below.
                    checkTimeDivider(System.currentTimeMillis());
                    // msgTime comes from the local database row saved under messageId. The same
                    // value is put into the row's MessageInfo.
                    final long msgTime = DbMgr.instance().getMsgDataWidthMsgTimeById(messageId);
                    adapter.updateItemByTime(msgTime, new ChatItem(align, content, event.getUserAvatar(), username, userid, null, new ChatItem.MessageInfo(messageId, messageStatus, event.getMediaType(), event.getMediaExtra(), msgTime)));
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * Shows the fetched orders as a single-choice list, labelled "订单:" plus each order's id in
     * list order, so choosing entry n opens OrderDetailTask for orders.get(n). A null or empty
     * list only shows a toast.
     */
    class OrderListTask implements Runnable {

        List<UserWorkerTask> orders = null;

        public OrderListTask(List<UserWorkerTask> orders) {
            this.orders = orders;
        }

        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            // 显示可兑换的订单号列表
            if (orders != null && orders.size() > 0) {
                List<String> list = new ArrayList<>();
                for (UserWorkerTask order : orders) {
                    list.add("订单:" + order.getId());
                }
                final String[] items = list.toArray(new String[list.size()]);
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .setTitle("【兑换订单列表】")
                        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UserWorkerTask order = orders.get(which);
                                getHandler().post(new OrderDetailTask(order));
                                dialog.dismiss();
                            }
                        }).show();
                alert.setCanceledOnTouchOutside(true);
            } else {
                showToast("没有可用订单信息！");
            }
        }
    }

    /**
     * Shows one order's lines in the shared tips dialog, which has three buttons. Close only
     * dismisses the dialog. The OK button sends the details into the chat as one text message. The
     * middle button opens the image picker with request code 20, and onActivityResult then uploads
     * the image and calls exchangeOrder. The order is also stored in pendingOrder.
     */
    class OrderDetailTask implements Runnable {

        UserWorkerTask order = null;

        public OrderDetailTask(UserWorkerTask order) {
            this.order = order;
        }

        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            if (order == null) {
                return;
            }
            pendingOrder = order;
            List<String> list = buildOrderInfo(order);
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            final String[] items = list.toArray(new String[list.size()]);
            tipsDialog = new DialogCommonTips(getActivity(), items);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    // The lines are rebuilt and joined with newlines, with no trailing newline:
                    // lines A, B and C become "A\nB\nC". The lines keep their font markup and
                    // escaped values, so the sent text contains that markup.
                    List<String> list = buildOrderInfo(order);
                    if (list != null && list.size() > 0) {
                        String content = "";
                        for (int i = 0; i < list.size(); i++) {
                            content += list.get(i);
                            if (i != list.size() - 1) {
                                content += "\n";
                            }
                        }
                        sendMessage(content, "", "");
                    }
                }
            });
            tipsDialog.setMiddleListener(new DialogCommonTips.TipsMiddleListener() {
                public void onMiddleClick(Dialog dialog) {
                    // 提交订单
                    openImagePicker(20);
                }
            });
            tipsDialog.setMiddleButton(true, "提交订单");
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(true, "发送订单信息");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Builds a script of ready-made lines and shows each line in a single-choice dialog, shortened
     * to 30 with CommonUtils.ellipsize. The full chosen line goes into the input box with the
     * cursor at its end. When isExchanged is true the redemption script is used; otherwise the
     * current user's role picks the script.
     */
    class PhrasesTask implements Runnable {

        boolean isExchanged = true;

        public PhrasesTask(boolean flag) {
            isExchanged = flag;
        }

        public void buildPhrases(boolean exchanged) {
            String content = "";
            if (exchanged) {
                content += "你好，您是兑换了（点券，皮肤或者视频会员）是吗？\n";
                content += "暂时王者荣耀不能送点券的，可以给您充值成Q币可以么？\n";
                content += "你方便发给我qq号码么，我给您充q币做为兑换奖励，谢谢！\n";
                content += "如果您没有qq，方便发给我微信收款二维码么，我以红包方式给你发放兑换奖励。\n";
                content += "麻烦您方便把兑换成功纪录截图发给一下，我好做工具纪录，谢谢！\n";
                content += "您好，您今天是兑换了是吗？\n";
                content += "谢谢亲的配合，祝您生活愉快！";
            } else {
                // Role checks are tried in the order 2, 3, 7, 11, and the first match picks the
                // script. With no current user, or none of these roles, the method returns before
                // any dialog is built.
                User user = currentUser;
                if (user == null) {
                    return;
                }
                boolean isAgentHq = CommonUtils.hasUserRole(user, 2);
                boolean isAgentCom = CommonUtils.hasUserRole(user, 3);
                CommonUtils.hasUserRole(user, 4);
                CommonUtils.hasUserRole(user, 5);
                boolean isCityAgent = CommonUtils.hasUserRole(user, 7);
                boolean isAgentArea = CommonUtils.hasUserRole(user, 11);
                UserRole role = CommonUtils.getUserRole(user, 7);
                if (isAgentHq) {
                    content += "您好，我是APP的官方管理员，感谢你使用我们的产品。您遇到什么问题可以咨询我们，谢谢！\n";
                    content += "恭喜您已经成为导师，系统会给导师优先分配新用户作为学员，学员出师您可以获得额外奖励。\n";
                    content += "加入导师微信群，可以获得额外奖励，欢迎点击聊室顶部的二维码图标即可查看入群。\n";
                    content += "现在我们再招募城市大使志愿者，欢迎加入官方导师群报名。\n";
                    content += "城市大使会有专属头衔和聊天工具，对于优秀的大使我们会不定期给予表彰。";
                } else if (isAgentCom) {
                    content += "您好，我是APP官方认证会长，感谢你使用我们的产品。如果您认证豆娘通过，欢迎加入我们公会，谢谢！\n";
                    content += "选择“我的”页面，进入“公会”，点“击申请加入公会”，输入jz查询到“嘉祯”即可，期待您的加入。";
                } else if (isCityAgent) {
                    // 大使
                    content += "您好，我是APP的（LOCATION）大使，感谢你使用我们的产品。您遇到什么问题可以咨询我们，谢谢！\n";
                    content += "恭喜您已经成为导师，系统会给导师优先分配新用户作为学员，学员出师您可以获得额外奖励。\n";
                    content += "学员至少获得一次比赛胜率获得荣耀既可出师，您也会获得相应奖励。\n";
                    content += "加入导师微信群，可以获得额外奖励，欢迎点击聊室顶部的二维码图标即可查看入群。\n";
                    content += "现在我们再招募城市大使志愿者，欢迎加入官方导师群报名。\n";
                    content += "城市大使会有专属头衔和聊天工具，对于优秀的大使我们会不定期给予表彰。";
                } else if (isAgentArea) {
                    content += "你好，我是官方系统为您指派的导师，您遇到什么问题可以随时咨询我，谢谢！\n";
                    content += "作为导师我希望能为您服务好，也希望您添加我的邀请码（USERID），我们都会获得奖励，谢谢！\n";
                    content += "比赛报名，正确提交胜利战绩，就可以获得荣耀值。\n";
                    content += "每周官方会做周排行活动，报名参加，有机会获得额外奖励。\n";
                    content += "皮肤等奖品兑换，在首页购物车入口进入，提交兑换一般三个工作日内既可到账。\n";
                    content += "如果不能开启浮窗或者截屏，请您查看权限是否打开。\n";
                    content += "这类详细的问题，您可以去“我的”->”反馈”提交，会有官方解答，谢谢。";
                } else {
                    return;
                }
                // USERID and LOCATION are placeholders in the scripts, and replaceAll treats them
                // as regular expressions that match only those literal words. LOCATION is filled
                // from AreaManager with the level of the user's role 7. It stays as written when
                // that role, or the area name, is missing.
                String symbol = "USERID";
                content = content.replaceAll(symbol, "" + user.getId());
                if (role != null) {
                    AreaManager manager = AreaManager.getInstance();
                    String name = manager.getNameByCode("" + role.getLevel());
                    if (name != null) {
                        symbol = "LOCATION";
                        content = content.replaceAll(symbol, name);
                    }
                }
            }
            // Splitting on newlines gives one dialog entry per script line. Every script ends
            // without a newline, so no empty entry is produced.
            String[] array = content.split("\n");
            if (array != null && array.length > 0) {
                List<String> list = new ArrayList<>();
                for (String item : array) {
                    list.add(CommonUtils.ellipsize(item, 30));
                }
                final String[] items = list.toArray(new String[list.size()]);
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .setTitle("【常用语】")
                        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The full line is taken from array, while items only holds the
                                // shortened labels shown in the dialog.
                                String content = array[which];
                                if (!StringUtils.isEmpty(content)) {
                                    edtMessage.setText(content);
                                    edtMessage.setSelection(content.length());
                                }
                                dialog.dismiss();
                            }
                        }).show();
                alert.setCanceledOnTouchOutside(true);
            }
        }

        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            buildPhrases(isExchanged);
        }
    }

    /**
     * Fills the partner info panel from the fetched partner. It can also add a one-time greeting
     * line and a one-time intro line to the chat.
     */
    class UserInfoTask implements Runnable {

        User user = null;

        public UserInfoTask(User user) {
            this.user = user;
        }

        public void run() {
            // 验证Activity是否已经退出
            if (!isActivityAttached()) {
                return;
            }
            User user = this.user;
            if (user == null) {
                return;
            }
            // If the partner has role 10, a greeting line is added once. It appears as the
            // partner's message, with msgUser's picture, name and id, the status "256" and the
            // current time.
            if (CommonUtils.hasUserRole(user, 10) && !hasShownGreeting) {
                hasShownGreeting = true;
                String info = String.format("Hi，欢迎来到%s，我是%s，很高兴为您服务。", CommonUtils.getAppName(), partnerUser.getNickname());
                // 增加系统消息
                adapter.updateItemByTime(System.currentTimeMillis(), new ChatItem(1, info, msgUser.getUserimg(), msgUser.getUsername(), msgUser.getUserid(), null, new ChatItem.MessageInfo("", "256", "", "", System.currentTimeMillis())));
                scrollToBottom();
            }
            CommonUtils.loadCircleImage(imgUserIcon, user.getAvatar(), 0, R.drawable.widget_default_face);
            txtUserNickname.setText(user.getNickname());
            // The birthday is divided by 1000 before formatting as yyyy-MM-dd, as with the other
            // times in this class. A value of 0 or less shows an empty field.
            String birthday = user.getBirthday() > 0 ? StringUtils.formatTime(user.getBirthday() / 1000, "yyyy-MM-dd") : "";
            txtUserBirthday.setText(birthday);
            // Any gender value other than GENDER_FEMALE is shown as 男生. The gender also picks the
            // badge background: red for female, orange otherwise.
            txtUserGender.setText(User.GENDER_FEMALE == user.getGender() ? "女生" : "男生");
            txtUserCity.setText(user.getCity());
            String titles = CommonUtils.getUserTitle(user);
            // The role badge is hidden when CommonUtils.getUserTitle returns an empty title for
            // the partner.
            viewRole.setVisibility(StringUtils.isEmpty(titles) ? View.GONE : View.VISIBLE);
            if (User.GENDER_FEMALE == user.getGender()) {
                viewRole.setBackgroundResource(R.drawable.sharp_roundcorner_red);
            } else {
                viewRole.setBackgroundResource(R.drawable.sharp_roundcorner_orange);
            }
            Typeface type = App.getInstance().getIconTypeface();
            txtIconRole.setTypeface(type);
            txtRole.setText(titles);
            // For a partner with role 16, orders are queried with the partner's id first and the
            // current user's id second. The intro line is added only when at least one order comes
            // back, and hasShownIntro is set inside the posted task. A null list is logged.
            if (CommonUtils.hasUserRole(user, 16) && !hasShownIntro) {
                // 查询兑换订单，有订单时显示兑换专员提示
                ServiceCaller.getInstance().listUserTasks(new ResultCallback() {
                    public void onSuccess(Object object) {
                        List<UserWorkerTask> orders = (List<UserWorkerTask>) object;
                        if (orders != null) {
                            if (orders.size() > 0) {
                                getHandler().post(new Runnable() {
                                    public void run() {
                                        // 验证Activity是否已经退出
                                        if (!isActivityAttached()) {
                                            return;
                                        }
                                        hasShownIntro = true;
                                        // The nickname passes through htmlText before it goes into
                                        // the font markup, so a name containing < or & is shown as
                                        // plain text.
                                        String info = String.format("您正在与 <font color=\"#FF7F00\">%s官方兑换专员</font> <font color=\"#FF0000\">(ID%d) %s</font> 进行对话", CommonUtils.getAppName(), user.getId(), htmlText(user.getNickname()));
                                        adapter.addItem(new ChatItem(0, info, "", "", "", null));
                                        scrollToBottom();
                                    }
                                });
                            }
                        } else {
                            Logger.error("获取定向用户的兑换订单列表", "失败");
                        }
                    }

                    public void onError(Throwable throwable) {
                        Logger.error("获取定向用户的兑换订单列表", "错误 -> " + throwable);
                    }
                }, user.getId(), currentUser.getId());
            }
        }
    }

    /**
     * Setup runs in isPageAllowed only when isInitReady is true; otherwise just a toast is shown.
     * The receiver for incoming messages is registered after that step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_msg_im);
        ButterKnife.bind(this);
        if (isInitReady()) {
            isPageAllowed(ActivityPrivateMsgIm.class);
        } else {
            showToast("Init UI Error !");
        }
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("action.im.msg.recv");
        receiver2 = new ServiceBroadcastReceiver(handler6);
        AppUtils.registerOwnReceiver(this, receiver2, filter3);
    }

    /**
     * Always true in this class. Because it is protected, a subclass can override it to skip
     * isPageAllowed.
     */
    protected boolean isInitReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);
        imgMore.setOnClickListener(this);
        table_msg_user msgUser = null;
        try {
            // The partner arrives as a serialized byte array stored under the table_msg_user class
            // name. A deserialization error is printed and then treated like a missing value.
            msgUser = (table_msg_user) CommonUtils.deserialize(getIntent().getByteArrayExtra(table_msg_user.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgUser == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.msgUser = msgUser;
        User user = AppPreferences.getUser();
        if (user == null) {
            showToast("请先登录用户！");
            finish();
            return false;
        }
        this.currentUser = user;
        UserWorkerTask order = (UserWorkerTask) getIntent().getSerializableExtra(UserWorkerTask.class.getName());
        // 保存到缓存中
        CacheData.getInstance().setLastChatUserid(msgUser.getUserid());
        // Starts the KeepAliveTask loop on handler6 as soon as the partner and the user are known.
        handler6.post(new KeepAliveTask());
        imgBack.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        btnPreMsg.setOnClickListener(this);
        btnShoperInfo.setOnClickListener(this);
        btnAgentAuth.setOnClickListener(this);
        // 设置图标
        btnMsg.setText(getResources().getString(R.string.icon_need));
        btnMsg.setTypeface(App.getInstance().getIconTypeface());
        adapter = new MultiChatAdapter(this);
        adapter.setAvatarClickListener(new MultiChatAdapter.AvatarClickListener() {
            public void onAvatarClick(ChatItem item) {
                User user = AppPreferences.getUser();
                if (user == null) {
                    return;
                }
                String userid = "" + item.getUid();
                if (!StringUtils.isEmpty(userid)) {
                    openUserProfile(userid);
                }
            }
        });
        adapter.setBubbleClickListener(new MultiChatAdapter.BubbleClickListener() {
            public void onBubbleClick(ChatItem item) {
                ChatItem.MessageInfo info = item.getMessageInfo();
                if (info != null) {
                    // Tapping an image bubble opens it through ActivityImages, as a one-item list
                    // holding the message content. Bubbles with an empty media type do nothing on
                    // tap.
                    if ("image".equals(info.getMediaType())) {
                        String path = item.getMsgContent();
                        List<String> list = new ArrayList<>();
                        list.add(path);
                        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                        intent.putStringArrayListExtra("list", new ArrayList<String>(list));
                        startActivity(intent);
                    } else if ("".equals(info.getMediaType())) {
                    }
                }
            }
        });
        adapter.setLongClickListener(new MultiChatAdapter.BubbleLongClickListener() {
            public void onBubbleLongClick(ChatItem item, View parent, float x, float y) {
                ChatItem.MessageInfo info = item.getMessageInfo();
                if (info != null) {
                    // A long press on an image bubble offers a single view action, and on a text
                    // bubble (empty media type) a single copy action. Each popup opens at the
                    // press coordinates and carries the ChatItem as its action data.
                    if ("image".equals(info.getMediaType())) {
                        ActionPopupWindow menuWindow = new ActionPopupWindow(getActivity(), new ActionPopupWindow.ActionListener() {
                            public void onAction(ActionPopupWindow popup, ActionPopupWindow.ActionItem actionItem) {
                                popup.dismiss();
                                if (actionItem.getId() == 0) { // 查看图片
                                    ChatItem item = (ChatItem) actionItem.getData();
                                    String path = item.getMsgContent();
                                    List<String> list = new ArrayList<>();
                                    list.add(path);
                                    Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                                    intent.putStringArrayListExtra("list", new ArrayList<String>(list));
                                    startActivity(intent);
                                }
                            }
                        }, new ActionPopupWindow.ActionItem(0, "查看图片", item));
                        menuWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.action_extramenu_bg));
                        menuWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) x, (int) y);
                    } else if ("".equals(info.getMediaType())) {
                        ActionPopupWindow menuWindow = new ActionPopupWindow(getActivity(), new ActionPopupWindow.ActionListener() {
                            public void onAction(ActionPopupWindow popup, ActionPopupWindow.ActionItem actionItem) {
                                popup.dismiss();
                                if (actionItem.getId() == 0) { // 复制文本
                                    ChatItem item = (ChatItem) actionItem.getData();
                                    // 复制到剪切板
                                    if (CommonUtils.copyToClipboard(App.getInstance(), item.getMsgContent())) {
                                        showToast("复制成功！");
                                    }
                                }
                            }
                        }, new ActionPopupWindow.ActionItem(0, "复制文本", item));
                        menuWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.action_extramenu_bg));
                        menuWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) x, (int) y);
                    }
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // After the input box is tapped, the next layout change of the list scrolls to the last
        // row once and then clears scrollPending.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (scrollPending) {
                    scrollPending = false;
                    scrollToBottom();
                }
            }
        });
        // 载入聊天历史记录
        table_msg_user usr = DbMgr.instance().getMsgUser("" + user.getId(), msgUser.getUserid());
        // History is read for the pair (own id, partner id) with type 2 and is only shown when the
        // conversation row also exists. Each stored time goes through checkTimeDivider in stored
        // order, so a gap of one minute or more between neighbouring messages inserts a time row.
        List<table_msg_data> list = DbMgr.instance().getMsgDataList("" + user.getId(), msgUser.getUserid(), 2);
        if (usr != null && list != null) {
            for (table_msg_data data : list) {
                checkTimeDivider(data.getTime()); // 检测消息时间
                String mediaType = data.getObj();
                String mediaExtra = data.getArg1();
                String mediaExtra2 = data.getArg2();
                String mediaExtra3 = data.getArg3();
                // Sent rows (isSender) use align 2, the user's avatar and no name. The partner's
                // rows use align 1 with the stored name and picture. The media fields come from
                // the obj and arg1 to arg3 columns.
                adapter.addItem(new ChatItem(data.isSender() ? 2 : 1, data.getContent(), data.isSender() ? user.getAvatar() : usr.getUserimg(), data.isSender() ? "" : usr.getUsername(), "" + (data.isSender() ? user.getId() : usr.getUserid()), null, new ChatItem.MessageInfo(mediaType, mediaExtra, mediaExtra2, mediaExtra3, data.getTime())));
            }
            // After the history is loaded, lastMsgTime becomes the current time. For a screen
            // opened at 10:00:00, a first live message at 10:00:40 adds no divider, but a first
            // one at 10:01:30 adds one.
            lastMsgTime = System.currentTimeMillis();
        }
        clearUnreadCount();
        scrollToBottom();
        boolean isAgentHq = CommonUtils.hasUserRole(user, 2);
        boolean isAgentCom = CommonUtils.hasUserRole(user, 3);
        CommonUtils.hasUserRole(user, 4);
        CommonUtils.hasUserRole(user, 5);
        boolean isCityAgent = CommonUtils.hasUserRole(user, 7);
        CommonUtils.hasUserRole(user, 11);
        boolean isEnableOrder = CommonUtils.hasUserRole(user, 16);
        // The phrase button shows for roles 2, 3 or 7, the order button for role 16, and the
        // appointment button for roles 2 or 7.
        btnPreMsg.setVisibility((isAgentHq || isAgentCom || isCityAgent) ? View.VISIBLE : View.GONE);
        btnShoperInfo.setVisibility(isEnableOrder ? View.VISIBLE : View.GONE);
        // An optional order passed by the caller is kept as this button's tag. showOrderList,
        // showOrderDetail and exchangeOrder all read the tag, and a successful exchange clears it.
        btnShoperInfo.setTag(order);
        btnAgentAuth.setVisibility((isAgentHq || isCityAgent) ? View.VISIBLE : View.GONE);
        edtMessage.requestFocus();
        edtMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scrollPending = true; // 进入聊天输入界面，准备滚动聊天记录到底部
            }
        });
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_SEND); // 软键盘发送按钮
        edtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Send action sends. Returning true consumes every editor
                // action, so other actions have no effect.
                if (actionId != EditorInfo.IME_NULL && EditorInfo.IME_ACTION_SEND == actionId) {
                    onSendClick();
                }
                return true;
            }
        });
        // 聊天输入框，更新发送按钮状态
        edtMessage.addTextChangedListener(new TextWatcher() {
            // Non-blank text switches the button to the send icon, and blank or whitespace-only
            // text switches it back to the more icon.
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isEmpty(editable.toString().trim())) {
                    btnMsg.setText(getResources().getString(R.string.icon_send));
                } else {
                    btnMsg.setText(getResources().getString(R.string.icon_need));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtTitle.setText(msgUser.getUsername());
        viewRole.setVisibility(View.GONE);
        // The partner info panel is visible only to users with roles 2 or 7. The role badge starts
        // hidden until UserInfoTask fills it.
        viewUserInfo.setVisibility(isAgentHq || isCityAgent ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Clicks that come too fast, as judged by ClickThrottle, are dropped. btn_predefined_msg opens
     * the phrase list through showOrderList, and btn_shoper_info opens the order details.
     */
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_agent_auth:
                showAgentAuthDialog();
                break;
            case R.id.btn_msg:
                onSendClick();
                break;
            case R.id.btn_predefined_msg:
                showOrderList();
                break;
            case R.id.btn_shoper_info:
                showOrderDetail(); // 查看订单详情
                break;
            case R.id.img_back:
                exitChat();
                break;
            case R.id.img_more:
                showMoreMenu();
                break;
        }
    }

    /**
     * The back press goes through exitChat, so the keyboard is hidden before the screen finishes.
     */
    public void onBackPressed() {
        exitChat();
    }

    /**
     * The back key is also caught here and consumed after calling exitChat. Every other key goes
     * to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes the KeepAliveTask loop and any pending receive messages, so nothing runs against
        // this screen after it is destroyed.
        handler6.removeCallbacksAndMessages(null);
        if (receiver2 != null) {
            unregisterReceiver(receiver2);
            receiver2 = null;
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }
        // 重置私信存活时间
        CacheData.getInstance().setLastChatLiveTimeMs(0L);
        // 清空未读数并通知更新
        clearUnreadCount();
    }

    /**
     * Fetches the partner's profile on every start and passes it to UserInfoTask. The two hasShown
     * flags keep repeated starts from adding duplicate lines.
     */
    protected void onStart() {
        super.onStart();
        // 获取对方用户，加入到视图中
        WebServiceFacade.fetchUserByName(msgUser.getUserid(), new ResultListener() {
            public void onResult(boolean success, Object object) {
                if (success && object != null) {
                    partnerUser = (User) object;
                    getHandler().post(new UserInfoTask(partnerUser));
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the normal image send from the more menu, and 20 is the order image
        // from OrderDetailTask. The picker allows one image, and only the first path is used.
        if (requestCode == 7) { // 照片被选择
            if (resultCode == RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    String path = pathList.get(0);
                    sendImage(path);
                }
            }
        } else if (requestCode == 20) { // 选择兑换图片
            if (resultCode == RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    // The first URL reported by the upload dialog is passed to exchangeOrder, and
                    // an empty or null result shows a toast. The callback checks that the activity
                    // is still attached before using it.
                    DialogUploadProgress dialog = new DialogUploadProgress(getActivity(), pathList, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dialog, List<String> urls) {
                            dialog.dismiss();
                            if (!isActivityAttached()) {
                                return;
                            }
                            if (urls != null && urls.size() > 0) {
                                String url = urls.get(0);
                                exchangeOrder(url);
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
        }
    }

    /**
     * Builds the display lines for an order. The first three are a header, the id and the creation
     * time. Contact fields chosen by the ware's postType follow, then any remark. postType 0 adds
     * name, phone and address; 1 adds name, phone and an account from getPostCode; 2 adds
     * nickname, phone, a contact from getPostCode and a region from getContent. Empty fields are
     * skipped. With no post address, only the first three lines appear.
     */
    protected List<String> buildOrderInfo(UserWorkerTask task) {
        UserWare ware = task.getUserWare();
        Ware mediumWare = ware.getWare();
        PostAddress address = ware.getPostAddress();
        int type = mediumWare.getPostType();
        List<String> list = new ArrayList<>();
        list.add("【订单信息】");
        list.add("订单ID: " + task.getId());
        // The creation time is divided by 1000 before formatting, the same way as other times in
        // this class.
        list.add("订单时间: " + StringUtils.formatTime(task.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm:ss"));
        if (address != null) {
            if (type == 0) {
                if (!StringUtils.isEmpty(address.getUserName())) {
                    // Each value is escaped by htmlText and wrapped in font markup with two
                    // trailing spaces. A name A&B therefore becomes A&amp;B inside the font tag.
                    list.add(String.format("名字: <font color=\"#000000\">%s</font>  ", htmlText(address.getUserName())));
                }
                if (!StringUtils.isEmpty(address.getPhone())) {
                    list.add(String.format("电话: <font color=\"#000000\">%s</font>  ", htmlText(address.getPhone())));
                }
                if (!StringUtils.isEmpty(address.getContent())) {
                    list.add(String.format("邮寄地址: <font color=\"#000000\">%s</font>  ", htmlText(address.getContent())));
                }
            } else if (1 == type) {
                if (!StringUtils.isEmpty(address.getUserName())) {
                    list.add(String.format("名字: <font color=\"#000000\">%s</font>  ", htmlText(address.getUserName())));
                }
                if (!StringUtils.isEmpty(address.getPhone())) {
                    list.add(String.format("电话: <font color=\"#000000\">%s</font>  ", htmlText(address.getPhone())));
                }
                if (!StringUtils.isEmpty(address.getPostCode())) {
                    list.add(String.format("账号: <font color=\"#000000\">%s</font>  ", htmlText(address.getPostCode())));
                }
            } else if (2 == type) {
                if (!StringUtils.isEmpty(address.getUserName())) {
                    list.add(String.format("昵称: <font color=\"#000000\">%s</font>  ", htmlText(address.getUserName())));
                }
                if (!StringUtils.isEmpty(address.getPhone())) {
                    list.add(String.format("电话: <font color=\"#000000\">%s</font>  ", htmlText(address.getPhone())));
                }
                if (!StringUtils.isEmpty(address.getPostCode())) {
                    list.add(String.format("微信: <font color=\"#000000\">%s</font>  ", htmlText(address.getPostCode())));
                }
                if (!StringUtils.isEmpty(address.getContent())) {
                    list.add(String.format("区服: <font color=\"#000000\">%s</font>  ", htmlText(address.getContent())));
                }
            }
            if (!StringUtils.isEmpty(address.getRemark())) {
                list.add(String.format("备注信息: <font color=\"#000000\">%s</font>  ", htmlText(address.getRemark())));
            }
        }
        return list;
    }

    /**
     * null becomes "", and markup characters are escaped, so "<b>" becomes "&lt;b&gt;".
     */
    private static String htmlText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Resets this conversation's unread count in the database and then broadcasts
     * action.im.msg.update with type 2. It does nothing when msgUser is not set or nobody is
     * logged in. It is called after the history loads and again in onDestroy.
     */
    protected void clearUnreadCount() {
        // 清空未读信息
        User user = AppPreferences.getUser();
        if (user != null && msgUser != null) {
            DbMgr.instance().clearUserMsgUnreadCount("" + user.getId(), msgUser.getUserid(), 2);
            Intent msgIntent2 = new Intent("action.im.msg.update");
            msgIntent2.putExtra("type", 2);
            sendBroadcast(msgIntent2);
        }
    }

    /**
     * Opens a single-choice picker with the camera shown and nothing preselected. The request code
     * decides in onActivityResult whether the image is sent as a chat message (7) or used for an
     * order submission (20).
     */
    private void openImagePicker(int requestCode) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true); // 显示相机
        selector.count(1); // 最多选择一张
        selector.single();
        selector.origin(null); // 不预选图片
        selector.start(this, requestCode); // 打开选择器
    }

    /**
     * An image is sent as an ordinary message whose content is the local path and whose media type
     * is "image".
     */
    protected void sendImage(String path) {
        sendMessage("" + path, "image", "");
    }

    /**
     * Saves, announces and shows one outgoing message. With no logged-in user it does nothing.
     * Otherwise it saves the rows, sends the update and send broadcasts, adds the local row and
     * hides the keyboard. The input box is not cleared here.
     */
    protected void sendMessage(String content, String mediaType, String mediaExtra) {
        User user = AppPreferences.getUser();
        if (user == null) {
            return;
        }
        // 防连续发送
        if (lastSentText.equals(content) && System.currentTimeMillis() - lastSendTime < 8000) {
            return;
        }
        // user2 is the user's own row, with the own id in both id fields. The partner's
        // conversation row is saved under the user's id before the message row.
        table_msg_user user2 = new table_msg_user("" + user.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
        long msgTime = System.currentTimeMillis();
        DbMgr.instance().addMsgUser(new table_msg_user(user2.getUserid(), msgUser.getUserid(), msgUser.getUsername(), msgUser.getUserimg()));
        // The message row is saved before any broadcast, with the same msgTime that the chat row
        // added below uses.
        DbMgr.instance().addMsgData(new table_msg_data(user2.getUserid(), msgUser.getUserid(), msgTime, true, true, content, 2, user2.getUserid(), "", "", mediaType, mediaExtra));
        Intent msgIntent = new Intent("action.im.msg.update");
        msgIntent.putExtra("type", 2);
        sendBroadcast(msgIntent);
        // The send broadcast carries the content, the partner's id, name and avatar, the media
        // fields and msgTime, inside a Bundle stored under the Bundle class name as its key.
        Intent msgIntent2 = new Intent("action.im.msg.send");
        Bundle msgExtra = new Bundle();
        msgExtra.putSerializable(table_msg_user.class.getName(), user2);
        msgExtra.putString("user-id", msgUser.getUserid());
        msgExtra.putString("user-name", msgUser.getUsername());
        msgExtra.putString("avatar", msgUser.getUserimg());
        msgExtra.putString("value", content);
        msgExtra.putInt("type", 2);
        msgExtra.putString("target-id", "" + user.getId());
        msgExtra.putString("media-type", mediaType);
        msgExtra.putString("media-extra", mediaExtra);
        msgExtra.putLong("sys-time", msgTime);
        msgExtra.putString("user-role", "");
        msgIntent2.putExtra(Bundle.class.getName(), msgExtra);
        sendBroadcast(msgIntent2);
        // The text and time are remembered only after a real send, so a blocked repeat does not
        // extend the 8-second window.
        lastSentText = content;
        lastSendTime = System.currentTimeMillis();
        checkTimeDivider(System.currentTimeMillis());
        // The row appears at once with an empty message id and empty status.
        adapter.addItem(new ChatItem(2, content, user.getAvatar(), "", "" + user.getId(), null, new ChatItem.MessageInfo("", "", mediaType, mediaExtra, msgTime)));
        scrollToBottom();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Submits the order together with the uploaded image URL, sending status 2 with the order id.
     * The order tagged on btnShoperInfo comes first, and pendingOrder is used only when there is
     * no tag. If neither is set, nothing is sent.
     */
    protected void exchangeOrder(String imagePath) {
        // 验证Activity是否已经退出
        if (!isActivityAttached()) {
            return;
        }
        // 提交兑换订单
        UserWorkerTask order = (UserWorkerTask) btnShoperInfo.getTag();
        if (order != null) {
            ServiceCaller.getInstance().updateUserTask(new ResultCallback() {
                public void onSuccess(Object object) {
                    if (object != null) {
                        showToast("兑换成功！");
                        // 服务完成，保证只能提交一次
                        getHandler().post(new Runnable() {
                            public void run() {
                                // 验证Activity是否已经退出
                                if (!isActivityAttached()) {
                                    return;
                                }
                                // Clearing the tag and hiding the button stops the same tagged
                                // order from being submitted twice.
                                btnShoperInfo.setTag(null);
                                btnShoperInfo.setVisibility(View.GONE);
                                if (tipsDialog != null) {
                                    tipsDialog.dismiss();
                                    tipsDialog = null;
                                }
                            }
                        });
                    } else {
                        showToast("兑换失败！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("更新当前待兑换信息", "错误 -> " + throwable);
                }
            }, order.getId(), 2, imagePath);
        } else if (pendingOrder != null) {
            ServiceCaller.getInstance().updateUserTask(new ResultCallback() {
                public void onSuccess(Object object) {
                    if (object != null) {
                        showToast("兑换成功！");
                        pendingOrder = null;
                        // 服务完成，保证只能提交一次
                        getHandler().post(new Runnable() {
                            public void run() {
                                // 验证Activity是否已经退出
                                if (!isActivityAttached()) {
                                    return;
                                }
                                if (tipsDialog != null) {
                                    tipsDialog.dismiss();
                                    tipsDialog = null;
                                }
                            }
                        });
                    } else {
                        showToast("兑换失败！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("更新当前待兑换信息", "错误 -> " + throwable);
                }
            }, pendingOrder.getId(), 2, imagePath);
        }
    }

    protected void scrollToBottom() {
        // Scrolls to the last row, using the adapter's current item count.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Adds a time row when at least 60000 ms have passed since the last checked message. The gap
     * is measured from the previous message, not from the last divider. With lastMsgTime at
     * 100000, a message at 150000 adds nothing, but a following one at 215000 adds a row.
     */
    protected void checkTimeDivider(long sysTime) {
        if (sysTime - lastMsgTime >= 60 * 1000L) {
            // On the first call lastMsgTime is 0, so the gap check passes and the first message
            // always gets a divider.
            if (0L == lastMsgTime) {
                lastMsgTime = sysTime;
            }
            adapter.addItem(new ChatItem(0, StringUtils.formatTime(sysTime / 1000, "yyyy-MM-dd HH:mm:ss"), "", "", "", null));
        }
        lastMsgTime = sysTime;
    }

    /**
     * Looks up the user by id string and opens ActivityPersonal with the user serialized under the
     * User class name. Both the tap on an avatar and the Ta的主页 menu item use it.
     */
    protected void openUserProfile(String userid) {
        WebServiceFacade.fetchUserByName(userid, new ResultListener() {
            public void onResult(boolean success, Object object) {
                User user = (User) object;
                if (success && user != null) {
                    getHandler().post(new Runnable() {
                        public void run() {
                            // 验证Activity是否已经退出
                            if (!isActivityAttached()) {
                                return;
                            }
                            // 查看用户名片
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens ActivityReport for the partner's id, with fixed type codes passed as extras.
     */
    protected void reportUser() {
        // 举报用户
        Intent intent = new Intent(App.getInstance(), ActivityReport.class);
        intent.putExtra("type", 1);
        intent.putExtra("report-type", 4);
        intent.putExtra("target-type", 2008);
        intent.putExtra("target-id", "" + msgUser.getUserid());
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard for the window before finishing, so it does not stay on screen after
     * the chat closes.
     */
    public void exitChat() {
        //它是用来隐藏软件盘的
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    /**
     * The report item appears only when the partner has role 7 or 11. Clicks are matched by title
     * text, so the titles compared above must match the titles added below.
     */
    public void showMoreMenu() {
        CommonUtils.hasUserRole(partnerUser, 2);
        CommonUtils.hasUserRole(partnerUser, 3);
        CommonUtils.hasUserRole(partnerUser, 4);
        CommonUtils.hasUserRole(partnerUser, 5);
        boolean isCityAgent = CommonUtils.hasUserRole(partnerUser, 7);
        boolean isAgentArea = CommonUtils.hasUserRole(partnerUser, 11);
        TitlePopup titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnPopMenuItemClickListener() {
            public void onItemClick(PopupMenuItem item, int pos) {
                if (item.title.equals("刷新")) {
                } else if (item.title.equals("Ta的主页")) {
                    openUserProfile(msgUser.getUserid());
                } else if (item.title.equals("举报")) {
                    reportUser();
                }
            }
        });
        titlePopup.addAction(new PopupMenuItem(this, "刷新", -1));
        titlePopup.addAction(new PopupMenuItem(this, "Ta的主页", -1));
        if (isCityAgent || isAgentArea) {
            titlePopup.addAction(new PopupMenuItem(this, "举报", -1));
        }
        titlePopup.show(imgMore);
    }

    /**
     * Opens the appointment dialog for the logged-in user, replacing any previous one. On confirm,
     * the target user is fetched by id and checked. If allowed, appointRole is called with the
     * chosen level and location code. The result, or the reason for refusal, is shown in a tips
     * dialog.
     */
    protected void showAgentAuthDialog() {
        User user = AppPreferences.getUser();
        if (user == null) {
            return;
        }
        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }
        agentDialog = new DialogAgentForUser(getActivity(), user, null, new DialogAgentForUser.AssignListener() {
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            public void onConfirm(Dialog dialog, final long userId, final int level, final int locationCode) {
                WebServiceFacade.fetchUserByName("" + userId, new ResultListener() {
                    public void onResult(boolean success, Object object) {
                        User user = (User) object;
                        if (success && user != null) {
                            // 判断是不是已经是大使了
                            UserRole role = CommonUtils.getUserRole(user, 7);
                            if (role != null) {
                                getHandler().post(new ShowTipsTask("该用户已经是大使！"));
                                return;
                            }
                            // Users with role 2 may appoint anyone. Others may appoint only users
                            // whose location code starts with the same two digits, parsed as a
                            // positive number. For example, 440300 and 441900 both give 44 and
                            // pass, 110000 against 440300 is refused, and empty codes are refused.
                            boolean isAgentHq = CommonUtils.hasUserRole(currentUser, 2);
                            if (!isAgentHq) {
                                String userCode = currentUser.getLocationCode();
                                String agentCode = user.getLocationCode();
                                if (StringUtils.isEmpty(userCode) || StringUtils.isEmpty(agentCode)) {
                                    getHandler().post(new ShowTipsTask("该用户不在您的管辖范围"));
                                    return;
                                }
                                int userPid = StringUtils.toInt(userCode.substring(0, 2), 0);
                                int agentPid = StringUtils.toInt(agentCode.substring(0, 2), 0);
                                if (userPid == agentPid && agentPid > 0) {
                                } else {
                                    getHandler().post(new ShowTipsTask("该用户不在您的管辖范围"));
                                    return;
                                }
                            }
                            // 提交升级用户角色
                            ServiceCaller.getInstance().appointRole(new ResultCallback() {
                                public void onSuccess(Object object) {
                                    getHandler().post(new ShowTipsTask("授权成功，请稍后刷新！"));
                                    getHandler().post(new Runnable() {
                                        public void run() {
                                            // 验证Activity是否已经退出
                                            if (!isActivityAttached()) {
                                                return;
                                            }
                                            if (agentDialog != null) {
                                                agentDialog.dismiss();
                                                agentDialog = null;
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Logger.error("用户角色授权", "错误 -> " + throwable);
                                    getHandler().post(new ShowTipsTask("授权失败！"));
                                }
                            }, userId, level, locationCode);
                        } else {
                            showToast("查询不到该用户信息！");
                        }
                    }
                });
            }
        });
        agentDialog.setCancelable(true);
        agentDialog.setCanceledOnTouchOutside(false);
        agentDialog.show();
    }

    /**
     * Opens the quick phrase list rather than an order list. The redemption script is chosen when
     * an order is tagged, or when the query for the pair (current user, partner) returns at least
     * one order. A network error shows a toast.
     */
    public void showOrderList() {
        UserWorkerTask order = (UserWorkerTask) btnShoperInfo.getTag();
        if (order != null) {
            getHandler().post(new PhrasesTask(true));
        } else {
            ServiceCaller.getInstance().listUserTasks(new ResultCallback() {
                public void onSuccess(Object object) {
                    // 是否有待兑换的订单
                    List<UserWorkerTask> list = (List<UserWorkerTask>) object;
                    getHandler().post(new PhrasesTask(list != null && list.size() > 0));
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("获取定向用户的兑换订单列表", "错误 -> " + throwable);
                    showToast("网络异常，请稍后重试！");
                }
            }, currentUser.getId(), StringUtils.toLong(msgUser.getUserid(), 0L));
        }
    }

    /**
     * Sends the trimmed text when the button is in send mode, and ignores text that is blank after
     * trimming. In the other mode it shows a one-item menu whose only entry opens the image picker
     * with request code 7. Exceptions are printed and swallowed.
     */
    public void onSendClick() {
        try {
            if (btnMsg.getText().toString().equals(getResources().getString(R.string.icon_send))) {
                // 发送按钮
                String message = edtMessage.getText().toString().trim();
                if (StringUtils.isEmpty(message)) {
                    return;
                }
                sendMessage(message, "", "");
                return;
            }
            String[] items = {"发送图片"};
            AlertDialog alert = new AlertDialog.Builder(getActivity())
                    .setTitle("【更多】")
                    .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) { // 发送图片
                                // 打开相册选择图片
                                openImagePicker(7);
                            }
                            dialog.dismiss();
                        }
                    }).show();
            alert.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the tagged order's details directly when there is one. Otherwise it fetches the orders
     * for the pair (current user, partner) and opens OrderListTask, which shows a toast when the
     * list is empty.
     */
    public void showOrderDetail() {
        UserWorkerTask order = (UserWorkerTask) btnShoperInfo.getTag();
        if (order != null) {
            getHandler().post(new OrderDetailTask(order));
        } else {
            ServiceCaller.getInstance().listUserTasks(new ResultCallback() {
                public void onSuccess(Object object) {
                    List<UserWorkerTask> list = (List<UserWorkerTask>) object;
                    if (list != null) {
                        getHandler().post(new OrderListTask(list));
                    } else {
                        Logger.error("获取定向用户的兑换订单列表", "失败");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("获取定向用户的兑换订单列表", "错误 -> " + throwable);
                }
            }, currentUser.getId(), StringUtils.toLong(msgUser.getUserid(), 0L));
        }
    }
}
