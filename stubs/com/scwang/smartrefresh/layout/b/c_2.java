// Stand-in for SmartRefreshLayout 1.1 (not served): the obfuscated name of constant.SpinnerStyle.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public final class c_2 {
    public static final SpinnerStyle Scale = SpinnerStyle.Scale;
}
