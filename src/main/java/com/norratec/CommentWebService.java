/*
 * Wraps the comment endpoints of the action service behind one lazily created shared instance:
 * adding a comment, paging through a target's comments, and listing them in one call. Each method
 * enqueues a Retrofit Call and returns at once; failures reach callback.onError and any HTTP reply
 * reaches callback.onSuccess with the parsed body, null for an error status.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.action.Comment;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentWebService {

    /**
     * Shared instance created on first use; no other state is kept.
     */
    private static CommentWebService instance;

    private CommentWebService() {
    }

    /**
     * The null check is repeated inside the lock so two threads that both saw null do not each
     * build an instance.
     */
    public static CommentWebService getInstance() {
        if(instance == null) {
            synchronized (CommentWebService.class) {
                if(instance == null) {
                    instance = new CommentWebService();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the whole Comment; onSuccess receives the Comment parsed from the reply, not the
     * entity passed in.
     */
    public void addComment(final ResultCallback callback, Comment entity){
        ActionService client = ServiceManager.getService(ActionService.class);
        Call<Comment> call = client.addComment(entity);

        Callback<Comment> cb = new Callback<Comment>() {
            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                Comment body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Pages comments for targetId: loadCount and lastId go unchanged to the service, and each
     * entry in the returned page pairs a Comment with a User.
     */
    public void cursorComments(final ResultCallback callback, String targetId, int loadCount, String lastId){
        ActionService client = ServiceManager.getService(ActionService.class);
        Call<CursorPage<DataFeed<Comment, User>>> call = client.cursorComment(targetId, loadCount, lastId);

        Callback<CursorPage<DataFeed<Comment, User>>> cb = new Callback<CursorPage<DataFeed<Comment, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<Comment, User>>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<Comment, User>>> call, Response<CursorPage<DataFeed<Comment, User>>> response) {
                CursorPage<DataFeed<Comment, User>> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }

    /**
     * Fetches comments for targetId as a plain List<Comment>, with no page size or cursor and no
     * User attached to each comment.
     */
    public void listComments(final ResultCallback callback, String targetId){
        ActionService client = ServiceManager.getService(ActionService.class);
        Call<List<Comment>> call = client.listComment(targetId);

        Callback<List<Comment>> cb = new Callback<List<Comment>>() {
            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                List<Comment> body = response.body();
                if(callback != null) {
                    callback.onSuccess(body);
                }
            }
        };
        call.enqueue(cb);
    }


}
