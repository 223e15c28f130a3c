// Stand-in for the Pangle/CSJ ad SDK (not served): pause/resume or cancel an ad's download.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
