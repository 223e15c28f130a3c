/*
 * Shows the members of a tutor room as a paged list, with the signed-in user pinned as the first
 * row. When the view is created, initViews builds the state view, then isPageAllowed reads the
 * TutorRoom from the arguments, builds the adapter with its profile and chat actions, and wires up
 * both refresh layouts. onStart calls refreshContent, which resets paging through refreshUsers;
 * loadUsers then fetches 20 members per page by cursor and hands them to appendUsers. nextPage,
 * hasMore and requestGeneration are shared across these calls, and a response that belongs to a
 * superseded request is dropped.
 */
package com.tellatia.activity.message;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.room.TutorRoom;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import app.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentTeachGroupUsers extends BaseFragment implements View.OnClickListener, StateView.StateListener {

	/**
	 * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the bound
	 * view fields.
	 */
	private Unbinder unbinder = null;

    @BindView(R.id.txt_tips)
    TextView txtTips = null;

    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout3)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.rcy_list)
    RecyclerView recyclerView = null;

	/**
	 * Created in initViews only when the layout contains rl_root, so it may stay null; every use
	 * checks it first.
	 */
	StateView stateView = null;

    /**
     * Stays false until a response arrives, so refreshContent repeats the request on each start until
     * one succeeds.
     */
    boolean loaded = false;	// 页面数据是否加载完成

	TutorRoom tutorRoom = null;

	UserListAdapter2 adapter = null;

    /**
     * Read again in isPageAllowed; appendUsers uses its id to skip the user's own entry and then
     * inserts this user as the first row.
     */
    User currentUser = AppPreferences.getUser();

    /**
     * Cursor returned by the previous page and passed to loadTutorMembers; null requests the first
     * page. hasMore turns false once a page comes back without a next cursor.
     */
    String nextPage = null;
    boolean hasMore = true;

    /**
     * Raised by refreshUsers; a response for an older value is ignored.
     */
    int requestGeneration = 0;

    public FragmentTeachGroupUsers() {
		// Required empty public constructor
	}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentTeachGroupUsers.
     */
    public static FragmentTeachGroupUsers newInstance(Bundle arguments) {
        FragmentTeachGroupUsers fragment = new FragmentTeachGroupUsers();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Requests the page after nextPage and appends it. It does nothing before isPageAllowed has
     * created the adapter, and after the last page it only stops the spinners.
     */
    public void loadUsers() {
        if (adapter == null) {
            return;
        }
        if (hasMore == false) {
            finishRefresh();
            Logger.error("刷新", "已经是最后一页");
            return;
        }

        // Captures the generation at request time; if refreshUsers runs before the reply arrives,
        // the stale page would otherwise be appended to the cleared list and overwrite the new
        // cursor.
        final int generation = requestGeneration;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (generation != requestGeneration) {
                    return;
                }
                // The do/while(false) lets a null or empty page break out of parsing and still
                // reach finishRefresh; an empty page leaves nextPage and hasMore unchanged.
                do {
                    CursorPage pageDatas = (CursorPage) object;
                    if (pageDatas == null) {
                        break;
                    }

                    List rows = pageDatas.getContent();
                    if (rows == null || pageDatas.getSize() <= 0) {
                        break;
                    }

                    nextPage = pageDatas.getNextPageable();
                    // For example, a page of 20 rows whose next cursor is null sets hasMore to
                    // false, so the next load-more call returns early after finishRefresh.
                    if (nextPage == null) hasMore = false;

                    List<User> users = rows;
                    appendUsers(users);
                } while (false);

                finishRefresh();

                // Setting loaded to true makes later onStart calls skip the reload; it is posted
                // to the front of the handler queue so it runs ahead of other pending UI work.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (null != stateView) {
                            stateView.showContent();
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable error) {
                if (generation != requestGeneration) {
                    return;
                }
                Logger.error("获取用户列表", "错误 -> " + error);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false makes the next onStart retry from the first page
                        // through refreshContent.
                        loaded = false;
                        if (null != stateView) {
                            stateView.showError();
                        }
                    }
                });
            }
        };
        // tutorRoom is non-null here, because isPageAllowed creates the adapter only after
        // assigning it, and the method returns early while the adapter is null.
        UserLoader.getInstance().loadTutorMembers(callback, tutorRoom.getId(), 20, nextPage);
    }

    /**
     * Stops both refresh indicators and shows txtTips when the list is empty; it does nothing once
     * the fragment is detached.
     */
    protected void finishRefresh() {
        if (false == isFragmentAttached()) {
            return;
        }

        // The swipe spinner is hidden after a 500 ms delay, separately from the SmartRefreshLayout
        // animations below.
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
                    // finishLoadMore is always called because load-more is the only path enabled
                    // on this layout; finishRefresh is called only if a refresh is actually
                    // showing.
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // After any non-empty page the pinned self row makes the count above zero, so
                    // the tip appears only when no page has added rows.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pull-to-refresh is disabled on the SmartRefreshLayout because the SwipeRefreshLayout handles
     * it; this layout's footer only continues paging through loadUsers.
     */
    protected void initSmartRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadUsers();
            }
        });
    }

	protected void initSwipeRefresh() {
		// 下拉刷新进度圈的颜色
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                refreshUsers();
			}
		});
	}

	/**
	 * Clears the rows, resets the cursor and hasMore, and bumps requestGeneration so any in-flight
	 * reply is ignored, then loads the first page.
	 */
	public void refreshUsers() {
        if (adapter == null) {
            return;
        }

        adapter.clearItems();

        nextPage = null;
        hasMore = true;
        requestGeneration++;
        loadUsers();
    }

    @Override
    public void onClick(View view) {
        // Taps that come too fast are dropped; no view ids are handled yet.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        final int id = view.getId();
        switch (id) {
            default:
                break;
        }
    }

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_tutor_teacher_users, container, false);

		unbinder = ButterKnife.bind(this, content);

		// isPageAllowed runs only when initViews succeeds; its boolean result is ignored here.
		if (initViews(content)) {
			isPageAllowed(FragmentTeachGroupUsers.class);
		} else {
			showToast("Init UI Error !");
		}

		return content;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();
		// Reset so that a recreated view reloads its list on the next onStart.
		loaded = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, but refreshContent reloads only while no successful response has
		// arrived.
		refreshContent();
	}

	protected boolean initViews(View vRoot) {
        boolean bOk = true;

        do {
            // A layout without rl_root still counts as a success, just without a state view.
            ViewGroup vgMain = (ViewGroup) vRoot.findViewById(R.id.rl_root);
            if (null != vgMain) {
                stateView = StateView.create(getActivity(), this, vgMain);
                if (null == stateView) {
                    bOk = false;
                    break;
                }
            }
        } while (false);
        return bOk;
    }

    @Override
    protected boolean isPageAllowed(Class PageClass) {
        super.isPageAllowed(PageClass);
        Bundle arguments = getArguments();

        do {
            currentUser = AppPreferences.getUser();
            if (null == currentUser) {
                showToast("请先登录用户！");
                break;
            }

            // The TutorRoom is expected in the arguments, keyed by its class name; if it is
            // missing, setup stops before the adapter exists and the list never loads.
            TutorRoom tutorRoom_ = (TutorRoom) arguments.getSerializable(TutorRoom.class.getName());
            if (null == tutorRoom_) {
                break;
            }

            tutorRoom = tutorRoom_;
            txtTips.setVisibility(View.GONE);

            adapter = new UserListAdapter2(getActivity(), null);

            adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
                @Override
                public void onItemClick(TypeData item) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // Type 2 marks user rows, matching the TypeData rows that appendUsers builds.
                    if (2 == item.getType()) {
                        User data = (User) item.getData();
                        if (null != data) {
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            // The user is passed to the profile screen in serialized form, keyed
                            // by the User class name.
                            intent.putExtra(User.class.getName(), CommonUtils.serialize(data));
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onGameItemClick(UserGame object) {
                }
            });

            adapter.setPrimaryButton("聊一聊", new UserListAdapter2.PrimaryButtonListener() {
                @Override
                public void onPrimaryAction(final User user, Object object) {
                    final User selfUser = AppPreferences.getUser();
                    if (selfUser == null) {
                        return;
                    }
                    // Builds a chat contact from the signed-in user's id and the tapped user's id,
                    // both as strings, plus the tapped user's nickname and avatar.
                    table_msg_user contacter = new table_msg_user(selfUser.getId() + "", user.getId() + "",
                            user.getNickname(), user.getAvatar());
                    Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                    intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(contacter));
                    startActivity(intent);
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            initSwipeRefresh();

            initSmartRefresh();

            // Returning true only here means every break leaves the adapter null, which makes
            // loadUsers and refreshUsers return early.
            return true;
        } while (false);

        return false;
    }

    @Override
    public void refreshContent() {
        if (loaded) return;

        refreshUsers();
    }

    /**
     * Wraps each user as a type-2 row, skipping nulls and the signed-in user, and pins the
     * signed-in user when the adapter is empty. Example: with an empty adapter, the batch [A,
     * self, B] yields the rows self, A, B. A batch holding only the signed-in user still adds the
     * pinned row.
     */
    public void appendUsers(List<User> users) {
        if (users == null || users.size() <= 0) {
            return;
        }
        List<TypeData> items = new ArrayList<>();

        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if(user==null || user.getId() == currentUser.getId())
                continue;
            items.add(new TypeData(2, user, null));
        }

        if (adapter.getItemCount() <= 0) {
            List<TypeData> items2 = new ArrayList<>();
            items2.add(new TypeData(2, currentUser, null)); // 第一条显示自己
            adapter.addItems(items2);
        }

        adapter.addItems(items);
    }
}
