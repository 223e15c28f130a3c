/*
 * Builds the message centre's tabs: a private-chat page first, then one list per source type, all
 * shown through TabPages with TITLES as the labels. TITLES and TYPES are parallel, so a tab's
 * label and its type share an index.
 */
package com.tellatia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.activity.message.FragmentMySysNotice;
import com.tellatia.activity.message.FragmentOtherMsg;
import com.tellatia.base.BaseFragment;
import com.tellatia.views.TabPages;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre, opened from the message button of FragmentMain: private chats (FragmentMessage)
 * and the other message lists by their source (4 comments, 5 praises, 3 visits, 1 notices in FragmentMySysNotice).
 */
public class FragmentMsgMgr extends BaseFragment implements View.OnClickListener {

    static final String[] TITLES = {"私信", "留言", "点赞", "访客", "通知"};
    /**
     * TYPES[0] is never read; the first tab is always FragmentMessage, which is created outside
     * the loop.
     */
    static final int[] TYPES = {2, 4, 5, 3, 1};

    @Override
    public void onClick(View view) {
        // The back button closes the whole hosting activity, not just this fragment.
        if (R.id.img_back == view.getId()) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_mgr, container, false);
        view.findViewById(R.id.img_back).setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FragmentMessage.newInstance(new Bundle()));
        // Starting at 1 skips the private-chat slot. For example, i = 4 gives type 1 and a
        // FragmentMySysNotice, while i = 1 gives type 4 and a FragmentOtherMsg.
        for (int i = 1; i < TYPES.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", TYPES[i]);
            fragments.add(1 == TYPES[i] ? FragmentMySysNotice.newInstance(bundle) : FragmentOtherMsg.newInstance(bundle));
        }
        TabPages.show(view, getChildFragmentManager(), fragments, TITLES);
        return view;
    }
}
