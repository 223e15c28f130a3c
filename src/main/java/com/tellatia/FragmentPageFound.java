package com.tellatia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.activity.tribe.FragmentTribeBlog;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.views.TabPages;

import java.util.ArrayList;
import java.util.List;

/**
 * "发现" tab of FragmentMain: the blog feeds of all tribes, of the users followed and of those
 * nearby (FragmentTribeBlog keys tribeBlog-all, -follow and -location).
 */
public class FragmentPageFound extends BaseFragment {

    static final String[] TITLES = {"推荐", "关注", "附近"};
    static final String[] KEYS = {"tribeBlog-all", "tribeBlog-follow", "tribeBlog-location"};

    public static FragmentPageFound newInstance() {
        return new FragmentPageFound();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_found, container, false);

        List<Fragment> fragments = new ArrayList<>();
        for (String key : KEYS) {
            Bundle bundle = new Bundle();
            // the feeds of all tribes belong to no tribe
            bundle.putSerializable(Tribe.class.getName(), new Tribe());
            bundle.putString("key", key);
            fragments.add(FragmentTribeBlog.newInstance(bundle));
        }
        TabPages.show(view, getChildFragmentManager(), fragments, TITLES);
        return view;
    }
}
