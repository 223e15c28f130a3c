/*
 * Shows a tribe's member roles in a cursor-paged list and lets the user remove a role after
 * confirming. onCreateView attaches the loading view and then calls isPageAllowed, which reads the
 * Tribe argument and builds the adapter, scroll button and refresh widgets. onStart then calls
 * refreshContent, which reloads unless a page has already arrived. loadPage sends the stored
 * cursor to TribeService, and its callback appends rows, records the next cursor and clears
 * hasMore at the end. Swipe refresh resets all of this through reload. Posted runnables recheck
 * the views because onDestroyView nulls them.
 */
package com.tellatia.activity.tribe;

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

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.TypeDataAdapter3;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeRole;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ConfirmCallback;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.monindicator.MonIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.util.ArrayList;
import java.util.List;

public class FragmentTribeRole extends BaseFragment implements View.OnClickListener, StateView.StateListener {
    MonIndicator monIndicator = null;

    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    TextView txtGoTop = null;

    private Unbinder unbinder = null;
    /**
     * Set only by isPageAllowed from the fragment arguments; loadPage dereferences it when
     * building each request.
     */
    Tribe tribe = null;
    /**
     * Stays null until isPageAllowed succeeds, and loadPage and reload return early while it is
     * null.
     */
    TypeDataAdapter3 adapter = null;
    DialogCommonTips tipsDialog = null;

    /**
     * A null value asks for the first page, and a null next cursor from the server marks the last
     * page.
     */
    String nextCursor = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a page comes back without a next cursor; only reload sets it again.
     */
    boolean hasMore = true;

    StateView loadingView = null;
    /**
     * Set after a successful page and cleared on error and in onDestroyView, so refreshContent
     * reloads only when nothing is shown.
     */
    boolean dataLoaded = false;

    public static FragmentTribeRole newInstance(Bundle argc) {
        FragmentTribeRole fragment = new FragmentTribeRole();
        fragment.setArguments(argc);
        return fragment;
    }

    /**
     * Fetches the page after nextCursor and appends it; with no adapter yet or hasMore false it
     * only ends the spinners.
     */
    public void loadPage() {
        if (adapter == null)
            return;

        if (hasMore == false) {
            finishRefresh();
            Logger.error("", "");
            return;
        }

        // The busy indicator appears only while the list is empty, so load-more on a filled list
        // shows just the footer animation.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentAttached())
                    return;
                if (monIndicator != null) {
                    int count = adapter.getItemCount();
                    if (count <= 0)
                        monIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        // Captures the generation at send time. If reload runs before the answer, say with
        // generation 0 against pageGeneration 1, the callback returns at once without adding rows
        // or stopping the spinners.
        final int generation = pageGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (generation != pageGeneration) {
                    return;
                }
                CursorPage<DataFeed<TribeRole, User>> page = (CursorPage<DataFeed<TribeRole, User>>) object;
                if (page != null) {
                    List<DataFeed<TribeRole, User>> joins = page.getContent();
                    // A page with null content or size 0 leaves nextCursor and hasMore unchanged,
                    // so the next load-more asks for the same cursor.
                    if (joins != null && page.getSize() > 0) {
                        nextCursor = page.getNextPageable();
                        if (nextCursor == null)
                            hasMore = false;
                        addRoles(joins);
                    }
                } else
                    Logger.error("", "");
                finishRefresh();

                // Queued at the front so dataLoaded and the content view are set ahead of the
                // runnable finishRefresh just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if (loadingView != null)
                            loadingView.showContent();
                        if (txtTips != null) {
                            int count = adapter.getItemCount();
                            txtTips.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving dataLoaded false lets the next onStart retry through
                        // refreshContent.
                        dataLoaded = false;
                        if (loadingView != null)
                            loadingView.showError();
                    }
                });
            }
        };

        // Sends the tribe id and the current cursor, which is null for the first page after
        // reload.
        TribeService.getInstance().cursorTribeRoles(callback, tribe.getId(), 1, 20, nextCursor);
    }

    /**
     * Ends both refresh widgets and updates the empty-state views; it does nothing once the
     * fragment is detached.
     */
    protected void finishRefresh() {
        if (!isFragmentAttached())
            return;
        // The swipe spinner stops 500 ms later, while the SmartRefreshLayout header and footer
        // close with their own 500 ms animation.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }
                // Tips show only when the adapter holds no rows, for example when the first page
                // of a tribe came back empty.
                if (txtTips != null) {
                    int count = adapter.getItemCount();
                    txtTips.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                }
                if (monIndicator != null)
                    monIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Needs txtGoTop and recyclerView bound and a LinearLayoutManager set, which isPageAllowed
     * does before calling this.
     */
    protected void setupGoTopAndScroll() {
        txtGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides 250 ms after the jump, and the scroll listener also hides it
                // whenever the first row is visible.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (txtGoTop != null)
                            txtGoTop.setVisibility(View.GONE);
                    }
                }, 250);
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int picVisible = layoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition gives 0 at the top and -1 when nothing is laid out,
                // and both values hide the button.
                if (picVisible <= 0) {
                    if (txtGoTop != null)
                        txtGoTop.setVisibility(View.GONE);
                } else {
                    if (txtGoTop != null)
                        txtGoTop.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pull-down is left to swipeRefreshLayout, so this widget only supplies load-more, which
     * continues from nextCursor.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);//是否开启下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否开启自动加载功能
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        // Pull-down discards all rows and starts again from the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * Order matters here. The generation bump makes any in-flight answer be dropped, and hasMore
     * must be true again or loadPage would stop at once.
     */
    public void reload() {
        if (adapter == null)
            return;

        adapter.clearItems();
        nextCursor = null;
        pageGeneration++;
        hasMore = true;
        loadPage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored before any view id is examined.
        if (ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tribe_rank_list, container, false);

        unbinder = ButterKnife.bind(this, contentView);
        // If the loading view cannot be created, isPageAllowed is skipped and adapter stays null,
        // so later reloads and loads do nothing.
        if (attachLoadingView(contentView) == false) {
            showToast("");
        } else
            isPageAllowed(FragmentTribeRole.class);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound views, which is why every posted runnable checks them for null before
        // use.
        unbinder.unbind();

        // Forces a fresh load when the view is created again and onStart runs.
        dataLoaded = false;
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but reloads only when dataLoaded is false.
        refreshContent();
    }

    /**
     * Returns false only when the layout has a loading_layout and StateView.create yields null.
     * Without that layout it returns true and loadingView stays null.
     */
    protected boolean attachLoadingView(View contentView) {
        ViewGroup loadingLayout = contentView.findViewById(R.id.loading_layout);
        if (loadingLayout != null) {
            loadingView = StateView.create(getActivity(), this, loadingLayout);
            if (loadingView == null)
                return false;
        }
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class classPage) {
        super.isPageAllowed(classPage);

        // The Tribe is stored in the arguments under its class name. Without it the hosting
        // activity is closed and no views are set up.
        Tribe tribe = (Tribe) getArguments().getSerializable(Tribe.class.getName());
        if (tribe == null) {
            showToast("");
            getActivity().finish();
            return false;
        }
        this.tribe = tribe;

        monIndicator.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);
        txtGoTop.setTypeface(App.getInstance().getIconTypeface());
        txtTips.setText("");

        // Row taps have no action; only the follow button on a row leads anywhere.
        adapter = new TypeDataAdapter3(getActivity(), new TypeDataAdapter3.RowClickListener() {
            @Override
            public void onRowClick(TypeData row) {
            }
        });
        // Each row carries the User as data and its TribeRole as tag, as built in addRoles, and
        // confirming the dialog removes that role.
        adapter.setFollowListener(new TypeDataAdapter3.FollowListener() {
            @Override
            public void onFollowClick(TypeData item) {
                User user = (User) item.getData();
                final TribeRole role = (TribeRole) item.getTag();
                ConfirmCallback listener = new ConfirmCallback() {
                    @Override
                    public void onResult(boolean action, Object extra) {
                        if (action) {
                            updateRole(role);
                        }
                    }
                };
                showConfirmDialog(listener, "");
            }
        });

        // This LinearLayoutManager is what the scroll listener in setupGoTopAndScroll casts to.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupGoTopAndScroll();

        initSwipeRefresh();

        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {
        if (dataLoaded == false)
            reload();
    }

    /**
     * Wraps each feed entry as a type-8 row with the user as data and the role as tag; null or
     * empty input adds nothing.
     */
    public void addRoles(List<DataFeed<TribeRole, User>> items) {
        if (items != null && items.size() > 0) {
            List<TypeData> rows = new ArrayList<>();
            for (DataFeed<TribeRole, User> item : items) {
                TribeRole role = item.getK();
                User user = item.getV();
                TypeData row = new TypeData(8, user, role);
                rows.add(row);
            }
            adapter.appendItems(rows);
        }
    }

    /**
     * Asks TribeService to delete the role by tribe id, user id and role value, then drops its row
     * on success.
     */
    protected void updateRole(final TribeRole role) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object model) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached())
                            return;

                        // The probe row holds only the type and the role with no user, so those
                        // are all the removal has to match on.
                        adapter.removeItem(new TypeData(8, null, role));
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On failure the row stays in the list and only a toast is shown.
                showToast("");
            }
        };

        TribeService.getInstance().deleteTribeRole(callback, role.getTribeId(), role.getUid(), role.getRole());
    }

    /**
     * Dismisses any open dialog first, so tipsDialog holds at most one confirm dialog at a time.
     */
    public void showConfirmDialog(final ConfirmCallback callback, String content) {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "", content);
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                // Both buttons dismiss and clear tipsDialog before calling back, so a callback
                // that opens a new dialog keeps it.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (callback != null) {
                    callback.onResult(true, null);
                }
            }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");
        // Outside taps do not close the dialog, but it stays cancelable by other means such as the
        // back key.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }
}
