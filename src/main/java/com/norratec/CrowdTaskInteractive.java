/*
 * Fetches cursor pages of interactive crowd-task items through InteractiveService. Unlike the
 * other wrappers, it separates HTTP errors from data: onSuccess gets the page only for a 2xx
 * reply, while a transport failure or a non-2xx status goes to onError. The lazily built singleton
 * holds no state, so each call is an independent asynchronous request, and the caller must pass
 * the cursor back to get the next page.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.CrowdTaskItem;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InteractiveService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrowdTaskInteractive {
    private static CrowdTaskInteractive instance;

    private CrowdTaskInteractive() {
    }

    public static CrowdTaskInteractive getInstance() {
        if (instance == null) {
            synchronized (CrowdTaskInteractive.class) {
                if (instance == null) {
                    instance = new CrowdTaskInteractive();
                }
            }
        }
        return instance;
    }

    /**
     * userId is a String here, and position and cursor select the page; the reply is a bare
     * CursorPage of items with no User attached.
     */
    public void loadCursorByUserAndPosition(final ResultCallback callback, String userId, int position, String cursor) {
        ServiceManager.getService(InteractiveService.class)
                .cursorByUserAndPosition(userId, position, cursor).enqueue(new Callback<CursorPage<CrowdTaskItem>>() {
            @Override
            public void onFailure(Call<CursorPage<CrowdTaskItem>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<CrowdTaskItem>> call, Response<CursorPage<CrowdTaskItem>> response) {
                // Retrofit calls onResponse for any HTTP status, so a non-2xx reply, whose body() is
                // null, is passed to onError instead of onSuccess.
                CursorPage<CrowdTaskItem> page = response.body();
                // A 404 reply, for instance, reaches the caller as onError with an Exception whose
                // message is "HTTP 404"; with a null callback, neither branch runs.
                if (callback != null && !response.isSuccessful()) {
                    callback.onError(new Exception("HTTP " + response.code()));
                } else if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /**
     * states arrive as an int array, zero-length when none are passed, and go to
     * cursorCrowdItemByPosition unchanged; each entry in the page pairs a CrowdTaskItem with its
     * User.
     */
    public void loadCursorCrowdItemByPosition(final ResultCallback callback, String userId, int position, String cursor, int... states) {
        ServiceManager.getService(InteractiveService.class)
                .cursorCrowdItemByPosition(userId, position, cursor, states).enqueue(new Callback<CursorPage<DataFeed<CrowdTaskItem, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call, Response<CursorPage<DataFeed<CrowdTaskItem, User>>> response) {
                CursorPage<DataFeed<CrowdTaskItem, User>> page = response.body();
                // Same status split as loadCursorByUserAndPosition: non-2xx goes to onError with
                // the status code in the message.
                if (callback != null && !response.isSuccessful()) {
                    callback.onError(new Exception("HTTP " + response.code()));
                } else if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /**
     * Takes the same userId, position and cursor as loadCursorByUserAndPosition, but returns
     * DataFeed entries with the User attached and has no states filter.
     */
    public void loadCursorCrowdItem(final ResultCallback callback, String userId, int position, String cursor) {
        ServiceManager.getService(InteractiveService.class)
                .cursorCrowdItem(userId, position, cursor).enqueue(new Callback<CursorPage<DataFeed<CrowdTaskItem, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call, Response<CursorPage<DataFeed<CrowdTaskItem, User>>> response) {
                CursorPage<DataFeed<CrowdTaskItem, User>> page = response.body();
                // Applies the same status split as the two loaders above, so callers see a
                // non-null-callback onSuccess only for 2xx replies.
                if (callback != null && !response.isSuccessful()) {
                    callback.onError(new Exception("HTTP " + response.code()));
                } else if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }
}
