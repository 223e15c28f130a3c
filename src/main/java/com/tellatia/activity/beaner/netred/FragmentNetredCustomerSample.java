/*
 * Lists fan tasks of one type, given by the "type" argument, in a RecyclerView and lets the user
 * accept, reject or open each one. Pages come from InteractiveApi by cursor: a swipe-down reloads
 * from the start, and pulling up at the end fetches the next page. Accept and reject go through a
 * confirm dialog and then updateFansTask, after which a tip is shown and the list is reloaded. One
 * dialog field is shared by the confirm prompt and the tips, so each new dialog closes the one
 * before it.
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

import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.AdapterActivities;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ConfirmCallback;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.InteractiveApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentNetredCustomerSample extends BaseFragment implements View.OnClickListener, StateView.StateListener {
    private Unbinder unbinder = null;
    @BindView(R.id.txt_tips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    /**
     * Task type read from the "type" argument; -1 means it is missing, and in that case
     * isPageAllowed closes the activity.
     */
    int type = -1;

    AdapterActivities adapter = null;
    /**
     * The one dialog on screen, shared by confirm prompts and result tips; each new dialog
     * dismisses the old one first, and each button sets this field back to null.
     */
    DialogCommonTips dialog = null;
    /**
     * Cursor from the last non-empty page, sent with the next request; reload sets it back to
     * null.
     */
    String nextPage = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Turns false once a non-empty page has no next cursor, after which load-more only stops the
     * spinners.
     */
    boolean hasMore = true;

    StateView statusView = null;

    /**
     * Set by a successful answer and cleared by an error or by view destruction; onStart reloads
     * only while it is false.
     */
    boolean loaded = false;

    public static FragmentNetredCustomerSample newInstance(Bundle args) {
        FragmentNetredCustomerSample fragment = new FragmentNetredCustomerSample();
        fragment.setArguments(args);
        return fragment;
    }

    public void requestPage() {
        if (null == adapter) {
            return;
        }
        if (!hasMore) {
            stopRefreshing();
            Logger.error("", "");
            return;
        }
        // The callback keeps the generation of its own request, to compare with the current one
        // when the answer arrives.
        final int generation = pageGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // A reload since the request (say generation 5 raised to 6) makes this answer
                // stale, so it is dropped and the newer request finishes the spinners.
                if (generation != pageGeneration) {
                    return;
                }
                CursorPage page = (CursorPage)o;
                if (null != page) {
                    List<FansTask> content = page.getContent();
                    // Empty pages add nothing and keep the cursor and hasMore as they were.
                    if (null != content && page.getSize() > 0) {
                        nextPage = page.getNextPageable();
                        if (null == nextPage) {
                            hasMore = false;
                        }
                        appendTasks(content);
                    }
                } else {
                    Logger.error("", "");
                }
                stopRefreshing();

                // Queued ahead of the tasks that stopRefreshing posted, so content is shown and
                // loaded is set first.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (null != statusView) {
                            statusView.showContent();
                        }
                        if (null != txtTips) {
                            txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);

                stopRefreshing();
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
        };

        // Asks for tasks of the type taken from the arguments, starting at the saved cursor or,
        // after a reload, at null.
        InteractiveApi.getInstance().fetchMyFansTasks(callback, 0, type, 20, nextPage);
    }

    /**
     * Skipped when detached. Otherwise the swipe spinner is hidden 500 ms later, while the
     * SmartRefreshLayout animations are ended on the next handler turn and the tip is shown only
     * for an empty adapter, which therefore must exist.
     */
    protected void stopRefreshing() {
        if (!isFragmentAttached()) {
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
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    protected void initSmartRefresh() {
        // Pull-down is left to the SwipeRefreshLayout; this layout only loads the next page when
        // the list is pulled up at its end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // 设置 BallPulse 效果
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener (new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener (new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestPage();
            }
        });
    }

    protected void initSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * Raising the generation before requesting drops any answer still in flight, and resetting
     * hasMore lets requestPage fetch again after the list had reached its end.
     */
    public void reload() {
        if (null == adapter) {
            return;
        }
        nextPage = null;
        pageGeneration++;
        hasMore = true;
        adapter.clearItems();
        requestPage();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_netred_activities, container, false);
        unbinder = ButterKnife.bind(this, view);

        boolean ret = initStatusView(view);
        if (ret) {
            // isPageAllowed may finish the activity when the type argument is missing, leaving the
            // adapter null so that later loads return at once.
            isPageAllowed(FragmentNetredCustomerSample.class);
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views that the posted tasks check; resetting loaded makes the next
        // onStart reload, and the dialog is dismissed so it does not outlive the view.
        unbinder.unbind();
        loaded = false;
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only if no load has succeeded since the view was built or since the last error.
        refreshContent();
    }

    /**
     * Fails only when the status_view container exists but no StateView could be made for it;
     * without the container statusView stays null, and callers check for that.
     */
    protected boolean initStatusView(View view) {
        ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.status_view);
        if (null != viewGroup) {
            statusView = StateView.create(getActivity(), this, viewGroup);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        // Example: arguments without "type" give -1, so a toast is shown, the activity is finished
        // and false is returned before the adapter exists.
        int tp = getArguments().getInt("type", -1);
        if (-1 == tp) {
            showToast("");
            getActivity().finish();
            return false;
        }
        type = tp;

        txtTips.setVisibility(View.GONE);

        adapter = new AdapterActivities(getActivity());
        adapter.setItemListener(new AdapterActivities.ItemListener() {
            @Override
            public void onItemClick(TypeData data) {
            }

            @Override
            public void onItemAction(TypeData data) {
            }
        });
        // Accept and reject each ask for confirmation and, on OK, send updateFansTask with the
        // task's id; success shows a tip and reloads the list, and failure shows a tip only.
        adapter.setFansListener(new AdapterActivities.FansListener() {
            @Override
            public void onAccept(FansTask task) {
                showConfirmDialog(new ConfirmCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        if (success) {
                            InteractiveApi.getInstance().updateFansTask(new ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Posted to the handler as a MessageTipTask, which builds its
                                    // dialog only if the fragment is still attached when it runs;
                                    // reload then starts the list over so that the changed task is
                                    // fetched again.
                                    getHandler().post(new MessageTipTask("操作成功，请稍后刷新！"));
                                    reload();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getHandler().post(new MessageTipTask(""));
                                }
                            }, task.getId(), "state", "");
                        }
                    }
                }, "");
            }
            @Override
            public void onReject(FansTask task) {
                showConfirmDialog(new ConfirmCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        if (success) {
                            InteractiveApi.getInstance().updateFansTask(new ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    getHandler().post(new MessageTipTask("操作成功，请稍后刷新！"));
                                    reload();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getHandler().post(new MessageTipTask(""));
                                }
                            }, task.getId(), "state", "");
                        }
                    }
                }, "");
            }
            @Override
            public void onDetail(FansTask task) {
                // Detail opens ActivityNetredTaskAdd with the task as an extra keyed by the
                // FansTask class name and request code 17.
                Intent intent = new Intent(App.getInstance(), ActivityNetredTaskAdd.class);
                intent.putExtra(FansTask.class.getName(), task);
                startActivityForResult(intent, 17);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void refreshContent() {
        if (!loaded) {
            reload();
        }
    }

    /**
     * Null or empty input is ignored; otherwise each task becomes a TypeData tagged 23, and the
     * batch goes to the adapter in one call.
     */
    public void appendTasks(List<FansTask> tasks) {
        if (null == tasks) {
            return;
        }
        if (tasks.size() <= 0) {
            return;
        }
        List<TypeData> datas = new ArrayList<>();
        for(FansTask task : tasks) {
            datas.add(new TypeData(23, task, null));
        }
        adapter.addItems(datas);
    }

    /**
     * Replaces any open dialog with a confirm prompt. Either button first dismisses the dialog and
     * clears the field, then reports false for cancel or true for OK to the listener, if one was
     * given.
     */
    public void showConfirmDialog(final ConfirmCallback listener, String message) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new DialogCommonTips(getActivity(), "", message);
        dialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dlg) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null != listener) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dlg) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null != listener) {
                    listener.onResult(true, null);
                }
            }
        });
        dialog.setCancelButton(true, "");
        dialog.setOkButton(true, "");
        dialog.setCanceledOnTouchOutside(false);
        // An outside touch does not close the prompt, but setCancelable(true) still lets the back
        // key close it.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows a message in the shared dialog. It is posted to the handler and does nothing once the
     * fragment is detached; otherwise it replaces any dialog already open and offers only the
     * cancel button, which clears the field on closing.
     */
    class MessageTipTask implements Runnable {
        String message = "";

        public MessageTipTask(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new DialogCommonTips(getActivity(), "", message);
            dialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dlg) {
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dlg) {
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            dialog.setCancelButton(true, "");
            // The OK button is turned off, so the tip is closed by the cancel button or the back
            // key.
            dialog.setOkButton(false, "");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
