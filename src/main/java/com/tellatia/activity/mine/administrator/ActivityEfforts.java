/*
 * Shows the full list of Effort records from ActivityWebService in a RecyclerView, with no paging.
 * onCreate binds the views, initViews creates the StateView, and isPageAllowed wires the clicks,
 * the adapter and the refresh layouts. onStart loads the list until a load has succeeded, and
 * swipe refresh clears the adapter and loads it again. A success replaces the adapter's rows, and
 * an error shows the StateView error.
 */
package com.tellatia.activity.mine.administrator;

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

import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.Effort;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityEfforts extends BaseActivity implements View.OnClickListener, StateView.StateListener
{
    ImageView imgBack = null;
    TextView txtTitle = null;
    Button btnExt = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    MultiAdapterTask adapter = null;

    StateView stateView = null;
    /**
     * True after a successful load, so onStart does not fetch again; an error clears it.
     */
    boolean loaded = false;

    public void onBack()
    {
        finish();
    }

    /**
     * Fetches the whole list in one call; with no cursor, every call returns the full list.
     */
    public void loadEfforts()
    {
        if(null == adapter){
            return;
        }

        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                // A non-null but empty list adds no rows, so the adapter stays cleared and
                // finishRefreshing shows the empty tip.
                List<Effort> efforts = (List<Effort>) data;
                if (null != efforts) {
                    showEfforts(efforts);
                } else {
                    Logger.error("", "");
                }

                finishRefreshing();
                // Put at the front of the handler's queue so the state view switches ahead of
                // messages already waiting.
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loaded = true;
                        if (null != stateView) {
                            stateView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable err)
            {
                Logger.error("", "" + err);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Clearing loaded lets the next onStart fetch again.
                        loaded = false;
                        if (null != stateView) {
                            stateView.showError();
                        }
                    }
                });
            }
        };

        ActivityWebService.getInstance().listEfforts(callback);
    }

    /**
     * Stops the swipe spinner after 500 ms, finishes the SmartRefreshLayout with a 500 ms delay,
     * and shows the tip when the adapter is empty; nothing is posted once the activity is
     * detached.
     */
    protected void finishRefreshing()
    {
        if(false == isActivityAttached()){
            return;
        }

        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips){
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fails only when contentLayout exists but no StateView could be created; without
     * contentLayout, stateView stays null.
     */
    protected boolean initViews()
    {
        final ViewGroup contentLayout = (ViewGroup)findViewById(R.id.contentLayout);
        if(null != contentLayout){
            stateView = StateView.create(this, this, contentLayout);
            if (null == stateView){
                return false;
            }
        }

        return true;
    }

    /**
     * Both refresh and load-more are disabled here, so the swipe layout is the only way to
     * refresh; the listeners below have nothing to do.
     */
    protected void setupRefreshLayout()
    {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        //设置FooterView
        BallPulseFooter ftView = new BallPulseFooter(getActivity());
        ftView.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(ftView);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
            }
        });
    }

    protected void setupSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                reload();
            }
        });
    }

    /**
     * Does nothing before the adapter exists. The list is cleared first so the reloaded records
     * replace the old ones.
     */
    public void reload()
    {
        if (adapter != null) {
            adapter.clear();
            loadEfforts();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeated clicks are dropped by ClickThrottle.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        final int id = v.getId();
        switch (id) {
            case R.id.imgBack:
                onBack();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efforts);
        // Binding must happen before initViews and isPageAllowed, which use the bound fields.
        ButterKnife.bind(this);
        if(initViews()){
            isPageAllowed(ActivityEfforts.class);
        }else{
            showToast("");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        // Fetches on each start until a load has succeeded.
        super.onStart();
        refreshContent();
    }

    @Override
    protected boolean isPageAllowed(Class page)
    {
        super.isPageAllowed(page);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtTitle.setText("");
        txtTips.setVisibility(View.GONE);

        // Creating the adapter here is what lets loadEfforts and reload run.
        adapter = new MultiAdapterTask(getActivity());
        adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2()
        {
            @Override
            public void onItemClick(TypeData object)
            {

            }

            @Override
            public void onItemTagClick(Object tag)
            {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent()
    {
        if(!loaded){
            reload();
        }
    }

    /**
     * Each effort is wrapped as adapter view type 4, and setItems replaces the rows; a null or
     * empty list leaves the adapter unchanged.
     */
    public void showEfforts(List<Effort> efforts)
    {
        if (null != efforts && efforts.size() > 0) {
            final List<TypeData> list = new ArrayList<>();

            for (Effort item : efforts) {
                list.add(new TypeData(4, item, null));
            }

            adapter.setItems(list);
        }
    }
}
