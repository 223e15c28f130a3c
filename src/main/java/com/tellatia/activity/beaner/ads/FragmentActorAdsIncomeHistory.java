/*
 * Loads one batch of ad action counts and lists each count as a row in a RecyclerView, with a tips
 * view shown when nothing comes back. onCreateView wires the views and adapter and calls
 * loadCounts once, and every pull-down refresh calls it again. Replies arrive through a
 * ResultCallback and are applied on the handler's thread, and only while the fragment is still
 * attached, so a reply that comes in after the view is gone leaves the list alone.
 */
package com.tellatia.activity.beaner.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.adapter.AdapterMoneyLogerAccount;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.ad.AdActionCount;
import com.tellatia.struct.TypeData;
import com.norratec.AdWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告收益：the daily click counts and fees of the idol's ads (AdActionCount rows), shown by
 * ActivityActorAds. Pull down reloads.
 */
public class FragmentActorAdsIncomeHistory extends BaseFragment {

    TextView txtTips = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    /**
     * Created in onCreateView; each successful load replaces its whole content rather than
     * appending to it.
     */
    AdapterMoneyLogerAccount adapter = null;

    public static FragmentActorAdsIncomeHistory newInstance(Bundle args) {
        FragmentActorAdsIncomeHistory fragment = new FragmentActorAdsIncomeHistory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actor_ads_income, container, false);
        txtTips = (TextView) view.findViewById(R.id.txtTips);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        adapter = new AdapterMoneyLogerAccount(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCounts();
            }
        });
        loadCounts();
        return view;
    }

    public void loadCounts() {
        // Every call passes 20 and a null cursor, so each refresh asks for the same first batch
        // again.
        AdWebService.getInstance().listAdActionCounts(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                CursorPage<AdActionCount> page = (CursorPage<AdActionCount>) o;
                // Rows are built before posting; a null page or null content leaves this list
                // empty, which later shows the tips view.
                final List<TypeData> rows = new ArrayList<>();
                if (null != page && null != page.getContent()) {
                    for (AdActionCount count : page.getContent()) {
                        // Each count is wrapped with type 6 and a null third value, the form
                        // handed to AdapterMoneyLogerAccount here.
                        rows.add(new TypeData(6, count, null));
                    }
                }
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the fragment is detached or its views were never
                        // created.
                        if (!isFragmentAttached() || null == recyclerView) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Clearing before adding makes a refresh replace the old rows, e.g. 3 old
                        // rows and 2 new ones leave exactly 2.
                        adapter.clear();
                        adapter.addItems(rows);
                        // An empty result (0 rows) shows the tips text; one or more rows hide it.
                        txtTips.setVisibility(rows.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentAttached() || null == swipeRefreshLayout) {
                            return;
                        }
                        // On failure only the spinner is stopped; the rows from the last success
                        // stay on screen.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                showToast("加载失败！");
            }
        }, 20, null);
    }
}
