/*
 * Keeps a local copy of the user's configuration entries and reads boolean values from it by
 * position. loadConfigs fetches the list from the server asynchronously and stores it through
 * setConfigs; getBooleanConfig only reads that cached list. Until a load has finished, or when no
 * entry matches, a read returns false. saveConfigs posts entries to the server and forwards the
 * reply, but leaves the cache as it is.
 */
package com.norratec;

import app.util.Logger;

import com.tellatia.entity.user.UserConfig;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.UserService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserConfigManager {

    private static UserConfigManager instance = null;


    /**
     * This is a package-visible cache that stays null until setConfigs or a completed loadConfigs
     * runs; each time it is replaced whole, never merged.
     */
    List<UserConfig> configs = null;

    private UserConfigManager() {
    }

    public static UserConfigManager getInstance() {

        if (instance == null) {

            synchronized (UserConfigManager.class) {
                if (instance == null) {
                    instance = new UserConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * 设置配置集合。
     *
     * @param confs 配置集合。
     */
    public synchronized void setConfigs(List<UserConfig> confs) {
        this.configs = confs;
    }

    /**
     * 获取 Boolean 值。
     *
     * @param position 配置的位置
     * @return 返回 boolean 值。
     */
    public boolean getBooleanConfig(int position) {

        boolean rst = false;

        // The field is read once so that the null check and the loop below see the same list even
        // if setConfigs swaps it meanwhile.
        List<UserConfig> current = configs;

        if (current == null) {
            return rst;
        }

        // The first entry whose position matches decides the result; later entries with the same
        // position are ignored.
        for (UserConfig config : current) {

            if (position == config.getPosition()) {
                String val = config.getValue();

                try {
                    // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives
                    // true while "1", "yes" or a null value give false.
                    rst = Boolean.valueOf(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }

        return rst;
    }

    private void postConfigs(final ResultCallback callback, List<UserConfig> configs) {

        UserService service = ServiceManager.getService(UserService.class);

        Call<List<UserConfig>> call = service.saveConfig(configs);

        call.enqueue(new Callback<List<UserConfig>>() {
            @Override
            public void onFailure(Call<List<UserConfig>> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<UserConfig>> call, Response<List<UserConfig>> response) {

                // The list the server returns is only forwarded; the cache keeps its old values
                // until setConfigs or loadConfigs replaces it.
                List<UserConfig> body = response.body();

                if(null != callback){
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * 加载用户配置
     */
    public void loadConfigs() {

        // This returns before any data arrives, so a getBooleanConfig call made right afterwards
        // still reads the previous cache.
        fetchConfigs(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {

                // A non-2xx status gives a null body, which clears the cache; after that, every
                // getBooleanConfig call returns false.
                List<UserConfig> configs = (List<UserConfig>) data;

                setConfigs(configs);
            }

            @Override
            public void onError(Throwable e) {

                // A failure is only logged, and the cache keeps its previous list.
                Logger.error("获取用户配置列表", "失败");
            }
        });
    }

    /**
     * 保存
     * @param callback 结果对象。
     * @param configs 配置。
     */
    public void saveConfigs(final ResultCallback callback, List<UserConfig> configs) {

        // saveConfigs adds nothing of its own; the cache is not updated, as described in
        // postConfigs.
        postConfigs(callback, configs);
    }

    /**
     * 取用户配置
     */
    private void fetchConfigs(final ResultCallback callback) {

        UserService service2 = ServiceManager.getService(UserService.class);

        Call<List<UserConfig>> call = service2.listConfig();
        call.enqueue(new Callback<List<UserConfig>>() {
            @Override
            public void onFailure(Call<List<UserConfig>> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<UserConfig>> call, Response<List<UserConfig>> response) {

                List<UserConfig> configs = response.body();

                if(null != callback){
                    callback.onSuccess(configs);
                }
            }
        });
    }
}
