/*
 * Holds a tip text, two refresh layouts and a list, all filled in by
 * FragmentAgentFans_ViewBinding. onClick is empty, so clicks routed to this fragment do nothing.
 */
package com.tellatia.activity.people;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellatia.base.BaseFragment;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentAgentFans extends BaseFragment implements View.OnClickListener, StateView.StateListener {


    TextView txtTips;


    SmartRefreshLayout refreshLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    @Override
    public void onClick(View view) {
    }
}
