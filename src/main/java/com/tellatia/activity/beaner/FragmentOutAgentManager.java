/*
 * Shows a paged list of user-agent entries in a RecyclerView and lets the viewer act on each entry
 * through dialogs and server calls. onStart calls refreshContent, which calls reload only while
 * nothing has loaded. reload clears the adapter, resets the cursor and bumps pageGeneration, then
 * requestPage fetches 20 entries at a time from UserLoader and hands them to appendFeeds. The
 * fragment arguments pick the mode: with is-advise set, rows offer a follow button and open a
 * personal page; otherwise rows expose remove, block, follow, delete, avatar and agent actions
 * that lead to a tips dialog, chooseGame, showOperationDialog or openLiveRoom. One dialog field
 * holds whichever DialogCommonTips is showing, and each place that opens one dismisses the
 * previous one first.
 */
package com.tellatia.activity.beaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import app.util.StringUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.monindicator.MonIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed to StateView.create as its listener in initContainer; refreshContent is the overridden
 * entry point, and it reloads only while loaded is false.
 */
public class FragmentOutAgentManager extends BaseFragment implements View.OnClickListener, StateView.StateListener {
    //Member Variables
    private Unbinder unbinder = null;
    /**
     * isPageAllowed, initRefreshLayout and initSwipeRefresh dereference these view fields without
     * null checks, so they must be set before onCreateView reaches isPageAllowed; the posted
     * runnables null-check them instead.
     */
    MonIndicator monIndicator = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    /**
     * Created only in isPageAllowed once a valid type is found; while it is null, reload and
     * requestPage return without doing anything.
     */
    UserListAdapter2 adapter = null;
    /**
     * Cursor taken from the last non-empty page and passed back to loadUserAgents; null asks for
     * the first page, and reload resets it to null.
     */
    String nextPage = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a non-empty page comes back without a next cursor, and set back to true by
     * reload. An empty page changes neither this nor nextPage, so the next load-more repeats the
     * same request.
     */
    boolean hasMore = true;
    StateView tipsView = null;
    /**
     * Set after a successful page and cleared by onError and onDestroyView; refreshContent reloads
     * only while it is false, so a failed or destroyed view reloads on the next onStart.
     */
    boolean loaded = false;
    /**
     * isAdvise and type are copied from the arguments by isPageAllowed; type stays -1 when the
     * argument is absent, and then no adapter is built.
     */
    boolean isAdvise = false;
    int type = -1;
    /**
     * The single DialogCommonTips currently shown by any flow; each opener dismisses and replaces
     * it, and each listener sets it back to null.
     */
    DialogCommonTips dialog = null;

    /**
     * The Bundle should carry the int "type" (a missing value or -1 stops setup) and may carry the
     * boolean "is-advise"; isPageAllowed reads both.
     */
    public static FragmentOutAgentManager newInstance(Bundle args) {
        FragmentOutAgentManager fragment = new FragmentOutAgentManager();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends the next page to the adapter. The request carries pageGeneration as it stood when it
     * was made, so a reply that arrives after a reload is ignored.
     */
    public void requestPage(){
        if(null == adapter) return;

        // With no cursor left, only the spinners are stopped, so the load-more footer does not
        // hang.
        if(!hasMore){
            //没有更多数据了
            finishRefresh();
            Logger.error("", "");
            return;
        }

        // The full-screen indicator appears only when the list is empty; a load-more on a filled
        // list shows just the footer.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(!isFragmentAttached()) return;

                if(null != monIndicator){
                    if(0 >= adapter.getItemCount()) monIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        // Example: a request is sent while pageGeneration is 3, then a pull-to-refresh raises it
        // to 4; when the old reply arrives, 3 != 4, so it is not appended into the freshly cleared
        // list.
        final int generation = pageGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object obj){
                if(generation != pageGeneration) {
                    return;
                }
                CursorPage<DataFeed<UserAgent, User>> respData = (CursorPage<DataFeed<UserAgent, User>>) obj;
                if(null != respData){
                    List<DataFeed< UserAgent, User>> data = respData.getContent();
                    if(null != data){
                        // Only a non-empty page moves the cursor; a null next cursor at this point
                        // is what marks the end of the list.
                        if(0 < respData.getSize()) {
                            nextPage = respData.getNextPageable();
                            if(null == nextPage) hasMore = false;//has no more
                            FragmentOutAgentManager.this.appendFeeds(data);
                        }
                    }
                }else{
                    Logger.error("", "");
                }
                finishRefresh();
                // Placed at the front of the handler queue, so loaded and the state view are
                // updated ahead of runnables already waiting there.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(null != tipsView) tipsView.showContent();
                        // The tips text shows only when the list is still empty after the reply.
                        if(null != txtTips) txtTips.setVisibility(0 >= adapter.getItemCount() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // The state view switches to its error display and loaded becomes false, so a
                // later refreshContent retries a full reload.
                Logger.error("", "" + e);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if(null != tipsView) tipsView.showError();
                    }
                });
            }
        };

        // Asks for 20 entries of the configured type, starting at the stored cursor (null for the
        // first page).
        UserLoader.getInstance().loadUserAgents(callback, type, 20, nextPage);
    }

    /**
     * Stops both refresh widgets and hides the indicator. It returns at once if the fragment is
     * detached, so a late reply touches no views.
     */
    protected void finishRefresh(){
        if(!isFragmentAttached()) return;

        // The swipe spinner is stopped 500 ms later instead of at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != swipeRefreshLayout){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }}, 500);

        getHandler().post(new Runnable() {
            public void run() {
                if(null != refreshLayout){
                    // Pull-to-refresh is disabled on this layout, so it is finished only if it is
                    // somehow refreshing; load-more is always finished, with a 500 ms delay.
                    if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }
                if(null != txtTips) txtTips.setVisibility(0 >= adapter.getItemCount() ? View.VISIBLE : View.GONE);
                if(null != monIndicator) monIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The SmartRefreshLayout handles only load-more, which fetches the next page; pull-to-refresh
     * belongs to the SwipeRefreshLayout, so the refresh listener here does nothing.
     */
    protected void initRefreshLayout(){
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                FragmentOutAgentManager.this.requestPage();
            }
        });
    }

    protected void initSwipeRefresh(){
        //初始化下拉刷新
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner scales in and travels from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                FragmentOutAgentManager.this.reload();
            }
        });
    }

    /**
     * Order matters: bumping pageGeneration before requestPage makes the new request capture the
     * new value, and clearing the items first makes requestPage show the full-screen indicator.
     */
    public void reload(){
        if(null == adapter) return;

        nextPage = null;
        pageGeneration++;
        hasMore = true;//重置
        adapter.clearItems();
        requestPage();
    }

    @Override
    public void onClick(View v){
        // Throttled, and no view id is handled, so every click falls through the default case.
        if (ClickThrottle.isFastClick()) return;

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_out_usr_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // isPageAllowed runs only when the state view was created; its boolean result is not used,
        // and its effect is the adapter and listeners it installs.
        if(!initContainer(view)){
            showToast("Init UI Error !");
        }else{
            isPageAllowed(FragmentOutAgentManager.class);
        }

        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The dialog is dismissed so it does not outlive the view, and loaded is cleared so a
        // recreated view loads again.
        unbinder.unbind();
        if(null != dialog){
            dialog.dismiss();
            dialog = null;
        }

        loaded = false;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The first start loads the list; later starts skip loading once a page has arrived.
        refreshContent();
    }

    /**
     * Wraps the list_outer container in a StateView. It returns false only when the container
     * exists but StateView.create gives null; a missing container counts as success and leaves
     * tipsView null.
     */
    protected boolean initContainer(View view){
        ViewGroup container = (ViewGroup)view.findViewById(R.id.list_outer);
        if(null != container) {
            tipsView = StateView.create(FragmentOutAgentManager.this.getActivity(), this, container);
            if(null == tipsView) return false;
        }

        return true;
    }

    /**
     * Null or empty lists are ignored. Each feed's value (the User) becomes the row data and its
     * key (the UserAgent) the row tag, which the click handlers cast back; rows get type 2 in
     * advise mode and 4 otherwise.
     */
    public void appendFeeds(List< DataFeed< UserAgent, User> > feeds){
        if(null == feeds || 0 >= feeds.size()) return;

        List<TypeData> items = new ArrayList<>();
        for( DataFeed< UserAgent, User> feed : feeds ){
            UserAgent agent = feed.getK();
            User user = feed.getV();
            if(isAdvise){
                items.add(new TypeData(2, user, agent));
            }else{
                items.add(new TypeData(4, user, agent));
            }
        }
        adapter.addItems(items);
    }

    @Override
    protected boolean isPageAllowed(Class clazz){
        super.isPageAllowed(clazz);

        Bundle args = getArguments();
        boolean isAdvise = args.getBoolean("is-advise");
        int type = args.getInt("type", -1);
        if(-1 == type) {
            showToast("");
            return false;
        }

        this.type = type;
        this.isAdvise = isAdvise;

        //end progress bar
        monIndicator.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);

        //Init Adapter
        adapter = new UserListAdapter2(getActivity(), null);
        if(isAdvise){
            adapter.setButtonType(40);
            adapter.setPrimaryButton("", new UserListAdapter2.PrimaryButtonListener(){
                @Override
                public void onPrimaryAction(User user, Object tag) {
                    // The tag is the UserAgent paired with this row's User in appendFeeds.
                    UserAgent agent = (UserAgent)tag;
                    FragmentOutAgentManager.this.followUser(agent.getUid());
                }
            });

            adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener(){
                @Override
                public void onItemClick(TypeData data) {
                    User user = (User)data.getData();
                    UserAgent agent = (UserAgent)data.getTag();
                    agent.getLiving();
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    // The user is handed over serialized, under the User class name as the extra
                    // key.
                    intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                    FragmentOutAgentManager.this.startActivity(intent);
                }

                @Override
                public void onGameItemClick(UserGame userGame) {

                }
            });
        }else{
            adapter.setOnUserActionListener(new UserListAdapter2.UserActionListener() {
                @Override
                public void onRemoveClick(User user) {
                    // Fetches the user's medium list. A non-empty list is posted as a
                    // MediumCountRunnable, which opens the tips dialog; an empty list or an error
                    // only shows a toast.
                    MediumApi.getInstance().listUserMedium(new ResultCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            List<UserMedium> mediums = (List<UserMedium>)obj;
                            if(null != mediums && 0 < mediums.size()){
                                getHandler().post(new MediumCountRunnable(user, mediums));
                            }else{
                                showToast("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("");
                        }
                    }, user.getId());
                }

                @Override
                public void onBlockClick(User user) {

                    // Only games whose state equals 3 are offered. With none, a toast appears;
                    // otherwise the flow continues chooseGame, then chooseRegion, then bindRegion.
                    List<UserGame> games = new ArrayList<>();
                    List<UserGame> userGames = user.getUserGames();
                    if(null != userGames) {
                        for (UserGame userGame : userGames) {
                            int state = userGame.getState();
                            if (3 == state) {
                                games.add(userGame);
                            }
                        }
                    }

                    if(0 >= games.size()){
                        showToast("该用户还未认证游戏！");
                    }else{
                        FragmentOutAgentManager.this.chooseGame(games);
                    }
                }

                @Override
                public void onFollowClick(User user) {
                    // Follow uses operation 3 and delete uses operation 2, both with a null level;
                    // showOperationDialog confirms first and then submits.
                    FragmentOutAgentManager.this.showOperationDialog(user, 3, null);
                }

                @Override
                public void onDeleteClick(User user) {
                    FragmentOutAgentManager.this.showOperationDialog(user, 2, null);
                }

                @Override
                public void onInviteClick(User user) {
                }
                @Override
                public void onEditClick(User user) {
                }
            });
            adapter.setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener(){
                @Override
                public void onAvatarClick(TypeData data){
                    if (ClickThrottle.isFastClick()) return;

                    Object obj = data.getData();
                    // The instanceof test already rejects null, so the inner null check never
                    // fails.
                    if(null != obj && obj instanceof User){
                        User user = (User)obj;
                        if(null != user) {
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                            FragmentOutAgentManager.this.startActivity(intent);
                        }
                    }
                }
            });

            adapter.setListType(8);
            adapter.setOnAgentClickListener(new UserListAdapter2.AgentClickListener() {
                @Override
                public void onAgentClick(final UserAgent agent) {
                    if (ClickThrottle.isFastClick()) return;

                    // Any dialog already showing is replaced by a confirmation; onOk clears the
                    // field before openLiveRoom, so a dialog opened from there is not dismissed by
                    // this listener.
                    if (null != FragmentOutAgentManager.this.dialog) {
                        FragmentOutAgentManager.this.dialog.dismiss();
                        FragmentOutAgentManager.this.dialog = null;
                    }
                    FragmentOutAgentManager.this.dialog = new DialogCommonTips(FragmentOutAgentManager.this.getActivity(), "", "前往直播平台？");
                    FragmentOutAgentManager.this.dialog.setListener(new DialogCommonTips.TipsListener() {
                        @Override
                        public void onCancel(Dialog diag) {
                            if (null != FragmentOutAgentManager.this.dialog) {
                                FragmentOutAgentManager.this.dialog.dismiss();
                                FragmentOutAgentManager.this.dialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog diag) {
                            if (null != FragmentOutAgentManager.this.dialog) {
                                FragmentOutAgentManager.this.dialog.dismiss();
                                FragmentOutAgentManager.this.dialog = null;
                            }

                            FragmentOutAgentManager.this.openLiveRoom(agent);
                        }
                    });
                    FragmentOutAgentManager.this.dialog.setCancelButton(true, "");
                    FragmentOutAgentManager.this.dialog.setOkButton(true, "");
                    // The dialog closes with back but not with a touch outside it.
                    FragmentOutAgentManager.this.dialog.setCanceledOnTouchOutside(false);
                    FragmentOutAgentManager.this.dialog.setCancelable(true);
                    FragmentOutAgentManager.this.dialog.show();
                }
            });
        }

        //Init RecyclerView
        {
            // A vertical linear list; the adapter is attached here before the refresh widgets are
            // wired.
            LinearLayoutManager mgr = new LinearLayoutManager(FragmentOutAgentManager.this.getActivity());
            recyclerView.setLayoutManager(mgr);
            recyclerView.setAdapter(adapter);
        }

        //Init Refresh View
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    //关注用户
    public void followUser(long uid){
        // Sends a social-relation request for the given uid; only a non-null UserSocial result
        // counts as a successful follow.
        ServiceCaller.getInstance().createSocialKindZero(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserSocial soc = (UserSocial)obj;
                if(null != soc){
                    //获取成功
                    FragmentOutAgentManager.this.showToast("添加关注成功");
                }else{
                    FragmentOutAgentManager.this.showToast("");
                }
            }

            @Override
            public void onError(Throwable e) {
                FragmentOutAgentManager.this.showToast("");
            }
        }, uid);
    }

    /**
     * titles and games are filled together and only for ids that CommonUtils.getGameById resolves,
     * so both lists stay index-aligned. Example: ids A, B, C with B unknown gives [A, C], and
     * which = 1 selects C.
     */
    protected void chooseGame(final List<UserGame> userGames){
        List<String> titles = new ArrayList<>();
        final List<Game> games = new ArrayList<>();
        for(UserGame userGame : userGames){
            Game game = CommonUtils.getGameById(userGame.getGameId());
            if(null != game){
                titles.add(game.getName());
                games.add(game);
            }
        }

        String[] items = titles.toArray(new String[titles.size()]);

        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setSingleChoiceItems(items, -1//if equals -1 then none item is chosen
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The picker closes before the region step opens its own picker.
                                dialog.dismiss();
                                Game game = games.get(which);

                                FragmentOutAgentManager.this.chooseRegion(game);
                            }
                        })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * With no regions, a toast appears and nothing is sent. Otherwise the names are listed in the
     * same order as regions, so which indexes the region directly.
     */
    protected void chooseRegion(final Game game){
        final List<GameRegion> regions = game.getGameRegions();
        if(null == regions || 0 >= regions.size()){
            showToast("");
            return;
        }

        List<String> items = new ArrayList<>();
        for(GameRegion region : regions){
            items.add(region.getName());
        }

        String[] array = items.toArray(new String[items.size()]);

        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setSingleChoiceItems(array, -1//if equals -1 then none item is chosen
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                GameRegion region = regions.get(which);
                                FragmentOutAgentManager.this.bindRegion(game.getId(), region.getId());
                            }
                        })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * Only the region id travels in the params map, as a decimal string; the game id is a separate
     * argument to updateUserGame.
     */
    protected void bindRegion(int gameId, int regionId){
        Map<String, String> params = new HashMap<>();
        params.put("regionId", regionId + "");

        ServiceCaller.getInstance().updateUserGame(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserGame userGame = (UserGame)obj;
                if(null != userGame){
                    //获取成功
                    FragmentOutAgentManager.this.showToast("");
                }else{
                    FragmentOutAgentManager.this.showToast("");
                }
            }

            @Override
            public void onError(Throwable e) {
                FragmentOutAgentManager.this.showToast("");
            }
        }, gameId, params);
    }

    /**
     * Returns quietly when the agent or its platform is missing. The platform user id is copied
     * first, and the toast appears only if the copy succeeded.
     */
    protected void openLiveRoom(UserAgent agent){
        if(null == agent) return;

        UserPlatform platform = agent.getUserPlatform();
        if(null == platform) return;

        String pid = platform.getPlatformUserId();

        //Copy ID to clipboard
        boolean copied = CommonUtils.copyToClipboard(App.getInstance(), pid +"");
        if(copied) showToast("直播平台ID已复制！");

        // An id that parses as a long opens the platform profile URI, for example "10086" becomes
        // 10086, then ACTION_VIEW. Anything unparsable, for example "abc" giving -1, launches the
        // platform's app by package instead, and nothing more happens when the platform is
        // unknown. A literal "-1" also takes the app branch.
        long id = StringUtils.toLong(pid, -1L);
        if(-1L != id){
            try{
                Uri uri = CommonUtils.getPlatformProfileUri(platform.getPlatformId(), pid);
                this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (Exception e){
                e.printStackTrace();

                this.showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        }else{
            Platform pl = CommonUtils.getPlatformById(platform.getPlatformId());
            if(null != pl){
                String pkg = pl.getPkg();
                CommonUtils.launchApp(App.getInstance(), pkg, false);
            }
        }
    }

    /**
     * Confirms an agent state change for a user. Operations 1, 2 and 3 each pick a label, any
     * other value keeps the initial one, and operation and value are forwarded to submitOperation
     * as state and level.
     */
    protected void showOperationDialog(final User user, final Integer operation, final Integer value) {
        if(!isFragmentAttached()) return;

        String operationName = "";
        if(null != operation){
            if (1 == operation) {
                operationName = "" + "";
            } else if (2 == operation) {
                operationName = "" + "";
            } else if (3 == operation) {
                operationName = "" + "";
            }
        }

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new DialogCommonTips(getActivity(), "是否确定操作？", "" + user.getNickname(), user.getId() + "", operationName);
        dialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog diag) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onOk(Dialog diag) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }

                // This callback is the com.tellatia.tools interface, separate from the norratec
                // ResultCallback used for server calls, so it is written with its full name.
                FragmentOutAgentManager.this.submitOperation(user, operation, value, new com.tellatia.tools.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if (success) {
                            FragmentOutAgentManager.this.showToast("操作成功，请稍候刷新！");
                        } else {
                            FragmentOutAgentManager.this.showToast("");
                        }
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Forwards state and level to the server. The optional callback receives success only when a
     * non-null UserAgent comes back, and an error reports (false, null).
     */
    protected void submitOperation(User user, Integer state, Integer level, final com.tellatia.tools.ResultCallback callback){
        ServiceCaller.getInstance().updateUserAgentStateLevel(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserAgent agent = (UserAgent)obj;
                if(null != callback) callback.onResult(null != agent, agent);
                if(null == agent){
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if(null != callback) callback.onResult(false, null);
            }
        }, user.getId(), state, level);
    }

    @Override
    public void refreshContent() {
        // Until a page has loaded successfully, each call starts over from the first page.
        if (!loaded) this.reload();
    }

    /**
     * Shows message in the shared dialog with only the cancel button visible. It does nothing when
     * the fragment is detached, since getActivity would have no window to use.
     */
    class TipsDialogRunnable implements Runnable{
        String message = "";
        public TipsDialogRunnable(String str){
            message = str;
        }
        @Override
        public void run(){
            if(!isFragmentAttached()) return;

            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new DialogCommonTips(getActivity(), "", message);
            dialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog diag) {
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                @Override
                public void onOk(Dialog diag) {
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            dialog.setCancelButton(true, "");
            dialog.setOkButton(false, "");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Builds the text for the remove flow from the user's media. Only entries with medium types 0,
     * 2 or 5 add their formatted count, others are skipped, and the popularity count is always
     * appended last. The caller posts this only with a non-empty list.
     */
    class MediumCountRunnable implements Runnable{
        User user = null;
        List<UserMedium> mediums = null;
        public MediumCountRunnable(User u, List<UserMedium> m){
            user = u;
            mediums = m;
        }
        @Override
        public void run(){
            if(!isFragmentAttached()) return;

            String counts = "";

            for(UserMedium medium : mediums){
                if(0 == medium.getMediumType()){
                    counts = counts + String.format("", medium.getCount());
                }else if(2 == medium.getMediumType()){
                    counts = counts + String.format("", medium.getCount());
                }else if(5 == medium.getMediumType()){
                    counts = counts + String.format("", medium.getCount());
                }
            }
            String popularity = String.format("", user.getCountPopularity());
            String strMsg = counts + popularity;

            // The dialog opens through a second post, one more handler turn after this runnable,
            // and the attachment check is repeated there.
            getHandler().post(new TipsDialogRunnable(strMsg));
        }
    }
}
