/*
 * Shows a paged list of organization members of one type and lets the user act on each one.
 * onStart calls refreshContent, which runs reloadMembers until a page has loaded. reloadMembers
 * resets the cursor, bumps pageGeneration and clears the adapter; loadMembers then asks UserLoader
 * for 20 items from nextCursor, and its callback appends them through addMembers and posts the
 * view updates to the fragment handler. Swipe-to-refresh reloads from the start and the load-more
 * footer fetches the next page. Adapter buttons, chosen by memberType, send state changes through
 * updateMemberState, and tipsDialog holds the one dialog on screen, replaced by each new one.
 */
package com.tellatia.activity.mine.organization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import app.util.StringUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ConfirmCallback;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOrgMembers extends BaseFragment implements StateView.StateListener {

	/**
	 * Set in onCreateView; unbinding in onDestroyView nulls the bound view fields below.
	 */
	private Unbinder unbinder = null;

	/**
	 * Empty-list hint: shown when the adapter has no items and hidden otherwise.
	 */
	TextView txtTips = null;

	SmartRefreshLayout refreshLayout = null;
	SwipeRefreshLayout swipeRefreshLayout = null;
	RecyclerView recyclerView = null;

	/**
	 * Read from the "type" argument in isPageAllowed and -1 until then; it picks the adapter
	 * buttons (1, 2 or any other value) and is passed to loadPlaymates.
	 */
	int memberType = -1;
	UserListAdapter2 adapter = null;
	DialogCommonTips tipsDialog = null;
	/**
	 * Null means the next request fetches the first page; each non-empty page replaces it with
	 * page.getNextPageable().
	 */
	String nextCursor = null;
	int pageGeneration = 0; // raised by each refresh; an answer to a request made before it is dropped
	/**
	 * Cleared when a page returns no next cursor; while false, loadMembers only stops the refresh
	 * indicators.
	 */
	boolean hasMore = true;
	StateView stateView = null;
	/**
	 * Set after a successful page and cleared on error and in onDestroyView, so refreshContent
	 * reloads only when nothing is shown.
	 */
	boolean loaded = false;

	public static FragmentOrgMembers newInstance(Bundle args) {
		FragmentOrgMembers fragment = new FragmentOrgMembers();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentOrgMembers() {
	}

	/**
	 * Does nothing until isPageAllowed has built the adapter, so both refresh listeners are
	 * harmless before setup.
	 */
	public void loadMembers() {
		if (null == adapter)
			return;
		if (false == hasMore) {
			finishRefreshing();
			Logger.error("",
					"");
			return;
		}
		// Captured so a reply can be matched to its request: a request sent at generation 3,
		// followed by a pull-to-refresh that raises the counter to 4, has its reply dropped
		// instead of appending stale rows.
		final int generation = pageGeneration;
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object obj) {
				if (generation != pageGeneration) {
					return;
				}
				CursorPage page = (CursorPage) obj;
				if (null != page) {
					List<DataFeed<Playmate, User>> items = page.getContent();
					// A null item list or a page of size 0 leaves nextCursor and hasMore as they
					// were and adds nothing.
					if (null != items && 0 < page.getSize()) {
						nextCursor = page.getNextPageable();
						if (null == nextCursor)
							hasMore = false;
						addMembers(items);
					}
				} else {
					Logger.error("", "");
				}
				finishRefreshing();
				// Posted at the front of the handler queue, so this runs ahead of the task
				// finishRefreshing just posted.
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						loaded = true;
						if (null != stateView)
							stateView.showContent();
						if (null != txtTips) {
							txtTips.setVisibility(0 < adapter.getItemCount() ? View.GONE : View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);
				finishRefreshing();
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						loaded = false;
						if (null != stateView)
							stateView.showError();
					}
				});
			}
		};
		UserLoader.getInstance().loadPlaymates(callback, memberType, 20, nextCursor);
	}

	/**
	 * Returns when the fragment is detached, because the handler tasks below touch its views.
	 */
	protected void finishRefreshing() {
		if (false == isFragmentAttached())
			return;
		// The swipe spinner is cleared after 500 ms; the SmartRefreshLayout finishes its refresh
		// only when one is running but always finishes load-more, each with a 500 ms delay.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != swipeRefreshLayout)
					swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != refreshLayout) {
					if (refreshLayout.isRefreshing())
						refreshLayout.finishRefresh(500);
					refreshLayout.finishLoadMore(500);
				}
				if (null != txtTips) {
					txtTips.setVisibility(0 < adapter.getItemCount() ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Pull-down refresh is off here, so the swipe layout handles reloading; this layout only adds
	 * the load-more footer, which pages forward from nextCursor.
	 */
	protected void initRefreshLayout() {
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadMembers();
			}
		});
	}

	/**
	 * The spinner appears at offset 0 and comes to rest at 100; pulling down restarts the list
	 * from the first page.
	 */
	protected void initSwipeRefreshLayout() {
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadMembers();
			}
		});
	}

	/**
	 * Order matters: the cursor and hasMore are reset and the generation bumped before the list is
	 * cleared, so no in-flight reply can append to the new list; then the first page is requested.
	 */
	public void reloadMembers() {
		if (null == adapter)
			return;
		nextCursor = null;
		pageGeneration++;
		hasMore = true;
		adapter.clearItems();
		loadMembers();
	}

	/**
	 * Views are bound before initViews because isPageAllowed uses txtTips and recyclerView. If
	 * initViews fails, the adapter is never built, and the load methods return at once.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_org_members, container, false);
		unbinder = ButterKnife.bind(this, view);
		if (initViews(view)) {
			isPageAllowed(FragmentOrgMembers.class);
		} else {
			showToast("Init UI Error !");
		}
		return view;
	}

	/**
	 * Clearing loaded makes the next onStart fetch the list again for the new view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		loaded = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshContent();
	}

	/**
	 * Wraps the fragment_content view in a StateView that reports to this fragment; it returns
	 * false only when StateView.create gives null, and true when there is no content view.
	 */
	protected boolean initViews(View view) {
		ViewGroup contentView = (ViewGroup) view.findViewById(R.id.fragment_content);
		if (null != contentView) {
			stateView = StateView.create(getActivity(), this, contentView);
			if (null == stateView)
				return false;
		}
		return true;
	}

	/**
	 * Requires a "type" argument other than -1 and a non-empty "target-id"; if either is missing,
	 * it finishes the host activity and returns false before any adapter exists.
	 */
	@Override
	protected boolean isPageAllowed(Class cls) {
		super.isPageAllowed(cls);
		Bundle extras = getArguments();
		int type = extras.getInt("type", -1);
		String userId = extras.getString("target-id");
		extras.getInt("value");
		if (-1 == type || StringUtils.isEmpty(userId)) {
			showToast("");
			getActivity().finish();
			return false;
		}
		memberType = type;
		txtTips.setVisibility(View.GONE);

		adapter = new UserListAdapter2(getActivity(), null);
		adapter.setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener() {
			@Override
			public void onAvatarClick(TypeData news) {
				// Taps that ClickThrottle reports as too fast are dropped.
				if (ClickThrottle.isFastClick())
					return;
				Object obj = news.getData();
				if (null != obj && obj instanceof User) {
					User user = (User) obj;
					if (null != user) {
						Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
						intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
						startActivity(intent);
					}
				}
			}
		});
		adapter.setOnPairClickListener(new UserListAdapter2.PairClickListener() {
			@Override
			public void onPairAction(User user, Object obj) {
				if (null != obj && obj instanceof Playmate) {
					Playmate playmate = (Playmate) obj;
					showPlaymateInfo(playmate);
				}
			}
		});
		// Type 1 gets one confirmed button that sets state 2 with no level. Type 2 gets no action
		// buttons. Any other type gets a level picker that sets state 1 and a confirmed button
		// that sets state 2.
		if (1 == memberType) {
			adapter.setPrimaryButton("", new UserListAdapter2.PrimaryButtonListener() {
				@Override
				public void onPrimaryAction(final User user, Object obj) {
					showConfirmDialog(new ConfirmCallback() {
						@Override
						public void onResult(boolean success, Object obj) {
							if (success)
								updateMemberState(user, 2, null);
						}
					}, "\u662f\u5426\u786e\u5b9a\u62d2\u7edd\uff1f");
				}
			});
		} else if (2 == memberType) {
		} else {
			adapter.setPrimaryButton("", new UserListAdapter2.PrimaryButtonListener() {
				@Override
				public void onPrimaryAction(final User user, Object obj) {
					List<String> levels = new ArrayList<String>();
					levels.add(CommonUtils.getStageName(0));
					levels.add(CommonUtils.getStageName(1));
					levels.add(CommonUtils.getStageName(2));
					levels.add(CommonUtils.getStageName(3));
					levels.add(CommonUtils.getStageName(4));
					String[] items = levels.toArray(new String[levels.size()]);
					// No item is preselected (-1); tapping the item at index 2, for example,
					// dismisses the list and calls updateMemberState(user, 1, 2).
					new AlertDialog.Builder(getActivity()).setTitle("")
							.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Integer level = null;
									if (0 == which)
										level = 0;
									else if (1 == which)
										level = 1;
									else if (2 == which)
										level = 2;
									else if (3 == which)
										level = 3;
									else if (4 == which)
										level = 4;
									updateMemberState(user, 1, level);
								}
							}).show().setCanceledOnTouchOutside(true);
				}
			});
			adapter.setSecondaryButton("", new UserListAdapter2.SecondaryButtonListener() {
				@Override
				public void onSecondaryAction(final User user, Object obj) {
					showConfirmDialog(new ConfirmCallback() {
						@Override
						public void onResult(boolean success, Object obj) {
							if (success)
								updateMemberState(user, 2, null);
						}
					}, "\u662f\u5426\u786e\u5b9a\u62d2\u7edd\uff1f");
				}
			});
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		initSwipeRefreshLayout();
		initRefreshLayout();
		return true;
	}

	/**
	 * Called from onStart, so returning to the screen reloads only when no page is loaded.
	 */
	@Override
	public void refreshContent() {
		if (false == loaded) {
			reloadMembers();
		}
	}

	/**
	 * Wraps each feed as a TypeData of type 2, passing getV before getK; null or empty input
	 * leaves the adapter unchanged.
	 */
	public void addMembers(List<DataFeed<Playmate, User>> contents) {
		if (null == contents || 0 >= contents.size()) {
			return;
		}
		List<TypeData> items = new ArrayList<TypeData>();
		for (final DataFeed<Playmate, User> feed : contents) {
			TypeData m = new TypeData(2, feed.getV(), feed.getK());
			items.add(m);
		}
		adapter.addItems(items);
	}

	/**
	 * Sends state and optional level as strings, e.g. state 1 with level 3 becomes
	 * {"state":"1","level":"3"}, along with the user id and a fixed 1. Success posts a tips dialog
	 * whether or not a result came back; the list is not reloaded.
	 */
	protected void updateMemberState(final User user, int state, Integer level) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("state", "" + state);
		if (null != level)
			params.put("level", "" + level);
		ServiceCaller.getInstance().updatePlaymate(new ResultCallback() {
			@Override
			public void onSuccess(Object obj) {
				if (null != obj) {
					getHandler().post(new TipsDialogTask(""));
				} else {
					getHandler().post(new TipsDialogTask(""));
				}
			}

			@Override
			public void onError(Throwable error) {
				showToast("");
			}
		}, user.getId(), 1, params);
	}

	// Builds an HTML summary of the playmate profile and shows it in a tips dialog
	protected void showPlaymateInfo(Playmate playmate) {
		// Each line is added only when its value is present: level when 0 or more, gender when
		// above 0, strings when non-empty, and the game when the lookup finds one with a name.
		// Every line but the last ends in two breaks.
		String itemValue = "";
		int stage = playmate.getLevel();
		if (0 <= stage) {
			itemValue += String.format("\u7b49\u7ea7\uff1a<font color=\"#FF0000\">%s</font><br><br>", CommonUtils.getStageName(playmate.getLevel()));
		}
		int gender = playmate.getGender();
		if (0 < gender) {
			itemValue += String.format("\u8c46\u4e3b\u8eab\u4efd\uff1a<font color=\"#FF0000\">%s</font><br><br>", (1 == gender) ? "" : "");
		}
		String wxCode = playmate.getWxCode();
		if (false == StringUtils.isEmpty(wxCode))
			itemValue += String.format("\u5fae\u4fe1\u53f7\u7801\uff1a<font color=\"#FF0000\">%s</font><br><br>", wxCode);
		Game game = CommonUtils.getGameById(Integer.valueOf(playmate.getGameId()));
		if (null != game && false == StringUtils.isEmpty(game.getName()))
			itemValue += String.format("\u64c5\u957f\u6e38\u620f\uff1a<font color=\"#FF0000\">%s</font><br><br>", game.getName());
		String gameNickName = playmate.getGameNickName();
		if (false == StringUtils.isEmpty(gameNickName))
			itemValue += String.format("\u6e38\u620f\u6635\u79f0\uff1a<font color=\"#FF0000\">%s</font><br><br>", gameNickName);
		String heroName = playmate.getPreHero();
		if (false == StringUtils.isEmpty(heroName))
			itemValue += String.format("\u64c5\u957f\u82f1\u96c4\uff1a<font color=\"#FF0000\">%s</font><br><br>", heroName);
		String pathName = playmate.getPrePath();
		if (false == StringUtils.isEmpty(pathName))
			itemValue += String.format("\u5e38\u8d70\u7ebf\u8def\uff1a<font color=\"#FF0000\">%s</font><br><br>", pathName);
		String teamTarget = playmate.getPreTeam();
		if (false == StringUtils.isEmpty(teamTarget))
			itemValue += String.format("\u4e0a\u5206\u65b9\u5f0f\uff1a<font color=\"#FF0000\">%s</font>", teamTarget);
		getHandler().post(new TipsDialogTask("", itemValue));
	}


	/**
	 * Any open tipsDialog is dismissed first so only one dialog exists. Both buttons dismiss and
	 * clear the field before the callback runs with true for OK and false for cancel; a null
	 * callback is allowed.
	 */
	public void showConfirmDialog(final ConfirmCallback callback, String message) {
		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		tipsDialog = new DialogCommonTips(getActivity(), "", message);
		tipsDialog.setListener(new DialogCommonTips.TipsListener() {
			@Override
			public void onCancel(Dialog dlg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
				if (null != callback)
					callback.onResult(false, null);
			}

			@Override
			public void onOk(Dialog dlg) {
				if (null != tipsDialog) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
				if (null != callback)
					callback.onResult(true, null);
			}
		});
		tipsDialog.setOkButton(true, "");
		tipsDialog.setCancelButton(true, "");
		// A touch outside does not close the dialog, so the user must pick a button or go back.
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setCancelable(true);
		tipsDialog.show();
	}

	/**
	 * Posted to the handler to show an OK-only dialog; it replaces whatever tipsDialog is open.
	 */
	class TipsDialogTask implements Runnable {

		String title = "";
		String message = "";

		public TipsDialogTask(String title, String message) {
			this.title = title;
			this.message = message;
		}

		public TipsDialogTask(String message) {
			this.title = "";
			this.message = message;
		}

		@Override
		public void run() {
			// Checked when the task runs, since it is posted and may run after the fragment has
			// left its activity.
			if (false == isFragmentAttached())
				return;
			if (null != tipsDialog) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			tipsDialog = new DialogCommonTips(getActivity(), title, message);
			tipsDialog.setListener(new DialogCommonTips.TipsListener() {
				@Override
				public void onCancel(Dialog dlg) {
					if (null != tipsDialog) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dlg) {
					if (null != tipsDialog) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
			});
			tipsDialog.setOkButton(true, "");
			tipsDialog.setCancelButton(false, "");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(true);
			tipsDialog.show();
		}
	}

}
