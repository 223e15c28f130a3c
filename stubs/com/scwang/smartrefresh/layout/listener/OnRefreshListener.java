// Stand-in for SmartRefreshLayout 1.1 (not served): called when the user pulls down to refresh.
// Callers implement it under its real name onRefresh or its obfuscated name b, with either
// parameter type, so each form forwards to the next.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    default void onRefresh(RefreshLayout refreshLayout) {
        b(refreshLayout);
    }

    default void b(RefreshLayout refreshLayout) {
        b((j) refreshLayout);
    }

    default void b(j refreshLayout) {
    }
}
