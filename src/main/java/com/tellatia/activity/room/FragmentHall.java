/*
 * Shows a paged list of room activities and turns a tap on one into entering an existing room or,
 * for some users, creating one. After the views are bound, isPageAllowed builds the adapter and
 * sets up both refresh widgets. onStart then calls refreshContent, which loads pages through
 * loadRooms until one load succeeds. Paging state lives in nextPageable and hasMore, and refresh
 * resets both. A tap calls enterRoom: a returned member opens ActivityRoom directly, otherwise a
 * role-14 user goes through DialogRoomCreate, RoomCreateListener and RoomUploadListener, which
 * post CreateRoomRunnable and then RoomEnterRunnable back here.
 */
package com.tellatia.activity.room;

import android.app.Activity;
import android.content.Context;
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

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.mine.logger.ActivityActuionLoger;
import com.tellatia.adapter.AdapterRoom;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.room.Room;
import com.tellatia.entity.room.RoomActivity;
import com.tellatia.entity.room.RoomMember;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogRoomCreate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.RoomApi;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class FragmentHall extends BaseFragment implements StateView.StateListener,View.OnClickListener{

    private Unbinder unbinder = null ;
    TextView    txtInfo = null ;
    TextView    txtLoger = null ;
    TextView    txtTips = null ;
    SmartRefreshLayout refreshLayout = null ;
    SwipeRefreshLayout swipeRefreshLayout = null ;
    RecyclerView    recyclerView = null ;

    /**
     * Cursor for the next page. refresh sets it to null so the first request asks for the first
     * page, and a response with no cursor turns hasMore off.
     */
    String              nextPageable = null ;
    /**
     * Cleared once a page comes back without a next cursor; after that loadRooms only stops the
     * spinners until refresh sets it true again.
     */
    boolean             hasMore = true ;
    StateView           statusView = null ;
    /**
     * Gates refreshContent: while this is false, each onStart reloads the list from the first
     * page.
     */
    boolean             loaded = false ;
    User user = null ;
    AdapterRoom         adapter = null ;
    /**
     * Kept between calls so showCreateRoomDialog can show it again and onActivityResult can hand
     * it the picked image; it is nulled wherever it is dismissed.
     */
    DialogRoomCreate roomCreateDialog = null ;


    /**
     * Opens a picker for one image, with the camera allowed, using request code 7;
     * onActivityResult matches that code and passes the chosen path to the open create dialog.
     */
    final void openImagePicker(){
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(null);
        selector.start(this,7);
    }

    public static FragmentHall newInstance(Bundle bundle){
        FragmentHall instance = new FragmentHall();
        instance.setArguments(bundle);
        return  instance ;
    }

    public void openLoggerActivity(){
        Intent intent = new Intent(App.getInstance(), ActivityActuionLoger.class);
        startActivity(intent);
    }

    /**
     * Requests the next page of up to 20 activities from nextPageable and appends it to the
     * adapter. Before isPageAllowed has built the adapter it does nothing, and once no pages
     * remain it only ends the spinners. The content, tip and error views are updated on the
     * handler ahead of other queued work.
     */
    public void loadRooms(){

        if(adapter == null){
            return ;
        }

        if(!hasMore){
            finishRefresh();
            Logger.error("刷新", "已经是最后一页");
            return ;
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CursorPage page = (CursorPage) data;
                if(page != null){
                    List array = page.getContent();
                    // A null or zero-size page leaves nextPageable and hasMore unchanged, so the
                    // next load asks for the same cursor again.
                    if(array != null && page.getSize() > 0){
                        nextPageable = page.getNextPageable();
                        if(nextPageable == null){
                            hasMore = false;
                        }
                        addActivities(array);
                    }
                }
                else{
                    Logger.error("获取记录列表", "失败");
                }

                // The spinners are stopped for any response, including a null page, and loaded
                // still becomes true in that case.
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Set only on success, so onStart retries via refreshContent after a
                        // failed load.
                        loaded = true ;
                        if(statusView != null) {
                            statusView.showContent();
                        }
                        if(txtTips != null) {
                            // The empty-list tip shows only when the adapter holds no items, for
                            // example after a first page of 0 items.
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("获取房间列表", "错误 -> " + e);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // An error leaves loaded false, so the next onStart retries through
                        // refresh.
                        loaded = false ;
                        if(statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        RoomApi.getInstance().cursorRoomActivities(callback,20,nextPageable,new int[] { 0,1 });

    }

    /**
     * Ends both refresh indicators. The swipe spinner is turned off 500 ms later, and the footer
     * layout finishes its refresh (if one is running) and its load-more, each with a 500 ms delay.
     * Every view is null-checked because the posted work may run after onDestroyView has unbound
     * them.
     */
    protected void finishRefresh(){
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        },500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null){
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500) ;
                }
            }
        });
    }

    /**
     * Only load-more is enabled on this layout, since pull-to-refresh is handled by the
     * SwipeRefreshLayout. Each load-more gesture pulls the next page through loadRooms.
     */
    protected void initSmartRefresh(){
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true) ;
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout smartLayout) {
                loadRooms();
            }
        });
    }

    protected void initSwipeRefresh(){
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner starts at the top edge and comes down to an offset of 100 px, scaling as it
        // moves.
        swipeRefreshLayout.setProgressViewOffset(true,0,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    /**
     * Starts over from the first page: it clears the cursor and the list before loading, so only
     * fresh data is shown. Does nothing until the adapter exists.
     */
    public void refresh(){
        if(adapter == null){
            return ;
        }
        nextPageable = null ;
        hasMore = true ;
        adapter.clear();
        loadRooms();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择结果
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker opened by openImagePicker is used, and only the
        // first path matters because that picker allows one image.
        if (requestCode == 7 && Activity.RESULT_OK == resultCode) {
            List<String> selectPath = data.getStringArrayListExtra("select_result");
            if(selectPath != null && selectPath.size() > 0){
                if(roomCreateDialog != null){
                    roomCreateDialog.setBackground(selectPath.get(0));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped so a double tap does not open two screens.
        if (ClickThrottle.isFastClick()) {
            return ;
        }
        int id = v.getId();
        switch(id){
            case R.id.txtInfo :   openWebCover();   break;
            case R.id.txtLoger :   openLoggerActivity();   break;
        }
    }


    /**
     * Binds the views, then builds the list only if the status view was set up. isPageAllowed must
     * run after ButterKnife.bind because it uses the bound TextViews, RecyclerView and refresh
     * layouts. Its false result when no user is stored is not acted on here; the adapter then
     * stays null and every load returns early.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall, container, false);
        unbinder = ButterKnife.bind(this, view);
        if(initStatusView(view)){
            isPageAllowed(FragmentHall.class) ;
        }
        else{
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, which is why the posted callbacks check them
        // for null.
        unbinder.unbind();
        // The create dialog is dismissed along with the view so it does not outlive the screen.
        if(roomCreateDialog != null){
            roomCreateDialog.dismiss();
            roomCreateDialog = null ;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * Returns true when the layout has no status_container, leaving statusView null; the null
     * checks in loadRooms cover that case. Returns false only when StateView.create gives back
     * null.
     */
    protected boolean initStatusView(View view){
        final ViewGroup parent = (ViewGroup) view.findViewById(R.id.status_container);
        if(parent != null) {
            statusView = StateView.create(getActivity(), this,parent);
            return statusView != null ;
        }
        return true ;
    }
    /**
     * 打开封面微官网
     */
    public  void openWebCover(){
        String strUrl = AppPreferences.getClientConfig(36).getValue() ;

        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", strUrl);
        startActivity(intent);
    }

    /**
     * Sets up the click listeners and requires a logged-in user, then creates the adapter, its
     * item-click handling and both refresh widgets. It returns false before creating the adapter
     * when no user is stored, so every later load is skipped.
     */
    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);

        txtInfo.setOnClickListener(this) ;
        txtLoger.setOnClickListener(this) ;

        getArguments() ;
        User current = AppPreferences.getUser() ;
        if((current == null)){
            showToast("请先登录用户！") ;
            return false ;
        }
        user = current ;
        // The tip stays hidden until a completed load finds the list empty.
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterRoom(getActivity());
        loaded = false ;
        adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                if (!isFragmentAttached()) {
                    return;
                }
                // Type 1 marks a RoomActivity, the only type that addActivities creates.
                int type = data.getType();
                if (1 == type) {
                    RoomActivity item = (RoomActivity) data.getData();
                    boolean bOpen = false ;
                    int state = item.getState() ;
                    // State 0 keeps the activity closed and state 1 opens it; any other state also
                    // counts as closed here.
                    if(0 == state){
                        bOpen = false ;
                    }
                    else if(1 == state){
                        bOpen = true ;
                    }
                    // not open yet: roles 14 and 7 may still enter
                    if(!bOpen){
                        boolean bAnchor = CommonUtils.hasUserRole(user,14) ;
                        boolean bAdmin = CommonUtils.hasUserRole(user,7) ;
                        if(bAnchor || bAdmin){
                            bOpen = true ;
                        }
                    }
                    final String activityId = item.getId();
                    final String roomId = item.getRoomId();
                    // An activity without a room id gets the "in preparation" message before the
                    // open check runs.
                    if(!CommonUtils.isEmpty(roomId)){
                        if(!bOpen){
                            showToast("活动暂未开放，敬请期待！");
                            return ;
                        }
                        // The enterRoom answer decides what happens next: a member means the room
                        // is running and is joined directly; no member lets a role-14 user create
                        // the room, and everyone else is told it has not started.
                        ResultCallback callback = new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                RoomMember member = (RoomMember) data ;
                                if(member != null){
                                    getHandler().post(new MemberEnterRunnable(activityId,member));
                                }
                                else if(CommonUtils.hasUserRole(user,14)){
                                    showCreateRoomDialog(activityId,roomId) ;
                                }
                                else{
                                    showToast("活动房间还未开启，请过会儿再来！");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showToast("网络异常，请稍后重试！") ;
                            }
                        };
                        RoomApi.getInstance().enterRoom(callback , roomId) ;
                    }
                    else{
                        showToast("活动筹备中，敬请期待！");
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        initSwipeRefresh() ;
        initSmartRefresh() ;
        return true ;
    }

    @Override
    public void refreshContent(){
        if(!loaded){
            refresh();
        }
    }

    /**
     * 创建房间前的弹出UI
     */
    protected void showCreateRoomDialog(String activityId,String roomName){
        List<String> arr = new ArrayList<>();
        String roomBackgrounds = AppPreferences.getClientConfig(ClientConfig.POSITION_ROOM_BG).getValue();
        String[] aArr = roomBackgrounds.split(",");
        if(aArr != null && aArr.length > 0){
            for(String url : aArr){
                if(!CommonUtils.isEmpty(url)){
                    arr.add(url.trim()) ;
                }
            }
        }
        if(arr.size() <= 0){
            showToast("未获取背景图片列表！");
            return ;
        }
        if(roomCreateDialog == null){
            roomCreateDialog = new DialogRoomCreate(getActivity(), arr, new RoomCreateListener(this,activityId,roomName,arr));
        }
        roomCreateDialog.setCancelable(true);
        roomCreateDialog.show();
    }

    /**
     * 将主播直播活动放入适配器
     */
    public void addActivities(List<RoomActivity> list){
        if(list != null && list.size() > 0){
            List<TypeData> arr = new ArrayList<>() ;
            int type = 1 ;
            for(RoomActivity item: list){
                arr.add(new TypeData(type,item,null)) ;
            }
            adapter.addItems(arr);
        }
    }

    /**
     * 点击房间活动条目而创建房间
     */
    class CreateRoomRunnable implements Runnable {

        String targetId = null ;
        String roomName = null ;
        String coverUrl = "" ;
        String backgroundUrl = "" ;
        String description = "" ;

        /**
         * Posted by RoomUploadListener once the upload has returned a URL; targetId is the
         * activity id, which is passed on to RoomEnterRunnable.
         */
        public CreateRoomRunnable(String targetId,String roomName,String coverUrl,String backgroundUrl,String description){
            this.targetId = targetId ;
            this.roomName = roomName ;
            this.coverUrl = coverUrl ;
            this.backgroundUrl = backgroundUrl ;
            this.description = description ;
        }

        @Override
        public void run() {
            // Skips the request if the fragment was detached while the upload was running.
            if(!isFragmentAttached()){
                return ;
            }
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // A created room is entered through the handler; a null room only shows a
                    // failure toast.
                    Room room = (Room) data ;
                    if(room != null) {
                        getHandler().post(new RoomEnterRunnable(targetId,room));
                    }
                    else{
                        showToast("创建房间失败！");
                    }
                    Logger.error("live", "create room ok");
                }

                @Override
                public void onError(Throwable e) {
                    showToast("网络异常，请稍后重试！") ;
                    Logger.error("live", "create room failed") ;
                }
            };
            // create room first
            RoomApi.getInstance().createRoom(callback , roomName,coverUrl,backgroundUrl,description);
        }
    }

    /**
     * 创建好房间后进入房间UI
     */
    class RoomEnterRunnable implements Runnable {

        String targetId = null ;
        Room room = null ;

        /**
         * Posted after createRoom succeeds; it leaves for the new room with the activity id as
         * target.
         */
        public RoomEnterRunnable(String targetId,Room room){
            this.targetId = targetId ;
            this.room = room ;
        }

        @Override
        public void run() {
            if(!isFragmentAttached()){
                return ;
            }
            // The create dialog is closed and forgotten before leaving, so the next creation
            // builds a new one.
            if(roomCreateDialog != null){
                roomCreateDialog.dismiss();
                roomCreateDialog = null ;
            }
            Intent it = new Intent(App.getInstance(), ActivityRoom.class);
            // The room id is passed as a string, the actor id is the room's uid, and the target id
            // is the activity id.
            it.putExtra("room-id", "" + room.getId());
            it.putExtra("actor-id", room.getUid());
            it.putExtra("target-id", targetId);
            startActivity(it);
        }
    }

    /**
     * Opens ActivityRoom for a room that enterRoom returned a member for, using the same extra
     * keys as RoomEnterRunnable.
     */
    class MemberEnterRunnable implements Runnable {

        String targetId = null ;
        RoomMember member = null ;

        public MemberEnterRunnable(String targetId,RoomMember member){
            this.targetId = targetId ;
            this.member = member ;
        }

        @Override
        public void run() {
            if(!isFragmentAttached()){
                return ;
            }
            if(member == null)
                return ;

            Intent it = new Intent(App.getInstance(), ActivityRoom.class);
            it.putExtra("room-id", member.getRoomId());
            // The actor id goes through its string form into a long, falling back to 0, so an
            // actor id of 42 becomes 42L.
            it.putExtra("actor-id", CommonUtils.toLong(""+member.getActorId(),0L));
            it.putExtra("target-id", targetId);
            startActivity(it);
        }
    }

}
