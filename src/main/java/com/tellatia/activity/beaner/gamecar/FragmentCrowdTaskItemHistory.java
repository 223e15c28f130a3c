/*
 * Lists crowd task results from CrowdTaskApi in pages of 20, optionally filtered by a "status"
 * argument, and lets the user submit a delivery address to claim a task's reward. onCreateView
 * binds the views, and isPageAllowed then builds the adapter and wires the item listeners and both
 * refresh widgets. onStart calls refreshContent, which reloads only while nothing has been shown
 * yet. loadData and reload share the paging state nextPageToken, hasMore and pageGeneration, and
 * each reload raises the generation so that late answers to older requests are ignored. A reward
 * tap stores the task in crowdTask and opens the order screen with request code 6, and
 * onActivityResult builds the address from the returned extras and passes it to submitReward.
 */
package com.tellatia.activity.beaner.gamecar;

import android.app.Activity;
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

import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.ActivityShopOrder;
import com.tellatia.adapter.AdapterCrowds;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.serve.AgentService;
import com.tellatia.entity.serve.CrowdTaskResult;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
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

public class FragmentCrowdTaskItemHistory extends BaseFragment implements View.OnClickListener,StateView.StateListener {

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView unbinds it, which sets the four
     * view fields to null so that runnables posted earlier find them null.
     */
    private Unbinder unbinder = null;
    /**
     * Visible only while the adapter holds no items, and hidden otherwise.
     */
    TextView txtTips = null;

    /**
     * Load-more footer widget; pull-down refresh is disabled on it, so its only job is to call
     * loadData.
     */
    SmartRefreshLayout refreshLayout = null;

    /**
     * Pull-to-refresh widget whose gesture calls reload.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /**
     * Filter read from the "status" argument; -1, which is also the default when the argument is
     * absent, selects the unfiltered API call.
     */
    int status = -1;

    /**
     * Created in isPageAllowed; loadData and reload return at once while it is still null.
     */
    AdapterCrowds adapter = null;
    /**
     * Task whose reward button was tapped last; submitReward sends its id and shows a toast
     * instead while it is null.
     */
    ServerCrowdTask crowdTask = null;

    /**
     * Cursor for the next page, where null asks for the first page; a null token returned with a
     * non-empty page ends paging.
     */
    String nextPageToken = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a non-empty page has no next token, after which loadData only stops the
     * spinners; reload sets it back to true.
     */
    boolean hasMore = true;
    StateView stateHelper = null;
    /**
     * True once a page has been shown; errors and onDestroyView reset it so that the next onStart
     * tries again.
     */
    boolean loaded = false;

    /**
     * Attaches the bundle as arguments, and isPageAllowed reads the optional "status" int from it.
     */
    public static FragmentCrowdTaskItemHistory newInstance(Bundle bundle){
        FragmentCrowdTaskItemHistory fragment = new FragmentCrowdTaskItemHistory();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the page after nextPageToken and appends it. Example: after reload the token is
     * null and the generation is 1; a page of 20 with token T is appended and the token becomes T,
     * so the next load-more asks for T.
     */
    public void loadData() {

        if( null == adapter ) {

            return ;
        }

        // Only the indicators are stopped, so the load-more footer does not keep spinning.
        if( !hasMore ) {

            finishRefresh();
            Logger.error("","");
            return ;
        }

        // Captured at request time; onSuccess compares it with the field and drops any answer that
        // arrives after a reload.
        final int generation = pageGeneration;
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if(generation != pageGeneration) {
                    return;
                }

                CursorPage page = (CursorPage)o;
                if( null != page ) {

                    List<CrowdTaskResult> list = page.getContent();
                    if( null == list ) {

                        Logger.error("","");
                    }
                    else {

                        // When getSize is zero, nothing is appended and the token stays the same,
                        // so the next load-more repeats the same request.
                        if( page.getSize() > 0 ) {

                            nextPageToken = page.getNextPageable();
                            if( null == nextPageToken ) {
                                hasMore = false;
                            }

                            appendResults(list);
                        }
                    }

                    finishRefresh();
                    // postAtFrontOfQueue runs ahead of messages already queued, including the
                    // runnable finishRefresh has just posted, so loaded and the state view are
                    // updated before that runnable checks the tip again.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {

                            loaded = true;

                            if( null != stateHelper ) {

                                stateHelper.showContent();
                            }

                            if( null != txtTips ) {

                                txtTips.setVisibility(adapter.getItemCount()>0 ? View.GONE : View.VISIBLE );
                            }
                        }
                    });
                }
                else {

                    Logger.error("","");
                    finishRefresh();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {

                            loaded = false;
                            if (null != stateHelper) {

                                stateHelper.showError();
                            }
                        }
                    });
                }


            }

            @Override
            public void onError(Throwable e) {

                // The token is left unchanged, so a retry through load-more asks for the same
                // page.
                Logger.error("","" + e);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        loaded = false;
                        if (null != stateHelper) {

                            stateHelper.showError();
                        }
                    }
                });
            }
        };

        // status -1 loads the results of every status
        if( -1 == status ) {

            // Both calls ask for 20 results after nextPageToken; only the second passes the status
            // filter.
            CrowdTaskApi.getInstance().loadCrowdTaskResultsByUser(callback, 20, nextPageToken);
        }
        else {

            CrowdTaskApi.getInstance().loadCrowdTaskItemResultsByUser(callback, status, 20, nextPageToken);
        }
    }

    /**
     * Stops both refresh widgets and updates the empty-list tip. It is skipped while the fragment
     * is detached.
     */
    protected void finishRefresh() {

        if (!isFragmentAttached()) {

            return;
        }

        // The swipe spinner is cleared after 500 ms; the null check covers the views being unbound
        // during that delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if( null != swipeRefreshLayout ) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);


        getHandler().post(new Runnable() {
            @Override
            public void run() {

                if( null != refreshLayout ) {

                    // finishRefresh is called only while a refresh is running, but finishLoadMore
                    // is always called; both use a 500 ms delay.
                    if( refreshLayout.isRefreshing() ) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if( null != txtTips ) {

                    // There is no adapter check here; this method is reached only through
                    // loadData, which returns early when the adapter is null.
                    txtTips.setVisibility(adapter.getItemCount()>0 ? View.GONE : View.VISIBLE );
                }
            }
        });
    }

    /**
     * Sets up the footer for paging only: pull-down refresh is off and its listener is empty,
     * while a load-more gesture calls loadData with the current token.
     */
    protected void setupSmartRefresh() {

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

                loadData();
            }
        });
    }

    protected void setupSwipeRefresh() {

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scales the spinner while it moves from 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                reload();
            }
        });
    }

    /**
     * Restarts paging: clears the token and the items, raises the generation so pending answers
     * are discarded, then loads the first page.
     */
    public void reload() {

        if( null == adapter ) {

            return ;
        }

        nextPageToken = null;
        pageGeneration++;
        hasMore = true;
        adapter.clearItems();
        loadData();
    }

    /**
     * Sends the address to drawAgentService with the id of the task picked in onRewardClick; the
     * result is reported only by toasts.
     */
    protected void submitReward(Ware ware,PostAddress address) {

        if( null == crowdTask ) {

            showToast("还未进行领奖操作！");
            return ;
        }

        CrowdTaskApi.getInstance().drawAgentService(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {

                AgentService service = (AgentService)o;
                if( null != service ) {

                    showToast("");
                }
                else {

                    showToast("");
                }
            }

            @Override
            public void onError(Throwable e) {

                showToast("");
            }
        },crowdTask.getId(),address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 6 is the request code used in onRewardClick; other results are ignored here.
        if( 6 == requestCode && Activity.RESULT_OK == resultCode ) {

            if( null==data ) {

                showToast("");
                return ;
            }

            // The "address" extra fills the content and the "content" extra fills the remark; the
            // Ware is read under its class name, the key used when the screen was opened.
            Ware ware = (Ware)data.getSerializableExtra(Ware.class.getName());
            String userName = data.getStringExtra("user-name");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
            String postCode = data.getStringExtra("post_code");
            String content = data.getStringExtra("content");

            PostAddress postAddress = new PostAddress();
            postAddress.setUserName(userName);
            postAddress.setPhone(phone);
            postAddress.setContent(address);
            postAddress.setPostCode(postCode);
            postAddress.setRemark(content);

            submitReward(ware,postAddress);
        }
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickThrottle reports as too fast are dropped before the id is examined.
        if( ClickThrottle.isFastClick() ) {
            return ;
        }

        int id = v.getId();
        switch( id ) {
            default:
                break;
        }
    }

    /**
     * Wraps each result in a TypeData of type 3 that carries its ServerCrowdTask and the result,
     * then appends the batch in one adapter call; null or empty lists change nothing.
     */
    public void appendResults(List<CrowdTaskResult> list) {
        if( null==list || list.size()<=0 ) {

            return ;
        }

        List<TypeData> tasks = new ArrayList<>();
        for( CrowdTaskResult r : list ) {

            tasks.add(new TypeData(3, r.getServerCrowdTask(),r));
        }

        adapter.addItems(tasks);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_recycler_view,container,false);
        unbinder = ButterKnife.bind(this,view);

        // If layout_target exists but no StateView could be created, only a toast is shown and
        // list setup is skipped; without that container, setup runs with no state view.
        if( !initStateView(view) ) {

            showToast("Init UI Error !");
        }
        else {

            // The override below does all list setup; its result is not used here.
            isPageAllowed(FragmentCrowdTaskItemHistory.class);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resetting loaded means the next onStart loads again for the new view.
        unbinder.unbind();
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when no page has been shown since the view was created or since the last
        // failure.
        refreshContent();
    }

    /**
     * Returns false only when the target container exists and StateView.create returns null.
     */
    protected boolean initStateView(View view) {

        ViewGroup vTarget = (ViewGroup) view.findViewById(R.id.layout_target);
        if( null!=vTarget ) {

            stateHelper = StateView.create(getActivity(),this,vTarget);
            return null!=stateHelper;
        }

        return true;
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        // The filter comes from the arguments set by newInstance; the tip starts hidden until
        // finishRefresh or a loaded page sets it.
        status = getArguments().getInt("status",-1);
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterCrowds(getActivity());
        adapter.setOnItemClickListener(new AdapterCrowds.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {

            }
        });

        adapter.setJoinListener(new AdapterCrowds.OnJoinClickListener() {
            @Override
            public void onJoinClick(TypeData data) {

                // The join and reward listeners cast data.getData() to ServerCrowdTask; its id
                // goes to the members screen as "target-id".
                ServerCrowdTask task = (ServerCrowdTask)data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityCrowdTaskMembers.class );
                intent.putExtra("target-id",task.getId());
                startActivity(intent);
            }
        });

        adapter.setRewardListener(new AdapterCrowds.OnRewardClickListener() {
            @Override
            public void onRewardClick(TypeData data) {

                ServerCrowdTask task = (ServerCrowdTask)data.getData();
                // Kept so that onActivityResult can submit the chosen address for this task.
                crowdTask = task;

                Ware ware = new Ware();
                ware.setName("");
                ware.setInfo("");
                ware.setIcon("");
                ware.setPostType(2);

                Intent intent = new Intent(App.getInstance(), ActivityShopOrder.class );
                intent.putExtra(Ware.class.getName(),ware);
                // ActivityShopOrder receives the Ware under its class-name key, the same key
                // onActivityResult reads back.
                startActivityForResult(intent,6);
            }
        });

        adapter.setAvatarListener(new AdapterCrowds.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(User user) {

                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class );
                // The user is passed serialized by CommonUtils under User's class name.
                intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Wired after the adapter exists, since their gestures call reload or loadData.
        setupSwipeRefresh();
        setupSmartRefresh();

        return true;
    }

    @Override
    public void refreshContent() {

        // Repeated starts therefore do not reload a list that is already shown.
        if (!loaded) {
            reload();
        }
    }
}
