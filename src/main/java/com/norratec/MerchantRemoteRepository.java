/*
 * Wraps the remote merchant endpoints of the service client in one shared object whose methods
 * each start a single asynchronous HTTP call and report the outcome to a caller-supplied callback.
 * Every method looks up the MerchantService proxy from ServiceManager and builds a Retrofit Call.
 * The update methods first flatten the entity into a map of string fields. The method then
 * enqueues the call and returns before the request finishes. A response passes its decoded body to
 * onSuccess, a failure passes its Throwable to onError, and because nothing but the singleton
 * instance is kept between calls, the methods can be called in any order.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskOrder;
import com.tellatia.entity.merchant.MerchantTaskWare;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.entity.merchant.UserMerchantCode;
import com.tellatia.entity.merchant.UserMerchantTask;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.MerchantService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless gateway: callers obtain it through getInstance and pass a ResultCallback to every
 * request method. A null callback is accepted; the request is still sent and its result is
 * dropped.
 */
public class MerchantRemoteRepository {

    /**
     * Lazily created shared instance; it stays null until the first getInstance call and nothing
     * here sets it back to null.
     */
    private static MerchantRemoteRepository INSTANCE;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MerchantRemoteRepository() {}

    /**
     * Double-checked creation: the outer test skips locking once the instance exists. The inner
     * test, repeated under the class lock, stops two threads that both saw null from each building
     * their own instance.
     */
    public static MerchantRemoteRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (MerchantRemoteRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MerchantRemoteRepository();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Fetches one task item by its String id. Retrofit calls onResponse for any HTTP reply,
     * including error status codes, so callers must treat a null result as a failed request.
     * onError is only reached for failures such as a lost connection or a body that could not be
     * converted.
     */
    public void getMerchantTaskItem(final ResultCallback callback, String itemId) {
        // The service is looked up on every call rather than stored in a field, so the repository
        // keeps no reference to the client between requests.
        ServiceManager
                .getService(MerchantService.class)
                .getMerchantTaskItem(itemId)
                .enqueue(new Callback<MerchantTaskItem>() {
                    @Override
                    public void onResponse(Call<MerchantTaskItem> call, Response<MerchantTaskItem> response) {
                        // body() holds the already converted object for a successful status and
                        // null otherwise; no status check is made before handing it on, so an
                        // error reply reaches onSuccess as null.
                        MerchantTaskItem merchantTaskItem = response.body();
                        // The null check lets a caller start the request without listening for the
                        // outcome.
                        if (callback != null) {
                            callback.onSuccess(merchantTaskItem);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTaskItem> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Lists task items for a position string that is passed to the service unchanged. The List
     * reaches onSuccess as returned, or as null on an error status.
     */
    public void listMerchantTaskItemsByPosition(final ResultCallback callback,
                                                String position) {
        ServiceManager
                .getService(MerchantService.class)
                .listMerchantTaskByPosition(position)
                .enqueue(new Callback<List<MerchantTaskItem>>() {
                    @Override
                    public void onResponse(Call<List<MerchantTaskItem>> call, Response<List<MerchantTaskItem>> response) {
                        List<MerchantTaskItem> merchantTaskItems = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchantTaskItems);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MerchantTaskItem>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Loads every merchant with no arguments. A null list in onSuccess, rather than a call to
     * onError, signals a non-successful HTTP status.
     */
    public void listMerchants(final ResultCallback callback) {
        ServiceManager
                .getService(MerchantService.class)
                .listMerchant()
                .enqueue(new Callback<List<Merchant>>() {
                    @Override
                    public void onResponse(Call<List<Merchant>> call, Response<List<Merchant>> response) {
                        List<Merchant> merchants = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchants);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Merchant>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Fetches a list whose elements are DataFeed values typed with MerchantTaskItem and
     * MerchantTaskOrder. The list is handed to the callback without any reshaping.
     */
    public void listTaskOrderFeeds(final ResultCallback callback) {
        ServiceManager
                .getService(MerchantService.class)
                .listOrderWithTask()
                .enqueue(new Callback<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>>() {
                    @Override
                    public void onResponse(Call<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> call, Response<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> response) {
                        List<DataFeed<MerchantTaskItem, MerchantTaskOrder>> feeds = response.body();
                        if (callback != null) {
                            callback.onSuccess(feeds);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Reads one page of user merchant codes. cursor, limit and keyword are forwarded unchanged to
     * whichever endpoint checkMe selects, and the resulting CursorPage is passed on as is.
     */
    public void listUserMerchantCodes(final ResultCallback callback,
                                      boolean checkMe,
                                      String cursor,
                                      int limit,
                                      String keyword) {
        // The service is fetched once here because the call object is chosen in two branches
        // before a single enqueue.
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<CursorPage<DataFeed<UserMerchantCode, User>>> call;
        // checkMe picks the endpoint: true calls cursorMeUserMerchantCode and false calls
        // cursorUserMerchantCode. Both take the same three arguments and yield the same page type,
        // so one callback handles either.
        if (checkMe) {
            call = service
                    .cursorMeUserMerchantCode(cursor, limit, keyword);
        } else {
            call = service
                    .cursorUserMerchantCode(cursor, limit, keyword);
        }
        // Enqueued only after one branch has assigned call, so each invocation sends exactly one
        // request.
        call.enqueue(new Callback<CursorPage<DataFeed<UserMerchantCode, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserMerchantCode, User>>> call, Response<CursorPage<DataFeed<UserMerchantCode, User>>> response) {
                CursorPage<DataFeed<UserMerchantCode, User>> dataFeedCursorPage = response.body();
                if (callback != null) {
                    callback.onSuccess(dataFeedCursorPage);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserMerchantCode, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Sends the whole Merchant to saveMerchant and reports the object the server returns, not the
     * one passed in. The local variable in onResponse shadows the parameter.
     */
    public void saveMerchant(final ResultCallback callback,
                              Merchant merchant) {
        ServiceManager
                .getService(MerchantService.class)
                .saveMerchant(merchant)
                .enqueue(new Callback<Merchant>() {
                    @Override
                    public void onResponse(Call<Merchant> call, Response<Merchant> response) {
                        Merchant merchant = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchant);
                        }
                    }

                    @Override
                    public void onFailure(Call<Merchant> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Same shape as saveMerchant for a MerchantWare. The argument is sent as is, and the server's
     * returned MerchantWare, or null on an error status, reaches onSuccess.
     */
    public void saveMerchantWare(final ResultCallback callback,
                                  MerchantWare merchantWare) {
        ServiceManager
                .getService(MerchantService.class)
                .saveMerchantWare(merchantWare)
                .enqueue(new Callback<MerchantWare>() {
                    @Override
                    public void onResponse(Call<MerchantWare> call, Response<MerchantWare> response) {
                        MerchantWare merchantWare = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchantWare);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantWare> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Lists the current user's merchant tasks one page at a time. The arguments are limit then
     * cursor, the reverse of cursorUserMerchantTasks, and cursorMy receives them in that same
     * order.
     */
    public void listMyUserMerchantTasks(final ResultCallback callback,
                                        int limit, String cursor) {
        ServiceManager
                .getService(MerchantService.class)
                .cursorMy(limit, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserMerchantTask, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Response<CursorPage<DataFeed<UserMerchantTask, User>>> response) {
                        CursorPage<DataFeed<UserMerchantTask, User>> dataFeedCursorPage = response.body();
                        if (callback != null) {
                            callback.onSuccess(dataFeedCursorPage);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Creates a task by sending the full MerchantTask; the server's returned copy is what the
     * callback gets.
     */
    public void saveMerchantTask(final ResultCallback callback, MerchantTask merchantTask) {
        ServiceManager
                .getService(MerchantService.class)
                .saveMerchantTask(merchantTask)
                .enqueue(new Callback<MerchantTask>() {
                    @Override
                    public void onResponse(Call<MerchantTask> call, Response<MerchantTask> response) {
                        MerchantTask merchantTask = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchantTask);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Updates a merchant through a partial field map instead of sending the whole object.
     */
    public void updateMerchant(final ResultCallback callback,
                                Merchant merchant) {
        // The id is sent as its own argument and is not part of the field map.
        int merchantId = merchant.getId();
        // Seven text fields are copied under fixed keys, and each put runs even when the getter
        // returns null. A null field is therefore present in the map with a null value rather than
        // missing. The keys are the names the service receives, so renaming one here changes which
        // field the server sees.
        Map<String, String> update = new HashMap<>();
        update.put("name", merchant.getName());
        update.put("info", merchant.getInfo());
        update.put("url", merchant.getUrl());
        update.put("icon", merchant.getIcon());
        update.put("kuaiId", merchant.getKuaiId());
        update.put("poster", merchant.getPoster());
        update.put("media", merchant.getMedia());
        ServiceManager
                .getService(MerchantService.class)
                .updateMerchant(merchantId, update)
                .enqueue(new Callback<Merchant>() {
                    @Override
                    public void onResponse(Call<Merchant> call, Response<Merchant> response) {
                        Merchant merchant = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchant);
                        }
                    }

                    @Override
                    public void onFailure(Call<Merchant> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Creates a task ware from the whole MerchantTaskWare object and reports the saved result
     * returned by the server.
     */
    public void saveMerchantTaskWare(final ResultCallback callback,
                                      MerchantTaskWare taskWare) {
        ServiceManager
                .getService(MerchantService.class)
                .saveMerchantTaskWare(taskWare)
                .enqueue(new Callback<MerchantTaskWare>() {
                    @Override
                    public void onResponse(Call<MerchantTaskWare> call, Response<MerchantTaskWare> response) {
                        MerchantTaskWare taskWare = response.body();
                        if (callback != null) {
                            callback.onSuccess(taskWare);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTaskWare> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Lists the wares of one merchant, selected by its int id.
     */
    public void listMerchantWares(final ResultCallback callback,
                                  int merchantId) {
        ServiceManager
                .getService(MerchantService.class)
                .listMerchantWare(merchantId)
                .enqueue(new Callback<List<MerchantWare>>() {
                    @Override
                    public void onResponse(Call<List<MerchantWare>> call, Response<List<MerchantWare>> response) {
                        List<MerchantWare> merchantWares = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchantWares);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MerchantWare>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Partial update of a MerchantWare. Unlike updateMerchant, the map is raw, and non-text fields
     * are turned into strings by concatenation with an empty string.
     */
    public void updateMerchantWare(final ResultCallback callback,
                                    MerchantWare taskWare) {
        int id = taskWare.getId();
        Map update = new HashMap<>();
        update.put("name", taskWare.getName());
        update.put("info", taskWare.getInfo());
        update.put("url", taskWare.getUrl());
        update.put("icon", taskWare.getIcon());
        // Concatenation turns any value into text: a cost of 25 becomes "25". If the getter
        // returns a null object, the entry becomes the four-character string "null", not a null
        // value.
        update.put("costMedium", "" + taskWare.getCostMedium());
        update.put("costMediumType", "" + taskWare.getCostMediumType());
        update.put("icon", taskWare.getIcon());
        // wareId is compared with null, so it is an object. It is added only when set, so an unset
        // id leaves the key out instead of sending the text "null"; a wareId of 12 is sent as
        // "12".
        if (taskWare.getWareId() != null) {
            update.put("wareId", "" + taskWare.getWareId());
        }
        ServiceManager
                .getService(MerchantService.class)
                .updateMerchantWare(id, update)
                .enqueue(new Callback<MerchantWare>() {
                    @Override
                    public void onResponse(Call<MerchantWare> call, Response<MerchantWare> response) {
                        MerchantWare taskWare = response.body();
                        if (callback != null) {
                            callback.onSuccess(taskWare);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantWare> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Loads every merchant task in one list, without paging.
     */
    public void listMerchantTasks(final ResultCallback callback) {
        ServiceManager
                .getService(MerchantService.class)
                .listMerchantTask()
                .enqueue(new Callback<List<MerchantTask>>() {
                    @Override
                    public void onResponse(Call<List<MerchantTask>> call, Response<List<MerchantTask>> response) {
                        List<MerchantTask> merchantTasks = response.body();
                        if (callback != null) {
                            callback.onSuccess(merchantTasks);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MerchantTask>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Partial update of a MerchantTask by its int id. The url, title, info and icon fields go in
     * unconverted, null included.
     */
    public void updateMerchantTask(final ResultCallback callback, MerchantTask taskWare) {
        int id = taskWare.getId();
        Map update = new HashMap<>();
        update.put("url", taskWare.getUrl());
        update.put("title", taskWare.getTitle());
        update.put("info", taskWare.getInfo());
        update.put("icon", taskWare.getIcon());
        // merchantId is turned into text, so an id of 7 is sent as "7".
        update.put("merchantId", "" + taskWare.getMerchantId());
        ServiceManager
                .getService(MerchantService.class)
                .updateMerchantTask(id, update)
                .enqueue(new Callback<MerchantTask>() {
                    @Override
                    public void onResponse(Call<MerchantTask> call, Response<MerchantTask> response) {
                        MerchantTask taskWare = response.body();
                        if (callback != null) {
                            callback.onSuccess(taskWare);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Lists the wares attached to one task item, which is identified by a String id as in
     * getMerchantTaskItem.
     */
    public void listMerchantTaskWares(final ResultCallback callback,
                                      String taskItemId) {
        ServiceManager
                .getService(MerchantService.class)
                .listMerchantTaskWare(taskItemId)
                .enqueue(new Callback<List<MerchantTaskWare>>() {
                    @Override
                    public void onResponse(Call<List<MerchantTaskWare>> call, Response<List<MerchantTaskWare>> response) {
                        List<MerchantTaskWare> taskWares = response.body();
                        if (callback != null) {
                            callback.onSuccess(taskWares);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MerchantTaskWare>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Partial update of a MerchantTaskWare, using the same empty-string concatenation as
     * updateMerchantWare.
     */
    public void updateMerchantTaskWare(final ResultCallback callback,
                                        MerchantTaskWare taskWare) {
        // This id is a String, unlike the int ids used for merchants, wares and tasks, and it is
        // passed to updateMerchantTaskWare as text.
        String id = taskWare.getId();
        Map update = new HashMap<>();
        // Four fields are always sent, each converted to text, so a count of 3 becomes "3".
        // annotate is put unconverted and may be null.
        update.put("taskItemId", "" + taskWare.getTaskItemId());
        update.put("merchantWareId", "" + taskWare.getMerchantWareId());
        update.put("count", "" + taskWare.getCount());
        update.put("rewardType", "" + taskWare.getRewardType());
        update.put("annotate", taskWare.getAnnotate());
        // The three rank fields are optional, and each is added only when non-null. For example, a
        // ware with rankStart 1, rankEnd 10 and no rankTotal sends "1" and "10" and leaves
        // rankTotal out.
        if (taskWare.getRankStart() != null) {
            update.put("rankStart", "" + taskWare.getRankStart());
        }
        if (taskWare.getRankEnd() != null) {
            update.put("rankEnd", "" + taskWare.getRankEnd());
        }
        if (taskWare.getRankTotal() != null) {
            update.put("rankTotal", "" + taskWare.getRankTotal());
        }
        ServiceManager
                .getService(MerchantService.class)
                .updateMerchantTaskWare(id, update)
                .enqueue(new Callback<MerchantTaskWare>() {
                    @Override
                    public void onResponse(Call<MerchantTaskWare> call, Response<MerchantTaskWare> response) {
                        MerchantTaskWare taskWare = response.body();
                        if (callback != null) {
                            callback.onSuccess(taskWare);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTaskWare> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Pages through all users' merchant tasks. cursor, limit and keyword are forwarded in that
     * order, unchanged, to the service's cursor endpoint.
     */
    public void cursorUserMerchantTasks(final ResultCallback callback,
                                        String cursor, int limit, String keyword) {
        ServiceManager
                .getService(MerchantService.class)
                .cursor(cursor, limit, keyword)
                .enqueue(new Callback<CursorPage<DataFeed<UserMerchantTask, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Response<CursorPage<DataFeed<UserMerchantTask, User>>> response) {
                        CursorPage<DataFeed<UserMerchantTask, User>> dataFeedCursorPage = response.body();
                        if (callback != null) {
                            callback.onSuccess(dataFeedCursorPage);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Places an order for count units of one ware within a task item. taskWareId is a long while
     * the task item id is a String, and the MerchantTaskOrder returned by the server reaches
     * onSuccess.
     */
    public void addOrder2(final ResultCallback callback,
                          String taskItemId,
                          long taskWareId,
                          int count) {
        ServiceManager
                .getService(MerchantService.class)
                .addOrder(taskItemId, taskWareId, count)
                .enqueue(new Callback<MerchantTaskOrder>() {
                    @Override
                    public void onResponse(Call<MerchantTaskOrder> call, Response<MerchantTaskOrder> response) {
                        MerchantTaskOrder order = response.body();
                        if (callback != null) {
                            callback.onSuccess(order);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTaskOrder> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

}
