/*
 * Shows a conversation list for the user stored in AppPreferences. One-to-one conversations come
 * from the local message database (the user's id with type 2), and group entries are built from
 * the in-memory ImEventCache; both go into one AdapterPrivateMsg behind a RecyclerView.
 * onCreateView binds the views, runs setup (which creates the adapter and posts message 3 to
 * handler2) and registers a receiver wired to handler2. onResume and the swipe gesture reload from
 * the database. Clearing, read-marking and deleting write to the database and then broadcast the
 * update action with type 2.
 */
package com.tellatia;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.room.ActivityImRoom;
import com.tellatia.adapter.AdapterPrivateMsg;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.DbMgr;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.chat.ImEvent;
import com.tellatia.entity.user.User;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.struct.MultiObject;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.util.ImEventCache;
import com.tellatia.views.ActionPopupWindow;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.UserConfigManager;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FragmentMessage extends BaseFragment implements StateView.StateListener, View.OnClickListener {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the four view fields
     * below.
     */
    private Unbinder unbinder = null;

    TextView txtTips;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    StateView viewHelper = null;
    /**
     * Becomes true only once updateList merges a non-empty list, so refreshContent keeps querying
     * until some conversation has been found.
     */
    boolean dataLoaded = false;
    AdapterPrivateMsg adapter = null;
    ServiceBroadcastReceiver receiver = null;

    /**
     * Messages posted here come from this fragment and from the ServiceBroadcastReceiver built
     * around this handler. Returning false lets Handler's own handleMessage run after the
     * callback.
     */
    Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Reloads from the database only when arg1 is 2; any other arg1, such as the -1
                // posted during setup, refreshes just the group entries.
                case 3: {
                    if (2 == msg.arg1) {
                        loadMessages();
                    }

                    //完成消息提取，更新UI
                    loadImEvents();
                }
                break;

                case 5: {
                    if (null != adapter) {
                        adapter.clear();
                    }
                }
                break;
            }
            return false;
        }
    });

    public static FragmentMessage newInstance(Bundle args) {
        FragmentMessage fragment = new FragmentMessage();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks the user up by the given id through the web service and opens their profile; failure
     * or a null result opens nothing.
     */
    protected void openUserProfile(String uid) {
        WebServiceFacade.fetchUserByName(uid, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                final User user = (User) result;
                if (!success || null == user) {
                    return;
                }

                // The start is posted to the fragment handler, and the attached check runs at that
                // point, because Fragment.startActivity throws when the fragment is no longer
                // attached to an activity.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached()) {
                            return;
                        }

                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        // The user travels as a serialized extra keyed by the User class name.
                        intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Cache and adapter are cleared only if the database delete reports success, so a failed
     * delete leaves the list as it was.
     */
    protected void clearMessages() {
        User user = AppPreferences.getUser();
        if (null == user) {
            return;
        }

        if (DbMgr.instance().deleteMsgDataAllByType("" + user.getId(), 2)) {
            ImEventCache.getInstance().clearEvents();
            ImEventCache.getInstance().clearUnreadCounts();
            adapter.removeGroupEntries();

            Intent intent = new Intent("action.im.msg.update");
            intent.putExtra("type", 2);
            App.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Builds one entry per stored conversation partner. Each entry has type 1, the partner row,
     * their unread count as an Integer, and their latest message.
     */
    protected void loadMessages() {
        if (null == adapter) {
            return;
        }

        User user = AppPreferences.getUser();
        if (null == user) {
            return;
        }

        List<table_msg_user> localUsers =
                DbMgr.instance().getMsgUserList("" + user.getId(), 2);

        // Runs before the null check, so the adapter gets the current database rows (possibly
        // null) before any entry is built.
        adapter.removeMissingUsers(localUsers);

        if (null == localUsers) {
            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            this.finishRefresh();
            return;
        }

        List<MultiObject> multiObjectList = new ArrayList<>();
        for (table_msg_user localUser : localUsers) {
            // Each partner costs two extra queries (unread count and last message), so the work
            // grows with the number of conversations.
            int msgUnreadCount =
                    DbMgr.instance().getMsgUnreadCountByUser("" + user.getId(), localUser.getUserid(), 2);

            table_msg_data msgData =
                    DbMgr.instance().getLastMsgDataByUser("" + user.getId(), localUser.getUserid(), 2);
            // A partner with no stored message gets no entry; with three partners of whom one has
            // no messages, two entries are merged.
            if (null == msgData) {
                continue;
            }

            MultiObject multiObject = new MultiObject();
            multiObject.setType(1);
            multiObject.setObj1(localUser);
            multiObject.setObj2(msgUnreadCount);
            multiObject.setObj3(msgData);

            multiObjectList.add(multiObject);
        }

        // An empty result leaves the adapter unchanged and dataLoaded false, so refreshContent
        // will query again.
        this.updateList(multiObjectList);
        this.finishRefresh();
    }

    /**
     * Ends both refresh indicators and updates the empty-list tip. The swipe spinner is stopped
     * 500 ms later; the SmartRefreshLayout finish calls each pass a 500 ms delay themselves.
     */
    protected void finishRefresh() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500L);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if (null != txtTips) {
                    // The tip shows only when the adapter holds no items; adapter is non-null here
                    // because the only caller returns early without one.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Both pull gestures are disabled, so SmartRefreshLayout does not start refresh or load-more
     * itself; the spinner shown to the user comes from the SwipeRefreshLayout.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );

        //手动设置SwipeRefreshLayout刷新动画一开始显示的位置
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
    }

    /**
     * The database counts are cleared before loadMessages runs, so the reloaded entries show zero
     * unread; the cached group counts and other listeners are reset afterwards.
     */
    protected void markAllRead() {
        User user = AppPreferences.getUser();
        if (null != user) {
            DbMgr.instance().clearAllMsgUnreadCount("" + user.getId(), 2);

            loadMessages();

            ImEventCache.getInstance().clearUnreadCounts();
            Intent intent = new Intent("action.im.msg.update");
            intent.putExtra("type", 2);
            App.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Adds or updates one type-3 entry per group key in the cache's enabled map; the map's Boolean
     * values are not read.
     */
    protected void loadImEvents() {
        User user = AppPreferences.getUser();
        Map<String, Boolean> cachedImEventEnabledMap = ImEventCache.getInstance().getEnabledMap();
        if (null == cachedImEventEnabledMap) {
            return;
        }

        if (null == user) {
            return;
        }

        for (Map.Entry<String, Boolean> entry : cachedImEventEnabledMap.entrySet()) {
            String groupId = entry.getKey();
            Vector<ImEvent> imEvents = ImEventCache.getInstance().getEvents(groupId);
            // A group with no cached event vector gets no entry.
            if (null == imEvents) {
                continue;
            }

            ImEvent lastImEvent = imEvents.get(imEvents.size() - 1);
            int unreadCount = 0;
            // When user config flag 5 is set, the unread count stays 0, so the entry is also built
            // as read.
            if (!UserConfigManager.getInstance().getBooleanConfig(5)) {
                unreadCount = ImEventCache.getInstance().getUnreadCount(groupId);
            }

            table_msg_user msgUser = new table_msg_user(
                    "" + groupId, "" + lastImEvent.getUid(), lastImEvent.getUsername(), lastImEvent.getUserAvatar()
            );

            // Only the last event's sender, text and unread state carry over; the time is the
            // moment of this call and the source field is -1, so item clicks on these entries go
            // to the room branch.
            table_msg_data msgData = new table_msg_data(
                    "" + groupId, "" + lastImEvent.getUid(), System.currentTimeMillis(),
                    false, unreadCount > 0 ? false : true,
                    lastImEvent.getMessage(), -1, "" , "" , "" , "" , ""
            );

            MultiObject multiObject = new MultiObject();
            multiObject.setType(3);
            multiObject.setObj1(msgUser);
            multiObject.setObj2(unreadCount);
            multiObject.setObj3(msgData);

            // Called once per group; whether an existing entry is replaced is decided inside the
            // adapter.
            adapter.updateGroupEntry(multiObject);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before the view id is read.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        v.getId();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131427943, container, false);
        // Binding fills txtTips, refreshLayout, swipeRefreshLayout and recyclerView, which
        // setupViews and isPageAllowed rely on.
        unbinder = ButterKnife.bind(this, rootView);
        if (this.setupViews(rootView)) {
            // The adapter and list are set up only when setupViews succeeds; otherwise adapter
            // stays null and loadMessages returns early.
            this.isPageAllowed(FragmentMessage.class);
        } else {
            this.showToast("Init UI Error !");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.im.msg.update");
        intentFilter.addAction("main.user.logout");

        // Both the update and logout actions are delivered through handler2; the receiver is
        // registered for as long as the view exists.
        receiver = new ServiceBroadcastReceiver(handler2);
        AppUtils.registerOwnReceiver(getActivity(), receiver, intentFilter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // Pairs with the registration in onCreateView; the receiver is not registered again until
        // a new view is created.
        getActivity().unregisterReceiver(receiver);

        // Drops pending messages so none of them reaches loadMessages or the adapter after the
        // views have been unbound.
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the database every time the fragment resumes, even when data is already
        // loaded.
        this.loadMessages();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Attaches a StateView to the root layout; returns false only when StateView.create returns
     * null.
     */
    protected boolean setupViews(View rootView) {
        ViewGroup layout = (ViewGroup) rootView;
        if (null != layout) {
            viewHelper = StateView.create(getActivity(), this, layout);
            if (null == viewHelper) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean isPageAllowed(Class loginPage) {
        super.isPageAllowed(loginPage);

        AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_top_in);

        txtTips.setText("暂无消息");
        // The tip starts hidden and finishRefresh shows it once a load ends with an empty adapter.
        txtTips.setVisibility(View.GONE);

        //msg list begin
        adapter = new AdapterPrivateMsg(App.getInstance());
        adapter.setClickListener(new AdapterPrivateMsg.OnMsgClickListener() {
            @Override
            public void onAvatarClick(MultiObject multiObject) {
                table_msg_user msgUser = (table_msg_user) multiObject.getObj1();
                table_msg_data msgData = (table_msg_data) multiObject.getObj3();
                if (null == msgData) {
                    return;
                }

                // Only type-1 entries, one-to-one conversations from the database, open a profile
                // from the avatar.
                if (1 == multiObject.getType()) {
                    openUserProfile(msgUser.getUserid());
                }
            }

            @Override
            public void onItemClick(MultiObject multiObject) {
                if (2 == multiObject.getType() ||
                        1 == multiObject.getType()) {
                    table_msg_user msgUser = (table_msg_user) multiObject.getObj1();
                    table_msg_data msgData = (table_msg_data) multiObject.getObj3();
                    if (null == msgData) {
                        return;
                    }

                    int sourceFrom = msgData.getSourceFrom();
                    msgData.getExtern();
                    // A conversation opens the private chat screen only when its last message has
                    // source 2; any other source does nothing.
                    if (2 == sourceFrom) {
                        Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                        intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(msgUser));
                        startActivity(intent);
                    }
                } else if (3 == multiObject.getType()) {
                    table_msg_user msgUser = (table_msg_user) multiObject.getObj1();
                    String roomId = msgUser.getOwnerUid();

                    Intent intent = new Intent(App.getInstance(), ActivityImRoom.class);
                    intent.putExtra("room-id", roomId);
                    startActivity(intent);
                }
            }
        });
        adapter.setLongClickListener(new AdapterPrivateMsg.OnMsgLongClickListener() {
            @Override
            public void onItemLongClick(MultiObject multiObject, View view, float xx, float yy) {
                // Only types 1 and 2 get the long-press menu; group entries do not.
                if (1 == multiObject.getType() ||
                        2 == multiObject.getType()) {
                    // The popup has one delete action, and the entry itself rides along as the
                    // action item's data so the callback can find the conversation.
                    final PopupWindow pop = new ActionPopupWindow(getActivity(),
                            new ActionPopupWindow.ActionListener() {
                                @Override
                                public void onAction(ActionPopupWindow actionPopupWindow, ActionPopupWindow.ActionItem item) {
                                    actionPopupWindow.dismiss();

                                    MultiObject multiObject = (MultiObject) item.getData();
                                    final table_msg_user msgUser = (table_msg_user) multiObject.getObj1();
                                    table_msg_data msgData = (table_msg_data) multiObject.getObj3();
                                    if (null == msgData) {
                                        return;
                                    }

                                    deleteConversation(msgUser);
                                }
                            },
                            new ActionPopupWindow.ActionItem(0, "删除该聊天", multiObject)
                    );

                    pop.setBackgroundDrawable(App.getInstance().getResources().getDrawable(2131034303));
                    // The popup opens at the raw touch coordinates passed in by the adapter.
                    pop.showAtLocation(view, Gravity.NO_GRAVITY, (int) xx, (int) yy);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        this.initSwipeRefresh();
        this.initRefreshLayout();

        // Posted rather than called, so group entries are loaded after setup returns, once the
        // adapter is attached to the RecyclerView.
        handler2.obtainMessage(3, -1, -1, null).sendToTarget();

        return true;
    }

    /**
     * Only the database row and the broadcast change here; the list itself is not edited. This
     * fragment's own receiver is registered for the same action.
     */
    protected void deleteConversation(final table_msg_user msgUser) {
        if (DbMgr.instance().deleteUserDataByUId(msgUser)) {
            Intent intent = new Intent("action.im.msg.update");
            intent.putExtra("type", 2);
            App.getInstance().sendBroadcast(intent);
        }
    }

    @Override
    public void refreshContent() {
        // After the first non-empty load, this is a no-op; onResume and the swipe gesture still
        // reload.
        if (!dataLoaded) {
            this.loadMessages();
        }
    }

    public void updateList(List<MultiObject> lsitUsers) {
        if (null == lsitUsers || lsitUsers.size() <= 0) {
            return;
        }

        // Existing entries are merged by user id rather than the list being replaced, and only
        // after that is the data marked loaded.
        adapter.mergeByUserId(lsitUsers);
        dataLoaded = true;
    }

}
