/*
 * Wraps the crowd-task endpoints: task definitions, tasks, task items and agent services. Each
 * method enqueues one asynchronous Retrofit call on a client obtained from ServiceManager and
 * relays the outcome to a ResultCallback. A transport failure goes to onError, and any HTTP reply
 * goes to onSuccess with response.body(), which is null when the status is not 2xx. The
 * cursor-paged loaders are static and all other calls are instance methods reached through
 * getInstance. No method reads or writes a field, so calls share no state and need no order beyond
 * passing each page's cursor back for the next.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.serve.AgentService;
import com.tellatia.entity.serve.CrowdTaskDefine;
import com.tellatia.entity.serve.CrowdTaskResult;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.entity.serve.ServerCrowdTaskItem;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.service.AgentServiceClient;
import com.zennora.live.service.client.service.CrowdTaskDefineClient;
import com.zennora.live.service.client.service.ServerCrowdTaskClient;
import com.zennora.live.service.client.service.ServerCrowdTaskItemClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrowdTaskApi {
    private static CrowdTaskApi instance;

    private CrowdTaskApi() {
    }

    /**
     * Same lazy singleton as the other API classes: built on the first call, with the second null
     * check made while holding the class lock.
     */
    public static CrowdTaskApi getInstance() {
        if (instance == null) {
            synchronized (CrowdTaskApi.class) {
                if (instance == null) {
                    instance = new CrowdTaskApi();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it can be called without getInstance; it fetches one page of the user's
     * CrowdTaskResult records through the two-argument cursorByUser, while
     * loadCrowdTaskItemResultsByUser uses the three-argument overload.
     */
    public static void loadCrowdTaskResultsByUser(final ResultCallback callback, int userId, String cursor) {
        ServiceManager.getService(ServerCrowdTaskItemClient.class)
                .cursorByUser(userId, cursor).enqueue(new Callback<CursorPage<CrowdTaskResult>>() {
            @Override
            public void onFailure(Call<CursorPage<CrowdTaskResult>> call, Throwable t) {
                // Every handler in this class checks callback for null, so passing null still
                // sends the request and simply discards the outcome.
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<CrowdTaskResult>> call, Response<CursorPage<CrowdTaskResult>> response) {
                CursorPage<CrowdTaskResult> page = response.body();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /**
     * Sends the new state as the single form field "state"; the AgentService returned by update is
     * what onSuccess receives.
     */
    public void updateAgentState(final ResultCallback callback, String serviceId, int state) {
        Map form = new HashMap();
        // state + "" turns the int into its decimal text, so 3 is sent as "3" and -1 as "-1".
        form.put("state", state + "");
        ServiceManager.getService(AgentServiceClient.class)
                .update(serviceId, form).enqueue(new Callback<AgentService>() {
            @Override
            public void onFailure(Call<AgentService> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<AgentService> call, Response<AgentService> response) {
                AgentService service = response.body();
                if (callback != null) {
                    callback.onSuccess(service);
                }
            }
        });
    }

    /**
     * Each page entry is a DataFeed pairing an AgentService with a User;
     * loadAgentServicesByPlaymate returns pages of the same shape but queries by playmate id
     * instead of user id.
     */
    public static void loadAgentServicesByUser(final ResultCallback callback, int userId, String cursor) {
        ServiceManager.getService(AgentServiceClient.class)
                .cursorByUser(userId, cursor).enqueue(new Callback<CursorPage<DataFeed<AgentService, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<AgentService, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<AgentService, User>>> call, Response<CursorPage<DataFeed<AgentService, User>>> response) {
                CursorPage<DataFeed<AgentService, User>> page = response.body();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /**
     * Returns the definitions for one playmate id as a plain list rather than a cursor page, so
     * there is no cursor to follow up with.
     */
    public void listCrowdTaskDefines(final ResultCallback callback, int playmateId) {
        ServiceManager.getService(CrowdTaskDefineClient.class)
                .list(playmateId).enqueue(new Callback<List<CrowdTaskDefine>>() {
            @Override
            public void onFailure(Call<List<CrowdTaskDefine>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<CrowdTaskDefine>> call, Response<List<CrowdTaskDefine>> response) {
                List<CrowdTaskDefine> defines = response.body();
                if (callback != null) {
                    callback.onSuccess(defines);
                }
            }
        });
    }

    /**
     * Passing a CrowdTaskDefine makes the call resolve to the create overload that takes a
     * definition, and the reply is read as a ServerCrowdTask.
     */
    public void createCrowdTaskFromDefine(final ResultCallback callback, CrowdTaskDefine form) {
        ServiceManager.getService(ServerCrowdTaskClient.class)
                .create(form).enqueue(new Callback<ServerCrowdTask>() {
            @Override
            public void onFailure(Call<ServerCrowdTask> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<ServerCrowdTask> call, Response<ServerCrowdTask> response) {
                ServerCrowdTask task = response.body();
                if (callback != null) {
                    callback.onSuccess(task);
                }
            }
        });
    }

    /**
     * Calls the create endpoint used by createCrowdTaskFromDefine, but through the overload that
     * takes a fully built ServerCrowdTask form.
     */
    public void createCrowdTask(final ResultCallback callback, ServerCrowdTask form) {
        ServiceManager.getService(ServerCrowdTaskClient.class)
                .create(form).enqueue(new Callback<ServerCrowdTask>() {
            @Override
            public void onFailure(Call<ServerCrowdTask> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<ServerCrowdTask> call, Response<ServerCrowdTask> response) {
                ServerCrowdTask task = response.body();
                if (callback != null) {
                    callback.onSuccess(task);
                }
            }
        });
    }

    /**
     * form maps field names to string values and is passed to update together with the task id;
     * onSuccess gets the ServerCrowdTask reply.
     */
    public void updateCrowdTask(final ResultCallback callback, String taskId, Map<String, String> form) {
        ServiceManager.getService(ServerCrowdTaskClient.class)
                .update(taskId, form).enqueue(new Callback<ServerCrowdTask>() {
            @Override
            public void onFailure(Call<ServerCrowdTask> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<ServerCrowdTask> call, Response<ServerCrowdTask> response) {
                ServerCrowdTask task = response.body();
                if (callback != null) {
                    callback.onSuccess(task);
                }
            }
        });
    }

    /**
     * Unlike deleteTicketActivity, this forwards response.body() itself, which is null for a Void
     * response type, so onSuccess receives null either way.
     */
    public void deleteCrowdTask(final ResultCallback callback, String taskId) {
        ServiceManager.getService(ServerCrowdTaskClient.class)
                .delete(taskId).enqueue(new Callback<Void>() {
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
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * The type varargs arrive as an int array and go to cursorMultiType unchanged. Calling with no
     * types passes a zero-length array, not null: for example (cb, 7L, 1, cursor) sends userId 7,
     * state 1 and an empty type array.
     */
    public static void loadCrowdTasksByMultiType(final ResultCallback callback, long userId, int state, String cursor, int... type) {
        ServiceManager.getService(ServerCrowdTaskClient.class)
                .cursorMultiType(userId, state, cursor, type).enqueue(new Callback<CursorPage<ServerCrowdTask>>() {
            @Override
            public void onFailure(Call<CursorPage<ServerCrowdTask>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<ServerCrowdTask>> call, Response<CursorPage<ServerCrowdTask>> response) {
                CursorPage<ServerCrowdTask> page = response.body();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /**
     * Uses the cursorMultiType overload that also takes playmateId, between state and cursor; here
     * userId is an int and state is a long, and the types varargs are passed on as an array just
     * as in loadCrowdTasksByMultiType.
     */
    public static void loadCrowdTasksByMultiTypeWithIntId(
            final ResultCallback callback, int userId, long state, int playmateId, String cursor, int... types) {

        ServiceManager.getService(ServerCrowdTaskClient.class).cursorMultiType(userId, state, playmateId, cursor, types)
                .enqueue(new Callback<CursorPage<ServerCrowdTask>>() {
                    @Override
                    public void onFailure(Call<CursorPage<ServerCrowdTask>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<ServerCrowdTask>> call, Response<CursorPage<ServerCrowdTask>> response) {
                        CursorPage<ServerCrowdTask> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * Loads one page of items for a single task, each entry pairing a ServerCrowdTaskItem with its
     * User in a DataFeed; userId and cursor are passed with taskId to cursor.
     */
    public static void loadCrowdTaskItems(final ResultCallback callback, String taskId, int userId, String cursor) {
        ServiceManager.getService(ServerCrowdTaskItemClient.class)
                .cursor(taskId, userId, cursor).enqueue(new Callback<CursorPage<DataFeed<ServerCrowdTaskItem, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<ServerCrowdTaskItem, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<ServerCrowdTaskItem, User>>> call, Response<CursorPage<DataFeed<ServerCrowdTaskItem, User>>> response) {
                CursorPage<DataFeed<ServerCrowdTaskItem, User>> list = response.body();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * Sends taskId and quantity to add, and hands the ServerCrowdTaskItem reply to onSuccess.
     */
    public void addCrowdTaskItem(final ResultCallback callback, String taskId, int quantity) {
        ServiceManager.getService(ServerCrowdTaskItemClient.class)
                .add(taskId, quantity).enqueue(new Callback<ServerCrowdTaskItem>() {
            @Override
            public void onFailure(Call<ServerCrowdTaskItem> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<ServerCrowdTaskItem> call, Response<ServerCrowdTaskItem> response) {
                ServerCrowdTaskItem item = response.body();
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }
        });
    }

    /**
     * Uses the three-argument cursorByUser overload, which adds playmateId to
     * loadCrowdTaskResultsByUser's arguments and returns pages of the same CrowdTaskResult type.
     */
    public static void loadCrowdTaskItemResultsByUser(final ResultCallback callback, int userId, int playmateId, String cursor) {
        ServiceManager.getService(ServerCrowdTaskItemClient.class)
                .cursorByUser(userId, playmateId, cursor).enqueue(new Callback<CursorPage<CrowdTaskResult>>() {
            @Override
            public void onFailure(Call<CursorPage<CrowdTaskResult>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<CrowdTaskResult>> call, Response<CursorPage<CrowdTaskResult>> response) {
                CursorPage<CrowdTaskResult> page = response.body();
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /**
     * The PostAddress form is sent with serviceId to draw, and the resulting AgentService reply
     * goes to onSuccess.
     */
    public void drawAgentService(final ResultCallback callback, String serviceId, PostAddress form) {
        ServiceManager.getService(AgentServiceClient.class)
                .draw(serviceId, form).enqueue(new Callback<AgentService>() {
            @Override
            public void onFailure(Call<AgentService> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<AgentService> call, Response<AgentService> response) {
                AgentService service = response.body();
                if (callback != null) {
                    callback.onSuccess(service);
                }
            }
        });
    }

    /**
     * Pages through agent services by playmate id; the caller must carry the cursor from one page
     * to the next.
     */
    public static void loadAgentServicesByPlaymate(final ResultCallback callback, int playmateId, String cursor) {
        ServiceManager.getService(AgentServiceClient.class)
                .cursorByPlaymate(playmateId, cursor).enqueue(new Callback<CursorPage<DataFeed<AgentService, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<AgentService, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<AgentService, User>>> call, Response<CursorPage<DataFeed<AgentService, User>>> response) {
                CursorPage<DataFeed<AgentService, User>> list = response.body();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }
}
