/*
 * Admin list page for reward rules. On start, refreshContent loads the rules until one load
 * succeeds, and live tags are fetched so that a rule's bill type can be shown by name. Loaded
 * rules are wrapped as TypeData rows in the adapter. The header button opens
 * ActivityRewardRulesForPublish empty and the left row action opens it with a rule to edit; a
 * RESULT_OK from that page clears and reloads the list. The right row action shows the rule's
 * details in a dialog, and every load result, success or error, stops the refresh indicators.
 */
package com.tellatia.activity.mine.administrator;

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
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityRewardRules extends BaseActivity implements View.OnClickListener, StateView.StateListener{

	//----组件----
	ImageView 					imgBack					= null;
	TextView 					txtTitle				= null;
	Button 						btnExt					= null;
	TextView txtTips = null;
	/**
	 * Refresh and load-more are disabled on this layout in initRefreshLayout; only its finish
	 * calls are used.
	 */
	SmartRefreshLayout  		refreshLayout			= null;
	/**
	 * This swipe layout is the gesture that triggers refreshData.
	 */
	SwipeRefreshLayout			swipeRefreshLayout		= null;
	RecyclerView				recyclerView			= null;
	MultiAdapterTask 			adapter					= null;
	/**
	 * At most one details dialog is kept; it is dismissed before a new one opens and in onDestroy.
	 */
	DialogCommonTips 			tipsDialog			= null;

	StateView stateView = null;

	//---变量---
	boolean dataLoaded = false;
	/**
	 * Null until loadTags succeeds; the right row action needs it to name a rule's bill type.
	 */
	List<LiveTag> tags = null;

	//----关闭当前页面----
	public void closeActivity(){
		finish();
	}


	//---打开编辑页面----
	public void openPublishPage(){

		//----启动编辑页面----
		Intent intent = new Intent(App.getInstance(), ActivityRewardRulesForPublish.class);
		// Request code 17 must match onActivityResult; the edit action uses the same code.
		startActivityForResult(intent, 17);
	}


	public void loadTags(){

		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				List<LiveTag> list = (List<LiveTag>)result;
				// A null list leaves tags unchanged; errors are only logged.
				if(list == null){
					return;
				}

				tags = list;
			}

			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);
			}
		};

		ActivityWebService.getInstance().listLiveTags(callback, 3);
	}

	public void loadRules(){

		// The adapter is created in isPageAllowed, so loads requested before setup do nothing.
		if(adapter == null) return;

		//----请求数据----
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object result) {

				List<RewardRule> rules =(List<RewardRule>) result;
				// A null list is logged, but the content state is still shown and dataLoaded set,
				// so no retry follows.
				if(rules != null) {
					showRules(rules);
				}else{
					Logger.error("", "");
				}

				//----更新UI----
				finishRefresh();
				// postAtFrontOfQueue runs the state change ahead of other queued messages;
				// dataLoaded turns true only on success, so refreshContent retries after an error.
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						dataLoaded = true;
						if(stateView != null){
							stateView.showContent();
						}
					}
				});
			}

			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);

				//----更新UI----
				finishRefresh();
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						dataLoaded = false;
						if(stateView != null){
							stateView.showError();
						}
					}
				});
			}
		};
		ActivityWebService.getInstance().listRewardRules(callback);
	}

	//---完成下拉刷新操作----
	protected void finishRefresh(){

		// Skipped once the page is detached, so the delayed tasks below never run against a closed
		// page.
		if(!isActivityAttached ()) return;

		//----停止下拉刷新----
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
				if(refreshLayout != null){
					if(refreshLayout.isRefreshing()){
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}
				if(txtTips  != null){
					// The empty tip shows only when the adapter has no rows after the load, e.g. a
					// failed reload after refreshData cleared the list leaves a count of 0 and
					// shows it.
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});

	}


	//----初始化状态视图----
	protected boolean initStateView() {

		//----状态页面视图----
		ViewGroup root = (ViewGroup) findViewById(R.id.state_target_view);
		// A missing root view is not an error; only a failed StateView.create stops setup.
		if (root != null) {
			stateView = StateView.create(this, this, root);
			if (stateView == null) {
				return false;
			}
		}
		return true;
	}

	//---初始化下拉刷新---
	protected void initRefreshLayout(){

		//----设置RefreshLayout，预设Footer----
		refreshLayout.setEnableRefresh(false);
		// Both gestures are off, so this layout only shows the footer animation that
		// finishLoadMore ends.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));   //----预设Footer----

		//----回调函数----
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
			}
		});
	}

	//----页面结果回调----
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//----处理页面操作结果----
		if(17 == requestCode && Activity.RESULT_OK == resultCode){

			//----更新UI列表----
			refreshData();
		}
	}

	//----组件点击回调----
	@Override
	public void onClick(View v) {

		//----处理点击事件----
		if ( ClickThrottle.isFastClick () ) {
			return;
		}

		switch(v.getId()){
			case R.id.img_back:
				closeActivity();
				break;

			case R.id.btn_ext:
				openPublishPage();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewardrules);
		ButterKnife.bind(this);

		//---检查页面状态---
		if(!initStateView()){
			// When state view creation fails, isPageAllowed is skipped, so no listeners or adapter
			// exist and refreshData returns early.
			showToast("");
		}else{
			isPageAllowed(ActivityRewardRules.class);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		if(tipsDialog != null){
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		// Rules reload here only until a load has succeeded; later starts only fetch the tags
		// again.
		refreshContent();

		//----加载标签----
		loadTags();
	}

	//---初始化下拉刷新控件----
	protected void initSwipeRefresh(){
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light ,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Moves the spinner's resting position to offset 100 with a scale animation.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
	}

	//---刷新规则数据----
	public void refreshData(){
		if(adapter == null) return;
		// The list is cleared before the request, so a failed reload leaves it empty with the tip
		// shown.
		adapter.clear();

		loadRules();
	}

	@Override
	protected boolean isPageAllowed(Class classname) {
		super.isPageAllowed(classname);

		//---初始化界面---
		imgBack.setOnClickListener(this);
		btnExt.setOnClickListener(this);
		txtTitle.setText("");
		txtTips.setVisibility(View.GONE);
		btnExt.setText("");
		btnExt.setVisibility(View.VISIBLE);

		//-----初始化适配器----
		adapter = new MultiAdapterTask(getActivity());
		adapter.setItemClickListener(new MultiAdapterTask.OnItemClickListener2() {
			@Override
			public void onItemClick(TypeData tag) {
			}

			@Override
			public void onItemTagClick(Object tag) {
			}
		});

		adapter.setLeftAction("", new MultiAdapterTask.OnLeftActionListener() {
			@Override
			public void onAction(TypeData data) {
				RewardRule rule = (RewardRule) data.getData();

				//----启动编辑界面----
				Intent intent = new Intent(App.getInstance(), ActivityRewardRulesForPublish.class);
				// The rule is passed under its class name as key; the publish page must read the
				// same key.
				intent.putExtra(RewardRule.class.getName(), rule);
				startActivityForResult(intent, 17);
			}
		});

		adapter.setRightAction("", new MultiAdapterTask.OnRightActionListener() {
			@Override
			public void onAction(TypeData data) {
				RewardRule rule = (RewardRule) data.getData();

				//----获取标签----
				String billType = "";
				// Without tags no dialog is shown; a fetch starts and the user has to tap again.
				if(tags == null){
					loadTags();
					showToast("");
					return;
				}else{
					for(LiveTag tag : tags){
						// Tag values are parsed as ints, with -1 if unparsable, and the first tag
						// equal to the rule's bill type gives the name, e.g. value 2 matches bill
						// type 2; no match leaves billType empty.
						if(rule.getBillType() == StringUtils.toInt(tag.getValue(), -1)){
							billType = tag.getName();
							break;
						}
					}
				}


				//----生成规则信息----
				List<String> moneys = new ArrayList<String>();
				moneys.add("");
				moneys.add(String.format("", "" + rule.getName()));
				moneys.add(String.format("", "" + rule.getTitle()));
				moneys.add(String.format("", "" + billType));
				moneys.add(String.format("", "" + rule.getMedium()));
				// Parent and grandparent mediums are listed only when set, so the dialog has seven
				// to nine lines.
				if(rule.getParentMedium() != null){
					moneys.add(String.format("", "" + rule.getParentMedium()));
				}
				if(rule.getGrandpaMedium() != null){
					moneys.add(String.format("", "" + rule.getGrandpaMedium()));
				}
				moneys.add(String.format("", rule.getMediumType() == null ? "" : CommonUtils.getCoinName(rule.getMediumType())));
				moneys.add(String.format("", rule.getAgentMediumType() == null ? "" : CommonUtils.getCoinName(rule.getAgentMediumType())));

				String[] tips = moneys.toArray(new String[moneys.size()]);
				// Any open details dialog is closed first so only one exists.
				if(tipsDialog != null){
					tipsDialog.dismiss();
					tipsDialog = null;
				}
				tipsDialog = new DialogCommonTips(getActivity(), tips);
				tipsDialog.setListener(new DialogCommonTips.TipsListener() {
					@Override
					public void onCancel(Dialog dialog) {

						//---关闭对话框---
						if(tipsDialog != null){
							tipsDialog.dismiss();
							tipsDialog = null;
						}
					}

					@Override
					public void onOk(Dialog dialog) {

					}
				});
				tipsDialog.setCancelButton(true, "");
				tipsDialog.setOkButton(false, "");
				tipsDialog.setCanceledOnTouchOutside(false);
				tipsDialog.setCancelable(true);
				tipsDialog.show();
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		// Both refresh widgets are set up after the adapter is attached.
		initSwipeRefresh();
		initRefreshLayout();
		return true;
	}

	@Override
	public void refreshContent() {

		//----检查数据----
		if(!dataLoaded){
			// Calls refreshData so the list is cleared before the new request.
			refreshData();
		}
	}

	//----显示相关信息----
	public void showRules(final List<RewardRule> rules){
		// A null or empty result leaves the adapter untouched; after refreshData's clear, the list
		// stays empty.
		if(rules == null || rules.size() <= 0){
			return;
		}

		//---生成数据---
		List<TypeData> list = new ArrayList<TypeData>();
		for(RewardRule r : rules){
			// Every rule is wrapped with the same type code 5 and no tag.
			list.add(new TypeData(5, r, null));
		}

		//----填充数据----
		adapter.setItems(list);
	}
}
