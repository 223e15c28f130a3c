/*
 * Wraps the org endpoints behind one lazily created object, turning each Retrofit call into an
 * asynchronous request whose outcome goes to a ResultCallback. Each method gets OrgService from
 * ServiceManager, enqueues the call and returns at once. Network or parsing failures reach
 * onError. For HTTP responses, quitOrg reports a non-2xx status as an error, while the other
 * methods hand response.body() to onSuccess, which Retrofit leaves null for such a status. A null
 * callback still lets the request go out; its outcome is simply not reported.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.org.OrgMember;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.OrgService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrgApi {
    /**
     * Set on the first getInstance call and then reused; nothing here clears it.
     */
    private static OrgApi instance;

    private OrgApi() {
    }

    /**
     * Same pattern as InteractiveApi.getInstance: an unlocked null test, then a repeated test
     * under the class lock, so a thread that loses the race reuses the object already stored.
     */
    public static OrgApi getInstance() {
        if (instance == null) {
            synchronized (OrgApi.class) {
                if (instance == null) {
                    instance = new OrgApi();
                }
            }
        }
        return instance;
    }

    /**
     * 退出公会
     *
     * @param callback
     * @param orgId    公会ID
     * @param userId    用户id
     */
    public void quitOrg(ResultCallback callback,int orgId, long userId, String account) {
        // account is forwarded with orgId and userId although the javadoc does not list it; all
        // three go to the service as given.
        OrgService orgService = ServiceManager.getService(OrgService.class);
        orgService.quitOrg(orgId, userId, account)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Void r = response.body();
                        if (callback != null) {
                            // Needed because Retrofit calls onResponse for any status. A failure
                            // becomes a RuntimeException whose message is "HTTP " plus the code,
                            // for example "HTTP 403", so callers can get the status only from that
                            // text.
                            if (!response.isSuccessful()) {
                                callback.onError(new RuntimeException("HTTP " + response.code()));
                                return;
                            }
                            // Success is reported with null for a 2xx status.
                            callback.onSuccess(null);
                        }
                    }
                });
    }

    /**
     * 根据公会ID游标查询会员
     *
     * @param callback
     * @param orgId     公会ID
     * @param pageSize 页容量
     * @param cursor   游标
     */
    public void fetchMembers(ResultCallback callback,int orgId, String userId, int pageSize, String cursor) {
        OrgService orgService = ServiceManager.getService(OrgService.class);
        // The second argument is fixed at 0. userId is a String here, although quitOrg takes a
        // long.
        orgService.cursorMember(orgId, 0, userId, pageSize, cursor)
                .enqueue(new Callback<CursorPage<OrgMember>>() {
                    @Override
                    public void onFailure(Call<CursorPage<OrgMember>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<OrgMember>> call, Response<CursorPage<OrgMember>> response) {
                        // Unlike quitOrg, a non-2xx status is not turned into an error; this value
                        // is then null and goes to onSuccess.
                        CursorPage<OrgMember> callbackPage = response.body();
                        if (callback != null) {
                            callback.onSuccess(callbackPage);
                        }
                    }
                });
    }

    /**
     * Returns the orgs as a plain List in one response rather than a CursorPage, so there is no
     * cursor to track.
     */
    public void fetchOrgs(ResultCallback callback) {
        OrgService orgService = ServiceManager.getService(OrgService.class);
        orgService.listOrg()
                .enqueue(new Callback<List<Org>>() {
                    @Override
                    public void onFailure(Call<List<Org>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<List<Org>> call, Response<List<Org>> response) {
                        List<Org> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                });
    }

    /**
     * 获取公会
     *
     * @param callback
     * @param orgCode  公会编号
     * @param type     类型
     */
    public void fetchOrg(ResultCallback callback, String orgCode, int type) {
        // Looks up a single Org by orgCode and type; a null result means a non-2xx status or an
        // empty body.
        OrgService orgService = ServiceManager.getService(OrgService.class);
        orgService.getOrg(orgCode, type)
                .enqueue(new Callback<Org>() {
                    @Override
                    public void onFailure(Call<Org> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<Org> call, Response<Org> response) {
                        Org org = response.body();
                        if (callback != null) {
                            callback.onSuccess(org);
                        }
                    }
                });
    }

    /**
     * 更新公会
     *
     * @param callback
     * @param id       公会ID
     * @param account  登录账号
     * @param codeUrl  二维码地址
     * @param info     公会介绍
     */
    public void updateOrg(ResultCallback callback, int id, String account, String codeUrl, String info) {
        OrgService orgService = ServiceManager.getService(OrgService.class);
        // Builds a partial update. A null codeUrl or info is left out of the map instead of being
        // sent as null, while an empty string is still included. With codeUrl null and info "x"
        // the map is {"info": "x"}; with both null it is empty, and the request is still sent.
        Map<String, String> request = new HashMap<>();
        if (codeUrl != null)
            request.put("codeUrl", codeUrl);
        if (info != null)
            request.put("info", info);
        orgService.updateOrg(id, account, request)
                .enqueue(new Callback<Org>() {
                    @Override
                    public void onFailure(Call<Org> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<Org> call, Response<Org> response) {
                        // The org returned by the server after the update, or null if the status
                        // was not 2xx.
                        Org org = response.body();
                        if (callback != null) {
                            callback.onSuccess(org);
                        }
                    }
                });
    }


}
