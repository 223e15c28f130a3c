/*
 * Shows a shop inside a state view: ware groups fetched from MediumApi fill the first list, and
 * choosing a group filters the second list to that group's wares. Tapping a ware starts a purchase
 * chain: a token check, a balance check in checkMediumCount, then PurchaseCallback picks a second
 * check, an order task or a shortage tip. An order goes either through ActivityShopOrder, whose
 * result comes back here with request code 6, or straight to submitOrder from a goods dialog.
 * Network callbacks post work to getHandler(), and each inner task class returns early once the
 * fragment is detached. Those tasks and the lifecycle methods share tipsDialog, groupItems,
 * wareItems, shopType and dataLoaded.
 */
package com.tellatia.activity.kaihei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.activity.ActivityShopOrder;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.home.ActivityCommonMoney;
import com.tellatia.adapter.MultiAdapterKaiheiShop;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogShopGoods;
import com.norratec.MediumApi;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class FragmentKaiheiShop extends BaseFragment implements StateView.StateListener, View.OnClickListener {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which relies on that
     * bind having happened.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.layout_rest_money) View viewRestMoney = null;
    @BindView(R.id.txt_rest_money) TextView txtRestMoney = null;
    @BindView(R.id.txt_unit) TextView txtUnit = null;
    @BindView(R.id.txt_bag) TextView txtbag = null;
    @BindView(R.id.list1) RecyclerView recyclerView1 = null;
    @BindView(R.id.list2) RecyclerView recyclerView2 = null;
    @BindView(R.id.layout_rest_cash) View viewRestCash = null;
    @BindView(R.id.txt_rest_cash) TextView txtRestCash;
    @BindView(R.id.txt_cash_unit) TextView txtUnitCash;

    /**
     * Stays -1 until isPageAllowed copies the "type" argument. Only 0 makes the balance view track
     * medium type 9.
     */
    int shopType = -1;
    /**
     * Stays null when the layout has no state panel, so the load callbacks check it before showing
     * content or error.
     */
    StateView shopView = null;
    /**
     * Set true by a successful group load, and set false on error or when the view is destroyed.
     * refreshContent reloads only while it is false.
     */
    boolean dataLoaded = false;
    /**
     * Holds at most one tip dialog at a time. Each tip task dismisses the previous one first, and
     * every button handler clears the field.
     */
    DialogCommonTips tipsDialog = null;
    MultiAdapterKaiheiShop groupAdapter = null;
    MultiAdapterKaiheiShop wareAdapter = null;
    /**
     * groupItems holds one type-0 entry per group. wareItems holds type-2 entries for the wares of
     * every group, each tagged with its group id, and filterWares narrows them.
     */
    List<TypeData> groupItems = new ArrayList<TypeData>();
    List<TypeData> wareItems = new ArrayList<TypeData>();

    /**
     * The bundle must hold an int "type"; isPageAllowed treats a missing value (-1) as an error
     * and skips setting up the adapters.
     */
    public static FragmentKaiheiShop newInstance(Bundle bundle) {
        FragmentKaiheiShop fragment = new FragmentKaiheiShop();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the groups for the current shopType. The list is posted to LoadWareGroupsTask, and a
     * separate runnable switches the state view to content or error.
     */
    protected void loadShopData() {
        com.norratec.ResultCallback callback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Unchecked cast: the API is expected to deliver a List<WareGroup> for this call.
                List<WareGroup> groupList = (List<WareGroup>)o;
                if (null != groupList) {
                    // The adapters are touched only through the handler, never inside the API
                    // callback itself.
                    getHandler().post(new LoadWareGroupsTask(groupList));
                } else {
                    Logger.error("", "");
                }
                // 更新页面
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // This runnable is posted at the front of the queue, so it runs before the
                        // LoadWareGroupsTask queued just above. The state view therefore shows
                        // content before the lists are filled.
                        dataLoaded = true;
                        if (null != shopView) {
                            shopView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                // 更新页面
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if (null != shopView) {
                            shopView.showError();
                        }
                    }
                });
            }
        };
        // shopType is passed as the position, so it must already be set by isPageAllowed, or it
        // stays -1.
        MediumApi.getInstance().listWareGroupsByPosition(callback, shopType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (6 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Ware ware = null;
                if (null != data) {
                    // The ware travels under its class name as the key, matching the extra that
                    // OpenOrderTask put in.
                    ware = (Ware) data.getSerializableExtra(Ware.class.getName());
                    String name = data.getStringExtra("user-name");
                    String phone = data.getStringExtra("phone");
                    String address = data.getStringExtra("address");
                    String post_code = data.getStringExtra("post_code");
                    String remark = data.getStringExtra("content");
                    PostAddress pa = new PostAddress();
                    pa.setUserName(name);
                    pa.setPhone(phone);
                    pa.setContent(address);
                    pa.setPostCode(post_code);
                    pa.setRemark(remark);
                    // All five address fields are copied as given; any extra that is absent leaves
                    // its field null in the PostAddress.
                    submitOrder(ware, pa);
                } else {
                    showToast("");
                }
            }
        } else if (17 == requestCode) {
            // After an OK result for request code 17, the cached user is refreshed twice, 3000 ms
            // and 6000 ms later, through postDelayed.
            if (Activity.RESULT_OK == resultCode) {
                // 刷新用户信息
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserInfo();
                    }
                }, 3000);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserInfo();
                    }
                }, 6000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any screen is opened.
        if (ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.layout_rest_money:
                this.openCommonMoney();
                break;
            case R.id.txt_bag:
                this.openShopWeb();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View shopView = inflater.inflate(R.layout.fragment_kaihei_shop, container, false);
        // Binding has to come before initShopView and isPageAllowed, because both read the bound
        // views.
        unbinder = ButterKnife.bind(this, shopView);
        // Adapters, click listeners and shopType are set up only when the state view could be
        // created.
        if (this.initShopView(shopView)) {
            this.isPageAllowed(FragmentKaiheiShop.class);
        } else {
            showToast("Init UI Error !");
        }
        return shopView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the views bound in onCreateView; the binding fields must not be used after
        // this call.
        unbinder.unbind();
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // Clearing this makes the next refreshContent after the view is rebuilt fetch the groups
        // again.
        dataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, even after onStart has already loaded.
        // LoadWareGroupsTask ignores a list once the group adapter has items.
        loadShopData();
        refreshUserInfo();
        refreshMediumBalance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshContent loads the groups only if they are not loaded yet, but it always refreshes
        // the balance.
        this.refreshContent();
    }

    /**
     * Returns false only when the panel exists but StateView.create returns null. A layout without
     * the panel yields true and leaves shopView null.
     */
    protected boolean initShopView(View shopView) {
        ViewGroup stateContainer = shopView.findViewById(R.id.layout_kaihei_shop_panel);
        if (null != stateContainer) {
            this.shopView = StateView.create(getActivity(), this, stateContainer);
            if (null == this.shopView)
                return false;
        }
        return true;
    }

    class LoadWareGroupsTask implements Runnable {
        List<WareGroup> groups = null;

        public LoadWareGroupsTask(List<WareGroup> groups) {
            this.groups = groups;
        }

        @Override
        public void run() {
            // The fragment may have been detached while the request was in flight.
            if (!isFragmentAttached())
                return;
            if (null == groupAdapter || null == wareAdapter)
                return;
            if (null == groups)
                return;

            int itemCount = groupAdapter.getItemCount();
            // The lists are built only while the group adapter is empty, so later loads never
            // replace what is already shown.
            if (itemCount <= 0) {
                groupItems.clear();
                wareItems.clear();
                String currentTag = "";
                for (int i = 0; i < groups.size(); i++) {
                    WareGroup g = groups.get(i);
                    // Only the first group (i == 0) is created with the flag set to true, matching
                    // the initial ware list, which shows that group's wares.
                    groupItems.add(new TypeData(0, g, i == 0));
                    List<Ware> subWares = g.getWares();
                    if (null != subWares && subWares.size() > 0) {
                        for (Ware w : subWares) {
                            // Each ware is tagged with its group id as a string. For example,
                            // group 7 gives the tag "7", which filterWares later compares against.
                            wareItems.add(new TypeData(2, w, "" + g.getId()));
                        }
                    }
                    if (0 == i) {
                        currentTag = "" + g.getId();
                    }
                }
                // The adapters are cleared before their items are added, so entries are never
                // duplicated. For example, groups 7 and 8 with wares {a,b} and {c} show both
                // groups and only a and b.
                groupAdapter.clearItems();
                groupAdapter.addItems(groupItems);
                wareAdapter.clearItems();
                wareAdapter.addItems(filterWares(currentTag));
            }
        }
    }

    class OpenOrderTask implements Runnable {
        Ware ware = null;
        public OpenOrderTask(Ware w) {
            this.ware = w;
        }
        @Override
        public void run() {
            if (!isFragmentAttached())
                return;
            // 打开订单
            int type = ware.getPostType();
            // Post types 0, 1 and 2 go through the order screen with request code 6. Any other
            // type skips it and opens the goods dialog.
            if (0 == type || 1 == type || 2 == type) {
                Intent intent = new Intent(App.getInstance(), ActivityShopOrder.class);
                intent.putExtra(Ware.class.getName(), ware);
                startActivityForResult(intent, 6);
            } else {
                showGoodsDialog(ware);
            }
        }
    }

    class UpdateMediumTask implements Runnable {
        UserMedium medium = null;
        public UpdateMediumTask(UserMedium m) {
            this.medium = m;
        }
        @Override
        public void run() {
            if (!isFragmentAttached())
                return;
            if (null != txtRestMoney) {
                // A null medium shows empty text for the count.
                txtRestMoney.setText(null != medium ? ""+medium.getCount() : "");
                txtUnit.setText(CommonUtils.getCoinName(medium.getMediumType()));
            }
        }
    }

    class ExchangeShortageTip implements Runnable {
        public ExchangeShortageTip() {}
        @Override
        public void run() {
            if (!isFragmentAttached())
                return;
            // The earlier tip is dismissed so that only one dialog is ever referenced and shown.
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            // Shows a fixed message. OK opens ActivityCommonMoney with type 9, the same screen
            // openCommonMoney opens.
            tipsDialog = new DialogCommonTips(getActivity(), "", "\u60a8\u7684\u4f59\u989d\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5151\u6362\uff01");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    // 打开点名银两
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
                    intent.putExtra("type",9);
                    startActivity(intent);
                }
            });
            // The cancel button is enabled and the OK button disabled. Back still dismisses the
            // dialog, but an outside touch does not.
            tipsDialog.setCancelButton(true, "");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    class ExchangeSuccessTip implements Runnable {
        public ExchangeSuccessTip() {}
        @Override
        public void run() {
            if (!isFragmentAttached())
                return;
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            // A four-part message; the last part carries HTML font markup, which the dialog is
            // given as is.
            tipsDialog = new DialogCommonTips(getActivity(), "",
                    "\u60a8\u5df2\u5151\u6362\u6210\u529f\uff01",
                    "\u8bf7\u60a8\u8010\u5fc3\u7b49\u5f85\uff0c\u7a0d\u540e\u5c06\u4f1a\u7531\u5de5\u4f5c\u4eba\u5458\u4e0e\u60a8\u53d6\u5f97\u8054\u7cfb\uff01",
                    "<font color=\"#FF0000\">\u8bf7\u6ce8\u610f\u67e5\u770bAPP\u6d88\u606f\uff01</font>");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    class WithdrawShortageTip implements Runnable {
        public WithdrawShortageTip(String s) {}
        @Override
        public void run() {
            if (!isFragmentAttached())
                return;
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            // The constructor argument is not kept; the dialog shows this fixed message. OK opens
            // the web shop through openShopWeb.
            tipsDialog = new DialogCommonTips(getActivity(), "", "\u60a8\u7684\u63d0\u73b0\u989d\u5ea6\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5b8c\u6210\u63d0\u73b0\uff01");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    openShopWeb();
                }
            });
            tipsDialog.setCancelButton(true, "");
            tipsDialog.setOkButton(true, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    protected void showGoodsDialog(Ware ware) {
        // Goods with no postal step buy straight from this dialog.
        DialogShopGoods gd = new DialogShopGoods(getActivity(), ware, new DialogShopGoods.ShopGoodsListener() {
            @Override
            public void onClose(Dialog dlg) {
                dlg.dismiss();
            }

            @Override
            public void onBuy(Dialog dlg, Ware w) {
                // The order is submitted with an empty PostAddress, since no address screen was
                // shown for this ware.
                dlg.dismiss();
                // 直接购买!
                submitOrder(w, new PostAddress());
            }
        });
        gd.setCanceledOnTouchOutside(true);
        gd.setCancelable(true);
        gd.show();
    }

    public void openShopWeb() {
        // 打开商城
        String shopUrl = AppPreferences.getClientConfig(4004).getValue();
        if (StringUtils.isEmpty(shopUrl))
            return;
        long uid = AppPreferences.getUser().getId();
        // The user id is added as a query parameter. For example, a base URL ending in /shop and
        // id 42 give /shop?uid=42.
        String finalUrl = shopUrl + String.format("?uid=%d", uid);
        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", finalUrl);
        startActivity(intent);
    }

    public void openCommonMoney() {
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    /**
     * Compares tags by their string form and keeps the original order. For example, "7" returns
     * only the wares of group 7, and a tag that no ware has returns an empty list.
     */
    protected List<TypeData> filterWares(String tag) {
        List<TypeData> filteredWares = new ArrayList<TypeData>();
        for (TypeData d : wareItems) {
            if (tag.equals(""+d.getTag())) {
                filteredWares.add(d);
            }
        }
        return filteredWares;
    }

    @Override
    public void refreshContent() {
        // Avoids a second fetch once a load has succeeded, until onDestroyView clears the flag.
        if (!dataLoaded) {
            loadShopData();
        }
        this.refreshMediumBalance(); // 刷新数量
    }

    protected void refreshUserInfo() {
        User user = AppPreferences.getUser();
        if (null == user)
            return;
        // Looks the user up by id rendered as a string and caches the result in AppPreferences
        // only on success; failures are ignored.
        WebServiceFacade.fetchUserByName(""+user.getId(), new ResultCallback() {
            @Override
            public void onResult(boolean success, Object o) {
                User u = (User) o;
                if (success) {
                    AppPreferences.saveUser(u);
                }
            }
        });
    }

    /**
     * Fetches every medium the user holds and shows the one that matches the shop.
     */
    protected void refreshMediumBalance() {
        com.norratec.ResultCallback callback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<UserMedium> coins = (List<UserMedium>) o;
                if (null != coins) {
                    UserMedium dianmingCoin = null;
                    for (UserMedium m : coins) {
                        int type = m.getMediumType();
                        // Only shopType 0 matches, and it picks the first medium of type 9. Any
                        // other shopType leaves dianmingCoin null, so the label keeps its last
                        // value.
                        if (0 == shopType && 9 == type) {
                            dianmingCoin = m;
                            break;
                        }
                    }
                    if (null != dianmingCoin) {
                        getHandler().post(new UpdateMediumTask(dianmingCoin));
                    }
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "");
            }
        };
        MediumApi.getInstance().listAllMedium(callback);
    }

    @Override
    protected boolean isPageAllowed(Class currPageClass) {
        // The return value is not used to stop setup; the listeners are wired whatever it returns.
        super.isPageAllowed(currPageClass);
        viewRestMoney.setOnClickListener(this);
        viewRestCash.setOnClickListener(this);
        txtbag.setOnClickListener(this);

        Bundle bundle = getArguments();
        // The "type" argument from newInstance; -1 means it was missing. The method then toasts
        // and returns before any adapter exists.
        int shopType = bundle.getInt("type", -1);
        if (-1 == shopType) {
            showToast("");
            return false;
        }
        this.shopType = shopType;

        // The bag link is hidden here, so openShopWeb is reached only from the withdraw tip.
        txtbag.setVisibility(View.GONE);

        groupAdapter = new MultiAdapterKaiheiShop(getActivity());
        groupAdapter.setItemClickListener(new MultiAdapterKaiheiShop.ItemClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                // Only group rows (type 0) switch the selection; the ware list is rebuilt from the
                // whole wareItems list each time.
                if (data.getType() == 0) {
                    groupAdapter.markSelected(data);
                    WareGroup g = (WareGroup) data.getData();
                    wareAdapter.clearItems();
                    wareAdapter.addItems(filterWares(""+g.getId()));
                }
            }

            @Override
            public void onWareClick(Ware ware) {

            }
        });
        wareAdapter = new MultiAdapterKaiheiShop(getActivity());
        wareAdapter.setItemClickListener(new MultiAdapterKaiheiShop.ItemClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                // Whole-row taps buy only type-2 entries, while onWareClick buys any ware the
                // adapter reports; both go through purchaseWare.
                if (2 == data.getType()) {
                    Ware w = (Ware) data.getData();
                    purchaseWare(w);
                }
            }

            @Override
            public void onWareClick(Ware ware) {
                purchaseWare(ware);
            }
        });
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView1.setAdapter(groupAdapter);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView2.setAdapter(wareAdapter);
        // Shop 0 shows the unit name for medium type 9, and any other shop uses -1. The count
        // starts at "0" until refreshMediumBalance posts UpdateMediumTask.
        int coinType = 0 == shopType ? 9 : -1;
        txtRestMoney.setText("0");
        txtUnit.setText(CommonUtils.getCoinName(coinType));
        viewRestCash.setVisibility(View.GONE);
        return true;
    }

    /**
     * Needs a parsed live token. Without one the tap does nothing.
     */
    protected void purchaseWare(Ware ware) {
        if (null == ware)
            return;
        // 购买
        LiveToken token = CommonUtils.parseLiveToken(AppPreferences.getToken());
        if (null == token)
            return;
        // An account counts as bound when its token lists at least one bind type. A token with
        // state 2 counts as invalid, and either failure relaunches the app for an account change.
        boolean hasBindAccount = token.getBindTypes() != null && token.getBindTypes().size() > 0;
        boolean validToken = 2 != token.getState();
        if (!hasBindAccount || !validToken) {
            // 绑定账号
            App.getInstance().relaunchForAccountChange();
        } else {
            // 检查点名币余额是否足够!
            checkMediumCount(ware, new PurchaseCallback(this, ware));
        }
    }

    /**
     * Reports true when the first medium whose type equals the ware's cost type holds at least the
     * cost. For example, cost 50 with count 50 gives true, and count 49 or no such medium gives
     * false.
     */
    protected void checkMediumCount(Ware ware, ResultCallback callback) {
        com.norratec.ResultCallback resultCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<UserMedium> coins = (List<UserMedium>) o;
                if (null != coins) {
                    UserMedium coin = null;
                    for (UserMedium m : coins) {
                        if (m.getMediumType() == ware.getCostMediumType()) {
                            coin = m;
                            break;
                        }
                    }
                    boolean result = null != coin && coin.getCount() >= ware.getCostMedium();
                    // Passes null as the payload, so the receiving callback gets only the verdict.
                    callback.onResult(result, null);
                } else {
                    // On a null list or an error only a toast is shown and the callback is never
                    // called, so the purchase simply stops.
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("");
            }
        };
        MediumApi.getInstance().listAllMedium(resultCallback);
    }

    /**
     * Asks getDrawCount for the ware's cost medium type and returns the count both ways. For
     * example, count 30 against cost 50 gives false with 30, and 50 gives true with 50.
     */
    protected void checkCostMedium(Ware ware, ResultCallback callback) {
        com.norratec.ResultCallback resultCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Integer count = (Integer) o;
                if (null != count) {
                    if (count >= ware.getCostMedium()) {
                        callback.onResult(true, count);
                    } else {
                        callback.onResult(false, count);
                    }
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("");
            }
        };
        MediumApi.getInstance().getDrawCount(resultCallback, ware.getCostMediumType());
    }

    /**
     * Spends the ware's cost through costMedium2, passing the ware id and address. A non-null
     * UserWare counts as success.
     */
    protected void submitOrder(Ware ware, PostAddress pa) {
        com.norratec.ResultCallback callback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                UserWare soldWare = (UserWare) o;
                // On success the balance is re-read and the success tip is posted; a null result
                // or an error only shows a toast.
                if (null != soldWare) {
                    // 添加成功
                    refreshMediumBalance();
                    // 兑换商品成功！
                    getHandler().post(new ExchangeSuccessTip());
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("");
            }
        };
        MediumApi.getInstance().costMedium2(callback, ware.getId(), pa);
    }
}
