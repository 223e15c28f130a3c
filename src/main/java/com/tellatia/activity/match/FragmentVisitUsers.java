/*
 * Holds a tips text, two refresh layouts and a recycler view, which FragmentVisitUsers_ViewBinding
 * fills by id. A static factory sets an arguments bundle on a new FragmentFriendUsers.
 */
package com.tellatia.activity.match;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tellatia.base.BaseFragment;
import com.tellatia.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentVisitUsers extends BaseFragment implements StateView.StateListener {
    TextView txtTips = null;

    SmartRefreshLayout refreshLayout = null;

    SwipeRefreshLayout swipeRefreshLayout = null;

    RecyclerView recyclerView = null;

    public static FragmentFriendUsers newInstance(Bundle bundle) {
        FragmentFriendUsers fragment = new FragmentFriendUsers();
        fragment.setArguments(bundle);
        return fragment;
    }
}
