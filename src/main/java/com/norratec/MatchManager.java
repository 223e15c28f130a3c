/*
 * Issues the match calls to the server: starting a match, fetching the match item, adding or
 * removing its media, listing a user's matches by page, and adding a user to a match. Each method
 * gets MatchItemClient or UserMatchClient from ServiceManager and enqueues the call. It then
 * passes the response body unchanged to the callback's onSuccess, or the throwable to onError. No
 * state is kept between calls apart from the lazily created single instance, and the auth token is
 * never touched. A non-2xx status gives a null body, which still arrives through onSuccess.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.train.MatchItem;
import com.tellatia.entity.train.MatchTdo;
import com.tellatia.entity.train.UserMatch;
import com.tellatia.entity.train.UserMatchMedia;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.train.MatchItemClient;
import com.zennora.live.service.train.UserMatchClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchManager {

    private static MatchManager instance = null;

    private MatchManager() {
    }

    public static MatchManager getInstance() {

        // The check is repeated inside the lock so that two threads which both saw null cannot
        // each build a separate instance.
        if (instance == null) {
            synchronized (MatchManager.class) {
                if (instance == null) {
                    instance = new MatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始比赛
     */
    public void startMatch(final ResultCallback callback) {

        // The client is looked up from ServiceManager on every call instead of being kept in a
        // field.
        MatchItemClient client = ServiceManager.getService(MatchItemClient.class);

        Call<MatchItem> call = client.start();

        call.enqueue(new Callback<MatchItem>() {
            @Override
            public void onResponse(Call<MatchItem> call, Response<MatchItem> response) {
                // The body goes straight through; on a non-2xx status it is null and still reaches
                // onSuccess, so callers must check for null.
                MatchItem body = response.body();
                if (null != callback) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<MatchItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });

    }

    /**
     * 获取比赛项。
     */
    public void fetchMatchItem(final ResultCallback callback) {
        MatchItemClient client = ServiceManager.getService(MatchItemClient.class);

        Call<MatchItem> call = client.get();

        call.enqueue(new Callback<MatchItem>() {
            @Override
            public void onResponse(Call<MatchItem> call, Response<MatchItem> response) {
                MatchItem body = response.body();
                if (null != callback) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<MatchItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 添加比赛媒体。
     *
     * @param media 媒体信息。
     */
    public void addMedia(final ResultCallback callback, UserMatchMedia media) {
        MatchItemClient client = ServiceManager.getService(MatchItemClient.class);

        // The callback receives the MatchItem the server returns, not the UserMatchMedia that was
        // sent.
        Call<MatchItem> call = client.addMedia(media);

        call.enqueue(new Callback<MatchItem>() {
            @Override
            public void onResponse(Call<MatchItem> call, Response<MatchItem> response) {
                MatchItem body = response.body();
                if (null != callback) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<MatchItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void removeMedia(final ResultCallback callback, String id) {

        MatchItemClient client = ServiceManager.getService(MatchItemClient.class);

        // Media is removed by its id string; the reply is again the MatchItem, which is passed to
        // the callback unchanged.
        Call<MatchItem> call = client.removeMedia(id);

        call.enqueue(new Callback<MatchItem>() {
            @Override
            public void onResponse(Call<MatchItem> call, Response<MatchItem> response) {

                if (null != callback) {
                    MatchItem body = response.body();
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<MatchItem> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }
            }
        });

    }

    /**
     * 某一用户参与过的比赛。
     *
     * @param callback 回调对象。
     * @param max      每页个数。
     * @param page     当前页。
     * @param userId   用户 Id.
     */
    public void listUserMatches(final ResultCallback callback, int max, int page, String userId) {
        UserMatchClient client = ServiceManager.getService(UserMatchClient.class);

        // max is the page size and page the page index, passed in that order; onSuccess receives
        // the whole CursorPage of MatchTdo, or null on a non-2xx status.
        Call<CursorPage<MatchTdo>> listCall = client.cursorByUser(max, page, userId);

        listCall.enqueue(new Callback<CursorPage<MatchTdo>>() {
            @Override
            public void onResponse(Call<CursorPage<MatchTdo>> call, Response<CursorPage<MatchTdo>> response) {

                if (null != callback) {

                    CursorPage<MatchTdo> body = response.body();

                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<MatchTdo>> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 添加比赛
     */
    public void addUserMatch(final ResultCallback callback, long userId, int matchId) {
        UserMatchClient client = ServiceManager.getService(UserMatchClient.class);

        // userId here is a long and matchId an int, while listUserMatches takes the user id as a
        // String.
        Call<UserMatch> call = client.add(userId, matchId);

        call.enqueue(new Callback<UserMatch>() {
            @Override
            public void onResponse(Call<UserMatch> call, Response<UserMatch> response) {
                if (null != callback) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserMatch> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }
}
