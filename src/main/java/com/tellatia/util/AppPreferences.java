/*
 * Stores app settings, login data and cached server lists in one private SharedPreferences file
 * named after the app's package, keeping every value as a string. Each public accessor goes
 * through readPref or writePref. Numbers and booleans are written by concatenation and parsed back
 * through CommonUtils or Boolean.valueOf, and objects go through JsonUtils as JSON. Lists are
 * flattened into a count key plus one key per index, and the getters rebuild them by reading that
 * count first. Every method is static synchronized on the class, so within the process a list's
 * count and items are written and read under one lock.
 */
package com.tellatia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellatia.util.CommonUtils;

import com.tellatia.App;
import com.tellatia.base.JsonUtils;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 SharedPreferences 的应用数据存储，值均以字符串保存
 */
public class AppPreferences {

    //配置值
    private static final String CONFIG_SIZE = "config-size";
    /**
     * Prefix only: saveClientConfig and getClientConfig append the config position, so position 5
     * is stored under the key config-5.
     */
    private static final String CONFIG = "config-";//位标识
    private static final String WELLCOME_SHOW = "wellcome-show"; //是否显示欢迎页面
    private static final String LICENSE_TIP_VER = "license-tip-ver";//协议提醒版本
    private static final String LAST_GOTO_MAIN_TIME_MS = "last-goto-main-time-ms";//上次进入主界面的时间
    private static final String FLOAT_VIEW_X = "float-view-x"; //悬浮窗X坐标
    private static final String FLOAT_VIEW_Y = "float-view-y"; //悬浮窗Y坐标
    /**
     * Read and written through getBoolean and saveBoolean; by the isNotipsFloatKaiheiWizardView
     * contract, true means the tip is not shown.
     */
    private static final String NOTI_FLOAT_KAIHEI_WIZARD_VIEW = "notips-float-kaihei-wizard-view"; //是否显示提示框


    //用户信息
    private static final String TOKEN = "token";            //登录Token
    private static final String USER = "user";            //个人信息
    private static final String RECV_CHAT_COUNT = "recv-chat-count";
    /**
     * Prefix: the caller's package name is appended, so each package keeps its own count.
     */
    private static final String SCREEN_SHOT_COUNT = "screen-shot-count";  //截屏次数
    /**
     * Each LIST_SIZE_* key holds an element count, and each LIST_ITEM_* key is a prefix with the
     * index appended, e.g. list-item-medium0, list-item-medium1.
     */
    private static final String LIST_SIZE_MEDIUM = "list-size-medium";  //媒介列表
    private static final String LIST_ITEM_MEDIUM = "list-item-medium";  //媒介列表
    private static final String LIST_SIZE_PLATFORM = "list-size-platform";  //平台列表
    private static final String LIST_ITEM_PLATFORM = "list-item-platform";  //平台列表
    private static final String LIST_SIZE_GAME = "list-size-game";  //游戏列表
    private static final String LIST_ITEM_GAME = "list-item-game";  //游戏列表
    private static final String LIST_SIZE_HERO = "list-size-hero";  //英雄列表
    private static final String LIST_ITEM_HERO = "list-item-hero";  //英雄列表
    private static final String LIST_SIZE_MEDIUMRATE = "list-size-mediumrate";  //媒介汇率
    private static final String LIST_ITEM_MEDIUMRATE = "list-item-mediumrate";  //媒介汇率

    private static final String LIST_SIZE_LIVEINTENT = "list-size-liveIntent";  //直播意图列表
    private static final String LIST_ITEM_LIVEINTENT = "list-item-liveIntent";  //直播意图列表

    private static final String NOTIFICATION_CHECK = "notification-check";  //是否提示开启权限


    /**
     * Opens the named file in private mode and returns the string under key, or defaultValue when
     * the key was never written. Every caller passes the package name as pf, so all values share
     * one file.
     */
    private static synchronized String readPref(final Context ctx, String pf, final String key, String defaultValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(pf, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * commit() persists synchronously and returns whether the write reached storage. Each call
     * commits on its own, so a list save performs one commit for the count plus one per element.
     */
    private static synchronized boolean writePref(final Context ctx, String pf, final String key, final String value) {
        SharedPreferences.Editor sharedPreferences = ctx.getSharedPreferences(pf, Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(key, value);
        return sharedPreferences.commit();
    }



    /**
     * Passes -1 as the fallback to CommonUtils.toInt, so a position that was never saved is not
     * reported as coordinate 0.
     */
    public static synchronized int getFloatViewX(){
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), FLOAT_VIEW_X, "");
        return CommonUtils.toInt(cv,-1);
    }

    /**
     * Stored as the plain string; getToken returns "" when nothing was saved.
     */
    public static synchronized boolean saveToken(final String token) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), TOKEN, token);
    }

    /**
     * The int becomes decimal text by concatenation with "", and getFloatViewY parses it back.
     */
    public static synchronized boolean saveFloatViewY(final int y) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), FLOAT_VIEW_Y, "" + y);
    }

    /**
     * 获取英雄列表
     */
    public static synchronized List<GameHero> getHeroList(){
        // The count is read first with default "0", so a list that was never saved gives size 0.
        String lsSize = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_HERO, "0");
        int size = CommonUtils.toInt(lsSize,0);
        // Both a missing list and an empty one yield null rather than an empty list, so callers
        // must null-check the result; saving an empty list also ends here.
        if(size<=0){
            return null;
        }
        List<GameHero> list =new ArrayList<>();
        // Only indexes 0 to size-1 are read. Item keys left over from an earlier, longer list are
        // ignored because the stored count bounds the loop.
        for(int i=0;i<size;i++){
            String js = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_HERO+i, "");
            // Blank entries are skipped, and a parse failure only prints the stack trace. The
            // result can therefore be shorter than the count: a count of 3 with item 1 unreadable
            // returns two heroes.
            if(!CommonUtils.isEmpty(js)){
                try{
                    GameHero l = JsonUtils.fromJson(js, GameHero.class);
                    list.add(l);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 获取游戏列表
     */
    public static synchronized List<Game> getGameList(){
        // Same count-then-items layout as getHeroList, under the game keys.
        String lsSize = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_GAME, "0");
        int size = CommonUtils.toInt(lsSize,0);
        // A zero or missing count returns null, not an empty list.
        if(size<=0){
            return null;
        }
        List<Game> list =new ArrayList<>();
        for(int i=0;i<size;i++){
            String js = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_GAME+i, "");
            // Unreadable or blank entries are dropped silently, so list indexes may not match
            // stored indexes.
            if(!CommonUtils.isEmpty(js)){
                try{
                    Game l = JsonUtils.fromJson(js, Game.class);
                    list.add(l);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 是否显示提示信息
     * @return true不显示  false显示
     */
    public static synchronized boolean isNotipsFloatKaiheiWizardView(){
        // A key that was never saved reads as false, which under this contract means the tip is
        // shown.
        return getBoolean(NOTI_FLOAT_KAIHEI_WIZARD_VIEW);
    }

    /**
     * 获取媒体汇率列表
     */
    public static synchronized List<MediumRate> getMediumRateList(){
        // Same layout as the other list getters: the count key bounds the item keys read.
        String lsSize = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_MEDIUMRATE, "0");
        int size = CommonUtils.toInt(lsSize,0);
        if(size<=0){
            return null;
        }
        List<MediumRate> list =new ArrayList<>();
        for(int i=0;i<size;i++){
            String js = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_MEDIUMRATE+i, "");
            // Entries that fail to parse are skipped after printing the trace.
            if(!CommonUtils.isEmpty(js)){
                try{
                    MediumRate l = JsonUtils.fromJson(js, MediumRate.class);
                    list.add(l);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }


    /**
     * 获取媒体列表
     */
    public static synchronized List<Medium> getMediumList(){
        // The count decides how many indexed keys are read; null when it is 0 or absent.
        String lsSize = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_MEDIUM, "0");
        int size = CommonUtils.toInt(lsSize,0);
        if(size<=0){
            return null;
        }
        List<Medium> list =new ArrayList<>();
        for(int i=0;i<size;i++){
            String js = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_MEDIUM+i, "");
            if(!CommonUtils.isEmpty(js)){
                try{
                    Medium l = JsonUtils.fromJson(js, Medium.class);
                    list.add(l);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return list;
    }

    /**
     * 获取平台列表
     */
    public static synchronized List<Platform> getPlatformList(){
        // Rebuilds the platform list from its count key and the indexed JSON items.
        String lsSize = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_PLATFORM, "0");
        int size = CommonUtils.toInt(lsSize,0);
        if(size<=0){
            return null;
        }
        List<Platform> list =new ArrayList<>();
        for(int i=0;i<size;i++){
            String js = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_PLATFORM+i, "");
            // A corrupt item is skipped rather than failing the whole list.
            if(!CommonUtils.isEmpty(js)){
                try{
                    Platform l = JsonUtils.fromJson(js, Platform.class);
                    list.add(l);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 获取直播意图列表
     */
    public static synchronized List<LiveIntent> getLiveIntentList(){
        // Same rebuild as the other lists, using the live-intent keys.
        String lsSize = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_LIVEINTENT, "0");
        int size = CommonUtils.toInt(lsSize,0);
        if(size<=0){
            return null;
        }
        List<LiveIntent> list =new ArrayList<>();
        for(int i=0;i<size;i++){
            String js = readPref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_LIVEINTENT+i, "");
            if(!CommonUtils.isEmpty(js)){
                try{
                    LiveIntent l = JsonUtils.fromJson(js, LiveIntent.class);
                    list.add(l);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return list;
    }


    /**
     * 获取权限提示信息标记
     */
    public static synchronized String getNotificationCheck(){
        // Returns the raw string saved by saveNotificationCheck, or "" when it is unset.
        return readPref(App.getInstance(), App.getInstance().getPackageName(), NOTIFICATION_CHECK, "");
    }

    /**
     * Parsed as int with 0 as the fallback handed to CommonUtils.toInt.
     */
    public static synchronized int getRecvChatCount() {
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), RECV_CHAT_COUNT, "");
        return CommonUtils.toInt(cv, 0);
    }

    /**
     * "" when no token has been saved.
     */
    public static synchronized String getToken() {
        return readPref(App.getInstance(), App.getInstance().getPackageName(), TOKEN, "");
    }

    /**
     * The whole user is one JSON string under the user key. Any exception from JsonUtils.fromJson
     * is printed and swallowed, so a parse failure returns null.
     */
    public static synchronized User getUser() {
        String js = readPref(App.getInstance(), App.getInstance().getPackageName(), USER, "");
        User user =null;
        try{
            user = JsonUtils.fromJson(js,User.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Boolean.valueOf(String) is true only for "true" in any letter case and never throws, so a
     * missing key reads as false.
     */
    public static synchronized boolean isWellcomeShow() {
        String js = readPref(App.getInstance(), App.getInstance().getPackageName(), WELLCOME_SHOW, "");
        boolean show = false;
        try {
            show = Boolean.valueOf(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    /**
     * Counterpart of getFloatViewX; stored as decimal text.
     */
    public static synchronized boolean saveFloatViewX(final int x) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), FLOAT_VIEW_X, "" + x);
    }


    /**
     * A null list is rejected with false and nothing is written. The count goes first, then each
     * item as JSON under its index key. The commit results are ignored, so true only means the
     * list was not null.
     */
    public static synchronized boolean saveMediumList(final List<Medium> list) {
        if (null == list) {
            return false;
        }
        int size = list.size();
        writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_MEDIUM, "" + size);
        for (int i = 0; i < size; i++) {
            String js = JsonUtils.toJsonString(list.get(i));
            writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_MEDIUM + i, js);
        }
        return true;
    }


    /**
     * Returns the commit result of the single JSON write.
     */
    public static synchronized boolean saveUser(final User user) {
        String js = JsonUtils.toJsonString(user);
        return writePref(App.getInstance(), App.getInstance().getPackageName(), USER, js);
    }

    /**
     * Stored as text; getConfigSize reads it back with -1 as the fallback.
     */
    public static synchronized boolean saveConfigSize(final int size) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), CONFIG_SIZE, "" + size);
    }

    /**
     * -1 is the fallback passed to CommonUtils.toInt when nothing is stored.
     */
    public static synchronized int getFloatViewY(){
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), FLOAT_VIEW_Y, "");
        return CommonUtils.toInt(cv,-1);
    }
    /**
     * Same flattening as saveMediumList: the count key, then one JSON entry per index, returning
     * true whenever the list is non-null.
     */
    public static synchronized boolean saveGameList(final List<Game> list){
        if (null == list) {
            return false;
        }
        int size = list.size();
        writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_GAME, "" + size);
        for (int i = 0; i < size; i++) {
            String js = JsonUtils.toJsonString(list.get(i));
            writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_GAME + i, js);
        }
        return true;
    }

    /**
     * Delegates to saveBoolean, so the flag is stored as "true" or "false".
     */
    public static synchronized boolean saveNotipsFloatKaiheiWizardView(boolean value){
        return saveBoolean(NOTI_FLOAT_KAIHEI_WIZARD_VIEW,value);
    }

    /**
     * Parsed as long with 0L as the fallback, so before any save the result is 0.
     */
    public static synchronized long getLastGotoMainTimeMs() {
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), LAST_GOTO_MAIN_TIME_MS, ""); //默认 0
        return CommonUtils.toLong(cv, 0L);
    }

    /**
     * Writes the count, then each rate as JSON under its index. A later save with fewer items
     * leaves the old higher keys, which readers ignore because of the new count.
     */
    public static synchronized boolean saveMediumRateList(final List<MediumRate> list) {
        if (null == list) {
            return false;
        }
        int size = list.size();
        writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_MEDIUMRATE, "" + size);
        for (int i = 0; i < size; i++) {
            String js = JsonUtils.toJsonString(list.get(i));
            writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_MEDIUMRATE + i, js);
        }
        return true;
    }


    /**
     * Public, so callers can keep flags under any key. The tag shares the file with every constant
     * key above, so a tag equal to one of them overwrites that value.
     */
    public static synchronized boolean saveBoolean(String tag,boolean value){
        return writePref(App.getInstance(), App.getInstance().getPackageName(), tag, "" + value);
    }
    /**
     * Reverse of saveBoolean. A missing key or any text other than "true" ignoring case gives
     * false.
     */
    public static synchronized boolean getBoolean(String tag){
        String js = readPref(App.getInstance(), App.getInstance().getPackageName(), tag, "");
        boolean show = false;
        try {
            show = Boolean.valueOf(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }


    /**
     * Stored as decimal text; getRecvChatCount reads it back as an int with 0 as the fallback.
     */
    public static synchronized boolean saveRecvChatCount(final long ts) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), RECV_CHAT_COUNT, "" + ts);
    }

    /**
     * The key is the prefix plus pkgName, e.g. pkgName "a.b" reads screen-shot-countа.b, with 0 as
     * the fallback.
     */
    public static synchronized int getScreenShotCount(String pkgName) {
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), SCREEN_SHOT_COUNT+pkgName, "");
        return CommonUtils.toInt(cv, 0);
    }

    /**
     * A null list returns false without writing; otherwise the count and the indexed JSON items
     * are written and true is returned.
     */
    public static synchronized boolean saveHeroList(final List<GameHero> list) {
        if (null == list) {
            return false;
        }
        int size = list.size();
        writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_HERO, "" + size);
        for (int i = 0; i < size; i++) {
            String js = JsonUtils.toJsonString(list.get(i));
            writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_HERO + i, js);
        }
        return true;
    }

    /**
     * Concatenation with "" turns a null argument into the text "null" instead of removing the
     * key.
     */
    public static synchronized boolean saveNotificationCheck(final String v){
        return writePref(App.getInstance(), App.getInstance().getPackageName(), NOTIFICATION_CHECK, "" + v);
    }

    /**
     * -1 is the fallback for a size that was never saved.
     */
    public static synchronized int getConfigSize() {
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), CONFIG_SIZE, "");
        return CommonUtils.toInt(cv, -1);
    }

    /**
     * Count first, then the items, all under the class lock, so getPlatformList in the same
     * process never sees a half-written list.
     */
    public static synchronized boolean savePlatformList(final List<Platform> list) {
        if (null == list) {
            return false;
        }
        int size = list.size();
        writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_PLATFORM, "" + size);
        for (int i = 0; i < size; i++) {
            String js = JsonUtils.toJsonString(list.get(i));
            writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_PLATFORM + i, js);
        }
        return true;
    }

    /**
     * The key comes from the config's own position, so this overwrites what getClientConfig
     * returns for that position. config must be non-null because getPosition is called on it.
     */
    public static synchronized boolean saveClientConfig(ClientConfig config) {
        String js = JsonUtils.toJsonString(config);
        return writePref(App.getInstance(), App.getInstance().getPackageName(), CONFIG + config.getPosition(), js);
    }

    /*
     * 通过position获取配置字段，未保存时返回默认值
     */
    public static synchronized ClientConfig getClientConfig(int pos) {

        // A stored entry takes precedence over the built-in defaults. If it exists but fails to
        // parse, the method returns null instead of falling back to a default.
        String js = readPref(App.getInstance(), App.getInstance().getPackageName(), CONFIG + pos, "");
        if (!CommonUtils.isEmpty(js)) {
            ClientConfig config = null;
            try {
                config = JsonUtils.fromJson(js, ClientConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return config;
        }

        // With no stored entry, a default is built with the requested position and an empty value.
        // The value stays empty for any position the switch does not list.
        ClientConfig config = new ClientConfig();
        config.setPosition(pos);
        config.setValue("");

        // Each listed position maps to a fixed default string. Some defaults are numeric text and
        // others are addresses; callers interpret them.
        switch (pos) {
            case 9:
                config.setValue("20000");
                break;
            case 10:
                config.setValue("300000");
                break;
            case 1:
                config.setValue("9000");
                break;
            case 2:
                config.setValue("300");
                break;
            case 3:
                config.setValue("9");
                break;
            case 4:
                config.setValue("15");
                break;
            case 5:
                config.setValue("60");
                break;
            case 6:
                config.setValue("6");
                break;
            case 7:
                config.setValue("15");
                break;
            case 8:
                config.setValue("20");
                break;
            case 11:
                config.setValue("");
                break;
            case 12://服务器地址
                config.setValue("http://main.app.example");
                break;
            case 13://用户协议
                // These three defaults are built at call time from ServiceManager's current base
                // URL plus a page path, so they follow the service layer's base URL rather than a
                // fixed string.
                config.setValue(ServiceManager.instance().getBaseUrl()+"/agreement.html");
                break;
            case 14://隐私协议
                config.setValue(ServiceManager.instance().getBaseUrl()+"/privacy.html");
                break;
            case 15://付费协议
                config.setValue(ServiceManager.instance().getBaseUrl()+"/charge.html");
                break;
            case 16:
                config.setValue("http://media.example/1539255693461384.mp4");
                break;
            case 17:
                config.setValue("http://main.app.example/download/meteor.html");
                break;
            case 18:
                config.setValue("http://cdn.app.example/video/activity/guide/guide1.mp4");
                break;
            case 19:
                config.setValue("http://cdn.app.example/video/activity/guide/guide2.mp4");
                break;
            case 20:
                config.setValue("http://cdn.app.example/image/activity/guide/img1.jpeg");
                break;
            case 21:
                config.setValue("http://cdn.app.example/image/activity/guide/img2.jpeg");
                break;
            case 22:
                config.setValue("");
                break;
            case 23:
                config.setValue("");
                break;
            case 24:
                config.setValue("");
                break;
            case 25://微信群二维码
                config.setValue("http://cdn.app.example/image/group/wx_group.jpg");
                break;
            case 26://下载分享二维码
                config.setValue("http://cdn.app.example/image/app/share/dload.png");
                break;
            case 27:
                config.setValue("");
                break;
            case 29:
                config.setValue("");
                break;
            case 30:
                config.setValue("");
                break;
            case 31:
                config.setValue("");
                break;
            case 32:
                config.setValue("120000");
                break;
            case 33:
                config.setValue("10");
                break;
            case 34:
                config.setValue("");
                break;
            case 35:
                config.setValue("");
                break;
            case 36:
                config.setValue("");
                break;
        }


        return config;
    }

    /**
     * Stored as "true" or "false", which isWellcomeShow parses back.
     */
    public static synchronized boolean saveWellcomeShow(final boolean show) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), WELLCOME_SHOW, "" + show);
    }

    /**
     * Per-position key: position 2 reads license-tip-ver2. -1 is the fallback when nothing has
     * been saved for that position.
     */
    public static synchronized int getLicenseTipVer(int position) {
        String cv = readPref(App.getInstance(), App.getInstance().getPackageName(), LICENSE_TIP_VER+position, "");
        return CommonUtils.toInt(cv, -1);
    }

    /**
     * Stored as decimal text; getLastGotoMainTimeMs parses it back as long.
     */
    public static synchronized boolean saveLastGotoMainTimeMs(final long t) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), LAST_GOTO_MAIN_TIME_MS, "" + t);
    }

    /**
     * The count is kept per package under the same prefix-plus-name key that getScreenShotCount
     * reads.
     */
    public static synchronized boolean saveScreenShotCount(String pkgName, final long count) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), SCREEN_SHOT_COUNT+pkgName, "" + count);
    }

    //====直播意图列表

    public static synchronized boolean saveLiveIntentList(final List<LiveIntent> list) {
        // A null list writes nothing and returns false. Otherwise the count and the JSON items are
        // written, and true is returned regardless of the commit results.
        if (null == list) {
            return false;
        }
        int size = list.size();
        writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_SIZE_LIVEINTENT, "" + size);
        for (int i = 0; i < size; i++) {
            String js = JsonUtils.toJsonString(list.get(i));
            writePref(App.getInstance(), App.getInstance().getPackageName(), LIST_ITEM_LIVEINTENT + i, js);
        }
        return true;
    }

    /**
     * Writes the version under the position-suffixed key that getLicenseTipVer reads.
     */
    public static synchronized boolean saveLicenseTipVer(final int position, final int version) {
        return writePref(App.getInstance(), App.getInstance().getPackageName(), LICENSE_TIP_VER + position, "" + version);
    }

}
