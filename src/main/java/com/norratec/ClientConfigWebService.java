/*
 * Keeps the client configuration stored in AppPreferences in step with the server:
 * syncClientConfig reports any cached config count at once, then fetches the current list and
 * saves each entry and the new count. fetchClientConfigs does the network request and
 * saveClientConfigs the storing, and only syncClientConfig is public. The listener hears of
 * success at most once, from the cache or from the fetch, but a fetch error is reported even after
 * a cached success.
 */
package com.norratec;

import com.tellatia.App;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.AppPreferences;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.AppService;
import app.util.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientConfigWebService {

    private static ClientConfigWebService instance;

    private ClientConfigWebService() {
    }

    public static ClientConfigWebService getInstance() {
        if(instance == null) {
            synchronized (ClientConfigWebService.class) {
                if(instance == null) {
                    instance = new ClientConfigWebService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached count right away, before the fetch finishes. Example: with 12 cached
     * configs the listener gets (true, "12") now; if the fetch later returns 15, they are saved
     * and the count becomes 15 with no second call. With none cached, the same fetch yields (true,
     * "15").
     */
    public int syncClientConfig(final ResultListener listener) {
        int size = AppPreferences.getConfigSize();
        if(size > 0) {
            if(listener != null) {
                Logger.error("全局配置", "cache");
                listener.onResult(true, size + "");
            }
        }

        Logger.error("全局配置", "begin");

        // The app's version code is what gets passed as the client id for the config list request.
        int clientType = AppUtils.getVersionCode(App.getInstance());
        fetchClientConfigs(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast is unchecked; it relies on fetchClientConfigs passing the
                // List<ClientConfig> body, or null.
                List<ClientConfig> items = (List<ClientConfig>) object;
                if(items != null && items.size() > 0) {
                    Logger.error("全局配置", "end");
                    saveClientConfigs(items);
                    AppPreferences.saveConfigSize(items.size());
                    // size is the value read before the fetch, so a listener already answered from
                    // the cache is not called again.
                    if(size <= 0) {
                        if(listener != null){
                            listener.onResult(true, items.size() + "");
                        }
                    }
                }else {
                    Logger.error("全局配置", "失败");
                    if(size <= 0 && listener != null){
                        listener.onResult(false, null);
                    }
                }
            }

            // A server out of reach is reported even with configs saved: the start then has no
            // other way to offer a retry.
            @Override
            public void onError(Throwable t) {
                Logger.error("全局配置", "错误 -> " + t);
                if(listener != null){
                    listener.onResult(false, null);
                }
            }
        }, clientType);
        return size;
    }

    /**
     * Saves entries one by one; an empty or null list stores nothing.
     */
    private void saveClientConfigs(List<ClientConfig> items) {
        if(items != null && items.size() > 0){
            for(ClientConfig item : items) {
                AppPreferences.saveClientConfig(item);
            }
        }
    }

    private void fetchClientConfigs(final ResultCallback callback, int clientId){
        AppService client = ServiceManager.getService(AppService.class);
        Call<List<ClientConfig>> call = client.listClientConfig(clientId, 2);
        call.enqueue(new Callback<List<ClientConfig>>() {
            @Override
            public void onFailure(Call<List<ClientConfig>> call, Throwable e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }
            @Override
            public void onResponse(Call<List<ClientConfig>> call, Response<List<ClientConfig>> response) {
                List<ClientConfig> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }
}
