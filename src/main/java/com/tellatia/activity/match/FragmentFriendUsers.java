package com.tellatia.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.MatchListAdapter;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.train.MatchTdo;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.MatchManager;
import com.norratec.ResultCallback;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的人：分页列出我点过喜欢（state 2）的配对用户。视图由 FragmentVisitUsers_ViewBinding 绑定。
 */
public class FragmentFriendUsers extends FragmentVisitUsers {
    private Unbinder unbinder = null;
    MatchListAdapter adapter = null;
    String nextPageable = null;
    boolean hasMore = true;
    boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_users, container, false);
        unbinder = ButterKnife.bind(this, view);
        txtTips.setVisibility(View.GONE);
        adapter = new MatchListAdapter(getActivity(), null);
        adapter.setUserClickListener(new MatchListAdapter.UserClickListener() {
            @Override
            public void onUserClicked(long userId) {
                if (!ClickThrottle.isFastClick()) {
                    openUser(userId);
                }
            }
        });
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
        unbinder.unbind();
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    @Override
    public void refreshContent() {
        if (!loaded) {
            reload();
        }
    }

    public void reload() {
        adapter.clear();
        nextPageable = null;
        hasMore = true;
        loadPage();
    }

    public void loadPage() {
        if (!hasMore) {
            finishRefresh();
            return;
        }
        MatchManager.getInstance().listUserMatches(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final CursorPage<MatchTdo> page = (CursorPage<MatchTdo>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached() || adapter == null) {
                            return;
                        }
                        loaded = true;
                        if (page != null && page.getContent() != null) {
                            nextPageable = page.getNextPageable();
                            hasMore = nextPageable != null;
                            List<TypeData> items = new ArrayList<>();
                            for (MatchTdo tdo : page.getContent()) {
                                if (tdo.getUser() != null) {
                                    items.add(new TypeData(2, tdo, null));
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
        }, 2, 20, nextPageable);
    }

    // 打开用户主页
    protected void openUser(long userId) {
        WebServiceFacade.fetchUserByName("" + userId, new ResultListener() {
            @Override
            public void onResult(boolean success, final Object data) {
                if (success && data != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentAttached()) {
                                return;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), CommonUtils.serialize((User) data));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    protected void finishRefresh() {
        if (!isFragmentAttached() || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        refreshLayout.finishLoadMore(0);
        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
