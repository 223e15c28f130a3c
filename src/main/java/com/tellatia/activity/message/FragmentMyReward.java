/*
 * Shows the bills of one group of reward types in a list, loading them 20 at a time through
 * MediumApi. onCreateView picks the group from the "type" argument, wires the list, a
 * scroll-to-end listener and pull-to-refresh, and starts with reload. reload resets the cursor and
 * the list, and loadRewards fetches the next page after nextCursor. nextCursor and hasMore are
 * shared by these calls, and hasMore also keeps a second request from starting while one is
 * pending.
 */
package com.tellatia.activity.message;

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

import com.tellatia.R;
import com.tellatia.adapter.AdapterMoneyLogerAccount;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.struct.TypeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * My rewards: the bills of the reward types, "type" 0 the invite rewards and 1 the task and
 * activity rewards, newest first, 20 a page (pull down reloads, scrolling to the end loads on).
 */
public class FragmentMyReward extends BaseFragment {

    /**
     * Row 0 holds the invite bill types and row 1 the task and activity ones; the chosen row goes
     * as it is to loadBillsByTypes.
     */
    static final int[][] BILL_TYPES = {
            {UserBill.TYPE_INVITE, UserBill.TYPE_INVITE_BONUS, UserBill.TYPE_INVITE_TUTOR, UserBill.TYPE_INVITE_ARMY,
                    UserBill.TYPE_INVITE_AGENT, UserBill.TYPE_INVITE_AGENT_LEADER, UserBill.TYPE_INVITE_TRADE,
                    UserBill.TYPE_INVITE_TRADE_SECOND},
            {UserBill.TYPE_ACTIVITY_DAILY, UserBill.TYPE_ACTIVITY_TUTOR, UserBill.TYPE_MERCHANT_ACTIVITY,
                    UserBill.TYPE_ACTIVITY_BLOG, UserBill.TYPE_ACTIVITY_USER_GAME, UserBill.TYPE_ACTIVITY_TUTOR_GIFT,
                    UserBill.TYPE_ACTIVITY}};

    private Unbinder unbinder = null;

    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    AdapterMoneyLogerAccount adapter = null;
    int[] types = null;
    /**
     * nextCursor is the page token from the last response, null before the first page; hasMore is
     * true while another page may be fetched and no request is pending.
     */
    String nextCursor = null;
    boolean hasMore = true;

    public static FragmentMyReward newInstance(Bundle args) {
        FragmentMyReward fragment = new FragmentMyReward();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reward, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Any "type" other than 1, including a missing one, selects row 0, so 1 gives the activity
        // types while 0 or 5 give the invite types.
        types = BILL_TYPES[getArguments().getInt("type", 0) == 1 ? 1 : 0];
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterMoneyLogerAccount(getActivity());
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads on only when scrolling down with the last row visible: with 20 rows, a
                // last visible position of 19 triggers loadRewards, while scrolling up never does.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadRewards();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void reload() {
        // Resets the paging state before clearing and loading, so the request starts from the
        // first page with a null cursor.
        nextCursor = null;
        hasMore = true;
        adapter.clear();
        loadRewards();
    }

    public void loadRewards() {
        if (!hasMore) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Cleared before the request goes out, so further scroll events while it is pending return
        // early; the success path sets it from the cursor and the error path sets it back to true.
        hasMore = false;

        MediumApi.getInstance().loadBillsByTypes(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final CursorPage<UserBill> page = (CursorPage<UserBill>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the views are unbound the bound fields are null, so a late response
                        // is dropped rather than touching released views.
                        if (!isFragmentAttached() || null == txtTips)
                            return;
                        if (null != page && null != page.getContent()) {
                            nextCursor = page.getNextPageable();
                            // A null next-page token ends paging, so later scrolls only stop the
                            // refresh spinner.
                            hasMore = null != nextCursor;
                            List<TypeData> list = new ArrayList<>();
                            for (UserBill bill : page.getContent()) {
                                list.add(new TypeData(1, bill, null));
                            }
                            adapter.addItems(list);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // The empty tip shows only when no rows are present after this response,
                        // for example when the first page comes back empty.
                        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                hasMore = true;
                showToast("网络异常，请稍后重试！");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached() || null == txtTips)
                            return;
                        swipeRefreshLayout.setRefreshing(false);
                        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }, 20, nextCursor, types);
    }
}
