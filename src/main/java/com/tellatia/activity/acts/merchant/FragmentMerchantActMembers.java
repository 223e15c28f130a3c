/*
 * Shows a cursor-paginated list of users for a merchant task, loaded 20 at a time from
 * MerchantRemoteRepository, and lets a row open a profile, a game-account dialog or an agent's
 * live-stream dialog. onCreateView binds the views, and isPageAllowed then reads the "id"
 * argument, builds the adapter and wires swipe-to-reload and load-more. onStart calls
 * refreshContent, which reloads until one page has succeeded. reload resets the cursor and bumps
 * pageGeneration, and loadPage asks for the next page. Its callbacks drop stale replies, append
 * rows through addFeeds, and call stopRefreshing to settle the indicators and the empty-list tip.
 * One tipsDialog field is shared by both dialogs and is cleared on every dismiss and in
 * onDestroyView.
 */
package com.tellatia.activity.acts.merchant;

import android.app.Dialog;
import android.content.Context;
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

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.merchant.UserMerchantTask;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CacheData;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to StateView.create in initViews as the listener of the state view it builds around
 * R.id.container.
 */
public class FragmentMerchantActMembers extends BaseFragment implements StateView.StateListener, View.OnClickListener {
    private Unbinder unbinder = null;
    /**
     * These four views are assigned by FragmentMerchantActMembers_ViewBinding when
     * ButterKnife.bind runs in onCreateView, and unbind sets them back to null in onDestroyView,
     * so they are only usable between those two calls.
     */
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * Filled from the "id" argument in isPageAllowed and sent with every page request.
     */
    String userId = "";
    StateView stateView = null;
    /**
     * Set true after a successful page and false after an error; refreshContent reloads only while
     * it is false, so each onStart after a failure retries from the first page.
     */
    boolean loaded = false;
    UserListAdapter2 adapter = null;
    DialogCommonTips tipsDialog = null;

    // pagination
    String nextPageCursor = null;
    /**
     * Turns false once a reply carries no next cursor; loadPage then only stops the indicators
     * until reload resets it.
     */
    boolean hasMore = true;
    /**
     * Incremented by reload() so responses to requests made before it are ignored.
     */
    int pageGeneration = 0;

    public static FragmentMerchantActMembers newInstance(Bundle args) {
        FragmentMerchantActMembers fragment = new FragmentMerchantActMembers();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early once detached. Otherwise the swipe spinner is hidden 500 ms later, while the
     * load-more footer is finished with a 500 ms animation. The tip text is shown only when the
     * adapter holds no rows. The work is posted to the handler rather than done inline.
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
                if (FragmentMerchantActMembers.this.refreshLayout != null) {
                    // finishRefresh is only called while a refresh is actually running, because
                    // pull-to-refresh is disabled on this layout in initSmartRefresh.
                    if (FragmentMerchantActMembers.this.refreshLayout.isRefreshing()) {
                        FragmentMerchantActMembers.this.refreshLayout.finishRefresh(500);
                    }
                    FragmentMerchantActMembers.this.refreshLayout.finishLoadMore(500);
                }
                if (null != txtTips) {
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pull-to-refresh belongs to the SwipeRefreshLayout, so this layout only drives load-more. Its
     * refresh listener does nothing, and reaching the bottom calls loadPage with the current
     * cursor.
     */
    protected void initSmartRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        final BallPulseFooter b = new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(b);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and travels from 0 to 100 pixels below the top edge.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * The cursor and hasMore are reset and pageGeneration is bumped before the adapter is cleared,
     * so a reply still in flight for the old list is dropped instead of being appended to the new
     * one. Example: a request made under generation 3 is pending, reload makes it 4, and that
     * reply's check of 3 against 4 returns early.
     */
    public void reload() {
        if (null == adapter) {
            return;
        }
        nextPageCursor = null;
        hasMore = true;
        pageGeneration++;
        adapter.clearItems();
        loadPage();
    }

    public void loadPage() {
        if (!isFragmentAttached()) {
            return;
        }
        if (null == adapter) {
            return;
        }
        // The indicators must still be stopped here, or the load-more footer would keep spinning
        // after the last page.
        if (!hasMore) {
            stopRefreshing();
            Logger.error("刷新","已经是最后一页");
            return;
        }

        // Captured per request so that each callback can tell whether reload ran after this
        // request was sent.
        final int generation = pageGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object obj) {
                if (generation != pageGeneration) {
                    return;
                }
                CursorPage cursorPage = (CursorPage) obj;
                if (null != cursorPage) {
                    List<DataFeed<UserMerchantTask, User>> feeds = cursorPage.getContent();
                    // An empty or null page leaves nextPageCursor and hasMore unchanged, so the
                    // next load-more asks for the same cursor again.
                    if (null != feeds && cursorPage.getSize() > 0) {
                        nextPageCursor = cursorPage.getNextPageable();
                        // A null next cursor marks the last page; the rows of this page are still
                        // added below.
                        if (null == nextPageCursor) {
                            hasMore = false;
                        }
                        addFeeds(feeds);
                    }
                } else {
                    Logger.error("获取用户排行榜", "失败");
                }
                stopRefreshing();
                // Posted at the front of the handler queue, so it runs ahead of the runnables that
                // stopRefreshing has just queued.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (stateView != null) {
                            stateView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                if (generation != pageGeneration) {
                    return;
                }
                Logger.error("获取用户排行榜", "错误 -> " + e);
                stopRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false makes the next refreshContent call start over with
                        // reload.
                        loaded = false;
                        if (stateView != null) {
                            stateView.showError();
                        }
                    }
                });
            }
        };

        // nextPageCursor is null for the first page, and each request asks for 20 items.
        MerchantRemoteRepository.getInstance().cursorUserMerchantTasks(callback, userId, 20, nextPageCursor);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so the only effect is the fast-click throttle.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            default: {
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_act_members, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Views
        if (!initViews(view)) {
            // If initViews fails, isPageAllowed is skipped and the adapter stays null, so reload,
            // loadPage and addFeeds all return early and nothing loads.
            showToast("Init UI Error !");
        } else {
            isPageAllowed(FragmentMerchantActMembers.class);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the four bound views. The open dialog is then dismissed so that it does not
        // outlive the view it was shown over.
        unbinder.unbind();
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but refreshContent only loads while no page has succeeded.
        refreshContent();
    }

    /**
     * Fails only when R.id.container exists but StateView.create returns null. A layout without
     * that container still succeeds and leaves stateView null, which the load callbacks check for.
     */
    protected boolean initViews(View view) {
        ViewGroup container = view.findViewById(R.id.container);
        if (container != null) {
            stateView = StateView.create(getActivity(), this, container);
            if (null == stateView) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean isPageAllowed(Class theClass) {
        super.isPageAllowed(theClass);

        // 数据
        Bundle args = getArguments();
        String id = args.getString("id");
        if (CommonUtils.isEmpty(id)) {
            showToast("参数错误！");
            return false;
        }
        userId = id;
        // Hidden at first; stopRefreshing later shows it only when no rows arrived.
        txtTips.setVisibility(View.GONE);

        // 列表
        adapter = new UserListAdapter2(getActivity(), null);
        adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Only rows of type 1 carry a User that opens ActivityPersonal. The user is passed
                // serialized, under the User class name as the extra key.
                if (1 == item.getType()) {
                    User temp = (User) item.getData();
                    if (null != temp) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), CommonUtils.serialize(temp));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameItemClick(UserGame gameItem) {
                // Finds the game by id in the cached game list and returns without a dialog if the
                // cache or the game is missing. Channel and region names fall back to an empty
                // string when no id matches.
                if (!isFragmentAttached()) {
                    return;
                }
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                Game game = null;
                List<Game> games = CacheData.getInstance().getListKaiheiGames();
                if (null == games) {
                    return;
                }
                for (Game item : games) {
                    if (item.getId() == gameItem.getGameId()) {
                        game = item;
                        break;
                    }
                }
                if (null == game) {
                    return;
                }
                String gameTypeName = "";
                List<GameChannel> gameTypes = game.getGameChannels();
                if (null != gameTypes) {
                    for (GameChannel type : gameTypes) {
                        if (type.getId() == gameItem.getChannelId()) {
                            gameTypeName = type.getName();
                            break;
                        }
                    }
                }
                String gameAreaName = "";
                List<GameRegion> gameAreas = game.getGameRegions();
                if (null != gameAreas) {
                    for (GameRegion area : gameAreas) {
                        if (area.getId() == gameItem.getRegionId()) {
                            gameAreaName = area.getName();
                            break;
                        }
                    }
                }

                String line0, line1, line2, line3, line4;
                line0 = String.format("【%s】", game.getName());
                line1 = String.format("昵称：%s", gameItem.getUsername());
                line2 = String.format("系统：%s", "Android");
                line3 = String.format("区服：%s", gameTypeName);
                line4 = String.format("水平：%s", gameAreaName);
                // Confirming opens FragmentVerifyGame inside ActivityFragment, with the fragment
                // class name passed as the "key" extra.
                tipsDialog = new DialogCommonTips(getActivity(), line0, line1, line2, line3, line4);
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
                        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                        intent.putExtra("key", FragmentVerifyGame.class.getName());
                        startActivity(intent);
                    }
                });
                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(true, "我要认证");
                tipsDialog.setCancelable(true);
                tipsDialog.setCanceledOnTouchOutside(true);
                tipsDialog.show();
            }
        });
        adapter.setOnAgentClickListener(new UserListAdapter2.AgentClickListener() {
            @Override
            public void onAgentClick(UserAgent userAgent) {
                // A missing game only blanks the game name, but a missing platform aborts the
                // click with no dialog.
                Game game = CommonUtils.getGameById(userAgent.getGameId());
                String appName = (null != game) ? game.getName() : "";
                Platform platform = CommonUtils.getPlatformById(userAgent.getPlatformId());
                if (null == platform) {
                    return;
                }

                final UserPlatform userPlatform = userAgent.getUserPlatform();
                final String packageName = platform.getPkg();
                final String playUrl = userAgent.getPlatformCode();

                // Any open dialog is closed and a new one is created. Buttons and texts are set
                // below on every click.
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // tipsDialog was just cleared, so this branch runs on every click, and the new
                // listener captures this click's playUrl.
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
                            // With no play URL the OK button only shows a toast. The button label
                            // set below also depends on whether the URL is empty.
                            if (CommonUtils.isEmpty(playUrl)) {
                                showToast("请晚点等开播后再来！");
                                return;
                            }
                            if (CommonUtils.copyToClipboard(App.getInstance(), playUrl + "")) {
                                showToast("开播链接已复制！");
                            }
                            // The link is copied to the clipboard first and then opened with
                            // ACTION_VIEW. Any exception from parsing or starting the activity,
                            // such as no app handling the URL, is caught and reported with a
                            // toast.
                            try {
                                Uri uri = Uri.parse(playUrl + "");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("打开系统浏览器异常！");
                            }
                        }
                    });
                }
                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(true, CommonUtils.isEmpty(playUrl) ? "暂未开播" : "前往直播间");
                String line0, line1, line2, line3, line4, line5;
                line0 = "爱豆信息";
                line1 = "爱豆等级：" + userAgent.getLevel();
                line2 = "主营游戏：" + appName;
                line3 = "直播平台：" + platform.getName();
                // The platform ID and nickname lines stay blank when the agent has no
                // UserPlatform.
                line4 = "平台ID：" + (null == userPlatform ? "" : (userPlatform.getPlatformUserId() + ""));
                line5 = "平台昵称：" + (null == userPlatform ? "" : (userPlatform.getPlatformUserName() + ""));
                tipsDialog.setTexts(line0, line1, line2, line3, line4, line5);
                tipsDialog.show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Both refresh setups run after the adapter exists, because their listeners call reload
        // and loadPage.
        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void refreshContent() {
        // Loads only while no page has succeeded, so returning to the fragment does not refetch a
        // list that already loaded.
        if (!loaded) {
            reload();
        }
    }

    /**
     * Appends rows and never replaces them. Each non-null feed becomes a type-5 TypeData holding
     * its User, and null entries are skipped. Example: a page of 20 feeds with 2 nulls adds 18
     * rows.
     */
    public void addFeeds(List<DataFeed<UserMerchantTask, User>> feeds) {
        if (null == adapter) {
            return;
        }
        if (null == recyclerView) {
            return;
        }
        if (null == feeds) {
            return;
        }
        if (feeds.size() <= 0) {
            return;
        }

        List<TypeData> items = new ArrayList<>();
        for (int i = 0; i < feeds.size(); i++) {
            DataFeed<UserMerchantTask, User> temp = feeds.get(i);
            if (null == temp) {
                continue;
            }
            User user = temp.getV();
            UserMerchantTask task = temp.getK();
            TypeData item = new TypeData(5, user, null);
            items.add(item);
        }
        adapter.addItems(items);
    }

}
