/*
 * Wraps the HTTP endpoints for tribes, tribe blogs, top blogs, members, admins, roles, weal,
 * actions and praise behind one shared service object, and each method sends one asynchronous
 * Retrofit request. Each public method except getInstance gets a client interface from
 * ServiceManager.getService, either directly or through cursorMembersByType. It builds a Call,
 * sometimes after packing arguments into a map or an entity, and enqueues it. The result later
 * reaches the caller's ResultCallback: the body goes to onSuccess and a Throwable goes to onError.
 * No request method returns a value or blocks, and the only field is the singleton reference, so
 * calls can be made in any order and their answers can arrive in any order.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.action.Praise;
import com.tellatia.entity.timeline.TopBlog;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeAction;
import com.tellatia.entity.tribe.TribeAdmin;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.tribe.TribeRole;
import com.tellatia.entity.tribe.TribeWeal;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.timeline.TopBlogClient;
import com.zennora.live.service.client.timeline.TribeBlogClient;
import com.zennora.live.service.tribe.TribeActionClient;
import com.zennora.live.service.tribe.TribeAdminClient;
import com.zennora.live.service.tribe.TribeClient;
import com.zennora.live.service.tribe.TribeMemberClient;
import com.zennora.live.service.tribe.TribeRoleClient;
import com.zennora.live.service.tribe.TribeWealClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 部落相关的基本接口
 */
public class TribeService {

    /**
     * The lazily created shared instance and the class's only field, so the service keeps no
     * per-request state between calls.
     */
    private static TribeService instance;

    /**
     * Private so that getInstance is the only way to get an object of this class.
     */
    private TribeService() {
    }

    /**
     * Returns the shared instance and creates it on first use. The outer test skips the lock once
     * the instance exists. The inner test, made while holding the class lock, stops a second
     * thread that also saw null from building another object.
     */
    public static TribeService getInstance() {
        if (instance == null) {
            synchronized (TribeService.class) {
                if (instance == null) {
                    instance = new TribeService();
                }
            }
        }
        return instance;
    }

    /**
     * 我加入的部落
     */

    public void listMyTribes(final ResultCallback<List<DataFeed<Tribe, User>>> callback) {
        // Takes no arguments, so the server's listMy endpoint alone decides which tribes come
        // back. The call is queued and this method returns before any answer arrives.
        ServiceManager.getService(TribeClient.class).listMy().enqueue(new Callback<List<DataFeed<Tribe, User>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<Tribe, User>>> call, Response<List<DataFeed<Tribe, User>>> response) {
                // Retrofit also calls onResponse for HTTP error statuses, and body() is null for
                // those, so a caller can get onSuccess(null) as well as an empty list.
                List<DataFeed<Tribe, User>> tribes = response.body();
                // A null callback is allowed. The request is still sent and its result is dropped,
                // which is the same in every method here.
                if (null != callback) {
                    callback.onSuccess(tribes);
                }
            }

            // Runs for network or I/O failures and for errors while building the request or
            // converting the response. HTTP error statuses do not come here.
            @Override
            public void onFailure(Call<List<DataFeed<Tribe, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Removes a membership by the member record's id, not by a user id or tribe id. With a Void
     * body, onSuccess(null) only says that some HTTP response arrived.
     */
    public void deleteTribeMember(final ResultCallback<Void> callback, String memberId) {
        ServiceManager.getService(TribeMemberClient.class).delete(memberId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The body of a Void call is always null, so task is null on every path.
                Void task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Hands the "cursorByPopularity" key to cursorMembersByType, and the key must match that
     * helper's literal exactly. Any other spelling makes the helper return without a request or a
     * callback.
     */
    public void listMembersByPopularity(final ResultCallback<CursorPage<DataFeed<TribeMember, User>>> callback, String tribeId, int limit, String filterState) {
        cursorMembersByType(callback, "cursorByPopularity", tribeId, limit, filterState);
    }

    /**
     * Fetches one tribe by its String id as a MyTribeFeed, the same type that guardTribe,
     * listMemberTribes and listJoinedTribes deliver.
     */
    public void getTribe(final ResultCallback<MyTribeFeed> callback, String id) {
        ServiceManager.getService(TribeClient.class).get(id).enqueue(new Callback<MyTribeFeed>() {
            @Override
            public void onResponse(Call<MyTribeFeed> call, Response<MyTribeFeed> response) {
                MyTribeFeed tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<MyTribeFeed> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Sends tribeId to guardTribe on TribeMemberClient, not on TribeClient, and passes the
     * MyTribeFeed from the response to onSuccess.
     */
    public void guardTribe(final ResultCallback<MyTribeFeed> callback,String tribeId){
        ServiceManager.getService(TribeMemberClient.class).guardTribe(tribeId).enqueue(new Callback<MyTribeFeed>() {
            @Override
            public void onResponse(Call<MyTribeFeed> call, Response<MyTribeFeed> response) {
                MyTribeFeed tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }
            @Override
            public void onFailure(Call<MyTribeFeed> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }
    /**
     * 获取置顶微博列表数据
     *
     * @param callback
     * @param tribeId
     */

    public void listTopBlogs(final ResultCallback<List<DataFeed<TribeBlog, User>>> callback, String tribeId) {
        // Lists the TopBlog entries of one tribe through TopBlogClient. saveTopBlog and
        // deleteTopBlog create and remove entries through the same client.
        ServiceManager.getService(TopBlogClient.class).list(tribeId).enqueue(new Callback<List<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<TribeBlog, User>>> call, Response<List<DataFeed<TribeBlog, User>>> response) {
                // Each element pairs a TribeBlog with a User. A null body on an HTTP error status
                // is passed on as it is.
                List<DataFeed<TribeBlog, User>> feeds = response.body();
                if (null != callback) {
                    callback.onSuccess(feeds);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Deletes through TopBlogClient, the client that listTopBlogs and saveTopBlog use. The Void
     * body means onSuccess always receives null.
     */
    public void deleteTopBlog(final ResultCallback<Void> callback, String id) {
        ServiceManager.getService(TopBlogClient.class).delete(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 获取微博详情
     *
     * @param callback
     * @param blogId
     */

    public void getTribeBlog(final ResultCallback<DataFeed<TribeBlog, User>> callback, String blogId) {
        // Returns one DataFeed, not a list or a page, and it pairs the requested TribeBlog with a
        // User.
        ServiceManager.getService(TribeBlogClient.class).get(blogId).enqueue(new Callback<DataFeed<TribeBlog, User>>() {
            @Override
            public void onResponse(Call<DataFeed<TribeBlog, User>> call, Response<DataFeed<TribeBlog, User>> response) {
                DataFeed<TribeBlog, User> feed = response.body();
                if (null != callback) {
                    callback.onSuccess(feed);
                }
            }

            @Override
            public void onFailure(Call<DataFeed<TribeBlog, User>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Calls the listTribe overload that takes a user id, while listJoinedTribes calls the overload
     * with no arguments. userId is an int here but a long in deleteTribeRole, cursorBlogsByUser
     * and updateTribeAdmin.
     */
    public void listMemberTribes(final ResultCallback<List<MyTribeFeed>> callback, int userId) {
        ServiceManager.getService(TribeMemberClient.class).listTribe(userId).enqueue(new Callback<List<MyTribeFeed>>() {
            @Override
            public void onResponse(Call<List<MyTribeFeed>> call, Response<List<MyTribeFeed>> response) {
                List<MyTribeFeed> feed = response.body();
                if (null != callback) {
                    callback.onSuccess(feed);
                }
            }

            @Override
            public void onFailure(Call<List<MyTribeFeed>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }
    /**
     * 游标方式获取部落列表
     *
     * @param callback
     * @param limit
     * @param filterState
     */

    public void cursorTribes(final ResultCallback<CursorPage<DataFeed<Tribe, User>>> callback, int limit, String filterState) {
        // limit and filterState go to the server unchanged. This class neither checks nor reads
        // them, so a zero or negative limit reaches the server as it is.
        ServiceManager.getService(TribeClient.class).cursor(limit, filterState).enqueue(new Callback<CursorPage<DataFeed<Tribe, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<Tribe, User>>> call, Response<CursorPage<DataFeed<Tribe, User>>> response) {
                // The whole CursorPage is passed on, so the caller reads any continuation data
                // from it for the next request.
                CursorPage<DataFeed<Tribe, User>> tribes = response.body();
                if (null != callback) {
                    callback.onSuccess(tribes);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<Tribe, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void listJoinedTribes(final ResultCallback<List<MyTribeFeed>> callback){
        // Calls the listTribe overload with no arguments, so the server picks the user whose
        // joined tribes are returned.
        ServiceManager.getService(TribeMemberClient.class).listTribe().enqueue(new Callback<List<MyTribeFeed>>() {
            @Override
            public void onResponse(Call<List<MyTribeFeed>> call, Response<List<MyTribeFeed>> response) {
                List<MyTribeFeed> tribes = response.body();
                if (null != callback) {
                    callback.onSuccess(tribes);
                }
            }

            @Override
            public void onFailure(Call<List<MyTribeFeed>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 关注的微博列表
     *
     * @param callback
     * @param limit
     * @param filterState
     */
    public void cursorFollowingBlogs(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, int limit, String filterState) {
        // Pages through TribeBlogClient.cursorFollowing with the same pass-through of limit and
        // filterState that cursorTribeBlogs uses.
        ServiceManager.getService(TribeBlogClient.class).cursorFollowing(limit, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> feeds = response.body();
                if (null != callback) {
                    callback.onSuccess(feeds);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 推荐部落
     *
     * @param callback
     */
    public void recommendTribes(final ResultCallback<List<DataFeed<Tribe, User>>> callback) {
        // Takes no size or filter, so the server alone decides how many recommended tribes come
        // back.
        ServiceManager.getService(TribeClient.class).recommend().enqueue(new Callback<List<DataFeed<Tribe, User>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<Tribe, User>>> call, Response<List<DataFeed<Tribe, User>>> response) {
                List<DataFeed<Tribe, User>> tribes = response.body();
                if (null != callback) {
                    callback.onSuccess(tribes);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<Tribe, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 创建部落
     *
     * @param callback
     * @param tribe
     */
    public void saveTribe(final ResultCallback<Tribe> callback, Tribe tribe) {
        // Posts the caller's Tribe and hands onSuccess the Tribe from the server's response, not
        // the object passed in.
        ServiceManager.getService(TribeClient.class).save(tribe).enqueue(new Callback<Tribe>() {
            @Override
            public void onResponse(Call<Tribe> call, Response<Tribe> response) {
                // This local shadows the parameter named tribe, so inside onResponse the name
                // refers only to the response body.
                Tribe tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<Tribe> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 找部落成员 - 按贡献值最高排
     *
     * @param callback
     * @param tribeId
     * @param limit
     * @param filterState
     */
    public void listMembersByDevote(final ResultCallback<CursorPage<DataFeed<TribeMember, User>>> callback, String tribeId, int limit, String filterState) {
        // For example, listMembersByDevote(cb, "t1", 20, s) becomes cursorMembersByType(cb,
        // "cursorByDevote", "t1", 20, s), which enqueues memberClient.cursorByDevote("t1", 20, s).
        cursorMembersByType(callback, "cursorByDevote", tribeId, limit, filterState);
    }

    /**
     * 更新部落微博的状态
     *
     * @param callback
     * @param blogId
     * @param state
     */
    public void updateBlogState(final ResultCallback<TribeBlog> callback, String blogId,int state) {
        // A new map is built on every call and holds only the state entry, so no other field goes
        // to update in this request.
        Map<String, String> paramsMap = new HashMap<>();
        // state + "" turns the int into its decimal string because the map's values are strings.
        // For example, 3 becomes "3".
        paramsMap.put("state", state + "");
        ServiceManager.getService(TribeBlogClient.class).update(blogId, paramsMap).enqueue(new Callback<TribeBlog>() {
            @Override
            public void onResponse(Call<TribeBlog> call, Response<TribeBlog> response) {
                TribeBlog task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<TribeBlog> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Builds the same one-entry map and sends the same update call as updateBlogState, so callers
     * get the same result from either method.
     */
    public void updateBlogStatus(final ResultCallback<TribeBlog> callback, String blogId,int state){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("state", state + "");
        ServiceManager.getService(TribeBlogClient.class).update(blogId, paramsMap).enqueue(new Callback<TribeBlog>() {
            @Override
            public void onResponse(Call<TribeBlog> call, Response<TribeBlog> response) {
                TribeBlog task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }
            @Override
            public void onFailure(Call<TribeBlog> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The caller's map is passed through unchanged, so its keys must be field names the server
     * accepts. updateBlogState and updateTribeAdmin build their own maps with a single "state"
     * key.
     */
    public void updateTribe(final ResultCallback<Tribe> callback, String id, Map<String, String> paramsMap) {
        ServiceManager.getService(TribeClient.class).update(id, paramsMap).enqueue(new Callback<Tribe>() {
            @Override
            public void onResponse(Call<Tribe> call, Response<Tribe> response) {
                Tribe tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<Tribe> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 找部落成员 - 按荣誉度最高排
     *
     * @param callback
     * @param tribeId
     * @param limit
     * @param filterState
     */
    public void listMembersByHonor(final ResultCallback<CursorPage<DataFeed<TribeMember, User>>> callback, String tribeId, int limit, String filterState) {
        // Routes through cursorMembersByType with the "cursorByHonor" key, the first branch that
        // helper tests.
        cursorMembersByType(callback, "cursorByHonor", tribeId, limit, filterState);
    }

    /**
     * Pages through blogs without a tribe, user or location filter by using the two-argument
     * cursor overload. cursorNearbyBlogs calls the overload that also takes coordinates.
     */
    public void cursorTribeBlogs(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, int limit, String filterState) {
        ServiceManager.getService(TribeBlogClient.class).cursor(limit, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 取消点赞
     */

    public void deletePraise(final ResultCallback<Boolean> callback, String targetId) {
        // Uses the same target type as addPraise; if the two differ, adding and removing a praise
        // address different target types.
        ServiceManager.getService(ActionService.class).deletePraise(targetId,2000).enqueue(new Callback<Void>() {
            // The callback ignores the response body, and a Void call carries no content anyway.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // onSuccess gets the constant false, not a value read from the response, and HTTP
                // error statuses also arrive here. addPraise passes true, so the Boolean only
                // tells the caller which of the two calls finished.
                if (null != callback) {
                    callback.onSuccess(false);
                }
            }

            // Only transport or conversion failures reach onError, so this is the one path where
            // the caller learns the removal did not complete.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Forwards longitude first and latitude second, then limit and filterState. Swapping the two
     * doubles would still compile and would query a different place.
     */
    public void cursorNearbyBlogs(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, double longitude, double latitude, int limit, String filterState) {
        ServiceManager.getService(TribeBlogClient.class).cursor(longitude, latitude, limit, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Identifies the role by tribe id, user id and the int role type, not by a role record id.
     * cursorTribeRoles filters by the same tribe id and type.
     */
    public void deleteTribeRole(final ResultCallback<Void> callback, String tribeId, long userId, int type) {
        ServiceManager.getService(TribeRoleClient.class).delete(tribeId, userId, type).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 发送部落的微博
     *
     * @param callback
     * @param tribeBlog
     */
    public void saveTribeBlog(final ResultCallback<TribeBlog> callback, TribeBlog tribeBlog) {
        // Uses add, not save, on TribeBlogClient. onSuccess gets the blog from the server's
        // response, not the tribeBlog argument.
        ServiceManager.getService(TribeBlogClient.class).add(tribeBlog).enqueue(new Callback<TribeBlog>() {
            @Override
            public void onResponse(Call<TribeBlog> call, Response<TribeBlog> response) {
                TribeBlog tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<TribeBlog> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Filters roles by tribe and by the int role type, then pages them with limit and filterState
     * like the other cursor methods.
     */
    public void cursorTribeRoles(final ResultCallback<CursorPage<DataFeed<TribeRole, User>>> callback, String tribeId, int type, int limit, String filterState) {
        ServiceManager.getService(TribeRoleClient.class).cursor(tribeId, type, limit, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeRole, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeRole, User>>> call, Response<CursorPage<DataFeed<TribeRole, User>>> response) {
                CursorPage<DataFeed<TribeRole, User>> roles = response.body();
                if (null != callback) {
                    callback.onSuccess(roles);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeRole, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Builds the TopBlog entity here from the two ids, so callers never construct it. Only the
     * tribe id and blog id are set before sending.
     */
    public void saveTopBlog(final ResultCallback<TopBlog> callback, String tribedId, String blogId) {
        TopBlog topBlog = new TopBlog();
        topBlog.setTribeId(tribedId);
        topBlog.setBlogId(blogId);
        // The saved TopBlog from the response, not the local topBlog, goes to onSuccess.
        ServiceManager.getService(TopBlogClient.class).save(topBlog).enqueue(new Callback<TopBlog>() {
            @Override
            public void onResponse(Call<TopBlog> call, Response<TopBlog> response) {
                TopBlog tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<TopBlog> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * types is a varargs array, and a call with no types sends an empty array. For example,
     * cursorBlogsByMultiType(cb, "t1", 20, 0, s, 1, 2) gives the client new int[]{1, 2}, with the
     * other arguments in this method's own order.
     */
    public void cursorBlogsByMultiType(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, String tribeId, int limit, int option, String filterState, int... types) {
        ServiceManager.getService(TribeBlogClient.class).cursorByMultiType(tribeId, limit, option, filterState, types).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The client's cursorByTarget takes limit before tribeId, which is the reverse of this
     * method's parameters. The reordering happens here, so callers keep the tribeId-first order of
     * the other blog cursors.
     */
    public void cursorBlogsByTarget(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, String tribeId, int limit, int option, String filterState) {
        ServiceManager.getService(TribeBlogClient.class).cursorByTarget(limit, tribeId, option, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Reorders the arguments for the client to limit, userId, tribeId, option, filterState.
     * Several of these are ints, so a wrong order would still compile.
     */
    public void cursorBlogsByUser(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, String tribeId, int limit, long userId, int option, String filterState) {
        ServiceManager.getService(TribeBlogClient.class).cursorByUser(limit, userId, tribeId, option, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Calls a different cursorByUser overload with option, userId, limit, tribeId and the types
     * array, and with no filterState. The two cursorByUser calls put their int arguments in
     * different positions, so check each overload's parameter list before reordering anything.
     */
    public void cursorUserBlogsByTypes(final ResultCallback<CursorPage<DataFeed<TribeBlog, User>>> callback, int limit, String tribeId, long userId, int option, int... types) {
        ServiceManager.getService(TribeBlogClient.class).cursorByUser(option, userId, limit, tribeId, types).enqueue(new Callback<CursorPage<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Response<CursorPage<DataFeed<TribeBlog, User>>> response) {
                CursorPage<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Saves a TribeMember through TribeMemberClient and returns the server's copy.
     * deleteTribeMember later removes a membership by its member id.
     */
    public void saveTribeMember(final ResultCallback<TribeMember> callback, TribeMember member) {
        ServiceManager.getService(TribeMemberClient.class).save(member).enqueue(new Callback<TribeMember>() {
            @Override
            public void onResponse(Call<TribeMember> call, Response<TribeMember> response) {
                TribeMember tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<TribeMember> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Saves an admin record through TribeAdminClient. updateTribeAdmin later changes its state,
     * keyed by tribe id and user id.
     */
    public void saveTribeAdmin(final ResultCallback<TribeAdmin> callback, TribeAdmin admin) {
        ServiceManager.getService(TribeAdminClient.class).save(admin).enqueue(new Callback<TribeAdmin>() {
            @Override
            public void onResponse(Call<TribeAdmin> call, Response<TribeAdmin> response) {
                TribeAdmin tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<TribeAdmin> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * A member cursor with no ranking, unlike the three ranked variants that go through
     * cursorMembersByType.
     */
    public void cursorTribeMembers(final ResultCallback<CursorPage<DataFeed<TribeMember, User>>> callback, String tribeId, int limit, String filterState) {
        ServiceManager.getService(TribeMemberClient.class).cursor(tribeId, limit, filterState).enqueue(new Callback<CursorPage<DataFeed<TribeMember, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeMember, User>>> call, Response<CursorPage<DataFeed<TribeMember, User>>> response) {
                CursorPage<DataFeed<TribeMember, User>> users = response.body();
                if (null != callback) {
                    callback.onSuccess(users);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeMember, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * state is sent as a filter with the tribe id, and the result is a plain list, not a
     * CursorPage, so no limit applies from this side.
     */
    public void listTribeAdmins(final ResultCallback<List<DataFeed<TribeAdmin, User>>> callback, String tribeId, int state) {
        ServiceManager.getService(TribeAdminClient.class).list(tribeId, state).enqueue(new Callback<List<DataFeed<TribeAdmin, User>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<TribeAdmin, User>>> call, Response<List<DataFeed<TribeAdmin, User>>> response) {
                List<DataFeed<TribeAdmin, User>> admins = response.body();
                if (null != callback) {
                    callback.onSuccess(admins);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<TribeAdmin, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Identifies the admin by tribeId and userId, not by an admin record id, and sends only the
     * new state. For example, state 1 becomes the map {"state": "1"}.
     */
    public void updateTribeAdmin(final ResultCallback<TribeAdmin> callback, String tribeId, long userId, int state) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("state", state + "");
        ServiceManager.getService(TribeAdminClient.class).update(tribeId, userId, paramsMap).enqueue(new Callback<TribeAdmin>() {
            @Override
            public void onResponse(Call<TribeAdmin> call, Response<TribeAdmin> response) {
                TribeAdmin tribe = response.body();
                if (null != callback) {
                    callback.onSuccess(tribe);
                }
            }

            @Override
            public void onFailure(Call<TribeAdmin> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Maps a type key to one of three TribeMemberClient cursor calls and enqueues it with one
     * shared callback. The literal is the receiver of equals, so a null type reaches the last
     * branch without throwing.
     */
    protected void cursorMembersByType(final ResultCallback<CursorPage<DataFeed<TribeMember, User>>> callback, String type, String tribeId, int limit, String filterState) {
        // Starts as null. Each matching branch assigns it and the else branch returns first, so
        // call is set whenever execution reaches enqueue.
        retrofit2.Call<CursorPage<DataFeed<TribeMember, User>>> call = null;
        // The client is fetched before the key is checked, so an unknown key still asks
        // ServiceManager for it.
        TribeMemberClient memberClient = ServiceManager.getService(TribeMemberClient.class);
        if ("cursorByHonor".equals(type)) {
            call = memberClient.cursorByHonor(tribeId, limit, filterState);
        } else if ("cursorByDevote".equals(type)) {
            call = memberClient.cursorByDevote(tribeId, limit, filterState);
        } else if ("cursorByPopularity".equals(type)) {
            call = memberClient.cursorByPopularity(tribeId, limit, filterState);
        } else {
            // Unknown key: returns without a request and without calling the callback, so the
            // caller hears neither onSuccess nor onError.
            return;
        }

        // The call is enqueued only after dispatch, so the three ranking variants share this one
        // response handler.
        call.enqueue(new Callback<CursorPage<DataFeed<TribeMember, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<TribeMember, User>>> call, Response<CursorPage<DataFeed<TribeMember, User>>> response) {
                CursorPage<DataFeed<TribeMember, User>> members = response.body();
                if (null != callback) {
                    callback.onSuccess(members);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<TribeMember, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Deletes a blog by id through TribeBlogClient. This method does not call TopBlogClient.
     */
    public void deleteTribeBlog(final ResultCallback<Void> callback, String id) {
        ServiceManager.getService(TribeBlogClient.class).delete(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void recommendBlogs(final ResultCallback<List<DataFeed<TribeBlog, User>>> callback, int size) {
        // Goes through InternalService, not TribeBlogClient, and passes size on unchanged.
        ServiceManager.getService(InternalService.class).recommendBlog(size).enqueue(new Callback<List<DataFeed<TribeBlog, User>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<TribeBlog, User>>> call, Response<List<DataFeed<TribeBlog, User>>> response) {
                List<DataFeed<TribeBlog, User>> blogs = response.body();
                if (null != callback) {
                    callback.onSuccess(blogs);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<TribeBlog, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param callback
     * @param uid
     * @param targetId
     */

    public void addPraise(final ResultCallback<Boolean> callback, long uid, String targetId) {
        // Fills in the praise entity: state STATE_NORMAL, the local clock's epoch milliseconds as
        // time, and the given uid and targetId.
        Praise praise = new Praise();
        praise.setState(Praise.STATE_NORMAL);
        // The time comes from the device's clock, so it can differ from the server's time of
        // receipt.
        praise.setTime(System.currentTimeMillis());
        praise.setUid(uid);
        praise.setTargetId(targetId);
        // Same target type that deletePraise sends; keep the two equal.
        praise.setTargetType(2000);
        // The praise is posted through ActionService, the same service that deletePraise calls.
        ServiceManager.getService(ActionService.class).addPraise(praise).enqueue(new Callback<Praise>() {
            @Override
            public void onResponse(Call<Praise> call, Response<Praise> response) {
                Praise task = response.body();
                if (null != callback) {
                    // Passes the constant true whatever the body holds, and HTTP error statuses
                    // reach this line too.
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(Call<Praise> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * tribeId is a long here, while the other tribe lookups in this class take a String id.
     */
    public void getTribeWeal(final ResultCallback<TribeWeal> callback, long tribeId) {
        ServiceManager.getService(TribeWealClient.class).get(tribeId).enqueue(new Callback<TribeWeal>() {
            @Override
            public void onResponse(Call<TribeWeal> call, Response<TribeWeal> response) {
                TribeWeal task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<TribeWeal> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Saves a role through TribeRoleClient and returns the server's copy. deleteTribeRole removes
     * a role by tribe id, user id and type.
     */
    public void saveTribeRole(final ResultCallback<TribeRole> callback, TribeRole role) {
        ServiceManager.getService(TribeRoleClient.class).save(role).enqueue(new Callback<TribeRole>() {
            @Override
            public void onResponse(Call<TribeRole> call, Response<TribeRole> response) {
                TribeRole task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<TribeRole> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Posts a TribeAction through TribeActionClient and passes the saved copy from the server's
     * response to onSuccess.
     */
    public void saveTribeAction(final ResultCallback<TribeAction> callback, TribeAction tribeAction) {
        ServiceManager.getService(TribeActionClient.class).save(tribeAction).enqueue(new Callback<TribeAction>() {
            @Override
            public void onResponse(Call<TribeAction> call, Response<TribeAction> response) {
                TribeAction task = response.body();
                if (null != callback) {
                    callback.onSuccess(task);
                }
            }

            @Override
            public void onFailure(Call<TribeAction> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }
}
