/*
 * Fills the layout_content frame of page_fragment_tab with a FragmentTribeRankList that is given
 * an empty bundle.
 */
package com.tellatia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.activity.tribe.FragmentTribeRankList;
import com.tellatia.base.BaseFragment;

/**
 * "豆吧" tab of FragmentMain: the ranked list of tribes (FragmentTribeRankList); a row opens the
 * tribe.
 */
public class FragmentPageDoubar extends BaseFragment {

    public static FragmentPageDoubar newInstance() {
        return new FragmentPageDoubar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment_tab, container, false);
        // The rank list gets no arguments, and a new one is created each time onCreateView runs.
        switchFragment(FragmentTribeRankList.newInstance(new Bundle()), view.findViewById(R.id.layout_content));
        return view;
    }
}
