/*
 * Wraps the ad service clients behind one lazily created shared instance: recording a user's read
 * action, listing ad action counts, saving ads, changing their state, and fetching single or paged
 * ad feeds. Every method looks up a client from ServiceManager, builds a Retrofit Call and
 * enqueues it, returning before the request finishes. Transport or conversion failures reach
 * callback.onError; any HTTP reply reaches callback.onSuccess with the parsed body, which is null
 * for an error status. Feed results pair an Ad with a User inside a DataFeed, and paged results
 * come wrapped in a CursorPage.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.ad.AdActionCount;
import com.tellatia.entity.ad.AdUserAction;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ad.AdActionCountClient;
import com.zennora.live.service.client.ad.AdClient;
import com.zennora.live.service.client.ad.AdUserActionClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdWebService {

    /**
     * Shared instance, created lazily by getInstance; the class keeps no other state.
     */
    private static AdWebService instance;

    private AdWebService() {
    }

    /**
     * The second null check, made while holding the class lock, stops two threads that both passed
     * the first check from each creating an instance.
     */
    public static AdWebService getInstance() {
        if(instance == null) {
            synchronized (AdWebService.class) {
                if(instance == null) {
                    instance = new AdWebService();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the action record itself instead of taking one from the caller; the action is always
     * ACTION_READ, so this method cannot record any other kind of action.
     */
    public void saveAdUserAction(final ResultCallback callback, int position, long targetUid){
        AdUserAction entity = new AdUserAction();
        entity.setAction(AdUserAction.ACTION_READ);
        entity.setPosition(position);
        entity.setTargetUid(targetUid);

        AdUserActionClient client = ServiceManager.getService(AdUserActionClient.class);
        // The record built above is sent in this one request and is not kept anywhere after the
        // call.
        Call<AdUserAction> call = client.save(entity);

        Callback<AdUserAction> cb = new Callback<AdUserAction>() {
            @Override
            public void onFailure(Call<AdUserAction> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<AdUserAction> call, Response<AdUserAction> response) {
                AdUserAction body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Fetches a CursorPage of action counts, with adId and action passed to the cursor endpoint
     * unchanged.
     */
    public void listAdActionCounts(final ResultCallback callback, int adId, String action){
        AdActionCountClient client = ServiceManager.getService(AdActionCountClient.class);
        Call<CursorPage<AdActionCount>> call = client.cursor(adId, action);

        Callback<CursorPage<AdActionCount>> cb = new Callback<CursorPage<AdActionCount>>() {
            @Override
            public void onFailure(Call<CursorPage<AdActionCount>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<AdActionCount>> call, Response<CursorPage<AdActionCount>> response) {
                // For an error status body() is null, and that null reaches onSuccess; the caller
                // must check for it before reading the page.
                CursorPage<AdActionCount> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Sends the whole Ad to be saved; onSuccess gets the Ad parsed from the reply.
     */
    public void saveAd(final ResultCallback callback, Ad entity){
        AdClient client = ServiceManager.getService(AdClient.class);
        Call<Ad> call = client.save(entity);

        Callback<Ad> cb = new Callback<Ad>() {
            @Override
            public void onFailure(Call<Ad> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Ad> call, Response<Ad> response) {
                Ad body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Changes only an ad's state: the map holds the single key state, so for state 2 the server
     * receives state="2" and no other field of the ad.
     */
    public void updateAdState(final ResultCallback callback, String adId, int state){
        Map<String, String> params = new HashMap<>();
        params.put("state", "" + state);
        AdClient client = ServiceManager.getService(AdClient.class);
        Call<Ad> call = client.update(adId, params);
        Callback<Ad> cb = new Callback<Ad>() {
            @Override
            public void onFailure(Call<Ad> call, Throwable e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call<Ad> call, Response<Ad> response) {
                Ad body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Fetches one ad by its string id as a DataFeed that pairs the Ad with a User.
     */
    public void getAdFeed(final ResultCallback callback, String adId){
        AdClient client = ServiceManager.getService(AdClient.class);
        Call<DataFeed<Ad, User>> call = client.get(adId);
        Callback<DataFeed<Ad, User>> cb = new Callback<DataFeed<Ad, User>>() {
            @Override
            public void onFailure(Call<DataFeed<Ad, User>> call, Throwable e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call<DataFeed<Ad, User>> call, Response<DataFeed<Ad, User>> response) {
                DataFeed<Ad, User> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Pages through ad feeds; lastTime, adState, loadCount and filter go unchanged to the cursor
     * endpoint, and the CursorPage of DataFeed entries is handed to onSuccess.
     */
    public void cursorAdFeeds(final ResultCallback callback, long lastTime, int adState, int loadCount, String filter){
        AdClient client = ServiceManager.getService(AdClient.class);
        Call<CursorPage<DataFeed<Ad, User>>> call = client.cursor(lastTime, adState, loadCount, filter);
        Callback<CursorPage<DataFeed<Ad, User>>> cb = new Callback<CursorPage<DataFeed<Ad, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<Ad, User>>> call, Throwable e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<Ad, User>>> call, Response<CursorPage<DataFeed<Ad, User>>> response) {
                CursorPage<DataFeed<Ad, User>> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Same as cursorAdFeeds but with an effortId, which selects the five-argument cursor overload
     * on the client instead of the four-argument one.
     */
    public void cursorAdFeedsWithExtra(final ResultCallback callback, long lastTime, int adState, int loadCount, int effortId, String filter){
        AdClient client = ServiceManager.getService(AdClient.class);
        Call<CursorPage<DataFeed<Ad, User>>> call = client.cursor(lastTime, adState, loadCount, effortId, filter);
        Callback<CursorPage<DataFeed<Ad, User>>> cb = new Callback<CursorPage<DataFeed<Ad, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<Ad, User>>> call, Throwable e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<Ad, User>>> call, Response<CursorPage<DataFeed<Ad, User>>> response) {
                CursorPage<DataFeed<Ad, User>> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
}
