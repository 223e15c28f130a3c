// Stand-in for SmartRefreshLayout 1.1 (not served): the obfuscated name of OnRefreshListener.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface c_2 extends OnRefreshListener {
}
