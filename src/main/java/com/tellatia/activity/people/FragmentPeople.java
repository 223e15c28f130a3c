/*
 * Shows one paged list of users, chosen by the integer "type" argument. It loads 20 items per
 * request from UserLoader, OrgApi or InteractiveApi and appends them to a UserListAdapter2.
 * onCreateView binds the views and calls isPageAllowed, which reads the arguments, builds the
 * adapter with the row actions for that type and wires both refresh layouts. onStart then calls
 * refreshContent, which reloads only while loaded is false. loadData picks the request by type,
 * and its shared callback casts the page by the same type, keeps the next cursor in nextPageable,
 * wraps each item in a TypeData and adds it to the adapter. tipsDialog is one slot shared by the
 * confirm, live-room and result dialogs, and each of them dismisses the previous one before
 * showing.
 */
package com.tellatia.activity.people;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.mine.ActivityMineIviteReward;
import com.tellatia.activity.mine.FragmentMyLogerAccount;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.org.OrgMember;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.InteractiveApi;
import com.norratec.OrgApi;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances need arguments set, as newInstance does, because isPageAllowed reads getArguments()
 * directly and needs at least the "type" key; onClick does nothing.
 */
public class FragmentPeople extends BaseFragment implements StateView.StateListener,View.OnClickListener {
    private Unbinder unbinder
            = null;

    /**
     * Empty-list hint: isPageAllowed hides it, and hideLoading shows it only while the adapter has
     * no items.
     */
    @BindView(R.id.tips)
    TextView txtTips
            = null;

    /**
     * Used only for load-more: initRefreshLayout turns off its own pull refresh and makes
     * load-more call loadData.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout
            = null;

    /**
     * Pull-to-refresh control; its listener calls refresh(), which restarts from the first page.
     */
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout
            = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView
            = null;

    /**
     * Stays null when the layout has no actionbar view, so both load callbacks check it before
     * switching state.
     */
    StateView loadingView
            = null;

    /**
     * Set true after a successful load, and false after an error or in onDestroyView;
     * refreshContent reloads only while it is false, so onStart does not refetch a list already
     * shown.
     */
    boolean loaded
            = false;

    /**
     * Created in isPageAllowed only after the arguments pass; while it is null, refresh and
     * loadData return at once.
     */
    UserListAdapter2 adapter
            = null;

    /**
     * Cursor of the next page, taken from the last non-empty response; null requests the first
     * page, and refresh resets it to null.
     */
    String nextPageable
            = null;

    /**
     * Becomes false once a non-empty page arrives with no next cursor. Every later loadData then
     * only hides the loading indicators and returns, until refresh sets it back to true.
     */
    boolean hasMore
            = true;

    /**
     * List kind from the "type" argument, -1 when absent. It selects the request in loadData, the
     * parser in its callback and the row actions in isPageAllowed.
     */
    int type
            = -1;

    /**
     * Required for types 0, 1, 2, 8, 11, 13 and 14; -1 counts as absent.
     */
    long userId
            = -1;

    /**
     * Read only for type 15, where it is the role passed to loadUsersByEndue; the value 33 also
     * adds the remove button.
     */
    int userRole
            = -1;

    /**
     * Read with targetType only for type 6 and passed to OrgApi.fetchMembers; an empty value is
     * rejected.
     */
    String targetId
            = "";

    int targetType
            = -1;

    /**
     * Extra filter for type 11, passed to loadUserArmies; required for that type.
     */
    int status
            = -1;

    /**
     * Single slot for whichever dialog is showing. Every creator dismisses and replaces it, every
     * button handler dismisses it and sets it to null, and onDestroyView closes it so no dialog
     * outlives the view.
     */
    DialogCommonTips tipsDialog
            = null;

    public FragmentPeople() {
        super();
    }

    /**
     * The bundle must carry "type" and whatever keys isPageAllowed demands for it; for example,
     * type 6 also needs "target-id" and "target-type". A missing key shows a toast and leaves the
     * list empty.
     */
    public static FragmentPeople newInstance(Bundle args) {
        FragmentPeople f
                = new FragmentPeople();

        f.setArguments(args);

        return f;
    }

    /**
     * Called from isPageAllowed after the adapter exists, so a pull that triggers refresh always
     * finds an adapter.
     */
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Scales the spinner as it appears and moves it from offset 0 down to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true,0,100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Starts over: it drops all rows, resets the cursor and hasMore, then fetches the first page.
     * It does nothing before isPageAllowed has built the adapter, for example when the arguments
     * were rejected.
     */
    public void refresh() {
        if (null == adapter)
            return;

        adapter.clearItems();

        nextPageable
                = null;

        hasMore
                = true;

        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view
                = inflater.inflate(R.layout.activity_people_view,container,false);

        this.unbinder
                = ButterKnife.bind(this,view);

        // isPageAllowed runs only when initViews succeeded, and it is also what builds the
        // adapter, so a failed init leaves adapter null and every later load does nothing.
        if (this.initViews(view)) {
            isPageAllowed(FragmentPeople.class);
        }
        else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.unbinder
                .unbind();

        if (null != this.tipsDialog) {
            this.tipsDialog
                    .dismiss();

            this.tipsDialog
                    = null;
        }

        // Clearing loaded makes the next onStart, after the view is recreated, load the list again
        // into the new adapter.
        this.loaded
                = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads only when nothing has loaded yet or the last attempt failed.
        this.refreshContent();
    }

    /**
     * Returns false only when the layout has an actionbar and StateView.create gives null; a
     * layout with no actionbar passes, with loadingView left null.
     */
    protected boolean initViews(View view) {
        ViewGroup actionBar
                = view.findViewById(R.id.actionbar);

        if (null != actionBar) {
            this.loadingView
                    = StateView.create(getActivity(),this,actionBar);

            if (null == this.loadingView)
                return false;
        }

        return true;
    }

    /**
     * Used for types 9, 10 and 15. Each non-null user becomes a kind-2 TypeData with no extra, and
     * all are appended in one addItems call; null or empty input adds nothing. Kind-2 rows get no
     * item-click action, because the item listener acts only on kind 1.
     */
    public void showUsers(List<User> users) {
        if (null != users && users.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < users.size(); i++) {
                User user
                        = users.get(i);

                if (null == user)
                    continue;

                typeDataList
                        .add(new TypeData(2,user,null));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Type 12: each feed becomes a kind-3 TypeData holding the User (getV) and its UserPlatform
     * (getK); null feeds are skipped.
     */
    public void showPlatformFeeds(List<DataFeed<UserPlatform,User>> dataFeeds) {
        if (null != dataFeeds && dataFeeds.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < dataFeeds.size(); i++) {
                DataFeed<UserPlatform,User> dataFeed
                        = dataFeeds.get(i);

                if (null == dataFeed)
                    continue;

                typeDataList
                        .add(new TypeData(3,dataFeed.getV(),dataFeed.getK()));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Types 13 and 14: the kind-1 rows keep the UserSocial as extra, which the pair-click listener
     * for those types checks with instanceof.
     */
    public void showSocialFeeds(List<DataFeed<UserSocial,User>> dataFeeds) {
        if (null != dataFeeds && dataFeeds.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < dataFeeds.size(); i++) {
                DataFeed<UserSocial,User> dataFeed
                        = dataFeeds.get(i);

                if (null == dataFeed)
                    continue;

                User user
                        = dataFeed.getV();

                UserSocial userSocial
                        = dataFeed.getK();

                typeDataList
                        .add(new TypeData(1,user,userSocial));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Type 8: kind-1 rows carry the current type, boxed as an Integer, as extra instead of a side
     * entity.
     */
    public void showUsersOfType(List<User> users) {
        if (null != users && users.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < users.size(); i++) {
                User user
                        = users.get(i);

                if (null == user)
                    continue;

                typeDataList
                        .add(new TypeData(1,user,new Integer(this.type)));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Types 0, 1 and 2: only the User of each feed is kept and the UserSocial is dropped, so these
     * rows carry the type as extra, like showUsersOfType.
     */
    public void showSocialFeedsOfType(List<DataFeed<UserSocial,User>> dataFeeds) {
        if (null != dataFeeds && dataFeeds.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < dataFeeds.size(); i++) {
                DataFeed<UserSocial,User> dataFeed
                        = dataFeeds.get(i);

                if (null == dataFeed)
                    continue;

                User user
                        = dataFeed.getV();

                typeDataList
                        .add(new TypeData(1,user,new Integer(this.type)));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Type 11: kind-2 rows keep the UserArmy as extra, which the type 11 pair-click listener
     * requires.
     */
    public void showArmyFeeds(List<DataFeed<UserArmy,User>> dataFeeds) {
        if (null != dataFeeds && dataFeeds.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < dataFeeds.size(); i++) {
                DataFeed<UserArmy,User> dataFeed
                        = dataFeeds.get(i);

                if (null == dataFeed)
                    continue;

                typeDataList
                        .add(new TypeData(2,dataFeed.getV(),dataFeed.getK()));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Sends at most one request for the current type, with page size 20 and the stored cursor, and
     * an unrecognised type sends none. Trace for type 3: the first call sends loadFriends(cb, 20,
     * null). A reply with 20 users and cursor c stores c and appends 20 rows, and the next
     * load-more sends c. A reply whose cursor is null sets hasMore false, and the call after that
     * only hides loading.
     */
    public void loadData() {
        if (null == this.adapter)
            return;

        // One callback serves every type: onSuccess casts data by the same type value that chose
        // the request, so the cast and the loader for a type must change together.
        com.norratec.ResultCallback resultCallback
                = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Types 0, 1 and 2 share the social-feed page shape but are shown without their
                // UserSocial.
                if (1 == type ||  2 == type || type == 0) {
                    CursorPage<DataFeed<UserSocial,User>> cursorPage
                            = (CursorPage<DataFeed<UserSocial,User>>)data;

                    if (null != cursorPage) {
                        List<DataFeed<UserSocial,User>> content
                                = cursorPage.getContent();

                        // An empty page, or one whose getSize() is 0, leaves nextPageable and
                        // hasMore unchanged and adds no rows; every branch below follows the same
                        // pattern.
                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            // A missing next cursor marks the last page, and the rows of this page
                            // are still shown.
                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showSocialFeedsOfType(content);
                        }
                    }
                    else {
                        Logger.error("获取用户列表","失败");
                    }
                }

                // This chain is separate from the one above; for types 0 to 2 none of its branches
                // match, so each reply is parsed once.
                if (13 == type || 14 == type) {
                    CursorPage<DataFeed<UserSocial,User>> cursorPage
                            = (CursorPage<DataFeed<UserSocial,User>>)data;

                    if (null != cursorPage) {
                        List<DataFeed<UserSocial,User>> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showSocialFeeds(content);
                        }
                    }
                    else {
                        Logger.error("获取用户列表","失败");
                    }
                }
                else if (8 == type) {
                    CursorPage<User> cursorPage
                            = (CursorPage<User>)data;

                    if (null != cursorPage) {
                        List<User> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showUsersOfType(content);
                        }
                    }
                    else {
                        Logger.error("获取用户列表","失败");
                    }
                }
                else if (11 == type) {
                    CursorPage<DataFeed<UserArmy,User>> cursorPage
                            = (CursorPage<DataFeed<UserArmy,User>>)data;

                    if (null != cursorPage) {
                        List<DataFeed<UserArmy,User>> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showArmyFeeds(content);
                        }
                    }
                    else {
                        Logger.error("爱豆的粉丝列表","失败");
                    }
                }
                else if (6 == type) {
                    // Type 6 pages hold OrgMember entries, and only each member's User is kept
                    // before building kind-1 rows.
                    CursorPage<OrgMember> cursorPage
                            = (CursorPage<OrgMember>)data;

                    if (null != cursorPage) {
                        List<OrgMember> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            List<User> users
                                    = new ArrayList<>();

                            for (OrgMember orgMember : content) {
                                users
                                        .add(orgMember.getUser());
                            }

                            showUserList(users);
                        }
                    }
                    else {
                        Logger.error("获取组织成员列表","失败");
                    }
                }
                else if (3 == type) {
                    CursorPage<User> cursorPage
                            = (CursorPage<User>)data;

                    if (null != cursorPage) {
                        List<User> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showUserList(content);
                        }
                    }
                    else {
                        Logger.error("获取朋友列表","失败");
                    }
                }
                else if (4 == type || 5 == type) {
                    CursorPage<User> cursorPage
                            = (CursorPage<User>)data;

                    if (null != cursorPage) {
                        List<User> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showUserList(content);
                        }
                    }
                    else {
                        Logger.error("获取指导的学员列表","失败");
                    }
                }

                // Third independent chain; the types handled above match none of its branches.
                if (9 == type || 10 == type || 15 == type) {
                    CursorPage<User> cursorPage
                            = (CursorPage<User>)data;

                    if (null != cursorPage) {
                        List<User> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showUsers(content);
                        }
                    }
                    else {
                        Logger.error("获取指派的下级大使列表","失败");
                    }
                }
                else if (7 == type) {
                    CursorPage<DataFeed<UserPlatform,User>> cursorPage
                            = (CursorPage<DataFeed<UserPlatform,User>>)data;

                    if (null != cursorPage) {
                        List<DataFeed<UserPlatform,User>> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showPlatformUsers(content);
                        }
                    }
                    else {
                        Logger.error("爱豆的粉丝列表","失败");
                    }
                }
                else if (12 == type) {
                    CursorPage<DataFeed<UserPlatform, User>> cursorPage
                            = (CursorPage<DataFeed<UserPlatform, User>>)data;

                    if (null != cursorPage) {
                        List<DataFeed<UserPlatform, User>> content
                                = cursorPage.getContent();

                        if (null != content && cursorPage.getSize() > 0) {
                            nextPageable
                                    = cursorPage.getNextPageable();

                            if (null == nextPageable)
                                hasMore
                                        = false;

                            showPlatformFeeds(content);
                        }
                    }
                    else {
                        Logger.error("爱豆的粉丝列表", "失败");
                    }
                }

                // Runs after every branch, including a null page, so the refresh indicators stop
                // and the empty hint is updated even when nothing was added.
                hideLoading();

                // Marks loaded only after a success, so refreshContent will not refetch. It is
                // posted at the front of the handler's queue, ahead of the runnables hideLoading
                // just posted.
                getHandler()
                        .postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                loaded
                                        = true;

                                if (null != loadingView) {
                                    loadingView
                                            .showContent();
                                }
                            }
                        });
            }

            @Override
            public void onError(Throwable error) {
                // Keeps the rows and cursor already held but clears loaded, so the next onStart
                // calls refresh and starts again from the first page; the StateView switches to
                // its error state.
                Logger.error("获取用户列表","错误 -> " + error);

                hideLoading();

                getHandler()
                        .postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                loaded
                                        = false;

                                if (null != loadingView) {
                                    loadingView
                                            .showError();
                                }
                            }
                        });
            }
        };

        // Every branch checks hasMore first, so load-more past the last page sends no request; the
        // early return still stops the indicators through hideLoading.
        if (1 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            // Types 0, 1, 2, 13 and 14 pass userId, while types 3, 4, 5, 7, 8, 9, 10, 12 and 15 do
            // not.
            UserLoader
                    .getInstance()
                    .loadFollowed(resultCallback,userId,20,nextPageable);
        }
        else if (2 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadSocialTargetsByKind(resultCallback,userId,20,nextPageable);
        }
        else if (0 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadFollowedByKind(resultCallback,userId,20,nextPageable);
        }
        else if (8 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader.getInstance()
                    .loadUsersByInviteCode(resultCallback, 20,nextPageable);
        }
        else if (11 == type) {
            if (!this.hasMore) {
                this.hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            // Type 11 also passes status, read from the arguments.
            UserLoader
                    .getInstance()
                    .loadUserArmies(resultCallback,this.userId,this.status,20,this.nextPageable);
        }
        else if (6 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            // Type 6 queries by targetType and targetId rather than by a user.
            OrgApi
                    .getInstance()
                    .fetchMembers(resultCallback, targetType, targetId, 20, nextPageable);
        }
        else if (3 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadFriends(resultCallback, 20,nextPageable);
        }
        else if (4 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            // Types 4 and 5 share loadActivitiesByTutor and differ only in the final argument, 1
            // or 2.
            UserLoader
                    .getInstance()
                    .loadActivitiesByTutor(resultCallback, 20,nextPageable, 1);
        }
        else if (5 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadActivitiesByTutor(resultCallback, 20,nextPageable, 2);
        }
        else if (9 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            // Types 9 and 10 pass the fixed values 7 and 13, and type 15 passes userRole. The
            // remove buttons set in isPageAllowed delete these same role values (7, 13 and 33).
            UserLoader
                    .getInstance()
                    .loadUsersByEndue(resultCallback, 7,20,nextPageable);
        }
        else if (10 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadUsersByEndue(resultCallback, 13,20,nextPageable);
        }
        else if (15 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadUsersByEndue(resultCallback, this.userRole,20,nextPageable);
        }
        else if (7 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新", "已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadAgentPlatforms(resultCallback, 20,nextPageable);
        }
        else if (12 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新", "已经是最后一页");
                return;
            }

            UserLoader
                    .getInstance()
                    .loadPlatformsByUser(resultCallback,20,this.nextPageable);
        }
        else if (13 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新", "已经是最后一页");
                return;
            }

            // Types 13 and 14 go through InteractiveApi instead of UserLoader.
            InteractiveApi
                    .getInstance()
                    .fetchSocialTargets(resultCallback, userId, 20,nextPageable);
        }
        else if (14 == type) {
            if (!hasMore) {
                hideLoading();

                Logger.error("刷新","已经是最后一页");
                return;
            }

            InteractiveApi
                    .getInstance()
                    .fetchFollowedUsers(resultCallback, userId, 20,nextPageable);
        }
    }

    /**
     * Stops both refresh indicators and updates the empty hint. It returns at once when the
     * fragment is detached, and the runnables recheck the bound views because they may run after
     * onDestroyView has unbound them.
     */
    protected void hideLoading() {
        if (!isFragmentAttached())
            return;

        // The swipe spinner is kept spinning for 500 ms more before it is stopped.
        getHandler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout
                                    .setRefreshing(false);
                        }
                    }
                }, 500);

        getHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != refreshLayout) {

                            // finishRefresh is called only while a refresh is running, since pull
                            // refresh is off in initRefreshLayout. finishLoadMore is always
                            // called, with a 500 ms delay, to close the footer after a load-more.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout
                                        .finishRefresh(500);
                            }

                            refreshLayout
                                    .finishLoadMore(500);
                        }

                        if (null != txtTips) {
                            // Shows the hint whenever the adapter holds no rows, for example after
                            // a first page that came back empty.
                            txtTips
                                    .setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Pull-down refresh belongs to swipeRefreshLayout, so this layout only does load-more at the
     * bottom; its onRefresh listener is empty because refresh is disabled.
     */
    protected void initRefreshLayout() {
        this.refreshLayout
                .setEnableRefresh(false);

        this.refreshLayout
                .setEnableLoadMore(true);

        this.refreshLayout
                .setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        this.refreshLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {

                    }
                });

        this.refreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // Load-more continues from nextPageable; once hasMore is false, this call
                        // only closes the footer through hideLoading.
                        loadData();
                    }
                });
    }

    /**
     * Validates the arguments for the type, then builds the list UI. On a bad argument it shows a
     * toast and returns false before the adapter exists, so refresh and loadData do nothing. On
     * success it creates the adapter, installs the row listeners for the type, attaches the
     * adapter and sets up both refresh layouts.
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        Bundle bundle
                = getArguments();

        this.type
                = bundle.getInt("type",-1);

        // For example, an empty bundle gives type -1 and stops here, while a bundle with type 3
        // needs nothing else.
        if (-1 == this.type) {
            showToast("参数错误！");
            return false;
        }

        // Types 0, 1, 2 and 8 need "user-id"; -1 is the default and counts as absent.
        if (1 == this.type ||
            2 == this.type ||
            8 == this.type ||
            0 == this.type) {
            this.userId
                    = bundle.getLong("user-id",-1);

            if (-1 == this.userId) {
                showToast("参数错误！");
                return false;
            }
        }
        else if (13 == this.type || 14 == this.type) {
            this.userId
                    = bundle.getLong("user-id",-1);

            if (-1 == this.userId) {
                showToast("参数错误！");
                return false;
            }
        }
        else if (11 == this.type) {
            this.userId
                    = bundle.getLong("user-id",-1);

            this.status
                    = bundle.getInt("status",-1);

            if (-1 == this.userId || -1 == this.status) {
                showToast("参数错误！");
                return false;
            }
        }
        else if (6 == this.type) {
            this.targetId
                    = bundle.getString("target-id");

            this.targetType
                    = bundle.getInt("target-type",-1);

            // Type 6 rejects an empty target id as well as a missing one.
            if (CommonUtils.isEmpty(this.targetId) || -1 == this.targetType) {
                showToast("参数错误！");
                return false;
            }
        }
        else if (15 == this.type) {
            this.userRole
                    = bundle.getInt("user-role",-1);

            if (-1 == this.userRole) {
                showToast("参数错误！");
                return false;
            }
        }

        // Stays hidden until hideLoading decides from the adapter's item count.
        txtTips
                .setVisibility(View.GONE);

        // The adapter starts with no data; rows arrive only through addItems in the show methods.
        this.adapter
                = new UserListAdapter2(getActivity(),null);

        this.adapter
                .setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
                    @Override
                    public void onItemClick(TypeData typeData) {
                        // ClickThrottle drops rapid repeat taps, so one tap does not open two
                        // screens.
                        if (ClickThrottle.isFastClick())
                            return;

                        // Only kind-1 rows open a screen; rows of kind 2 and 3 ignore item clicks.
                        if (1 == typeData.getType()) {
                            Object obj
                                    = typeData.getData();

                            User user
                                    = null;

                            if (null != obj)
                                user
                                        = (User)obj;

                            if (null != user) {
                                Intent intent = null;

                                // In the type 8 list a tap opens ActivityMineIviteReward with only
                                // the user id; in every other list it opens ActivityPersonal with
                                // the serialized User under the User class name key.
                                if (8 == type) {
                                    intent = new Intent(App.getInstance(), ActivityMineIviteReward.class);

                                    intent
                                            .putExtra("user-id", user.getId());

                                    startActivity(intent);
                                }
                                else {
                                    // 获取用户的详细信息
                                    intent = new Intent(App.getInstance(), ActivityPersonal.class);

                                    intent
                                            .putExtra(User.class.getName(), com.tellatia.util.CommonUtils.serialize(user));

                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onGameItemClick(UserGame userGame) {

                    }
                });

        this.adapter
                .setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener() {
                    @Override
                    public void onAvatarClick(TypeData typeData) {
                        if (ClickThrottle.isFastClick())
                            return;

                        Object obj
                                = typeData.getData();

                        // Any row whose data is a User opens ActivityPersonal, whatever its kind,
                        // so avatar taps also work in kind-2 and kind-3 rows.
                        if (null != obj && obj instanceof User) {
                            User user
                                    = (User)obj;

                            if (null != user) {
                                Intent intent  = new Intent(App.getInstance(), ActivityPersonal.class);

                                intent
                                        .putExtra(User.class.getName(), com.tellatia.util.CommonUtils.serialize(user));

                                startActivity(intent);
                            }
                        }
                    }
                });

        // The remove button appears only if the signed-in user from AppPreferences has the given
        // role: role 2 for type 9 and role 28 for type 10. Type 15 checks userRole 33 further down
        // instead.
        if (9 == this.type) {
            User me
                    = AppPreferences.getUser();

            if (com.tellatia.util.CommonUtils.hasUserRole(me,2)) {
                this.adapter
                        .setPrimaryButton("移除", new RemoveRoleListener(this));
            }
        }
        else if (10 == this.type) {
            User me
                    = AppPreferences.getUser();

            if (com.tellatia.util.CommonUtils.hasUserRole(me,28)) {
                this.adapter
                        .setPrimaryButton("移除", new RemoveFollowListener(this));
            }
        }
        else if (12 == this.type) {
            this.adapter
                    .setListType(8);
        }
        else if (13 == this.type || 14 == this.type) {
            // For types 13 and 14, the pair action acts only when the row's UserSocial has type
            // TYPE_CELEB; other rows do nothing.
            this.adapter
                    .setOnPairClickListener(new UserListAdapter2.PairClickListener() {
                        @Override
                        public void onPairAction(User user, Object extra) {
                            if (null == user || !(extra instanceof UserSocial))
                                return;

                            UserSocial userSocial
                                    = (UserSocial)extra;

                            if (null != userSocial && UserSocial.TYPE_CELEB == userSocial.getType()) {
                                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);

                                // ActivityFragment receives the fragment class name under "key",
                                // plus bill-type 2, the user id and a title that includes the
                                // nickname.
                                intent
                                        .putExtra("key", FragmentMyLogerAccount.class.getName());
                                intent
                                        .putExtra("bill-type", 2);
                                intent
                                        .putExtra("user-id", user.getId());
                                intent
                                        .putExtra("title",String.format("牛仔账单(%s)",user.getNickname()));

                                startActivity(intent);
                            }
                        }
                    });
        }
        else if (11 == this.type) {
            // For type 11, the pair action offers to open the first UserPlatform of the row's
            // user. It does nothing when the extra is not a UserArmy or the user has no platforms.
            this.adapter
                    .setOnPairClickListener(new UserListAdapter2.PairClickListener() {
                        @Override
                        public void onPairAction(User user, Object extra) {
                            if (ClickThrottle.isFastClick())
                                return;

                            if (null == user || !(extra instanceof UserArmy))
                                return;

                            UserArmy userArmy
                                    = (UserArmy)extra;

                            if (null != userArmy) {
                                List<UserPlatform> userPlatforms
                                        = user.getUserPlatforms();

                                if (null != userPlatforms && userPlatforms.size() > 0) {
                                    UserPlatform userPlatform
                                            = user.getUserPlatforms().get(0);

                                    if (null == userPlatform)
                                        return;

                                    // Any dialog still open is closed first, so the single
                                    // tipsDialog slot is never lost while a dialog is showing.
                                    if (null != tipsDialog) {
                                        tipsDialog
                                                .dismiss();

                                        tipsDialog
                                                = null;
                                    }

                                    tipsDialog
                                            = new DialogCommonTips(getActivity(),"温馨提示","前往直播平台？");

                                    tipsDialog
                                            .setListener(new DialogCommonTips.TipsListener() {
                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    if (null != tipsDialog) {
                                                        tipsDialog
                                                                .dismiss();

                                                        tipsDialog
                                                                = null;
                                                    }
                                                }

                                                @Override
                                                public void onOk(Dialog dialog) {
                                                    if (null != tipsDialog) {
                                                        tipsDialog
                                                                .dismiss();

                                                        tipsDialog
                                                                = null;
                                                    }

                                                    // userPlatform is captured from the enclosing scope,
                                                    // and openLiveRoom runs only after the dialog has
                                                    // closed.
                                                    openLiveRoom(userPlatform);
                                                }
                                            });

                                    tipsDialog
                                            .setCancelButton(true,"取消");

                                    tipsDialog
                                            .setOkButton(true,"确定");

                                    // Touching outside does not close the dialog, but cancelling
                                    // it with back is allowed.
                                    tipsDialog
                                            .setCanceledOnTouchOutside(false);

                                    tipsDialog
                                            .setCancelable(true);

                                    tipsDialog
                                            .show();
                                }
                            }
                        }
                    });
        }
        else if (15 == this.type) {
            // Type 15 shows the remove button only when the list's role is 33, the same role
            // RemoveFanConfirm deletes.
            if (33 == this.userRole) {
                this.adapter
                        .setPrimaryButton("移除", new RemoveFanListener(this));
            }
        }
        else if (7 == this.type) {
            // Type 7 rows are platform entries. A platform tap asks for confirmation and then
            // calls openLiveRoom, like the type 11 pair action.
            this.adapter
                    .setOnPlatformClickListener(new UserListAdapter2.PlatformClickListener() {
                        @Override
                        public void onPlatformClick(UserPlatform userPlatform) {
                            if (ClickThrottle.isFastClick())
                                return;

                            if (null != tipsDialog) {
                                tipsDialog
                                        .dismiss();

                                tipsDialog
                                        = null;
                            }

                            tipsDialog
                                    = new DialogCommonTips(getActivity(),"温馨提示","前往直播平台？");

                            tipsDialog
                                    .setListener(new DialogCommonTips.TipsListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            if (null != tipsDialog) {
                                                tipsDialog
                                                        .dismiss();

                                                tipsDialog
                                                        = null;
                                            }
                                        }

                                        @Override
                                        public void onOk(Dialog dialog) {
                                            if (null != tipsDialog) {
                                                tipsDialog
                                                        .dismiss();

                                                tipsDialog
                                                        = null;
                                            }

                                            openLiveRoom(userPlatform);
                                        }
                                    });

                            tipsDialog
                                    .setCancelButton(true,"取消");

                            tipsDialog
                                    .setOkButton(true,"确定");

                            tipsDialog
                                    .setCanceledOnTouchOutside(false);

                            tipsDialog
                                    .setCancelable(true);

                            tipsDialog
                                    .show();
                        }
                    });
        }

        recyclerView
                .setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView
                .setAdapter(this.adapter);

        initSwipeRefresh();

        initRefreshLayout();

        return true;
    }

    /**
     * Used for types 3, 4, 5 and 6: kind-1 rows with no extra, so only the item and avatar clicks
     * act on them.
     */
    public void showUserList(List<User> users) {
        if (null != users && users.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < users.size(); i++) {
                User user
                        = users.get(i);

                if (null == user)
                    continue;

                typeDataList
                        .add(new TypeData(1,user,null));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Called from onStart. A fragment that loaded successfully keeps its rows and cursor across
     * stop and start.
     */
    @Override
    public void refreshContent() {
        if (!this.loaded) {
            this.refresh();
        }
    }

    /**
     * Copies the platform user id to the clipboard, or the union id if that copy fails. It then
     * opens the platform profile when toLong gives anything other than its -1 default, and the
     * store page otherwise. For example, id "10086" is copied and toLong gives 10086, so an
     * ACTION_VIEW intent for getPlatformProfileUri starts. If no app handles that intent,
     * startActivity throws and a toast appears after 1000 ms.
     */
    protected void openLiveRoom(UserPlatform userPlatform) {
        if (null == userPlatform)
            return;

        String platformUserId
                = userPlatform.getPlatformUserId();

        if (com.tellatia.util.CommonUtils.copyToClipboard(App.getInstance(),"" + platformUserId)) {
            showToast("直播平台ID已复制！");
        }
        else {
            // platformUserId is replaced here, so when the first copy failed the numeric test
            // below uses the union id.
            platformUserId
                    = userPlatform.getPlatformUnionId();

            if (com.tellatia.util.CommonUtils.copyToClipboard(App.getInstance(),"" + platformUserId)) {
                showToast("直播平台账号已复制！");
            }
        }

        long lUserId
                = CommonUtils.toLong(platformUserId,-1);

        if (-1 != lUserId) {
            try {
                Uri uri
                        = com.tellatia.util.CommonUtils.getPlatformProfileUri(userPlatform.getPlatformId(),platformUserId);

                Intent intent
                        = new Intent(Intent.ACTION_VIEW,uri);

                startActivity(intent);
            }
            catch (Exception err) {
                err
                        .printStackTrace();

                showToastDelayed("请检查是否安装了直播平台！",1000);
            }
        }
        else {
            // A non-numeric id leads to the store page for the platform's package, but only if
            // getPlatformById knows the platform.
            Platform platform
                    = com.tellatia.util.CommonUtils.getPlatformById(userPlatform.getPlatformId());

            if (null != platform) {
                String pkg
                        = platform.getPkg();

                com.tellatia.util.CommonUtils.openMarket(App.getInstance(),pkg);
            }
        }
    }

    /**
     * Type 7: kind-1 rows keep the UserPlatform as extra, unlike type 12, which builds kind-3 rows
     * from the same page shape.
     */
    public void showPlatformUsers(List<DataFeed<UserPlatform,User>> dataFeeds) {
        if (null != dataFeeds && dataFeeds.size() > 0) {
            List<TypeData> typeDataList
                    = new ArrayList<>();

            for (int i = 0; i < dataFeeds.size(); i++) {
                DataFeed<UserPlatform,User> dataFeed
                        = dataFeeds.get(i);

                if (null == dataFeed)
                    continue;

                typeDataList
                        .add(new TypeData(1,dataFeed.getV(),dataFeed.getK()));
            }

            this.adapter
                    .addItems(typeDataList);
        }
    }

    /**
     * Shows a two-button confirm dialog in the shared tipsDialog slot and reports the choice
     * through the callback: onResult(true, null) for OK and onResult(false, null) for cancel. The
     * dialog is dismissed before the callback runs. RemoveRoleListener, RemoveFollowListener and
     * RemoveFanListener pass their confirm objects here.
     */
    public void showConfirm(final com.tellatia.tools.ResultCallback callback, String tipsMsg) {
        if (null != this.tipsDialog) {
            this.tipsDialog
                    .dismiss();

            this.tipsDialog
                    = null;
        }

        this.tipsDialog
                = new DialogCommonTips(getActivity(),"温馨提示",tipsMsg);

        this.tipsDialog
                .setListener(new DialogCommonTips.TipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (null != tipsDialog) {
                            tipsDialog
                                    .dismiss();

                            tipsDialog
                                    = null;
                        }

                        if (null != callback)
                            callback.onResult(false,null);
                    }
                    @Override
                    public void onOk(Dialog dialog) {
                        if (null != tipsDialog) {
                            tipsDialog
                                    .dismiss();

                            tipsDialog
                                    = null;
                        }

                        if (null != callback)
                            callback.onResult(true,null);
                    }
                });

        this.tipsDialog
                .setCancelButton(true,"放弃");

        this.tipsDialog
                .setOkButton(true,"确定");

        this.tipsDialog
                .setCanceledOnTouchOutside(false);
        this.tipsDialog
                .setCancelable(true);

        this.tipsDialog
                .show();
    }

    /**
     * Shows a message dialog with only a close button. The remove callbacks post it to the
     * fragment's handler, and it returns without showing anything once the fragment is detached.
     */
    class TipDialogRunnable implements Runnable {

        String message
                = "";

        public TipDialogRunnable(String message) {
            this.message
                    = message;
        }

        @Override
        public void run() {
            if (!isFragmentAttached())
                return;

            if (null != tipsDialog) {
                tipsDialog
                        .dismiss();

                tipsDialog
                        = null;
            }

            tipsDialog
                    = new DialogCommonTips(getActivity(),"温馨提示",this.message);

            tipsDialog
                    .setListener(new DialogCommonTips.TipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if (null != tipsDialog) {
                                tipsDialog
                                        .dismiss();

                                tipsDialog
                                        = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if (null != tipsDialog) {
                                tipsDialog
                                        .dismiss();

                                tipsDialog
                                        = null;
                            }
                        }
                    });

            tipsDialog
                    .setCancelButton(true,"关闭");

            // The OK button is turned off, which leaves close as the only button.
            tipsDialog
                    .setOkButton(false,"");

            tipsDialog
                    .setCanceledOnTouchOutside(false);

            tipsDialog
                    .setCancelable(true);

            tipsDialog
                    .show();
        }
    }
}
