package com.tellatia.activity.acts.merchant;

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
import com.tellatia.adapter.AdapterActivities;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.merchant.UserMerchantCode;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

// 我的抽奖码：分页列出我在活动（参数 id）中获得的抽奖码，参数 notice 为说明
public class FragmentActivitesCodes extends BaseFragment {

    TextView txtNotice = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    AdapterActivities adapter = null;
    String taskItemId = null;
    String nextPageable = null;
    boolean hasMore = true;
    boolean loaded = false;

    public static FragmentActivitesCodes newInstance(Bundle args) {
        FragmentActivitesCodes fragment = new FragmentActivitesCodes();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activites_codes, container, false);
        txtNotice = (TextView) view.findViewById(R.id.txt_notice);
        txtTips = (TextView) view.findViewById(R.id.txt_tips);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Bundle args = getArguments();
        taskItemId = args == null ? null : args.getString("id");
        if (CommonUtils.isEmpty(taskItemId)) {
            showToast("参数错误！");
            return view;
        }
        String notice = args.getString("notice");
        txtNotice.setText(notice);
        txtNotice.setVisibility(CommonUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterActivities(getActivity());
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
                loadPage();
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
        if (!loaded && adapter != null) {
            reload();
        }
    }

    public void reload() {
        adapter.clearItems();
        nextPageable = null;
        hasMore = true;
        loadPage();
    }

    // GET merchant/userMerchantCode/cursorMe/{taskItemId}
    public void loadPage() {
        if (!hasMore) {
            finishRefresh();
            return;
        }
        MerchantRemoteRepository.getInstance().listUserMerchantCodes(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final CursorPage<DataFeed<UserMerchantCode, User>> page = (CursorPage<DataFeed<UserMerchantCode, User>>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached()) {
                            return;
                        }
                        loaded = true;
                        if (page != null && page.getContent() != null) {
                            nextPageable = page.getNextPageable();
                            hasMore = nextPageable != null;
                            List<TypeData> items = new ArrayList<>();
                            for (DataFeed<UserMerchantCode, User> feed : page.getContent()) {
                                if (feed.getK() != null) {
                                    items.add(new TypeData(10, feed.getV(), feed.getK()));
                                }
                            }
                            adapter.addItems(items);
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
        }, true, taskItemId, 20, nextPageable);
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
