/*
 * Lists the user's activities a page at a time, with pull-down reload and load-more. reload bumps
 * requestSeq, clears the cursor and the rows, then calls requestPage. Each request captures the
 * current seq and its replies are dropped once the seq has moved on, so a page fetched before a
 * reload never lands in the new list. loaded turns true when the first page is applied and is
 * reset in onDestroyView, which makes onStart reload once per created view. Toggling an activity's
 * state in switchState always ends in a full reload.
 */
package com.tellatia.activity.beaner.netred;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.AdapterActivities;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.struct.TypeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.InteractiveApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动：the net-red agent's own activities (ActivityNetredActivities passes "is-self"). The row
 * button opens or closes an activity; a tap on the row shows its tasks in ActivityNetredTask.
 */
public class FragmentNetredActivities extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    AdapterActivities adapter = null;
    /**
     * Cursor for the next page as the service returned it; null asks for the first page.
     */
    String nextPage = null;
    /**
     * Turns false once a page arrives without a next cursor; requestPage then only stops the
     * spinners.
     */
    boolean hasMore = true;
    boolean loaded = false;
    /**
     * Generation counter that callbacks compare against before posting: a page requested with seq
     * 3 is ignored if a reload has made it 4 before the reply arrives.
     */
    volatile int requestSeq = 0;

    public static FragmentNetredActivities newInstance(Bundle args) {
        FragmentNetredActivities fragment = new FragmentNetredActivities();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_netred_activities, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The view setup in isPageAllowed uses the bound views, so it must run after bind.
        isPageAllowed(FragmentNetredActivities.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Makes the next onStart reload, because a new view also gets a new, empty adapter.
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start after a view is created loads; later starts keep the existing rows.
        if (!loaded) {
            reload();
        }
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        // Hidden until a load finishes; stopRefreshing decides whether it shows.
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterActivities(getActivity());
        adapter.setCelebListener(new AdapterActivities.CelebListener() {
            @Override
            public void onCelebAction(CelebActivity celebActivity) {
                switchState(celebActivity);
            }
        });
        adapter.setItemListener(new AdapterActivities.ItemListener() {
            @Override
            public void onItemClick(TypeData data) {
                CelebActivity celebActivity = (CelebActivity) data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityNetredTask.class);
                // The activity id is handed over under "target-id".
                intent.putExtra("target-id", celebActivity.getId());
                startActivity(intent);
            }

            @Override
            public void onItemAction(TypeData data) {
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
        // Load-more calls requestPage with the saved cursor and does not bump the sequence, so its
        // rows are appended to the current list.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                requestPage();
            }
        });
        return true;
    }

    public void reload() {
        // Bumped first so every request still in flight is treated as stale before the list is
        // cleared.
        requestSeq++;
        nextPage = null;
        hasMore = true;
        // The rows go at once, so the list stays empty until the first page arrives.
        adapter.clearItems();
        requestPage();
    }

    public void requestPage() {
        // With no more pages, the load-more footer is ended without sending a request.
        if (!hasMore) {
            stopRefreshing();
            return;
        }
        // Captured so both callbacks can tell whether a reload happened while this request was
        // waiting.
        final int seq = requestSeq;
        InteractiveApi.getInstance().fetchMyCelebActivities(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Checked before nextPage and hasMore are written, so a stale reply cannot
                // overwrite the new cursor.
                if (seq != requestSeq) {
                    return;
                }
                CursorPage<DataFeed<CelebActivity, Object>> page = (CursorPage<DataFeed<CelebActivity, Object>>) o;
                final List<TypeData> rows = new ArrayList<>();
                if (null != page && null != page.getContent()) {
                    // A page with null content leaves nextPage and hasMore as they were; otherwise
                    // a null next cursor ends paging.
                    nextPage = page.getNextPageable();
                    hasMore = null != nextPage;
                    for (DataFeed<CelebActivity, Object> feed : page.getContent()) {
                        // Each row is type 21 and keeps only the activity (getK) of the feed.
                        rows.add(new TypeData(21, feed.getK(), null));
                    }
                }
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The seq is checked again because a reload can happen between the post
                        // and this run.
                        if (!isFragmentAttached() || null == recyclerView || seq != requestSeq) {
                            return;
                        }
                        loaded = true;
                        // Appends, so page two lands after page one; emptying the list is left to
                        // reload's clearItems.
                        adapter.addItems(rows);
                        stopRefreshing();
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("加载失败！");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure nextPage and hasMore stay unchanged, so the next load-more
                        // retries the same cursor.
                        if (isFragmentAttached() && null != recyclerView && seq == requestSeq) {
                            stopRefreshing();
                        }
                    }
                });
            }
        }, 20, nextPage, 0, 1);
    }

    protected void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        // Ends the load-more footer with a 500 ms delay.
        refreshLayout.finishLoadMore(500);
        // Uses the adapter's total count rather than this page's size, so an empty later page
        // keeps the tips hidden while earlier rows remain.
        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /** 激活 (0 → 1) or 关闭 (1 → 0) an activity, then reload the list. */
    public void switchState(CelebActivity celebActivity) {
        // Any state other than 0 becomes 0: 0 → 1, 1 → 0, and a value such as 2 would also go to
        // 0.
        int state = 0 == celebActivity.getState() ? 1 : 0;
        InteractiveApi.getInstance().updateCelebActivity(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFragmentAttached() && null != recyclerView) {
                            // The whole list is reloaded instead of one row being patched, so the
                            // new state shows as the server returns it.
                            reload();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("操作失败！");
            }
        }, celebActivity.getId(), state);
    }
}
