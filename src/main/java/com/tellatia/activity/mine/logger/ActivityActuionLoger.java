/*
 * isPageAllowed builds the page. An anonymous CursorPager ties together the refresh layout,
 * recycler view, tips view and adapter. It requests each page by cursor in load and passes each
 * page's content to the adapter in add. loadPage starts the first request.
 */
package com.tellatia.activity.mine.logger;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellatia.R;
import com.tellatia.adapter.AdapterRoom;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.CursorPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norratec.ServiceCaller;

import java.util.List;

/**
 * 竞拍记录: my auction records (UserSaleItem rows of AdapterRoom), 20 a page, pull up for the next.
 * Opened from the auction hall and from the auction notification.
 */
public class ActivityActuionLoger extends BaseActivity implements View.OnClickListener {

    AdapterRoom adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actuion_loger);
        isPageAllowed(ActivityActuionLoger.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        adapter = new AdapterRoom(this);
        new CursorPager(this, (SmartRefreshLayout) findViewById(R.id.refresh_layout), null,
                (RecyclerView) findViewById(R.id.recycler_view), findViewById(R.id.txt_tips), adapter) {
            @Override
            protected void load(String cursor) {
                // The pager itself is passed as the first argument. 20 is the page size, and
                // cursor is the position handed to load for the page being requested.
                ServiceCaller.getInstance().cursorUserSaleItem(this, 20, cursor);
            }

            @Override
            protected void add(List content) {
                // Each page's records are converted by rows with kind 2 before being given to the
                // adapter's addItems.
                adapter.addItems(rows(2, content));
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
