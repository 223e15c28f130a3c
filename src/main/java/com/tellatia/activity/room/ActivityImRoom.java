/*
 * Hosts the group-chat fragment in the shared single-fragment layout and hides that layout's title
 * bar, since the fragment has its own back button and title. All intent extras become the
 * fragment's arguments.
 */
package com.tellatia.activity.room;

import android.os.Bundle;
import android.view.View;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;

// 群聊页面：以 extra room-id 显示 FragmentAlvivanImRoom
public class ActivityImRoom extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        findViewById(R.id.view_title).setVisibility(View.GONE);
        switchFragment(FragmentAlvivanImRoom.newInstance(getIntent().getExtras()), findViewById(R.id.layout_content));
    }
}
