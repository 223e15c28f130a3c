/*
 * Shows a cursor-paged list of draws for one status, loaded through MediumApi, and lets row
 * actions change a draw after confirmation. onCreateView binds the views and, through
 * isPageAllowed, reads the arguments and builds the adapter and both refresh layouts. onStart then
 * calls refreshContent, which reloads unless a load has already succeeded. Pull-to-refresh resets
 * the cursor and raises pageGeneration, and load-more fetches the next page; each answer stops the
 * spinners, appends rows and switches the state view. Tip and confirm dialogs share the one
 * tipsDialog field, so opening either closes the other.
 */
package com.tellatia.activity.mine.logger;

import android.app.Dialog;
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

import com.tellatia.R;
import com.tellatia.adapter.AdapterMoneyLogerAccount;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.UserDraw;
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
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentCashLoger extends BaseFragment implements View.OnClickListener, StateView.StateListener {

    private Unbinder unbinder = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * Draw status taken from the arguments. It stays -1 when none was given, and the page then
     * closes.
     */
    int status = -1;
    /**
     * Comes from the is-editable argument; it is sent with each query and stored in each row.
     */
    boolean editable = false;
    AdapterMoneyLogerAccount adapter = null;
    /**
     * Only one dialog is kept. Every path that shows a new one dismisses this first, and each
     * button clears it.
     */
    DialogCommonTips tipsDialog = null;
    /**
     * Cursor for the next page. Null asks for the first page, and reloadList resets it to null.
     */
    String nextCursor = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Turns false once a page comes back without a next cursor; loadData then only stops the
     * spinners.
     */
    boolean hasMore = true;

    StateView viewStateHelper = null;
    /**
     * Set true after a load succeeds, and false after an error or a destroyed view, so onStart
     * reloads only when the list is not already shown.
     */
    boolean dataLoaded = false;

    /**
     * Runs later on the handler, possibly after the fragment has left its activity, hence the
     * attach check before getActivity is used.
     */
    class ShowTipTask implements Runnable {
        String message = "";

        public ShowTipTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if(!isFragmentAttached())
                return;

            if(null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(),"",message);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
                @Override
                public void onOk(Dialog dialog) {
                    if(null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            // Only the cancel button is enabled; both listeners just dismiss the dialog and clear
            // the field.
            tipsDialog.setCancelButton(true,"");
            tipsDialog.setOkButton(false,"");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }


    /**
     * The bundle must hold the status int and may hold is-editable, because isPageAllowed reads
     * both from it.
     */
    public static FragmentCashLoger newInstance(Bundle bundle) {
        FragmentCashLoger instance = new FragmentCashLoger();
        instance.setArguments(bundle);
        return instance;
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * Does nothing until isPageAllowed has created the adapter. The cursor, generation, hasMore
     * flag and adapter contents are all reset before loadData, so the request starts from the
     * first page and any older answer is ignored.
     */
    public void reloadList() {
        if(null == adapter)
            return;
        nextCursor = null;
        pageGeneration++;
        hasMore = true;
        adapter.clear();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Taps within the throttle window are ignored.
        if(ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_logger, container, false);
        unbinder = ButterKnife.bind(this, view);
        // isPageAllowed runs only when initViews succeeds, so the list is never set up if the
        // state helper could not be made.
        if(initViews(view)) {
            if(!isPageAllowed(FragmentCashLoger.class))
                return view;
        } else {
            showToast("Init UI Error !");
            return view;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. dataLoaded is cleared so the next onStart reloads into
        // the new view.
        unbinder.unbind();
        dataLoaded = false;
        if(null != tipsDialog) {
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
     * Returns false only when the empty-tips layout exists but StateView.create gives null; a
     * layout without that id still counts as success.
     */
    protected boolean initViews(View v) {
        final ViewGroup layoutEmptyTips = (ViewGroup)v.findViewById(R.id.id_account_logger_layout_empty_tips);
        if(null != layoutEmptyTips) {
            viewStateHelper = StateView.create(getActivity(), this, layoutEmptyTips);
            if(null == viewStateHelper)
                return false;
        }
        return true;
    }

    public void loadData() {
        if(null == adapter)
            return;

        // Past the last page nothing is requested, but the load-more spinner still has to be
        // stopped.
        if(!hasMore) {
            finishRefreshing();
            Logger.error("","");
            return;
        }

        // The generation is captured per request so the callback can tell whether a refresh
        // happened while the request was in flight.
        final int generation = pageGeneration;
        ResultCallback rc = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Example: a load-more sent at generation 3 answers after a pull-to-refresh raised
                // it to 4. Since 3 differs from 4, the stale page is not appended and does not
                // move the cursor.
                if(generation != pageGeneration) {
                    return;
                }
                final CursorPage page = (CursorPage) data;
                if(null != page) {
                    List<UserDraw> draws = page.getContent();
                    // An empty page leaves nextCursor and hasMore unchanged; only a non-empty page
                    // advances the cursor.
                    if(null != draws && page.getSize() > 0) {
                        nextCursor = page.getNextPageable();
                        if(null == nextCursor)
                            hasMore = false;
                        addDraws(draws);
                    }
                } else {
                    Logger.error("","");
                }
                finishRefreshing();
                // Posted at the front of the queue, so the state view switches before handler
                // tasks that are already waiting.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if(null != viewStateHelper) {
                            viewStateHelper.showContent();
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable t) {
                Logger.error("","" + t);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if(null != viewStateHelper) {
                            viewStateHelper.showError();
                        }
                    }
                });
            }
        };
        // Requests the page after nextCursor for this editable flag and status; the callback gets
        // the CursorPage or the error.
        MediumApi.getInstance().loadDraws(rc, editable, status, 20, nextCursor);
    }

    /**
     * Returns early when detached, since the tasks below would touch the views of a departed
     * fragment.
     */
    protected void finishRefreshing() {
        if(!isFragmentAttached())
            return;

        // The swipe spinner is stopped after a 500 ms delay, and the footer is told to finish over
        // 500 ms.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != swipeRefreshLayout)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != refreshLayout) {
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                // The empty tip shows exactly when the adapter holds no rows at the time this
                // runs.
                if(null != txtTips)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-down refresh on this layout is off; it only supplies load-more, which fetches the
        // next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // refreshing is handled by swipeRefreshLayout
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData();
            }
        });
    }

    @Override
    protected boolean isPageAllowed(Class self) {
        super.isPageAllowed(self);
        final Bundle bundle = getArguments();
        // A missing status leaves -1. That closes the activity and skips all list setup, so the
        // adapter stays null and loadData and reloadList do nothing.
        editable = bundle.getBoolean("is-editable", false);
        int value = bundle.getInt("status", -1);
        if(-1 == value) {
            showToast("");
            getActivity().finish();
            return false;
        }
        status = value;

        txtTips.setVisibility(View.GONE);
        adapter = new AdapterMoneyLogerAccount(getActivity());
        // The handler lets the row buttons lead back to showConfirmDialog on this fragment.
        adapter.setDrawActionListener(new DrawActionHandler(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {
        // Called from onStart. After a successful load, returning to the page keeps the current
        // list and cursor instead of fetching again.
        if (!dataLoaded) {
            reloadList();
        }
    }

    /**
     * Wraps each draw in a TypeData of type 5 with the current editable flag, the same shape the
     * result callbacks use to replace a row, and appends them in the order received.
     */
    public void addDraws(List<UserDraw> draws) {
        if(null == draws || draws.size() <= 0)
            return;
        final List<TypeData> items = new ArrayList<TypeData>();
        for(UserDraw draw : draws) {
            final TypeData item = new TypeData(5, draw,editable);
            items.add(item);
        }
        adapter.addItems(items);
    }

    /**
     * Replaces any open dialog. OK reports true and cancel reports false to rc, and the dialog is
     * dismissed and cleared first, so rc may open a new dialog without it being closed right away.
     */
    public void showConfirmDialog(final ConfirmCallback rc, final String message) {
        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(),"",message);
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if(null != rc)
                    rc.onResult(false, null);
            }
            @Override
            public void onOk(Dialog dialog) {
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if(null != rc)
                    rc.onResult(true, null);
            }
        });
        tipsDialog.setCancelButton(true,"");
        tipsDialog.setOkButton(true,"");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

}
