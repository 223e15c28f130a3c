// Stand-in for SmartRefreshLayout 1.1 (not served): called when the user pulls up to load more.
// Callers implement it under its real name onLoadMore or its obfuscated name a, with either
// parameter type, so each form forwards to the next.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    default void onLoadMore(RefreshLayout refreshLayout) {
        a(refreshLayout);
    }

    default void a(RefreshLayout refreshLayout) {
        a((j) refreshLayout);
    }

    default void a(j refreshLayout) {
    }
}
