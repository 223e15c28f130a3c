/*
 * Shows the signed-in user's bag as a list of TypeData rows in a TypeDataAdapter2: one balance row
 * for medium type 9, plus one row per user card. onCreate binds the views and builds the
 * StateView, then calls isPageAllowed, which wires the clicks, creates the adapter, sets the mode
 * and adds the placeholder balance row. onStart reloads the balances, and a swipe refresh reloads
 * both cards and balances. Each MediumApi callback passes its UI work to getHandler(). A card is
 * used when a result with request code 6 comes back, which builds a PostAddress for selectedCard.
 */
package com.tellatia.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.home.ActivityCommonMoney;
import com.tellatia.activity.kaihei.FragmentKaiheiShop;
import com.tellatia.adapter.TypeDataAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.UserCard;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.PostAddress;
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

public class ActivityMineBag extends BaseActivity
        implements View.OnClickListener, StateView.StateListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnMode)
    Button btnMode = null;

    @BindView(R.id.btnShop)
    Button btnShop = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    StateView statusView = null;
    /**
     * Set true after a card load succeeds and false after one fails.
     */
    boolean loaded = false;

    /**
     * The card that onActivityResult consumes; while it is null, that result only shows an error
     * toast.
     */
    UserCard selectedCard = null;

    TypeDataAdapter2 adapter = null;

    /**
     * Empty until isPageAllowed fills these from string resources. Row type codes are picked by
     * comparing currentMode with firstMode.
     */
    String currentMode = "";
    String firstMode = "";
    String secondMode = "";


    public void goBack() {
        finish();
    }


    /**
     * The button's label, not currentMode, decides which way the layout flips.
     */
    public void toggleMode() {
        String txtMode = btnMode.getText().toString();
        switchMode(txtMode);
    }


    /**
     * Trace: isPageAllowed passes secondMode, so the else branch runs. The button then shows
     * firstMode, the list is linear and edit mode is on. Tapping the button passes firstMode,
     * which gives a 3-column grid with edit mode off and the label secondMode. The adapter must
     * already exist.
     */
    protected void switchMode(String txtMode) {
        if (txtMode.equals(firstMode)) {
            btnMode.setText(secondMode);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            adapter.toggleEditMode(false);
        } else {
            btnMode.setText(firstMode);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.toggleEditMode(true);
        }
    }


    /**
     * Opens the shop fragment inside the generic ActivityFragment host, naming the fragment class
     * under the "key" extra.
     */
    public void openShop() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentKaiheiShop.class.getName());
        intent.putExtra("type", 0);
        startActivity(intent);
    }


    /**
     * 加载背包
     */
    protected void loadBagRecords() {
        // The adapter is created in isPageAllowed, so any call before that does nothing.
        if (adapter == null)
            return;
        MediumApi.getInstance().listCards(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<UserCard> list = (List<UserCard>) o;
                // A null list takes the same path as a network error, so the page shows its error
                // state.
                if (list != null)
                    showCards(list);
                else {
                    Logger.error("获取记录列表", "失败");
                    onError(null);
                    return;
                }
                stopRefreshing();
                // postAtFrontOfQueue puts this ahead of the runnable that stopRefreshing just
                // posted. Both set the tips visibility from the adapter's item count.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (statusView != null)
                            statusView.showContent();
                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (statusView != null)
                            statusView.showError();
                    }
                });
            }
        });
    }


    /**
     * Failures here are only logged. The balance row keeps whatever count it already had.
     */
    protected void loadBalance() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object o) {
                List<UserMedium> list = (List<UserMedium>) o;
                if (list != null) {
                    getHandler().post(new MediumCountUpdater(list));
                } else {
                    Logger.error("获取用户余额", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("获取用户余额", "错误 -> " + e);
            }
        };
        MediumApi.getInstance().listAllMedium(callback);
    }


    /**
     * Runs on the handler. It copies the counts for medium types 8 and 9 into their adapter rows.
     */
    class MediumCountUpdater implements Runnable {

        List<UserMedium> mediums = null;

        public MediumCountUpdater(List<UserMedium> list) {
            mediums = list;
        }

        @Override
        public void run() {
            // The response may arrive after the activity has gone, so nothing is touched then.
            if (!isActivityAttached())
                return;
            if (mediums != null && mediums.size() > 0) {
                UserMedium medium8 = null;
                UserMedium medium9 = null;

                // If a type appears more than once, the last entry wins.
                for (UserMedium medium : mediums) {
                    if (8 == medium.getMediumType()) {
                        medium8 = medium;
                    } else if (9 == medium.getMediumType()) {
                        medium9 = medium;
                    }
                }
                if (medium8 != null) {
                    // With currentMode left at secondMode, the row type is 12. An item with type 8
                    // and medium8's count replaces the matching row.
                    adapter.updateItem(new TypeData(
                            currentMode.equals(firstMode) ? 11 : 12,
                            8, medium8.getCount()));
                }

                if (medium9 != null) {
                    adapter.updateItem(new TypeData(
                            currentMode.equals(firstMode) ? 11 : 12,
                            9, medium9.getCount()));
                }
            }
        }
    }

    /**
     * The swipe spinner is cleared after a 500 ms delay. The SmartRefreshLayout is told to finish
     * with a 500 ms delay.
     */
    protected void stopRefreshing() {
        if (!isActivityAttached())
            return;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                // The tips text shows only when the adapter holds no rows.
                if (txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }


    /**
     * Returns false only when StateView.create fails. If the home_fragment container is missing,
     * it returns true and statusView stays null, which is why the callers null-check it.
     */
    protected boolean initStatusView() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.home_fragment);
        if (viewGroup != null) {
            statusView = StateView.create(this, this, viewGroup);
            if (statusView == null)
                return false;
        }
        return true;
    }



    @Override
    public void refreshContent() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the address-picking screen. Its result extras become the PostAddress
        // that is sent with the card.
        super.onActivityResult(requestCode, resultCode, data);

        // 返回收货地址后使用卡片
        if (6 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A cancelled result, meaning any code other than RESULT_OK, is ignored without a
                // message.
                if (data == null || selectedCard == null) {
                    showToast("参数错误！");
                } else {
                    Ware ware = (Ware) data.getSerializableExtra(Ware.class.getName());
                    String userName = data.getStringExtra("user-name");
                    String phone = data.getStringExtra("phone");
                    String address = data.getStringExtra("address");
                    String postCode = data.getStringExtra("post_code");
                    String remark = data.getStringExtra("content");
                    PostAddress po = new PostAddress();
                    po.setUserName(userName);
                    po.setPhone(phone);
                    po.setContent(address);
                    po.setPostCode(postCode);
                    po.setRemark(remark);
                    useCard(selectedCard, po);
                }
            }
        }
    }



    @Override
    public void onClick(View v) {
        // Taps within the throttle window are dropped.
        if (ClickThrottle.isFastClick())
            return;
        int id = v.getId();
        switch (id) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnMode:
                toggleMode();
                break;
            case R.id.btnShop:
                openShop();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bag);
        ButterKnife.bind(this);
        // isPageAllowed needs the views bound above. It runs only when the status view was set up,
        // and its return value is ignored.
        if (initStatusView()) {
            isPageAllowed(ActivityMineBag.class);
        } else {
            showToast("Init UI Error !");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        // Balances reload on every start. Cards reload only on a swipe refresh.
        super.onStart();
        refreshContent();
        loadBalance();
    }




    @Override
    protected boolean isPageAllowed(Class cls) {
        // The superclass result is ignored, and this method always returns true.
        super.isPageAllowed(cls);
        imgBack.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        btnMode.setOnClickListener(this);
        btnMode.setTypeface(App.getInstance().getIconTypeface());

        txtTips.setVisibility(View.GONE);

        // The adapter must exist before switchMode below, which calls toggleEditMode on it.
        adapter = new TypeDataAdapter2(getActivity(), false, new TypeDataAdapter2.OnItemSelectListener() {
            @Override
            public void onItemSelected(TypeData td) {
                if (ClickThrottle.isFastClick())
                    return;

                Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });
        adapter.setExchangeListener(new TypeDataAdapter2.OnExchangeListener() {
            @Override
            public void onExchange(TypeData td) {
                if (ClickThrottle.isFastClick())
                    return;
                openShop();
            }
        });
        recyclerView.setAdapter(adapter);


        firstMode = getResources().getString(R.string.bag_model_bag);
        secondMode = getResources().getString(R.string.bag_model_money);

        currentMode = secondMode;

        // This gives the starting state: linear list, edit mode on, and the button labelled
        // firstMode.
        switchMode(currentMode);


        List<TypeData> list = new ArrayList<>();
        // Placeholder balance row with type 12, medium 9 and a null count. MediumCountUpdater
        // later updates it in place through updateItem.
        list.add(new TypeData(currentMode.equals(firstMode) ? 11 : 12, Integer.valueOf(9), null));
        adapter.appendItems(list);


        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }


    /**
     * Asks the server to consume one unit of the card's ware, sending the address. A non-empty
     * result counts as success.
     */
    protected void useCard(final UserCard userCard, PostAddress po) {
        MediumApi.getInstance().consumeCard2(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<UserMedium> result = (List<UserMedium>) o;
                if (result != null && result.size() > 0) {
                    if (adapter != null) {
                        // Only the local copy is changed. For example, a count of 3 becomes 2 and
                        // the row is refreshed with type 10 in the current mode.
                        userCard.setCount(userCard.getCount() - 1);
                        adapter.updateItem(new TypeData(
                                currentMode.equals(firstMode) ? 9 : 10,
                                userCard, null));
                    }
                    showToast("使用成功！");
                } else {
                    showToast("使用失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, userCard.getWareId(), 1, po);
    }


    public void showCards(List<UserCard> result) {
        // A null or empty result leaves the adapter untouched.
        if (result != null && result.size() > 0) {
            List<TypeData> list = new ArrayList<>();
            for (UserCard card : result) {
                TypeData row = new TypeData(currentMode.equals(firstMode) ? 9 : 10, card, null);
                // A card listed by an earlier load takes the new count instead of a second row.
                if (!adapter.updateItem(row))
                    list.add(row);
            }
            // New cards are added in one batch, in server order, after any rows already present.
            adapter.appendItems(list);
        }
    }


    protected void initRefreshLayout() {
        // Both SmartRefreshLayout gestures are turned off, so pull-to-refresh only works through
        // swipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
            }
        });
    }



    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and travels from offset 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() { // 刷新
                        // Both loads run at once. Each callback calls stopRefreshing separately,
                        // and balance updates do not.
                        loadBagRecords();
                        loadBalance();
                    }
                }
        );
    }
}
