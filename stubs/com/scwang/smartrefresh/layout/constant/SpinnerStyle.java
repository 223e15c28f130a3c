// Stand-in for SmartRefreshLayout 1.1 (not served): how a header/footer moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
