// Stand-in for SmartRefreshLayout 1.1 (not served): the obfuscated name of OnLoadMoreListener.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface a_2 extends OnLoadMoreListener {
}
