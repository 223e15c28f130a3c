// Stand-in for uCrop 2.2.1+'s UCropFragmentCallback (the served 2.2.0 lacks it): how a crop
// fragment reports its progress and result to its host.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
