/*
 * Warms app-wide caches and drives a hidden debug menu through static helpers. Each list loader
 * works in two steps. First, if the CacheData list is still null, it is filled from the copy saved
 * in AppPreferences so data is available at once. Then the server is queried, and a non-null
 * result replaces both the in-memory list and the saved copy, while a failure leaves both as they
 * were. loadLiveApp instead stores the latest app info and reports it to a caller. handleDebugUrl
 * parses a command string and can open a settings dialog whose choices reset the service base URL,
 * show version or token dialogs, or register a new device and adopt its token. Dialog work is
 * posted through the Handler runnables nested below.
 */
package com.tellatia.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.user.Device;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.Md5Utils;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.views.dialog.DialogCommonInput;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ActivityDiscernApi;
import com.norratec.MediumApi;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.zennora.live.service.base.ServiceManager;

import java.util.List;

/**
 * Has no instance state; everything shared lives in CacheData and AppPreferences.
 */
public class AppHelper {
    /**
     * 加载LiveIntent
     */
    public static void loadLiveIntents(){
        // The saved copy is used only while memory is empty, so a list already fetched this
        // session is not replaced by an older saved one.
        if (CacheData.getInstance().getListBannerAds() == null) {
            List<LiveIntent> videoAds = AppPreferences.getLiveIntentList();
            if (videoAds != null) {
                CacheData.getInstance().setListBannerAds(videoAds);
            }
        }

        // The reply comes later through the callback. Until then, callers see whatever the seed
        // step above put in the cache.
        WebServiceFacade.fetchActivityList(new ResultCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                // On failure or null data nothing is written, so the previous in-memory and saved
                // lists survive.
                if (success && data != null) {
                    // The cast checks only that data is a List; the element type is not verified
                    // here.
                    List<LiveIntent> liveIntents = (List<LiveIntent>) data;
                    if (liveIntents != null) {
                        CacheData.getInstance().setListBannerAds(liveIntents);
                        // Saving makes this list the seed for the next call that finds the cache
                        // empty.
                        AppPreferences.saveLiveIntentList(liveIntents);
                    } else {
                        Logger.error("", "");
                    }
                }
            }
        }, 0);
    }
    /**
     * Same seed-then-refresh order as loadLiveIntents, for the hero list fetched with
     * fetchAllActivities.
     */
    public static void loadHeroes(){
        if (CacheData.getInstance().getListGameHero() == null) {
            List<GameHero> list = AppPreferences.getHeroList();
            if (list != null) {
                CacheData.getInstance().setListGameHero(list);
            }
        }

        WebServiceFacade.fetchAllActivities(new ResultCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success && data != null) {
                    List<GameHero> list = (List<GameHero>) data;
                    if (list != null) {
                        CacheData.getInstance().setListGameHero(list);
                        AppPreferences.saveHeroList(list);
                    } else {
                        Logger.error("", "");
                    }
                }
            }
        });
    }

    /**
     * Same seed-then-refresh order for the game list, requested from fetchActivitiesByType with
     * type 2.
     */
    public static void loadGames(){
        if (CacheData.getInstance().getListKaiheiGames() == null) {
            List<Game> liveIntents = AppPreferences.getGameList();
            if (liveIntents != null) {
                CacheData.getInstance().setListKaiheiGames(liveIntents);
            }
        }

        WebServiceFacade.fetchActivitiesByType(2, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success && data != null) {
                    List<Game> list = (List<Game>) data;
                    if (list != null) {
                        CacheData.getInstance().setListKaiheiGames(list);
                        AppPreferences.saveGameList(list);
                    } else {
                        Logger.error("", "");
                    }
                }
            }
        });
    }

    /**
     * Same order for the medium list, but through a RequestCallback that splits success and error.
     * A successful call with null data is only logged.
     */
    public static void loadMediums(){
        if (CacheData.getInstance().getListMediums() == null) {
            List<Medium> list = AppPreferences.getMediumList();
            if (list != null) {
                CacheData.getInstance().setListMediums(list);
            }
        }

        MediumApi.getInstance().listMedium(new com.norratec.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                List<Medium> list = (List<Medium>) data;
                if (list != null) {
                    CacheData.getInstance().setListMediums(list);
                    AppPreferences.saveMediumList(list);
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; both the cached list and the saved list are left
                // untouched.
                Logger.error("", "" + e);
            }
        });
    }

    /**
     * Same seed-then-refresh order for platforms. The callback is built first and then passed with
     * 0 to listPlatforms.
     */
    public static void loadPlatforms(){
        if (CacheData.getInstance().getListPlatforms() == null) {
            List<Platform> list = AppPreferences.getPlatformList();
            if (list != null) {
                CacheData.getInstance().setListPlatforms(list);
            }
        }

        com.norratec.RequestCallback callback = new com.norratec.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                List<Platform> list = (List<Platform>) data;
                if (list != null) {
                    CacheData.getInstance().setListPlatforms(list);
                    AppPreferences.savePlatformList(list);
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
            }
        };

        com.norratec.ActivityDiscernApi.getInstance().listPlatforms(callback, 0);
    }

    /**
     * Same seed-then-refresh order for medium rates, fetched through MediumApi.
     */
    public static void loadMediumRates(){
        if (CacheData.getInstance().getListMediumRates() == null) {
            List<MediumRate> list = AppPreferences.getMediumRateList();
            if (list != null) {
                CacheData.getInstance().setListMediumRates(list);
            }
        }

        MediumApi.getInstance().listMediumRates(new com.norratec.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                List<MediumRate> list = (List<MediumRate>) data;
                if (list != null) {
                    CacheData.getInstance().setListMediumRates(list);
                    AppPreferences.saveMediumRateList(list);
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
            }
        });
    }

    /**
     * No seed step here. Each call asks the server for the latest app info for the given type and
     * reports it to the optional listener.
     */
    public static void loadLiveApp(int type, ResultCallback listener){
        com.norratec.RequestCallback callback = new com.norratec.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                LiveApp liveApp = (LiveApp) data;
                // Stored before any null check, so a null response clears previously cached update
                // info.
                CacheData.getInstance().setApkUpdateInfo(liveApp);
                if (listener != null) {
                    // The listener gets true with the info when it is non-null, and false with
                    // null otherwise.
                    listener.onResult(liveApp != null, liveApp);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                // On error the cached update info is not changed, and the listener gets false with
                // null.
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };

        ServiceCaller.getInstance().getLastApp(callback, type);
    }

    /**
     * 返回true是调试模式设置
     *
     * @param v
     * @return
     */
    public static boolean handleDebugUrl(Context context, String v) {
        int index = v.indexOf("");
        if (-1 != index) {
            // Keeps only the text six characters past the marker's position, then splits it into
            // an action and an optional parameter.
            v = v.substring(index + 6, v.length());
            String[] t = v.split("");
            if (t.length <= 0) {
                return false;
            }

            // 子选项
            String action = t[0].trim();
            String param = "";
            if (t.length > 1) {
                param = t[1].trim();
            }

            // setting environment
            if ("".equalsIgnoreCase(action)) {
                // The order of these labels fixes which index each branch below handles, so
                // reordering them changes what each choice does.
                final String[] items = new String[]{"inner", "outer", "version", "token", "new user"};
                AlertDialog setting = new AlertDialog.Builder(context).setTitle("")
                        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chooser is closed before the chosen action runs, so any
                                // dialog it opens replaces it instead of stacking on it.
                                dialog.dismiss();

                                String value = items[which];
                                if (0 == which) {
                                    // 内网
                                    ServiceManager.instance().resetBaseUrl("http://203.0.113.10");
                                } else if (1 == which) {
                                    // 外网
                                    ServiceManager.instance().resetBaseUrl("");
                                } else if (2 == which) {
                                    // version
                                    new Handler().post(new RunnableShowVersion(context));
                                } else if (3 == which) {
                                    // token
                                    new Handler().post(new RunnableShowToken(context));
                                } else if (4 == which) {
                                    // new user
                                    Device device = new Device();
                                    // The device uuid is the MD5 of the current millisecond time
                                    // as text, so each use produces a different id.
                                    device.setDeviceUuid(Md5Utils.md5Text(System.currentTimeMillis() + ""));
                                    WebServiceFacade.uploadDevice(device, new ResultCallback() {
                                        @Override
                                        public void onResult(boolean success, Object data) {
                                            TokenFeed feed = (TokenFeed) data;
                                            if (success && feed != null) {
                                                // The returned token is passed to logoutSession and
                                                // then saved as the current token.
                                                WebServiceFacade.logoutSession(feed.getToken());
                                                AppPreferences.saveToken(feed.getToken());
                                                // The outcome, "success" or "failed", is shown in a
                                                // tips dialog posted through a Handler.
                                                new Handler().post(new ShowTipsRunnable(context, "", "success"));
                                            } else {
                                                new Handler().post(new ShowTipsRunnable(context, "", "failed"));
                                            }
                                        }
                                    });
                                }
                            }
                        }).show();
                // A tap outside the chooser dismisses it without choosing anything.
                setting.setCanceledOnTouchOutside(true);
            } else {
                CommonUtils.isEmpty(param);
            }

            return true;
        }
        return false;
    }

    /**
     * Holds the context until run, then shows the app's version name in a cancelable tips dialog.
     */
    static class RunnableShowVersion implements Runnable {
        Context context = null;

        public RunnableShowVersion(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Dialog setting = new DialogCommonTips(context, "", "",
                    "", AppUtils.getVersionName(context) + "");
            setting.setCanceledOnTouchOutside(true);
            setting.setCancelable(true);
            setting.show();
        }
    }

    /**
     * Opens an input dialog prefilled with the saved token so it can be viewed or edited.
     */
    static class RunnableShowToken implements Runnable {
        Context context = null;

        public RunnableShowToken(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Dialog setting = new DialogCommonInput(context, "Token", AppPreferences.getToken(),
                    new DialogCommonInput.InputListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog, String encrypt) {
                            dialog.dismiss();
                            // The edited text is passed to logoutSession and then saved as the
                            // token, in the same order as the new-user branch.
                            WebServiceFacade.logoutSession(encrypt);
                            AppPreferences.saveToken(encrypt);
                        }
                    });
            setting.setCanceledOnTouchOutside(true);
            setting.setCancelable(true);
            setting.show();
        }
    }

    /**
     * Shows a cancelable dialog with the given title and message. Both its buttons only dismiss
     * it.
     */
    static class ShowTipsRunnable implements Runnable {
        Context context = null;
        String title = "";
        String message = "";

        public ShowTipsRunnable(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        @Override
        public void run() {
            Dialog setting = new DialogCommonTips(context, title, message);
            ((DialogCommonTips) setting).setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            setting.setCanceledOnTouchOutside(true);
            setting.setCancelable(true);
            setting.show();
        }
    }
}
