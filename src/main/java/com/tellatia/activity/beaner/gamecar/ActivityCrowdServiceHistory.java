/*
 * Shows a paged list of agent service records, fetched through CrowdTaskApi either by playmate or
 * by user according to a boolean intent extra. onCreate binds the views, then isPageAllowed sets
 * up the adapter and both refresh layouts; onStart calls refreshContent, which reloads only until
 * a load has succeeded. reload resets the cursor, raises pageGeneration and clears the adapter
 * before loadData fetches the first page; later pages come from the load-more footer using the
 * nextPage cursor. Item actions go through ItemActionHandler, which asks for confirmation in a
 * dialog, sends the state change, then stores the new state on the item and redraws the list.
 */
package com.tellatia.activity.beaner.gamecar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.mine.logger.ActivityCommentCommon;
import com.tellatia.adapter.AdapterCrowds;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.serve.AgentService;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback2;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.CrowdTaskApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史服务订单
 */

public class ActivityCrowdServiceHistory extends BaseActivity implements StateView.StateListener, View.OnClickListener {
    /**
     * Filled by the ButterKnife binding in onCreate and null before it, so any code touching these
     * views must run after setContentView and bind.
     */
    ImageView imgBack = null;
    TextView txtTitle = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * Read once from the "key" extra; it picks which API call lists the services and is passed
     * into every TypeData built in addFeeds.
     */
    boolean isBuyer = false;
    // 数据适配器
    AdapterCrowds adapter = null;
    // 通用确定信息对话框
    DialogCommonTips tipsDialog = null;

    //下一页的数据请求needs
    String nextPage = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    //是否有是更多数据可供获取
    boolean hasMore = true;

    // 空占位控件
    StateView placeholder = null;

    // true 表示已读取数据，一个标志位，判断是否读取数据
    boolean loaded = false;

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickThrottle judges too fast are dropped before the id is checked.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                close();
                break;

            default:
                // nothing to do
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crowd_service_history);

        ButterKnife.bind(this);

        // initPlaceholder returns false only when the no_data container exists but
        // StateView.create gives null; then the list is never set up, adapter stays null, and
        // reload and loadData return at once.
        if (initPlaceholder()) {
            isPageAllowed(ActivityCrowdServiceHistory.class);
        }
        else {
            showToast("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, but refreshContent reloads only while
        // loaded is false, so a page that loaded is not fetched again on each resume.
        refreshContent();
    }

    @Override
    protected boolean isPageAllowed(Class page) {
        // The super result is ignored; setup always continues and the method always returns true.
        super.isPageAllowed(page);

        imgBack.setOnClickListener(this);
        txtTitle.setText("");
        txtTips.setVisibility(View.GONE);

        Intent intent = getIntent();
        // A missing extra gives false, which selects loadAgentServicesByUser.
        isBuyer = intent.getBooleanExtra("key",false);

        adapter = new AdapterCrowds(getActivity());

        adapter.setOnItemClickListener(new AdapterCrowds.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {
                // nothing to do
            }
        });

        adapter.setAvatarListener(new AdapterCrowds.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(User user) {
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                startActivity(intent);
            }
        });

        adapter.setServiceListener(new ItemActionHandler(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // The swipe layout drives full reloads, while SmartRefreshLayout, with its own refresh
        // disabled, drives only load-more.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    /**
     * 清空并重新加载数据
     */
    public void reload() {
        // Guards the case where the list was never set up in onCreate.
        if (adapter == null) {
            return;
        }

        // 页面滑动时，nextPage 会随着网络请求改变，初始化数据
        nextPage = null;
        // Besides the cursor reset, raising the generation keeps a reply still in flight from
        // appending an old page to the list cleared below.
        pageGeneration++;
        hasMore = true;
        adapter.clearItems();

        loadData();
    }

    /**
     * 加载下一页数据
     */
    public void loadData() {
        if (adapter == null) {
            return;
        }

        // Once a page has come back with no next cursor, further load-more gestures only stop the
        // spinners.
        if (!hasMore) {
            finishRefreshing();
            Logger.error("", "");
            return;
        }

        // Captured per request and compared in onSuccess: a request made at generation 3 whose
        // reply arrives after a swipe refresh raised it to 4 is dropped; onError does not check it
        // and only stops the spinners.
        final int generation = pageGeneration;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (generation != pageGeneration) {
                    return;
                }
                // A null page counts as failure: loaded is set false so the next onStart retries,
                // and the placeholder shows its error state.
                CursorPage cursorPage = (CursorPage) response;
                if (cursorPage == null) {
                    Logger.error("", "");
                    finishRefreshing();

                    // 置位，表示未能读取到数据，显示 placeholder
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            loaded = false;
                            if (placeholder != null) {
                                placeholder.showError();
                            }
                        }
                    });
                    return;
                }

                List<DataFeed<AgentService, User>> listServices = cursorPage.getContent();
                if (listServices != null) {
                    // An empty page adds nothing and leaves nextPage and hasMore as they were, yet
                    // still marks the page loaded below.
                    if (cursorPage.getSize() > 0) {
                        // 获取到下一页的数据应用与滑动，
                        ActivityCrowdServiceHistory.this.nextPage = cursorPage.getNextPageable();
                        // A null cursor marks the last page: a page of 12 items with no next
                        // cursor adds all 12 and sets hasMore false, so loadData stops requesting.
                        if (nextPage == null) {
                            hasMore = false;
                        }

                        addFeeds(listServices);
                    }
                }
                else {
                    Logger.error("", "");
                }

                // Reached also when the content list is null, so that case still sets loaded to
                // true.
                finishRefreshing();
                // 置位，表示已读取数据，隐藏 placeholder
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (placeholder != null) {
                            placeholder.showContent();
                        }

                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                finishRefreshing();
            }
        };

        // Both calls get the same arguments, the fixed value 20 and the cursor, which is null for
        // the first page after reload.
        if (isBuyer) {
            CrowdTaskApi.getInstance().loadAgentServicesByPlaymate(resultCallback,
                    20, nextPage);
        }
        else {
            CrowdTaskApi.getInstance().loadAgentServicesByUser(resultCallback,
                    20, nextPage);
        }
    }

    @Override
    public void refreshContent() {
        // loaded turns true after any non-null page and back to false after a null one, so this
        // reloads only before the first success or after a failed page.
        if (!this.loaded) {
            this.reload();
        }
    }

    /**
     * 添加数据，并刷新
     */
    public void addFeeds(List<DataFeed<AgentService, User>> items) {
        // Each feed is wrapped with the fixed value 4 and the isBuyer flag; null or empty input
        // leaves the adapter untouched.
        if (items != null && items.size() > 0) {
            List<TypeData> listItems = new ArrayList<>();
            for (DataFeed<AgentService, User> item : items) {
                listItems.add(new TypeData(4, item, isBuyer));
            }

            adapter.addItems(listItems);
        }
    }

    public void close() {
        finish();
    }


    /**
     * 刷新结束
     */
    protected void finishRefreshing() {
        // Callbacks that arrive after the activity has detached return here without touching any
        // view.
        if (!isActivityAttached()) {
            return;
        }

        // 停止刷新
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

                    // Called whether or not a load-more was running, since load-more is the only
                    // mode this layout has enabled.
                    refreshLayout.finishLoadMore(500);
                }

                // 显示空白提示
                if (txtTips != null) {
                    // The empty tip appears whenever the adapter holds no items, after a reload, a
                    // last page or an error.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化占位符
     */
    protected boolean initPlaceholder() {
        ViewGroup container = (ViewGroup) findViewById(R.id.no_data);
        if (container != null) {
            // The activity is passed as the StateView's StateListener.
            placeholder = StateView.create(this, this, container);
            return placeholder != null;
        }
        else {
            // A layout without the container is not an error; placeholder stays null and every
            // later use checks for null.
            return true;
        }
    }

    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity())
                .setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // nothing to do
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the nextPage cursor left by the previous successful page.
                loadData();
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 发起数据初始化操作
                reload();
            }
        });
    }

    /**
     * 显示对话框
     */
    public void showConfirmDialog(final ResultCallback2 callback, String tips) {
        // Only one dialog is open at a time; an older one is dismissed without its callback being
        // called.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "", tips);
        // 按钮监听事件
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // The dialog is cleared before the callback runs, so a dialog the callback opens
                // is not nulled afterwards.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (callback != null) {
                    callback.onResult(true, null);
                }
            }
        });

        // 设置按钮文字
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");
        tipsDialog.setCanceledOnTouchOutside(false);
        // Touching outside does nothing, while the back key may still close the dialog.
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

/**
 * Three static classes chain by reference: this handler holds the activity, ConfirmActionCallback
 * holds the handler, service and action, and ActionResultCallback reaches back through both to
 * update the service and the list.
 */
static class ItemActionHandler implements AdapterCrowds.OnServiceActionListener {
                final ActivityCrowdServiceHistory activity;

                ItemActionHandler(ActivityCrowdServiceHistory activity) {
                        this.activity = activity;
                        }

                @Override
                public void onServiceAction(TypeData item, int action) {
                        // Unchecked cast that relies on every item carrying a DataFeed whose K is
                        // an AgentService, which is all addFeeds ever adds.
                        DataFeed<AgentService, User> feed = (DataFeed<AgentService, User>)item.getData();
                        AgentService service = feed.getK();

                        // Action 1 and action 2 each choose their own text; any other value falls
                        // to the last branch.
                        String txt = String.format("",
                                1 == action ? "" :
                                        2 == action ? "" : "");
                        activity.showConfirmDialog(new ConfirmActionCallback(this, service, action),
                                txt);
                        }

                @Override
                public void onServiceReview(TypeData item, boolean editable) {
                        DataFeed<AgentService, User> feed = (DataFeed<AgentService, User>)item.getData();
                        AgentService service = feed.getK();
                        // The comment screen is editable only if the adapter allows it and this
                        // flag is null or false; editable true with flag true gives false.
                        Boolean isDone = service.getComment();

                        Intent intent = new Intent(App.getInstance(), ActivityCommentCommon.class);
                        intent.putExtra("is-editable", (editable && (isDone == null || !isDone)));
                        intent.putExtra("target-id", service.getId());
                        intent.putExtra("user-id", service.getUidPlaymate());
                        activity.startActivityForResult(intent, 5);
                        }

static class ConfirmActionCallback implements ResultCallback2 {
                final ItemActionHandler handler;
                final AgentService service;
                final int actionType;

                ConfirmActionCallback(ItemActionHandler handler, AgentService service, int actionType) {
                        this.handler = handler;
                        this.service = service;
                        this.actionType = actionType;
                        }

                @Override
                public void onResult(boolean result, Object extra) {
                        // Cancel does nothing; only confirmation sends updateAgentState with the
                        // service id and the chosen action.
                        if (result) {
                        // request the state change of the service
                        CrowdTaskApi.getInstance().updateAgentState(
                        new ActionResultCallback(this), service.getId(), actionType);
                        }
                        }

static class ActionResultCallback implements ResultCallback {
                final ConfirmActionCallback confirm;

                ActionResultCallback(ConfirmActionCallback confirm) {
                        this.confirm = confirm;
                        }

                @Override
                public void onSuccess(Object response) {
                        if (response != null) {
                        // On a non-null reply the action code itself is stored as the service's
                        // new state, and the whole list is redrawn rather than one row.
                        confirm.service.setState(confirm.actionType);
                        confirm.handler.activity.adapter.notifyDataSetChanged();

                        confirm.handler.activity.showToast("");
                        }
                        else {
                        confirm.handler.activity.showToast("");
                        }
                        }

                @Override
                public void onError(Throwable e) {
                        // On error the service state is left as it was.
                        confirm.handler.activity.showToast("");
                        }
                }
                }
                }
}
