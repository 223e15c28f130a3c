/*
 * Shows a paged list of users for a role type and id taken from the fragment arguments.
 * onCreateView binds the views, initViews attaches the state view, and isPageAllowed checks the
 * "type" and "id" arguments, builds the adapter and wires both refresh layouts. onStart calls
 * refreshContent, which starts from the first page only while nothing has loaded. loadNextPage
 * asks UserLoader for 20 users at a time, passing the cursor from the previous page, and each
 * result is appended as TypeData of kind 3. Tapping a user opens the personal page; tapping an
 * agent opens a dialog with stream details and a link.
 */
package com.tellatia.activity.people;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.internal.UserRank;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按参数type和id分页展示用户列表
 */
public class FragmentRoleUsers extends BaseFragment implements View.OnClickListener, StateView.StateListener {

    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView unbinds it, which nulls the four
     * bound view fields.
     */
    private Unbinder unbinder = null;

    /**
     * Empty-list hint: stopRefreshing shows it when the adapter has no items and hides it
     * otherwise.
     */
    TextView txtTips = null;

    /**
     * Used only for the load-more footer, because its own pull-to-refresh is switched off in
     * initRefreshLayout.
     */
    SmartRefreshLayout refreshLayout = null;

    /**
     * Pull-down here calls refreshData, which reloads from the first page.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /**
     * Stays null when the layout has no R.id.container, so every use is null-checked.
     */
    StateView statusView = null;

    /**
     * Set true after a successful page, and false after an error or in onDestroyView;
     * refreshContent reloads only while it is false.
     */
    boolean loaded = false;

    /**
     * -1 means unset; isPageAllowed replaces both from the arguments and rejects -1.
     */
    int roleType = -1;
    int roleId = -1;

    UserListAdapter2 adapter = null;
    /**
     * A null cursor in a request asks for the first page; a null cursor in a response means the
     * last page, which sets hasMore to false.
     */
    String nextPageable = null;
    boolean hasMore = true;

    /**
     * Built lazily on an agent click; both dialog buttons dismiss it and null it, so a later click
     * builds a new dialog whose listener captures that agent's link.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * args should carry int extras "type" and "id", which isPageAllowed reads.
     */
    public static FragmentRoleUsers newInstance(Bundle args) {
        FragmentRoleUsers fragment = new FragmentRoleUsers();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing once detached. The swipe spinner is hidden after a 500 ms delay, while the
     * footer is finished at once with its own 500 ms delay; adapter is non-null here because
     * loadNextPage returns earlier when it is null.
     */
    protected void stopRefreshing() {
        if (!isFragmentAttached()) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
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
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pull-down is disabled on this layout, so its refresh listener has nothing to do; reaching
     * the bottom calls loadNextPage.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        refreshLayout.setRefreshFooter(footer.setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Scales the spinner and places it between 0 and 100 px from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Does nothing until isPageAllowed has built the adapter. Clearing the cursor and restoring
     * hasMore makes the next request fetch page one again.
     */
    public void refreshData() {
        if (null == adapter) {
            return;
        }
        nextPageable = null;
        hasMore = true;
        adapter.clearItems();
        loadNextPage();
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        if (null == adapter) {
            return;
        }
        // After the last page, a load-more only stops the spinners.
        if (!hasMore) {
            stopRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CursorPage<DataFeed<UserRank, User>> pageable = (CursorPage<DataFeed<UserRank, User>>) data;
                if (null != pageable) {
                    List<DataFeed<UserRank, User>> feeds = pageable.getContent();
                    // A null page or empty content leaves the cursor and hasMore as they were. A
                    // page of 20 with cursor "c2" stores "c2" and keeps hasMore true; a page whose
                    // cursor is null sets hasMore false.
                    if (null != feeds && pageable.getSize() > 0) {
                        nextPageable = pageable.getNextPageable();
                        if (null == nextPageable) {
                            // 没有分页标记，说明是最后一页啦
                            hasMore = false;
                        }
                        loadImDevices(feeds);
                    }
                }

                stopRefreshing();
                // Posted to the front of the queue, so it runs before the runnable stopRefreshing
                // has just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Once a page has loaded, refreshContent on later onStart calls does not reload.
                        loaded = true;
                        if (null != statusView) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取用户列表", "错误 -> " + error);
                stopRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (null != statusView) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // roleId goes as a string; the page size is 20, and the cursor is null for the first page.
        UserLoader.getInstance().loadUserRanks(callback, roleType, roleId + "", 20, nextPageable);
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initViews and isPageAllowed run, because isPageAllowed uses
        // txtTips and recyclerView.
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (initViews(view)) {
            // With bad arguments this shows a toast and leaves adapter null, so the refresh and
            // load methods do nothing.
            isPageAllowed(FragmentRoleUsers.class);
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, so the handler runnables check them.
        // Resetting loaded makes a recreated view reload.
        unbinder.unbind();
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * Returns false only when the container exists but StateView.create gives null; a missing
     * container still counts as success.
     */
    protected boolean initViews(View inflateView) {
        ViewGroup containerLayout = (ViewGroup) inflateView.findViewById(R.id.container);
        if (null != containerLayout) {
            statusView = StateView.create(getActivity(), this, containerLayout);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);

        // Expects getArguments to be non-null, since it is read without a check.
        Bundle bundle = getArguments();
        int roleType = bundle.getInt("type", -1);
        int roleId = bundle.getInt("id", -1);
        if (-1 == roleType || -1 == roleId) {
            showToast("参数错误！");
            return false;
        }

        this.roleType = roleType;
        this.roleId = roleId;

        txtTips.setVisibility(View.GONE);

        adapter = new UserListAdapter2(getActivity(), null);
        // The list type follows the role type from the arguments.
        adapter.setListType(roleType);

        adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(TypeData td) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Kind 3 is the only kind loadImDevices creates. The user is serialized with
                // CommonUtils into an extra keyed by the User class name.
                if (td.getType() == 3) {
                    User user = (User) td.getData();
                    if (null != user) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameItemClick(UserGame game) {

            }
        });

        adapter.setOnAgentClickListener(new UserListAdapter2.AgentClickListener() {
            @Override
            public void onAgentClick(UserAgent agent) {
                Game game = CommonUtils.getGameById(agent.getGameId());
                // An unknown game shows a blank name; an unknown platform shows no dialog at all.
                String gameName = game != null ? game.getName() : "";

                Platform platform = CommonUtils.getPlatformById(agent.getPlatformId());
                if (null == platform) {
                    return;
                }

                UserPlatform userPlatform = agent.getUserPlatform();

                platform.getPkg();
                String link = agent.getPlatformCode();

                if (null == tipsDialog) {
                    tipsDialog = new DialogCommonTips(getActivity());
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

                            // An empty link means the stream is not live, so a toast is shown.
                            // Otherwise the link is copied to the clipboard and opened with
                            // ACTION_VIEW; any exception, such as no app to handle it, is caught
                            // and shown as a toast.
                            if (StringUtils.isEmpty(link)) {
                                showToast("请晚点等开播后再来！");
                            } else {
                                if (CommonUtils.copyToClipboard(App.getInstance(), link + "")) {
                                    showToast("开播链接已复制！");
                                }
                                try {
                                    Uri uri = Uri.parse(link + "");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast("打开系统浏览器异常！");
                                }
                            }
                        }
                    });
                }
                tipsDialog.setCancelButton(true, "关闭");
                // The OK label tells the user up front whether a link exists.
                tipsDialog.setOkButton(true, StringUtils.isEmpty(link) ? "暂未开播" : "前往直播间");
                // Platform user id and name stay blank when the agent has no UserPlatform.
                tipsDialog.setTexts("爱豆信息", "爱豆等级：" + agent.getLevel(), "主营游戏：" + gameName,
                        "直播平台：" + platform.getName(), "平台ID：" + (userPlatform == null ? "" : userPlatform.getPlatformUserId() + ""),
                        "平台昵称：" + (userPlatform == null ? "" : userPlatform.getPlatformUserName() + ""));
                tipsDialog.show();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();
        return true;
    }

    @Override
    public void refreshContent() {
        if (!loaded) {
            refreshData();
        }
    }

    /**
     * Wraps the user (getV) of each non-null feed as TypeData kind 3 and appends them; a null or
     * empty list adds nothing. For example, 20 feeds with one null entry append 19 rows.
     */
    public void loadImDevices(List<DataFeed<UserRank, User>> feeds) {
        if (null == feeds || feeds.size() <= 0) {
            return;
        }

        List<TypeData> datas = new ArrayList<>();
        for (int i = 0; i < feeds.size(); i++) {
            DataFeed<UserRank, User> df = feeds.get(i);
            if (null == df) {
                continue;
            }
            datas.add(new TypeData(3, df.getV(), null));
        }

        adapter.addItems(datas);
    }
}
