/*
 * Wraps the discern, activity-ticket and app-catalogue endpoints behind one lazily created
 * singleton. Each public method builds a request, enqueues it through a Retrofit service obtained
 * from ServiceManager and returns at once. Results come back only through the caller's
 * ResultCallback. A transport failure goes to onError, while every HTTP reply, error statuses
 * included, goes to onSuccess with response.body(). No method reads or writes state between calls,
 * so they can run in any order, and a null callback still sends the request with nobody notified.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.activity.DiscernInfo;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.Platform;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.DiscernService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDiscernApi {
    private static ActivityDiscernApi instance;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private ActivityDiscernApi() {
    }

    public static ActivityDiscernApi getInstance() {
        // The object is built on the first call; the second null check runs while holding the
        // class lock, so a caller that waited on the lock reuses the object the first caller built
        // instead of making another.
        if (instance == null) {
            synchronized (ActivityDiscernApi.class) {
                if (instance == null) {
                    instance = new ActivityDiscernApi();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the discern id and type from config into a DiscernInfo form, together with the game
     * id, the image path and commentId, which is sent as the target id. config must be non-null,
     * because its getters run before any request is made.
     */
    public void submitDiscern(final ResultCallback callback, int gameId, String imagePath, String commentId, DiscernConfig config) {
        DiscernInfo form = new DiscernInfo();
        form.setGameId(gameId);
        form.setImagePath(imagePath);
        form.setDiscernId(config.getDiscernId());
        form.setDiscernType(config.getDiscernType());
        form.setTargetId(commentId);
        // enqueue is asynchronous, so this method returns before the server replies; the form is
        // sent as built above.
        ServiceManager.getService(DiscernService.class)
                .submitDiscern(form).enqueue(new Callback<DiscernInfo>() {
            @Override
            public void onFailure(Call<DiscernInfo> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<DiscernInfo> call, Response<DiscernInfo> response) {
                // onResponse also runs for non-2xx statuses, and then body() is null; that null
                // still goes to onSuccess, not to onError.
                DiscernInfo discernInfo = response.body();

                if (callback != null) {
                    callback.onSuccess(discernInfo);
                }
            }
        });
    }

    /**
     * The form carries only the game id; the ticket returned by ticketAccept is what onSuccess
     * receives.
     */
    public void acceptActivityTicket(final ResultCallback callback, int gameId) {
        UserActivityTicket form = new UserActivityTicket();
        form.setGameId(gameId);
        ServiceManager.getService(ActivityService.class)
                .ticketAccept(form).enqueue(new Callback<UserActivityTicket>() {
            @Override
            public void onFailure(Call<UserActivityTicket> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<UserActivityTicket> call, Response<UserActivityTicket> response) {
                UserActivityTicket ticket = response.body();
                if (callback != null) {
                    callback.onSuccess(ticket);
                }
            }
        });
    }

    /**
     * position is the only argument passed to listGame, and the returned list reaches onSuccess
     * unchanged.
     */
    public void listGames(final ResultCallback callback, int position) {
        ServiceManager.getService(AppService.class)
                .listGame(position).enqueue(new Callback<List<Game>>() {
            @Override
            public void onFailure(Call<List<Game>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<Game>> call, Response<List<Game>> response) {
                List<Game> list = response.body();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * No filter is passed, so whatever list listGameHero returns goes straight to onSuccess.
     */
    public void listGameHeroes(final ResultCallback callback) {
        ServiceManager.getService(AppService.class)
                .listGameHero().enqueue(new Callback<List<GameHero>>() {
            @Override
            public void onFailure(Call<List<GameHero>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<GameHero>> call, Response<List<GameHero>> response) {
                List<GameHero> list = response.body();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * onSuccess always receives null here, whatever the reply body is; only a transport failure
     * reaches onError.
     */
    public void deleteTicketActivity(final ResultCallback callback, String ticketId) {
        ServiceManager.getService(ActivityService.class)
                .deleteTicketActivity(ticketId).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void result = response.body();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Same precondition as submitDiscern: a null config throws before any request is made.
     */
    public void submitDiscernInfo(final ResultCallback callback, int gameId, String imagePath, String targetId, DiscernConfig config) {
        // Builds the same form as submitDiscern, with targetId in the slot where submitDiscern
        // puts commentId, and posts it to the same submitDiscern endpoint, so the two methods send
        // identical requests for identical arguments.
        DiscernInfo form = new DiscernInfo();
        form.setGameId(gameId);
        form.setImagePath(imagePath);
        form.setDiscernId(config.getDiscernId());
        form.setDiscernType(config.getDiscernType());
        form.setTargetId(targetId);
        ServiceManager.getService(DiscernService.class)
                .submitDiscern(form).enqueue(new Callback<DiscernInfo>() {
            @Override
            public void onFailure(Call<DiscernInfo> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<DiscernInfo> call, Response<DiscernInfo> response) {
                DiscernInfo discernInfo = response.body();

                if (callback != null) {
                    callback.onSuccess(discernInfo);
                }
            }
        });
    }

    /**
     * clientId is the only argument passed to listPlatform, and the returned platforms are handed
     * on without filtering.
     */
    public void listPlatforms(final ResultCallback callback, int clientId) {
        ServiceManager.getService(AppService.class)
                .listPlatform(clientId).enqueue(new Callback<List<Platform>>() {
            @Override
            public void onFailure(Call<List<Platform>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<Platform>> call, Response<List<Platform>> response) {
                List<Platform> platforms = response.body();
                if (callback != null) {
                    callback.onSuccess(platforms);
                }
            }
        });
    }

    /**
     * Fetches one ticket by its string id, the same kind of id that deleteTicketActivity takes.
     */
    public void getActivityTicketById(final ResultCallback callback, String ticketId) {
        ServiceManager.getService(ActivityService.class)
                .getById(ticketId).enqueue(new Callback<UserActivityTicket>() {
            @Override
            public void onFailure(Call<UserActivityTicket> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<UserActivityTicket> call, Response<UserActivityTicket> response) {
                UserActivityTicket ticket = response.body();
                if(callback != null) {
                    callback.onSuccess(ticket);
                }
            }
        });
    }

    /**
     * Each call fetches one page of the user's tickets; nothing here stores the cursor, so the
     * caller must keep it and pass it back to get the next page.
     */
    public void loadActivityTickets(final ResultCallback callback, int userId, String cursor) {
        ServiceManager.getService(ActivityService.class)
                .cursor(userId, cursor).enqueue(new Callback<CursorPage<UserActivityTicket>>() {
            @Override
            public void onFailure(Call<CursorPage<UserActivityTicket>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<UserActivityTicket>> call, Response<CursorPage<UserActivityTicket>> response) {
                CursorPage<UserActivityTicket> page = response.body();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

}
