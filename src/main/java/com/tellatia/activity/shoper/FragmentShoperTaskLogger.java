package com.tellatia.activity.shoper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.adapter.WareAdapter;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.PageData;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.struct.TypeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

// 店员任务记录：分页列出已兑换（state 2）的任务
public class FragmentShoperTaskLogger extends BaseFragment {

    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    WareAdapter adapter = null;
    int pageIndex = 0; // 下一页
    boolean hasMore = true;
    boolean loaded = false;

    public static FragmentShoperTaskLogger newInstance(Bundle args) {
        FragmentShoperTaskLogger fragment = new FragmentShoperTaskLogger();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoper_task_logger, container, false);
        txtTips = (TextView) view.findViewById(R.id.txt_tips);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        txtTips.setVisibility(View.GONE);
        adapter = new WareAdapter(getActivity(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadTasks();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!loaded) {
            reload();
        }
    }

    public void reload() {
        adapter.clear();
        pageIndex = 0;
        hasMore = true;
        loadTasks();
    }

    public void loadTasks() {
        if (!hasMore) {
            finishRefresh();
            return;
        }
        ServiceCaller.getInstance().pageUserTasks(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final PageData<UserWorkerTask> page = (PageData<UserWorkerTask>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached()) {
                            return;
                        }
                        loaded = true;
                        if (page != null) {
                            hasMore = page.getPage() < page.getTotalPages();
                            pageIndex = page.getPage() + 1;
                            List<TypeData> items = new ArrayList<>();
                            if (page.getData() != null) {
                                for (UserWorkerTask task : page.getData()) {
                                    items.add(new TypeData(0, task, null));
                                }
                            }
                            adapter.appendWares(items);
                        }
                        finishRefresh();
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                    }
                });
            }
        }, 2, 20, pageIndex);
    }

    protected void finishRefresh() {
        if (!isFragmentAttached()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        refreshLayout.finishLoadMore(0);
        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
