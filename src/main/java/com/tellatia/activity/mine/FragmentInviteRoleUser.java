/*
 * Shows a paged list of users for the role type given in the "type" argument, fetched twenty at a
 * time by cursor. On each start, refreshContent reloads the list unless a page has already loaded.
 * A reload clears the adapter, resets the cursor and raises pageGeneration before loadPage asks
 * UserLoader for the first page. Each successful answer appends rows, stores the next cursor and
 * turns hasMore off when there is none. Pulling down on the SwipeRefreshLayout starts over from
 * the first page, and the SmartRefreshLayout footer fetches the next page. finishRefresh stops
 * both spinners and shows the empty tip when the list has no rows.
 */
package com.tellatia.activity.mine;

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
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.internal.RoleUser;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentInviteRoleUser extends BaseFragment
        implements StateView.StateListener, View.OnClickListener
{
    private Unbinder unbinder                       = null;

    @BindView(R.id.txt_tips) TextView txtTips;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    StateView stateView                             = null;
    /**
     * True only after a page request has returned success. refreshContent, and through it onStart, uses
     * this flag to skip refetching.
     */
    boolean dataLoaded                              = false;

    /**
     * Created in isPageAllowed, so it stays null until the view has been built; loadPage and
     * refreshList do nothing before then.
     */
    UserListAdapter2 adapter                        = null;
    /**
     * Cursor for the next request; null asks for the first page.
     */
    String nextCursor                               = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared once a page comes back with no next cursor; only refreshList sets it again.
     */
    boolean hasMore                                 = true;

    /**
     * Role type read from the arguments, -1 when absent, and passed to the loader as it is.
     */
    int type                                        = -1;

    public static FragmentInviteRoleUser newInstance(Bundle args) {
        FragmentInviteRoleUser fragment = new FragmentInviteRoleUser();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one page of 20 users after nextCursor. Both callbacks call finishRefresh and then
     * post the state-view update ahead of other queued messages on the fragment's handler.
     */
    public void loadPage()
    {
        if (null == adapter)
            return;

        // Captured now so the callback can tell whether a refresh happened while this request was
        // in flight.
        final int generation = pageGeneration;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A stale answer returns without touching the cursor, the rows or the spinners;
                // the newer request's answer finishes them.
                if (generation != pageGeneration) {
                    return;
                }
                CursorPage cursorResult = (CursorPage)result;
                if (null != cursorResult)
                {
                    List items = cursorResult.getContent();
                    // An empty page leaves nextCursor and hasMore unchanged, so the next load-more
                    // asks for the same cursor again.
                    if (null != items && cursorResult.getSize() > 0)
                    {
                        nextCursor = cursorResult.getNextPageable();
                        // A null next cursor marks the last page, and later calls stop at the
                        // hasMore check below.
                        if (null == nextCursor)
                            hasMore = false;

                        addItems(items);
                    }
                }
                else
                {
                    Logger.error("获取用户列表", "失败");
                }

                // Runs even for a null or empty result, so the spinners stop and the empty tip is
                // updated.
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Set only after a successful answer, including an empty one, so
                        // refreshContent will not refetch until the view is destroyed.
                        dataLoaded = true;
                        if (null != stateView)
                            stateView.showContent();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("获取用户列表", "错误 -> " + error);

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Left false so the next onStart or refreshContent tries again.
                        dataLoaded = false;
                        if (null != stateView)
                            stateView.showError();
                    }
                });
            }
        };

        // Checked after the callback is built but before the request, so reaching the end only
        // stops the spinners and sends no request.
        if (!hasMore)
        {
            finishRefresh();
            Logger.error("刷新", "已经是最后一页");
            return;
        }

        // 请求数据
        UserLoader.getInstance().loadRoleUsers(resultCallback, type, 20, nextCursor);
    }

    /**
     * Stops the spinners. The swipe spinner stops 500 ms later, and the footer gets a 500 ms
     * finish animation. Nothing is posted while the fragment is detached.
     */
    protected void finishRefresh()
    {
        if (!isFragmentAttached())
            return;

        // 结束刷新
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout)
                {
                    // Pull-down on this layout is disabled in initRefreshLayout, so only the
                    // load-more footer is normally running here.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);

                    refreshLayout.finishLoadMore(500);
                }

                // Tip shows only when the adapter has no rows, e.g. after a first page that came
                // back empty.
                if (null != txtTips)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Pull-down on the SmartRefreshLayout is turned off, since the SwipeRefreshLayout handles
     * pull-to-refresh. This layout only loads more pages through its ball footer.
     */
    protected void initRefreshLayout()
    {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Continues from the stored nextCursor; refreshList is what resets it.
                loadPage();
            }
        });
    }

    protected void initSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scales the indicator in and sets its start and end offsets to 0 and 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * The steps must come before loadPage. Clearing rows and the cursor restarts at page one,
     * raising pageGeneration drops any older answer, and resetting hasMore lets the request
     * through.
     */
    public void refreshList()
    {
        if (null == adapter)
            return;

        adapter.clearItems();
        nextCursor = null;
        pageGeneration++;
        hasMore = true;

        loadPage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View parentView = inflater.inflate(R.layout.fragment_invite_role_user, container, false);
        unbinder = ButterKnife.bind(this, parentView);
        // isPageAllowed builds the adapter and refresh widgets, so it runs only when the state
        // view could be created.
        if (initViews(parentView))
        {
            this.isPageAllowed(FragmentInviteRoleUser.class);
        }
        else
        {
            showToast("Init UI Error !");
        }

        return parentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
        // Reset so the next onStart reloads the list; the adapter outlives the view until
        // isPageAllowed replaces it.
        dataLoaded = false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, but refreshContent reloads only while no page has loaded
        // successfully.
        this.refreshContent();
    }

    /**
     * Wraps the view_content container in a StateView. This fails only when create returns null; a
     * missing container still counts as success.
     */
    protected boolean initViews(View parentView) {
        ViewGroup contentView = (ViewGroup) parentView.findViewById(R.id.view_content);
        if (null != contentView)
        {
            stateView = StateView.create(getActivity(), this, contentView);
            if (null == stateView)
                return false;
        }

        return true;
    }

    /**
     * Reads the role type, builds a new adapter with click handlers, attaches it to the list and
     * sets up both refresh widgets.
     */
    @Override
    protected boolean isPageAllowed(Class myClass)
    {
        super.isPageAllowed(myClass);

        type = getArguments().getInt("type", -1);

        txtTips.setVisibility(View.GONE);
        adapter = new UserListAdapter2(getActivity(), null);
        adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(TypeData item)
            {
                if (ClickThrottle.isFastClick())
                    return;

                // Rows built in addItems always carry type 1, so every tapped row whose data is a
                // non-null User opens the reward screen with that user's id.
                if (1 == item.getType())
                {
                    User user = (User) item.getData();
                    if (null != user)
                    {
                        Intent intent = new Intent(App.getInstance(), ActivityMineIviteReward.class);
                        intent.putExtra("user-id", user.getId());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameItemClick(UserGame game) {

            }
        });
        adapter.setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener() {
            @Override
            public void onAvatarClick(TypeData item)
            {
                if (ClickThrottle.isFastClick())
                    return;

                Object obj = item.getData();
                // A tapped avatar opens the user's personal page, passing the serialized user
                // under the User class name as the key.
                if (null != obj && obj instanceof User)
                {
                    User user = (User)obj;
                    if (null != user)
                    {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                        startActivity(intent);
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
    public void onClick(View v) {

    }

    @Override
    public void refreshContent()
    {
        if (!dataLoaded)
            refreshList();
    }

    /**
     * Wraps the value from each non-null feed's getV in a type-1 TypeData with an Integer of -1
     * and appends the batch to the adapter. For example, three feeds with one null add two rows.
     */
    public void addItems(List<DataFeed<RoleUser, User>> items)
    {
        if (null == items || items.size() <= 0)
            return;

        List<TypeData> feedItems = new ArrayList<>();
        for (int i=0; i<items.size(); i++)
        {
            DataFeed<RoleUser, User> feed = items.get(i);
            if (null == feed)
                continue;

            TypeData item = new TypeData(1, feed.getV(), new Integer(-1));
            feedItems.add(item);
        }

        adapter.addItems(feedItems);
    }
}
