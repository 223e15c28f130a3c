/*
 * Shows the children of the LiveIntent from the arguments as a vertical list, and opens a tribe
 * page when a joined user taps an entry whose URL has scheme adj and host tribe. onCreateView
 * inflates the layout and binds the views through ButterKnife, then calls isPageAllowed.
 * isPageAllowed reads the Tribe and the LiveIntent, builds the adapter items and wires up the
 * RecyclerView and the SwipeRefreshLayout. That setup uses the bound views, so it must run after
 * binding and before onDestroyView clears them.
 */
package com.tellatia.activity.tribe.funs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.tribe.ActivityTribe;
import com.tellatia.adapter.MixedItemAdapter;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class FragmentFunGap extends BaseFragment implements View.OnClickListener {
    private Unbinder      unbinder              = null;

    /**
     * Assigned by the view binding during onCreateView and set back to null on unbind.
     */
    SwipeRefreshLayout    swipeRefreshLayout    = null;
    RecyclerView          recyclerView          = null;

    /**
     * Kept from the arguments so that the click handler can check the join flag at tap time.
     */
    Tribe                 tribe                 = null;
    LiveIntent            liveIntent            = null;

    MixedItemAdapter      adapter               = null;

    /**
     * args must hold a Tribe and a LiveIntent keyed by their class names, or isPageAllowed stops
     * with an argument-error toast.
     */
    public static FragmentFunGap newInstance(Bundle args) {
        FragmentFunGap fragment = new FragmentFunGap();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPageAllowed(Class fragClass) {
        super.isPageAllowed(fragClass);
        Bundle bundle = getArguments();
        // A missing value yields null, and the page then stops here without any adapter.
        Tribe tribe = (Tribe) bundle.getSerializable(Tribe.class.getName());
        LiveIntent intent = (LiveIntent) bundle.getSerializable(LiveIntent.class.getName());
        if (tribe == null || intent == null) {
            showToast("参数错误！");
            return false;
        }

        this.tribe = tribe;
        this.liveIntent = intent;
        // Each child becomes one TypeData with the same first argument 5 and the child as its
        // data; a null child list leaves the list empty.
        List<TypeData> items = new ArrayList<TypeData>();
        if (null != intent.getChildren()) {
            for (LiveIntent li : intent.getChildren()) {
                TypeData td = new TypeData(5, li, null);
                items.add(td);
            }
        }

        MixedItemAdapter.OnItemClickListener2 onb = new MixedItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                LiveIntent intent = (LiveIntent) item.getData();
                // A null join flag counts as not joined, so the unboxing is guarded.
                boolean bJoin = (FragmentFunGap.this.tribe.getJoin() != null && FragmentFunGap.this.tribe.getJoin());
                if (!bJoin) {
                    showToast("请先加入豆吧！");
                    return;
                }

                if (!CommonUtils.isEmpty(intent.getUrl())) {
                    Uri uri = Uri.parse(intent.getUrl());
                    String scheme = uri.getScheme();
                    if (scheme != null && scheme.equals("adj")) {
                        String host = uri.getHost();
                        if ("tribe".equals(host)) {
                            String tribeId = uri.getQueryParameter("id");
                            // The tab parameter goes to toInt with -1 as its fallback, and the
                            // result becomes the default extra.
                            int tabIndex = CommonUtils.toInt(uri.getQueryParameter("tab"), -1);

                            Intent ai = new Intent(App.getInstance(), ActivityTribe.class);
                            ai.putExtra("id", tribeId);
                            ai.putExtra("default", tabIndex);
                            startActivity(ai);
                        }
                    }
                }
            }
        };

        this.adapter = new MixedItemAdapter(getActivity(), onb);
        this.adapter.addItems(items);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(this.adapter);

        setupRefresh();

        return true;
    }

    protected void setupRefresh() {

        // Disabled, so pulling the list does not start a refresh.
        swipeRefreshLayout.setEnabled(false);
        // set the style
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and travels from 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // set the listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = view.getId();
        switch (id) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fun_gap, container, false);
        unbinder = ButterKnife.bind(this, view);

        boolean vResult = validateView(view);

        // The inflated view is returned in both branches; a false validation only skips the setup
        // in isPageAllowed.
        if (vResult) {
            isPageAllowed(FragmentFunGap.class);
            return view;
        } else {
            showToast("Init UI Error !");
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields, so nothing may use them after this point.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected boolean validateView(View v) {
        boolean result = true;

        return result;
    }
}
