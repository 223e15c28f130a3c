/*
 * Shows the members of one tribe as a list that loads one page at a time. onCreateView binds the
 * views, then isPageAllowed reads the tribe from the arguments, builds the adapter and sets up the
 * scroll, swipe and load-more listeners. onStart calls refreshContent, which starts a first load
 * unless a load has already succeeded. Each page request goes to TribeService with the cursor held
 * in nextPageable. The callback appends rows, updates hasMore, ends the spinners through
 * stopRefresh and switches the state view to content or error. Swipe-down clears the list and
 * restarts from the first page, and pulling up at the end fetches the next page.
 */
package com.tellatia.activity.tribe;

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
import com.tellatia.adapter.TypeDataAdapter3;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.monindicator.MonIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.util.ArrayList;
import java.util.List;

public class FragmentTribeMembers extends BaseFragment implements View.OnClickListener, StateView.StateListener {

    /**
     * Attaches the given bundle as the fragment's arguments. isPageAllowed later expects it to
     * hold a Tribe under the Tribe class name and finishes the activity if none is found.
     */
    public static FragmentTribeMembers newInstance(Bundle bundle) {
        FragmentTribeMembers notificationsFragment = new FragmentTribeMembers();
        notificationsFragment.setArguments(bundle);
        return notificationsFragment;
    }

    private Unbinder unbinder = null;

    /**
     * These six view fields are set when onCreateView binds the layout and cleared again by
     * unbinder in onDestroyView. Handler tasks that run later therefore check them for null.
     */
    MonIndicator monIndicator = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    TextView txtGoTop = null;

    //所属部落
    Tribe tribe = null;
    /**
     * Read from the argument key "ation" and passed unchanged into every member row that
     * addMembers builds.
     */
    String action = null;

    TypeDataAdapter3 adapter = null;
    /**
     * Cursor for the next page. Null requests the first page, and refresh resets it to null.
     */
    String nextPageable = null;
    /**
     * Becomes false once a page arrives without a next cursor; loadMembers then only ends the
     * spinners instead of calling the service.
     */
    boolean hasMore = true;
    StateView pageStatusView = null;
    /**
     * True after a page has loaded successfully, and refreshContent skips reloading while it is
     * set. An error or destroying the view clears it, so the next onStart reloads.
     */
    boolean loaded = false;

    /**
     * Requests one page of 20 members after the cursor in nextPageable. It returns early before
     * the adapter exists, and once hasMore is false it only stops the spinners. Example: the first
     * call sends a null cursor; if the reply has rows and next cursor X, the rows are appended and
     * the next call sends X; if a reply's next cursor is null, hasMore turns false and paging
     * stops until refresh.
     */
    public void loadMembers() {

        if (adapter == null) return;

        if (!hasMore) {
            stopRefresh();
            Logger.error("", "");
            return;
        }

        // Shows the full-page loading indicator only while the list is still empty, so fetching a
        // further page leaves the existing rows on screen. The task is posted to the handler and
        // skipped if the fragment has been detached by then.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (!isFragmentAttached()) return;

                if (null != FragmentTribeMembers.this.monIndicator && adapter.getItemCount() <= 0) {
                    FragmentTribeMembers.this.monIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                CursorPage cursorPage = (CursorPage) result;

                if (cursorPage != null) {
                    List<DataFeed<TribeMember, User>> datas = cursorPage.getContent();
                    // A page with null content or size zero leaves nextPageable and hasMore
                    // unchanged, so a later load-more sends the same cursor again.
                    if (datas != null && cursorPage.getSize() > 0) {
                        nextPageable = cursorPage.getNextPageable();
                        if (nextPageable == null) hasMore = false;

                        addMembers(datas);
                    }
                } else {
                    Logger.error("", "");
                }

                // Spinners are stopped for every reply, including a null page. The state update is
                // posted at the front of the handler queue, so it runs ahead of tasks already
                // waiting there.
                stopRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        loaded = true;

                        if (null != pageStatusView) {
                            pageStatusView.showContent();
                        }

                        if (null != txtTips) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On failure the cursor is not advanced, so a retry asks for the same page. loaded
                // is cleared so that the next onStart starts over through refresh.
                Logger.error("", "" + e);
                stopRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        loaded = false;

                        if (null != pageStatusView) {
                            pageStatusView.showError();
                        }
                    }
                });
            }

        };

        // tribe is set in isPageAllowed before any load can start. The page size is fixed at 20,
        // and a null nextPageable asks for the start of the list.
        TribeService.getInstance().cursorTribeMembers(resultCallback, tribe.getId(), 20, nextPageable);
    }

    /**
     * Ends both refresh widgets and hides the loading indicator, doing nothing if the fragment is
     * detached. The swipe spinner is stopped after 500 ms, while the load-more footer and any
     * active refresh are told to finish with a 500 ms delay. The empty-list tip is then set from
     * the adapter's item count.
     */
    protected void stopRefresh() {

        if (!isFragmentAttached()) return;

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
                if (null != monIndicator) {
                    monIndicator.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets up the go-to-top button and scroll tracking. It needs txtGoTop and recyclerView already
     * bound, which holds because only isPageAllowed calls it, after binding.
     */
    protected void initListeners() {

        txtGoTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button is hidden 250 ms later rather than at once, and the null check covers
                // the view having been unbound in the meantime.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (null != txtGoTop) {
                            txtGoTop.setVisibility(View.GONE);
                        }
                    }
                }, 250);

                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Relies on the LinearLayoutManager set in isPageAllowed. The button shows
                // whenever the first visible row is past index 0, for example when row 3 is at the
                // top. It hides again at row 0, and also on an empty list, where the index is -1.
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (index > 0) {
                    if (null != txtGoTop) {
                        txtGoTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != txtGoTop) {
                        txtGoTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps arriving in quick succession are dropped by ClickThrottle.
        if (ClickThrottle.isFastClick()) return;

        int viewId = v.getId();
    }

    /**
     * Sets up the SmartRefreshLayout for load-more only. Its pull-to-refresh is switched off
     * because swipeRefreshLayout handles that gesture, and reaching the end of the list calls
     * loadMembers for the next page.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                loadMembers();
            }

        });
    }

    /**
     * The swipe-down handler calls refresh, which discards all rows and reloads from the first
     * page.
     */
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // 设置向下拉多高显示重新刷新
        swipeRefreshLayout.setProgressViewOffset(true, 0, 1 * 100);
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                refresh();
            }

        });
    }

    /**
     * Resets paging: it clears the rows, nulls the cursor and sets hasMore so that loadMembers
     * calls the service again. Does nothing before isPageAllowed has created the adapter.
     */
    public void refresh() {

        if (null == adapter) return;

        adapter.clearItems();
        nextPageable = null;
        hasMore = true;

        loadMembers();
    }

    public FragmentTribeMembers() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before isPageAllowed, which uses the bound views directly.
        View rootView = inflater.inflate(R.layout.framgent_tribe_members, container, false);
        unbinder = ButterKnife.bind(FragmentTribeMembers.this, rootView);

        // If the state view cannot be created, setup is skipped and no adapter exists, so refresh
        // and loadMembers return without loading.
        boolean succ = this.initStatusView(rootView);
        if (succ) {
            this.isPageAllowed(FragmentTribeMembers.class);
        } else {
            this.showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null and pending handler tasks skip them. loaded is
        // cleared so a re-created view loads its list again.
        unbinder.unbind();
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshContent();
    }

    /**
     * Creates the state view inside the content frame. It returns false only when the frame exists
     * but StateView.create yields null. A missing frame still returns true and leaves
     * pageStatusView null, which the callbacks check for.
     */
    protected boolean initStatusView(View rootView) {
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.framelayout_content);
        if (null != viewGroup) {
            pageStatusView = StateView.create(getActivity(), FragmentTribeMembers.this, viewGroup);

            if (null == pageStatusView) return false;
        }

        return true;
    }

    /**
     * Serves as the setup step. It reads the tribe and action from the arguments, which must be
     * non-null. Without a tribe it shows a toast, finishes the host activity and returns false,
     * leaving adapter null so no loading happens.
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {

        super.isPageAllowed(pageClass);

        Bundle bundle = this.getArguments();
        String action = bundle.getString("ation");
        Tribe tribe = (Tribe) bundle.getSerializable(Tribe.class.getName());
        if (null == tribe) {
            this.showToast("");
            getActivity().finish();
            return false;
        }

        this.tribe = tribe;
        this.action = action;

        monIndicator.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);
        txtGoTop.setTypeface(App.getInstance().getIconTypeface());
        txtTips.setText("暂无成员加入");

        // Row taps do nothing here; user taps and tag taps are handled by the listener set below.
        adapter = new TypeDataAdapter3(getActivity(), new TypeDataAdapter3.RowClickListener() {

            @Override
            public void onRowClick(TypeData item) {

            }

        });

        adapter.setUserListener(new TypeDataAdapter3.UserListener() {

            @Override
            public void onUserClick(User user) {

                // Opens the person's page, passing the user serialized by CommonUtils under the
                // User class name.
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), CommonUtils.serialize(user));

                startActivity(intent);
            }

            @Override
            public void onTagClick(TypeData tag) {
                // The tag's data is cast to User. Its id is returned to the calling activity as
                // "user-id" with RESULT_OK, and the activity closes.
                User user = (User) tag.getData();

                Intent intent = new Intent();
                intent.putExtra("user-id", user.getId());

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initListeners();
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {

        if (loaded) return;
        refresh();
    }

    /**
     * Turns each feed entry into a row of type 6 holding the user and the action string. Entries
     * that are null or lack either the member record or the user are skipped; for example, 20
     * entries with 2 missing users append 18 rows. A null or empty list appends nothing.
     */
    public void addMembers(List<DataFeed<TribeMember, User>> datas) {

        if (null != datas && datas.size() > 0) {
            List<TypeData> typeDatas = new ArrayList<TypeData>();

            for (DataFeed<TribeMember, User> feedData : datas) {
                if (null == feedData) continue;

                if (null == feedData.getK() || null == feedData.getV()) continue;

                TypeData data = new TypeData(6, feedData.getV(), action);

                typeDatas.add(data);
            }

            adapter.appendItems(typeDatas);
        }
    }

}
