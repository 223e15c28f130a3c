/*
 * Lists a user's ads in a RecyclerView, loading them page by page from AdWebService by cursor, and
 * lets the user switch an ad's state or open the ad editor. onCreate sets up the state view and
 * then runs isPageAllowed, which reads the "user-id" extra, builds the adapter and wires both
 * refresh layouts. onStart calls refreshContent, which clears the list and loads the first page
 * until a load has succeeded. Swipe-to-refresh goes through refresh and load-more through
 * loadData; both share nextCursor, hasMore and pageGeneration. Each finished request calls
 * finishRefresh, which stops the spinners and shows txtTips only while the list is empty.
 */
package com.tellatia.activity.beaner.ads;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MixedItemAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.AdWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityActorAdsDefine extends BaseActivity implements View.OnClickListener, StateView.StateListener
{
    ImageView imgBack = null;   // 只管返回
    Button btnExt = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    public void goBack()
    {
        finish();
    }

    public void openEdit()
    {
        Intent intent = new Intent(App.getInstance(), ActivityActorAdsEdit.class);
        startActivity(intent);
    }

    /**
     * Fetches the page after nextCursor and appends it. It does nothing until isPageAllowed has
     * created the adapter, and once hasMore is false it only stops the spinners.
     */
    public void loadData()
    {
        if (null == adapter) {
            return;
        }
        if (!hasMore) {
            finishRefresh();
            Logger.error("", "");
            return;
        }
        // Captures the generation at request time. refresh raises pageGeneration, so an answer
        // that arrives after a refresh is ignored instead of being added to the cleared list. For
        // example, a request made at generation 3 that returns after a swipe raised it to 4 is
        // dropped.
        final int generation = pageGeneration;
        AdWebService.getInstance().cursorAdFeeds(new ResultCallback() {
            @Override
            public void onSuccess(Object obj)
            {
                if (generation != pageGeneration) {
                    return;
                }
                CursorPage<DataFeed<Ad, User>> cursorPage = (CursorPage<DataFeed<Ad, User>>) obj;
                if (null != cursorPage) {
                    List<DataFeed<Ad, User>> feed = cursorPage.getContent();
                    if (null != feed) {
                        // An empty page appends nothing and leaves nextCursor and hasMore as they
                        // were, so the next load-more asks for the same cursor again.
                        if (cursorPage.getSize() > 0) {
                            nextCursor = cursorPage.getNextPageable();
                            // A null next cursor marks the last page: hasMore turns false, and
                            // later loadData calls only stop the spinners.
                            if (null == nextCursor) {
                                hasMore = false;
                            }
                            appendAds(feed);
                        }
                    } else {
                        Logger.error("", "");
                    }
                    finishRefresh();
                    // Posted to the front of the handler queue. Setting loaded to true stops later
                    // onStart calls from reloading the list.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run()
                        {
                            loaded = true;
                            if (null != statusView) {
                                statusView.showContent();
                            }
                            if (null != txtTips) {
                                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                } else {
                    Logger.error("", "");
                    finishRefresh();
                    showLoadError();
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                // A failed request stops the spinners and shows the state view's error.
                Logger.error("", "" + throwable);
                finishRefresh();
                showLoadError();
            }
        }, userId, 2, 20, nextCursor);
    }

    /**
     * show the state view's error, whose retry loads again
     */
    protected void showLoadError()
    {
        getHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run()
            {
                // Clearing loaded makes the next onStart start over through refreshContent and
                // refresh.
                loaded = false;
                if (null != statusView) {
                    statusView.showError();
                }
            }
        });
    }

    protected void finishRefresh()
    {
        // Returns without touching any view once the activity is no longer attached.
        if (!isActivityAttached()) {
            return;
        }
        // The swipe spinner is stopped half a second later, matching the 500 ms delay passed to
        // the SmartRefreshLayout calls below.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run()
            {
                if (null != refreshLayout) {
                    // finishRefresh is only called while a pull refresh is running, but
                    // finishLoadMore is called every time, since this layout drives load-more.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if (null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ext:
                openEdit();
                break;
            case R.id.img_back:
                goBack();
                break;
        }
    }

    /**
     * Stays -1 until isPageAllowed reads a valid extra; it is sent with every feed request.
     */
    long userId = -1L;
    MixedItemAdapter adapter = null; // 显示数据
    DialogCommonTips tipsDialog = null; // 提示框
    /**
     * Null requests the first page. Otherwise it holds the value getNextPageable returned for the
     * last non-empty page.
     */
    String nextCursor = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Turns false on the last page; only refresh sets it back to true.
     */
    boolean hasMore = true;
    StateView statusView = null; // 状态视图
    /**
     * True after a successful load and false after an error; refreshContent reloads only while it
     * is false.
     */
    boolean loaded = false;

    protected boolean initStatusView()
    {
        // A missing container still returns true and leaves statusView null, which the callbacks
        // check for. Only a container whose StateView cannot be created fails setup, and then
        // isPageAllowed is skipped.
        ViewGroup stateView = (ViewGroup) findViewById(R.id.refresh_header_tips);
        if (null != stateView) {
            statusView = StateView.create(this, this, stateView);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    protected void initRefreshLayout()
    {
        // Pull-to-refresh is off on this layout and its listener is empty, because
        // swipeRefreshLayout handles refresh; this layout only triggers loadData for load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                loadData();
            }
        });
    }

    protected void initSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The progress circle scales in and moves between 0 and 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_advert_define);
        ButterKnife.bind(this);

        if (initStatusView()) {
            isPageAllowed(ActivityActorAdsDefine.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses any open confirm dialog so it does not outlive the activity.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reloads only while loaded is false: on first start, or after a failed load.
        refreshContent();
    }

    public void refresh()
    {
        // Returns while the adapter is still null, which is the case before isPageAllowed has run
        // or when it failed on the user id.
        if (null == adapter) {
            return;
        }
        // The order of resets matters: the cursor is cleared, the generation is raised so answers
        // to older requests are dropped, hasMore is restored and the items are cleared. Only then
        // is the first page requested.
        nextCursor = null;
        pageGeneration++;
        hasMore = true;
        adapter.clearItems();
        loadData();
    }

    @Override
    protected boolean isPageAllowed(Class pageClass)
    {
        super.isPageAllowed(pageClass);
        // The click listeners are set before the user id check, so the back button works even when
        // the page setup stops early.
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        long userId = getIntent().getLongExtra("user-id", -1L);
        if (-1L == userId) {
            showToast("");
            return false;
        }
        this.userId = userId;
        txtTips.setText("");
        adapter = new MixedItemAdapter(this, new MixedItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item)
            {
            }
        });
        adapter.setStateToggleListener(new MixedItemAdapter.OnStateToggleListener() {
            @Override
            public void onStateToggle(final String id, final int state)
            {
                // Searches the list for an ad other than the tapped one that is already in
                // STATE_NORMAL. If one exists, the toggle is refused with a toast asking the user
                // to disable it first; otherwise updateAdState runs only after the confirm dialog
                // returns true. For example, if ad "b" is the enabled one, tapping "a" is refused
                // while tapping "b" goes to the dialog.
                boolean enabled = false;
                // 判断是否已经有其他广告启用了
                for (int i = 0; i < adapter.getItemCount(); ++i) {
                    TypeData temp = adapter.getItem(i);
                    // Only items of type 9 hold an Ad; appendAds and updateAdState create items of
                    // this type.
                    if (9 == temp.getType()) {
                        Ad ad = (Ad) temp.getData();
                        if (Ad.STATE_NORMAL == ad.getState()) {
                            if (!id.equals(ad.getId())) {
                                enabled = true;
                                break;
                            }
                        }
                    }
                }
                if (enabled) {
                    showToast("已经存在启用的广告，请先停用后再重试！");
                } else {
                    showConfirm(new com.tellatia.tools.ResultListener() {
                        @Override
                        public void onResult(boolean confirmed, Object obj)
                        {
                            if (confirmed) {
                                updateAdState(id, state);
                            }
                        }
                    }, "是否确定操作？");
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        initSwipeRefresh();
        initRefreshLayout();
        return true;
    }

    protected void updateAdState(String adId, int state)
    {
        // 提交
        AdWebService.getInstance().updateAdState(new ResultCallback() {
            @Override
            public void onSuccess(Object obj)
            {
                // On success the returned ad replaces the shown item through setAdItemData. A null
                // result or an error only shows a toast.
                Ad ad = (Ad) obj;
                if (null != ad) {
                    showToast("操作成功，请稍后刷新！");
                    adapter.setAdItemData(new TypeData(9, ad, null));
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                showToast("");
            }
        }, adId, state);
    }

    @Override
    public void refreshContent()
    {
        if (!loaded) {
            refresh();
        }
    }

    public void appendAds(List<DataFeed<Ad, User>> list)
    {
        // Wraps the Ad of each feed entry (getK) as a type 9 item and adds them all in one adapter
        // call; a null or empty list changes nothing.
        if (null != list && list.size() > 0) {
            Ad ad;
            List<TypeData> addItems = new ArrayList<>();
            for (DataFeed<Ad, User> feed : list) {
                ad = feed.getK();
                TypeData temp = new TypeData(9, ad, null);
                addItems.add(temp);
            }
            adapter.addItems(addItems);
        }
    }

    public void showConfirm(final com.tellatia.tools.ResultListener resultListener, String tipsMessage)
    {
        // Dismisses any open dialog first, so tipsDialog holds at most one dialog at a time.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "", tipsMessage);
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog)
            {
                // Both buttons dismiss and clear the dialog before reporting the result, and a
                // null resultListener is allowed.
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (null != resultListener) {
                    resultListener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dialog)
            {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (null != resultListener) {
                    resultListener.onResult(true, null);
                }
            }
        });
        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");
        // Touches outside the dialog do not close it, but setCancelable keeps it closable in other
        // ways.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }
}
