/*
 * Shows one tab of tribe blog posts in a paged RecyclerView and handles taps on posts, ads,
 * avatars and likes. The arguments, read in isPageAllowed, pick the tab and which TribeService
 * cursor query loadFeed sends. refreshData clears the list and starts from the first page, and the
 * load-more footer asks for the next page through the stored cursor. Each page goes through
 * appendFeedItems, which groups pinned posts into one row and can put an ad feed first. The fields
 * loaded, hasMore and nextPageToken are shared by these methods and decide whether onStart reloads
 * and whether another page is requested.
 */
package com.tellatia.activity.tribe;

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
import app.util.StringUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.TypeDataAdapter3;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.ad.AdUserAction;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.helper.AdManager;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.tools.location.LocationUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.monindicator.MonIndicator;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.AdWebService;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class FragmentTribeBlog extends BaseFragment implements View.OnClickListener , StateView.StateListener {
    private Unbinder unbinder = null ;
    MonIndicator monIndicator = null  ;
    TextView txtTips = null ;
    SmartRefreshLayout refreshLayout = null ;
    SwipeRefreshLayout swipeRefreshLayout = null ;
    RecyclerView recyclerView = null ;
    TextView txtGoTop = null ;

    Tribe tribe = null ;
    String blogType = "" ; // tab key: tribeBlog-uid , tribeBlog-tribe-types , tribeBlog-tribe_owner , tribeBlog-all , tribeBlog-follow , tribeBlog-location
    long ownerId = 0L ;
    int[] types = null ;
    int state = 1 ; // blog state listed: 1 normal, 0 awaiting review, 2 rejected
    boolean fromUid = false ;
    TypeDataAdapter3 adapter = null ;
    /**
     * Cursor for the next page. It is null before the first page, so a request with it null starts
     * from the beginning.
     */
    String nextPageToken = null ;
    /**
     * Set to false once a page comes back without a next cursor. After that loadFeed only closes
     * the spinners.
     */
    boolean hasMore = true ;
    StateView loadingHelper = null ;
    /**
     * True after a page loads. onStart reloads only while it is false, and onDestroyView and load
     * errors set it back to false.
     */
    boolean loaded = false ;
    public static FragmentTribeBlog newInstance(Bundle args){
        FragmentTribeBlog fragment = new FragmentTribeBlog();
        fragment.setArguments(args);
        return fragment;
    }
    protected boolean isBindComplete(){
        // Returns true only when a token parses, its bind types are non-empty and its state is not
        // 2. Any other parsed token relaunches the app for an account change before it returns
        // false.
        LiveToken token = CommonUtils.parseLiveToken(AppPreferences.getToken());
        if ( token == null) {
            return false ;
        }
        boolean missingBind = ( token.getBindTypes() == null || token.getBindTypes().size() <= 0) ;
        boolean stateAllowed = ( 2 != token.getState()) ;
        if ( !missingBind && stateAllowed) {
            return true ;
        }
        App.getInstance().relaunchForAccountChange() ;
        return false ;
    }
    protected void finishRefreshing(){
        if ( !isFragmentAttached()){
            return ;
        }
        // The swipe spinner is stopped half a second later. The SmartRefreshLayout footer is
        // finished on the next handler pass, which also sets the empty tip from the current item
        // count.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( null != swipeRefreshLayout){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } ,500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if ( null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500) ;
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if ( null != txtTips){
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
                if ( null != monIndicator) {
                    monIndicator.setVisibility(View.GONE);
                }
            }
        });
    }
    protected void setupScrollToTop(){
        txtGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden after a 250 ms delay, and the list jumps to the top at
                // once.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ( null != txtGoTop) {
                            txtGoTop.setVisibility(View.GONE);
                        }
                    }
                } ,250);
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast needs the LinearLayoutManager that isPageAllowed sets before it calls
                // this method. The button shows when the first visible position is above 0 and is
                // checked only when the scroll state changes.
                LinearLayoutManager manager =  (LinearLayoutManager)(recyclerView.getLayoutManager());
                int firstItem = manager.findFirstVisibleItemPosition() ;
                if ( firstItem <= 0){
                    if ( null != txtGoTop) {
                        txtGoTop.setVisibility(View.GONE);
                    }
                }else{
                    if ( null != txtGoTop) {
                        txtGoTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    protected void setupRefreshLayout(){
        // Pull-to-refresh on this layout is off because swipeRefreshLayout does that job. The
        // layout is used only for its load-more footer.
        refreshLayout.setEnableRefresh(false) ;
        refreshLayout.setEnableLoadMore(true) ;
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Passing null means no ad feed. loadFeed pages on from the stored nextPageToken.
                loadFeed(null);
            }
        });
    }
    protected void setupSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true,0,100) ;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
    public void refreshData(){
        if ( null == adapter){
            return ;
        }
        // The list and the cursor are reset so that the next loadFeed asks for the first page
        // again.
        adapter.clearItems();
        nextPageToken = null ;
        hasMore = true ;
        if ( fromUid){
            long uid = tribe.getUid() ;
            // When fromUid is set, an ad feed for the tribe owner is fetched first. The first
            // entry of the returned page is passed to loadFeed, so it can be placed above the
            // first ordinary post. Success with no ads and an error both still call
            // loadFeed(null), so the posts always load once.
            AdWebService.getInstance().cursorAdFeedsWithExtra(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    CursorPage cursorPage =  (CursorPage)(result) ;
                    DataFeed<Ad,User> feed = null ;
                    if ( null != cursorPage){
                        List ads = cursorPage.getContent() ;
                        feed = ( null != ads && ads.size() > 0) ? (DataFeed<Ad,User>) ads.get(0) : null ;
                    }
                    if ( null != feed){
                        loadFeed(feed);
                    }else{
                        loadFeed(null);
                    }
                }
                @Override
                public void onError(Throwable e) {
                    Logger.error("",""+e) ;
                    loadFeed(null);
                }
            }, uid, 1, 2, 1, null) ;
        }else{
            loadFeed(null);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch ( view.getId()) {
            default:
                break ;

        }
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_blog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A layout without the loading panel still counts as success. isPageAllowed then reads the
        // arguments and wires up the adapter and listeners.
        if (initLoadingView(view)) {
            isPageAllowed(FragmentTribeBlog.class);
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Reset so that onStart loads the list again for the new view.
        loaded = false ;
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onStart(){
        super.onStart() ;
        refreshContent();
    }
    protected boolean initLoadingView( View root ){
        ViewGroup loading = (ViewGroup)root.findViewById(R.id.rlPanelLoading);
        if ( null != loading) {
            // Returns false only when StateView.create gives null. With no panel, loadingHelper
            // stays null, and later callers check for that.
            loadingHelper = StateView.create(getActivity(), this, loading);
            return null != loadingHelper ;
        }
        return true ;
    }
    protected void reportAdAction( int actionType){
        // Sends the action type together with the tribe's uid. Type 2 is sent for a tapped ad row
        // and type 0 for a tapped native ad.
        AdWebService.getInstance().saveAdUserAction(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                AdUserAction userAction = (AdUserAction) result ;
                if ( null == userAction){
                    Logger.error("","") ;
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("",""+e) ;
            }

        },actionType, tribe.getUid()) ;
    }
    @Override
    protected boolean isPageAllowed( Class clazz ){
         super.isPageAllowed(clazz) ;
        Bundle bundle = getArguments() ;
        boolean showFromUid = bundle.getBoolean("",false) ;
        long uid = bundle.getLong("user-id",0L) ;
        int[] blogTypes = bundle.getIntArray(Array.class.getName()) ;
        Tribe tribe = (Tribe)( bundle.getSerializable(Tribe.class.getName())) ;
        String tabKey = bundle.getString("key") ;
        // A tribe and a tab key are both required. Without them the host activity is finished
        // before any view is set up.
        if ( null == tribe || StringUtils.isEmpty(tabKey)) {
            showToast("") ;
            getActivity().finish();;
            return false;
        }else {
            this.tribe = tribe ;
            this.blogType = tabKey ;
            this.ownerId = uid ;
            this.types = blogTypes ;
            this.state = bundle.getInt("status", 1) ;
            fromUid = showFromUid ;
            // The uid and tribe-types tabs need a non-empty types array, and the owner tab needs
            // an ownerId above 0. Other keys need nothing more.
            if ( tabKey.equals("tribeBlog-uid")){
                if ( null == types || types.length <= 0) {
                    showToast("") ;
                    getActivity().finish();;
                    return false;
                }
            }else if ( tabKey.equals("tribeBlog-tribe-types")){
                if ( null == types || types.length <= 0) {
                    showToast("") ;
                    getActivity().finish();;
                    return  false ;
                }
            }else if ( tabKey.equals("tribeBlog-tribe_owner")){
                if ( ownerId <= 0) {
                    showToast("") ;
                    getActivity().finish();;
                    return  false ;
                }
            }
        }
        monIndicator.setVisibility(View.GONE) ;
        txtTips.setVisibility(View.GONE);
        txtGoTop.setTypeface(App.getInstance().getIconTypeface());
        adapter = new TypeDataAdapter3(getActivity(), new TypeDataAdapter3.RowClickListener() {
            @Override
            public void onRowClick(TypeData data) {
                // Rows of type 1 and 3 are cast to a blog and its author and open a detail page
                // with request code 9. Type 2 is an ad, which opens a web page only when it has a
                // URL but is reported either way.
                if ((1 == data.getType()) || (3 == data.getType())) {
                    TribeBlog blog = (TribeBlog)(data.getData()) ;
                    User user = (User)(data.getTag()) ;
                    // video posts open in the video player page
                    Intent blogDetail = new Intent(App.getInstance(), null != blog.getType() && TribeBlog.TYPE_VIDEO == blog.getType() ? ActivityBlogDetailForVideo.class : ActivityBlogDetail.class) ;
                    blogDetail.putExtra(TribeBlog.class.getName(), blog);
                    blogDetail.putExtra(User.class.getName(), user);
                    startActivityForResult(blogDetail,9);
                } else if (2 == data.getType()) {
                    Ad ad = (Ad)(data.getData()) ;
                    String url = ad.getUrl() ;
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
                        intent.putExtra("cover-url", url);
                        startActivity(intent);
                    }
                    reportAdAction(2);
                }
            }
        }) ;
        adapter.setPraiseListener(new TypeDataAdapter3.PraiseListener() {
            @Override
            public void onPraiseClick(TypeData data) {
                // A like is sent only when the account passes isBindComplete. Otherwise nothing is
                // sent, and an incomplete bind may relaunch the app.
                if (!isBindComplete()) {
                    return;
                }
                TribeBlog blog = (TribeBlog)(data.getData()) ;
                User user = (User)(data.getTag()) ;
                togglePraise(blog,user);
            }
        });
        adapter.setAvatarListener(new TypeDataAdapter3.AvatarClickListener() {
            @Override
            public void onAvatarClick(User user) {
                if ( ClickThrottle.isFastClick()) {
                    return;
                }
                if ( null == user) {
                    return ;
                }
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                // The user is passed serialized through CommonUtils rather than as a Serializable
                // extra.
                intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                startActivity(intent);
            }
        });
        adapter.setAdListener(new TypeDataAdapter3.AdClickListener() {
            @Override
            public void onAdClick(TTNativeAd ttFeedAd) {
                if ( ClickThrottle.isFastClick()) {
                    return ;
                }
                reportAdAction(0);
            }
        });
        // The layout manager must be set before setupScrollToTop, because its scroll listener
        // casts it to LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        setupScrollToTop();
        setupSwipeRefresh();
        setupRefreshLayout();
        return true ;
    }
    @Override
    public void refreshContent() {
        // Only the first onStart after a view is created, or one after a failed load, fetches
        // data. Returning to the page otherwise keeps the list as it is.
        if ( !loaded) {
            refreshData();
        }
    }
    public void loadFeed(DataFeed<Ad,User> adFeed){
        if ( null == adapter) {
            return ;
        }
        // When no more pages exist, the load-more footer is closed and no request is sent.
        if ( !hasMore) {
            finishRefreshing();
            Logger.error("", "");
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentAttached()) {
                    return;
                }
                if ( null != monIndicator) {
                    // The busy indicator is shown only for an empty list, which is the first page.
                    // Later pages rely on the footer spinner.
                    if ( adapter.getItemCount() <= 0 ) {
                        monIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage tribeBlogs = (CursorPage)(result) ;
                if ( null != tribeBlogs){
                    List blogs = tribeBlogs.getContent() ;
                    // An empty page leaves nextPageToken and hasMore as they were. A page with a
                    // null next cursor turns hasMore off after its items are appended.
                    if ( null != blogs && tribeBlogs.getSize() > 0) {
                        nextPageToken = tribeBlogs.getNextPageable();
                        if ( null == nextPageToken) {
                            hasMore = false ;
                        }
                        appendFeedItems(adFeed,blogs);
                    }
                }else{
                    Logger.error("","") ;
                }
                finishRefreshing();
                // Posted to the front of the queue so that loaded and the content view are updated
                // before other queued UI work.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true ;
                        if ( null != loadingHelper) {
                            loadingHelper.showContent();
                        }
                        if ( null != txtTips) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable e) {
                Logger.error("",""+e) ;
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // loaded goes back to false so that the next onStart tries again, and the
                        // state view shows its error screen.
                        loaded = false ;
                        if ( null != loadingHelper) {
                            loadingHelper.showError();
                        }
                    }
                });
            }
        } ;
        // Each tab key maps to one TribeService query with a page size of 20. A key matching none
        // of the branches sends no request, so no callback runs.
        if ( blogType.equals("tribeBlog-tribe-types")){
            TribeService.getInstance().cursorBlogsByMultiType(callback , tribe.getId(), state, 20, nextPageToken, types);
        }else if ( blogType.equals("tribeBlog-tribe_owner")){
            TribeService.getInstance().cursorBlogsByUser(callback, tribe.getId(), state, ownerId,20,nextPageToken);
        }else if ( blogType.equals("tribeBlog-uid")) {
            TribeService.getInstance().cursorUserBlogsByTypes(callback, 20, nextPageToken, ownerId, state, types);
        }else if ( blogType.equals("tribeBlog-all")){
            TribeService.getInstance().cursorTribeBlogs(callback,20,nextPageToken);
        }else if ( blogType.equals("tribeBlog-follow")){
            TribeService.getInstance().cursorFollowingBlogs(callback,20,nextPageToken);
        }else if ( blogType.equals("tribeBlog-location")){
            double latitude = 0.0 ;
            double longitude = 0.0 ;
            LocationUtils.LocationInfo locationInfo =  CacheData.getInstance().getGpsData() ;
            // With no cached GPS data, the nearby query is sent with coordinates 0.0, 0.0.
            if(locationInfo != null) {
                latitude = locationInfo.latitude;
                longitude = locationInfo.longitude;
            }
            TribeService.getInstance().cursorNearbyBlogs(callback,latitude,longitude,20,nextPageToken);
        }
    }
    public void appendFeedItems(DataFeed<Ad,User> adFeed , List<DataFeed<TribeBlog,User>> blogs){
        if ( null != blogs && blogs.size() > 0) {
            List<TypeData> data = new ArrayList<TypeData>();
            List<DataFeed<TribeBlog,User>> topItems = new ArrayList<DataFeed<TribeBlog,User>>() ;
            // First pass: pinned posts with both a blog and a user are gathered into one type-3
            // row at the top of this batch.
            for ( DataFeed<TribeBlog,User> blogFeed : blogs) {
                if (null == blogFeed) {
                    continue;
                }
                TribeBlog blog = blogFeed.getK();
                User user = blogFeed.getV();
                if ((null != blog) && (null != user) && (null != blog.getTop() && blog.getTop())) {
                    topItems.add(blogFeed);
                }
            }
            if ( topItems.size() > 0) {
                data.add(new TypeData(3, topItems,null)) ;
            }
            boolean addAd = false ;
            // The ad feed is used only when the adapter is still empty, so it can appear only on
            // the first page.
            if ( null != adFeed) {
                if (adapter.getItemCount() <= 0 ) {
                    addAd = true;
                }
            }
            int index = 0 ;
            for ( DataFeed<TribeBlog,User> blogFeed : blogs) {
                if ( null == blogFeed) {
                    continue;
                }
                TribeBlog blog = blogFeed.getK() ;
                User user = blogFeed.getV();
                if ( null != blog && null != user) {
                    {
                        if ((null == blog.getTop() || !blog.getTop())) {
                            index ++ ;
                            // The ad goes just before the first non-pinned post. For example,
                            // blogs [pinned A, B, C] with an ad on an empty list give rows [3:[A],
                            // 2:ad, 1:B, 1:C].
                            if (index == 1 && addAd){
                                data.add(new TypeData(2, adFeed.getK(), adFeed.getV())) ;
                            }
                            data.add(new TypeData(1, blogFeed.getK(), blogFeed.getV()));
                        }
                    }
                }
            }
            adapter.appendItems(data);
            final int oldCount = adapter.getItemCount() ;
            // begin is the adapter index of the first row of this batch. For example, 10 rows
            // before and 4 appended give oldCount 14 and begin 10.
            final int begin = oldCount - data.size() ;
            AdManager.getInstance().loadFeedAd(getActivity(), 3, new com.tellatia.tools.ResultCallback() {
                @Override
                public void onResult(boolean success, Object data) {
                    if ( success) {
                        List<TTFeedAd> ads = (List<TTFeedAd>) data;
                        if (null != ads  && ads.size() > 0) {
                            Logger.error("","" + ads.size()) ;
                            int index = 0 ;
                            // Each loaded ad takes the next offset from this array, counted from
                            // begin, and the loop stops when the offsets run out.
                            int[] positions = {};
                            for (TTFeedAd ttFeedAd : ads) {
                                if (index >= positions.length) break;
                                int position = positions[index++];
                                // item view type by the ad's image mode; other modes are skipped
                                int typeAd ;
                                if (ttFeedAd.getImageMode() == 2) {
                                    typeAd = 12;
                                }else if (ttFeedAd.getImageMode() == 3) {
                                    typeAd = 13;
                                }else if ( ttFeedAd.getImageMode() == 4){
                                    typeAd = 11 ;
                                }else if ( ttFeedAd.getImageMode() == 5){
                                    typeAd = 14 ;
                                }else if ( ttFeedAd.getImageMode() == 16){
                                    typeAd = 15 ;
                                }else {
                                    continue;
                                }
                                // Only rows inside this batch are replaced. An offset that lands
                                // at or beyond oldCount is skipped.
                                if ( begin + position < oldCount) {
                                    adapter.replaceItem(begin + position, new TypeData(typeAd, ttFeedAd, null));
                                    Logger.error("", "" + position);
                                }
                            }
                        }
                    }else{
                        Logger.error("","" + data);
                    }
                }
            });
        }
    }
    protected void togglePraise( TribeBlog blog, User user){
        // The blog's current praise flag decides in sendPraise whether a like is added or removed.
        PraiseCallback callback = new PraiseCallback(this,blog,user) ;
        sendPraise(callback, user.getId(), blog.getId(), blog.getPraise());
    }
    protected void sendPraise(final ResultListener callback, long uid , String blogId , Boolean praise){
        // A null or false flag adds a like, and true removes it. On success the server result goes
        // to the listener. On error the listener is not called, and the user sees a toast.
        if ( null == praise || ! praise ) {
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object tribeBlog) {
                    if (callback != null) {
                        callback.onResult(true, tribeBlog);
                    }
                }
                @Override
                public void onError(Throwable e) {
                    Logger.error("",""+e) ;
                    showToast("") ;
                }
            };
            TribeService.getInstance().addPraise(resultCallback, uid, blogId);
        } else {
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object ignore) {
                    if (callback != null) {
                        callback.onResult(true, ignore);
                    }
                }
                @Override
                public void onError(Throwable e) {
                    Logger.error("",""+e) ;
                    showToast("") ;
                }
            };
            TribeService.getInstance().deletePraise(resultCallback, blogId);
        }
    }
}
