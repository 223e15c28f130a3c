/*
 * Shows the list of activity groups in a RecyclerView and opens a group's task publishing screen
 * when a row is tapped. onCreateView binds the views and creates the StateView, then isPageAllowed
 * builds the adapter and both refresh layouts. onStart calls refreshContent, which fetches groups
 * through ActivityWebService only while loaded is false. The callback fills the adapter, stops the
 * spinners through finishLoading and posts a UI step that sets loaded and switches the StateView
 * to content or error; because an error leaves loaded false, the next onStart fetches again.
 */
package com.tellatia.activity.mine.administrator;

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
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.struct.TypeData;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskGroups extends BaseFragment implements StateView.StateListener {
    /**
     * Set in onCreateView; onDestroyView calls unbind on it, which nulls the four bound view
     * fields below.
     */
    private Unbinder unbinder = null;

    /**
     * Assigned by FragmentTaskGroups_ViewBinding when ButterKnife.bind runs, so they must stay
     * non-private; they are null before onCreateView and after onDestroyView.
     */
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    /**
     * Created in isPageAllowed; until then loadGroups and refresh return without requesting
     * anything.
     */
    MultiAdapterTask adapter = null;

    /**
     * Stays null when the layout has no R.id.stateView container, which is why every use checks it
     * first.
     */
    StateView statusView = null;
    /**
     * True after a successful fetch; refreshContent skips reloading while it is set, and both
     * onDestroyView and a failed fetch reset it so the list is fetched again.
     */
    boolean loaded = false;

    public static FragmentTaskGroups newInstance(Bundle args) {
        FragmentTaskGroups fragment = new FragmentTaskGroups();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests all groups from the web service; it needs the adapter, so it does nothing before
     * isPageAllowed has run.
     */
    public void loadGroups() {
        if (null == adapter) {
            return;
        }

        ActivityWebService.getInstance().listActivityGroups(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                List<ActivityGroup> groups =  (List<ActivityGroup>) object;
                if (null != groups) {
                    showGroups(groups);
                } else {
                    Logger.error("", "");
                }

                finishLoading();

                // Posted to the front of the handler queue so loaded and the content state are set
                // before the runnable that finishLoading just queued with post(). The tip shows
                // when the adapter is empty: 0 items makes it VISIBLE, 3 items makes it GONE.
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
            public void onError(Throwable t) {
                finishLoading();

                // A failure keeps loaded false, so the next onStart fetches again, and the
                // StateView switches to its error state.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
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
     * Stops both refresh indicators and updates the empty tip; when isFragmentAttached reports
     * false it queues nothing at all.
     */
    protected void finishLoading() {
        if (!isFragmentAttached()) {
            return;
        }

        // The swipe spinner is hidden 500 ms later rather than at once; the null check covers the
        // views having been unbound during that delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == swipeRefreshLayout) {
                    return;
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // finishRefresh is called only while the layout is refreshing, whereas
                // finishLoadMore is called every time, each with a 500 ms delay.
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
     * Pull-to-refresh and load-more are both switched off and their listeners do nothing, so the
     * swipe gesture set up in initSwipeRefresh is the only one that reloads the list.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setEnabled(true);
        // The spinner scales in and travels from offset 0 to 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * A swipe always refetches, even when loaded is already true, because it comes here directly
     * instead of through refreshContent.
     */
    public void refresh() {
        if (null == adapter) {
            return;
        }

        loadGroups();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_activity_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initStatusView returns false only when StateView.create failed; in that case the adapter
        // is never built and later refreshes do nothing. The boolean from isPageAllowed is not
        // used.
        if (initStatusView(view)) {
            isPageAllowed(FragmentTaskGroups.class);
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException on a second call, so this relies on exactly one
        // onDestroyView per onCreateView.
        unbinder.unbind();
        this.loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * A missing container is not treated as an error: statusView stays null and the method still
     * returns true.
     */
    protected boolean initStatusView(View view) {
        ViewGroup statusContainer = (ViewGroup) view.findViewById(R.id.stateView);
        if (null != statusContainer) {
            statusView = StateView.create(getActivity(), FragmentTaskGroups.this, statusContainer);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on every view creation and always returns true; the result of super.isPageAllowed is
     * not checked.
     */
    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);
        Bundle args = getArguments();

        txtTips.setVisibility(View.GONE);
        adapter = new MultiAdapterTask(getActivity());
        adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData typeData) {
                // The row's data is the ActivityGroup stored by showGroups; it is passed under the
                // class-name key, the same key FragmentTasks reads from its arguments.
                ActivityGroup item = (ActivityGroup) typeData.getData();
                Intent intent = new Intent(App.getInstance(), ActivityPublishTasks.class);
                intent.putExtra(ActivityGroup.class.getName(), item);
                startActivity(intent);
            }

            @Override
            public void onItemTagClick(Object tag) {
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
            refresh();
        }
    }

    /**
     * Replaces the adapter contents with one TypeData per group, each built with 2 as its first
     * argument. A null or empty list returns early and leaves the earlier rows in place, so the
     * empty tip appears only when nothing has loaded yet.
     */
    public void showGroups(List<ActivityGroup> list) {
        if (null == list) {
            return;
        }
        if (list.size() <= 0) {
            return;
        }

        List<TypeData> datas = new ArrayList<>();
        for (ActivityGroup group : list) {
            datas.add(new TypeData(2, group, null));
        }
        adapter.clear();
        adapter.setItems(datas);
    }
}
