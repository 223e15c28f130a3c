/*
 * Lists the ware groups for one position number taken from the launching Intent, and lets the user
 * add a group, rename one or hide one, each through a dialog that calls MediumApi. onCreate binds
 * the views and builds the state presenter, then isPageAllowed reads the position, builds the
 * adapter with its click and action listeners and sets up both refresh layouts. onStart calls
 * refreshContent, and refreshData clears the adapter before loadWareGroups fetches the list. The
 * load callback binds the results, stops the refresh indicators and switches the presenter to
 * content or error. Each successful add, rename or hide dismisses its dialog on the handler and
 * calls refreshData, and inputDialog and tipsDialog each hold at most one open dialog.
 */
package com.tellatia.activity.mine.administrator;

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

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterKaiheiShop;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonInput;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 展示、编辑或删除商品分组
 *
 */
public class ActivityShopWareGroupConfig extends BaseActivity implements View.OnClickListener, StateView.StateListener
{

    /**
     *
     * UI object
     *
     */
    ImageView imgBack = null;
    TextView txtTitle = null;
    Button btnExt = null;
    TextView txtTips = null;
    /**
     * There are two refresh containers. initSmartRefresh turns off refresh and load-more on
     * refreshLayout, so pulling to refresh goes through swipeRefreshLayout, whose listener calls
     * refreshData.
     */
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     *
     * State view presenter
     *
     */
    StateView presenter = null;
    /**
     * Set to true on the handler after a successful load and to false after an error.
     * refreshContent reloads only while this is false, so coming back to the page after a success
     * does not fetch again.
     */
    boolean dataLoaded = false;

    /**
     * Holds the position read from the Intent in isPageAllowed, with -1 meaning it was not read or
     * was missing. loadWareGroups, showAddGroupDialog and the rename action all stop on -1, and
     * new groups are stamped with this value.
     */
    int position = -1;

    /**
     *
     * Recycler view
     *
     */
    MultiAdapterKaiheiShop adapter = null;

    /**
     *
     * Dialog
     *
     */
    DialogCommonInput inputDialog = null;
    /**
     * Holds the confirmation dialog for hiding a group. Like inputDialog, it is dismissed and
     * nulled before it is replaced, on cancel, after a successful save and in onDestroy.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Builds a WareGroup from the typed title and this page's position, then passes it to
     * saveWareGroup. The dialog stays open on an empty title, a null response or an error, so the
     * user can retry. It closes only once the server returns a non-null group.
     */
    public void showAddGroupDialog()
    {
        if (-1 == this.position)
        {
            showToast("");
            return;
        }

        // Dismissing any earlier dialog first keeps only one input dialog showing, so the field
        // never points at a dialog that is off screen but still open.
        if (null != this.inputDialog)
        {
            this.inputDialog.dismiss();
            this.inputDialog = null;
        }

        this.inputDialog = new DialogCommonInput(getActivity(), "", "", "", new DialogCommonInput.InputListener()
        {
            @Override
            public void onCancel(Dialog dialog)
            {
                if (null != ActivityShopWareGroupConfig.this.inputDialog)
                {
                    ActivityShopWareGroupConfig.this.inputDialog.dismiss();
                    ActivityShopWareGroupConfig.this.inputDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String group_title)
            {
                // An empty title shows a toast and returns before any server call, which leaves
                // the dialog open.
                if (CommonUtils.isEmpty(group_title))
                {
                    showToast("");
                    return;
                }

                WareGroup group = new WareGroup();
                group.setTitle(group_title);
                group.setPosition(ActivityShopWareGroupConfig.this.position);

                MediumApi.getInstance().saveWareGroup(new ResultCallback()
                {
                    @Override
                    public void onSuccess(Object resp)
                    {
                        WareGroup wg = (WareGroup)resp;
                        if (null != wg)
                        {
                            // The dismissal is posted to the activity's handler and skipped if the
                            // activity is no longer attached.
                            getHandler().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (!isActivityAttached()) return;
                                    if (null != ActivityShopWareGroupConfig.this.inputDialog)
                                    {
                                        ActivityShopWareGroupConfig.this.inputDialog.dismiss();
                                        ActivityShopWareGroupConfig.this.inputDialog = null;
                                    }
                                }
                            });

                            // The reload runs directly in the callback, not inside the posted
                            // Runnable, so the new group appears in the list after the fetch.
                            refreshData();
                        }
                        else
                        {
                            // A null response counts as a failure, and the dialog stays open.
                            showToast("");
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        showToast("");
                    }
                }, group);
            }
        });
        this.inputDialog.setCanceledOnTouchOutside(true);
        this.inputDialog.setCancelable(true);
        this.inputDialog.show();
    }

    public void exit()
    {
        finish();
    }

    /**
     * Does nothing until the adapter exists and the position is set, which both happen in
     * isPageAllowed. On success a non-null list goes to bindWareGroups and a null list is only
     * logged, but both still stop refreshing and show content with dataLoaded true. On error
     * dataLoaded becomes false, so the next onStart tries again.
     */
    protected void loadWareGroups()
    {
        if (null == this.adapter) return;

        if (-1 == this.position) return;

        MediumApi.getInstance().listWareGroupsByPosition(new ResultCallback()
        {
            @Override
            public void onSuccess(Object resp)
            {
                List<WareGroup> groups = (List<WareGroup>)resp;

                if (null != groups)
                {
                    bindWareGroups(groups);
                }
                else
                {
                    Logger.error("", "");
                }

                stopRefreshing();

                // postAtFrontOfQueue runs the state switch ahead of messages already waiting in
                // the handler's queue, such as the one stopRefreshing posted just before.
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ActivityShopWareGroupConfig.this.dataLoaded = true;
                        // Switch state
                        if (null != ActivityShopWareGroupConfig.this.presenter)
                        {
                            ActivityShopWareGroupConfig.this.presenter.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e)
            {
                Logger.error("", "" + e);

                stopRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ActivityShopWareGroupConfig.this.dataLoaded = false;
                        if (null != ActivityShopWareGroupConfig.this.presenter)
                        {
                            ActivityShopWareGroupConfig.this.presenter.showError();
                        }
                    }
                });
            }
        }, this.position);
    }

    /**
     * Returns early if the activity is detached. Otherwise it turns off the swipe spinner after a
     * 500 ms delay and finishes the SmartRefreshLayout refresh and load-more with a 500 ms
     * animation. It then shows txtTips only when the adapter is empty.
     */
    protected void stopRefreshing()
    {
        if (!isActivityAttached()) return;

        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != ActivityShopWareGroupConfig.this.swipeRefreshLayout)
                {
                    ActivityShopWareGroupConfig.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != ActivityShopWareGroupConfig.this.refreshLayout)
                {
                    // finishRefresh is called only while a refresh is active, while finishLoadMore
                    // is called every time.
                    if (ActivityShopWareGroupConfig.this.refreshLayout.isRefreshing())
                    {
                        ActivityShopWareGroupConfig.this.refreshLayout.finishRefresh(500);//真正结束刷新
                    }
                    ActivityShopWareGroupConfig.this.refreshLayout.finishLoadMore(500);//真正结束刷新
                }

                if (null != ActivityShopWareGroupConfig.this.txtTips)
                {
                    // For example, 0 items makes the tip VISIBLE and 3 items makes it GONE. This
                    // is posted after the load callback has already bound the items.
                    ActivityShopWareGroupConfig.this.txtTips.setVisibility(ActivityShopWareGroupConfig.this.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns false only when the container exists but StateView.create gives null. A missing
     * container returns true and leaves presenter null, which is why every use of presenter checks
     * for null first.
     */
    protected boolean initPresenter()
    {
        ViewGroup child = (ViewGroup)findViewById(R.id.ly_state_views_container);
        if (null != child)
        {
            this.presenter = StateView.create(this, this, child);
            return null != this.presenter;
        }
        // Without a state container the page still works
        return true;
    }

    /**
     * Turns off both gestures and attaches listeners that do nothing, so this layout never starts
     * a load on its own. stopRefreshing still finishes it in case it is refreshing.
     */
    protected void initSmartRefresh()
    {
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);

        this.refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
            }
        });
    }

    /**
     * The swipe gesture is the page's only pull-to-refresh: it clears and reloads through
     * refreshData, and stopRefreshing later hides the spinner.
     */
    protected void initSwipeRefresh()
    {
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        this.swipeRefreshLayout.setProgressViewOffset(true, 0, 100);// 设置进度View往下偏移offset距离
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshData();
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        if (ClickThrottle.isFastClick()) return;

        switch (view.getId())
        {
            case R.id.img_back:
                exit();
                break;

            case R.id.btn_ext:
                showAddGroupDialog();
                break;

            default:
                break;
        }
    }

    /**
     * The order matters here. ButterKnife.bind must fill the view fields before isPageAllowed uses
     * imgBack, btnExt, txtTitle and recyclerView. If initPresenter fails, only a toast is shown
     * and the adapter stays null, so later loads return at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_ware_group_config);

        ButterKnife.bind(this);

        if (initPresenter())
        {
            // Its result is not checked. When the position extra is missing it returns before the
            // adapter is built, so refreshData and loadWareGroups then do nothing.
            isPageAllowed(ActivityShopWareGroupConfig.class);
        }
        else
        {
            showToast("");
        }
    }

    /**
     * Dismisses and releases both dialogs so neither field still holds a dialog after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (null != this.inputDialog)
        {
            this.inputDialog.dismiss();
            this.inputDialog = null;
        }

        if (null != this.tipsDialog)
        {
            this.tipsDialog.dismiss();
            this.tipsDialog = null;
        }
    }

    /**
     * onCreate does not load anything, so this call makes the first load. On later starts it
     * reloads only if no earlier load has succeeded.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        refreshContent();
    }

    /**
     * Clears the rows before fetching, so the list stays empty while the request runs and stays
     * empty if it fails. It does nothing while the adapter is null.
     */
    public void refreshData()
    {
        if (null == this.adapter) return;
        this.adapter.clearItems();
        loadWareGroups();
    }

    /**
     * Returns false only when the position extra is missing. In that case the click listeners are
     * set but the title, adapter and refresh layouts are left untouched.
     */
    @Override
    protected boolean isPageAllowed(Class activityClass)
    {
        super.isPageAllowed(activityClass);

        this.imgBack.setOnClickListener(this);
        this.btnExt.setOnClickListener(this);

        // This local shadows the field, and the default of -1 marks the extra as missing.
        int position = getIntent().getIntExtra("", -1);
        if (-1 == position)
        {
            showToast("");
            return false;
        }
        this.position = position;
        String pos = "";
        // Only positions 1, 10 and 11 get their own title prefix. Any other value keeps the
        // initial one.
        if (1 == position)
        {
            pos = "";
        }
        else if (10 == position)
        {
            pos = "";
        }
        else if (11 == position)
        {
            pos = "";
        }
        this.txtTitle.setText(pos + "");

        this.txtTips.setVisibility(View.GONE);

        this.btnExt.setText("");
        this.btnExt.setVisibility(View.VISIBLE);

        // Until this line runs, refreshData and loadWareGroups return early because the adapter is
        // null.
        this.adapter = new MultiAdapterKaiheiShop(getActivity());
        this.adapter.setItemClickListener(new MultiAdapterKaiheiShop.ItemClickListener()
        {
            @Override
            public void onItemClick(TypeData item)
            {
                if (ClickThrottle.isFastClick()) return;

                // A row tap opens ActivityShopWareItemConfig with the group's position, id and
                // title as extras. Taps on single wares are ignored.
                WareGroup wareGroup = (WareGroup)item.getData();

                Intent intent = new Intent(App.getInstance(), ActivityShopWareItemConfig.class);
                intent.putExtra("", wareGroup.getPosition());
                intent.putExtra("", wareGroup.getId());
                intent.putExtra("", wareGroup.getTitle());
                startActivity(intent);
            }

            @Override
            public void onWareClick(Ware ware)
            {
            }
        });
        // The first row action renames a group. The dialog is prefilled with the current title and
        // stores the row's group as its tag, and on confirm the tag gets the new title and is sent
        // to updateWareGroup.
        this.adapter.setFirstAction("", new MultiAdapterKaiheiShop.FirstActionListener()
        {
            @Override
            public void onFirstActionClick(TypeData item)
            {
                final WareGroup wareGroup = (WareGroup)item.getData();

                if (-1 == ActivityShopWareGroupConfig.this.position)
                {
                    showToast("");
                    return;
                }

                if (null != ActivityShopWareGroupConfig.this.inputDialog)
                {
                    ActivityShopWareGroupConfig.this.inputDialog.dismiss();
                    ActivityShopWareGroupConfig.this.inputDialog = null;
                }

                ActivityShopWareGroupConfig.this.inputDialog = new DialogCommonInput(getActivity(), "", "" + wareGroup.getTitle(), "", new DialogCommonInput.InputListener()
                {
                    @Override
                    public void onCancel(Dialog dialog)
                    {
                        if (null != ActivityShopWareGroupConfig.this.inputDialog)
                        {
                            ActivityShopWareGroupConfig.this.inputDialog.dismiss();
                            ActivityShopWareGroupConfig.this.inputDialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String group_title)
                    {
                        if (CommonUtils.isEmpty(group_title))
                        {
                            showToast("");
                            return;
                        }

                        // The group is read back from the dialog tag, which is set after the
                        // dialog is built, further down.
                        WareGroup group = (WareGroup)ActivityShopWareGroupConfig.this.inputDialog.getTag();
                        if (null == group)
                        {
                            showToast("");
                            return;
                        }
                        group.setTitle(group_title);

                        MediumApi.getInstance().updateWareGroup(new ResultCallback()
                        {
                            @Override
                            public void onSuccess(Object resp)
                            {
                                WareGroup wg = (WareGroup)resp;
                                if (null != wg)
                                {
                                    getHandler().post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (!isActivityAttached()) return;
                                            if (null != ActivityShopWareGroupConfig.this.inputDialog)
                                            {
                                                ActivityShopWareGroupConfig.this.inputDialog.dismiss();
                                                ActivityShopWareGroupConfig.this.inputDialog = null;
                                            }
                                        }
                                    });

                                    refreshData();
                                    showToast("");
                                }
                                else
                                {
                                    showToast("");
                                }
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                showToast("");
                            }
                        }, group);
                    }
                });
                ActivityShopWareGroupConfig.this.inputDialog.setTag(wareGroup);
                ActivityShopWareGroupConfig.this.inputDialog.setCanceledOnTouchOutside(true);
                ActivityShopWareGroupConfig.this.inputDialog.setCancelable(true);
                ActivityShopWareGroupConfig.this.inputDialog.show();
            }
        });
        // The second row action asks for confirmation, then saves the group with a new position.
        this.adapter.setSecondAction("", new MultiAdapterKaiheiShop.SecondActionListener()
        {
            @Override
            public void onSecondActionClick(TypeData item)
            {
                final WareGroup wareGroup = (WareGroup)item.getData();

                if (null != ActivityShopWareGroupConfig.this.tipsDialog)
                {
                    ActivityShopWareGroupConfig.this.tipsDialog.dismiss();
                    ActivityShopWareGroupConfig.this.tipsDialog = null;
                }

                ActivityShopWareGroupConfig.this.tipsDialog = new DialogCommonTips(getActivity(), "", "" + wareGroup.getTitle() + "");
                ActivityShopWareGroupConfig.this.tipsDialog.setListener(new DialogCommonTips.TipsListener()
                {
                    @Override
                    public void onCancel(Dialog dialog)
                    {
                        if (null != ActivityShopWareGroupConfig.this.tipsDialog)
                        {
                            ActivityShopWareGroupConfig.this.tipsDialog.dismiss();
                            ActivityShopWareGroupConfig.this.tipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog)
                    {
                        if (null == wareGroup)
                        {
                            showToast("");
                            return;
                        }
                        // The row's own WareGroup object is changed to WareGroup.POSITION_HIDDEN
                        // in place of this page's position and then passed to updateWareGroup.
                        wareGroup.setPosition(WareGroup.POSITION_HIDDEN);

                        MediumApi.getInstance().updateWareGroup(new ResultCallback()
                        {
                            @Override
                            public void onSuccess(Object resp)
                            {
                                WareGroup ee = (WareGroup)resp;
                                if (null != ee)
                                {
                                    getHandler().post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (!isActivityAttached()) return;
                                            if (null != ActivityShopWareGroupConfig.this.tipsDialog)
                                            {
                                                ActivityShopWareGroupConfig.this.tipsDialog.dismiss();
                                                ActivityShopWareGroupConfig.this.tipsDialog = null;
                                            }
                                        }
                                    });

                                    refreshData();
                                    showToast("");
                                }
                                else
                                {
                                    showToast("");
                                }
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                showToast("");
                            }
                        }, wareGroup);
                    }
                });
                ActivityShopWareGroupConfig.this.tipsDialog.setCancelButton(true, "");
                ActivityShopWareGroupConfig.this.tipsDialog.setOkButton(true, "");
                ActivityShopWareGroupConfig.this.tipsDialog.setCanceledOnTouchOutside(true);
                ActivityShopWareGroupConfig.this.tipsDialog.setCancelable(true);
                ActivityShopWareGroupConfig.this.tipsDialog.show();
            }
        });

        // The list is vertical, one group per row.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);

        // Refresh setup comes last, once the adapter exists for refreshData to use.
        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void refreshContent()
    {
        if (!this.dataLoaded)
        {
            refreshData();
        }
    }

    /**
     * Wraps each group in a TypeData of type 6 with the group as data, then replaces the adapter's
     * contents. A null or empty list leaves the adapter as it is. Because refreshData already
     * cleared it, the page then shows no rows and stopRefreshing shows txtTips.
     */
    public void bindWareGroups(List<WareGroup> groups)
    {
        if (null != groups && groups.size() > 0)
        {
            List<TypeData> items = new ArrayList<TypeData>();
            for (WareGroup group : groups)
            {
                items.add(new TypeData(6, group, null));
            }

            this.adapter.clearItems();

            this.adapter.addItems(items);
        }
    }

}
