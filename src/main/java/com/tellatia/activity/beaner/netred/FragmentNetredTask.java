/*
 * Shows a cursor-paged list of CelebActivityTask records, either for one target id or as a feed
 * filtered by status, and lets the user act on a task or follow its user. onCreateView binds the
 * views, then isPageAllowed reads the arguments, builds the adapter and sets up both refresh
 * containers; onStart then loads the first page until one load has succeeded. Pulling the
 * SwipeRefreshLayout calls refresh, which resets the cursor and list, while the SmartRefreshLayout
 * footer calls loadPage for the next twenty records. Results reach the views through the
 * fragment's handler, and pageGeneration drops answers overtaken by a newer refresh.
 */
package com.tellatia.activity.beaner.netred;

import android.app.Dialog;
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

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.beaner.ActivityLivingFocus;
import com.tellatia.activity.beaner.ActivityLivingWeb;
import com.tellatia.adapter.AdapterActivities;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.CelebActivityTask;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiCallback;
import com.norratec.InteractiveApi;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

public class FragmentNetredTask extends BaseFragment implements View.OnClickListener, StateView.StateListener
{
    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView; unbinding twice
     * would throw.
     */
    private Unbinder unbinder = null;

    /**
     * These four are filled by FragmentNetredTask_ViewBinding and set back to null on unbind, so
     * runnables that can run after onDestroyView check them for null.
     */
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * Filled from the "status" argument by isPageAllowed, which finishes the activity when it is
     * -1.
     */
    int status = -1;
    /**
     * When CommonUtils reports it empty, loadPage fetches the status feed instead of this target's
     * tasks.
     */
    String targetId = "";
    /**
     * Read from "is-editable" and handed to the adapter together with the task listener.
     */
    Boolean editable = false;

    AdapterActivities adapter = null;
    /**
     * Holds at most one dialog: every place that shows one first dismisses and drops the previous
     * one.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Cursor the server returned for the next page; null before a load asks for the first page,
     * and null after a successful non-empty load marks the last page.
     */
    String nextCursor = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a page comes back without a next cursor; loadPage then makes no request and
     * only ends the spinners, until refresh sets it back.
     */
    boolean hasMore = true;
    StateView loadingView = null;
    /**
     * Becomes true only after a successful page load and false again on error or in onDestroyView,
     * so refreshContent retries the first load on each onStart until one works.
     */
    boolean loaded = false;

    /**
     * The arguments must carry the keys isPageAllowed reads: "target-id", "is-editable" and
     * "status".
     */
    public static FragmentNetredTask newInstance(Bundle arguments)
    {
        FragmentNetredTask fragment = new FragmentNetredTask();
        fragment.setArguments(arguments);

        return fragment;
    }
    /////////////////////////////////////////////////////////////////////
    //
    // Load Data

    public void loadPage()
    {
        // adapter is created in isPageAllowed, so calls made before it, or after it returned
        // early, do nothing.
        if (null == adapter) return;

        // With no further pages the footer spinner still has to be released, so finishRefresh runs
        // before returning.
        if (!hasMore) {
            finishRefresh();
            Logger.error("", "");
            return;
        }

        // Captured so the callbacks can tell whether refresh ran while this request was in flight;
        // a request made at generation 2 that answers after a refresh raised it to 3 is ignored,
        // finishRefresh included.
        final int generation = pageGeneration;
        ApiCallback rs = new ApiCallback() {
            @Override
            public void onSuccess(Object o)
            {
                if (generation != pageGeneration) {
                    return;
                }
                // Unchecked cast: both fetch calls below are expected to deliver a CursorPage of
                // task and user feeds.
                CursorPage<DataFeed<CelebActivityTask, User>> content = (CursorPage<DataFeed<CelebActivityTask, User>>) o;
                if (null != content) {
                    List<DataFeed<CelebActivityTask, User>> records = content.getContent();
                    // Only a non-empty page moves the cursor forward and adds rows.
                    if (null != records && content.getSize() > 0) {
                        nextCursor = content.getNextPageable();
                        if (null == nextCursor) { // 最后一页？
                            hasMore = false;
                        }

                        addItems(records);
                    }
                } else {
                    Logger.error("", "");
                }

                // Spinners end whether or not rows were added.
                finishRefresh();

                // postAtFrontOfQueue runs this ahead of messages already waiting on the handler's
                // queue, so the loaded flag and content state are set before earlier queued work.
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loaded = true; // 加载过数据？

                        if (loadingView != null) {
                            loadingView.showContent();
                        }

                        if (null != txtTips) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable throwable) {
                Logger.error("", "" + throwable);
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Leaving loaded false lets the next onStart try the first load again
                        // while the StateView shows its error state.
                        loaded = false;
                        if (null != loadingView) {
                            loadingView.showError();
                        }
                    }
                });
            }
        };

        // Both requests ask for 20 records from nextCursor; a null cursor means the first page.
        if (!CommonUtils.isEmpty(targetId)) { // 我/爱豆的活动|任务?
            InteractiveApi.getInstance().fetchCelebActivityTasks(rs, targetId, 0, 20, nextCursor);
        } else {
            InteractiveApi.getInstance().fetchCelebActivityTaskFeed(rs, status, 20, nextCursor);
        }
    }

    protected void finishRefresh()
    {
        // Returns while the fragment is detached so no views are touched; the null checks inside
        // cover views unbound between posting and running.
        if (!isFragmentAttached()) return;

        // The swipe spinner is stopped 500 ms later on the handler.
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
                    // finishRefresh(500) and finishLoadMore(500) end the header and footer
                    // animations after a 500 ms delay; load-more is always ended because it is the
                    // only gesture this layout enables.
                    if (refreshLayout.isRefreshing()) { // 正在加载更多中?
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

    protected void initRefreshLayout()
    {
        // Pull-down is handled by the SwipeRefreshLayout, so this layout only provides the
        // load-more footer and its refresh listener stays empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout)
            {
                // Each time the footer is reached the next page is requested with the current
                // nextCursor.
                loadPage();
            }
        });
    }

    protected void initSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Scales the spinner in and places it between 0 and 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void refresh()
    {
        if (null == adapter) return;

        nextCursor = null;
        // Raising the generation makes any in-flight loadPage answer from before this call be
        // ignored, so old rows never land in the cleared list.
        pageGeneration++;
        hasMore = true;

        // Items are cleared before the request, so the list stays empty until the first page
        // arrives.
        adapter.clearItems(); loadPage();
    }

    @Override
    public void onClick(View view)
    {
        // Drops a click that ClickThrottle treats as too fast; the switch handles no ids.
        if (ClickThrottle.isFastClick()) return;

        switch (view.getId()) {
        default: break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_netred_task, container, false);

        // Binding must come before isPageAllowed, which uses txtTips, recyclerView and both
        // refresh layouts.
        unbinder = ButterKnife.bind(this, rootView);
        // If the StateView cannot be created the arguments are never read and no adapter exists,
        // so refresh and loadPage do nothing.
        if (initLoadingView(rootView)) {
            isPageAllowed(FragmentNetredTask.class);
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // unbind nulls the four view fields; loaded is reset so the next onStart reloads into the
        // new views.
        unbinder.unbind();

        loaded = false;
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart()
    {
        // Each start goes through refreshContent, which reloads only when no page has loaded yet.
        super.onStart(); refreshContent();
    }

    /////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    //
    // StateView.StateListener

    protected boolean initLoadingView(View rootView)
    {
        // Without a container_content view no StateView is made and the method still returns true;
        // only a failed StateView.create returns false.
        ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.container_content);
        if (null != contentView) {
            loadingView = StateView.create(getActivity(), this, contentView);
            if (null == loadingView) return false;
        }

        return true;
    }

    //////////////////////////////////////////////////////
    //////////////////////////////////////////////////////
    //
    // help methods..

    @Override
    protected boolean isPageAllowed(Class clsType)
    {
        super.isPageAllowed(clsType);

        // getArguments must be non-null here, as newInstance ensures.
        Bundle arguments = getArguments();

        targetId = arguments.getString("target-id");
        editable = arguments.getBoolean("is-editable", false);

        // Bundle.getInt returns 0 when "status" is absent, so only an explicit -1 closes the
        // activity.
        status = arguments.getInt("status");
        if (-1 == status) {
            showToast(""); getActivity().finish();
            return false;
        }

        // The empty tip starts hidden; finishRefresh and the success callback show it when the
        // adapter is empty.
        txtTips.setVisibility(View.GONE);
        txtTips.setText("任务暂未发布");

        adapter = new AdapterActivities(getActivity());
        adapter.setItemListener(new AdapterActivities.ItemListener() {
            @Override
            public void onItemClick(TypeData task) {
                ;
            }
            @Override
            public void onItemAction(TypeData object) {
                ;
            }
        });

        adapter.setTaskListener(editable, new AdapterActivities.TaskListener() {
            @Override
            public void onTaskAction(CelebActivityTask task, int action) {
                showConfirmDialog(new ResultCallback() {
                    @Override
                    public void onResult(boolean confirmed, Object selection) {
                        if (confirmed) {
                            // Sends the chosen action with the task's activity id, target id and
                            // target type; the outcome is posted to the handler as a TipsRunnable,
                            // which checks the fragment is still attached.
                            InteractiveApi.getInstance().updateCelebActivityTask(
                                    new ApiCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            if (null != o) {
                                                getHandler().post(new TipsRunnable("修改成功, 请稍后刷新！"));
                                            } else {
                                                getHandler().post(new TipsRunnable(""));
                                            }
                                        }
                                        @Override
                                        public void onError(Throwable throwable) {
                                            showToast("");
                                        }
                                    }, task.getCelebActivityId(),
                                    task.getTargetId(), task.getTargetType(), action
                            );
                        }
                    }
                }, "是否确定操作？");
            }
            @Override
            public void onTaskUserClick(CelebActivityTask task, User user) {
                // Target type 0 runs two requests in a row: the FansTask for the target id, then
                // the PlatformUser named by its platform id and platform user id, before
                // FocusRunnable opens ActivityLivingFocus.
                if (task.getTargetType() == 0) {
                    InteractiveApi.getInstance().getFansTask(
                            new ApiCallback() {
                                @Override
                                public void onSuccess(Object o)
                                {
                                    FansTask fansTask = (FansTask) o;
                                    if (null != fansTask) {
                                        //
                                        // 获取业务所需的平台用户基本信息?
                                        //
                                        ServiceCaller.getInstance().getPlatformUser(
                                                new ApiCallback() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                PlatformUser platformUser = (PlatformUser) o;
                                                if (null != platformUser) {
                                                    getHandler().post(new FocusRunnable(platformUser, fansTask));
                                                } else {
                                                    showToast("");
                                                }
                                            }
                                            @Override
                                            public void onError(Throwable throwable) {
                                                showToast("");
                                            }
                                        }, fansTask.getPlatformId(), fansTask.getPlatformUserId());
                                    } else {
                                        showToast("");
                                    }
                                }
                                @Override
                                public void onError(Throwable throwable) {
                                    showToast("");
                                }
                            }, task.getTargetId()
                    );
                } else if (3 == task.getTargetType()) { // 观看直播??
                    UserAgent userAgent = user.getUserAgent();
                    // getLiving returns a Boolean, so it is checked for null before unboxing; the
                    // live page opens only when it is true and a platform code exists, which is
                    // passed as "cover-url".
                    if (null != userAgent && null != userAgent.getLiving() &&
                            userAgent.getLiving()  && !CommonUtils.isEmpty(userAgent.getPlatformCode())) {
                        Intent intent = new Intent(App.getInstance(), ActivityLivingWeb.class);
                        intent.putExtra("cover-url", userAgent.getPlatformCode());
                        intent.putExtra("user-id", userAgent.getUid());

                        startActivity(intent);
                    } else {
                        showToast("该爱豆还未开播！");
                    }
                } else {
                    showToast("");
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
        // Runs refresh only until a load has succeeded; errors and onDestroyView clear loaded
        // again.
        if (!loaded) { // 未加载过数据时?
            refresh();
        }
    }

    public void addItems(List<DataFeed<CelebActivityTask, User>> records)
    {
        // A null or empty list adds nothing.
        if (null != records && records.size() > 0)
        {
            List<TypeData> items = new ArrayList<>();
            for (DataFeed<CelebActivityTask, User> data : records) {
                // Each record becomes a TypeData of type 24 carrying the task as its key and the
                // user as its value for AdapterActivities.
                items.add(new TypeData(24, data.getK(), data.getV()));
            }

            adapter.addItems(items);
        }
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Tips Dialog

    public void showConfirmDialog(ResultCallback dismissCallback, String message)
    {
        // Only one dialog is kept: an open one is dismissed before the new one replaces it.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "", message);
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // Both buttons dismiss and release the dialog before calling back, so a dialog
                // opened from the callback is not cleared afterwards.
                if (null != tipsDialog) {
                    tipsDialog.dismiss(); tipsDialog = null;
                }

                if (null != dismissCallback) {
                    // Cancel reports false and OK reports true; the selection is always null here.
                    dismissCallback.onResult(false, null);
                }
            }
            @Override
            public void onOk(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss(); tipsDialog = null;
                }

                if (null != dismissCallback) {
                    dismissCallback.onResult(true, null);
                }
            }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");

        // Touches outside do not close it, while cancelable stays true.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Shows a one-message dialog from the handler; unlike showConfirmDialog it passes false for
     * the OK button and reports nothing back.
     */
    class TipsRunnable implements Runnable
    {
        String message = "";

        public TipsRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run()
        {
            // Posted runnables may run after the fragment detaches, so it returns then.
            if (!isFragmentAttached()) return;

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "", message);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });

            tipsDialog.setCancelButton(true, "");
            tipsDialog.setOkButton(false, "");

            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Opens ActivityLivingFocus for a FansTask, describing the signed-in user's account on the
     * task's platform.
     */
    class FocusRunnable implements Runnable
    {
        PlatformUser platformUser = null;
        FansTask fansTask = null;

        public FocusRunnable(PlatformUser user, FansTask task) {
            platformUser = user;
            fansTask = task;
        }

        @Override
        public void run()
        {
            if (!isFragmentAttached()) return;

            // Without a stored user nothing opens.
            User user = AppPreferences.getUser();
            if (null == user) {
                return;
            }

            // The UserAgent joins the signed-in user's id with the platform id and the platform
            // user's id and name from getPlatformUser.
            UserPlatform userPlatform = new UserPlatform();
            userPlatform.setPlatformUserId(platformUser.getPlatformUserId());
            userPlatform.setPlatformUserName(platformUser.getPlatformUserName());

            UserAgent userAgent =  new UserAgent();
            userAgent.setUid(user.getId());
            userAgent.setPlatformId(platformUser.getPlatformId());
            userAgent.setUserPlatform(userPlatform);

            Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
            // Passes role 23 and the FansTask's platform user id as "target-id"; the UserAgent
            // goes under its class name as key.
            intent.putExtra("user-role", 23);
            intent.putExtra("target-id", fansTask.getPlatformUserId());
            intent.putExtra(UserAgent.class.getName(), userAgent);

            startActivity(intent);
        }
    }
}
