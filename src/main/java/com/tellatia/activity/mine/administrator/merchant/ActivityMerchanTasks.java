/*
 * Shows the merchant tasks loaded from MerchantRemoteRepository in a list, and lets the user open
 * the publish screen to create a task or edit one. onCreate binds the views, and once the state
 * view is built, isPageAllowed wires the clicks, builds the adapter and sets up both refresh
 * layouts. Each onStart calls refreshContent, which reloads through refreshData and fetchTasks
 * until one load has succeeded. The repository callback fills the adapter, stops the refresh
 * spinners and switches the state view. A swipe-down also reloads the list, as does a return from
 * the publish screen with RESULT_OK under request code 17.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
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
 * The activity is also the click listener for the back image and the extra button, and it passes
 * itself to StateView.create as the state listener.
 */
public class ActivityMerchanTasks extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    // Base
    ImageView imgBack = null;

    TextView txtTitle = null;

    Button btnExt = null;

    /**
     * Hidden during setup and made visible by finishRefreshing only when the adapter holds no
     * items.
     */
    TextView txtTips = null;

    // View by Refresh
    SmartRefreshLayout refreshLayout = null;

    /**
     * Its pull-down callback, set in initSwipeRefresh, reloads the whole list.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;

    // View by adapter
    RecyclerView recyclerView = null;

    // Content
    MultiAdapterTask adapter = null;

    // Helper
    DialogCommonTips tipsDialog = null;

    /**
     * Stays null when layout_main is absent, so every use checks it first.
     */
    StateView stateView = null;

    /**
     * Set true after a successful load and false after a failure, on the handler's thread.
     * refreshContent reloads only while it is false, so a failed load is retried on the next
     * onStart.
     */
    boolean dataLoaded = false;

    public ActivityMerchanTasks()
    {
        super();
    }

    public void goBack()
    {
        finish();
    }

    public void openPublish()
    {
        // Request code 17 is shared with the edit action set up in isPageAllowed, so
        // onActivityResult reloads after either screen returns.
        Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskForPublish.class);
        startActivityForResult(intent, 17);
    }

    public void fetchTasks()
    {
        // The adapter is created in isPageAllowed. Before that, or if setup never ran, there is
        // nowhere to put results, so no request is made.
        if (null == adapter)
        {
            return;
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The repository delivers an Object, which is read here as a list of MerchantTask.
                // A null list is only logged and leaves the adapter as it was.
                List<MerchantTask> list = (List<MerchantTask>) data;

                if (null != list)
                {
                    showTasks(list);
                } else {
                    Logger.error("", "");
                }

                finishRefreshing();
                // postAtFrontOfQueue makes this state change run on the handler's thread ahead of
                // the runnables that finishRefreshing has just queued on the same handler.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;

                        if (null != stateView) {
                            stateView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                Logger.error("", "" + t);

                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag makes the next onStart try the load again.
                        dataLoaded = false;

                        if (null != stateView) {
                            stateView.showError();
                        }
                    }
                });
            }
        };

        MerchantRemoteRepository.getInstance().listMerchantTasks(callback);
    }

    protected void finishRefreshing()
    {
        // Nothing is scheduled once the activity is detached, because the posted work touches its
        // views.
        if (false == isActivityAttached())
        {
            return;
        }

        // The swipe spinner stops 500 ms later, so even a fast reply keeps it on screen briefly.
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

                    // Load-more is finished whether or not it was running. The 500 passed to both
                    // finish calls is a delay in milliseconds.
                    refreshLayout.finishLoadMore(500);
                }

                if (null != txtTips) {
                    // For example, refreshData clears the adapter and the server then returns an
                    // empty list. showTasks adds nothing, getItemCount is 0, and the tip becomes
                    // visible.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    protected boolean initStateView()
    {
        ViewGroup layout = (ViewGroup) findViewById(R.id.layout_main);

        // When layout_main is missing, no state view is built but true is still returned. Only a
        // failed StateView.create counts as failure.
        if (null != layout)
        {
            stateView = StateView.create(this, this, layout);
            if (null == stateView) {
                return false;
            }
        }

        return true;
    }

    protected void initRefreshLayout()
    {
        // Both gestures of this layout are switched off, so pulling down is handled by
        // swipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);

        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    protected void initSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The spinner scales in as it appears and comes to rest 100 pixels below its start.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (17 == requestCode)
        {
            if (RESULT_OK == resultCode)
            {
                refreshData();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Click Throttle. Avoid double-click.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId())
        {
            case R.id.title_back_imgv:
                goBack();
                break;
            case R.id.btn_ext:
                openPublish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_tasks);

        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        // If the state view cannot be created, none of the page setup runs. adapter then stays
        // null, so later calls to refreshData and fetchTasks return without loading.
        if (initStateView())
        {
            isPageAllowed(ActivityMerchanTasks.class);
        }
        else
        {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (null != tipsDialog)
        {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every return to the foreground, but refreshContent reloads only while dataLoaded
        // is false.
        refreshContent();
    }

    public void refreshData()
    {
        if (null == adapter)
        {
            return;
        }

        // The list is emptied before the request goes out. A failed or empty reply therefore
        // leaves it empty, and the tip text is shown.
        adapter.clear();
        fetchTasks();
    }

    @Override
    protected boolean isPageAllowed(Class pageClass)
    {
        super.isPageAllowed(pageClass);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtTitle.setText("商户活动模板列表");
        txtTips.setVisibility(View.GONE);
        btnExt.setText("");
        btnExt.setVisibility(View.VISIBLE);

        // The adapter has to exist before onStart, which follows onCreate, reaches refreshData.
        // Otherwise that first load is skipped.
        adapter = new MultiAdapterTask(this.getActivity());
        adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {

            }

            @Override
            public void onItemTagClick(Object data) {

            }
        });

        // The left action opens the publish screen with the tapped task as an extra, keyed by the
        // MerchantTask class name, under the same request code 17.
        adapter.setLeftAction("", new MultiAdapterTask.OnLeftActionListener() {
            @Override
            public void onAction(TypeData data) {
                MerchantTask task = (MerchantTask) data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskForPublish.class);
                intent.putExtra(MerchantTask.class.getName(), task);
                startActivityForResult(intent, 17);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {

        if (false == dataLoaded)
        {
            refreshData();
        }
    }

    public void showTasks(List<MerchantTask> list)
    {
        List<TypeData> list2 = null;

        // A null or empty list leaves the adapter untouched.
        if (null != list && list.size() > 0)
        {
            list2 = new ArrayList<TypeData>();

            for (MerchantTask task : list)
            {
                // Each task is wrapped with type 8 and a null third argument. For example, three
                // tasks give three such items, handed to the adapter together.
                TypeData data = new TypeData(8, task, null);
                list2.add(data);
            }

            adapter.setItems(list2);
        }
    }
}
