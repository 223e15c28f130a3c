/*
 * Lists push items for management: loadPushItems fetches them from ActivityWebService, showItems
 * wraps each in a TypeData for MultiAdapterTask, and the RecyclerView shows them. The header
 * button opens ActivityPushItemForPublish for a new item and a row's left action opens it with
 * that item for editing. Both use request code 17, and a RESULT_OK return calls refreshData. The
 * loaded flag ties this together: onStart calls refreshContent, which reloads only while no load
 * has succeeded, and an error resets the flag so the next start retries. onCreate must bind views
 * and run initStateView before isPageAllowed creates the adapter, and loads are no-ops while the
 * adapter is null.
 */
package com.tellatia.activity.mine.administrator;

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
import com.tellatia.entity.push.PushItem;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送管理
 */
public class ActivityPushManager extends BaseActivity implements View.OnClickListener,
        StateView.StateListener {
    ImageView imgBack = null;
    TextView txtTitle = null;// 主标题
    Button btnExt = null;
    TextView txtTips = null;//数据为房或者搜索无结果提示！
    SmartRefreshLayout refreshLayout = null;// 基于Smart
    SwipeRefreshLayout swipeRefreshLayout = null;// 基于系统--SwipeRefreshLayout
    RecyclerView recyclerView = null;
    MultiAdapterTask adapter = null;
    // 状态View
    StateView stateView = null;
    /**
     * True after a successful load, false after an error; refreshContent checks it to skip
     * reloading on every onStart.
     */
    boolean loaded = false;

    public void goBack() {
        finish();
    }

    public void openPublish() {
        startActivityForResult(new Intent(App.getInstance(), ActivityPushItemForPublish.class), 17);
    }

    /**
     * Without an adapter there is nowhere to put results, so the request is not sent at all.
     */
    public void loadPushItems() {
        if (adapter == null) return;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null list is only logged; a non-null list goes to showItems, which ignores it
                // when empty, leaving the adapter as refreshData cleared it.
                List<PushItem> items = (List<PushItem>) result;
                if(items != null){
                    showItems(items);
                }else{
                    Logger.error("", "");
                }
                finishRefreshing();
                // postAtFrontOfQueue places this ahead of the posts queued by finishRefreshing, so
                // the flag and state view update before the tips visibility is recalculated.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(stateView != null)stateView.showContent();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("", ""+error);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if(stateView != null)stateView.showError();
                    }
                });

            }
        };
        ActivityWebService.getInstance().listPushItems(callback);
    }

    /**
     * Stops both refresh indicators and shows the tips text only when the adapter is empty; for
     * example, zero items gives VISIBLE and three items gives GONE.
     */
    protected void finishRefreshing() {
        if (!isActivityAttached()) return;
        // The swipe spinner is cleared after a 500 ms delay rather than at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null)txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE:View.VISIBLE);
            }
        });
    }

    /**
     * Returns false only when the parent exists but StateView.create yields null; a layout without
     * page_state_parent leaves stateView null and still returns true, which is why callers
     * null-check it.
     */
    protected boolean initStateView() {
        ViewGroup stateParent = (ViewGroup) findViewById(R.id.page_state_parent);
        if(stateParent != null){
            stateView = stateParent != null ? StateView.create(this, this, stateParent) : null;
            if(stateView == null)return false;
        }
        return true;
    }


    /**
     * Refresh and load-more are both disabled and their listeners do nothing, so reloading is
     * driven only by swipeRefreshLayout.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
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

    protected void initSwipeRefresh() {
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The spinner scales in and moves from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed save reloads; backing out of the publish screen leaves the list as it
        // was.
        if (17 == requestCode
                && RESULT_OK == resultCode) {
            refreshData();
        }
    }


    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            // >> topbar-options
            case R.id.img_back:
                goBack();
                break;
            // <<
            case R.id.btn_func:
                openPublish();
                break;
        }
    }

    // 1、生命周期函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_manager);
        ButterKnife.bind(this);
        if (initStateView()) {
            isPageAllowed(ActivityPushManager.class);
        } else {
            showToast("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but refreshContent reloads only while loaded is false.
        refreshContent();
    }

    //  开始页面的功能
    public void refreshData() {
        // Clearing first makes a reload replace rows instead of appending, and an empty result
        // leaves the list empty.
        if(adapter == null)return;
        this.adapter.clear();
        loadPushItems();
    }

    @Override
    protected boolean isPageAllowed(Class exclude) {
        super.isPageAllowed(exclude);
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtTitle.setText("");
        txtTips.setVisibility(View.GONE);
        btnExt.setText("");
        btnExt.setVisibility(View.VISIBLE);
        // 初始化Adapter
        this.adapter = new MultiAdapterTask(getActivity());
        this.adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData tdata) {

            }

            @Override
            public void onItemTagClick(Object tag) {

            }
        });
        //onAction事件
        this.adapter.setLeftAction("", new MultiAdapterTask.OnLeftActionListener() {
            @Override
            public void onAction(TypeData tdata) {
                // showItems stores a PushItem as each row's data, so this cast holds for rows it
                // created.
                PushItem data = (PushItem) tdata.getData();
                Intent publishIntent = new Intent(App.getInstance(), ActivityPushItemForPublish.class);
                // The key must match the one ActivityPushItemForPublish reads with
                // getSerializableExtra.
                publishIntent.putExtra(PushItem.class.getName(), data);
                startActivityForResult(publishIntent, 17);
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(adapter);
        initSwipeRefresh();
        initRefreshLayout();
        return true;
    }

    @Override
    public void refreshContent() {
        if(!loaded) {
            refreshData();
        }
    }

    /**
     * Each item is wrapped as a TypeData with type value 11 and a null third argument before the
     * whole list replaces the adapter's items; a null or empty list changes nothing.
     */
    public void showItems(List<PushItem> items) {
        if(items != null && items.size() > 0){
            List<TypeData> tdatalist = new ArrayList<TypeData>();
            for(PushItem item:items){
                tdatalist.add(new TypeData(11, item, null));
            }
            this.adapter.setItems(tdatalist);
        }
    }
}
