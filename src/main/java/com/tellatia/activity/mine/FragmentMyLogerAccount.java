/*
 * Shows a growing list of bill records, fetched page by page from MediumApi with a cursor; the
 * fragment arguments choose between one user's celeb bills and reward or plain bills of a given
 * type. onCreateView binds the views, and isPageAllowed then reads the arguments, builds the
 * adapter and wires both refresh layouts; onStart calls refreshContent, which reloads until a load
 * has succeeded. reload resets the cursor, raises pageGeneration and clears the adapter before
 * loadBills asks for the first page, and load-more asks for later pages with nextCursor. Each
 * answer appends rows, stops the spinners and switches the StateView between content and error.
 */
package com.tellatia.activity.mine;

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
import com.tellatia.entity.medium.UserBill;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyLogerAccount extends BaseFragment implements View.OnClickListener, StateView.StateListener
{
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    private Unbinder unbinder = null;

    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * 2 selects celeb bills for userId, 0 plain bills, and any other value reward bills; stays -1
     * until isPageAllowed accepts the arguments.
     */
    int billType = -1;
    /**
     * Read only when billType is 2.
     */
    long userId = -1;
    AdapterMoneyLogerAccount adapter = null;
    /**
     * Null asks for the first page; after each non-empty page it holds that page's next-page
     * cursor.
     */
    String nextCursor = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a page comes back without a next cursor; reload sets it again.
     */
    boolean hasMore = true;
    StateView stateView = null;
    /**
     * True after a successful load, so a later onStart does not reload; an error or a destroyed
     * view clears it.
     */
    boolean loaded = false;
    /**
     * Bill type passed to loadBills when billType is not 2.
     */
    int type = -1;

    /**
     * The arguments are read in isPageAllowed under the keys "bill-type", "user-id" and "type".
     */
    public static FragmentMyLogerAccount newInstance(Bundle args)
    {
        FragmentMyLogerAccount fragment = new FragmentMyLogerAccount();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for one page of 20 starting at nextCursor, for both the first page (after reload) and
     * load-more.
     */
    public void loadBills()
    {
        // The adapter exists only once isPageAllowed has passed, so nothing is requested before
        // then.
        if(null == adapter){
            return;
        }

        // Past the last page no request is sent; only the spinners are stopped.
        if(false == hasMore){
            finishRefreshing();
            Logger.error("", "");
            return;
        }

        // Captures the generation of this request. For example, captured 3, then a swipe refresh
        // raises it to 4, and this late answer is dropped instead of being appended to the new
        // list.
        final int generation = pageGeneration;
        final ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                if(generation != pageGeneration) {
                    return;
                }
                CursorPage<UserBill> page = (CursorPage<UserBill>)data;
                if (null != page) {
                    // An empty page leaves nextCursor and hasMore unchanged, so the next load-more
                    // asks for the same cursor again.
                    if(null != page.getContent() && page.getSize() > 0){
                        nextCursor = page.getNextPageable();
                        // A null next cursor marks the last page, and later loadBills calls stop
                        // at the hasMore check.
                        if(null == nextCursor){
                            hasMore = false;
                        }

                        showBills(page.getContent());
                    }
                } else {
                    Logger.error("", "");
                }

                finishRefreshing();
                // postAtFrontOfQueue puts this ahead of messages already waiting on the handler,
                // so the state view switches without waiting behind them.
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loaded = true;
                        if (null != stateView) {
                            stateView.showContent();
                        }

                        if(null != txtTips){
                            // The empty-list tip shows only when the adapter holds no rows.
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable err)
            {
                Logger.error("", "" + err);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Clearing loaded lets the next onStart try a full reload.
                        loaded = false;
                        if (null != stateView) {
                            stateView.showError();
                        }
                    }
                });
            }
        };

        // 2 asks for the celeb bills of userId. Otherwise reward is true for any billType but 0,
        // so the 1 passed by ActivityGiveManager asks for reward bills.
        if (2 == billType) {
            MediumApi.getInstance().loadCelebBills(callback, userId, 20,  nextCursor);
        } else {
            boolean reward = 0 != billType;
            MediumApi.getInstance().loadBills(callback, reward, type, 20, nextCursor);
        }
    }

    /**
     * Stops the swipe spinner after 500 ms, tells the SmartRefreshLayout to finish refresh and
     * load-more with a 500 ms delay, and updates the empty tip; nothing is posted once the
     * fragment is detached.
     */
    protected void finishRefreshing()
    {
        if(false == isFragmentAttached()){
            return;
        }

        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips){
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pull-down refresh is left to swipeRefreshLayout, so this layout only loads more at the
     * bottom, with a ball-pulse footer.
     */
    protected void setupRefreshLayout()
    {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        //设置FooterView
        BallPulseFooter ftView = new BallPulseFooter(getActivity());
        ftView.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(ftView);

        // Empty because refresh is disabled on this layout.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                // Requests the page after nextCursor, or only stops the spinner once hasMore is
                // false.
                loadBills();
            }
        });
    }

    /**
     * Swipe refresh restarts the list from its first page through reload.
     */
    protected void setupSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                reload();
            }
        });
    }

    /**
     * Does nothing before the adapter exists. The cursor is cleared and the generation raised
     * before the adapter is cleared, so late answers to older requests are dropped and the first
     * page is asked for again.
     */
    public void reload()
    {
        if (adapter != null) {
            nextCursor = null;
            pageGeneration++;
            hasMore = true;
            adapter.clear();
            loadBills();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeated clicks are dropped by ClickThrottle.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        v.getId();
    }

    /**
     * The views are bound before initViews and isPageAllowed because both use the bound fields.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_loger_account, container, false);
        unbinder = ButterKnife.bind(this, view);

        // isPageAllowed runs only if initViews succeeded; otherwise the adapter stays null and
        // every load is a no-op.
        if(initViews(view)){
            isPageAllowed(FragmentMyLogerAccount.class);
        }else{
            showToast("Init UI Error !");
        }

        return view;
    }

    /**
     * unbind nulls the bound view fields, and loaded is reset so a recreated view reloads on its
     * next onStart.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
        loaded = false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        refreshContent();
    }

    /**
     * Fails only when contentLayout exists but StateView.create returns null; with no
     * contentLayout it succeeds and stateView stays null, which the callbacks check.
     */
    protected boolean initViews(View view)
    {
        final ViewGroup contentLayout = (ViewGroup)view.findViewById(R.id.contentLayout);
        if(null != contentLayout){
            stateView = StateView.create(getActivity(), this, contentLayout);
            if (null == stateView){
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean isPageAllowed(Class page)
    {
        super.isPageAllowed(page);

        Bundle bundle = getArguments();
        // bill-type defaults to 0 when absent, so the -1 check below catches only an explicit -1.
        final int billType = bundle.getInt("bill-type", 0);
        final long userId = bundle.getLong("user-id", -1);
        final int type = bundle.getInt("type", -1);

        if( -1 == billType){
            showToast("");
            return false;
        }

        this.billType = billType;
        // Celeb bills need a user id, and every other bill type needs a type; a missing value
        // shows a toast and leaves the adapter unset.
        if(2 == billType){
            if(-1 == userId){
                showToast("");
                return false;
            }

            this.userId = userId;
        }else{
            if(-1 == type){
                showToast("");
                return false;
            }

            this.type = type;
        }

        // The adapter and refresh layouts are set up only after the arguments pass the checks
        // above.
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterMoneyLogerAccount(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent()
    {
        if(!loaded){
            reload();
        }
    }

    /**
     * Each bill is wrapped as adapter view type 1 and appended, so pages add up until reload
     * clears the list; a null or empty list adds nothing.
     */
    public void showBills(List<UserBill> bills)
    {
        if (null != bills && bills.size() > 0) {
            final List<TypeData> list = new ArrayList<>();
            for (UserBill item : bills) {
                list.add(new TypeData(1, item, null));
            }

            adapter.addItems(list);
        }
    }
}
