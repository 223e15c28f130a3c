// Stand-in for SmartRefreshLayout 1.1 (not served): the obfuscated name of api.RefreshLayout,
// the type some listener implementations declare as their parameter.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
