/*
 * Shows two counts from the user-work service call: a billed count and the rest of the total, both
 * divided by 1000. onCreateView inflates the layout, binds the three views and sets up the status
 * view; only when that succeeds does it run isPageAllowed, which wires pull-to-refresh. onStart
 * and each pull both call loadBillData. That call posts a BillCountUpdater to the handler on
 * success, and on every reply it stops the spinner half a second later. onDestroyView clears the
 * bound views, so code that runs later must check for null or for a detached fragment.
 */
package com.tellatia.activity.shoper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.Logger;
import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.job.UserWorker;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

public class FragmentShoperTaskBill extends BaseFragment implements View.OnClickListener, StateView.StateListener {
    TextView txtBillYes = null;
    TextView txtBillNo = null;
    SwipeRefreshLayout swipeRefreshLayout = null;

    private Unbinder unbinder = null;
    StateView statusView = null;
    boolean dataLoaded = false;

    public static FragmentShoperTaskBill newInstance(Bundle args) {
        FragmentShoperTaskBill fragment = new FragmentShoperTaskBill();
        fragment.setArguments(args);
        return fragment;
    }

    protected void loadBillData() {
        ServiceCaller.getInstance().getUserWork(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // This runs before the null check, so the spinner stops even when the result is
                // null.
                stopRefreshDelayed();

                final UserWorker data2 = (UserWorker) result;
                if (data2 != null) {
                    // The text update goes through the fragment's handler instead of touching the
                    // views inside the callback.
                    getHandler().post(new BillCountUpdater(data2));
                } else {
                    Logger.error("","");
                }

            }

            @Override
            public void onError(Throwable error) {
                Logger.error("","" + error);
                stopRefreshDelayed();
            }
        });
    }

    protected void stopRefreshDelayed() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local. Unbinding nulls it after onDestroyView, and
                // this runnable can still fire 500 ms later.
                final SwipeRefreshLayout pSwipeRefreshLayout = swipeRefreshLayout;
                if (pSwipeRefreshLayout != null)
                    pSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500L);
    }

    protected void initSwipeRefresh() {
        // This needs ButterKnife.bind to have run first, or the next call throws a
        // NullPointerException.
        final SwipeRefreshLayout pSwipeRefreshLayout = swipeRefreshLayout;
        pSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scales the spinner in and moves it from offset 0 down to 100 pixels.
        pSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        pSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBillData(); // 加载服务器数据
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickThrottle reports as too fast are dropped before any id is checked.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_shoper_task_bill, container, false);
        // The binder fills txtBillYes, txtBillNo and swipeRefreshLayout. It is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, contentView);

        // 装载状态挂件
        boolean isReady = setupStatusView(contentView);
        // A false result here skips isPageAllowed, so pull-to-refresh is never wired.
        if (isReady) {
            isPageAllowed(FragmentShoperTaskBill.class);
        } else {
            showToast("");
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs once per created view; a second unbind on the same binder throws.
        unbinder.unbind();
        dataLoaded = false;
    }

    @Override
    public void onStart() {
        // Each start triggers a fresh load, so returning to the fragment fetches the counts again.
        super.onStart();
        // 加载数据
        refreshContent();
    }

    /**
     * 装载状态挂件
     */
    protected boolean setupStatusView(final View contentView) {
        ViewGroup view = (ViewGroup) contentView.findViewById(R.id.bill_data_container);
        // A missing container still returns true and leaves statusView null. Only a null from
        // StateView.create gives false.
        if (view != null) {

            statusView = StateView.create(getActivity(), this, view);
            if (statusView == null)
                return false;

        }
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class resultClass) {
        super.isPageAllowed(resultClass);
        getArguments();
        initSwipeRefresh();
        return true;
    }

    @Override
    public void refreshContent() {
        loadBillData();
    }

    class BillCountUpdater implements Runnable {
        UserWorker worker = null;

        public BillCountUpdater(UserWorker worker) {
            this.worker = worker;
        }

        @Override
        public void run() {
            // The runnable may run after the fragment has been detached, when the views may
            // already be gone.
            if (!isFragmentAttached()) return;

            // Long division truncates, so a billed count of 2500 shows as 2.
            txtBillYes.setText(String.format("", worker.getBillCount() / 1000L));
            // The remaining count is total minus billed, truncated: total 5000 and billed 2500
            // gives 2500 / 1000 = 2.
            txtBillNo.setText(String.format("", (worker.getTotalCount() - worker.getBillCount()) / 1000L));
        }
    }
}
