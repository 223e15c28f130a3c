/*
 * Shows the daily sign-in task list fetched from MerchantRemoteRepository under the key
 * "tribe_sign-in". onCreate sets the layout and binds views, then isPageAllowed wires the clicks,
 * builds the adapter and sets up both refresh widgets. onStart calls loadSigninList, whose result
 * is posted through getHandler() as a SigninListUpdater that rebuilds the adapter rows. Every load
 * path ends in finishLoading, which stops the spinners and shows the tips text only when the list
 * is empty. Pulling down the SwipeRefreshLayout runs the same load again, while SmartRefreshLayout
 * has refresh and load-more turned off.
 */
package com.tellatia.activity.acts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MerchantTaskAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

//每日签到页面
public class ActivityDailySigninPage extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    Button btnExt = null;

    TextView txtTips = null;

    //!-- 上拉下拉刷新
    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /**
     * Created in isPageAllowed; finishLoading reads its item count, so it has to exist before any
     * load finishes.
     */
    MerchantTaskAdapter adapter = null;//数据适配器

    //销毁页面
    public void closePage() {
        this.finish();
    }

    //执行额外事件.
    public void onExtClick() {
    }

    //执行单项点击事件..
    protected void onItemClick() {
    }

    //获取每日签到列表
    protected void loadSigninList() {
        // Both outcomes end in finishLoading: success goes through SigninListUpdater, and failure
        // calls it directly.
        MerchantRemoteRepository.getInstance().listMerchantTaskItemsByPosition(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<MerchantTaskItem> array = (List<MerchantTaskItem>) result;
                // The list is handed to the handler, so the adapter and the views are changed
                // there rather than inside the callback.
                getHandler().post(new SigninListUpdater(array));
            }

            @Override
            public void onError(Throwable error) {
                // On error the current rows stay as they are; only the toast and the spinner
                // shutdown happen.
                showToast("网络异常，请稍后重试！");
                finishLoading();
            }
        }, "tribe_sign-in");
    }

    //刷新完成
    protected void finishLoading() {
        // Once the activity is no longer attached, nothing is posted, so no view is touched after
        // the page is gone.
        if (!isActivityAttached()) {
            return;
        }
        //检测是否需要隐藏..
        getHandler().postDelayed(new Runnable() {
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            public void run() {
                if (refreshLayout != null) {
                    //1.关闭刷新和加载动画..
                    if (refreshLayout.isRefreshing()) {
                        // finishRefresh is called only while a refresh is running, but
                        // finishLoadMore is called every time.
                        refreshLayout.finishRefresh(500);
                    }
                    //2.关闭加载完成动画...
                    refreshLayout.finishLoadMore(500);
                }
                //3.判断是否显示提示文本...
                if (txtTips != null) {
                    int numCount = adapter.getItemCount();
                    // An empty adapter shows the tips text. For example, 0 items gives VISIBLE,
                    // and 3 items gives GONE.
                    txtTips.setVisibility(numCount > 0 ? View.GONE : View.VISIBLE);
                }

            }
        });
    }

    //每日签到列表刷新
    class SigninListUpdater implements Runnable {
        /**
         * This is the raw callback result, and it may be null.
         */
        List<MerchantTaskItem> merchantTasks = null;

        public SigninListUpdater(List<MerchantTaskItem> array) {
            this.merchantTasks = array;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            // Null and empty lists are handled the same way. The adapter is not cleared, so
            // earlier rows stay, and the tips text appears only if the adapter was already empty.
            if (this.merchantTasks == null || this.merchantTasks.size() <= 0) {
                txtTips.setText("获取数据失败！");
                finishLoading();
                return;
            }
            //1.转换数据格式
            List<TypeData> array = new ArrayList<TypeData>();
            // The loop walks from the last index down to 0, so rows come out in reverse order. For
            // example, [A, B, C] from the server shows as C, B, A.
            for (int i = this.merchantTasks.size() - 1; i >= 0; --i) {
                MerchantTaskItem item = this.merchantTasks.get(i);
                TypeData data = new TypeData(0, item, null);
                array.add(data);
            }
            //2.更新数据.
            adapter.clear();
            // Clearing and then appending replaces the whole list instead of adding to it.
            adapter.appendItems(array);
            finishLoading();
        }
    }


    //初始化刷新布局
    protected void initRefreshLayout() {
        //关闭上拉下拉加载
        refreshLayout.setEnableRefresh(false);
        // Both gestures are off, so the footer and the empty listeners below never fire from user
        // input.
        refreshLayout.setEnableLoadMore(false);
        //上拉效果
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this.getActivity());
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        //注册空的监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    //初始化下拉刷新组件..
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and moves from offset 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same load, so it ends through finishLoading just like
                // the first load.
                loadSigninList();
            }
        });
    }


    //点击事件.
    @Override
    public void onClick(View v) {
        //1.过滤快速点击..
        if (ClickThrottle.isFastClick()) {
            // Taps that ClickThrottle reports as too fast are dropped.
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                closePage();
            }
            break;
            case R.id.btn_ext: {
                onExtClick();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.注册页面...
        setContentView(R.layout.activity_merchant_sign_in);
        ButterKnife.bind(this);
        //2.验证页面是否有效...
        if (!this.isReady()) {
            this.showToast("Init UI Error !");
            // isReady in this class always returns true, so execution always goes on to
            // isPageAllowed.
            return;
        }
        //3.验证用户权限...
        this.isPageAllowed(ActivityDailySigninPage.class);
    }

    //开启事件..
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only on creation, so the list reloads each time the page
        // comes back to the foreground.
        loadSigninList();//加载签到列表..
    }

    //加载权限...
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // This override does all the view setup and returns true whatever the superclass returns.
        super.isPageAllowed(pageClass);
        //1.设置返回事件...
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtTips.setVisibility(View.GONE);
        //2.创建数据适配器
        adapter = new MerchantTaskAdapter(this.getActivity(), new MerchantTaskAdapter.MerchantItemClickListener() {
            public void onItemClick(TypeData model) {
                MerchantTaskItem merchantTask = (MerchantTaskItem) model.getData();
                Intent intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                // The tapped task is passed to ActivityCommonMerchantTask under its class name as
                // the extra key.
                intent.putExtra(MerchantTaskItem.class.getName(), merchantTask);
                startActivity(intent);
            }
        });
        //3.设置加入事件
        adapter.setJoinListener(new MerchantTaskAdapter.JoinClickListener() {
            public void onJoinClick(TypeData model) {
                //1.过滤快速点击..
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                //2.获取对应的数据.
                MerchantTaskItem item = (MerchantTaskItem) model.getData();
                //3.提交更新..
                ActivityDailySigninPage.this.onItemClick();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(this.adapter);
        // Both refresh set-ups use views bound in onCreate, so they can run only after
        // ButterKnife.bind.
        this.initSwipeRefresh();
        this.initRefreshLayout();
        return true;
    }

    //是否有效..
    protected boolean isReady() {
        return true;
    }
}
