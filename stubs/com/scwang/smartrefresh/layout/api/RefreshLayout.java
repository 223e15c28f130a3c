// Stand-in for SmartRefreshLayout 1.1 (not served): the layout as listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
