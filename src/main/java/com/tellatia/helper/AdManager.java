/*
 * Loads ads through the TTAdSdk ad SDK behind one lazily created shared instance. Both loaders
 * read the signed-in user from AppPreferences, return silently when there is none, and build an
 * AdSlot keyed by the user id as text. Each then creates a fresh TTAdNative for the given activity
 * and requests ads asynchronously. A reward video is stored, wired to the caller's interaction
 * listener plus a download listener, and shown as soon as it loads. Feed ads go back through a
 * ResultCallback. The adNative and rewardVideoAd fields are overwritten on every call, so they
 * hold only the latest request.
 */
package com.tellatia.helper;

import android.app.Activity;

import com.tellatia.entity.user.User;
import com.tellatia.jni.SomeValues;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.util.Logger;

import java.util.List;

public class AdManager {
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static AdManager instance = null;
    /**
     * Makes the "downloading" message log once per download run: it is set on the first progress
     * report and cleared again when the SDK reports idle.
     */
    private boolean downloadTipShown = false;
    /**
     * Replaced on every load call, so it refers to the loader of the most recent request.
     */
    private TTAdNative adNative = null;
    /**
     * Set only in onRewardVideoAdLoad, so it holds the last reward video that finished loading.
     */
    private TTRewardVideoAd rewardVideoAd = null;

    private AdManager() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the activity to the SDK, which asks for any runtime permissions it still needs.
     */
    public void requestPermission(Activity activity){
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
    }

    /**
     * The diamond value becomes the reward name as text, for example 50 becomes "50", and the
     * reward amount is fixed at 1. The caller's listener only receives interaction events once an
     * ad has loaded. A load error is only logged and never reaches the caller.
     */
    public void loadRewardVideoAd(Activity activity, int diamond, TTRewardVideoAd.RewardAdInteractionListener listener){
        User user = AppPreferences.getUser();
        // With no signed-in user, no request is made and the caller gets no callback.
        if (user == null) {
            return;
        }

        // The id is sent as decimal text through setUserID, for example 12345 becomes "12345".
        long uid = user.getId();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SomeValues.getAdSdkParam1())
                .setSupportDeepLink(true)
                .setAdCount(10)
                .setImageAcceptedSize(480, 800)
                .setRewardName(diamond+"") // 激励广告奖励名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(uid+"")//用户id,必传参数
                .setOrientation(1)//设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .setMediaExtra("") //用户透传的信息，可不传
                .build();

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("", "onError: " + message);
            }

            //视频资源缓存到本地后的回调
            @Override
            public void onRewardVideoCached() {
                Logger.error("", "rewardVideoAd video cached");
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.error("", "rewardVideoAd loaded");
                // The ad is kept in the field before the listeners are attached, so later
                // callbacks act on this ad object.
                rewardVideoAd = ad;
                // Playback and reward events for this ad go to the listener passed into
                // loadRewardVideoAd.
                rewardVideoAd.setRewardAdInteractionListener(listener);

                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadTipShown = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress report after an idle state logs the message;
                        // later progress calls are ignored until onIdle clears the flag.
                        if (!downloadTipShown) {
                            downloadTipShown = true;
                            Logger.error("", "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error("", "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error("", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.error("", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.error("", "安装完成，点击下载区域打开");
                    }
                });
                rewardVideoAd.setShowDownLoadBar(false);
                // The ad is shown on the same activity as soon as it loads; there is no separate
                // show call.
                rewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * The count is passed straight to setAdCount. Results come back only through the listener,
     * which may be null.
     */
    public void loadFeedAd(Activity activity, int count, ResultCallback listener){
        User user = AppPreferences.getUser();
        if (user == null) {
            return;
        }

        long uid = user.getId();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SomeValues.getAdSdkParam2())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .setUserID(uid+"")//用户id,必传参数
                .setOrientation(1)
                .setMediaExtra("") //用户透传的信息，可不传
                .build();

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the listener gets false and the SDK's message string instead of a
                // list.
                if (listener != null) {
                    listener.onResult(false, message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (listener != null) {
                    // Success depends only on the list being non-null, so an empty list still
                    // reports true with that list.
                    listener.onResult(list != null, list);
                }
            }
        });
    }
}
