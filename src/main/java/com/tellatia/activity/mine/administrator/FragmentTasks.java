/*
 * Lists the tasks of one activity group and lets an administrator edit a task or switch its state.
 * The group comes from the fragment arguments in isPageAllowed; without it the host activity is
 * finished and no adapter is made, so every later load returns early. onStart calls
 * refreshContent, loadActivities asks ActivityWebService for the group's tasks, and the callback
 * fills the adapter, stops the spinners and sets loaded. The left row action opens an editor with
 * request code 17, and an OK result from it triggers a delayed reload. The right action asks for
 * confirmation in tipsDialog, sends the new state and reloads on success.
 */
package com.tellatia.activity.mine.administrator;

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

import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.activity.Activity;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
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

public class FragmentTasks extends BaseFragment implements StateView.StateListener {
    private Unbinder unbinder = null;

    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * The group whose tasks are shown; set in isPageAllowed and used for its id by loadActivities
     * and passed to the edit screen.
     */
    ActivityGroup group = null;
    MultiAdapterTask adapter = null;
    /**
     * Only one confirmation dialog is referenced; it is dismissed and cleared before a new one is
     * made, on cancel, after a successful update and in onDestroyView.
     */
    DialogCommonTips tipsDialog = null;

    StateView statusView = null;
    /**
     * True after a successful load; while set, onStart does not fetch again, and onDestroyView or
     * a failed load reset it.
     */
    boolean loaded = false;

    public static FragmentTasks newInstance(Bundle args) {
        FragmentTasks fragment = new FragmentTasks();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the tasks for the group's id; the adapter check also covers group being unset, since
     * both are assigned only after the arguments held a group.
     */
    public void loadActivities() {
        if (null == adapter) {
            return;
        }

        ActivityWebService.getInstance().listActivitiesByGroup(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                List<Activity> activities =  (List<Activity>) object;
                if (null != activities) {
                    showActivities(activities);
                } else {
                    Logger.error("", "");
                }

                finishLoading();

                // Posted to the front of the queue so loaded and the content state are in place
                // before the post() runnable from finishLoading runs.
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

                // A failure keeps loaded false so the next onStart retries, and the StateView
                // shows its error state.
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
        }, group.getId());
    }

    /**
     * Returns without queuing anything when detached; otherwise the swipe spinner stops 500 ms
     * later, and the refresh layout and empty tip are updated on the next handler turn.
     */
    protected void finishLoading() {
        if (!isFragmentAttached()) {
            return;
        }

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
     * Both gestures of this layout are disabled and their listeners are empty, so only the swipe
     * layout reloads.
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
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Swipes, the edit result and a successful state update all reload through here.
     */
    public void refresh() {
        if (null == adapter) {
            return;
        }

        loadActivities();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list once a task was edited successfully
        if (17 == requestCode && android.app.Activity.RESULT_OK == resultCode) {
            // The reload waits 1000 ms and then checks attachment again, because the fragment may
            // have been detached during the wait.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentAttached()) {return;}
                    refresh();
                }
            }, 1000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_activity_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Setup runs only when the StateView could be created; otherwise a toast is shown and the
        // adapter stays null.
        if (initStatusView(view)) {
            isPageAllowed(FragmentTasks.class);
        } else {
            showToast("");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Resetting loaded makes a recreated view fetch again, and dismissing the dialog keeps it
        // from outliving the view.
        this.loaded = false;
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * A missing container leaves statusView null yet returns true; only a failed StateView.create
     * returns false.
     */
    protected boolean initStatusView(View view) {
        ViewGroup statusContainer = (ViewGroup) view.findViewById(R.id.stateView);
        if (null != statusContainer) {
            statusView = StateView.create(getActivity(), FragmentTasks.this, statusContainer);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);
        Bundle args = getArguments();
        // Expects arguments set through newInstance, with the group stored under the ActivityGroup
        // class name.
        ActivityGroup item = (ActivityGroup) args.getSerializable(ActivityGroup.class.getName());
        if (null == item) {
            showToast("");
            // Returning before the adapter is created leaves the fragment inert: refresh and
            // loadActivities stop at their adapter checks.
            getActivity().finish();
            return false;
        }
        group = item;

        txtTips.setVisibility(View.GONE);
        adapter = new MultiAdapterTask(getActivity());
        // Row taps do nothing; editing and state changes go through the two row actions below.
        adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData typeData) {
            }

            @Override
            public void onItemTagClick(Object tag) { }
        });
        adapter.setLeftAction("", new MultiAdapterTask.OnLeftActionListener() {
            @Override
            public void onAction(TypeData typeData) {
                // Ignored when ClickThrottle.isFastClick returns true.
                if (ClickThrottle.isFastClick()) {return;};
                Activity item = (Activity) typeData.getData();
                Intent intent = new Intent(App.getInstance(), ActivityTaskItemForPublish.class);
                intent.putExtra(ActivityGroup.class.getName(), group);
                intent.putExtra(Activity.class.getName(), item);
                // Request code 17 is the value onActivityResult matches before it reloads.
                startActivityForResult(intent, 17);
            }
        });
        adapter.setRightAction("", new MultiAdapterTask.OnRightActionListener() {
            @Override
            public void onAction(TypeData typeData) {
                if (ClickThrottle.isFastClick()) {return;};

                String tip = "";
                // These defaults are sent unless the condition below matches, in which case state
                // becomes 0.
                int state = 1;

                Activity item = (Activity) typeData.getData();
                // State 1 switches to 0, any other state switches to 1
                if (null != item.getState() && Activity.STATE_NORMAL != item.getState() && Activity.STATE_DISABLE == item.getState()) {
                    tip = "";
                    state = 0;
                }

                // Any earlier dialog is dismissed first so tipsDialog never leaves one showing
                // unreferenced.
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                tipsDialog = new DialogCommonTips(getActivity(), "",
                        String.format("", tip, item.getName()));
                // Copied into a final local because state is reassigned above and the anonymous
                // listener can only capture effectively final variables.
                final int tagState = state;
                tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        if (null == item) {
                            showToast("");
                            return;
                        }
                        // The new state is written into the same Activity object the adapter row
                        // holds, before the server answers; updateActivity then sends that object.
                        item.setState(tagState);
                        ActivityWebService.getInstance().updateActivity(new ResultCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // This local group shadows the field and holds the returned
                                // Activity; a null result is handled as a failure.
                                Activity group = (Activity) object;
                                if (null != group) {
                                    // The dismissal is posted to the handler and checks attachment
                                    // first, since the view may be gone by the time the server
                                    // answers.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFragmentAttached()) { return; }
                                            if (null != tipsDialog) {
                                                tipsDialog.dismiss();
                                                tipsDialog = null;
                                            }
                                        }
                                    });
                                    // The reload replaces the rows through showActivities, so the
                                    // list shows the state the server returns.
                                    refresh();
                                    showToast("");
                                } else {
                                    showToast("");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // On failure the dialog stays showing and the local item keeps the
                                // new state until a later reload replaces it.
                                showToast("");
                            }
                        }, item);
                    }
                });
                tipsDialog.setCancelButton(true, "");
                tipsDialog.setOkButton(true, "");
                tipsDialog.setCanceledOnTouchOutside(true);
                tipsDialog.setCancelable(true);
                tipsDialog.show();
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
     * Replaces the adapter items with one TypeData per Activity, each built with 3 as its first
     * argument. An empty list clears the rows so the empty tip can appear; a null list leaves them
     * untouched.
     */
    public void showActivities(List<Activity> list) {
        if (null == list) {
            return;
        }
        if (list.size() <= 0) {
            adapter.clear();
            return;
        }

        List<TypeData> datas = new ArrayList<>();
        for (Activity activity : list) {
            datas.add(new TypeData(3, activity, null));
        }
        adapter.clear();
        adapter.setItems(datas);
    }

}
