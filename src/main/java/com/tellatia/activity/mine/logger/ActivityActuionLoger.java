package com.tellatia.activity.mine.logger;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellatia.R;
import com.tellatia.adapter.AdapterRoom;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.struct.TypeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞拍记录: my auction records (UserSaleItem rows of AdapterRoom), 20 a page, pull up for the next.
 * Opened from the auction hall and from the auction notification.
 */
public class ActivityActuionLoger extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout refreshLayout = null;
    View txtTips = null;
    AdapterRoom adapter = null;
    String nextCursor = null;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actuion_loger);
        isPageAllowed(ActivityActuionLoger.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        txtTips = findViewById(R.id.txt_tips);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new AdapterRoom(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadRecords();
            }
        });
        loadRecords();
        return true;
    }

    public void loadRecords() {
        if (!hasMore) {
            refreshLayout.finishLoadMore(0);
            return;
        }
        ServiceCaller.getInstance().cursorUserSaleItem2(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final CursorPage<UserSaleItem> page = (CursorPage<UserSaleItem>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached())
                            return;
                        if (null != page && null != page.getContent()) {
                            List<TypeData> items = new ArrayList<>();
                            for (UserSaleItem item : page.getContent())
                                items.add(new TypeData(2, item, null));
                            adapter.addItems(items);
                            nextCursor = page.getNextPageable();
                            hasMore = null != nextCursor;
                        }
                        refreshLayout.finishLoadMore(0);
                        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, 20, nextCursor);
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_back == v.getId())
            finish();
    }
}
