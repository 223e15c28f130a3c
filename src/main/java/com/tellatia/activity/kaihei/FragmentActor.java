/*
 * Shows a list of recommended users of one type, with an action button chosen from the title, a
 * pull-to-refresh spinner and an empty-list hint. onCreateView binds the views and wraps the
 * placeholder in a StateView; isPageAllowed then reads the "title", "type" and "default"
 * arguments, builds the UserListAdapter2 and wires the list and refresh views. Every onStart, and
 * every swipe refresh, runs reloadActors, which empties the adapter and asks UserLoader for users.
 * The callback fills the adapter, stops both refresh widgets and switches the StateView to content
 * or to error. adapter also serves as the ready flag: until isPageAllowed creates it, loading does
 * nothing.
 */
package com.tellatia.activity.kaihei;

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

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.beaner.ActivityLivingWeb;
import com.tellatia.activity.beaner.ActivityOutAgentFocusPage;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.StateView;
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

public class FragmentActor extends BaseFragment implements StateView.StateListener, View.OnClickListener {
    private Unbinder unbinder = null;
    View viewActor = null;

    TextView txtAdd = null;

    RecyclerView recyclerViewUser;

    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    /**
     * Replaced by the "type" argument; -1 means the argument was missing, which isPageAllowed
     * rejects.
     */
    int actorType = -1;
    /**
     * Null when the layout has no place_holder_view; every use checks for that.
     */
    StateView listStateView = null;
    UserListAdapter2 adapter = null;

    /**
     * The arguments must carry a non-empty "title" and a "type" other than -1, or the host
     * activity is finished; "default" is optional text for the empty-list hint.
     */
    public static FragmentActor newInstance(Bundle args) {
        FragmentActor fragment = new FragmentActor();
        fragment.setArguments(args);
        return fragment;
    }

    public void loadActors() {
        // adapter is created only by a successful isPageAllowed, so a fragment whose setup failed
        // never loads.
        if (null == adapter)
            return;

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is taken as a List<User>; a null list leaves the adapter as it is.
                List<User> users = (List<User>) data;
                if (null != users)
                    showUsers(users);

                // This call runs on success and on error alike, so the spinners always stop.
                finishRefresh();

                // postAtFrontOfQueue puts this ahead of other pending handler messages, including
                // the runnable finishRefresh just posted; the hint is shown only when the adapter
                // ended up empty.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (null != listStateView)
                            listStateView.showContent();

                        if (null != txtTips) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (null != listStateView)
                            listStateView.showError();
                    }
                });
            }
        };
        // Requests recommended users for actorType, passing 20 as the last argument; results
        // arrive only through the callback above.
        UserLoader.getInstance().loadRecommended(callback, actorType, 20);
    }

    /**
     * 完成刷新...
     */
    protected void finishRefresh() {
        // When the fragment is detached, neither runnable below is posted.
        if (!isFragmentAttached())
            return;

        // The swipe spinner stops half a second later; the null check covers a view already
        // cleared by unbind.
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
                    // finishRefresh is called only for a refresh in progress, while finishLoadMore
                    // is always asked to end; each is given a 500 ms delay.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);

                    refreshLayout.finishLoadMore(500);
                }
                if (null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    protected void setupRefreshLayout() {
        // Both gestures are switched off and their listeners do nothing, so this layout only wraps
        // the list; pull-to-refresh goes through swipeRefreshLayout instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // true lets the spinner scale as it appears; it travels from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadActors();
            }
        });
    }

    public void reloadActors() {
        if (null == adapter)
            return;

        // Clearing first means the list is empty while loading; if the call fails or returns no
        // users it stays empty and the hint appears.
        adapter.clearItems();
        loadActors();
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.fragment_actor_add:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_actor, container, false);
        // Binds through FragmentActor_ViewBinding; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);

        // If the StateView cannot be created, isPageAllowed is skipped, adapter stays null, and
        // the list never loads.
        if (!initPanel(contentView)) {
            showToast("Init UI Error !");
            return contentView;
        }

        isPageAllowed(FragmentActor.class);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the posted runnables check the views they touch for null, so a
        // late callback does not reach a cleared view.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the list from scratch through refreshContent.
        refreshContent();
    }

    protected boolean initPanel(View rootView) {
        // A layout without place_holder_view is allowed; only a failed StateView.create makes
        // setup fail.
        ViewGroup view = (ViewGroup) rootView.findViewById(R.id.place_holder_view);
        if (null != view) {
            listStateView = StateView.create(getActivity(), FragmentActor.this, view);
            if (null == listStateView)
                return false;
        }

        return true;
    }

    @Override
    protected boolean isPageAllowed(Class page) {
        super.isPageAllowed(page);

        Bundle args = getArguments();
        txtAdd.setOnClickListener(this);
        txtAdd.setTypeface(App.getInstance().getIconTypeface());
        viewActor.setVisibility(View.GONE);

        String emptyTips = args.getString("default");
        String title = args.getString("title");
        int type = args.getInt("type", -1);
        // An empty title or a missing type finishes the host activity, not just this fragment.
        if (CommonUtils.isEmpty(title) || -1 == type) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }

        actorType = type;
        // The hint stays hidden until a load finishes; "default" replaces its layout text only
        // when it is non-empty.
        txtTips.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(emptyTips))
            txtTips.setText(emptyTips);

        // Starts with no items; the rows come from showUsers.
        adapter = new UserListAdapter2(getActivity(), null);
        adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
            @Override
            public void onGameItemClick(UserGame userGame) {

            }

            @Override
            public void onItemClick(TypeData data) {

            }
        });
        adapter.setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener() {
            @Override
            public void onAvatarClick(TypeData data) {
                User current = (User) data.getData();
                // The user is passed serialized through CommonUtils, with User's class name as the
                // key.
                if (null != current) {
                    // 跳转到个人首页...
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    intent.putExtra(User.class.getName(), CommonUtils.serialize(current));
                    startActivity(intent);
                }
            }
        });

        // The title picks the row button: a title containing 订阅 gets the primary button, otherwise
        // one containing 守护 gets the secondary button, and any other title gets neither; a title
        // with both takes the first.
        if (-1 != title.indexOf("订阅")) {
            adapter.setButtonType(8);
            adapter.setPrimaryButton("订阅", new UserListAdapter2.PrimaryButtonListener() {
                @Override
                public void onPrimaryAction(User author, Object user) {
                    // Only users that carry a UserAgent open the focus page; the others get a
                    // toast.
                    UserAgent userAgent = author.getUserAgent();
                    if (null != userAgent) {
                        Intent intent = new Intent(App.getInstance(), ActivityOutAgentFocusPage.class);
                        intent.putExtra("user-id", author.getId());
                        startActivity(intent);
                    } else {
                        showToast("暂无爱豆信息！");
                    }
                }
            });
        } else if (-1 != title.indexOf("守护")) {
            adapter.setSecondaryButton("守护", new UserListAdapter2.SecondaryButtonListener() {
                @Override
                public void onSecondaryAction(User userOfAgent, Object user) {
                    UserAgent userAgent = userOfAgent.getUserAgent();
                    // The web page opens only for a UserAgent in STATE_CHECKED; any other state,
                    // or no agent, shows a toast.
                    if (null != userAgent && UserAgent.STATE_CHECKED == userAgent.getState()) {
                        // 跳转到Web观看页面...

                        Intent intent = new Intent(App.getInstance(), ActivityLivingWeb.class);
                        // The platform code travels under the "cover-url" key.
                        intent.putExtra("cover-url", userAgent.getPlatformCode());
                        intent.putExtra("user-id", userAgent.getUid());
                        intent.putExtra("is-gurade", true);
                        startActivity(intent);
                    } else {
                        showToast("该爱豆还未认证！");
                    }
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();
        return true;
    }

    /**
     * 网络错误处理...
     */
    boolean loaded;

    @Override
    public void refreshContent() {
        reloadActors();
    }

    /**
     * A null or empty result returns early without clearing, so rows already shown stay; after
     * reloadActors the adapter is already empty.
     */
    public void showUsers(List<User> users) {
        if (null == users)
            return;

        if (users.size() <= 0)
            return;

        List<TypeData> datas = new ArrayList<>();
        for (User user : users) {
            // Null entries are skipped; each user is wrapped, together with its UserAgent, in a
            // TypeData whose first argument is 2.
            if (null != user)
                datas.add(new TypeData(2, user, user.getUserAgent()));
        }

        // The new list replaces the old rows rather than adding to them.
        adapter.clearItems();
        adapter.addItems(datas);
    }
}
