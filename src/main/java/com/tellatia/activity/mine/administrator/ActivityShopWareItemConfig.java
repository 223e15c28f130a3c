/*
 * Shows the wares of one shop group as a list and lets the user add, edit or remove them. onCreate
 * inflates the layout, binds the views and builds the state container. isPageAllowed then reads
 * the type and shop id from the intent and wires up the adapter and refresh widgets. onStart calls
 * refreshContent, which reloads until one load has succeeded. loadData fetches the wares through
 * MediumApi and passes them to showWares, then finishRefresh stops the spinners and toggles the
 * empty tip; edits return through request 17 and trigger a reload.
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

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityShopWarePuslish;
import com.tellatia.adapter.MultiAdapterKaiheiShop;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.Ware;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityShopWareItemConfig extends BaseActivity implements View.OnClickListener, com.tellatia.views.StateView.StateListener
{
	ImageView			imgBack				=	null;
	TextView			txtTitle			=	null;
	Button				btnExt				=	null;
	TextView			txtTips				=	null;
	SmartRefreshLayout	refreshLayout		=	null;
	SwipeRefreshLayout	swipeRefreshLayout	=	null;
	RecyclerView		recyclerView		=	null;
	
	StateView	stateView		=	null;
	/**
	 * Set true only by a successful load callback and false by an error callback; refreshContent
	 * reloads whenever it is false, so every onStart retries until a load succeeds.
	 */
	boolean		dataLoaded		=	false;

	/**
	 * type and shopId stay -1 until isPageAllowed finds both intent extras; loadData and
	 * openPublish do nothing while they are -1.
	 */
	int								type			=	-1;
	int								shopId			=	-1;
	MultiAdapterKaiheiShop			adapter			=	null;
	DialogCommonTips				tipsDialog		=	null;

	/**
	 * Opens the publish screen with only the shop id and no request code, so unlike the edit path
	 * no reload follows when it returns.
	 */
	public void openPublish()
	{
		if(-1 == shopId)
		{
			showToast("");
			return;
		}
		Intent	ware	=	new Intent(App.getInstance(), ActivityShopWarePuslish.class);
		ware.putExtra("", shopId);
		startActivity(ware);
	}
	public void goBack()
	{
		finish();
	}
	
	/**
	 * Network callbacks call this, so the view work is posted to the activity handler: the swipe
	 * spinner stops after a 500 ms delay, and the smart layout finishes with a 500 ms animation
	 * delay.
	 */
	protected void finishRefresh()
	{
		if(!isActivityAttached())
			return;
		
		getHandler().postDelayed(new Runnable(){@Override	public void run(){
			if(swipeRefreshLayout != null)
				swipeRefreshLayout.setRefreshing(false);
		}}, 500);
		getHandler().post(new Runnable(){@Override	public void run(){
			if(refreshLayout != null)
			{
				if(refreshLayout.isRefreshing())
					refreshLayout.finishRefresh(500);
				refreshLayout.finishLoadMore(500);
			}
			// The empty tip tracks the adapter after the load, for example zero items gives
			// VISIBLE and three items gives GONE.
			if(txtTips != null)
				txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
		}});
	}
	
	// Without a state container the page still opens
	protected boolean initStateView()
	{
		ViewGroup	targetView	=	findViewById(R.id.content_list);
		// Returning true with stateView still null is why every later use of stateView is
		// null-checked; false comes only from a failed StateView.create, and onCreate then skips
		// isPageAllowed.
		if(null == targetView)
			return	true;
		stateView	=	StateView.create(this, this, targetView);
		if(null == stateView)
			return	false;
		return	true;
	}
	protected void initRefreshLayout()
	{
		// Pull-to-refresh and load-more are both turned off here, so the SwipeRefreshLayout is the
		// only gesture that reloads the list.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){
			@Override public void onRefresh(RefreshLayout refreshLayout){
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
			@Override public void onLoadMore(RefreshLayout refreshLayout){
			}
		});
	}
	protected void initSwipeRefresh()
	{
		swipeRefreshLayout.setColorSchemeResources(
			android.R.color.holo_blue_light, android.R.color.holo_red_light,
			android.R.color.holo_orange_light, android.R.color.holo_green_light);
		// The spinner scales in while moving from offset 0 to 100 pixels.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override	public void onRefresh(){	reload();	}
		});
	}

	/**
	 * Returns early until isPageAllowed has created the adapter and set type.
	 */
	protected void loadData()
	{
		if(null == adapter)
			return;
		if(-1 == type)
			return;
		
		MediumApi.getInstance().listWaresByGroup(new com.norratec.ResultCallback(){
			@Override	public void onSuccess(Object result)
			{
				// A null result is only logged and leaves the rows as they were, yet the load
				// still counts as done and the content is shown.
				List<Ware>	wares	=	(List<Ware>)result;
				if(wares != null)
					showWares(wares);
				else
					app.util.Logger.error("", "");
				finishRefresh();
				// postAtFrontOfQueue puts these state updates ahead of messages already queued,
				// including the ones finishRefresh just posted.
				getHandler().postAtFrontOfQueue(new Runnable(){@Override	public void run(){
					dataLoaded	=	true;
					if(stateView != null)
						stateView.showContent();
				}});
			}
			@Override	public void onError(Throwable throwable)
			{
				app.util.Logger.error("", "" + throwable);
				finishRefresh();
				getHandler().postAtFrontOfQueue(new Runnable(){@Override	public void run(){
					dataLoaded	=	false;
					if(stateView != null)
						stateView.showError();
				}});
			}
		}, shopId);
	}
	/**
	 * Clearing here matters because showWares ignores an empty result, so a shop with no wares
	 * left ends up with an empty list and not stale rows.
	 */
	public void reload()
	{
		if(adapter == null)
			return;
		adapter.clearItems();
		loadData();
	}

	@Override	protected boolean isPageAllowed(Class pageClass)
	{
		// Wires the click listeners before the extras are checked, so the back button works even
		// when the page then refuses to load.
		super.isPageAllowed(pageClass);
		imgBack.setOnClickListener(this);
		btnExt.setOnClickListener(this);
		
		String	title	=	getIntent().getStringExtra("");
		int		iType	=	getIntent().getIntExtra("", -1);
		int		iId		=	getIntent().getIntExtra("", -1);
		if(-1 == iType || -1 == iId)
		{
			showToast("");
			return	false;
		}
		type	=	iType;
		shopId	=	iId;

		// The title prefix depends on the type: 1, 10 and 11 each get their own text, and any
		// other value gets the last one.
		title	=	(1 == iType ? "" : 10 == iType ? "" : 11 == iType ? "" : "") + "" + String.format("", title);
		txtTitle.setText(title);
		txtTips.setVisibility(View.GONE);
		btnExt.setText("");
		btnExt.setVisibility(View.VISIBLE);
		// The adapter has to exist before the refresh widgets are set up, because reload and
		// loadData return early while it is null.
		adapter	=	new MultiAdapterKaiheiShop(getActivity());
		adapter.setItemClickListener(new MultiAdapterKaiheiShop.ItemClickListener(){
			@Override	public void onItemClick(TypeData item) {
				if(ClickThrottle.isFastClick())
					return;
				Ware	ware	=	(Ware)item.getData();
			}
			@Override	public void onWareClick(Ware ware)
			{
			}
		});
		adapter.setFirstAction("", new MultiAdapterKaiheiShop.FirstActionListener(){
			@Override	public void onFirstActionClick(TypeData item)
			{
				Ware	ware	=	(Ware)item.getData();

				// Editing passes both the shop id and the ware and uses request code 17, so
				// onActivityResult reloads the list after RESULT_OK.
				Intent	publish	=	new Intent(App.getInstance(), ActivityShopWarePuslish.class);
				publish.putExtra("", shopId);
				publish.putExtra(Ware.class.getName(), ware);
				startActivityForResult(publish, 17);
			}
		});
		adapter.setSecondAction("", new MultiAdapterKaiheiShop.SecondActionListener(){
			@Override	public void onSecondActionClick(final TypeData item)
			{
				final Ware	ware	=	(Ware)item.getData();

				// Dismisses any dialog that is already open, so that at most one confirmation is
				// shown and the field always refers to it.
				if(null != tipsDialog)
				{
					tipsDialog.dismiss();
					tipsDialog	=	null;
				}
				tipsDialog	=	new DialogCommonTips(getActivity(), "", "" + ware.getName() + "");
				tipsDialog.setListener(new DialogCommonTips.TipsListener(){
					@Override	public void onCancel(Dialog dialog)
					{
						if(null != tipsDialog){
							tipsDialog.dismiss();
							tipsDialog	=	null;
						}
					}
					@Override	public void onOk(Dialog dialog)
					{
						if(null == ware)
						{
							showToast("");
							return;
						}
						// Removal means moving the ware to group -1 and sending updateWare; the
						// local object changes before the server answers.
						ware.setGroupId(-1);
						MediumApi.getInstance().updateWare(new com.norratec.ResultCallback(){
							@Override	public void onSuccess(Object result)
							{
								Ware	ware	=	(Ware)result;
								if(ware != null)
								{
									// The dialog is closed on the handler only while the activity
									// is still attached; the reload starts at once.
									getHandler().post(new Runnable(){@Override	public void run(){
										if(!isActivityAttached())
											return;
										if(null != tipsDialog){
											tipsDialog.dismiss();
											tipsDialog	=	null;
										}
									}});
									reload();
									showToast("");
								}
								else
									showToast("");
							}
							@Override	public void onError(Throwable throwable)
							{
								showToast("");
							}
						}, ware);
					}
				});
				tipsDialog.setCancelButton(true, "");
				tipsDialog.setOkButton(true, "");
				tipsDialog.setCanceledOnTouchOutside(true);
				tipsDialog.setCancelable(true);
				tipsDialog.show();
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		initSwipeRefresh();
		initRefreshLayout();
		return	true;
	}

	@Override	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_ware_item_manager);
		ButterKnife.bind(this);
		if(initStateView())
			isPageAllowed(ActivityShopWareItemConfig.class);
		else
			showToast("");
	}
	@Override	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses a dialog that is still showing, so its window does not outlive the activity.
		if(null != tipsDialog)
		{
			tipsDialog.dismiss();
			tipsDialog	=	null;
		}
	}
	// StateListener
	@Override	public void refreshContent()
	{
		// Called both by StateView and from onStart, and it only reloads while no load has
		// succeeded yet.
		if(!dataLoaded) {
			reload();
		}
	}
	@Override	public void onClick(View view)
	{
		if(ClickThrottle.isFastClick())
			return;

		// Only the back image and the right bar button have this listener, both set in
		// isPageAllowed.
		int	id	=	view.getId();
		switch(id)
		{
		case R.id.layout_top_bar_img_left:		goBack();			break;
		case R.id.layout_top_bar_txt_right:		openPublish();		break;
		}
	}
	@Override	protected void onStart(){
		super.onStart();
		refreshContent();
	}
	@Override	protected void onResume()
	{
		super.onResume();
	}
	@Override	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(17 == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
				reload();
			}
		}
	}
	/**
	 * Wraps each ware as TypeData with view type 7 and replaces the adapter's rows; a null or
	 * empty list leaves the adapter untouched.
	 */
	public void showWares(List<Ware> wwareSeries)
	{
		if(wwareSeries != null && wwareSeries.size() > 0)
		{
			List<TypeData> items	=	new ArrayList<TypeData>();
			for(Ware ware : wwareSeries)
			{
				items.add(new TypeData(7, ware, null));
			}
			adapter.clearItems();
			adapter.addItems(items);
		}
	}
}
