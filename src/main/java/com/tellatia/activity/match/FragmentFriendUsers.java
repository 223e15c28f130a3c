package com.tellatia.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.MatchListAdapter;
import com.tellatia.base.CursorPager;
import com.tellatia.entity.train.MatchTdo;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.CommonUtils;
import com.norratec.MatchManager;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的人：分页列出我点过喜欢（state 2）的配对用户。视图由 FragmentVisitUsers_ViewBinding 绑定。
 */
public class FragmentFriendUsers extends FragmentVisitUsers {
    private Unbinder unbinder = null;
    MatchListAdapter adapter = null;
    CursorPager pager = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_users, container, false);
        // Binds the inherited refreshLayout, swipeRefreshLayout, recyclerView and txtTips that the
        // pager below needs, so it must run before the pager is built.
        unbinder = ButterKnife.bind(this, view);
        adapter = new MatchListAdapter(getActivity(), null);
        adapter.setUserClickListener(new MatchListAdapter.UserClickListener() {
            @Override
            public void onUserClicked(long userId) {
                // Skips the tap when ClickThrottle reports a fast repeat, so a burst of taps does
                // not start several fetches.
                if (!ClickThrottle.isFastClick()) {
                    openUser(userId);
                }
            }
        });
        pager = new CursorPager(this, refreshLayout, swipeRefreshLayout, recyclerView, txtTips, adapter) {
            @Override
            protected void load(String cursor) {
                // The pager passes itself as the result listener; 2 is the match state and 20 the
                // page size.
                MatchManager.getInstance().listUserMatches(this, 2, 20, cursor);
            }

            @Override
            protected void add(List content) {
                List<TypeData> items = new ArrayList<>();
                for (MatchTdo tdo : (List<MatchTdo>) content) {
                    // Matches without a user are dropped, so a page of 20 with 3 such matches adds
                    // 17 rows of view type 2.
                    if (tdo.getUser() != null) {
                        items.add(new TypeData(2, tdo, null));
                    }
                }
                adapter.addItems(items);
            }

            @Override
            protected void clear() {
                adapter.clear();
            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    @Override
    public void refreshContent() {
        // Loads only while the pager has no data yet, so coming back to this fragment keeps the
        // loaded pages instead of reloading them.
        if (!pager.loaded) {
            pager.reload();
        }
    }

    // 打开用户主页
    protected void openUser(long userId) {
        // The user id goes to the lookup as its decimal string.
        WebServiceFacade.fetchUserByName("" + userId, new ResultListener() {
            @Override
            public void onResult(boolean success, final Object data) {
                if (success && data != null) {
                    // The result is handled on the fragment's handler and dropped if the fragment
                    // is no longer attached by then, so startActivity is not called on a detached
                    // fragment.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentAttached()) {
                                return;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), CommonUtils.serialize((User) data));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
