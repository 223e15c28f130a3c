/*
 * Shows a pull-to-refresh list of a user's activities and merchant tasks, and sends a tap on an
 * entry to the screen or action it calls for. onCreateView binds the views, then isPageAllowed
 * reads "position" and "user-id" from the arguments, builds the adapter and wires up refresh.
 * onStart and each pull call loadTasks, which posts its result to the handler as a ListUpdateTask
 * that replaces the adapter's rows. Taps go to handleEffort, which switches on the effort type, or
 * to RewardClaimTask for finished activities. userId is set only by isPageAllowed, so loadTasks
 * does nothing until that has succeeded.
 */
package com.tellatia.activity.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.MainActivity;
import com.tellatia.R;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.acts.ActivityCommonMerchantTask;
import com.tellatia.activity.kaihei.FragmentActor;
import com.tellatia.activity.kaihei.FragmentKaiheiShop;
import com.tellatia.activity.message.FragmentMineInvitor;
import com.tellatia.activity.mine.ActivityInviteLetter;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.activity.mine.identify.FragmentVerifyPlatform;
import com.tellatia.activity.tribe.ActivityTribeBlogAdd;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseFragment;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.entity.activity.Activity;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.activity.UserActivity;
import com.tellatia.entity.medium.LiveBill;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.tribe.TribeWeal;
import com.tellatia.entity.user.User;
import com.tellatia.helper.AdManager;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonTips;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.TribeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用任务列表
 */
public class FragmentTask extends BaseFragment implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls both view
     * fields below.
     */
    private Unbinder unbinder = null;

    /**
     * Filled by the generated binding from layout_task; null before binding and after unbind,
     * which is why delayed code checks swipeRefreshLayout for null.
     */
    SwipeRefreshLayout   swipeRefreshLayout   = null;
    RecyclerView         recyclerViewTask     = null;

    /**
     * -1 means the arguments have not been read yet; loadTasks returns early while userId is -1,
     * and position becomes the adapter's mode.
     */
    long           userId   = -1;
    int            position = -1;
    MultiAdapterTask adapter  = null;

    /**
     * Dismissed and cleared in onDestroyView so a showing dialog does not outlive the fragment's
     * view.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * args must carry an int "position" and a long "user-id"; if either is missing, isPageAllowed
     * shows an error toast and the list is never set up.
     */
    public static FragmentTask newInstance(Bundle args) {
        FragmentTask fragment = new FragmentTask();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hook checked by onCreateView before isPageAllowed runs; returning false shows a toast
     * instead of building the adapter, and this version returns true.
     */
    protected boolean initUi(View root) {
        return true;
    }

    /**
     * Both callbacks stop the refresh spinner, while a successful result only reaches the adapter
     * through a handler-posted ListUpdateTask.
     */
    protected void loadTasks() {
        if (-1 == userId) {
            return;
        }

        TribeService.getInstance().getTribeWeal(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                stopRefreshing();
                TribeWeal result = (TribeWeal) o;
                // A null result only logs, so the rows already shown stay as they are.
                if (null != result) {
                    List<UserActivity> activities = result.getActivities();
                    List<MerchantTaskItem> merchantTasks = result.getMerchantTaskItems();

                    // Merchant tasks alone do not trigger an update: a null activity list skips
                    // the whole refresh even when merchant tasks arrived.
                    if (null != activities) {
                        getHandler().post(new ListUpdateTask(activities, merchantTasks));
                    }
                } else {
                    Logger.error("获取任务特殊", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                Logger.error("获取任务特殊", "错误 -> " + e);
            }
        }, userId);
    }

    protected void stopRefreshing() {
        // Hides the spinner 500 ms later; by then the view may be unbound, which the null check
        // covers.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
    }

    protected void setupRefresh() {
        // Needs swipeRefreshLayout already bound, so it runs from isPageAllowed after ButterKnife
        // has filled the fields.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                                                   android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // 设置下拉刷新的按钮的偏移量
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull-down fetches the whole list again through loadTasks.
                loadTasks();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_task, container, false);
        // Binding must come before initUi, because isPageAllowed uses both bound views.
        unbinder = ButterKnife.bind(this, root);

        if (initUi(root)) {
            // The result is ignored: on bad arguments the root is still returned, but without an
            // adapter or refresh listener.
            isPageAllowed(FragmentTask.class);
        } else {
            showToast("Init UI Error !");
        }

        return root;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls swipeRefreshLayout and recyclerViewTask; posted runnables guard with
        // isFragmentAttached or a null check.
        unbinder.unbind();

        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so states changed on screens opened from this
        // list are shown on return.
        loadTasks();
    }

    @Override
    protected boolean isPageAllowed(Class inClass) {
        // The superclass result is not used; this override decides on its own from the arguments.
        super.isPageAllowed(inClass);

        Bundle args = getArguments();
        int pos = args.getInt("position", -1);
        long uid = args.getLong("user-id", -1);

        // Example: arguments with position 1 but no "user-id" give uid -1, so a toast shows, false
        // is returned and userId stays -1, making later loadTasks calls return at once.
        if (-1 == pos || -1 == uid) {
            showToast("参数错误！");
            return false;
        }

        position = pos;
        userId = uid;

        // The adapter is created here, not in onCreateView, so it exists only when both arguments
        // are valid.
        adapter = new MultiAdapterTask(getActivity());
        adapter.setMode(position);
        adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
            @Override
            public void onItemTagClick(Object item) {
                // Drops rapid repeat taps so one burst of taps opens one screen or sends one
                // claim.
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                // A plain Activity runs its effort whatever its state; a UserActivity runs it only
                // when accepted, claims the reward when finished, and does nothing in any other
                // status.
                if (item instanceof Activity) {
                    Effort e = ((Activity)item).getEffort();
                    handleEffort(e);
                } else if (item instanceof UserActivity) {
                    UserActivity ua = (UserActivity)item;
                    Effort e = ua.getActivity().getEffort();

                    if (UserActivity.STATUS_ACCEPT == ua.getStatus()) {
                        handleEffort(e);
                    } else if (UserActivity.STATUS_FINISH == ua.getStatus()) {
                        getHandler().post(new RewardClaimTask(ua));
                    }
                } else if (item instanceof MerchantTaskItem) {
                    MerchantTaskItem mti = (MerchantTaskItem)item;
                    Intent it = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                    // The extra key is the class's full name, and the item travels inside the
                    // intent, so the receiving screen must read it with that same key.
                    it.putExtra(MerchantTaskItem.class.getName(), mti);
                    startActivity(it);
                }
            }

            @Override
            public void onItemClick(TypeData data) {
                // Same routing as a tag tap, including the throttle, using the item wrapped in the
                // row's TypeData.
                onItemTagClick(data.getData()); // mode 3 hides the row's button: a tap on the row does its job
            }
        });

        // Fixed size lets RecyclerView skip re-measuring itself when rows change.
        recyclerViewTask.setHasFixedSize(true);
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewTask.setAdapter(adapter);

        setupRefresh();

        return true;
    }

    protected void showRewardAd(final int rewardType) {
        // Only onVideoComplete reports back to the server, passing rewardType, the effort id from
        // handleEffort; close, skip, error and the reward-verify flag are only logged.
        AdManager.getInstance().loadRewardVideoAd(getActivity(), rewardType, new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClose() {
                Logger.error("Ads", "rewardVideoAd close");
            }

            @Override
            public void onAdShow() {
                Logger.error("Ads", "rewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.error("Ads", "rewardVideoAd bar click");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Logger.error("Ads", "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
            }

            @Override
            public void onSkippedVideo() {
                Logger.error("Ads", "onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                Logger.error("Ads", "rewardVideoAd complete");

                // A failed notify is only logged; the user gets no message and the list is not
                // reloaded here.
                ServiceCaller.getInstance().notifyEffort(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Logger.error("Ads", "notify ad over success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Ads", "notify ad over failed");
                    }
                }, rewardType);
            }

            @Override
            public void onVideoError() {
                Logger.error("Ads", "onVideoError");
            }
        });
    }

    protected void refreshActivity(final int activityId) {
        // Fetches one user activity by id and patches that single row, which is cheaper than a
        // full loadTasks; a null result only logs.
        ServiceCaller.getInstance().getUserActivity(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                final UserActivity result = (UserActivity) o;
                if (null != result) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the handler so the adapter is changed on the handler's
                            // thread, not in the network callback.
                            adapter.updateUserActivity(result);
                        }
                    });
                } else {
                    Logger.error("获取任务对象", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("获取任务对象", "错误 -> " + e);
            }
        }, activityId);
    }


    protected void handleEffort(Effort action) {
        // Types not listed below fall through the switch and do nothing; most cases open
        // ActivityFragment with the target fragment's class name under "key".
        int type = action.getType();

        switch (type) {
            case 6: {
                // The effort id doubles as the reward type sent with the ad-complete notification.
                showRewardAd(action.getId());
            }
            break;

            case 4: {
                Intent it = new Intent(App.getInstance(), MainActivity.class);
                // The intent starts from the application context, which needs NEW_TASK; SINGLE_TOP
                // reuses a MainActivity already on top instead of stacking another.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("ation", "main.goto.near");
                it.putExtra("key", "2");
                App.getInstance().startActivity(it);
            }
            break;

            case 3: {
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentActor.class.getName());
                intent.putExtra("type", 2);
                intent.putExtra("title", "订阅爱豆");
                startActivity(intent);
            }
            break;

            case 5: {
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentKaiheiShop.class.getName());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            break;

            case 15: {
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentVerifyGame.class.getName());
                startActivity(intent);
            }
            break;

            case 9: {
                Intent it = new Intent(App.getInstance(), ActivityTribeBlogAdd.class);
                // Opens the blog editor with empty id, title and content extras.
                it.putExtra("id", "");
                it.putExtra("title", "");
                it.putExtra("content", "");
                startActivity(it);
            }
            break;

            case 19: {
                // Same screen and "key" extra as type 21.
                Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
                intent.putExtra("key", 1);
                startActivity(intent);
            }
            break;

            case 20: {
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentVerifyPlatform.class.getName());
                startActivity(intent);
            }
            break;

            case 21: {
                Intent it = new Intent(App.getInstance(), ActivityInviteLetter.class);
                it.putExtra("key", 1);
                startActivity(it);
            }
            break;

            case 17: {
                // An empty help URL makes this case return with nothing opened.
                String url = AppPreferences.getClientConfig(ClientConfig.POSITION_HELP).getValue();
                User u = AppPreferences.getUser();

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
                // Appends the user id as a query, e.g. a base URL with user id 42 becomes that URL
                // followed by "?uid=42".
                intent.putExtra("cover-url", url + String.format("?uid=%d", u.getId()));
                startActivity(intent);
            }
            break;

            case 32: {
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentKaiheiShop.class.getName());
                intent.putExtra("type", 12);
                intent.putExtra("title", "提现商店");
                startActivity(intent);
            }
            break;

            case 12: {
                Intent it = new Intent(App.getInstance(), ActivityMineEdit.class);
                startActivity(it);
            }
            break;

            case 0: {
                // Shows a toast and opens nothing.
                showToast("敬请期待！");
            }
            break;

            case 11: {
                // The effort value is parsed as an int, falling back to -1 when it is not numeric;
                // only 0 and 3 open a screen, any other value does nothing.
                int gift = CommonUtils.toInt(action.getValue(), -1);

                if (0 == gift) {
                    Intent it = new Intent(App.getInstance(), ActivityTaskFocusList.class);
                    it.putExtra("is-task", true);
                    startActivity(it);
                } else if (3 == gift) {
                    Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                    intent.putExtra("key", FragmentMineInvitor.class.getName());
                    startActivity(intent);
                }
            }
            break;
        }
    }


    /**
     * Claims a finished activity's reward; on a non-null result it shows the amount and coin name,
     * patches that row, then reloads the full list one second later.
     */
    class RewardClaimTask implements Runnable {
        UserActivity userActivity = null;

        public RewardClaimTask(UserActivity ua) {
            userActivity = ua;
        }

        @Override
        public void run() {
            // Skips the claim when the fragment has detached before this posted task runs.
            if(!isFragmentAttached()) return;

            ServiceCaller.getInstance().reward(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    LiveBill result = (UserBill) o;
                    if (null != o) {
                        showToast("领奖成功，获得" + result.getMedium() + CommonUtils.getCoinName(result.getMediumType()));
                        // outer() gives the enclosing fragment, the same instance a plain
                        // refreshActivity call would use.
                        outer().refreshActivity(userActivity.getActivityId());

                        // The one-second delay spaces the full reload after the single-row refresh
                        // started just above.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadTasks();
                            }
                        }, 1000);
                    } else {
                        showToast("领奖失败！");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("任务领奖", "错误 -> " + e);
                }
            }, userActivity.getActivityId());
        }

        final FragmentTask outer() {
            return FragmentTask.this;
        }
    }

    /**
     * Turns the two server lists into adapter rows, each activity wrapped with tag 100 and false,
     * each merchant task with tag 101 and null.
     */
    class ListUpdateTask implements Runnable {
        List<UserActivity> activities = null;
        List<MerchantTaskItem> merchantTasks = null;

        public ListUpdateTask(List<UserActivity> as, List<MerchantTaskItem> mts) {
            activities = as;
            merchantTasks = mts;
        }

        @Override
        public void run() {
            // The fragment may have detached between the network reply and this posted run, so the
            // adapter is left alone then.
            if(!isFragmentAttached()) return;

            List<TypeData> items = new ArrayList<TypeData>();

            if (null != activities) {
                for (int i = 0; i < activities.size(); ++i) {
                    UserActivity ua = activities.get(i);
                    items.add(new TypeData(100, ua, false));
                }
            }

            if (null != merchantTasks) {
                for (int i = 0; i < merchantTasks.size(); ++i) {
                    MerchantTaskItem mt = merchantTasks.get(i);
                    // Merchant tasks always come after activities: two activities and one merchant
                    // task give three rows in that order.
                    items.add(new TypeData(101, mt, null));
                }
            }

            // Clearing first makes setItems a full replacement rather than an append.
            adapter.clear();
            adapter.setItems(items);
        }
    }
}
