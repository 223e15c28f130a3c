/*
 * Lists user tasks page by page and returns the one the user taps to the calling activity as its
 * result. onCreate binds views, then isPageAllowed builds the WareAdapter and sets up two refresh
 * widgets. Pull-down on SwipeRefreshLayout calls reload, which clears the list and starts again
 * from page 0; load-more on SmartRefreshLayout fetches the next page. loadTasks asks ServiceCaller
 * for a page, appends its items and advances pageIndex and hasMorePages, and finishRefresh stops
 * both spinners and toggles the empty-list tip.
 */
package com.tellatia.activity.shoper;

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

import com.tellatia.R;
import com.tellatia.adapter.WareAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.PageData;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

public class ActivityShoperTaskHolder extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    ImageView imgBack = null;
    TextView txtTitle;
    TextView txtTips;

    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    WareAdapter taskAdapter = null;
    /**
     * Page number to request next. It advances only on a reply that says more pages remain.
     */
    int pageIndex = 0;
    /**
     * False once the last page has been loaded. reload sets it back to true.
     */
    private boolean hasMorePages = true;

    StateView statusView = null;
    /**
     * Set through the handler after each reply: true after success, false after an error.
     * refreshContent reloads while it is false.
     */
    boolean loadSucceeded = false;

    ///////////////////////////////////////////////////////////////////////
    public void back() {
        finish();
    }

    ///////////////////////////////////////////////////////////////////////
    public void loadTasks() {
        // taskAdapter is built in isPageAllowed. Before that there is nowhere to put results, so
        // no request is sent.
        if (taskAdapter == null) {
            return;
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object resp) {
                PageData pageData = (PageData) resp;
                if (pageData != null) {
                    // Worked example: a reply for page 0 with totalPages 3 sets hasMorePages true
                    // and pageIndex 1. A reply for page 3 with totalPages 3 sets it false and
                    // leaves pageIndex unchanged.
                    hasMorePages = pageData.getPage() < pageData.getTotalPages();
                    if (hasMorePages) {
                        pageIndex = pageData.getPage() + 1;
                    }

                    List items = pageData.getData();
                    // A null page or an empty data list still falls through to finishRefresh and
                    // the success update below.
                    if (items != null && items.size() > 0) {
                        addTasks((List<UserWorkerTask>) items);
                    }
                }

                finishRefresh();

                // Posted to the front of the handler queue, so the flag and status view change
                // before other pending messages run.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    public void run() {
                        loadSucceeded = true;
                        if (statusView != null) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable err) {
                Logger.error("获取用户列表", "错误 -> " + err);
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    public void run() {
                        loadSucceeded = false;
                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // pageIndex is read when the request is made, so reload must reset it before calling here.
        ServiceCaller.getInstance().pageUserTasks(callback, 6, 20, pageIndex);
    }

    /**
     * Stops both refresh indicators and shows txtTips only while the adapter is empty. It does
     * nothing once the activity is no longer attached.
     */
    protected void finishRefresh() {
        if (!isActivityAttached()) {
            return;
        }

        // The swipe spinner is stopped after a 500 ms delay, while the SmartRefreshLayout gets its
        // own 500 ms finish animation below.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            public void run() {
                if (refreshLayout != null) {
                    // finishRefresh runs only while a refresh is in progress, whereas
                    // finishLoadMore is always called, so a load-more spinner stops even when no
                    // request was sent.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }//if
                    refreshLayout.finishLoadMore(500);
                }

                //无数据时显示提示
                if (txtTips != null) {
                    txtTips.setVisibility(taskAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////
    protected boolean initStatusView() {
        // Returns false only when lnlt_main exists but StateView.create returns null. With no
        // container, statusView stays null and the reply callbacks skip it.
        ViewGroup main = (ViewGroup) findViewById(R.id.lnlt_main);
        if (main != null) {
            statusView = StateView.create(this, this, main);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////////////
    protected void initRefreshLayout() {
        // Pull-to-refresh on this layout is turned off because SwipeRefreshLayout handles it; this
        // layout is used only for loading more.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(true);
        //采用球脉冲样式作为加载动画
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Once the last page has arrived, load-more just stops the spinner instead of
                // asking the service again.
                if (hasMorePages) {
                    loadTasks();
                } else {
                    finishRefresh();
                }
            }
        });
    }

    protected void initSwipeRefresh() {
        //只有一组循环动画颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        //偏移量: 从上往下弹出
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always discards the list and starts again at page 0.
                reload(); //强制刷新
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////
    public void reload() {
        if (taskAdapter == null) {
            return;
        }

        // The list must be cleared and both paging fields reset before loadTasks, which reads
        // pageIndex.
        taskAdapter.clear();
        pageIndex = 0;
        hasMorePages = true;
        loadTasks();
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int btnId = v.getId();
        switch (btnId) {
            case R.id.img_back:
                back();
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order is layout, ButterKnife binding, status view, then isPageAllowed, which uses
        // the bound views. A status-view failure stops setup after the toast.
        super.onCreate(savedInstanceState);
        setContentView(2131427391);
        ButterKnife.bind(this);

        if (!initStatusView()) {
            showToast("Init UI Error !");
            return;
        }

        isPageAllowed(ActivityShoperTaskHolder.class);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
        // The first start triggers reload because loadSucceeded starts false. Later starts reload
        // only if the last reply was an error.
        refreshContent();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    protected boolean isPageAllowed(Class runningClass) {
        super.isPageAllowed(runningClass);

        //事件绑定
        imgBack.setOnClickListener(this);

        txtTitle.setText("待处理兑换");
        // The tip stays hidden until the first finishRefresh decides from the adapter's item
        // count.
        txtTips.setVisibility(View.GONE);

        taskAdapter = new WareAdapter(getActivity(), new WareAdapter.WareClickListener() {
            public void onItemClick(TypeData data) {
                // A tapped row returns its UserWorkerTask to the caller with RESULT_OK, keyed by
                // the class name, then closes this screen.
                UserWorkerTask task = (UserWorkerTask) data.getData();

                Intent intent = new Intent();
                intent.putExtra(UserWorkerTask.class.getName(), task);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(taskAdapter);

        //SwipeRefresh用于下拉刷新
        //SmartRefreshLayout用于上拉翻页
        initSwipeRefresh();
        // Both refresh helpers need refreshLayout and swipeRefreshLayout already bound.
        initRefreshLayout();

        return true;
    }

    ///////////////////////////////////////////////////////////////////////
    @Override
    public void refreshContent() {
        if (!loadSucceeded) {
            reload();
        }
    }

    ///////////////////////////////////////////////////////////////////////
    public void addTasks(List<UserWorkerTask> items) {
        // Wraps each task in a TypeData built with 0 and a null third argument, then appends the
        // batch in one call. A null or empty list adds nothing.
        if (items != null && items.size() > 0) {
            List<TypeData> wares = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                UserWorkerTask task = items.get(i);
                TypeData ware = new TypeData(0, task, null);
                wares.add(ware);
            }//for

            taskAdapter.appendWares(wares);
        }
    }

}
///////////////////////////////////////////////////////////////////////////////////
