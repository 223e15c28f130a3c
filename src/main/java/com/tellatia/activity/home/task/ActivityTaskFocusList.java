/*
 * Lists users loaded by role and lets the viewer follow all of them with one tap. onStart calls
 * refreshContent, which reloads only until a load has succeeded. refreshData clears the adapter
 * and asks UserLoader for role 15; the callback stores the users, fills the adapter, ends the
 * refresh spinners, then marks the data loaded or shows the error state. The extra button sends
 * every stored user id to createBatchSocial, and when the screen is opened with the is-task extra,
 * success closes it. The adapter is created in isPageAllowed, and the load paths do nothing while
 * it is null.
 */
package com.tellatia.activity.home.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskFocusList extends BaseActivity implements View.OnClickListener, StateView.StateListener {

	@BindView(R.id.img_back)
	ImageView imgBack = null;
	@BindView(R.id.txt_title)
	TextView txtTitle = null;
	@BindView(R.id.btn_ext)
	Button btnExt = null;
	@BindView(R.id.txt_tips)
	TextView txtTips = null;

	@BindView(R.id.refresh_layout)
	SmartRefreshLayout refreshLayout = null;
	@BindView(R.id.swipe_refresh)
	SwipeRefreshLayout swipeRefreshLayout = null;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView = null;
	UserListAdapter2 adapter = null;

	/**
	 * Replaced only by a successful non-null load and read by followAll; it starts empty, so the
	 * button sends nothing before the first load.
	 */
	List<User> users = new ArrayList<>();
	StateView statusView = null;

	/**
	 * Set true on a successful load and false on error, so later onStart calls reload only before
	 * any success or after a failure.
	 */
	boolean dataLoaded = false;
	/**
	 * Read from the is-task intent extra; when true, a successful follow-all shows a completion
	 * toast and closes the screen.
	 */
	boolean isOneKeyTask = false;

	public void back() { finish(); }

	public void followAll(){
		if(users != null && users.size() > 0){
			long[] userIds = new long[users.size()];
			for(int i = 0 ; i < userIds.length ; i++){
				userIds[i] = users.get(i).getId();
			}
			ServiceCaller.getInstance().createBatchSocial(new ResultCallback() {
				@Override
				public void onSuccess(Object o) {
					List socialItems = (List) o;
					// A non-null list counts as success whatever its size; null shows the failure
					// toast.
					if(socialItems != null){
						if(isOneKeyTask){
							// The toast and finish run on the Handler's thread, and only while the
							// activity is still attached.
							ActivityTaskFocusList.this.getHandler().post(new Runnable() {
								@Override
								public void run() {
									if(false == isActivityAttached())
										return;
									showToast("您已完成一键关注任务，可领取奖励！");
									finish();
								}
							});
						}
						else {
							showToast("一键关注成功！");
						}
					}
					else{
						showToast("一键关注失败！");
					}
				}

				@Override
				public void onError(Throwable e) {
					showToast("网络异常，请稍后重试！");
				}
			}, userIds);
		}
	}


	public void loadFocusList(){
		if(adapter == null) return;
		UserLoader.getInstance().loadByRoles(new ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				// This local list shadows the field, which is assigned explicitly two lines below.
				List<User> users = (List<User>)o;
				if(users != null){
					ActivityTaskFocusList.this.users = users;
					// showUsers ignores an empty list, leaving the adapter as refreshData cleared
					// it, so the tips text appears.
					showUsers(users);
				}
				finishRefresh();
				// postAtFrontOfQueue puts this state update ahead of queued messages, including
				// the runnable finishRefresh just posted, unless that one has already run.
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						dataLoaded = true;
						if(statusView != null) statusView.showContent();
						if(txtTips != null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
					}
				});
			}

			@Override
			public void onError(Throwable e) {
				finishRefresh();
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						dataLoaded = false;
						if(statusView != null) statusView.showError();
					}
				});
			}
		}, new int[]{15});
	}

	protected void finishRefresh(){
		if(false == isActivityAttached()) return;
		// Both spinners get 500 ms before stopping: the swipe one through a delayed post, and the
		// SmartRefreshLayout through its animation delay argument.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if(refreshLayout != null){
					if(refreshLayout.isRefreshing())
						refreshLayout.finishRefresh(500);
					refreshLayout.finishLoadMore(500);
				}
				if(txtTips != null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}



	protected boolean initStatusView(){
		ViewGroup statusLayout = (ViewGroup) findViewById(R.id.layout_state);
		if(statusLayout != null){
			statusView = StateView.create(ActivityTaskFocusList.this, this, statusLayout);
			// Returns false only when the state layout exists but StateView.create fails; a
			// missing layout returns true and leaves statusView null, which later uses check for.
			if (statusView == null) {
				return false;
			}
		}
		return true;
	}

	protected void initRefreshLayout(){
		// Both SmartRefreshLayout gestures are disabled and their listeners are empty;
		// pull-to-refresh comes from the SwipeRefreshLayout instead.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
			}
		});
	}

	protected void initSwipeRefresh(){
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Unlike refreshContent, a swipe always reloads, even after a successful load.
				refreshData();
			}
		});
	}

	@Override
	public void onClick(View view) {
		if(ClickThrottle.isFastClick()) return;
		switch (view.getId()) {
			case R.id.img_back: back(); break;
			case R.id.btn_ext: followAll(); break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_focus_user_list);
		ButterKnife.bind(this);
		// If the state view cannot be built, isPageAllowed is skipped, the adapter stays null and
		// every load call returns at once.
		if(initStatusView()) isPageAllowed(ActivityTaskFocusList.class);
		else showToast("Init UI Error !");
	}



	@Override
	protected boolean isPageAllowed(Class aClass) {
		super.isPageAllowed(aClass);
		imgBack.setOnClickListener(this);
		btnExt.setOnClickListener(this);

		isOneKeyTask = getIntent().getBooleanExtra("is-task", false);

		txtTitle.setText("关注大V");
		txtTips.setVisibility(View.GONE);
		btnExt.setText("一键关注");
		btnExt.setVisibility(View.VISIBLE);
		btnExt.setTextColor(Color.RED);
		btnExt.getPaint().setFakeBoldText(true);


		adapter = new UserListAdapter2(getActivity(), null);
		adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
			@Override
			public void onItemClick(TypeData data) {
				// showUsers wraps every user with type 2, so every list row takes this path; the
				// user is serialized into the extra.
				if(2 ==  data.getType()){
					User u = (User) data.getData();
					if(u != null){
						Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
						intent.putExtra(User.class.getName(), CommonUtils.serialize(u));
						startActivity(intent);
					}
				}
			}

			@Override
			public void onGameItemClick(UserGame game) { }
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		initSwipeRefresh();
		initRefreshLayout();
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshContent();
	}

	public void refreshData() {
		if(adapter == null) return;
		adapter.clearItems();
		loadFocusList();
	}

	@Override
	public void refreshContent() {
		if(false == dataLoaded){
			refreshData();
		}
	}

	public void showUsers(List<User> users){
		// Rebuilds the adapter from scratch with one type-2 entry per user; a null or empty list
		// keeps the current items.
		if(null != users && users.size() > 0){
			List<TypeData> dataList = new ArrayList<>();
			for(User user : users){
				dataList.add(new TypeData(2, user, null));
			}
			adapter.clearItems();
			adapter.addItems(dataList);
		}
	}

}
