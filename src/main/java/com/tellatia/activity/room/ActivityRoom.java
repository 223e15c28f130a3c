/*
 * Hosts the sale-room fragment and keeps a reference to it so the back key can be routed there.
 */
package com.tellatia.activity.room;

import android.os.Bundle;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.Callback2;

// 竞拍房间：以 extras room-id、actor-id、target-id 显示 FragmentAlvivanSaleRoom，房间关闭时结束
public class ActivityRoom extends BaseActivity implements Callback2 {

    FragmentAlvivanSaleRoom roomFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        findViewById(R.id.view_title).setVisibility(android.view.View.GONE);
        roomFragment = FragmentAlvivanSaleRoom.newInstance(getIntent().getExtras());
        switchFragment(roomFragment, findViewById(R.id.layout_content));
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the fragment is attached, back asks it to close the room instead of leaving. The
        // default back handling applies only when the fragment is missing or detached.
        if (roomFragment != null && roomFragment.isFragmentAttached()) {
            roomFragment.closeRoom();
        } else {
            super.onBackPressed();
        }
    }
}
