/*
 * Sets its layout in onCreate and then builds the page in isPageAllowed: the back button, a
 * UserListAdapter2 whose avatar taps open ActivityPersonal, and an unstored CursorPager that asks
 * UserLoader for 20 invitees after each cursor and starts at once with loadPage.
 */
package com.tellatia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.CursorPager;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norratec.UserLoader;

import java.util.List;

/**
 * 我的邀请: the users who joined with my invite code, 20 a page (pull up for the next); an avatar
 * opens the user's page.
 */
public class ActivityInviteCollection extends BaseActivity implements View.OnClickListener {

    UserListAdapter2 adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_collection);
        // The result is ignored; isPageAllowed here does the setup itself and always returns true.
        isPageAllowed(ActivityInviteCollection.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // The base check runs first and its result is not used, so the page is built whatever it
        // returns.
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        adapter = new UserListAdapter2(this, null);
        adapter.setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener() {
            @Override
            public void onAvatarClick(TypeData data) {
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                // The user travels as a serialized extra under User's class name, the same key
                // FragmentFriendUsers uses when it opens ActivityPersonal.
                intent.putExtra(User.class.getName(), CommonUtils.serialize(data.getData()));
                startActivity(intent);
            }
        });
        // null is passed for the swipe layout, so this page has no separate swipe refresh view.
        new CursorPager(this, (SmartRefreshLayout) findViewById(R.id.refresh_layout), null,
                (RecyclerView) findViewById(R.id.recycler_view), findViewById(R.id.txt_tips), adapter) {
            @Override
            protected void load(String cursor) {
                UserLoader.getInstance().loadUsersByInviteCode(this, 20, cursor);
            }

            @Override
            protected void add(List content) {
                adapter.addItems(rows(6, content));
            }
        }.loadPage();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_back == v.getId())
            finish();
    }
}
