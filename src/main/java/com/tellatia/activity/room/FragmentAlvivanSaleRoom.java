/*
 * Runs the auction room screen. onStart starts two self-reposting pollers on getHandler, one for
 * the room list every 15 s and one for sale items every 10 s, and broadcasts the engine pre-init.
 * Engine, IM and notify broadcasts come back through a ServiceBroadcastReceiver into handler9,
 * which joins the voice and IM room, shows chat and reacts to auction events. Network callbacks
 * post small Runnable tasks that check isFragmentAttached before touching views. The tag on
 * imgGuest holds the current lot and the tag on imgUser1 holds the next queued item, so bids, host
 * actions and lot polling all depend on loadItemImage and showGuestItem keeping those tags
 * current.
 */
package com.tellatia.activity.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.Logger;
import app.util.StringUtils;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiChatAdapter;
import com.tellatia.base.BaseFragment;
import com.tellatia.base.MessageEventUtils;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.chat.ImEvent;
import com.tellatia.entity.chat.ImMessage;
import com.tellatia.entity.chat.NotifyEvent;
import com.tellatia.entity.interactive.SaleItem;
import com.tellatia.entity.room.Room;
import com.tellatia.entity.user.User;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.struct.ChatItem;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogCommonTips;
import com.mirelor.chat.ImManager;
import com.mirelor.chat.VoiceManager;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;
import com.norratec.RoomApi;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

// 竞拍房间，游密引擎用于聊天功能
public class FragmentAlvivanSaleRoom extends BaseFragment implements View.OnClickListener {
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, which also nulls
     * the bound view fields.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.btn_back)
    Button btnBack = null; //关闭按钮
    @BindView(R.id.btn_mic)
    Button btnMic = null; //Mic按钮
    @BindView(R.id.btn_speaker)
    Button btnSpeaker = null; //扬声器按钮
    @BindView(R.id.btn_send)
    Button btnSend = null; //发送消息按钮
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView = null; //消息记录区
    @BindView(R.id.edt_message)
    EditText edtMessage = null; //消息输入框
    @BindView(R.id.img_background)
    ImageView imgBackground = null; //房间背景图
    @BindView(R.id.txt_master_nickname)
    TextView txtMasterNickname = null; //主持人的昵称
    @BindView(R.id.txt_people_num)
    TextView txtPeopleNum = null; //房间人数
    @BindView(R.id.view_actor_panel)
    View viewActorPanel = null; //主持人信息栏
    @BindView(R.id.view_readme)
    View viewReadme = null; //说明
    @BindView(R.id.txt_info1)
    TextView txtInfo1 = null; //信息栏
    @BindView(R.id.txt_logger)
    TextView txtLogger = null; //日志栏
    @BindView(R.id.txt_guest_name)
    TextView txtGuestName = null; //竞拍物品名字
    @BindView(R.id.txt_guest_full_price)
    TextView txtGuestFullPrice = null; //竞拍物品的初始价格
    @BindView(R.id.txt_guest_cost)
    TextView txtGuestCost = null; //当前成交价
    @BindView(R.id.img_master)
    ImageView imgMaster = null; //主持人头像
    @BindView(R.id.img_guest)
    ImageView imgGuest = null; //当前竞拍物品图标
    @BindView(R.id.img_user_1)
    ImageView imgUser1 = null; //玩家物品1
    @BindView(R.id.img_user_2)
    ImageView imgUser2 = null; //玩家物品2
    @BindView(R.id.img_user_3)
    ImageView imgUser3 = null; //玩家物品3
    @BindView(R.id.txt_ico_auction)
    TextView txtIcoAuction = null; //竞价图标
    @BindView(R.id.txt_auction_state)
    TextView txtAuctionState = null; //竞价结果
    @BindView(R.id.btn_do_next)
    Button btnDoNext = null; //下一个
    @BindView(R.id.btn_do_start)
    Button btnDoStart = null; //开始
    @BindView(R.id.view_auction)
    View viewAuction = null; //竞价按钮
    @BindView(R.id.btn_do_guess)
    Button btnDoGuess = null;
    @BindView(R.id.txt_rest_money)
    TextView txtRestMoney = null; //用户人气值

    /**
     * Set from the room-id argument in isPageAllowed. It filters handler9 traffic, names the IM
     * room and voice channel to join, and goes out with the leave broadcast.
     */
    String roomId = ""; //房间Id
    /**
     * Set from the target-id argument. It is the key passed to listSaleItem and listSaleItemPaged.
     */
    String targetId = ""; //房间目标Id
    /**
     * Loaded in isPageAllowed. sendMessage and handler9 dereference it, so they rely on that check
     * having passed.
     */
    User user = null; //当前用户
    /**
     * Ensures onStart schedules the pollers and the pre-init only once per view. onDestroyView
     * resets it, so a recreated view schedules them again.
     */
    boolean started = false; //房间是否开启
    /**
     * Set when the input box is tapped. The next layout change of the chat list consumes it and
     * scrolls to the newest message.
     */
    boolean scrollOnLayout = false; //是否需要在布局结束后滚屏
    /**
     * Together with lastSendTime this drops a resend of the same text within 8 seconds.
     * ImMessageTask clears both when it empties the input box.
     */
    String lastMessage = ""; //上次消息内容
    long lastSendTime = 0L; //上次发送消息时间
    /**
     * Id of the last item seen ready or going. SaleItemsTask shows a finished item only if its id
     * matches, so older finished lots are not shown again.
     */
    String lastGuestItemId = ""; //上次游客竞拍物品标识
    Animation priceAnimation = null; //价格动画
    MultiChatAdapter chatAdapter = null; //聊天适配器
    ServiceBroadcastReceiver receiver = null; //消息接收器
    /**
     * Single dialog slot shared by showDepositDialog and DepositShortageTask. Each opener
     * dismisses the previous dialog first, and each close path dismisses it and nulls the field.
     */
    DialogCommonTips dialog = null; //缴纳保证金提示
    /**
     * Non-null while a lot poller is scheduled. startGuestPolling checks it to avoid scheduling
     * twice, and stopGuestPolling removes it.
     */
    GuestPollTask guestPoller = null; //查看游客任务

    public static FragmentAlvivanSaleRoom newInstance(Bundle args) {
        // isPageAllowed needs room-id, actor-id (positive) and target-id in these arguments;
        // otherwise it finishes the activity.
        FragmentAlvivanSaleRoom f = new FragmentAlvivanSaleRoom();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps, so a double tap cannot send two bids, two messages or two
        // state updates.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                closeRoom();
                break;
            case R.id.btn_mic:
                toggleMic();
                break;
            case R.id.btn_speaker:
                toggleSpeaker();
                break;
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.btn_do_next:
                prepareUserItem();
                break;
            case R.id.btn_do_start:
                startUserItem();
                break;
            case R.id.linear_auction_panel:
                placeBid();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind first; isPageAllowed dereferences the bound views.
        View view = inflater.inflate(R.layout.fragment_alvivan_sale_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        // isViewReady returns true here, so isPageAllowed always runs. Its boolean result is
        // ignored, and on failure the receiver is still registered below.
        if (isViewReady(view)) {
            isPageAllowed(FragmentAlvivanSaleRoom.class);
        } else {
            showToast("Init UI Error !");
        }
        // These actions reach handler9 through the receiver, where each arrives as a message whose
        // what code selects the handling.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("main.alvivan.talk.inited");
        intentFilter.addAction("main.alvivan.talk.joined");
        intentFilter.addAction("main.alvivan.im.joined");
        intentFilter.addAction("action.im.msg.recv");
        intentFilter.addAction("action.im.notify.recv");
        receiver = new ServiceBroadcastReceiver(handler9);
        AppUtils.registerOwnReceiver(getActivity(), receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first. Tasks that run later must therefore check the attach state or
        // null-check the views, as PopularityUpdateTask does.
        unbinder.unbind();
        getActivity().unregisterReceiver(receiver);
        // Drops broadcast messages still queued on handler9, so none is handled against the
        // torn-down view.
        handler9.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        started = false;
    }

    @Override
    public void onStart() {
        // The user info is refreshed on every start; the pollers and pre-init start only once per
        // view.
        super.onStart();
        refreshUserInfo();
        if (!started) {
            // Each poller runs immediately and then reposts itself with its interval. A run that
            // finds the fragment detached returns without reposting, which ends the chain.
            getHandler().post(new RoomPollTask(15 * 1000)); //每隔15秒钟查看一次房间信息
            getHandler().post(new SaleItemsPollTask(10 * 1000));
            // The engine answers with broadcasts picked up by the receiver registered in
            // onCreateView.
            sendPreInit();
            started = true;
        }
    }

    // 发送游密通信引擎初始化
    protected void sendPreInit() {
        Intent intent = new Intent("main.alvivan.talk.preinit");
        App.getInstance().sendBroadcast(intent);
    }

    // 刷新用户信息
    protected void refreshUserInfo() {
        // Fetches the current user, caches it in AppPreferences and posts the popularity to the
        // handler for display. The local variable below shadows the field, so the user field
        // itself is not replaced here.
        WebServiceFacade.fetchCurrentUser(new com.tellatia.tools.ResultCallback() {
            @Override
            public void onResult(boolean result, Object data) {
                User user = (User) data;
                if (result && user != null) {
                    AppPreferences.saveUser(user);
                    getHandler().post(new PopularityUpdateTask(user.getCountPopularity()));
                }
            }
        });
    }

    // 发送离开房间
    protected void sendLeaveBroadcast() {
        // The room id travels with the leave broadcast so the receiving side knows which room to
        // leave.
        Intent intent = new Intent("main.alvivan.talk.leave");
        intent.putExtra("room-id", roomId);
        App.getInstance().sendBroadcast(intent);
    }

    // 离开房间
    protected void leaveRoom() {
        sendLeaveBroadcast();
    }

    // 关闭房间
    protected void closeIfActive() {
        // Skips closing when the fragment is no longer attached, because closeRoom needs the
        // activity.
        if (!isFragmentAttached()) {
            return;
        }
        closeRoom();
    }

    // 清空日志及信息
    protected void clearInfo() {
        txtInfo1.setText(String.format(""));
        txtLogger.setText(String.format(""));
    }

    // 滚动至聊天框底部
    protected void scrollToBottom() {
        if (recyclerView != null && chatAdapter != null) {
            // On an empty adapter this would scroll to -1. setupChat adds a first item right after
            // creating the adapter, so later calls have at least one row.
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    //是否显示页面
    protected boolean isViewReady(View view) {
        // Hook that always allows setup here; onCreateView shows an error toast instead of running
        // isPageAllowed when it returns false.
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        // Listeners and icon fonts are set before the checks, so they exist even when setup
        // aborts. An early false return skips setupChat and leaves chatAdapter null, which
        // scrollToBottom tolerates.
        super.isPageAllowed(cls);
        btnBack.setOnClickListener(this);
        btnMic.setOnClickListener(this);
        btnSpeaker.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnDoNext.setOnClickListener(this);
        btnDoStart.setOnClickListener(this);
        viewAuction.setOnClickListener(this);
        btnBack.setTypeface(App.getInstance().getIconTypeface());
        btnMic.setTypeface(App.getInstance().getIconTypeface());
        btnSpeaker.setTypeface(App.getInstance().getIconTypeface());
        btnSend.setTypeface(App.getInstance().getIconTypeface());
        txtIcoAuction.setTypeface(App.getInstance().getIconTypeface());
        user = AppPreferences.getUser();
        if (user == null) {
            showToast("请先登录用户！");
            return false;
        }
        Bundle intent = getArguments();
        String roomId = intent.getString("room-id");
        long actorId = intent.getLong("actor-id", 0L);
        String targetId = intent.getString("target-id");
        // All three arguments are required, and actor-id must be above 0. On failure the activity
        // finishes, and closeIfActive sends the leave broadcast if the fragment is still attached.
        if (StringUtils.isEmpty(roomId) || actorId <= 0L || StringUtils.isEmpty(targetId)) {
            showToast("");
            getActivity().finish();
            closeIfActive();
            return false;
        }
        this.roomId = roomId;
        this.targetId = targetId;
        // Loaded once here and replayed by showGuestItem whenever the current price changes.
        priceAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_top_in);
        txtGuestName.setText("");
        txtGuestFullPrice.setText("");
        txtGuestCost.setText("");
        txtPeopleNum.setText(String.format("", 0));
        // Users with role 14 get the mic button, the host panel and the next/start buttons.
        // Everyone else gets the readme and the bid view.
        boolean isActor = CommonUtils.hasUserRole(user, 14);
        btnMic.setVisibility(isActor ? View.VISIBLE : View.GONE);
        viewReadme.setVisibility(isActor ? View.GONE : View.VISIBLE);
        viewActorPanel.setVisibility(isActor ? View.VISIBLE : View.GONE);
        clearInfo();
        // INVISIBLE rather than GONE keeps these views' space in the layout for both roles.
        viewAuction.setVisibility(isActor ? View.INVISIBLE : View.VISIBLE);
        btnDoNext.setVisibility(isActor ? View.VISIBLE : View.INVISIBLE);
        btnDoStart.setVisibility(isActor ? View.VISIBLE : View.INVISIBLE);
        btnDoGuess.setVisibility(View.INVISIBLE);
        edtMessage.requestFocus();
        edtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollOnLayout = true;
            }
        });
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only the send action
                // triggers sendMessage.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                return true;
            }
        });
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setupChat();
        return true;
    }

    //初始化聊天列表
    protected void setupChat() {
        // The list's size does not follow its content, so adding chat rows does not trigger a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chatAdapter = new MultiChatAdapter(getActivity());
        recyclerView.setAdapter(chatAdapter);
        // Scrolls once per tap on the input box: the flag is cleared before scrolling, so later
        // layout changes leave the position alone.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (scrollOnLayout) {
                    scrollOnLayout = false;
                    scrollToBottom();
                }
            }
        });
        // Seeds the chat with a first row so scrollToBottom always has a valid position.
        chatAdapter.addItem(new ChatItem(3, "", "", "", "", getResources().getColor(R.color.yellow_normal)));
        scrollToBottom();
    }

    //显示竞拍物品
    protected void showGuestItem(SaleItem si) {
        // A null lot clears imgGuest's tag. placeBid, startUserItem and startGuestPolling then see
        // no current lot and refuse.
        if (si == null) {
            imgGuest.setTag(null);
            imgGuest.setImageBitmap(null);
            txtAuctionState.setText("");
            txtAuctionState.setTextColor(Color.WHITE);
            return;
        }
        String beState = "";
        if (SaleItem.STATE_READY == si.getState()) {
            // A newly readied lot starts a new round, so the info line and the result log are
            // cleared.
            clearInfo();
            beState = "<font color=\"#FFFF00\">(" + "已准备" + ")</font>";
        } else if (SaleItem.STATE_GOING == si.getState()) {
            beState = "<font color=\"#00FF00\">(" + "竞拍中" + ")</font>";
        } else if (SaleItem.STATE_FINISH == si.getState()) {
            beState = "<font color=\"#111111\">(" + "已结束" + ")</font>";
        }
        // This also stores the lot in imgGuest's tag, but only if its ware has an icon. An item
        // without an icon clears the tag, and one without a ware leaves the old tag in place.
        loadItemImage(imgGuest, si);
        txtGuestName.setText(Html.fromHtml(si.getWare().getName() + " " + beState));
        // Medium type 3 amounts are divided by 100 for display, so 1250 shows as 12.5; other types
        // print the raw integer.
        if (3 == si.getMediumType()) {
            txtGuestFullPrice.setText(String.format("", CommonUtils.getCoinName(si.getMediumType()), si.getInitMedium() / 100.0f));
        } else {
            txtGuestFullPrice.setText(String.format("", si.getInitMedium(), CommonUtils.getCoinName(si.getMediumType())));
        }
        if (3 == si.getMediumType()) {
            txtGuestCost.setText(String.format("", CommonUtils.getCoinName(si.getMediumType()), si.getCurrentMedium() / 100.0f));
        } else {
            txtGuestCost.setText(String.format("", si.getCurrentMedium(), CommonUtils.getCoinName(si.getMediumType())));
        }
        // The tag holds the last shown price, and a missing tag reads as 0. A first price of 500
        // therefore animates, a first price of 0 does not, and a repeated 500 does not.
        if (StringUtils.toInt(txtGuestCost.getTag(), 0) != si.getCurrentMedium()) {
            txtGuestCost.setTag(si.getCurrentMedium());
            txtGuestCost.startAnimation(priceAnimation);
        }
        // The rate is shown as a percentage of the opening amount, and timeRate is shown in
        // seconds. For example, mediumRate 50 on initMedium 1000 gives 5.0, and 3000 ms gives 3.
        // An initMedium of 0 produces a float infinity or NaN, not an exception.
        txtInfo1.setText(String.format("",
                si.getDealCount(), si.getCount(), (si.getMediumRate() * 100.0f / si.getInitMedium()), si.getTimeRate() / 1000L));
    }

    //参与竞拍
    public void placeBid() {
        // Bids only on a lot in STATE_GOING. The medium list is fetched and DepositCheckCallback
        // chooses between the shortage and confirmation dialogs.
        if (!isFragmentAttached()) {
            return;
        }
        SaleItem si = (SaleItem) imgGuest.getTag();
        if (si != null && SaleItem.STATE_GOING == si.getState()) {
            MediumApi.getInstance().listAllMedium(new DepositCheckCallback(this, si));
        } else {
            showToast("拍卖未开始，请耐心等待");
        }
    }

    //关闭房间
    public void closeRoom() {
        // The leave broadcast goes out first. If the host activity implements Callback2, it is
        // then told the room is done.
        if (!isFragmentAttached()) {
            return;
        }
        sendLeaveBroadcast();
        if (getActivity() instanceof com.tellatia.tools.Callback2) {
            ((com.tellatia.tools.Callback2) getActivity()).onComplete();
        }
    }

    //切换麦克风
    public void toggleMic() {
        try {
            // The flag is the new muted state. When the mic becomes muted the button shows
            // cmd_mic_on, offering to turn it back on. Any engine exception becomes a toast.
            boolean micOff = !VoiceManager.getInstance().isMicMuted();
            VoiceManager.getInstance().setMicMuted(micOff);
            btnMic.setText(getResources().getString(micOff ? R.string.cmd_mic_on : R.string.cmd_mic_off));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("");
        }
    }

    //切换扬声器
    public void toggleSpeaker() {
        try {
            // Same pattern as toggleMic: the speaker label always offers the opposite of the new
            // muted state.
            boolean speakerOff = !VoiceManager.getInstance().isSpeakerMuted();
            VoiceManager.getInstance().setSpeakerMuted(speakerOff);
            btnSpeaker.setText(getResources().getString(speakerOff ? R.string.cmd_speaker_on : R.string.cmd_speaker_off));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("");
        }
    }

    //发送消息
    public void sendMessage() {
        // Sending is allowed only while the button's text equals cmd_send_message; any other label
        // shows a toast.
        if (!btnSend.getText().toString().equals(getResources().getString(R.string.cmd_send_message))) {
            showToast("");
            return;
        }
        String value = edtMessage.getText().toString().trim();
        if (StringUtils.isEmpty(value)) {
            return;
        }
        // The same trimmed text is dropped if sent again within 8 s. Sending at t=0 and again at
        // t=5 s sends once; a resend at t=9 s goes out. Different text always passes.
        if (lastMessage.equals(value) && System.currentTimeMillis() - lastSendTime < 8000L) {
            return;
        }
        // The sender record uses the user's id for its first two fields. The bundle carries roomId
        // as user-id and the user's own id as target-id.
        table_msg_user from = new table_msg_user("" + user.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
        Intent intent = new Intent("action.im.msg.send");
        Bundle args = new Bundle();
        args.putSerializable(table_msg_user.class.getName(), from);
        args.putString("user-id", roomId);
        args.putString("value", value);
        args.putInt("type", 6);
        args.putString("target-id", "" + from.getUserid());
        intent.putExtra(Bundle.class.getName(), args);
        App.getInstance().sendBroadcast(intent);
        // Recorded once the broadcast is sent, not when delivery is confirmed; a failed send still
        // blocks an identical retry for 8 s.
        lastMessage = value;
        lastSendTime = System.currentTimeMillis();
    }

    //准备竞拍
    public void prepareUserItem() {
        // Host action. It refuses while the current lot is ready or going; a finished lot or no
        // lot lets the first queued item, held in imgUser1's tag, be moved to state 1.
        SaleItem tag = (SaleItem) imgGuest.getTag();
        boolean pareIt = true;
        if (tag != null) {
            if (SaleItem.STATE_READY == tag.getState()) {
                showToast("已经有一个物品处于准备状态");
                pareIt = false;
            } else if (SaleItem.STATE_GOING == tag.getState()) {
                showToast("已经有一个物品正在拍卖中");
                pareIt = false;
            }
        }
        if (pareIt) {
            SaleItem si = (SaleItem) imgUser1.getTag();
            if (si != null) {
                showToast("");
                requestItemState(1, si);
            } else {
                showToast("已经没有可用的待拍卖物品");
            }
        }
    }

    //开始竞拍
    public void startUserItem() {
        // Host action. Only a lot in STATE_READY moves to state 2. A finished lot is refused
        // without a message, and no lot gives a toast.
        SaleItem tag = (SaleItem) imgGuest.getTag();
        boolean startIt = true;
        if (tag != null) {
            if (SaleItem.STATE_READY != tag.getState()) {
                if (SaleItem.STATE_GOING == tag.getState()) {
                    showToast("已经有一个物品正在拍卖中");
                }
                startIt = false;
            }
        } else {
            showToast("暂无可用的物品");
            startIt = false;
        }
        if (startIt) {
            if (tag != null) {
                showToast("");
                requestItemState(2, tag);
            } else {
                showToast("已经没有可用的准备拍卖物品");
            }
        }
    }

    //请求物品状态更新
    protected void requestItemState(final int state, SaleItem si) {
        // The server returns the updated item. The result is posted as an ItemStateTask, which
        // displays it and triggers a one-shot sale list refresh; failures are only logged.
        ServiceCaller.getInstance().updateSaleItemState(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final SaleItem si = (SaleItem) data;
                if (si != null) {
                    getHandler().post(new ItemStateTask(state, si));
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("", "" + throwable);
            }
        }, si.getId(), state);
    }

    //显示用户拍品
    protected void loadItemImage(ImageView imgUser1, SaleItem si1) {
        // Used for imgGuest and the three queue slots. The tag is set to the item only when it has
        // an icon. An empty icon hides the view and clears the tag, and a null item or ware leaves
        // the view and tag unchanged.
        if (si1 == null || si1.getWare() == null) {
            return;
        }
        String icon1 = si1.getWare().getIcon();
        if (StringUtils.isEmpty(icon1)) {
            imgUser1.setImageBitmap(null);
            imgUser1.setVisibility(View.GONE);
            imgUser1.setTag(null);
        } else {
            imgUser1.setVisibility(View.VISIBLE);
            CommonUtils.loadRoundedImage(imgUser1, icon1, 0, null);
            imgUser1.setTag(si1);
        }
    }

    //显示缴纳保证金信息
    public void showDepositDialog(final SaleItem item) {
        // The deposit text reads the item's mediumDeposit, and medium type 102 names the coin,
        // matching the type DepositCheckCallback checks.
        String text1 = String.format("参与竞拍需要缴纳押金 %d %s，是否继续？", item.getMediumDeposit(), CommonUtils.getCoinName(102));
        // Only one dialog may be held at a time, so any shortage or earlier deposit dialog is
        // closed first.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new DialogCommonTips(getActivity(), "", text1);
        dialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog diag) {
                // Acts on the shared field rather than the diag argument, so whatever dialog
                // currently occupies the slot is closed.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onOk(Dialog diag) {
                txtAuctionState.setText("");
                txtAuctionState.setTextColor(Color.rgb(44, 175, 236));
                // The dialog stays open while the request runs. Only success closes it; on error
                // it remains, so the user can try again or cancel.
                ServiceCaller.getInstance().saveUserSaleItem(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Closing the dialog and updating the label happen in a posted task that
                        // checks the attach state first, since the response can arrive after the
                        // fragment has detached.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentAttached()) {
                                    return;
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                txtAuctionState.setText("");
                            }
                        });
                        showToast("");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error("", "" + throwable);
                        showToast("");
                    }
                }, item.getId());
            }
        });
        dialog.setCancelButton(true, "");
        dialog.setOkButton(true, "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    //查看游客竞拍仓库定时任务
    protected void startGuestPolling() {
        // Schedules lot polling only when none is scheduled and imgGuest holds a lot. The interval
        // is the lot's timeRate in ms, with 3000 used when timeRate is 0 or negative; timeRate
        // 2000 polls every 2 s.
        if (guestPoller == null) {
            ImageView imgGuest = FragmentAlvivanSaleRoom.this.imgGuest;
            if (imgGuest != null) {
                SaleItem item = (SaleItem) imgGuest.getTag();
                if (item != null) {
                    Logger.error("", "");
                    guestPoller = new GuestPollTask(item.getTimeRate() > 0L ? item.getTimeRate() : 3 * 1000);
                    getHandler().post(guestPoller);
                }
            }
        }
    }

    //停止查看游客竞拍仓库定时任务
    protected void stopGuestPolling() {
        if (guestPoller != null) {
            Logger.error("", "");
            // Removes the pending repost. A request already in flight still delivers its result
            // once.
            getHandler().removeCallbacks(guestPoller);
            guestPoller = null;
        }
    }

    // 查看房间信息
    class RoomPollTask implements Runnable {
        /**
         * Stays false while a request is in flight. A tick that arrives before the response skips
         * the request but still reposts itself, and both success and error reset the flag.
         */
        boolean ready = true;
        long interval = 0L;

        public RoomPollTask(long interval) {
            this.interval = interval;
            this.ready = true;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            if (ready) {
                ready = false;
                RoomApi.getInstance().listRoom(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ready = true;

                        List<Room> rooms = (List<Room>) data;
                        Room room = null;
                        if (rooms != null) {
                            for (Room r1 : rooms) {
                                // The first room of the sale type in the list is taken as this
                                // room. Its uid is then used to look up the host's profile for the
                                // host panel.
                                if (Room.TYPE_SALE == r1.getType()) {
                                    room = r1;
                                    break;
                                }
                            }
                        }
                        if (room != null) {
                            getHandler().post(new RoomInfoTask(room));
                            WebServiceFacade.fetchUserByName("" + room.getUid(), new com.tellatia.tools.ResultCallback() {
                                @Override
                                public void onResult(boolean result, Object data) {
                                    if (result && data != null) {
                                        User user = (User) data;
                                        getHandler().post(new MasterInfoTask(user));
                                    }
                                }
                            });
                        } else {
                            Logger.error("", "");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ready = true;
                        Logger.error("", "" + throwable);
                    }
                });
            }
            // An interval of 0 makes the task run once; the room poller is always created with
            // 15000.
            if (interval > 0L) {
                getHandler().postDelayed(this, interval);
            }
        }
    }

    //查看拍卖物品仓库
    class SaleItemsPollTask implements Runnable {
        /**
         * Each instance has its own flag. One-shot refreshes created with interval 0 therefore do
         * not wait on the periodic poller's request.
         */
        boolean ready = true;
        long interval = 0L;

        public SaleItemsPollTask(long interval) {
            this.interval = interval;
            this.ready = true;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            if (ready) {
                ready = false;
                // The list is keyed by targetId. Results go to SaleItemsTask on the handler, and a
                // null list is only logged.
                ServiceCaller.getInstance().listSaleItem(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ready = true;
                        List<SaleItem> items = (List<SaleItem>) data;
                        if (items != null) {
                            getHandler().post(new SaleItemsTask(items));
                        } else {
                            Logger.error("", "");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ready = true;
                        Logger.error("", "" + throwable);
                    }
                }, targetId);
            }
            if (interval > 0L) {
                getHandler().postDelayed(this, interval);
            }
        }
    }

    //查看游客竞拍仓库
    class GuestPollTask implements Runnable {
        boolean ready = true;
        long interval = 0L;

        public GuestPollTask(long interval) {
            setInterval(interval);
        }

        /**
         * Resets ready as well, so a new interval also clears a request still marked in flight.
         */
        public void setInterval(long interval) {
            this.interval = interval;
            this.ready = true;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            if (ready) {
                ready = false;
                ServiceCaller.getInstance().listSaleItemPaged(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ready = true;
                        final List<SaleItem> items = (List<SaleItem>) data;
                        if (items != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentAttached()) {
                                        return;
                                    }
                                    // The first returned item becomes the current lot, and an
                                    // empty page clears it through showGuestItem(null).
                                    showGuestItem(items.size() > 0 ? items.get(0) : null);
                                }
                            });
                        } else {
                            Logger.error("", "");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ready = true;
                        Logger.error("", "" + throwable);
                    }
                }, targetId, 2);
            }
            if (interval > 0L) {
                getHandler().postDelayed(this, interval);
            }
        }
    }

    //显示拍品信息
    class SaleItemsTask implements Runnable {
        List<SaleItem> items = null;

        public SaleItemsTask(List<SaleItem> items) {
            this.items = items;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            // Items are sorted by state. Created items form the queue in list order. Ready and
            // going items record their id in lastGuestItemId, and a finished item counts only if
            // it matches that id. When several share a state, the last one in the list wins.
            List<SaleItem> itemAvail = null;
            SaleItem siGuest = null;
            SaleItem siIngp = null;
            SaleItem siClosed = null;
            if (items == null) {
                return;
            }
            itemAvail = new ArrayList<>();
            for (SaleItem si : items) {
                if (si.getState() == SaleItem.STATE_CREATE) {
                    itemAvail.add(si);
                } else if (SaleItem.STATE_READY == si.getState()) {
                    lastGuestItemId = si.getId();
                    siGuest = si;
                } else if (SaleItem.STATE_GOING == si.getState()) {
                    lastGuestItemId = si.getId();
                    siIngp = si;
                } else if (SaleItem.STATE_FINISH == si.getState()) {
                    if (lastGuestItemId.equals(si.getId())) {
                        siClosed = si;
                    }
                }
            }
            // A ready lot wins over a going one, which wins over the matching finished one; with
            // none of these the lot is cleared. For example, items [A created, B going] show B as
            // the lot and put A in the first slot.
            if (siGuest != null) {
                showGuestItem(siGuest);
            } else if (siIngp != null) {
                showGuestItem(siIngp);
            } else if (siClosed != null) {
                showGuestItem(siClosed);
            } else {
                showGuestItem(null);
            }
            // The first three created items fill the slots in order, and unused slots are hidden.
            // A hidden imgUser2 or imgUser3 keeps its old tag, which nothing here reads.
            if (itemAvail.size() > 0) {
                loadItemImage(imgUser1, itemAvail.get(0));
                if (itemAvail.size() > 1) {
                    loadItemImage(imgUser2, itemAvail.get(1));
                    if (itemAvail.size() > 2) {
                        loadItemImage(imgUser3, itemAvail.get(2));
                    } else {
                        imgUser3.setVisibility(View.GONE);
                    }
                } else {
                    imgUser2.setVisibility(View.GONE);
                    imgUser3.setVisibility(View.GONE);
                }
            } else {
                imgUser1.setVisibility(View.GONE);
                imgUser1.setTag(null); // no item waits: next has none to prepare
                imgUser2.setVisibility(View.GONE);
                imgUser3.setVisibility(View.GONE);
            }
        }
    }

    //显示拍品状态
    class ItemStateTask implements Runnable {
        int state = 0;
        SaleItem si = null;

        public ItemStateTask(int state, SaleItem si) {
            this.state = state;
            this.si = si;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            // Both states display the returned item at once. The one-shot refresh posted next may
            // then replace it with what the server list reports.
            if (1 == state) {
                showGuestItem(si);
            } else if (2 == state) {
                showGuestItem(si);
            }
            getHandler().post(new SaleItemsPollTask(0L));
        }
    }

    //显示房间信息
    class RoomInfoTask implements Runnable {
        Room room = null;

        public RoomInfoTask(Room room) {
            this.room = room;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            // Any exception from the room's fields or the image load is printed and swallowed, so
            // one bad room does not stop the poller.
            try {
                CommonUtils.loadImage(imgBackground, room.getBackground(), 0, null);
                txtPeopleNum.setText(String.format("", room.getAudienceCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //显示主持人信息
    class MasterInfoTask implements Runnable {
        User user = null;

        public MasterInfoTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            CommonUtils.loadRoundedImage(imgMaster, user.getAvatar(), 0, R.drawable.ic_avatar_default);
            // Nicknames are shortened by CommonUtils.ellipsize with a limit of 8.
            txtMasterNickname.setText(CommonUtils.ellipsize(user.getNickname(), 8));
        }
    }

    //更新人气值显示
    class PopularityUpdateTask implements Runnable {
        int popularity = 0;

        public PopularityUpdateTask(int popularity) {
            this.popularity = popularity;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            // The view may already be unbound to null, since ButterKnife.unbind in onDestroyView
            // nulls the bound fields.
            if(txtRestMoney != null) {
                txtRestMoney.setText("" + popularity);
            }
        }
    }

    //显示收到的聊天消息
    class ImMessageTask implements Runnable {
        private ImMessage message = null;
        private boolean isSelf = false;

        public ImMessageTask(ImMessage im, boolean isSelf) {
            this.message = im;
            this.isSelf = isSelf;
        }

        @Override
        public void run() {
            // Only room IM messages are handled; every other type is ignored.
            if (ImMessage.TYPE_ROOM_IM == message.getType()) {
                // When the flag is false, the input box is emptied, the duplicate guard is reset
                // and the keyboard is hidden 250 ms later.
                if (!isSelf) {
                    if (edtMessage != null) {
                        edtMessage.setText("");
                        lastMessage = "";
                        lastSendTime = 0L;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager methodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                methodManager.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);
                            }
                        }, 250L);
                    }
                }
                ImEvent im = MessageEventUtils.toRoomImEvent(message);
                if (im != null) {
                    Logger.error("", String.format("uid=%d username=%s data=%s", im.getUid(), im.getUsername(), im.getMessage()));

                    String chatFlag = im.getTargetId();
                    String chatValue = im.getMessage();
                    // A message whose target id equals the room id is shown as a plain white line
                    // without avatar or names.
                    if (roomId.equals(chatFlag)) {
                        chatAdapter.addItem(new ChatItem(3, chatValue, "", "", "", getResources().getColor(R.color.colorWhite)));
                    } else {
                        long uid = im.getUid();
                        String nickname = uid + "";
                        String individual = im.getUsername();
                        // The user's own messages drop the name labels. Other users' messages show
                        // the username followed by a colon and use the uid as the nickname.
                        if (im.getUid() == user.getId()) {
                            nickname = "";
                            individual = "";
                        } else {
                            individual += ": ";
                        }
                        chatAdapter.addItem(new ChatItem(3, chatValue, im.getUserAvatar(), individual, nickname, null));
                    }
                    scrollToBottom();
                }
            }
        }
    }

    //消息处理器
    Handler handler9 = new Handler(new Handler.Callback() {
        // Handles the broadcasts forwarded by the receiver, with msg.what selecting the case.
        // Every path returns false.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Joins the IM room and the voice channel, both named by roomId, with the user id
                // as a string for the voice side; failures are only printed.
                case 16: {
                    try {
                        ImManager.getInstance().joinRoom(roomId);
                        VoiceManager.getInstance().joinChannel(roomId, "" + user.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Starts with the speaker muted, the mic open and volume 100, and sets the button
                // labels to match.
                case 17: {
                    try {
                        VoiceManager.getInstance().setSpeakerMuted(true);
                        VoiceManager.getInstance().setMicMuted(false);
                        VoiceManager.getInstance().setVolume(100);
                        btnMic.setText(getResources().getString(R.string.cmd_mic_off));
                        btnSpeaker.setText(getResources().getString(R.string.cmd_speaker_on));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 18: {
                    // 以当前用户身份向房间发送一条消息
                    table_msg_user from = new table_msg_user("" + roomId, "" + user.getId(), user.getNickname(), user.getAvatar());
                    // Unlike sendMessage, this message targets roomId, its sender record starts
                    // with roomId, and no duplicate guard applies.
                    String value = String.format("", user.getNickname());
                    Intent intent = new Intent("action.im.msg.send");
                    Bundle args = new Bundle();
                    args.putSerializable(table_msg_user.class.getName(), from);
                    args.putString("user-id", roomId);
                    args.putString("value", value);
                    args.putInt("type", 6);
                    args.putString("target-id", "" + roomId);
                    intent.putExtra(Bundle.class.getName(), args);
                    App.getInstance().sendBroadcast(intent);
                }
                break;
                case 2: {
                    // Message results for other rooms are dropped. A failed send shows a toast,
                    // and a successful one is parsed into an IM event.
                    Bundle bd = (Bundle) msg.obj;
                    String targetId = bd.getString("target-id");
                    if (!targetId.equals(roomId)) {
                        return false;
                    }
                    boolean isMsgOk = bd.getBoolean("is-msg-ok");
                    boolean isSelf = bd.getBoolean("is-self");
                    if (!isMsgOk) {
                        showToast("发送消息失败！");
                    } else {
                        try {
                            ImMessage im = (ImMessage) bd.getSerializable(ImMessage.class.getName());
                            if (im != null) {
                                ImEvent ie = MessageEventUtils.toRoomImEvent(im);
                                // Only events whose source is 6, the type sendMessage and case 18
                                // send, reach the chat list.
                                if (ie != null && 6 == ie.getSourceFrom()) {
                                    getHandler().post(new ImMessageTask(im, !isSelf ? true : false));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case 22:
                    // Notify events for other rooms are ignored; a deleted room closes this
                    // screen.
                    NotifyEvent ne = (NotifyEvent) ((Bundle) msg.obj).getSerializable(NotifyEvent.class.getName());
                    if (ne != null) {
                        if (!roomId.equals(ne.getRoomId())) {
                            return false;
                        }
                        if (ne.getType() == NotifyEvent.TYPE_ROOM_DELETE) {
                            closeIfActive();
                        } else if (NotifyEvent.TYPE_SALE_ITEM_UPDATE == ne.getType()) {
                            Logger.error("", "");
                            getHandler().post(new SaleItemsPollTask(0L));
                        } else if (NotifyEvent.TYPE_SALE_ITEM_GOING == ne.getType()) {
                            Logger.error("", "");
                            getHandler().post(new SaleItemsPollTask(0L));
                            startGuestPolling(); //开启竞拍查询
                            if (txtAuctionState != null) {
                                txtAuctionState.setText("");
                                txtAuctionState.setTextColor(Color.WHITE);
                            }
                        } else if (NotifyEvent.TYPE_SALE_ITEM_FINISH == ne.getType()) {
                            Logger.error("", "");
                            getHandler().post(new SaleItemsPollTask(0L));
                            stopGuestPolling(); //关闭竞拍查询
                            if (txtAuctionState != null) {
                                txtAuctionState.setText("");
                                txtAuctionState.setTextColor(Color.WHITE);
                            }
                        } else if (NotifyEvent.TYPE_USER_SALE_SUCCESS == ne.getType()) {
                            Logger.error("", "");
                            long uid = ne.getLong("uid");
                            int medium = ne.getInt("medium");
                            if (user.getId() == uid) {
                                showToast("恭喜您，已经成功竞拍到宝贝！");
                                if (txtAuctionState != null) {
                                    txtAuctionState.setText("");
                                    txtAuctionState.setTextColor(Color.RED);
                                }
                            }
                            String oldLogText = txtLogger.getText().toString();
                            oldLogText += String.format("", uid, medium);
                            txtLogger.setText(oldLogText);
                        } else if (NotifyEvent.TYPE_USER_SALE_FAILURE == ne.getType()) {
                            Logger.error("", "");
                            long uid = ne.getLong("uid");
                            if (user.getId() == uid) {
                                showToast("");
                                if (txtAuctionState != null) {
                                    txtAuctionState.setText("");
                                    txtAuctionState.setTextColor(Color.YELLOW);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
