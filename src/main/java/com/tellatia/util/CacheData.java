package com.tellatia.util;

import android.content.Intent;

import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.tools.location.LocationUtils;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * In-memory state of the running app: the lists loaded from the server (AppHelper fills them,
 * AppPreferences keeps the persisted copies), the last location fix and flags shared between
 * screens and MainService. Nothing here survives a restart.
 */
public class CacheData {

    private static final CacheData instance = new CacheData();

    public static CacheData getInstance() {
        return instance;
    }

    @Getter @Setter private volatile List<LiveIntent> listBannerAds;
    @Getter @Setter private volatile List<GameHero> listGameHero;
    @Getter @Setter private volatile List<Game> listKaiheiGames;
    @Getter @Setter private volatile List<Medium> listMediums;
    @Getter @Setter private volatile List<Platform> listPlatforms;
    @Getter @Setter private volatile List<MediumRate> listMediumRates;
    @Getter @Setter private volatile LiveApp apkUpdateInfo;
    @Getter @Setter private volatile LocationUtils.LocationInfo gpsData;
    @Getter @Setter private volatile Intent mediaProjectionData;
    @Getter @Setter private volatile String actorPushAdUrl;
    @Getter @Setter private volatile String lastChatUserid;
    @Getter @Setter private volatile long lastChatLiveTimeMs;
    @Getter @Setter private volatile long lastMessageNotifyTime;
    @Getter @Setter private volatile long lastBlogPubTime;
    @Getter @Setter private volatile boolean appLive;
    @Getter @Setter private volatile boolean gameStart;
    @Setter private volatile boolean carRoomFresh;

    private CacheData() {
    }
}
