/*
 * Declares Retrofit calls for app-level data: platforms, intents, tags, channels, base items,
 * media groups, Faceu groups, games, game servers and videos, client config, the latest Android
 * app record and app config. It also declares save and update calls for tags, base items and game
 * heroes.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.app.AppConfig;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.entity.app.FaceuGroup;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.app.LiveChannel;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.app.YunGameServer;
import com.tellatia.entity.app.YunGameVideo;
import com.tellatia.entity.media.MediaGroup;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AppService {

    /**
     * 平台列表
     * @param type  类型
     * @return 列表
     */
    @GET("/api/v1/system/platform/{type}")
    Call<List<Platform>> listPlatform(@Path("type") int type);

    @GET("/api/v1/system/intent/{position}")
    Call<List<LiveIntent>> listLiveIntent(@Path("position") int position);

    @GET("/api/v1/system/tag/{type}")
    Call<List<LiveTag>> listLiveTag(@Path("type") int type);

    /**
     * Tags are updated by int id, but base items by string id. In both cases the map body is
     * written as one JSON object of the fields to send.
     */
    @PUT("/api/v1/system/tag/{id}")
    Call<LiveTag> updateLiveTag(@Path("id") int id, @Body Map<String, String> m);

    @POST("/api/v1/system/tag/")
    Call<LiveTag> saveLiveTag(@Body LiveTag t);

    @GET("/api/v1/system/channel")
    Call<List<LiveChannel>> listChannel();

    /**
     * The Java parameter is named type, but it fills the position segment.
     */
    @GET("/api/v1/app/baseItem/list/{position}")
    Call<List<BaseItem>> list(@Path("position") int type);

    @POST("/api/v1/app/baseItem/")
    Call<BaseItem> save(@Body BaseItem t);

    @PUT("/api/v1/app/baseItem/{id}")
    Call<BaseItem> update(@Path("id") String id, @Body Map<String, String> m);

    /**
     * The trailing slash is kept, so type 2 gives /api/v1/app/mediaGroup/2/.
     */
    @GET("/api/v1/app/mediaGroup/{type}/")
    Call<List<MediaGroup>> listMediaGroup(@Path("type") int type);

    @GET("/api/v1/system/faceu/{scene}")
    Call<List<FaceuGroup>> listFaceu(@Path("scene") String scene);

    @GET("/api/v1/system/game/{group}")
    Call<List<Game>> listGame(@Path("group") int group);

    /**
     * Without the group segment, this path yields YunGameServer items rather than Game items.
     */
    @GET("/api/v1/system/game")
    Call<List<YunGameServer>> listGameServer();

    @GET("/api/v1/system/game/video")
    Call<List<YunGameVideo>> listGameVideo();

    @GET("/api/v1/system/clientconfig/{appCode}/{client}")
    Call<List<ClientConfig>> listClientConfig(@Path("appCode") int appCode, @Path("client") int client);

    /**
     * The mark alone selects the latest Android app; the overload below adds appCode as a further
     * path segment.
     */
    @GET("/api/v1/system/app/android/{mark}")
    Call<LiveApp> getLastApp(@Path("mark") String mark);

    @GET("/api/v1/system/app/get/android/{mark}/{appCode}")
    Call<LiveApp> getLastApp(@Path("mark") String mark, @Path("appCode") int appCode);

    @GET("/api/v1/system/config/{code}")
    Call<AppConfig> getAppConfig(@Path("code") int code);

    @POST("/api/v1/app/gameHero/")
    Call<GameHero> saveGameHero(@Body GameHero t);

    /**
     * With no argument all game heroes are listed; the overload below narrows the list by gameId
     * in the path.
     */
    @GET("/api/v1/app/gameHero/list")
    Call<List<GameHero>> listGameHero();

    @GET("/api/v1/app/gameHero/list/{gameId}")
    Call<List<GameHero>> listGameHero(@Path("gameId") String gameId);
}
