/*
 * Shows a paged list of user tasks in a WareAdapter, fetched through ServiceCaller and driven by a
 * CursorPager built in onCreateView. The pager calls load for each page, onPage with each result
 * and clear on reload. The pageIndex field carries the next page number between these calls.
 * onStart triggers the first reload only while the pager reports nothing loaded.
 */
package com.tellatia.activity.shoper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.R;
import com.tellatia.adapter.WareAdapter;
import com.tellatia.base.BaseFragment;
import com.tellatia.base.CursorPager;
import com.tellatia.entity.PageData;
import com.tellatia.entity.job.UserWorkerTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norratec.ServiceCaller;


// 店员任务记录：分页列出已兑换（state 2）的任务
public class FragmentShoperTaskLogger extends BaseFragment {

    WareAdapter adapter = null;
    CursorPager pager = null;
    /**
     * Reset to 0 by clear and advanced by onPage.
     */
    int pageIndex = 0; // 下一页

    public static FragmentShoperTaskLogger newInstance(Bundle args) {
        FragmentShoperTaskLogger fragment = new FragmentShoperTaskLogger();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoper_task_logger, container, false);
        adapter = new WareAdapter(getActivity(), null);
        pager = new CursorPager(this, (SmartRefreshLayout) view.findViewById(R.id.refresh_layout),
                (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout),
                (RecyclerView) view.findViewById(R.id.recycler_view), view.findViewById(R.id.txt_tips), adapter) {
            @Override
            protected void load(String cursor) {
                // The cursor argument is not used here; paging is driven by pageIndex.
                ServiceCaller.getInstance().pageUserTasks(this, 2, 20, pageIndex);
            }

            @Override
            protected void onPage(Object data) {
                PageData<UserWorkerTask> page = (PageData<UserWorkerTask>) data;
                if (page != null) {
                    // Example: page 1 with totalPages 3 gives hasMore true and pageIndex 2, while
                    // page 3 of 3 gives hasMore false. A null page leaves both unchanged and
                    // appends nothing.
                    hasMore = page.getPage() < page.getTotalPages();
                    pageIndex = page.getPage() + 1;
                    adapter.appendWares(rows(0, page.getData()));
                }
            }

            @Override
            protected void clear() {
                adapter.clear();
                // Resetting here makes a reload request the first page again.
                pageIndex = 0;
            }
        };
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // pager is created in onCreateView, which runs before onStart. The loaded check keeps a
        // return to the fragment from fetching the list again.
        if (!pager.loaded) {
            pager.reload();
        }
    }
}
