/*
 * Shows a paged list of the user's merchant tasks in a RecyclerView, fetched 20 at a time from
 * MerchantRemoteRepository using a cursor string. onCreateView binds the views and, through
 * isPageAllowed, builds the adapter and wires the two refresh layouts; onStart then calls
 * refreshContent, which starts from the first page unless a load has already succeeded.
 * Pull-to-refresh resets the cursor and clears the list, while the load-more footer fetches the
 * next page with the saved cursor. Request callbacks turn each result into TypeData rows and post
 * UI state changes to the fragment's handler.
 */
package com.tellatia.activity.acts.merchant;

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
import com.tellatia.adapter.AdapterActivities;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.merchant.UserMerchantTask;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class FragmentLogerMerchant extends BaseFragment implements View.OnClickListener, StateView.StateListener {

	private Unbinder binder = null;

	TextView txtTips = null;
	SmartRefreshLayout refreshLayout = null;
	SwipeRefreshLayout swipeRefreshLayout = null;
	RecyclerView recyclerView = null;

	AdapterActivities adapter = null;
    /**
     * Cursor for the next request; null asks for the first page, and a response whose next cursor
     * is null marks the end of the list.
     */
    String nextPage = null;
    int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
    /**
     * Cleared when a page arrives without a next cursor; while it is false, load-more requests
     * only stop the spinners.
     */
    boolean hasMore = true;
    StateView loadingView = null;
    /**
     * Set after a successful page request and cleared on error or when the view is destroyed;
     * refreshContent reloads only while it is false, so returning to the fragment keeps the list
     * already loaded.
     */
    boolean loaded = false;

	public FragmentLogerMerchant() {
	}

	public static FragmentLogerMerchant newInstance(Bundle args) {

		FragmentLogerMerchant fragment = new FragmentLogerMerchant();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requests one page of 20 tasks after the current cursor, and does nothing until isPageAllowed
	 * has created the adapter.
	 */
	public void loadMerchants() {
		{
			if (null == adapter) {
				return;
			}
			if (!hasMore) {
				finishRefreshing();
				Logger.error("", "");
				return;
			}

			// Captured so the success callback can tell whether a reload started after this
			// request; for example, an answer to a request made at generation 2 that arrives after
			// a refresh raised it to 3 is discarded without touching the list.
			final int generation = pageGeneration;
			ResultCallback callback = new ResultCallback() {

				@Override
				public void onError(Throwable throwable) {
					Logger.error("", throwable + "");
					finishRefreshing();
					// postAtFrontOfQueue runs the state change ahead of other work already waiting
					// on the handler.
					getHandler().postAtFrontOfQueue(new Runnable() {

						@Override
						public void run() {
							loaded = false;
							if (null != loadingView) {
								loadingView.showError();
							}
						}
					});
				}

				@Override
				public void onSuccess(Object result) {
					if (generation != pageGeneration) {
						return;
					}

					CursorPage data = (CursorPage) result;
					if (data != null) {
						List feeds = data.getContent();
						// An empty page leaves the cursor and hasMore unchanged, so the footer can
						// ask again with the same cursor.
						if (feeds != null && data.getSize() > 0) {
							nextPage = data.getNextPageable();
							if (nextPage == null) {
								hasMore = false;
							}
							showFeeds(feeds);
						}
					} else {
						Logger.error("", "");
					}
					// Runs whether the page was full, empty or null, so the spinners stop after
					// every successful response.
					finishRefreshing();
					getHandler().postAtFrontOfQueue(new Runnable() {

						@Override
						public void run() {
							loaded = true;
							if (null != loadingView) {
								loadingView.showContent();
							}
						}
					});
				}
			};

			MerchantRemoteRepository.getInstance().listMyUserMerchantTasks(callback, 20, nextPage);
		}
	}

	/**
	 * Stops both refresh indicators and shows the empty-list tip when the adapter holds no items;
	 * skipped while the fragment is detached, since the posted work touches views.
	 */
	protected void finishRefreshing() {

		if (!isFragmentAttached()) {
			return;
		}

		// The swipe spinner stays visible for 500 ms before it is hidden.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (null != swipeRefreshLayout) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}, 500);

		getHandler().post(new Runnable() {

			@Override
			public void run() {

				if (null != refreshLayout) {
					if (refreshLayout.isRefreshing()) {
						refreshLayout.finishRefresh(500);
					}
					// finishLoadMore is called every time because load-more is the only gesture
					// enabled on this layout.
					refreshLayout.finishLoadMore(500);
				}
				if (null != txtTips) {
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	protected void initRefreshLayout() {

		// Pull-down refresh is handled by swipeRefreshLayout; this layout only supplies the bottom
		// load-more footer.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);

		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			// loads the next page
			@Override
			public void onLoadMore(RefreshLayout arg0) {

				loadMerchants();
			}
		});
	}

	protected void initSwipeRefresh() {

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				reloadFromStart();
			}
		});
	}

	/**
	 * Resets the paging state and clears the list before fetching the first page; raising
	 * pageGeneration makes the success result of any request still in flight be ignored, so old
	 * pages are not appended after the clear.
	 */
	public void reloadFromStart() {

		if (null == adapter) {
			return;
		}
		nextPage = null;
		pageGeneration++;
		hasMore = true;
		adapter.clearItems();
		loadMerchants();
	}

	// OnClickListener
	@Override
	public void onClick(View v) {

		// Drops taps that ClickThrottle treats as too fast.
		if (ClickThrottle.isFastClick()) {
			return;
		}
		v.getId();
	}

	// Fragment
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_merchant_list, container, false);
		binder = ButterKnife.bind(this, rootView);
		// Adapter and refresh setup run only if the state view could be created; otherwise the
		// adapter stays null and every load call returns early.
		if (bindLoadingView(rootView)) {
			isPageAllowed(FragmentLogerMerchant.class);
		} else {
			showToast("Init UI Error !");
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Unbinding nulls the bound view fields; the null checks in finishRefreshing cover posted
		// work that runs afterwards.
		binder.unbind();
		// Cleared so the next onStart reloads the list into the new view.
		loaded = false;
	}

	@Override
	public void onStart() {

		super.onStart();
		refreshContent();
	}

	// For state view
	protected boolean bindLoadingView(View rootView) {

		// A layout without R.id.stateLoading is accepted and leaves loadingView null, which the
		// callbacks check before use.
		ViewGroup loadingParent = (ViewGroup) rootView.findViewById(R.id.stateLoading);
		if (null != loadingParent) {
			loadingView = StateView.create(getActivity(), this, loadingParent);
			if (null == loadingView) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up the user by name and, on success, opens ActivityPersonal with the serialized user;
	 * the start is posted to the handler and skipped if the fragment has detached by then.
	 */
	protected void openUser(final String userName) {

		WebServiceFacade.fetchUserByName(userName, new com.tellatia.tools.ResultCallback() {

			@Override
			public void onResult(boolean success, Object data) {

				final User user = (User) data;
				if (success && user != null) {
					getHandler().post(new Runnable() {

						@Override
						public void run() {

							if (!isFragmentAttached()) {
								return;
							}

							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
							FragmentLogerMerchant.this.startActivity(intent);
						}
					});
				}
			}
		});
	}

	/**
	 * Builds the list: creates the adapter, sends avatar and code taps to openUser, attaches a
	 * linear layout manager and configures both refresh layouts. It must run after ButterKnife
	 * binding because it uses the bound views.
	 */
	@Override
	protected boolean isPageAllowed(Class pageClass) {

		super.isPageAllowed(pageClass);

		this.getArguments();
		txtTips.setVisibility(View.GONE);
		// adapter
		adapter = new AdapterActivities(getActivity());
		adapter.setInviteListener(new AdapterActivities.InviteListener() {

			@Override
			public void onCodeClick(long userId) {
				if (ClickThrottle.isFastClick()) {
					return;
				}
				// Ids of zero or below are ignored; a valid id is passed to openUser as its
				// decimal string.
				if (userId <= 0) {
					return;
				}
				openUser("" + userId);
			}

			@Override
			public void onAvatarClick(long userId) {
				if (ClickThrottle.isFastClick()) {
					return;
				}
				if (userId <= 0) {
					return;
				}
				openUser("" + userId);
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		initSwipeRefresh();
		initRefreshLayout();
		
		return true;
	}

	@Override
	public void refreshContent() {

		if (!loaded) {
			reloadFromStart();
		}
	}

	/**
	 * Wraps each feed's getK and getV values in a TypeData and appends them all in one addItems
	 * call; a null or empty list adds nothing.
	 */
	public void showFeeds(List<DataFeed<UserMerchantTask, User>> feeds) {

		if (null != feeds && feeds.size() > 0) {
			List<TypeData> list = new ArrayList<TypeData>();
			for (DataFeed<UserMerchantTask, User> feed : feeds) {
				TypeData data = new TypeData(19, feed.getK(), feed.getV());
				list.add(data);
			}
			adapter.addItems(list);
		}
	}

}
