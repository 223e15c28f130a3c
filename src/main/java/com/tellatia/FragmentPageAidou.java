/*
 * Hosts one FragmentActor in the layout_content frame of page_fragment_tab, passing it a title,
 * type 0 and a default.
 */
package com.tellatia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.activity.kaihei.FragmentActor;
import com.tellatia.base.BaseFragment;

/**
 * "守护" tab of FragmentMain: the idols (爱豆) to follow and guard, listed by FragmentActor as
 * ActivityAidouFocus shows them (type 0).
 */
public class FragmentPageAidou extends BaseFragment {

    /**
     * No arguments are set on this fragment; all the settings go to the inner FragmentActor.
     */
    public static FragmentPageAidou newInstance() {
        return new FragmentPageAidou();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment_tab, container, false);

        // A fresh bundle and child fragment are made on every onCreateView, so each recreated view
        // gets its own FragmentActor.
        Bundle bundle = new Bundle();
        bundle.putString("title", "守护");
        bundle.putInt("type", 0);
        bundle.putString("default", "");
        switchFragment(FragmentActor.newInstance(bundle), view.findViewById(R.id.layout_content));
        return view;
    }
}
