/*
 * Shows a paged list of a tribe's members ranked by honor, devotion or popularity, chosen by the
 * "key" argument. onStart calls refreshContent, which runs refresh until a load has succeeded;
 * refresh clears the rows, resets the cursor, raises pageGeneration and calls loadData. loadData
 * asks TribeService for 20 members after nextCursor, and its callback passes the page to setUsers,
 * which turns each member and user pair into a list row, then finishRefresh stops the spinners and
 * shows or hides the empty tip. Pulling down on the SwipeRefreshLayout reloads from the first
 * page, while the SmartRefreshLayout footer fetches the next one. isPageAllowed must succeed
 * before any load, because it creates the adapter.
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

import com.tellatia.util.CommonUtils;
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

public class FragmentTribeUserList extends BaseFragment implements View.OnClickListener, StateView.StateListener {
    
    /**
     * Binding from ButterKnife.bind in onCreateView; unbinding it in onDestroyView nulls the view
     * fields below.
     */
    private Unbinder unbinder = null;
    
    /**
     * The view fields from here to txtGoTop are set by FragmentTribeUserList_ViewBinding and
     * nulled on unbind, which is why posted runnables check them for null.
     */
    MonIndicator    monIndicator    = null;
    
    TextView        txtTips         = null;
    
    SmartRefreshLayout      refreshLayout       = null;
    
    SwipeRefreshLayout      swipeRefreshLayout  = null;
    
    RecyclerView    recyclerView      = null;
    
    TextView        txtGoTop            = null;
    
    /**
     * Taken from the arguments in isPageAllowed; its id goes into every member request.
     */
    Tribe           tribe               = null;
    
    /**
     * Ranking key from the "key" argument; "countHonor", "countDevote" and "countPopularity" each
     * pick a request in loadData and a count in setUsers, and any other value sends no request.
     */
    String          type                = "";
    
    /**
     * Created in isPageAllowed; loadData and refresh return at once while it is null.
     */
    TypeDataAdapter3 adapter            = null;
    /**
     * Cursor for the next page, null when loading the first page.
     */
    String          nextCursor          = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a non-empty page comes back with no next cursor; refresh sets it true again.
     */
    boolean         hasMore             = true;
    
    /**
     * Built over the R.id.root group in initView, so it stays null if the layout has no such
     * group.
     */
    StateView       loadingView         = null;
    /**
     * True after a successful load; refreshContent reloads only while it is false, so a failed
     * load or a rebuilt view is loaded again on the next onStart.
     */
    boolean         loaded              = false;
    
    
    public FragmentTribeUserList() { }
    
    public static FragmentTribeUserList newInstance(Bundle arg) {
        FragmentTribeUserList fragment = new FragmentTribeUserList();
        fragment.setArguments(arg);
        return fragment;
    }
    
    /**
     * Requests the next page. When hasMore is false it only stops the spinners and returns.
     */
    public void loadData() {
        if(adapter == null)     return;
        
        if(!hasMore){
            finishRefresh();
            Logger.error("", "");
            return ;
        }
        // The loading indicator is shown only while the list is empty, so a footer load does not
        // cover rows already shown.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(!isFragmentAttached())      return ;
                if(monIndicator != null
                        && adapter.getItemCount() <= 0) {
                    monIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // Captured so the callback can tell whether a refresh ran meanwhile: a request sent at
        // generation 3 that returns after refresh raised it to 4 is dropped, and its rows are not
        // added to the cleared list.
        final int generation = pageGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object result) {
                if(generation != pageGeneration) {
                    return;
                }
                
                CursorPage page = (CursorPage) result;
                if(page != null){
                    List users = page.getContent();
                    // A null or empty page leaves nextCursor and hasMore unchanged, so the next
                    // footer load retries with the same cursor.
                    if ( users != null && page.getSize() > 0 ) {
                        
                        // A null next cursor marks the last page; with hasMore false, later
                        // loadData calls just finish the refresh.
                        nextCursor = page.getNextPageable();
                        if(nextCursor == null)
                            hasMore = false;
                        
                        setUsers(users);
                    }
                } else {
                    Logger.error("", "");
                }
    
                finishRefresh();
    
                // Posted at the front of the handler queue, so the content state and empty tip are
                // set before posts already waiting, such as the two finishRefresh just queued.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(loadingView != null) {
                            loadingView.showContent();
                        }
    
                        if(txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
                
            }
    
            @Override
            public void onError(Throwable e) {
                // An error leaves loaded false, so the next onStart refreshes again, and the state
                // view shows its error screen.
                Logger.error("", ""+e);
    
                finishRefresh();
    
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if(loadingView != null) {
                            loadingView.showError();
                        }
                    }
                });
            }
        };
        
        // Page size is fixed at 20; the cursor from the last page is passed on, or null for the
        // first page.
        if("countHonor".equals(type)){
            TribeService.getInstance().listMembersByHonor(callback, tribe.getId(), 20, nextCursor);
        } else if("countDevote".equals(type)){
            TribeService.getInstance().listMembersByDevote(callback, tribe.getId(), 20, nextCursor);
        } else if("countPopularity".equals(type)){
            TribeService.getInstance().listMembersByPopularity(callback, tribe.getId(), 20, nextCursor);
        }
    }
    
    /**
     * Does nothing once the fragment is detached. The swipe spinner is stopped after 500 ms; the
     * other step hides the loading indicator and shows the tip only when the adapter has no rows.
     */
    protected void finishRefresh() {
        if(!isFragmentAttached())
            return ;
        
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    // The header is finished only while it is refreshing, but finishLoadMore runs
                    // every time because this method ends both first loads and footer loads.
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
    
                if(txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
    
                if(monIndicator != null) {
                    monIndicator.setVisibility(View.GONE);
                }
            }
        });
    }
    
    protected void initListeners() {
        // Tapping jumps to the first row and hides the button 250 ms later.
        txtGoTop.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(txtGoTop != null) {
                            txtGoTop.setVisibility(View.GONE);
                        }
                    }
                }, 250);
                recyclerView.scrollToPosition(0);
            }
        });
        
        // After each scroll state change the button is shown when the first visible row is past
        // position 0 and hidden otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // The cast relies on the LinearLayoutManager set in isPageAllowed.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                //获取第一个可见view的位置
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition > 0) {
                    if(txtGoTop != null) {
                        txtGoTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(txtGoTop != null) {
                        txtGoTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    
    /**
     * Pull-down refresh is off here since the SwipeRefreshLayout handles it; only the footer
     * load-more is used, and it fetches the next page through loadData.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) { }
        });
        
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData();
            }
        });
    }
    
    /**
     * Pulling down reloads from the first page through refresh.
     */
    protected void initSwipeRefreshLayout() {
        // 为SwipeRefreshLayout设置监听事件
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in while it moves from 0 to 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
    
    /**
     * Resets paging and reloads page one. Raising pageGeneration makes any answer still in flight
     * from before be dropped in loadData.
     */
    public void refresh() {
        if(adapter == null)     return ;
        adapter.clearItems();
        
        nextCursor = null;
        pageGeneration++;
        hasMore = true;
        
        loadData();
    }
    
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); }
    
    @Override
    public void onClick(View view)   {
        // Clicks that come too fast after the last one, by ClickThrottle's rule, are ignored.
        if( ClickThrottle.isFastClick() )    return;
        switch (view.getId()) {
            default:
                break;
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding fills the view fields, then initView builds the state view; isPageAllowed runs
        // only if that succeeds, and its result is not used.
        final View view = inflater.inflate(R.layout.fragment_tribe_user_list, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        
        if(initView(view))  isPageAllowed(FragmentTribeUserList.class);
        else                showToast("Init UI Error !");
        
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; resetting loaded makes the next onStart load the
        // rebuilt view again.
        this.unbinder.unbind();
        loaded = false;
    }
    
    @Override
    public void onResume() { super.onResume(); }
    
    @Override
    public void onStart() {
        // refreshContent reloads here whenever the last load did not succeed.
        super.onStart();
        refreshContent();
    }
    
    
    /**
     * Returns false only when R.id.root exists and StateView.create returns null; a missing root
     * still passes, leaving loadingView null.
     */
    protected boolean initView(View view) {
        ViewGroup root = view.findViewById(R.id.root);
        if(root != null) {
            loadingView = StateView.create(getActivity(), this, root);
            if (loadingView == null)  return false;
        }
        
        return true;
    }
    
    @Override
    protected boolean isPageAllowed(Class clazz) {
        // The tribe is read under its class name and the ranking under "key". If either is missing
        // the activity is finished and false returned before the adapter exists, so later loads do
        // nothing.
        super.isPageAllowed(clazz);
        
        Bundle extras = getArguments();
        Tribe tribe = (Tribe) extras.getSerializable(Tribe.class.getName());
        String type = extras.getString("key");
        if( tribe == null || CommonUtils.isEmpty(type)){
            showToast("");
            getActivity().finish();
            return false;
        }
        
        this.tribe = tribe;
        this.type = type;
        
        monIndicator.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);
        
        txtGoTop.setTypeface(App.getInstance().getIconTypeface());
        
        txtTips.setText("");
        
        // Row clicks are ignored; only user clicks open a page.
        adapter =new TypeDataAdapter3(getActivity(), new TypeDataAdapter3.RowClickListener() {
            @Override
            public void onRowClick(TypeData typeData) { }
        });
        adapter.setUserListener(new TypeDataAdapter3.UserListener() {
            @Override
            public void onUserClick(User user) {
                // The user is passed to ActivityPersonal serialized by CommonUtils, under the User
                // class name.
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                FragmentTribeUserList.this.startActivity(intent);
            }
    
            @Override
            public void onTagClick(TypeData typeData) { }
        });
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        
        // These set listeners on the bound views, so they must come after binding.
        initListeners();
        
        initSwipeRefreshLayout();
        initRefreshLayout();
    
        return true;
    }
    
    
    @Override
    public void refreshContent() {
        if(!loaded)
            refresh();
    }
    
    /**
     * Each DataFeed pairs a member (K) with its user (V); pairs missing either are skipped. The
     * count for the current type is wrapped in an orange font tag, e.g. countHonor 12 gives "<font
     * color=\"#FF7F00\">12</font>"; any other type leaves it empty.
     */
    public void setUsers(List<DataFeed<TribeMember, User>> users){
        if(users == null || users.size()<=0)    return;
        
        List<TypeData> typeDatas =new ArrayList<>();
        
        for (int i = 0; i < users.size(); i++) {
            DataFeed<TribeMember, User> data = users.get(i);
            TribeMember tribeMember = data.getK();
            User user = data.getV();
            if(data != null && tribeMember != null && user != null){
                String countDesc = "";
                
                if("countHonor".equals(type)){
                    countDesc = String.format("<font color=\"#FF7F00\">%d%s</font>", tribeMember.getCountHonor(), "");
                } else if("countDevote".equals(type)){
                    countDesc = String.format("<font color=\"#FF7F00\">%d%s</font>", tribeMember.getCountDevote(), "");
                } else if("countPopularity".equals(type)){
                    countDesc = String.format("<font color=\"#FF7F00\">%d%s</font>", tribeMember.getCountPopularity(), "");
                }
                
                typeDatas.add(new TypeData(7, user, countDesc));
            }
        }
        
        // Rows are appended after the current ones, so pages build up the list until refresh
        // clears it.
        adapter.appendItems(typeDatas);
    }
    
    
}
