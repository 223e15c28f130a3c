package com.tellatia.base;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellatia.entity.CursorPage;
import com.tellatia.struct.TypeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A list the server gives a page at a time: pulling up (SmartRefreshLayout) asks the next page while
 * there is one, pulling down (SwipeRefreshLayout) starts again from the first; a screen without one of
 * them passes null. Each answer is taken on the screen's handler while the screen (a BaseActivity or
 * BaseFragment) is attached; the tips view shows while the list is empty. The screen gives the request
 * (load, answering to this pager) and how a page's content becomes rows (add); an answer is a CursorPage
 * unless onPage takes it otherwise (a whole list, a PageData).
 */
public abstract class CursorPager implements ResultCallback, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private final Object host;
    private final SmartRefreshLayout refreshLayout;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final View txtTips;
    private final RecyclerView.Adapter adapter;
    private String nextCursor = null;
    protected boolean hasMore = true;
    public boolean loaded = false;

    public CursorPager(Object host, SmartRefreshLayout refreshLayout, SwipeRefreshLayout swipeRefreshLayout,
                       RecyclerView recyclerView, View txtTips, RecyclerView.Adapter adapter) {
        this.host = host;
        this.refreshLayout = refreshLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.txtTips = txtTips;
        this.adapter = adapter;
        txtTips.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        if (null != swipeRefreshLayout)
            swipeRefreshLayout.setOnRefreshListener(this);
        if (null != refreshLayout) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(this);
        }
    }

    /** Asks the page after cursor (null: the first one) with this pager as the callback. */
    protected abstract void load(String cursor);

    /** Adds the rows of a page's content to the adapter. */
    protected void add(List content) {
    }

    /** Empties the adapter before a reload. */
    protected void clear() {
    }

    /** Takes an answer: keeps the next cursor and adds the content. */
    protected void onPage(Object data) {
        CursorPage page = (CursorPage) data;
        if (null != page && null != page.getContent()) {
            nextCursor = page.getNextPageable();
            hasMore = null != nextCursor;
            add(page.getContent());
        }
    }

    /** Rows of the given type for the items (none for null). */
    protected static List<TypeData> rows(int type, List items) {
        List<TypeData> rows = new ArrayList<>();
        if (null != items) {
            for (Object item : items)
                rows.add(new TypeData(type, item, null));
        }
        return rows;
    }

    public void reload() {
        clear();
        nextCursor = null;
        hasMore = true;
        loadPage();
    }

    public void loadPage() {
        if (hasMore)
            load(nextCursor);
        else
            finish();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        loadPage();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onSuccess(final Object data) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (!attached())
                    return;
                loaded = true;
                onPage(data);
                finish();
            }
        });
    }

    @Override
    public void onError(Throwable t) {
        if (host instanceof BaseActivity)
            ((BaseActivity) host).showToast("网络异常，请稍后重试！");
        else
            ((BaseFragment) host).showToast("网络异常，请稍后重试！");
        handler().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    Handler handler() {
        return host instanceof BaseActivity ? ((BaseActivity) host).getHandler() : ((BaseFragment) host).getHandler();
    }

    boolean attached() {
        return host instanceof BaseActivity ? ((BaseActivity) host).isActivityAttached() : ((BaseFragment) host).isFragmentAttached();
    }

    void finish() {
        if (!attached())
            return;
        if (null != swipeRefreshLayout)
            swipeRefreshLayout.setRefreshing(false);
        if (null != refreshLayout)
            refreshLayout.finishLoadMore(0);
        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
