/*
 * Wraps calls to the activity, app, push, internal and interactive remote services behind one
 * lazily created shared instance, so callers get results through a ResultCallback instead of
 * handling Retrofit themselves. Each method looks up a client from ServiceManager, builds a Call
 * and enqueues it with an anonymous Callback, then returns at once; the outcome arrives later.
 * Transport or conversion failures go to onError, while any HTTP reply, including an error status,
 * goes to onSuccess with whatever body Retrofit produced. Save and add methods send the whole
 * entity, whereas update methods copy selected fields into a string map keyed by the entity's id.
 */
package com.norratec;

import com.tellatia.entity.activity.Activity;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.entity.push.PushItem;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.PushService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityWebService {

    /**
     * The single shared instance, set on the first getInstance call and not replaced afterwards;
     * the class holds no other state, so each call works independently.
     */
    private static ActivityWebService instance;

    private ActivityWebService() {
    }

    /**
     * Returns the shared instance, creating it on the first call. The outer null check skips the
     * lock on later calls, and the check repeated inside the synchronized block stops two threads
     * that both saw null from each constructing an instance.
     */
    public static ActivityWebService getInstance() {
        if(instance == null) {
            synchronized (ActivityWebService.class) {
                if(instance == null) {
                    instance = new ActivityWebService();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the whole item to the app service's save endpoint and returns immediately; the saved
     * item comes back later through callback.onSuccess, or the Throwable through callback.onError.
     * A null callback is allowed: the request is still sent and its result is dropped.
     */
    public void saveAppItem(final ResultCallback callback, BaseItem entity){
        AppService client = ServiceManager.getService(AppService.class);
        Call<BaseItem> call = client.save(entity);

        Callback<BaseItem> cb = new Callback<BaseItem>() {
            @Override
            public void onFailure(Call<BaseItem> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<BaseItem> call, Response<BaseItem> response) {
                // Retrofit calls onResponse for every HTTP reply, so for a non-2xx status body()
                // is null and the callback receives null rather than an error; callers must check
                // for null.
                BaseItem body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        // enqueue runs the request asynchronously, and a Retrofit Call can be executed only once,
        // which is why a new Call is built on every invocation.
        call.enqueue(cb);
    }
    /**
     * Fetches the list from the activity service's listRewardRule endpoint; onSuccess receives a
     * List<RewardRule> typed as Object, which the caller has to cast back.
     */
    public void listRewardRules(final ResultCallback callback){
        ActivityService client = ServiceManager.getService(ActivityService.class);
        Call<List<RewardRule>> call = client.listRewardRule();

        Callback<List<RewardRule>> cb = new Callback<List<RewardRule>>() {
            @Override
            public void onFailure(Call<List<RewardRule>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<RewardRule>> call, Response<List<RewardRule>> response) {
                List<RewardRule> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Same flow as listRewardRules but against the push service; the result is a List<PushItem>,
     * or null when the reply has no body.
     */
    public void listPushItems(final ResultCallback callback){
        PushService client = ServiceManager.getService(PushService.class);
        Call<List<PushItem>> call = client.listPushItem();

        Callback<List<PushItem>> cb = new Callback<List<PushItem>>() {
            @Override
            public void onFailure(Call<List<PushItem>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<PushItem>> call, Response<List<PushItem>> response) {
                List<PushItem> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Sends a partial update for an existing activity: the id goes separately to updateActivity
     * and ten fields are flattened into a string map, so the server receives text for numbers as
     * well as for strings.
     */
    public void updateActivity(final ResultCallback callback, Activity entity){
        // The entity must be non-null; a null entity throws here before any request is made.
        int id = entity.getId();
        Map<String, String> params = new HashMap<>();
        params.put("name", entity.getName());
        params.put("title", entity.getTitle());
        params.put("des", entity.getDes());
        params.put("url", entity.getUrl());
        params.put("icon", entity.getIcon());
        // Appending an empty string turns the value into its text form, for example a step of 3
        // becomes "3"; string fields are put as they are, so a null getter result is stored as a
        // null map value.
        params.put("step", entity.getStep() + "");
        params.put("ruleId", entity.getRuleId() + "");
        params.put("effortId", entity.getEffortId() + "");
        params.put("billAnnotation", entity.getBillAnnotation());
        params.put("state", entity.getState() + "");
        ActivityService client = ServiceManager.getService(ActivityService.class);
        // onSuccess delivers the Activity parsed from the reply, not the entity passed in; this
        // method only reads the entity and does not modify it.
        Call<Activity> call = client.updateActivity(id, params);

        Callback<Activity> cb = new Callback<Activity>() {
            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                Activity body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Same partial-update scheme as updateActivity, for app items, except that the optional action
     * and params fields are sent only when set.
     */
    public void updateAppItem(final ResultCallback callback, BaseItem entity){
        // The id is converted to a string before the call, because the app service's update takes
        // it as text, while updateActivity passes an int.
        String id = entity.getId() + "";
        Map<String, String> params = new HashMap<>();
        params.put("icon", entity.getIcon());
        params.put("title", entity.getTitle());
        params.put("info", entity.getInfo());
        params.put("url", entity.getUrl());
        params.put("name", entity.getName());
        params.put("position", entity.getPosition() + "");
        // Leaving the key out, instead of mapping it to null, means a null action or params is not
        // sent at all.
        if(entity.getAction() != null) {
            params.put("action", entity.getAction());
        }
        if(entity.getParams() != null) {
            params.put("params", entity.getParams());
        }
        AppService client = ServiceManager.getService(AppService.class);
        Call<BaseItem> call = client.update(id, params);

        Callback<BaseItem> cb = new Callback<BaseItem>() {
            @Override
            public void onFailure(Call<BaseItem> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<BaseItem> call, Response<BaseItem> response) {
                BaseItem body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Creates a reward rule by sending the whole entity; onSuccess receives the rule parsed from
     * the reply.
     */
    public void saveRewardRule(final ResultCallback callback, RewardRule entity){
        ActivityService client = ServiceManager.getService(ActivityService.class);
        Call<RewardRule> call = client.saveRewardRule(entity);

        Callback<RewardRule> cb = new Callback<RewardRule>() {
            @Override
            public void onFailure(Call<RewardRule> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<RewardRule> call, Response<RewardRule> response) {
                RewardRule body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Lists activity groups from the activity service, delivering a List<ActivityGroup>, or null
     * for an error status, to onSuccess.
     */
    public void listActivityGroups(final ResultCallback callback){
        ActivityService client = ServiceManager.getService(ActivityService.class);
        Call<List<ActivityGroup>> call = client.listActivityGroup();

        Callback<List<ActivityGroup>> cb = new Callback<List<ActivityGroup>>() {
            @Override
            public void onFailure(Call<List<ActivityGroup>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<ActivityGroup>> call, Response<List<ActivityGroup>> response) {
                List<ActivityGroup> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Unlike the other list calls here, efforts come from the internal service rather than the
     * activity service.
     */
    public void listEfforts(final ResultCallback callback){
        InternalService client = ServiceManager.getService(InternalService.class);
        Call<List<Effort>> call = client.listEffort();

        Callback<List<Effort>> cb = new Callback<List<Effort>>() {
            @Override
            public void onFailure(Call<List<Effort>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<Effort>> call, Response<List<Effort>> response) {
                List<Effort> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Passes groupId straight to the service with no range check, so an unknown id is left to the
     * server to answer.
     */
    public void listActivitiesByGroup(final ResultCallback callback, int groupId){
        ActivityService client = ServiceManager.getService(ActivityService.class);
        Call<List<Activity>> call = client.listActivityByGroup(groupId);

        Callback<List<Activity>> cb = new Callback<List<Activity>>() {
            @Override
            public void onFailure(Call<List<Activity>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<Activity>> call, Response<List<Activity>> response) {
                List<Activity> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Creates a push item by sending the whole entity to the push service, whereas updatePushItem
     * sends only four fields.
     */
    public void savePushItem(final ResultCallback callback, PushItem entity){
        PushService client = ServiceManager.getService(PushService.class);
        Call<PushItem> call = client.savePushItem(entity);

        Callback<PushItem> cb = new Callback<PushItem>() {
            @Override
            public void onFailure(Call<PushItem> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<PushItem> call, Response<PushItem> response) {
                PushItem body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Adds a new activity with the full entity in the request, unlike updateActivity, which sends
     * only selected fields as a map.
     */
    public void addActivity(final ResultCallback callback, Activity entity){
        ActivityService client = ServiceManager.getService(ActivityService.class);
        Call<Activity> call = client.addActivity(entity);

        Callback<Activity> cb = new Callback<Activity>() {
            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                Activity body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * limit is forwarded as given; no check is made here for zero or negative values.
     */
    public void listLiveTags(final ResultCallback callback, int limit){
        AppService client = ServiceManager.getService(AppService.class);
        Call<List<LiveTag>> call = client.listLiveTag(limit);

        Callback<List<LiveTag>> cb = new Callback<List<LiveTag>>() {
            @Override
            public void onFailure(Call<List<LiveTag>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<LiveTag>> call, Response<List<LiveTag>> response) {
                List<LiveTag> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Partial update of a reward rule: six numeric fields are turned into text by appending an
     * empty string, and the two text fields are put as they are, all sent under the rule's id.
     */
    public void updateRewardRule(final ResultCallback callback, RewardRule entity){
        int id = entity.getId();
        Map<String, String> params = new HashMap<>();
        params.put("billType", entity.getBillType() + "");
        params.put("medium", entity.getMedium() + "");
        params.put("parentMedium", entity.getParentMedium() + "");
        params.put("grandpaMedium", entity.getGrandpaMedium() + "");
        params.put("mediumType", entity.getMediumType() + "");
        params.put("agentMediumType", entity.getAgentMediumType() + "");
        params.put("title", entity.getTitle());
        params.put("name", entity.getName());
        ActivityService client = ServiceManager.getService(ActivityService.class);
        Call<RewardRule> call = client.updateRewardRule(id, params);

        Callback<RewardRule> cb = new Callback<RewardRule>() {
            @Override
            public void onFailure(Call<RewardRule> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<RewardRule> call, Response<RewardRule> response) {
                RewardRule body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Partial update of a push item that sends only content, effortId, notifyType and state;
     * fields not in the map are not sent.
     */
    public void updatePushItem(final ResultCallback callback, PushItem entity){
        int id = entity.getId();
        Map<String, String> params = new HashMap<>();
        params.put("content", entity.getContent());
        params.put("effortId", entity.getEffortId() + "");
        params.put("notifyType", entity.getNotifyType() + "");
        params.put("state", entity.getState() + "");
        PushService client = ServiceManager.getService(PushService.class);
        Call<PushItem> call = client.updatePushItem(id, params);

        Callback<PushItem> cb = new Callback<PushItem>() {
            @Override
            public void onFailure(Call<PushItem> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<PushItem> call, Response<PushItem> response) {
                PushItem body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
    /**
     * Passes targetUid and coins to the interactive service's devote endpoint; the response type
     * is Void, so onSuccess always receives null and only onError signals that the request did not
     * complete.
     */
    public void devote(final ResultCallback callback, int targetUid, int coins){
        InteractiveService client = ServiceManager.getService(InteractiveService.class);
        Call<Void> call = client.devote(targetUid, coins);

        Callback<Void> cb = new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Because success and an HTTP error status both end here with a null body, the
                // callback cannot tell them apart from the value it receives.
                Void body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }
}
