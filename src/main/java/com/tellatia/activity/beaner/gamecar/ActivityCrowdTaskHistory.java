/*
 * Shows a paged list of crowd tasks for the user id and type passed in the intent, fetched 20 at a
 * time from CrowdTaskApi with a server cursor. onCreate calls isPageAllowed, which builds the
 * adapter and connects pull-to-refresh to refresh() and the footer's load-more to loadData().
 * onStart then calls refreshContent, so the first page loads unless one has already succeeded.
 * refresh resets the cursor and raises pageGeneration, and loadData's callback drops any answer
 * whose captured generation is stale. Results, spinner stops and state-view changes are posted to
 * the activity's handler, with the content and error states put at the front of its queue.
 */
package com.tellatia.activity.beaner.gamecar;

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
import com.tellatia.adapter.AdapterCrowds;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.CrowdTaskApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

// 历史记录
public class ActivityCrowdTaskHistory extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    ImageView imgBack = null;

    TextView txtTitle = null;

    TextView txtTips = null;

    /**
     * Only its load-more footer is used; its own pull-down refresh is switched off in
     * initRefreshLayout.
     */
    SmartRefreshLayout refreshLayout = null;

    /**
     * Drives pull-to-refresh, which restarts the list from the first page.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /* from arguments */
    long userId = -1L;
    /* from arguments */
    int type = -1;

    /* list adapter */
    AdapterCrowds adapter = null;
    /* next cursor */
    String nextCursor = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /* has more data to load */
    boolean hasMore = true;
    /* page loaded */
    boolean loaded = false;

    /* page state view */
    StateView statusView = null;

    public ActivityCrowdTaskHistory() {
        super();
    }

    /**
     * close this activity
     */
    public void closeActivity() {

        finish();
    }

    /**
     * load data from server {@link CrowdTaskApi}
     */
    public void loadData() {

        // adapter stays null until isPageAllowed accepts the intent extras, so a load before or
        // without that setup does nothing.
        if(null == adapter) {

            return;
        }

        // Once a page has come back without a next cursor, further load-more requests only stop
        // the spinners.
        if(!hasMore) {

            finishRefresh();

            Logger.error("", "");

            return;
        }

        // The generation at send time is kept so the callback can tell whether refresh() ran while
        // the request was out. For example, a load sent at generation 1 whose answer arrives after
        // a pull-to-refresh raised it to 2 is ignored, which keeps old rows out of the new list.
        final int generation = pageGeneration;
        // Requests up to 20 tasks for userId and type, starting at nextCursor, which is null for
        // the first page after refresh().
        CrowdTaskApi.getInstance().loadCrowdTasksByMultiType(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if(generation != pageGeneration) {
                    return;
                }

                CursorPage page = (CursorPage) o;

                if(null != page) {

                    List<ServerCrowdTask> list = page.getContent();

                    if(null != list) {

                        // A page of size 0 adds nothing and leaves nextCursor and hasMore as they
                        // were, but it still counts as loaded below.
                        if(page.getSize() > 0) {

                            // A null next cursor marks the last page; otherwise the next request
                            // continues from this cursor.
                            nextCursor = page.getNextPageable();

                            if(null == nextCursor) {

                                hasMore = false;
                            }

                            addItems(list);
                        }
                    }
                    else {

                        Logger.error("", "");
                    }

                    finishRefresh();

                    // Put at the front of the queue so that loaded is set and the state view shows
                    // its content before the finishRefresh work queued just before. Setting loaded
                    // keeps later onStart calls from reloading, for example when the user comes
                    // back from the edit screen.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {

                            loaded = true;

                            if(null != statusView) {

                                statusView.showContent();
                            }

                            if(null != txtTips) {

                                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                }
                else {

                    Logger.error("", "");

                    // A null page is handled like a failed request.
                    finishRefresh();
                    showLoadError();
                }

            }

            @Override
            public void onError(Throwable throwable) {

                // A failure stops the spinners and switches the state view to its error;
                // showLoadError also clears loaded, so the next onStart retries.
                Logger.error("", "" + throwable);
                finishRefresh();
                showLoadError();
            }

        }, userId, 20, nextCursor, type);
    }

    /**
     * finish data loading
     */
    protected void finishRefresh() {

        // Nothing is posted while isActivityAttached() reports false.
        if (isActivityAttached()) {

            // The swipe spinner stops 500 ms after the answer, not at once.
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if(null != swipeRefreshLayout) {

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

            }, 500);

            getHandler().post(new Runnable() {
                @Override
                public void run() {

                    if(null != refreshLayout) {

                        // The refresh is finished only when this layout reports that it is
                        // refreshing, but load-more is finished every time, each after a 500 ms
                        // delay.
                        if(refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(500);
                        }

                        refreshLayout.finishLoadMore(500);
                    }

                    if(null != txtTips) {

                        // adapter is non-null here because finishRefresh is reached only from
                        // loadData, after its adapter check.
                        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * show the state view's error, whose retry loads again
     */
    protected void showLoadError() {

        // Clearing loaded makes the next onStart run refresh() again.
        getHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {

                loaded = false;

                if(null != statusView) {

                    statusView.showError();
                }
            }
        });
    }

    /**
     * init page's state view
     *
     * @return false only if the root layout exists but the state view could not be created
     */
    protected boolean initStatusView() {

        ViewGroup target = (ViewGroup) findViewById(R.id.common_status_root_layout);

        if(null != target) {

            statusView = com.tellatia.views.StateView.create(this, this, target);
        }

        // When the root layout is missing this still returns true, so the page runs without a
        // state view; every use of statusView is null-checked.
        return null == target || null != statusView;
    }

    /**
     * init refresh layout
     */
    protected void initRefreshLayout() {

        // Pull-down refresh on this layout is off and is left to swipeRefreshLayout instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Asks for the page after nextCursor; when hasMore is false, loadData only ends
                // the footer animation.
                loadData();
            }
        });
    }

    /**
     * init swipe refresh
     */
    protected void initSwipeRefresh() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // Scale the progress circle while it moves from offset 0 to 100
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                refresh();
            }

        });
    }

    /**
     * start refresh by loading from the beginning
     */
    public void refresh() {

        if(null == adapter) {

            return;
        }

        // Clearing the cursor and setting hasMore makes loadData ask for the first page, and
        // raising pageGeneration discards any answer still due from an earlier request.
        nextCursor = null;
        pageGeneration++;

        hasMore = true;

        // Rows are cleared now, so the list is empty until the new first page arrives.
        adapter.clearItems();

        loadData();
    }

    @Override
    public void onClick(View v) {

        // Clicks that ClickThrottle.isFastClick() flags are dropped before the id is checked; only
        // the back image is handled.
        if(ClickThrottle.isFastClick()) {

            return;
        }

        int id = v.getId();

        if(id == R.id.common_back_image_view) {

            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_list_page);

        ButterKnife.bind(this);

        // Setup runs only when initStatusView succeeds; otherwise adapter stays null and the
        // refresh from onStart returns early.
        if(initStatusView()) {

            // The boolean result is not used; a rejected intent is handled inside by calling
            // finish().
            isPageAllowed(ActivityCrowdTaskHistory.class);
        }
        else {

            showToast("Init UI Error !");
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {

        super.onStart();

        // Runs on every start, but refreshContent reloads only while no page has loaded
        // successfully.
        refreshContent();
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {

        // The base result is ignored; acceptance here depends only on the intent extras.
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);

        Intent data = getIntent();

        // -1 is both the default and the marker for a missing extra, so user-id and type must both
        // be present.
        long id = data.getLongExtra("user-id", -1L);
        int tp = data.getIntExtra("type", -1);

        if (-1L != id && -1 != tp) {

            userId = id;
            type = tp;

            txtTitle.setText("");

            txtTips.setVisibility(View.GONE);

            adapter = new AdapterCrowds(getActivity());
            // Tapping a task opens ActivityCrowdSelfEdit with this page's type and the tapped
            // task.
            adapter.setOnItemClickListener(new AdapterCrowds.OnItemClickListener2() {

                @Override
                public void onItemClick(TypeData data) { // edit the card
                    startActivity(new Intent(App.getInstance(), ActivityCrowdSelfEdit.class).putExtra("type", type).putExtra(ServerCrowdTask.class.getName(), (ServerCrowdTask) data.getData()));
                }

            });
            // The join control opens ActivityCrowdTaskMembers for the tapped task, passing its id
            // under target-id.
            adapter.setJoinListener(new AdapterCrowds.OnJoinClickListener() {
                @Override
                public void onJoinClick(TypeData data) {

                    ServerCrowdTask item = (ServerCrowdTask) data.getData();

                    Intent intent = new Intent(App.getInstance(), ActivityCrowdTaskMembers.class);
                    intent.putExtra("target-id", item.getId());
                    startActivity(intent);
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            initSwipeRefresh();

            initRefreshLayout();

            return true;
        }

        showToast("");

        // Missing extras close the page; adapter stays null, so any later load does nothing.
        finish();

        return false;
    }

    /**
     * refresh if the page has not loaded data yet
     */
    @Override
    public void refreshContent() {

        if(!loaded) {

            refresh();
        }
    }

    /**
     * add items to adapter
     *
     * @param items items data to add
     */
    public void addItems(List<ServerCrowdTask> items) {

        if(null != items) {

            // Each task becomes a TypeData of type 3 with a null third value, and the whole batch
            // goes to the adapter in one call; a null or empty list adds nothing.
            if(items.size() > 0) {

                List<TypeData> list = new ArrayList<>();

                for (ServerCrowdTask item : items) {

                    list.add(new TypeData(3, item, null));
                }

                adapter.addItems(list);
            }
        }
    }

}
