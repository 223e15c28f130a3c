/*
 * Shows the current user's organizations in a list loaded from OrgApi, and opens a screen for an
 * organization when its row is tapped. onCreate binds the views and builds the status view; if
 * that works, isPageAllowed creates the adapter and sets up the two refresh layouts. onStart then
 * calls refreshContent, which fetches only while the loaded flag is false. The fetch callback
 * fills the adapter through showOrgList, stops the refresh indicators through finishRefresh, and
 * posts a task that sets loaded and switches the status view to content or error.
 */
package com.tellatia.activity.mine.organization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.AdapterRoom;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.org.Org;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.OrgApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrgList extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    ImageView imgBack = null;

    TextView txtTitle = null;

    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    AdapterRoom adapter = null;

    StateView statusView = null;
    /**
     * Set to true only after a successful fetch and back to false on error. refreshContent skips
     * fetching while it is true, so returning to the screen after a success does not reload the
     * list.
     */
    boolean loaded = false;

    public void goBack() {
        finish();
    }

    /**
     * Does nothing until isPageAllowed has created the adapter, because the callback fills the
     * adapter and checks its item count.
     */
    public void loadOrgs() {
        if (null == adapter) {
            return;
        }

        OrgApi.getInstance().fetchOrgs(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast unchecked to a list of Org. A null list is logged
                // and leaves the adapter as it was.
                List<Org> list = (List<Org>) data;
                if (null != list) {
                    showOrgList(list);
                } else {
                    Logger.error("", "");
                }

                finishRefresh();

                // Posted at the front of the handler's queue, so the state switch runs ahead of
                // other pending tasks, including the ones finishRefresh just posted. txtTips is
                // shown only when the adapter ended up empty.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (null != statusView) {
                            statusView.showContent();
                        }

                        if (null != txtTips) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the next refreshContent call try the fetch again.
                        loaded = false;

                        if (null != statusView) {
                            statusView.showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs after both success and error. Nothing is scheduled when isActivityAttached() returns
     * false. The swipe spinner is stopped 500 ms later. The SmartRefreshLayout refresh, only if
     * one is in progress, and its load-more animation are each told to finish after a 500 ms
     * delay.
     */
    protected void finishRefresh() {
        if (!isActivityAttached()) {
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wraps R.id.content in a StateView whose listener is this activity. Returns false only when
     * that view exists and StateView.create gives null. If R.id.content is absent, statusView
     * stays null and the method still returns true; later code handles that through its null
     * checks.
     */
    protected boolean initStatusView() {
        ViewGroup contentView = (ViewGroup) findViewById(R.id.content);
        if (null != contentView) {
            statusView = StateView.create(this, this, contentView);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pull-to-refresh and load-more are both switched off, so the empty listeners are not reached
     * through gestures. The layout still hosts the ball-pulse footer and receives the finish calls
     * from finishRefresh.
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

    /**
     * The layout is disabled so the user cannot pull it. finishRefresh is the only code here that
     * changes its refreshing state.
     */
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        swipeRefreshLayout.setEnabled(false);
        // Scales the spinner in and sets its start and end offsets to 0 and 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

        });
    }

    public void refreshData() {
        if (null == adapter) {
            return;
        }

        loadOrgs();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle judges too quick after a previous one are dropped. Only the back
        // button is handled.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.imgBack) {
            goBack();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_list);
        // Binding fills the view fields through ActivityMyOrgList_ViewBinding. It must come before
        // initStatusView and isPageAllowed, which use those fields.
        ButterKnife.bind(this);

        // If the status view cannot be created, isPageAllowed is skipped and the adapter stays
        // null, so every later load returns at once.
        if (initStatusView()) {
            isPageAllowed(ActivityMyOrgList.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // refreshContent fetches only while no fetch has succeeded yet.
        refreshContent();
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        // The base result is not used; this override always wires the page and returns true.
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        txtTitle.setText("");
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterRoom(getActivity());
        adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                // Type 3 is the tag that showOrgList gives every organization row, so other item
                // types are ignored. When the signed-in user's id differs from the organization's
                // uid, the organization is shown in FragmentOrganization hosted by
                // ActivityFragment. Otherwise the manager screen opens.
                if (3 == data.getType()) {
                    Org org = (Org) data.getData();
                    if (null != org && !Long.valueOf(com.tellatia.util.AppPreferences.getUser().getId()).equals(org.getUid())) { // a member's guild card
                        startActivity(new Intent(App.getInstance(), com.tellatia.ActivityFragment.class).putExtra("key", FragmentOrganization.class.getName()).putExtra(Org.class.getName(), org));
                    } else if (null != org) {
                        openOrganizationManager(org);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {
        if (!loaded) {
            refreshData();
        }
    }

    public void showOrgList(List<Org> list) {
        // A null or empty list returns early, so the adapter keeps whatever it showed before.
        if (null == list || list.size() <= 0) {
            return;
        }

        // Each non-null Org becomes a TypeData of type 3. For input [a, null, b] the adapter is
        // cleared and then gets two rows.
        List<TypeData> itemList = new ArrayList<TypeData>();
        for (Org org : list) {
            if (null != org) {
                itemList.add(new TypeData(3, org, ""));
            }
        }

        adapter.clear();
        adapter.addItems(itemList);
    }

    protected void openOrganizationManager(Org org) {
        // The Org is passed with its class name as the extra key, the same key that
        // ActivityOrganizationDetail reads back.
        Intent intent = new Intent(App.getInstance(), ActivityOrganizationManager.class);
        intent.putExtra(Org.class.getName(), org);

        startActivity(intent);
    }
}
