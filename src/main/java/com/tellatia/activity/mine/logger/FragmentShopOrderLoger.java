/*
 * Shows a paged list of the user's wares for the "type" passed in the arguments and lets a tap on
 * an entry share it as a timeline post. onCreateView binds the views and sets up the state view.
 * isPageAllowed then builds the adapter and the two refresh layouts. onStart calls refreshContent,
 * which reloads until a page has loaded. reload resets the cursor and list, while the load-more
 * footer calls loadOrders to continue from the stored cursor. Each answer is checked against
 * pageGeneration so stale pages are dropped, and finishRefreshing stops both spinners and shows
 * the empty-list tip.
 */
package com.tellatia.activity.mine.logger;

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

import com.tellatia.R;
import com.tellatia.adapter.AdapterMoneyLogerAccount;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.timeline.BlogMedia;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.location.LocationUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CacheData;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.util.ArrayList;
import java.util.List;

public class FragmentShopOrderLoger extends BaseFragment implements StateView.StateListener {

    /**
     * Set in onCreateView and released in onDestroyView, which clears the view fields below.
     */
    private Unbinder unbinder = null;
    /**
     * The four views are filled by the view binding and are null outside the view's lifetime, so
     * posted runnables check them before use.
     */
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * Stays -1 until isPageAllowed accepts a "type" argument.
     */
    int orderType = -1;
    AdapterMoneyLogerAccount adapter = null;
    /**
     * Cursor sent with the next request; null asks for the first page, and each non-empty answer
     * replaces it.
     */
    String nextPage = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Set false once a non-empty page comes back with no next cursor; only reload sets it back to
     * true.
     */
    boolean hasMore = true;
    StateView stateView = null;
    /**
     * True after a successful page and false after an error or view teardown; refreshContent
     * reloads only while it is false.
     */
    boolean loaded = false;

    public static FragmentShopOrderLoger newInstance(Bundle data) {
        FragmentShopOrderLoger ret = new FragmentShopOrderLoger();
        ret.setArguments(data);
        return ret;
    }

    /**
     * Asks for 20 entries of orderType starting at nextPage, and does nothing until isPageAllowed
     * has created the adapter.
     */
    public void loadOrders() {
        if(adapter == null)
            return;

        // With no further pages, only the spinners are stopped so the footer does not stay busy.
        if(!hasMore) {
            finishRefreshing();
            Logger.error("", "");
            return;
        }

        // Example: a request sent at generation 1 is still pending when a swipe makes it 2. The
        // answer then sees 1 != 2 and is discarded instead of being appended to the newly cleared
        // list.
        final int generation = pageGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if(generation != pageGeneration) {
                    return;
                }
                CursorPage result = (CursorPage) o;
                if(result != null) {
                    List<UserWare> list = result.getContent();
                    // An empty page leaves nextPage and hasMore unchanged, so the next load-more
                    // repeats the same cursor.
                    if(list != null && result.getSize() > 0) {
                        nextPage = result.getNextPageable();
                        if(nextPage == null)
                            hasMore = false;

                        appendItems(list);
                    }
                } else {
                    Logger.error("", "");
                }

                finishRefreshing();
                // Queued ahead of pending handler messages so the content state and tip update
                // before other queued work.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(stateView != null)
                            stateView.showContent();

                        if(txtTips != null)
                            txtTips.setVisibility(adapter.getItemCount() > 0? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                // Marks the page not loaded so the next onStart tries again through
                // refreshContent.
                Logger.error("", "" + throwable);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if(stateView != null)
                            stateView.showError();
                    }
                });
            }
        };
        MediumApi.getInstance().listUserWares(callback, orderType, 20, nextPage);
    }

    /**
     * Skipped once the fragment is detached. The swipe spinner stops after 500 ms, and the footer
     * finishes with a 500 ms delay.
     */
    protected void finishRefreshing() {
        if(!isFragmentAttached())
            return;

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    // Only a running header refresh is finished, but a pending load-more is always
                    // finished.
                    if(refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }

                // The tip shows only when the adapter holds no entries.
                if(txtTips != null)
                    txtTips.setVisibility(adapter.getItemCount() > 0? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The header pull is disabled because the swipe layout handles full reloads. The footer's
     * load-more appends the next page through loadOrders.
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
                loadOrders();
            }
        });
    }

    /**
     * A swipe restarts the list from the first page through reload.
     */
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * Resets the cursor and bumps the generation before clearing, so any in-flight answer for the
     * old cursor is ignored.
     */
    public void reload() {
        if(adapter == null)
            return;

        nextPage = null;
        pageGeneration++;
        hasMore = true;
        adapter.clear();

        loadOrders();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before isPageAllowed, which uses txtTips and recyclerView.
        View ret = inflater.inflate(R.layout.fragment_shop_orders, container, false);
        unbinder = ButterKnife.bind(this, ret);

        // If the state view cannot be made, the adapter is never created, and loadOrders and
        // reload stay no-ops.
        if(!initStateView(ret)) {
            showToast("Init UI Error !");

        } else {
            isPageAllowed(FragmentShopOrderLoger.class);
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the finishRefreshing runnables check for this.
        unbinder.unbind();

        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshContent();
    }

    /**
     * Returns false only when a state_parent exists but StateView.create returns null. A layout
     * without that parent leaves stateView null and still returns true.
     */
    protected boolean initStateView(View root) {
        ViewGroup parent = (ViewGroup) root.findViewById(R.id.state_parent);
        if(parent != null) {
            stateView = StateView.create(getActivity(), this, parent);
            if(stateView == null)
                return false;
        }

        return true;
    }

    @Override
    protected boolean isPageAllowed(Class type) {
        super.isPageAllowed(type);

        Bundle args = getArguments();
        int OrderType = args.getInt("type", -1);
        if (-1 == OrderType) {
            showToast("");
            getActivity().finish();
            return false;
        }

        orderType = OrderType;
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterMoneyLogerAccount(getActivity());
        adapter.setWareClickListener(new AdapterMoneyLogerAccount.WareClickListener() {
            @Override
            public void onWareClick(UserWare ware) {

                // Refuse to share again before the configured interval has passed
                long delay = CommonUtils.toLong(AppPreferences.getClientConfig(ClientConfig.POSITION_BLOG_PUBLISH_TIME_MS).getValue(), 0L);
                if(System.currentTimeMillis() - CacheData.getInstance().getLastBlogPubTime() < delay) {
                    showToast("请休息一会儿再发布，您说话太快了！");
                    return;
                }

                // Stored before the ware is checked, so a tap on an entry without an icon still
                // starts the interval.
                CacheData.getInstance().setLastBlogPubTime(System.currentTimeMillis());

                // Only wares with a non-empty icon are shared; the icon becomes the post's image.
                if(ware != null && ware.getWare() != null && !CommonUtils.isEmpty(ware.getWare().getIcon())) {
                    String icon = ware.getWare().getIcon();
                    String text = String.format("", CommonUtils.getCoinName(Integer.valueOf(102)), ware.getWare().getName());

                    String location = "";
                    // Without cached GPS data the post is sent at coordinates 0,0 with an empty
                    // location.
                    double l = 0.0f, m = 0.0f;
                    LocationUtils.LocationInfo info = CacheData.getInstance().getGpsData();
                    if(info != null) {
                        l = info.x;
                        m = info.y;
                        location = info.address;
                    }

                    // The post holds a text entry followed by an image entry.
                    List<BlogMedia> medias = new ArrayList<>();
                    BlogMedia media = new BlogMedia();
                    media.setType(BlogMedia.TYPE_TEXT);
                    media.setContent(text);
                    medias.add(media);
                    media = new BlogMedia();
                    media.setType(BlogMedia.TYPE_IMAGE);
                    media.setMediaUrl(icon);
                    medias.add(media);

                    TribeBlog blog = new TribeBlog();
                    blog.setTribeId("");
                    blog.setLocation(location);
                    blog.setX(l);
                    blog.setY(m);
                    blog.setTitle("");
                    blog.setMedias(medias);
                    blog.setSource(TribeBlog.SOURCE_TRIBE);
                    blog.setType(TribeBlog.TYPE_DEFAULT);

                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // A null result counts as failure; transport errors are only logged,
                            // with no toast.
                            if(result != null)
                                showToast("分享到动态成功！");
                            else
                                showToast("分享到动态失败！");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.error("", "" + throwable);
                        }
                    };
                    TribeService.getInstance().saveTribeBlog(callback, blog);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Runs after the adapter exists, because the refresh callbacks reach it through loadOrders
        // and reload.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {
        // Prevents each onStart from refetching once a page has loaded.
        if(!loaded)
            reload();
    }

    /**
     * Wraps each ware in a TypeData with the same fixed tag before handing the batch to the
     * adapter, and ignores a null or empty list.
     */
    public void appendItems(List<UserWare> wares) {
        if(wares != null && wares.size() > 0) {
            List<TypeData> items = new ArrayList<>();
            for(UserWare ware : wares)
                items.add(new TypeData(4, ware, null));

            adapter.addItems(items);
        }
    }

}
