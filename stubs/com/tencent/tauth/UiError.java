// Stand-in for the QQ open SDK (not served): why a QQ request failed (never produced here).
package com.tencent.tauth;

public class UiError {
}
