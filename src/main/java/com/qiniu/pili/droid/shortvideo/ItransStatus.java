/*
 * Callback for reporting transcode progress, success path and failure code.
 */
package com.qiniu.pili.droid.shortvideo;

/**用于对转码的状态进行反馈*/
public interface ItransStatus {

	void onProgressUpdate(int percentage);

	void onTransSuccessed(String fileOutPath);

	void onTransFailed(int errorCode);

}
