/*
 * Shows a cursor-paged list of users loaded through UserLoader.loadInviteCodes, 20 per request.
 * onCreateView binds the views, and once the StateView is set up, isPageAllowed builds the adapter
 * and wires both refresh widgets. onStart then calls refreshContent. Swipe-to-refresh runs
 * refreshList, which drops the cursor, raises pageGeneration and clears the rows. Load-more on the
 * SmartRefreshLayout calls fetchPage with the saved cursor. Each answer appends rows and stops the
 * spinners through finishRefreshing, then switches the StateView to content or error and shows
 * txtTips when the list is empty.
 */
package com.tellatia.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.UserInviteCode;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of users that joined through an invite code.
 */
public class FragmentOutAgentList extends BaseFragment
	implements View.OnClickListener, StateView.StateListener
{
	private Unbinder 			unbinder = null;
	TextView					txtTips = null;
	SmartRefreshLayout			refreshLayout = null;
	SwipeRefreshLayout 			swipeRefreshLayout = null;
	RecyclerView 				recyclerView = null;
	UserListAdapter2 			adapter = null;

	/**
	 * Cursor sent with the next request; null asks for the first page, and refreshList sets it
	 * back to null.
	 */
	String						nextCursor = null;
	int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
	/**
	 * Cleared when a page arrives with a null next cursor; while it is false, fetchPage only stops
	 * the spinners and sends nothing.
	 */
	boolean						hasMore = true;

	StateView 					statusView = null;
	/**
	 * Set true after a successful answer, and false on error or when the view is destroyed, so
	 * refreshContent reloads only in those cases.
	 */
	boolean 					dataLoaded = false;

	public static FragmentOutAgentList newInstance(Bundle args)
	{
		final FragmentOutAgentList fragment = new FragmentOutAgentList();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sends one request for the page after nextCursor; the callback appends the rows and updates
	 * the cursor, hasMore and the visible state.
	 */
	public void fetchPage()
	{
		if(adapter == null)
			return;
		if(!hasMore) {
			finishRefreshing();
			Logger.error("", "");
			return;
		}

		// Copied so the callback can compare it with the field: a request made at generation 2
		// whose answer arrives after a refresh raised it to 3 is ignored, so old rows never land
		// in the cleared list.
		final int generation = pageGeneration;
		ResultCallback callback = new ResultCallback()
		{
			@Override
			public void onSuccess(Object result) {
				if(generation != pageGeneration) {
					return;
				}
				CursorPage pages = (CursorPage)result;
				if(pages != null) {
					final List content = pages.getContent();
					// A page of size 0 leaves nextCursor and hasMore unchanged, so the next
					// load-more asks for the same cursor again.
					if(content != null && pages.getSize() > 0)
					{
						nextCursor = pages.getNextPageable();
						// A null next cursor marks the last page; no further requests go out until
						// refreshList sets hasMore back to true.
						if(nextCursor == null)
							hasMore = false;
						appendItems(content);
					}
				}
				else{
					Logger.error("","");
				}
				// Also reached when pages is null, so the spinners stop on every answer that is
				// not stale.
				finishRefreshing();
				// Posted at the front of the queue, so the state switch runs ahead of the
				// runnables that finishRefreshing has just queued.
				getHandler().postAtFrontOfQueue(new Runnable()
				{
					@Override
					public void run() {
						dataLoaded = true;
						if(statusView != null)
							statusView.showContent();
						if(txtTips != null)
							txtTips.setVisibility(adapter.getItemCount()>0? View.GONE: View.VISIBLE);
					}
				});
			}
			@Override
			public void onError(Throwable ex) {
				Logger.error("", ""+ex);
				finishRefreshing();
				getHandler().postAtFrontOfQueue(new Runnable()
				{
					@Override
					public void run() {
						// Leaving dataLoaded false lets the next onStart retry through
						// refreshContent.
						dataLoaded = false;
						if(statusView != null)
							statusView.showError();
					}
				});
			}
		};
		// The answer comes back through the callback above; nextCursor is null for the first page.
		UserLoader.getInstance().loadInviteCodes(callback, 0, 20, nextCursor);
	}

	/**
	 * Does nothing when the fragment is detached. Otherwise it hides the swipe spinner after 500
	 * ms, and finishes the SmartRefreshLayout's refresh and load-more with a 500 ms delay. It also
	 * shows txtTips only while the adapter has no rows.
	 */
	protected void finishRefreshing()
	{
		if(!isFragmentAttached())
			return;
		getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run() {
				if(swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}, 500);

		getHandler().post(new Runnable()
		{
			@Override
			public void run() {
				if(refreshLayout != null) {
					// finishRefresh is called only while a refresh is running, but finishLoadMore
					// is called every time, because load-more is the gesture this layout serves.
					if(refreshLayout.isRefreshing())
						refreshLayout.finishRefresh(500);
					refreshLayout.finishLoadMore(500);
				}
				if(txtTips != null)
					txtTips.setVisibility(adapter.getItemCount()>0? View.GONE: View.VISIBLE);
			}
		});
	}

	/**
	 * The SmartRefreshLayout serves only bottom load-more; its pull-to-refresh is turned off and
	 * given an empty listener, since swipeRefreshLayout handles refresh.
	 */
	protected void initRefreshLayout()
	{
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);

		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){
			@Override
			public void onRefresh(RefreshLayout layout) {
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
			@Override
			public void onLoadMore(RefreshLayout layout) {
				fetchPage();
			}
		});
	}

	protected void initSwipeRefresh()
	{
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
			android.R.color.holo_red_light, android.R.color.holo_orange_light,
			android.R.color.holo_green_light);
		// The spinner scales in and stops 100 px below the top edge.
		swipeRefreshLayout.setProgressViewOffset(true,0,100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh() {
				refreshList();
			}
		});
	}

	/**
	 * Raises the generation before fetching so answers to older requests are dropped. It clears
	 * the rows so the first page does not append to the old list.
	 */
	public void refreshList()
	{
		if(adapter == null)
			return;
		nextCursor = null;
		pageGeneration++;
		hasMore = true;
		adapter.clearItems();
		fetchPage();
	}

	@Override
	public void onClick(View view)
	{
		if(ClickThrottle.isFastClick())
			return;

		switch(view.getId())
		{
			default:
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_outagent_list, container, false);
		unbinder = ButterKnife.bind(this, view);

		// isPageAllowed runs only when the StateView was set up; otherwise the adapter stays null,
		// so fetchPage and refreshList return at once.
		if(!initStatusView(view)) {
			showToast("Init UI Error !");
		}else{
			isPageAllowed(FragmentOutAgentList.class);
		}
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// ButterKnife nulls the bound view fields; dataLoaded is reset so that the next view loads
		// again on onStart.
		unbinder.unbind();
		dataLoaded = false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		refreshContent();
	}

	/**
	 * Returns false only when the layout has the id_status_view container but StateView.create
	 * returns null. A layout without that container returns true with statusView left null, and
	 * the callbacks then skip it.
	 */
	protected boolean initStatusView(View view)
	{
		ViewGroup vpparent = (ViewGroup)view.findViewById(R.id.id_status_view);
		if(vpparent != null)
		{
			statusView = StateView.create(getActivity(), this, vpparent);
			if(statusView == null)
				return false;
		}
		return true;
	}

	/**
	 * Builds the adapter and wires the list and both refresh widgets. It must run after
	 * ButterKnife.bind, since it uses txtTips, recyclerView and both refresh layouts.
	 */
	@Override
	protected boolean isPageAllowed(Class pageClass)
	{
		super.isPageAllowed(pageClass);
		getArguments();

		txtTips.setVisibility(View.GONE);
		{
			adapter = new UserListAdapter2(getActivity(), null);
			adapter.setListType(8);
			adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener()
			{
				@Override
				public void onItemClick(TypeData typeData)
				{
					if(ClickThrottle.isFastClick())
						return;
					// Only rows of type 3, the type appendItems creates, open ActivityPersonal.
					// The user is passed serialized, under User's class name as the extra key.
					if(3 == typeData.getType())
					{
						final User User = (User)typeData.getData();
						if(User != null)
						{
							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							intent.putExtra(User.class.getName(), CommonUtils.serialize(User));
							startActivity(intent);
						}
					}
				}

				@Override
				public void onGameItemClick(UserGame item)
				{

				}
			});

			LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(layoutmanager);
			recyclerView.setAdapter(adapter);

			initSwipeRefresh();
			initRefreshLayout();
		}
		return true;
	}

	// Loads the first page unless data is already shown
	@Override
	public void refreshContent()
	{
		if(!dataLoaded)
			refreshList();
	}

	/**
	 * Wraps each feed item as a type-3 TypeData, passing getV() and getK(), and adds them in one
	 * call; a null or empty list adds nothing.
	 */
	public void appendItems(List<DataFeed<UserInviteCode,User>> items)
	{
		if(items != null && items.size() > 0)
		{
			List<TypeData> lists = new ArrayList<TypeData>();
			for(DataFeed<UserInviteCode,User> item : items)
				lists.add(new TypeData(3, item.getV(), item.getK()));
			adapter.addItems(lists);
		}
	}
}
