/*
 * Shows merchant task-order feeds in a list and lets the user assign a listed task to a chosen
 * user. onCreate binds views, builds a StateView over the container, then calls isPageAllowed,
 * which wires click listeners, the adapter and both refresh layouts. onStart calls refreshContent,
 * which reloads until one load has succeeded. loadData asks MerchantRemoteRepository for the
 * feeds, setRewardList turns each feed into an adapter item, and finishRefresh stops the spinners
 * and shows the empty-list tip. The dataLoaded flag and the StateView switch between content and
 * error after each load.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.app.Activity;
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

import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskOrder;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogChooseUser;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.MerchantRemoteRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StateView.StateListener so that initStateView can pass the activity itself to
 * StateView.create.
 */
public class ActivityMerchanRewarder  extends BaseActivity implements View.OnClickListener, StateView.StateListener{

    /**
     * This and the other view fields below stay null until ButterKnife.bind in onCreate fills them
     * through ActivityMerchanRewarder_ViewBinding, and they become null again after unbind.
     */
    ImageView imgBack = null;

    TextView txtTitle = null;

    Button btnExt = null;

    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /**
     * Created in isPageAllowed. loadData and refreshData return early while it is null, so no
     * request is made before setup.
     */
    MultiAdapterTask adapter = null;
    DialogCommonTips tipsDialog = null;
    /**
     * At most one chooser is kept here. Opening a new one dismisses the old one first, and
     * onDestroy dismisses whatever is left.
     */
    DialogChooseUser chooseUserDialog = null;

    StateView stateView = null;
    /**
     * Set to true on the handler after a successful load and to false after an error.
     * refreshContent skips reloading while it is true, so a later onStart reloads only when no
     * load has succeeded yet.
     */
    boolean dataLoaded = false;

    public void closeActivity() {
        finish();
    }

    public void loadData() {
        if(adapter == null) {
            return;
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the repository result is taken to be a list of feeds, and a
                // different type would throw ClassCastException here.
                List<DataFeed<MerchantTaskItem, MerchantTaskOrder>> list = (List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>) result;

                if(list != null ) {
                    // setRewardList ignores an empty list, so after refreshData has cleared the
                    // adapter the list stays empty and finishRefresh shows the tip.
                    setRewardList(list);
                }else{

                    Logger.error("", "");
                }
                // Called on both success and error, so the spinners stop whatever the outcome.
                finishRefresh();

                // postAtFrontOfQueue lets this state change run before the runnable that
                // finishRefresh has just posted with a plain post.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if(stateView != null) {
                            stateView.showContent() ;
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                Logger.error("", "" + e);
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Keeping the flag false lets the next onStart call refreshContent and
                        // retry the load.
                        dataLoaded = false;
                        if(stateView != null) {
                            stateView.showError() ;
                        }
                    }
                });
            }
        };

        MerchantRemoteRepository.getInstance().listTaskOrderFeeds(callback);
    }

    /**
     * Does nothing once the activity is no longer attached. Otherwise it schedules all view
     * updates on the handler.
     */
    protected void finishRefresh() {
        if(!isActivityAttached()){
            return;
        }

        // The swipe spinner is hidden after a 500 ms delay, and both SmartRefreshLayout finish
        // calls also pass 500 ms.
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
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {
                    // The tip is visible only when the adapter holds no items; for example, an
                    // empty feed list leaves 0 items and the tip shows.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns false only when the container exists but StateView.create returns null. A missing
     * container still returns true with stateView left null, which the load callbacks handle
     * through their null checks.
     */
    protected boolean initStateView() {
        final ViewGroup container = (ViewGroup)this.findViewById(R.id.container);
        if(container != null) {
            stateView = StateView.create(this, this, container)  ;
            if(stateView == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Refresh and load-more are both turned off and the listeners are empty, so this layout only
     * gets its footer style here. Pull-to-refresh comes from swipeRefreshLayout.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        //设置 Footer 样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Passing true lets the spinner scale as it moves from offset 0 to 100.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Clears the current items before fetching, so a failed or empty load leaves the list empty
     * rather than stale.
     */
    public void refreshData() {
        if(adapter == null) {
            return;
        }

        adapter.clear();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 17 triggers a reload; any other result leaves the
        // list as it is.
        if(17 == requestCode && Activity.RESULT_OK == resultCode)   {
            refreshData();
        }

    }

    @Override
    public void onClick(View v) {
        // ClickThrottle drops taps that come too quickly after the previous one.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                closeActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_reward);
        // Must run before initStateView and isPageAllowed, because both read the bound view
        // fields.
        ButterKnife.bind(this);

        // isPageAllowed does all listener and adapter setup here; its return value is ignored.
        if(initStateView()) {
            isPageAllowed(ActivityMerchanRewarder.class);
        }else{
            showToast("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Open dialogs are dismissed before the activity goes away, and the fields are set to null
        // so any later callback finds no dialog.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        if (chooseUserDialog != null) {
            chooseUserDialog.dismiss();
            chooseUserDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreate and again each time the activity becomes visible. With dataLoaded,
        // this gives the first load and a retry on return after a failure.
        refreshContent();
    }

    /**
     * Calls the base check, then performs the whole screen setup and always returns true.
     */
    @Override
    protected boolean isPageAllowed(Class clsPage) {
        super.isPageAllowed(clsPage);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtTitle.setText("");

        txtTips.setVisibility(View.GONE);

        adapter = new MultiAdapterTask(getActivity());
        adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {
            }

            @Override
            public void onItemTagClick(Object tag) {

            }
        });

        // The left action reads the item's data as a MerchantTaskItem and opens a user chooser,
        // replacing any chooser that is still open.
        adapter.setLeftAction("", new MultiAdapterTask.OnLeftActionListener() {
            @Override
            public void onAction(TypeData item) {
                final MerchantTaskItem task = (MerchantTaskItem)item.getData();

                if (chooseUserDialog != null) {
                    chooseUserDialog.dismiss();
                    chooseUserDialog = null;
                }

                chooseUserDialog = new DialogChooseUser(getActivity(), new DialogChooseUser.ChooseUserCallback() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (chooseUserDialog != null) {
                            chooseUserDialog.dismiss();
                            chooseUserDialog = null;
                        }
                    }

                    @Override
                    public void onUserChosen(Dialog dialog, long userId) {
                        // Places the order for the task id and the chosen user id. On success the
                        // chooser is dismissed on the handler; on error only a toast appears and
                        // the chooser stays open.
                        MerchantRemoteRepository.getInstance().addOrder2(new ResultCallback() {
                                                                             @Override
                                                                             public void onSuccess(Object result) {
                                                                                 showToast("");

                                                                                 getHandler().post(new Runnable() {
                                                                                     @Override
                                                                                     public void run() {
                                                                                         // Guards the dialog access in case the activity has
                                                                                         // gone since the request started.
                                                                                         if (!isActivityAttached()) {
                                                                                             return;
                                                                                         }

                                                                                         if (chooseUserDialog != null) {
                                                                                             chooseUserDialog.dismiss();
                                                                                             chooseUserDialog = null;
                                                                                         }
                                                                                     }
                                                                                 });

                                                                             }

                                                                             @Override
                                                                             public void onError(Throwable e) {
                                                                                 showToast("");
                                                                             }
                                                                         }
                                , task.getId(), userId, 0);
                    }
                });

                // A touch outside the chooser does not close it, but the back key does.
                chooseUserDialog.setCanceledOnTouchOutside(false);
                chooseUserDialog.setCancelable(true);
                chooseUserDialog.show();

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Both refresh layouts are configured after the adapter exists, because a swipe calls
        // refreshData, which needs it.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void refreshContent() {
        // Once a load has succeeded, later onStart calls leave the current list alone.
        if(dataLoaded) {
            return;
        }

        refreshData();
    }


    /**
     * Each feed becomes one TypeData with type code 13, holding the feed's key and value. For
     * example, 3 feeds become 3 items, which replace the adapter's contents.
     */
    public void setRewardList(List<DataFeed<MerchantTaskItem, MerchantTaskOrder>> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        List<TypeData> res = new ArrayList<>();
        for(DataFeed<MerchantTaskItem, MerchantTaskOrder> item : list) {
            res.add(new TypeData(13, item.getK(), item.getV()));
        }


        adapter.setItems(res);
    }
}
