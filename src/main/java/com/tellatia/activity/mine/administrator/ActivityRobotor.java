/*
 * Shows a paged, refreshable list of users fetched with UserLoader.loadRobots, each row offering
 * an edit action and an ID-copy action. onCreate binds the views, and only if the loading view can
 * be set up does isPageAllowed build the adapter and wire both refresh widgets. Every onStart goes
 * through refreshContent, which calls reloadData until a load has succeeded; reloadData resets the
 * cursor and clears the list, and loadNextPage then fetches 20 users from the current cursor.
 * Returning from the edit screen with request code 17 refetches the edited user and updates its
 * row.
 */
package com.tellatia.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.tellatia.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class ActivityRobotor extends BaseActivity implements View.OnClickListener, StateView.StateListener {
    ImageView imgBack = null;

    TextView txtTitle = null;

    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /**
     * Assigned by the edit button, so it is whichever user was edited most recently.
     */
    User currentUser = null; // 记录当前操作的用户, 用在"编辑"跳转用的参数和之后返回参数的匹配，以确认是返回哪个用户
    UserListAdapter2 adapter = null;
    /**
     * Cursor returned with the last page; null asks the server for the first page.
     */
    String nextPageable = null;
    /**
     * Cleared once a page arrives without a next cursor; only reloadData sets it back to true.
     */
    boolean hasMore = true;
    StateView loadingView = null;
    boolean dataLoaded = false;

    /* ##############################
     *  Header UI Actions
     * ############################## */

    // 返回
    public void goBack() {
        finish();
    }

    /* ##############################
     *  Priority UI Actions
     * ############################## */

    // 加载下一页
    public void loadNextPage() {
        // The adapter is created only in isPageAllowed, so a load requested before setup, or after
        // setup failed, is ignored.
        if (null == adapter) {
            return;
        }

        if (!hasMore) {
            finishRefreshing();
            Logger.error("刷新", "已经是最后一页");
            return;
        }

        // Requests 20 users starting at nextPageable; the result is cast to CursorPage.
        UserLoader.getInstance().loadRobots(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage page = (CursorPage) result;

                if (page != null) {
                    List<User> users = page.getContent();

                    if (users != null) {
                        // A page of size 0 leaves both nextPageable and hasMore unchanged, so the
                        // next load-more sends the same request again.
                        if (page.getSize() > 0) {
                            nextPageable = page.getNextPageable();
                            if (null == nextPageable)
                                hasMore = false;
                            appendUsers(users);
                        }
                    } else {
                        Logger.error("获取记录列表", "失败");
                    }
                }

                finishRefreshing();
                // View changes are posted to the activity's handler ahead of pending messages
                // instead of being made inside the callback.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Setting this flag stops refreshContent from reloading on every onStart. The
                        // error path clears it so the next onStart or StateView retry loads again.
                        dataLoaded = true;
                        if (null != loadingView)
                            loadingView.showContent();
                        if (null != txtTips)
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable err) {
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag makes the next onStart or error-view retry reload from
                        // the first page.
                        dataLoaded = false;
                        if (null != loadingView)
                            loadingView.showError();
                    }
                });
            }
        }, 20, nextPageable);
    }

    // 结束刷新
    protected void finishRefreshing() {
        // Once the activity is detached, nothing is posted, so no view is touched.
        if (!isActivityAttached()) {
            return;
        }

        // The swipe spinner is hidden half a second later rather than immediately.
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
                    // finishRefresh is called only while a refresh is running, but finishLoadMore
                    // is called every time, ending any load-more animation.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                // The tips text appears only when the adapter holds no rows, for example after a
                // reload whose first page is empty.
                if (null != txtTips)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Returns false only when the list_loading container exists but StateView.create gives null;
     * with no container it returns true and loadingView stays null, which the load callbacks check
     * for.
     */
    protected boolean initLoadingView() {
        ViewGroup loadingParent = findViewById(R.id.list_loading);
        if (null != loadingParent) {
            loadingView = StateView.create(this, this, loadingParent);
            if (null == loadingView) {
                return false;
            }

        }
        return true;
    }

    /* ##############################
     *  Events Processing
     * ############################## */
    protected void initSmartRefresh() {
        // Pull-down refresh is turned off here because swipeRefreshLayout handles it, so the
        // refresh listener below does nothing; only load-more is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    // 初始化刷新组件
    protected void initSwipeRefresh() {
        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Lets the spinner scale in and places it 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    public void reloadData() {
        if (null == adapter) {
            return;
        }

        // Cursor and hasMore are reset before clearing, so the following load starts at the first
        // page even after the last page was reached.
        nextPageable = null;
        hasMore = true;
        adapter.clearItems();
        loadNextPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code passed by the edit button below.
        if (17 == requestCode) {
            if (RESULT_OK == resultCode) {
                // 从编辑页面返回，有可能修改了用户字段信息，所以需要更新list界面的用户信息
                if (null == currentUser) {
                    return;
                }
                // The user is refetched by passing the numeric id as a string, and the adapter row
                // is replaced only when the fetch succeeds and returns a user.
                WebServiceFacade.fetchUserByName("" + currentUser.getId(), new com.tellatia.tools.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object object) {
                        User user = (User) object;
                        if (success && null != user)
                            adapter.updateUser(user);
                    }
                });
            }
        }
    }

    /* ##############################
     *  Interface Callbacks
     * ############################## */

    @Override // View.OnClickListener
    public void onClick(View v) {
        // Repeated fast taps are dropped before the view id is checked.
        if (ClickThrottle.isFastClick()) { // 快速点击，拦截
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            default:
                break;
        }
    }

    /* ##############################
     *  Activity Overrides
     * ############################## */

    @Override // Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_robotor);
        ButterKnife.bind(this);

        // If the loading view fails, the adapter is never created, so every later load returns
        // early and only the toast is shown.
        if (initLoadingView()) {
            isPageAllowed(ActivityRobotor.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override // Activity
    public void onDestroy() {

        super.onDestroy();
    }

    @Override // Activity
    public void onStart() {
        super.onStart();
        // Runs on each start, but after a successful load refreshContent does nothing.
        refreshContent();
    }

    @Override // StateView.StateListener
    public void refreshContent() {
        // Also called by StateView as its retry callback.
        if (!dataLoaded) {
            reloadData();
        }
    }

    @Override // BaseActivity
    protected boolean isPageAllowed(Class lcass) {
        // The base class result is ignored; this method always returns true.
        super.isPageAllowed(lcass);

        // Init partial Views
        imgBack.setOnClickListener(this);
        txtTitle.setText("增量管理");
        txtTips.setVisibility(View.GONE);

        adapter = new UserListAdapter2(getActivity(), null);
        adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                // Type 2 marks user rows, the type appendUsers gives every row.
                if (2 == item.getType()) {
                    User user = (User) item.getData();
                    if (null != user) { // 点击用户，打开个人展示页
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                        startActivity(intent);
                    }
                    return;
                }
            }

            @Override
            public void onGameItemClick(UserGame userGame) {
            }
        });

        adapter.setPrimaryButton("编辑", new UserListAdapter2.PrimaryButtonListener() {
            @Override
            public void onPrimaryAction(User user, Object param) {
                Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
                // The user is remembered so onActivityResult knows which row to refresh.
                intent.putExtra(User.class.getName(), currentUser = user);
                ActivityRobotor.this.startActivityForResult(intent, 17);
            }
        });

        adapter.setSecondaryButton("复制ID", new UserListAdapter2.SecondaryButtonListener() {
            @Override
            public void onSecondaryAction(User user, Object param) {
                // The id is turned into text, and a toast is shown only if the copy reports
                // success.
                String idString = "" + user.getId();
                if (CommonUtils.copyToClipboard(App.getInstance(), idString))
                    showToast("复制成功！");
            }
        });

        // Recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    // RecyclerView数据来源
    public void appendUsers(List<User> users2) {
        if (users2 != null) {
            int size = users2.size();
            if (size > 0) {
                List<TypeData> lvdata = new ArrayList<>();
                for (User user : users2) {
                    // Each user is wrapped with type 2 so that row clicks open the personal page.
                    lvdata.add(new TypeData(2, user, null));
                }
                adapter.addItems(lvdata);
            }
        }
    }
}
