package com.tellatia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请: the users who joined with my invite code, 20 a page (pull up for the next); an avatar
 * opens the user's page.
 */
public class ActivityInviteCollection extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout refreshLayout = null;
    View txtTips = null;
    UserListAdapter2 adapter = null;
    String nextCursor = null;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_collection);
        isPageAllowed(ActivityInviteCollection.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        txtTips = findViewById(R.id.txt_tips);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new UserListAdapter2(this, null);
        adapter.setOnAvatarClickListener(new UserListAdapter2.AvatarClickListener() {
            @Override
            public void onAvatarClick(TypeData data) {
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), CommonUtils.serialize(data.getData()));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadUsers();
            }
        });
        loadUsers();
        return true;
    }

    public void loadUsers() {
        if (!hasMore) {
            refreshLayout.finishLoadMore(0);
            return;
        }
        UserLoader.getInstance().loadUsersByInviteCode(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final CursorPage<User> page = (CursorPage<User>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached())
                            return;
                        if (null != page && null != page.getContent()) {
                            List<TypeData> items = new ArrayList<>();
                            for (User user : page.getContent())
                                items.add(new TypeData(6, user, null));
                            adapter.addItems(items);
                            nextCursor = page.getNextPageable();
                            hasMore = null != nextCursor;
                        }
                        refreshLayout.finishLoadMore(0);
                        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, 20, nextCursor);
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_back == v.getId())
            finish();
    }
}
