/*
 * Lifecycle drives the room. onCreateView binds views and validates arguments in isPageAllowed;
 * only if that passes does it register a receiver for incoming IM broadcasts and ask for the room
 * to be joined. onDestroyView undoes both steps and drops pending handler messages. Outgoing text
 * leaves as a send broadcast, and incoming results reach imHandler, which filters by room and
 * appends room messages to the adapter. roomId and user are set once in isPageAllowed and read by
 * sending, display and filtering.
 */
package com.tellatia.activity.room;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiChatAdapter;
import com.tellatia.base.BaseFragment;
import com.tellatia.base.MessageEventUtils;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.chat.ImEvent;
import com.tellatia.entity.chat.ImMessage;
import com.tellatia.entity.user.User;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.struct.ChatItem;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.util.ImEventCache;

import java.util.List;

// 群聊房间：加入参数 room-id 的 IM 房间，显示收到的消息并发送文字消息
public class FragmentAlvivanImRoom extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder = null;

    ImageView imgBack = null;
    TextView txtTitle = null;
    Button btnSend = null;
    Button btnMore = null;
    RecyclerView recyclerView = null;
    EditText edtMessage = null;

    /**
     * Set only after validation succeeds. The empty default keeps roomId.equals in imHandler from
     * hitting null before that.
     */
    String roomId = ""; //房间Id
    User user = null; //当前用户
    MultiChatAdapter chatAdapter = null;
    /**
     * Non-null only while the receiver is registered. onDestroyView checks it to decide whether to
     * unregister and leave the room.
     */
    ServiceBroadcastReceiver receiver = null;

    public static FragmentAlvivanImRoom newInstance(Bundle args) {
        FragmentAlvivanImRoom f = new FragmentAlvivanImRoom();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alvivan_im_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Receiver registration and the join broadcast happen only when validation passes, so a
        // rejected page never joins a room.
        if (isPageAllowed(FragmentAlvivanImRoom.class)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.im.msg.recv");
            // The receiver is constructed with imHandler, which is where incoming results are
            // handled.
            receiver = new ServiceBroadcastReceiver(imHandler);
            AppUtils.registerOwnReceiver(getActivity(), receiver, filter);
            // 加入房间（MainService 加入 IM 频道）
            Intent join = new Intent("action_youmei_im_channel_join");
            join.putExtra("room-id", roomId);
            App.getInstance().sendBroadcast(join);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first. removeCallbacksAndMessages(null) at the end drops every queued
        // message, so none is handled after the view is destroyed.
        unbinder.unbind();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
            // 离开房间（MainService 退出 IM 频道）
            Intent exit = new Intent("action_youmei_im_channel_exit");
            exit.putExtra("room-id", roomId);
            App.getInstance().sendBroadcast(exit);
        }
        imHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);
        imgBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnMore.setVisibility(View.GONE);
        user = AppPreferences.getUser();
        // A local variable shadows the field until validation passes, so the field never holds a
        // rejected id.
        String roomId = getArguments() == null ? null : getArguments().getString("room-id");
        if (user == null || CommonUtils.isEmpty(roomId)) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        this.roomId = roomId;
        // The cached room name becomes the title, with 群聊 as the fallback when none is cached.
        String name = ImEventCache.getInstance().getValue(roomId);
        txtTitle.setText(CommonUtils.isEmpty(name) ? "群聊" : name);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chatAdapter = new MultiChatAdapter(getActivity());
        recyclerView.setAdapter(chatAdapter);
        // 显示已收到的房间消息
        List<ImEvent> events = ImEventCache.getInstance().getEvents(roomId);
        if (events != null) {
            for (ImEvent event : events) {
                showEvent(event);
            }
        }
        return true;
    }

    // 发送消息
    public void sendMessage() {
        String value = edtMessage.getText().toString().trim();
        if (CommonUtils.isEmpty(value)) {
            return;
        }
        // The sender record uses the current user's id for both id fields, together with the
        // user's nickname and avatar.
        table_msg_user from = new table_msg_user("" + user.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
        Intent intent = new Intent("action.im.msg.send");
        Bundle args = new Bundle();
        args.putSerializable(table_msg_user.class.getName(), from);
        // The room id travels under user-id while target-id carries the sender's own id, and the
        // type is fixed at 6.
        args.putString("user-id", roomId);
        args.putString("value", value);
        args.putInt("type", 6);
        args.putString("target-id", "" + user.getId());
        intent.putExtra(Bundle.class.getName(), args);
        App.getInstance().sendBroadcast(intent);
        // The input is cleared right after broadcasting. A failed send is reported later by
        // imHandler, after the text is already gone.
        edtMessage.setText("");
    }

    // 显示一条房间消息：自己的在右侧，他人的在左侧
    protected void showEvent(ImEvent event) {
        // Comparing user ids picks the item kind: 2 for the current user's own events, 1 for
        // everyone else's.
        boolean self = event.getUid() == user.getId();
        chatAdapter.addItem(new ChatItem(self ? 2 : 1, event.getMessage(), event.getUserAvatar(), event.getUsername(), "" + event.getUid(), null));
        // With n items in the adapter, position n - 1 is the newest row, so the list follows each
        // new message.
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.btn_send:
                sendMessage();
                break;
        }
    }

    // 消息处理器
    Handler imHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages with what 2 are handled, and only while the fragment is attached.
            // Every path returns false.
            if (2 != msg.what || !isFragmentAttached()) {
                return false;
            }
            Bundle bd = (Bundle) msg.obj;
            // Results for other rooms are skipped by comparing the bundle's target-id with this
            // room's id.
            if (bd == null || !roomId.equals(bd.getString("target-id"))) {
                return false;
            }
            // A failed send for this room shows a toast, and nothing is added to the list.
            if (!bd.getBoolean("is-msg-ok")) {
                showToast("发送消息失败！");
                return false;
            }
            // Only room-type messages that convert to an event are shown. Other message types and
            // failed conversions are dropped without notice.
            ImMessage im = (ImMessage) bd.getSerializable(ImMessage.class.getName());
            if (im != null && ImMessage.TYPE_ROOM_IM == im.getType()) {
                ImEvent event = MessageEventUtils.toRoomImEvent(im);
                if (event != null) {
                    showEvent(event);
                }
            }
            return false;
        }
    });
}
