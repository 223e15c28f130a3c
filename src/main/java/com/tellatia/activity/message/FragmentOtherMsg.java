/*
 * Shows one category of locally stored messages, chosen by the int "type" argument, as a list: it
 * reads per-user rows and message rows from the database, wraps each in a MultiObject and merges
 * them into an AdapterPrivateMsg. Loading runs on resume, on swipe-to-refresh and when msgHandler
 * gets a matching update. Taps mark a row read, clear its unread state in the database and open a
 * web page, a blog post or a user profile depending on the message's source; a long press offers
 * deletion. Loading has no effect until isPageAllowed has read msgType and created the adapter.
 */
package com.tellatia.activity.message;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.tribe.ActivityBlogDetail;
import com.tellatia.adapter.AdapterPrivateMsg;
import com.tellatia.base.BaseFragment;
import com.tellatia.base.JsonUtils;
import com.tellatia.data.database.DbMgr;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.chat.ImContent;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.User;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.struct.MultiObject;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.ActionPopupWindow;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ServiceCallback;
import com.norratec.TribeService;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class FragmentOtherMsg extends BaseFragment implements StateView.StateListener, View.OnClickListener {
    private Unbinder unbinder = null;

    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView = null;

    StateView stateView = null;

    boolean isActive = false;

    /**
     * Created in isPageAllowed; until then loadMessages returns early.
     */
    AdapterPrivateMsg adapter = null;

    /**
     * 私信消息的广播service接收者
     */
    ServiceBroadcastReceiver msgReceiver = null;

    /**
     * Message category: 1 system notices, 3 profile visits, 4 comments on posts and 5 likes on
     * posts, going by the texts built in loadMessages; stays -1 when the argument is missing.
     */
    int msgType = -1;

    /**
     * Callers must put an int under "type" in args; isPageAllowed reads it when the view is
     * created.
     */
    public static FragmentOtherMsg newInstance(Bundle args) {
        FragmentOtherMsg fragment = new FragmentOtherMsg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks the user up by name on the server and opens their profile page, with the user
     * serialized into the intent under User's class name. Nothing happens when the lookup fails or
     * returns null.
     */
    protected void openPersonal(String userName) {
        WebServiceFacade.fetchUserByName(userName, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                final User userClicked = (User) data;
                if (success && userClicked != null) {
                    // The result is posted to the fragment's handler and attachment is checked
                    // again, because the fragment may have left its activity while the lookup was
                    // pending.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentAttached()) {
                                return;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), CommonUtils.serialize(userClicked));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the list from the database for the current user and msgType, then ends any refresh
     * animation. With no logged-in user or no adapter yet it returns without touching the views.
     */
    protected void loadMessages() {
        User user = AppPreferences.getUser();
        if (user == null || adapter == null) {
            return;
        }

        // These per-user rows decide whether there is anything to show; a null result clears the
        // adapter and returns after updating the tip and the refresh state.
        List<table_msg_user> done = DbMgr.instance().getMsgUserList("" + user.getId(), msgType);
        if (done == null) {
            adapter.clear();

            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

            finishRefresh();

            return;
        }

        List<MultiObject> multiList = new ArrayList<MultiObject>();
        // 系统通知
        if (1 == msgType) {
            // System notices become one row per notice rather than one per sender, each carrying
            // the first user row as its obj1.
            List<table_msg_data> noticeList = DbMgr.instance().getMsgDataListByType("" + user.getId(), 1);
            // With no notices multiList stays empty, so refreshAdapter below clears the list.
            if (noticeList == null) {
                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

                finishRefresh();
            }
            else {
                for (table_msg_data notice : noticeList) {
                    MultiObject multi = new MultiObject();

                    if (notice == null) {
                        continue;
                    }
                    multi.setType(2);
                    multi.setObj1(done.get(0));
                    // Obj2 is the unread flag: 1 when the notice has not been read, 0 otherwise.
                    multi.setObj2(notice.isRead() ? 0 : 1);
                    multi.setObj3(notice);

                    ImContent imContent = null;
                    // Content that fails to parse is logged and the row is still added with a null
                    // ImContent, so tapping it opens no web page.
                    try {
                        imContent = JsonUtils.fromJson(notice.getContent(), ImContent.class);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    multi.setObj4(imContent);

                    multiList.add(multi);
                }
            }
        }
        else {
            // 按照用户ID获取未读消息数
            for (table_msg_user msgUser : done) {
                // For types 3, 4 and 5 each sender becomes one row built from their unread count
                // and latest message. For example, with msgType 5 and two unread likes from one
                // user, the row gets obj2 = 1 and its content replaced by the like text naming
                // that user.
                int unreadCount = DbMgr.instance().getMsgUnreadCountByUser("" + user.getId(), msgUser.getUserid(), msgType);
                table_msg_data lastMsgData = DbMgr.instance().getLastMsgDataByUser("" + user.getId(), msgUser.getUserid(), msgType);
                if (lastMsgData == null) {
                    continue;
                }
                if (4 == msgType) {
                    // The stored content is overwritten in memory with a fixed sentence for the
                    // category; any other msgType skips every sender, so such types list no rows.
                    lastMsgData.setContent(String.format("用户【%s】在动态给您留言了", msgUser.getUsername()));
                } else if (5 == msgType) {
                    lastMsgData.setContent(String.format("用户【%s】点赞了您的动态", msgUser.getUsername()));
                } else if (3 == msgType) {
                    lastMsgData.setContent(String.format("用户【%s】访问了您的主页", msgUser.getUsername()));
                }
                else {
                    continue;
                }

                MultiObject multi = new MultiObject();
                if (msgUser == null || lastMsgData == null) {
                    continue;
                }
                multi.setType(2);
                multi.setObj1(msgUser);
                multi.setObj2(unreadCount > 0 ? 1 : 0);
                multi.setObj3(lastMsgData);
                multiList.add(multi);
            }
        }
        refreshAdapter(multiList, msgType);

        finishRefresh();
    }

    /**
     * Stops both refresh indicators and updates the empty tip: the swipe spinner is turned off
     * after 500 ms, while the smart layout finishes its refresh and load-more with its own 500 ms
     * delay. Both run through the fragment's handler, after the current work.
     */
    protected void finishRefresh() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化下拉刷新布局【功能控制】
     */
    protected void initRefreshLayout() {
        // Pull-to-refresh and load-more are switched off on this layout, so the SwipeRefreshLayout
        // set up in initSwipeRefresh is the only gesture that reloads.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));//设置 Footer 为 球脉冲

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {

            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner scales in and travels from 0 to 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads straight from the local database; no server call is made here.
                loadMessages();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_msg, container, false);
        // Binding must happen before initViews and isPageAllowed, which use the bound views.
        unbinder = ButterKnife.bind(this, view);

        if (this.initViews(view)) {
            this.isPageAllowed(FragmentOtherMsg.class);
        }
        else {
            this.showToast("Init UI Error !");
        }

        // Registers for the "action.im.msg.update" broadcast; the receiver is given msgHandler,
        // whose callback reloads the list when a message with what 3 carries this fragment's
        // msgType in arg1.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.im.msg.update");
        msgReceiver = new ServiceBroadcastReceiver(msgHandler);
        AppUtils.registerOwnReceiver(getActivity(), msgReceiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Views are unbound, the receiver unregistered and pending msgHandler messages dropped, so
        // no reload runs against views that are gone.
        unbinder.unbind();
        getActivity().unregisterReceiver(msgReceiver);

        msgHandler.removeCallbacksAndMessages(null);
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up messages stored while the fragment was not in the
        // foreground.
        loadMessages();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Creates the StateView over the root layout; returns false only when that creation returns
     * null, which makes onCreateView show an error toast instead of setting up the list.
     */
    protected boolean initViews(View view) {
        ViewGroup group = (ViewGroup) view;
        if (group != null) {
            stateView = StateView.create(getActivity(), this, group);
            if (stateView == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fetches a blog by id and opens its detail page, passing the feed's key as the TribeBlog and
     * its value as the author User. A null feed is only logged, while a service error is logged
     * and shown as a network toast.
     */
    protected void openBlogDetail(String blogId) {
        ServiceCallback callback = new ServiceCallback() {
            @Override
            public void onSuccess(Object data) {

                final DataFeed feed = (DataFeed) data;
                if (feed != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentAttached()) {
                                return;
                            }
                            TribeBlog blog = (TribeBlog) feed.getK();
                            User author = (User) feed.getV();

                            Intent intent = new Intent(App.getInstance(), ActivityBlogDetail.class);
                            intent.putExtra(TribeBlog.class.getName(), blog);
                            intent.putExtra(User.class.getName(), author);
                            startActivity(intent);
                        }
                    });
                }
                else {
                    Logger.error("获取动态详情", "失败");
                }
            }

            @Override
            public void onError(Throwable data) {
                Logger.error("获取动态详情", "错误 -> " + data);
                showToast("网络异常，请稍后重试！");
            }
        };
        TribeService.getInstance().getTribeBlog(callback, blogId);
    }

    /**
     * Besides the base check, this performs the list setup: it reads msgType, creates and wires
     * the adapter, attaches it to the RecyclerView and configures both refresh layouts. When the
     * "type" argument is missing it shows a toast and returns false before any of that, leaving
     * adapter null.
     */
    @Override
    protected boolean isPageAllowed(Class newClass) {
        super.isPageAllowed(newClass);

        Bundle bundle = getArguments();
        msgType = bundle.getInt("type", -1);
        if (-1 == msgType) {
            showToast("参数错误！");

            return false;
        }

        txtTips.setVisibility(View.GONE);

        adapter = new AdapterPrivateMsg(App.getInstance());
        adapter.setClickListener(new AdapterPrivateMsg.OnMsgClickListener() {
            // An avatar tap marks the row read in memory and in the adapter; for sources 3, 4 and
            // 5 it also clears the unread state in the database and opens the row user's profile,
            // while other sources do nothing further.
            @Override
            public void onAvatarClick(MultiObject multi) {
                table_msg_user msgUser = (table_msg_user) multi.getObj1();
                table_msg_data msgData = (table_msg_data) multi.getObj3();
                if (msgData == null) {
                    return;
                }
                msgData.setRead(true);
                adapter.markRead(msgData);

                if (2 == multi.getType()) {
                    int fromType = msgData.getSourceFrom();
                    switch (fromType) {
                        case -1: {
                            break;
                        }
                        case 1: {
                            break;
                        }
                        case 4:
                        case 5:
                        { // 消息已读
                            DbMgr.instance().clearMsgUnreadByOneType(msgData);

                            openPersonal(msgUser.getUserid());
                            break;
                        }
                        case 3: {
                            DbMgr.instance().clearMsgUnreadByOneType(msgData);

                            openPersonal(msgUser.getUserid());
                            break;
                        }
                    }

                }
            }

            // A row tap routes on the message's source: 1 opens the notice's web link, 4 and 5
            // open the blog whose id is in extern, and 3 opens the profile of the user named in
            // extern. Each case first clears the unread state in the database.
            @Override
            public void onItemClick(MultiObject multi) {
                if (!isFragmentAttached()) {
                    return;
                }
                table_msg_data msgData = (table_msg_data) multi.getObj3();
                if (msgData == null) {
                    return;
                }
                int fromType = msgData.getSourceFrom();
                String extern = msgData.getExtern();

                msgData.setRead(true);
                adapter.markRead(msgData);

                if (1 == fromType) {
                    DbMgr.instance().clearMsgUnreadByOneTime(msgData);
                    ImContent imContent = (ImContent) multi.getObj4();
                    openWebLink(imContent);
                }
                else if ((5 == fromType) || (4 == fromType)) {
                    DbMgr.instance().clearMsgUnreadByOneType(msgData);
                    openBlogDetail(extern);
                }
                else if (3 == fromType) {
                    DbMgr.instance().clearMsgUnreadByOneType(msgData);
                    openPersonal(extern);
                }
            }
        });
        // A long press opens a one-item popup at the touch point; the row travels as the item's
        // data, and choosing it dismisses the popup and deletes that row's message.
        adapter.setLongClickListener(new AdapterPrivateMsg.OnMsgLongClickListener() {
            @Override
            public void onItemLongClick(MultiObject multi, View view, float x, float y) {
                PopupWindow window = new ActionPopupWindow(getActivity(), new ActionPopupWindow.ActionListener() {
                    @Override
                    public void onAction(ActionPopupWindow window, ActionPopupWindow.ActionItem item) {
                        window.dismiss();

                        // 删除消息
                        MultiObject multi = (MultiObject) item.getData();
                        table_msg_user msgUser = (table_msg_user) multi.getObj1();
                        table_msg_data msgData = (table_msg_data) multi.getObj3();
                        if (msgData == null) {
                            return;
                        }
                        deleteMessage(msgData);
                    }
                }, new ActionPopupWindow.ActionItem(0, "删除该记录", multi));
                window.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.color.transparent));
                window.showAtLocation(view, Gravity.NO_GRAVITY, (int) (x), (int) (y));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    /**
     * Source 1 messages are deleted through the by-id database call and all others through the
     * by-type call; the row leaves the adapter only when the database call reports success.
     */
    protected void deleteMessage(table_msg_data msgData) {
        if (1 == msgData.getSourceFrom()) {
            if (DbMgr.instance().deleteUserMsgDataOtherMsgById(msgData)) {
                adapter.removeMessage(msgData);
            }
        }
        else {
            if (DbMgr.instance().deleteUserMsgDataOtherMsgByType(msgData)) {
                adapter.removeMessage(msgData);
            }
        }
    }

    protected boolean openWebLink(ImContent imContent) {
        if (imContent == null) {
            return false;
        }
        String url = imContent.getUrl();
        if (CommonUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http")) {
            return false;
        }

        Intent intent1 = new Intent(App.getInstance(), ActivityWeb.class);
        intent1.putExtra("cover-url", url);
        startActivity(intent1);

        return true;
    }

    /**
     * 刷新消息列表
     * @param multiList 新的消息用户列表
     */
    public void refreshAdapter(List<MultiObject> multiList, int type) {
        // A non-empty list is merged into the adapter, by time for type 1 and by user id
        // otherwise; a null or empty list clears it.
        if (multiList != null && multiList.size() > 0) {
            if (1 == type) {
                adapter.mergeByTime(multiList);
            }
            else {
                adapter.mergeByUserId(multiList);
            }
        } else {
            adapter.clear();
        }
    }

    @Override
    public void refreshContent() {

    }

    /**
     * Reacts only to messages with what 3 whose arg1 equals msgType, reloading the list; returning
     * false leaves the message to the Handler's own handleMessage as well.
     */
    Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                int msgType1 = msg.arg1;
                if (msgType == msgType1) {
                    loadMessages();
                }
            }
            return false;
        }
    });

}
