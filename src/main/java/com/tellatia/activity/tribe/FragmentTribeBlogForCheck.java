/*
 * Shows one list of a tribe's posts for moderators and runs the action offered on each row.
 * isPageAllowed reads the arguments. It then builds the adapter: a row click opens the post, and
 * the action button's label and effect both depend on byStatus and status. loadBlogs then fetches
 * either the posts with that status or the pinned posts. Each server answer goes through showBlogs
 * or DoneCallback, which post back to the handler and skip the work once the fragment is detached.
 * Actions that move a post out of this list remove its row on success; pinning keeps it.
 */
package com.tellatia.activity.tribe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Logger;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.TypeDataAdapter3;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.timeline.TopBlog;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentTribeBlogCheck 的一页。"key" 为 true 时按 "status" 列出豆吧帖子：待审核（0）可通过或不通过，
 * 已通过（1）可置顶，未通过（2）可改为通过；为 false 时列出置顶帖，可取消置顶。点击帖子查看详情。
 */
public class FragmentTribeBlogForCheck extends BaseFragment {

    /**
     * These views are found in onCreateView. Handler posts use them only after checking
     * isFragmentAttached.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;
    TextView txtTips = null;
    TypeDataAdapter3 adapter = null;
    /**
     * The review dialog of the current post, if any. It is kept so a new review or onDestroyView
     * can dismiss it.
     */
    DialogCommonTips tipsDialog = null;

    Tribe tribe = null;
    /**
     * These are read from the arguments. byStatus defaults to true and status to 0 when the keys
     * are absent.
     */
    boolean byStatus = true;
    int status = 0;

    /**
     * The bundle should carry the Tribe under its class name, and may carry "key" and "status"
     * (see isPageAllowed).
     */
    public static FragmentTribeBlogForCheck newInstance(Bundle bundle) {
        FragmentTribeBlogForCheck fragment = new FragmentTribeBlogForCheck();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtTips = (TextView) view.findViewById(R.id.txtTips);
        // This runs after the three views are found, since isPageAllowed uses them. Its result is
        // ignored, so with bad arguments the page is left with no adapter and no listeners.
        isPageAllowed(FragmentTribeBlogForCheck.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's views.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);
        Bundle args = getArguments();
        tribe = (Tribe) args.getSerializable(Tribe.class.getName());
        byStatus = args.getBoolean("key", true);
        status = args.getInt("status", 0);
        // A missing tribe ends setup after a toast, before the adapter and refresh listener are
        // created.
        if (null == tribe) {
            showToast("参数错误！");
            return false;
        }
        txtTips.setVisibility(View.GONE);
        adapter = new TypeDataAdapter3(getActivity(), new TypeDataAdapter3.RowClickListener() {
            @Override
            public void onRowClick(TypeData item) {
                Intent intent = new Intent(App.getInstance(), ActivityBlogDetail.class);
                // The row's data is the post and its tag is the author, as showBlogs builds them.
                intent.putExtra(TribeBlog.class.getName(), (TribeBlog) item.getData());
                intent.putExtra(User.class.getName(), (User) item.getTag());
                startActivity(intent);
            }
        });
        // Chooses the action label. When byStatus is false the label is unpin; otherwise status 0
        // gives review, 1 gives pin, and any other value gives pass. For example, status 2 fails
        // both tests and lands on tribe_check_pass. onAction branches in the same order.
        int action = !byStatus ? R.string.tribe_check_unpin : 0 == status ? R.string.tribe_check_review
                : 1 == status ? R.string.tribe_check_pin : R.string.tribe_check_pass;
        adapter.setReplyAction(getString(action), new TypeDataAdapter3.CommentListener() {
            @Override
            public void onCommentClick(TypeData item) {
                // Rapid taps are dropped so one tap does not send the action twice.
                if (ClickThrottle.isFastClick()) return;
                onAction(item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBlogs();
            }
        });
        // This is the first load; later loads come from pull-to-refresh.
        loadBlogs();
        return true;
    }

    public void loadBlogs() {
        if (byStatus) {
            // One request is made per load, and the page's next cursor is not kept. The list
            // therefore holds only what this single call returns.
            TribeService.getInstance().cursorBlogsByTarget(new ResultCallback<CursorPage<DataFeed<TribeBlog, User>>>() {
                @Override
                public void onSuccess(CursorPage<DataFeed<TribeBlog, User>> page) {
                    // A null page is treated like an error: the list is emptied and the tips are
                    // shown.
                    showBlogs(null == page ? null : page.getContent());
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    // An error also empties the list, so a failed refresh clears the rows shown
                    // before.
                    showBlogs(null);
                }
            }, tribe.getId(), status, 20, null);
        } else {
            TribeService.getInstance().listTopBlogs(new ResultCallback<List<DataFeed<TribeBlog, User>>>() {
                @Override
                public void onSuccess(List<DataFeed<TribeBlog, User>> feeds) {
                    showBlogs(feeds);
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    showBlogs(null);
                }
            }, tribe.getId());
        }
    }

    /**
     * The adapter is updated inside a handler post. The attachment check keeps a late answer from
     * touching the views of a detached fragment.
     */
    protected void showBlogs(final List<DataFeed<TribeBlog, User>> feeds) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentAttached()) return;
                swipeRefreshLayout.setRefreshing(false);
                List<TypeData> rows = new ArrayList<>();
                if (null != feeds) {
                    for (DataFeed<TribeBlog, User> feed : feeds) {
                        // Feeds lacking the post or its author are skipped, because a tapped row
                        // casts both.
                        if (null == feed || null == feed.getK() || null == feed.getV()) continue;
                        // This is a type 1 row: its data is the post and its tag is the author.
                        rows.add(new TypeData(1, feed.getK(), feed.getV()));
                    }
                }
                // All rows are replaced rather than appended, so a refresh never duplicates posts.
                adapter.clearItems();
                adapter.appendItems(rows);
                txtTips.setVisibility(rows.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Mirrors the label choice in isPageAllowed: unpin when byStatus is false, pin for status 1,
     * pass for status 2, and a review dialog otherwise.
     */
    protected void onAction(final TypeData item) {
        final TribeBlog blog = (TribeBlog) item.getData();
        if (!byStatus) {
            // Unpinning takes the post off the pinned list, so its row is removed on success.
            TribeService.getInstance().deleteTopBlog(new DoneCallback<Void>(item, true), blog.getId());
        } else if (1 == status) {
            // Pinning leaves the post in this list of passed posts, so its row stays.
            TribeService.getInstance().saveTopBlog(new DoneCallback<TopBlog>(item, false), tribe.getId(), blog.getId());
        } else if (2 == status) {
            // A post with status 2 is set to 1, which moves it out of this list.
            TribeService.getInstance().updateBlogStatus(new DoneCallback<TribeBlog>(item, true), blog.getId(), 1);
        } else {
            // Only one review dialog is kept, so an older one is closed first.
            if (null != tipsDialog) {
                tipsDialog.dismiss();
            }
            tipsDialog = new DialogCommonTips(getActivity(), getString(R.string.tribe_check_review), blog.getTitle());
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                    // Here the cancel button is the reject button: it sets status 2 instead of
                    // just closing.
                    TribeService.getInstance().updateBlogStatus(new DoneCallback<TribeBlog>(item, true), blog.getId(), 2);
                }

                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    // OK passes the post by setting status 1.
                    TribeService.getInstance().updateBlogStatus(new DoneCallback<TribeBlog>(item, true), blog.getId(), 1);
                }
            });
            tipsDialog.setCancelButton(true, getString(R.string.tribe_check_reject));
            tipsDialog.setOkButton(true, getString(R.string.tribe_check_pass));
            tipsDialog.show();
        }
    }

    /**
     * 操作完成：提示结果，需要时把该帖从本页移除。
     */
    class DoneCallback<T> implements ResultCallback<T> {
        /**
         * The row that was acted on, and whether a success takes it out of this list.
         */
        final TypeData item;
        final boolean remove;

        DoneCallback(TypeData item, boolean remove) {
            this.item = item;
            this.remove = remove;
        }

        @Override
        public void onSuccess(T result) {
            showToast("操作成功！");
            // A success toast shows either way; only actions with remove set go on to drop the
            // row.
            if (!remove) return;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentAttached()) return;
                    // Drops the row that was acted on. The tips reappear when it was the last one.
                    adapter.removeItem(item);
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            });
        }

        @Override
        public void onError(Throwable ex) {
            Logger.error("", "" + ex);
            showToast("操作失败！");
        }
    }
}
