/*
 * Lists the recommended tribes and opens a tribe screen when one is tapped. onCreateView finds the
 * views and calls isPageAllowed, which sets up the adapter and pull-to-refresh and starts the
 * first load. loadTribes then asks the service for the list and posts the result to the handler,
 * where the new rows replace whatever was shown. An error stops the refresh spinner and shows a
 * toast, leaving the current rows in place.
 */
package com.tellatia.activity.tribe;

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

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.TypeDataAdapter3;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 豆吧 "recommend" 页签：推荐的豆吧，点击进入该豆吧。
 */
public class FragmentTribeList extends BaseFragment {

    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    TextView txtTips = null;
    /**
     * The adapter is created in isPageAllowed and used by the loadTribes callbacks, so loads must
     * start after setup.
     */
    TypeDataAdapter3 adapter = null;

    public static FragmentTribeList newInstance(Bundle bundle) {
        FragmentTribeList fragment = new FragmentTribeList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtTips = (TextView) view.findViewById(R.id.txtTips);
        // This runs after the views are found, because setup uses them.
        isPageAllowed(FragmentTribeList.class);
        return view;
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);
        txtTips.setVisibility(View.GONE);
        adapter = new TypeDataAdapter3(getActivity(), new TypeDataAdapter3.RowClickListener() {
            @Override
            public void onRowClick(TypeData item) {
                // The row's data is the tribe and its tag is the user, as loadTribes builds them.
                // The tribe screen also receives "status" as true.
                Intent intent = new Intent(App.getInstance(), ActivityTribe.class);
                intent.putExtra(Tribe.class.getName(), (Tribe) item.getData());
                intent.putExtra(User.class.getName(), (User) item.getTag());
                intent.putExtra("status", true);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTribes();
            }
        });
        loadTribes();
        return true;
    }

    public void loadTribes() {
        TribeService.getInstance().recommendTribes(new ResultCallback<List<DataFeed<Tribe, User>>>() {
            @Override
            public void onSuccess(final List<DataFeed<Tribe, User>> feeds) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Answers that arrive after the fragment is detached are dropped.
                        if (!isFragmentAttached()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        List<TypeData> rows = new ArrayList<>();
                        if (null != feeds) {
                            for (DataFeed<Tribe, User> feed : feeds) {
                                // Feeds without a tribe or a user are skipped, because a tapped
                                // row casts both.
                                if (null == feed || null == feed.getK() || null == feed.getV()) continue;
                                // This is a type 4 row carrying the tribe, its user and, in obj, a
                                // text with the member count.
                                TypeData row = new TypeData(4, feed.getK(), feed.getV());
                                // The member count is formatted by CommonUtils.formatCount and
                                // then placed into the tribe_count_user string.
                                row.setObj(getString(R.string.tribe_count_user, CommonUtils.formatCount(feed.getK().getCountUser())));
                                rows.add(row);
                            }
                        }
                        // The whole list is replaced, so a refresh does not duplicate rows.
                        adapter.clearItems();
                        adapter.appendItems(rows);
                        txtTips.setVisibility(rows.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                // Unlike a success, an error keeps the old rows and only stops the spinner.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached()) return;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                showToast("网络异常，请稍后重试！");
            }
        });
    }
}
