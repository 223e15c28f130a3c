// Stand-in for uCrop 2.2.1+'s UCropFragment (the served 2.2.0 lacks it): only its result type,
// which a UCropFragmentCallback receives; crops here run in the served UCropActivity.
package com.yalantis.ucrop;

import android.content.Intent;

public class UCropFragment {
    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }
    }
}
