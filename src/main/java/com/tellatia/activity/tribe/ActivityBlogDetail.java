/*
 * Shows one tribe blog post with its author, body media, like count and a paged comment list, and
 * lets the signed-in user like, comment or reply, follow the author, join the tribe, report or
 * delete the post. onCreate calls isPageAllowed, which reads the post and author from the
 * launching intent, wires the views, builds the body and loads the first page of comments. Each
 * onStart then asks the server for the read mark, the tribe info, a fresh copy of the post and the
 * follow state. Network callbacks update the shared fields blog, blogUser, nextPageCursor and
 * hasMore, and post view changes through getHandler. finishWithResult hands changed like and
 * comment counts back to the caller.
 */
package com.tellatia.activity.tribe;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.CommentAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.action.Comment;
import com.tellatia.entity.action.Read;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.timeline.BlogMedia;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.DataCallback;
import com.tellatia.tools.RelativeTimeFormatter;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.tools.StatusBarUtils;
import com.tellatia.views.BottomDialog;
import com.tellatia.views.EditTextIME;
import com.tellatia.views.popmenu.PopupMenuItem;
import com.tellatia.views.popmenu.TitlePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.CommentWebService;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.TribeService;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 微记录详情
 */
public class ActivityBlogDetail extends BaseActivity implements View.OnClickListener {
    // 工具栏
    View viewToolbar;
    // 返回按钮
    ImageView imgBack = null;
    // 更多按钮
    ImageView imgMore = null;
    // 圈子
    View viewTribe = null;
    // 圈子头像
    ImageView imgTribe = null;
    // 圈子标题
    TextView txtTitle = null;
    // 加入状态
    TextView txtJoinState = null;
    // 微记录标题
    TextView txtBlogTitle = null;
    // 关注数量
    TextView txtNumFocus = null;
    // 头像
    ImageView imgHead = null;
    // 用户名称
    TextView txtName = null;
    // 发表时间
    TextView txtTime = null;
    // 圈子信息
    TextView txtTribeInfo = null;
    // 点赞按钮
    View viewPraise = null;
    // 点赞数量
    TextView txtPraiseNum = null;
    // 点赞图标
    TextView txtPraiseIcon = null;
    // 输入留言
    TextView txtInputMsg = null;
    // 视图控件
    LinearLayout viewGroup = null;
    // Recycler View
    View viewRecy = null;
    // main content
    View coordinatorLayout = null;
    // 提示视图
    TextView txtTips = null;
    // Refresh layout
    SmartRefreshLayout refreshLayout = null;
    // Swipe layout
    SwipeRefreshLayout swipeRefreshLayout = null;
    // Recycler view
    RecyclerView recyclerView = null;
    // 全屏
    ViewGroup viewVideoFull = null;
    // 根视图
    ViewGroup viewRoot = null;

    // 微记录对象
    TribeBlog blog = null;
    // 微记录作者
    User blogUser = null;
    // 初始点赞数量
    int initialPraiseCount = 0;
    // 初始评论数量
    int initialCommentCount = 0;
    // 评论适配器
    CommentAdapter adapter = null;
    // 下页游标
    String nextPageCursor = null;
    // 是否更多
    boolean hasMore = true;
    // 更多对话框
    BottomDialog moreDialog = null;
    // 更多视图
    View moreView = null;
    // 评论对话框
    BottomDialog commentDialog = null;
    // 评论视图
    View commentView = null;
    // 留言输入框
    EditTextIME commentInput = null;
    // 发送按钮
    Button sendButton = null;
    // 最近评论
    String lastCommentText = "";
    /**
     * Epoch milliseconds of the last comment sent. Together with lastCommentText it blocks an
     * identical comment within 8 seconds. Both are set before the request goes out and are reset
     * to 0 and empty by NewCommentRunnable after a successful post.
     */
    long lastCommentTime = 0;
    // 当前用户
    User currentUser = null;
    // 是否记录浏览
    boolean readRecorded = false;

    /**
     * 初始化刷新视图
     */
    protected void initRefreshLayout() {
        // Pull-down refresh is turned off and only load-more is on, so the footer is the only way
        // to page through comments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // The ball-pulse footer with scale style is the animation shown while the next comment
        // page loads.
        BallPulseFooter refreshFooter = new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(refreshFooter);
        // Because refresh is disabled just above, this listener is never needed and does nothing.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        // Pulling past the list end asks for the next comment page. loadNextComments always ends
        // in finishRefresh, which stops this footer's animation.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextComments();
            }
        });
    }

    /**
     * 初始化刷新视图
     */
    protected void initSwipeRefresh() {
        // The swipe layout is disabled, so it never starts refreshing from a gesture. Only
        // finishRefresh touches its refreshing state.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setEnabled(false);
        // Lets the spinner scale in, starting at offset 0 and ending at offset 100 in pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * 记录浏览
     */
    protected void recordRead() {
        // No post means nothing to mark. The readRecorded flag keeps later onStart calls from
        // sending the read again once one has succeeded.
        if (null == blog) return;
        // 是否记录浏览
        if (readRecorded) return;
        // Sends the post id with the code 2000, the same target type that submitComment and the
        // report request use, plus a count of 1. readRecorded turns true only on a non-null
        // result, so a null result or an error lets the next onStart try again.
        ServiceCaller.getInstance().markRead(new ResultCallback<Read>() {
            @Override
            public void onSuccess(Read obj) {
                if (null != obj) {
                    readRecorded = true;
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        }, blog.getId(), 2000, 1);
    }

    /**
     * 定位指定的位置
     */
    protected void scrollToTargetPosition() {
        // Scrolls to the adapter's header row when it exists and to the last row otherwise. Right
        // after isPageAllowed adds the type-1 header, this normally lands on that header.
        int pos = adapter.indexOfHeader();
        if (-1 != pos) {
            recyclerView.scrollToPosition(pos);
        } else {
            // 滚定到底部
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Picks the direction from the author's social record for kind 0: follow when none is in the
     * normal state, unfollow otherwise. On success it patches blogUser's social list and follower
     * count in memory instead of refetching, then recolours the follow button.
     */
    public void toggleFollow() {
        // 检查是否登录
        if (!checkLogin()) return;
        // 是否已关注
        UserSocial social = CommonUtils.getUserSocial(blogUser, 0);
        // Counts as following only when a record exists and its state is STATE_NORMAL. A null
        // record or any other state leads to a follow request.
        boolean followed = social != null && social.getState() == UserSocial.STATE_NORMAL;
        // 关注
        if (!followed) {
            // The server returns the new social record. A null record means the follow failed and
            // only a toast is shown.
            ResultCallback callback = new ResultCallback<UserSocial>() {
                @Override
                public void onSuccess(UserSocial obj) {
                    if (obj != null) {
                        // Removes the first TYPE_FOLLOWING entry before adding the returned one,
                        // so a repeated follow does not leave two following entries at the front
                        // of the match. A null list is replaced by a new one.
                        List<UserSocial> list = blogUser.getUserSocials();
                        if (list != null) {
                            // 删除已关注
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getType() == UserSocial.TYPE_FOLLOWING) {
                                    list.remove(i);
                                    break;
                                }
                            }
                        } else {
                            list = new ArrayList<>();
                        }
                        // 添加关注
                        list.add(obj);
                        blogUser.setUserSocials(list);
                        // 关注数增1
                        blogUser.setCountFollowed(blogUser.getCountFollowed() + 1);
                        // View work goes through the handler. The runnable returns early if the
                        // activity is no longer attached, so a late reply does not touch views.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAttached()) return;
                                txtNumFocus.setText("");
                                txtNumFocus.setTextColor(Color.WHITE);
                            }
                        });
                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                }
            };
            // Creates a kind-0 social link to the author's id.
            ServiceCaller.getInstance().createSocialKindZero(callback, blogUser.getId());
        } else {
            // The Integer returned on unfollow is not checked. Any success removes the local
            // following entry and lowers the count.
            ResultCallback callback = new ResultCallback<Integer>() {

                @Override
                public void onSuccess(Integer obj) {
                    List<UserSocial> list = blogUser.getUserSocials();
                    if (list != null) {
                        // 删除已关注
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == UserSocial.TYPE_FOLLOWING) {
                                list.remove(i);
                                break;
                            }
                        }
                    } else {
                        list = new ArrayList<>();
                    }
                    blogUser.setUserSocials(list);
                    // 关注数减1
                    blogUser.setCountFollowed(blogUser.getCountFollowed() - 1);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) return;
                            txtNumFocus.setText("");
                            txtNumFocus.setTextColor(Color.RED);
                        }
                    });
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    showToast("");
                }
            };
            // Removes the social link to the author's id.
            ServiceCaller.getInstance().deleteSocial(callback, blogUser.getId());
        }
    }

    /**
     * TribeInfoRunnable stores Boolean true in txtJoinState's tag when the user is a member and
     * null otherwise. A true tag therefore makes a second tap do nothing.
     */
    public void joinTribe() {
        // 检查是否登录
        if (!checkLogin()) return;
        // 是否已加入
        Boolean join = (Boolean) txtJoinState.getTag();
        if (join != null && join) return;
        TribeMember member = new TribeMember();
        // The membership sent to the server carries only the tribe id of this post.
        member.setTribeId(blog.getTribeId());
        ResultCallback callback = new ResultCallback<TribeMember>() {
            @Override
            public void onSuccess(TribeMember obj) {
                showToast(null != obj ? "" : "");
                if (null != obj) {
                    // 刷新列表
                    setResult(RESULT_OK);
                    // 延时1秒更新界面
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) return;
                            loadTribeInfo();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable ex) {
                showToast("");
            }
        };
        // The request goes through the tribe service. The callback shows a toast for both a null
        // and a non-null member.
        TribeService.getInstance().saveTribeMember(callback, member);
    }


    public void showMoreMenu() {
        // Builds the popup fresh on each tap. Two entries are always added, a third only when the
        // viewer wrote the post, and a fourth only for users who hold role 2. A tap is dispatched
        // by comparing the item's title string.
        TitlePopup popupMenu = new TitlePopup(this, -2, -2);
        popupMenu.setItemOnClickListener(new TitlePopup.OnPopMenuItemClickListener() {

            @Override
            public void onItemClick(PopupMenuItem item, int pos) {
                if (item.title.equals("")) {
                    noopAction();
                } else if (item.title.equals("")) {
                    showReportDialog();
                } else if (item.title.equals("")) {
                    deleteBlog();
                } else if (item.title.equals("")) {
                    reportBlog();
                }
            }
        });
        popupMenu.addAction(new PopupMenuItem(this, "", -1));
        popupMenu.addAction(new PopupMenuItem(this, "", -1));
        // Compares the author's id with the signed-in user's id, so the extra entry appears only
        // on the viewer's own post.
        if (blogUser.getId() == currentUser.getId()) {
            popupMenu.addAction(new PopupMenuItem(this, "", -1));
        }
        // 有权限的用户才显示此菜单
        if (CommonUtils.hasUserRole(currentUser, 2)) {
            popupMenu.addAction(new PopupMenuItem(this, "", -1));
        }
        // 弹出菜单
        popupMenu.show(imgMore);
    }

    /**
     * Sends the post's current praised flag so that requestPraise chooses between adding and
     * deleting a like. On a Boolean true reply the post is marked liked, the count goes up and a
     * type-5 IM message goes to the author. On false the like is removed and the count goes down.
     * Any other reply leaves the view as it was. For example, a count of 3 that is not liked
     * becomes 4 with a red icon.
     */
    public void togglePraise() {
        // 检查是否登录
        if (!checkLogin()) return;
        // 请求点赞
        requestPraise(new DataCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                if (success && obj instanceof Boolean) {
                    if ((Boolean) obj) {
                        blog.setPraise(true);
                        // 数目加一
                        blog.setCountPraise(blog.getCountPraise() + 1);
                        refreshPraiseView(blogUser, blog);
                        // 记录行为
                        CommonUtils.sendImMessage(blogUser, 5, blog.getId());
                    } else {
                        // 取消点赞
                        blog.setPraise(false);
                        blog.setCountPraise(blog.getCountPraise() - 1);
                        refreshPraiseView(blogUser, blog);
                    }
                }
            }

        }, currentUser.getId(), blog.getId(), blog.getPraise());
    }

    public void sendComment() {
        // The trimmed input text is the body. When a reply target was chosen, commentInput's tag
        // holds a Pair whose first item is the reply prefix and whose second item is the user
        // being answered.
        String html = commentInput.getText().toString().trim();
        String replyTo = "";
        Pair<String, User> reply = (Pair<String, User>) commentInput.getTag();
        final User replier;
        if (null != reply) {
            replyTo = reply.first;
            replier = reply.second;
        } else {
            replier = null;
        }
        // For a reply, the body is rebuilt as the prefix followed by the typed text after the
        // separator that indexOf finds, or the prefix followed by the whole text when no separator
        // is found. This keeps the prefix from showing up twice.
        if (!StringUtils.isEmpty(replyTo)) {
            int separateIndex = html.indexOf("");
            if (-1 != separateIndex) {
                html = replyTo + html.substring(separateIndex + 1, html.length());
            } else {
                html = replyTo + html;
            }
        }
        final String content = html;
        // An empty body, even after the reply prefix is added, sends nothing.
        if (StringUtils.isEmpty(content)) return;
        // 防止8秒内连续发送相同消息
        if (lastCommentText.equals(content) && (System.currentTimeMillis() - lastCommentTime < 1000 * 8)) {
            return;
        }
        // The text and time are recorded before the request, so a failed send still blocks the
        // same text for the rest of the 8-second window.
        lastCommentText = content;
        lastCommentTime = System.currentTimeMillis();

        // On success a type-4 IM message goes to the post author, and to the replied user when
        // there is one. The new comment is then added to the list locally instead of reloading the
        // page. A null reply from the server ends in a toast.
        submitComment(new DataCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success) {
                    // 记录行为
                    CommonUtils.sendImMessage(blogUser, 4, blog.getId());
                    // 记录行为
                    if (replier != null) {
                        CommonUtils.sendImMessage(replier, 4, blog.getId());
                    }
                    getHandler().post(new NewCommentRunnable(currentUser, content));
                } else {
                    showToast("");
                }
            }
        }, content, blog.getId(), currentUser.getId());
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the video player handles the back press itself, for
        // example by leaving fullscreen. In that case the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        // ClickThrottle drops taps that come too close together, so a double tap cannot send two
        // follow, like or comment requests.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.text_send_chat:
                sendComment();
                break;
            case R.id.image_back:
                finishWithResult();
                break;
            case R.id.image_more:
                showMoreMenu();
                break;
            case R.id.text_input_msg:
                showCommentDialog();
                break;
            case R.id.text_join:
                joinTribe();
                break;
            case R.id.text_follow_number:
                toggleFollow();
                break;
            case R.id.container_thumb:
                togglePraise();
                break;
            case R.id.container_tribe:
                openTribe();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_detail);
        // Binds the views for this activity before isPageAllowed starts using the view fields.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, 0xff000000);
        // isAuthRequired returns true here, so the setup in isPageAllowed always runs. Its return
        // value is ignored; when the intent lacks data, isPageAllowed finishes the activity
        // itself.
        if (isAuthRequired()) {
            isPageAllowed(ActivityBlogDetail.class);
        } else {
            showToast("");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases every video player this screen started.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Lets Jzvd pause playback while the screen is in the background.
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback that was paused in onPause.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onStart() {
        // onStart runs after onCreate, so blog and blogUser are already set when setup succeeded.
        // When setup ended early, each method below returns at its own null check. These four
        // requests repeat every time the screen comes back to the front.
        super.onStart();
        // 浏览量增1
        recordRead();
        // 加载圈子信息
        loadTribeInfo();
        // 刷新状态
        loadBlogDetail();
        // 刷新关注状态
        refreshFollowState();
    }

    public void openTribe() {
        // Fetches the tribe and its owner, then opens ActivityTribe with both as extras plus a
        // boolean extra set to true. A null reply or an error only shows a toast.
        String tribeId = blog.getTribeId();
        // 请求圈子信息
        ResultCallback callback = new ResultCallback<MyTribeFeed>() {
            @Override
            public void onSuccess(MyTribeFeed obj) {
                if (null != obj) {
                    final Tribe tribe = obj.getTribe();
                    final User owner = obj.getUser();
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) return;
                            // 打开圈子
                            Intent intent = new Intent(App.getInstance(), ActivityTribe.class);
                            // The tribe and its owner are keyed by their class names, which
                            // ActivityTribe is expected to read back.
                            intent.putExtra(Tribe.class.getName(), tribe);
                            intent.putExtra(User.class.getName(), owner);
                            intent.putExtra("", true);
                            // 实现页面跳转
                            startActivity(intent);
                        }
                    });
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable ex) {
                showToast("");
            }
        };
        TribeService.getInstance().getTribe(callback, tribeId);
    }

    /**
     * 检查登录状态
     */
    protected boolean checkLogin() {
        // --------------------------------------------------
        // 验证登录
        // --------------------------------------------------
        LiveToken token = CommonUtils.parseLiveToken(AppPreferences.getToken());
        if (null == token) {
            return false;
        }
        // 没有绑定账号
        boolean bindInvalid = token.getBindTypes() == null || token.getBindTypes().size() <= 0;
        // 账号状态不可用
        boolean accountInvalid = 2 == token.getState();
        if (bindInvalid || accountInvalid) {
            // 返回启动界面
            App.getInstance().relaunchForAccountChange();
            return false;
        }
        return true;
    }

    /**
     * Subclasses can override this hook. This class always answers true.
     */
    protected boolean isAuthRequired() {
        return true;
    }

    /**
     * 更新微记录状态
     */
    protected void reportBlog() {
        // Sets the post's state to 2 on the server. The reply only picks which toast to show, and
        // nothing on screen changes.
        ResultCallback callback = new ResultCallback<TribeBlog>() {
            @Override
            public void onSuccess(TribeBlog obj) {
                if (obj != null) {
                    showToast("");
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable ex) {
                showToast("");
            }
        };
        TribeService.getInstance().updateBlogState(callback, blog.getId(), 2);
    }

    /**
     * 删除文档
     */
    protected void deleteBlog() {
        // The Boolean reply is not checked. Any success returns the post id as a string under
        // TribeBlog's class name with RESULT_OK, so the caller can drop the post, and then closes
        // the screen.
        ResultCallback callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean obj) {
                showToast("");
                Intent intent = new Intent();
                intent.putExtra(TribeBlog.class.getName(), "" + blog.getId());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                showToast("");
            }
        };
        TribeService.getInstance().deleteTribeBlog(callback, blog.getId());
    }

    /**
     * 空方法
     */
    protected void noopAction() {
    }

    /**
     * 显示举报对话框
     */
    protected void showReportDialog() {
        // The complaint layout is inflated once and reused. The listeners below are attached again
        // on every call, which simply replaces the earlier ones.
        if (moreView == null) {
            moreView = getLayoutInflater().inflate(R.layout.menu_complaint, null);
        }
        View viewComplaintSpam = moreView.findViewById(R.id.text_complaint_spam);
        View viewComplaintReactionary = moreView.findViewById(R.id.text_complaint_reactionary);
        View viewComplaintPolitics = moreView.findViewById(R.id.text_complaint_politics);
        View viewComplaintBuzz = moreView.findViewById(R.id.text_complaint_buzz);
        View viewComplaintPornography = moreView.findViewById(R.id.text_complaint_pornography);
        View viewComplaintCancel = moreView.findViewById(R.id.text_complaint_cancel);
        // 监听选择
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the tapped view to reason codes 0 to 4. The cancel view keeps -1, so it
                // sends no report, but every tap, cancel included, dismisses the dialog.
                int reason = -1;
                switch (view.getId()) {
                    case R.id.text_complaint_spam:
                        reason = 0;
                        break;
                    case R.id.text_complaint_reactionary:
                        reason = 1;
                        break;
                    case R.id.text_complaint_politics:
                        reason = 2;
                        break;
                    case R.id.text_complaint_buzz:
                        reason = 3;
                        break;
                    case R.id.text_complaint_pornography:
                        reason = 4;
                        break;
                }
                // 选择投诉原因
                if (-1 != reason) {
                    ResultCallback callback = new ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (obj != null) {
                                showToast("");
                            } else {
                                showToast("");
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            Logger.error("", "" + ex);
                        }
                    };
                    // 引用ID
                    String refId = "" + blog.getId();
                    // 发送投诉请求
                    ServiceCaller.getInstance().addReport(callback, "", "", null, reason, 2000, refId);
                }
                // 取消按钮
                moreDialog.dismiss();
            }
        };
        viewComplaintSpam.setOnClickListener(listener);
        viewComplaintReactionary.setOnClickListener(listener);
        viewComplaintPolitics.setOnClickListener(listener);
        viewComplaintBuzz.setOnClickListener(listener);
        viewComplaintPornography.setOnClickListener(listener);
        viewComplaintCancel.setOnClickListener(listener);
        // Does nothing if the dialog is already showing. Otherwise the dialog is created once
        // around moreView and then reused.
        if (moreDialog != null && moreDialog.isShowing()) return;
        if (moreDialog == null) {
            moreDialog = new BottomDialog(this, R.style.Dialog);
            moreDialog.setContentView(moreView);
        }
        // 显示对话框
        moreDialog.show();
    }

    /**
     * 加载评论数据
     */
    public void loadNextComments() {
        // Once the last page has arrived, only the refresh animation is stopped. Otherwise it
        // requests 20 comments after nextPageCursor; the cursor is null on the first call, so the
        // list starts from the beginning.
        if (!hasMore) {
            finishRefresh();
            Logger.error("", "");
            return;
        }
        // 请求下页反馈
        requestCommentPage(new DataCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                if (success) {
                    CursorPage<DataFeed<Comment, User>> nextPage = (CursorPage<DataFeed<Comment, User>>) obj;
                    if (nextPage != null) {
                        List<DataFeed<Comment, User>> list = nextPage.getContent();
                        // 有数据
                        if (list != null && nextPage.getSize() > 0) {
                            nextPageCursor = nextPage.getNextPageable();
                            // A null next cursor marks this page as the last. appendComments then
                            // adds the end-of-list row, and later load-more calls stop early.
                            if (null == nextPageCursor) {
                                hasMore = false;
                            }
                            // 追加到listview中
                            appendComments(list);
                        }
                    } else {
                        Logger.error("", "");
                    }
                } else {
                    // 加载失败
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request adds a type-3 row to the list instead of changing
                            // the cursor, so the next load-more retries the same page.
                            adapter.addItem(new TypeData(3, null, null));
                        }
                    });
                }
                // Runs after success, empty results and failure alike, so the footer animation
                // always stops.
                finishRefresh();
            }
        }, blog.getId(), 20, nextPageCursor);
    }

    /**
     * 刷新关注状态
     */
    protected void refreshFollowState() {
        // Refetches the author by id and replaces blogUser with the server copy. The follow button
        // is then drawn from that copy's social list.
        if (null == blogUser) {
            return;
        }
        WebServiceFacade.fetchUserByName("" + blogUser.getId(), new DataCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                final User item = (User) obj;
                if (success && item != null) {
                    blogUser = item;
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) return;
                            // 获取关注状态
                            List<UserSocial> list = blogUser.getUserSocials();
                            // 默认没有关注
                            boolean followed = false;
                            // Here any TYPE_FOLLOWING entry counts as following, with no state
                            // check. A null list means not following.
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getType() == UserSocial.TYPE_FOLLOWING) {
                                        followed = true;
                                        break;
                                    }
                                }
                            }
                            // 更新详情
                            txtNumFocus.setText(followed ? "" : "");
                            // White text marks an author who is already followed and red marks one
                            // who is not, the same colours toggleFollow uses.
                            txtNumFocus.setTextColor(followed ? Color.WHITE : Color.RED);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取微记录详情
     */
    protected void loadBlogDetail() {
        // Replaces blog with the server's copy and redraws the like button. The counts on that
        // copy now feed the comparison in finishWithResult, so server counts that differ from the
        // intent's copy also produce a result.
        if (null == blog) {
            return;
        }
        ResultCallback callback = new ResultCallback<DataFeed<TribeBlog, User>>() {
            @Override
            public void onSuccess(DataFeed<TribeBlog, User> obj) {
                if (obj != null) {
                    blog = obj.getK();
                    // 更新UI
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) return;
                            refreshPraiseView(blogUser, blog);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        };
        // 请求微记录详情
        TribeService.getInstance().getTribeBlog(callback, blog.getId());
    }

    /**
     * 加载圈子信息
     */
    protected void loadTribeInfo() {
        // 没有圈子
        if (null == blog || StringUtils.isEmpty(blog.getTribeId())) {
            return;
        }
        ResultCallback callback = new ResultCallback<MyTribeFeed>() {
            @Override
            public void onSuccess(MyTribeFeed obj) {
                if (null != obj) {
                    Tribe tribe = obj.getTribe();
                    User sponsor = obj.getUser();
                    // Drawing the tribe header and setting the join tag happen in
                    // TribeInfoRunnable on the handler.
                    getHandler().post(new TribeInfoRunnable(tribe));
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        };
        TribeService.getInstance().getTribe(callback, blog.getTribeId());
    }

    /**
     * 关闭刷新
     */
    protected void finishRefresh() {
        // Skips all work once the activity has left. The swipe spinner is stopped after 500 ms.
        // The footer is told to finish load-more with a 500 ms delay, and a refresh is finished
        // only if one is running.
        if (!isActivityAttached()) return;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                // The tips view shows only while the adapter has no rows at all.
                if (null != txtTips) {
                    int count = adapter.getItemCount();
                    txtTips.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 是否允许访问
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // Does the setup for this screen and returns false when it cannot go on: with no stored
        // user it shows a toast and stops, and with no post or author in the intent it also closes
        // the activity. Click listeners are attached before these checks.
        super.isPageAllowed(pageClass);
        // 监听按钮
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtInputMsg.setOnClickListener(this);
        txtJoinState.setOnClickListener(this);
        txtNumFocus.setOnClickListener(this);
        viewPraise.setOnClickListener(this);
        viewTribe.setOnClickListener(this);
        viewRoot.setVisibility(View.VISIBLE);
        viewVideoFull.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);
        User user = AppPreferences.getUser();
        if (user == null) {
            showToast("");
            return false;
        }
        currentUser = user;
        // 读取传递的数据
        TribeBlog blog = (TribeBlog) getIntent().getSerializableExtra(TribeBlog.class.getName());
        User blogUser = (User) getIntent().getSerializableExtra(User.class.getName());
        if (blogUser == null || blog == null) {
            showToast("");
            finish();
            return false;
        }
        // 作者
        this.blogUser = blogUser;
        // 记录数据
        this.blog = blog;
        // 点赞数量
        initialPraiseCount = this.blog.getCountPraise();
        initialCommentCount = this.blog.getCountComment();
        // 圈子为空
        if (StringUtils.isEmpty(this.blog.getTribeId())) {
            viewTribe.setVisibility(View.INVISIBLE);
            txtJoinState.setVisibility(View.INVISIBLE);
        }
        // 适配器
        adapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onClearClicked() {
                // A tap on the adapter's clear action loads the next page, with the same throttle
                // as the other taps.
                if (ClickThrottle.isFastClick()) return;
                // 更新部分
                loadNextComments();
            }

            @Override
            public void onCommentClicked(final User targetUser) {
                // 界面已退出
                if (null == commentInput) return;
                // 自己的评论
                if (null == currentUser || currentUser.getId() == targetUser.getId()) {
                    // 请求焦点
                    commentInput.requestFocus();
                    // 清除回复对象
                    if (commentInput.getTag() != null) {
                        commentInput.setTag(null);
                        commentInput.setText("");
                    }
                    return;
                }
                // Builds reply text from the target's id and nickname and keeps it in the input's
                // tag, paired with the user. sendComment reads this tag, and the IME-hide listener
                // and NewCommentRunnable clear it.
                final String replyText = String.format("", targetUser.getId(), targetUser.getNickname());
                // 请求焦点
                commentInput.requestFocus();
                commentInput.setTag(Pair.create(replyText, targetUser));
                // 显示高亮文本
                commentInput.setText(Html.fromHtml(replyText));
                // 移动光标到输入位置
                if (!StringUtils.isEmpty(commentInput.getText().toString())) {
                    // Puts the cursor after the reply text so that typing goes after it.
                    commentInput.setSelection(commentInput.getText().toString().length());
                }
                // 显示输入法
                showCommentDialog();
            }

            @Override
            public void onAvatarClicked(final User targetUser) {
                if (ClickThrottle.isFastClick()) return;
                // 跳转到对方主页
                openUserProfile(targetUser);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // 初始化刷新视图
        initSwipeRefresh();
        // 初始化刷新视图
        initRefreshLayout();
        // 绑定头部
        bindHeader(blogUser, blog);
        // 刷新点赞按钮
        refreshPraiseView(blogUser, blog);
        // 加载文档
        List<BlogMedia> datas = blog.getMedias();
        // Builds the body in list order. Rows with no media URL, no content and a null image list
        // are skipped. Text rows become text views, image rows become image views and video rows
        // become video players.
        if (datas != null && datas.size() > 0) {
            for (BlogMedia row : datas) {
                // 空记录跳过
                if (StringUtils.isEmpty(row.getMediaUrl()) && StringUtils.isEmpty(row.getContent()) && row.getImages() == null)
                    continue;
                // This Media object is filled only for video rows.
                Media media = new Media();
                if (row.getType() == BlogMedia.TYPE_TEXT) {
                    String html = row.getContent();
                    viewGroup.addView(createTextMedia(html));
                } else if (BlogMedia.TYPE_IMAGE == row.getType()) {
                    String html = row.getMediaUrl();
                    viewGroup.addView(createImageMedia(html));
                } else if (BlogMedia.TYPE_VIDEO == row.getType()) {
                    media.setType(Media.TYPE_VIDEO);
                    // The first image of a video row is used as its poster. A null image list
                    // leaves no poster.
                    media.setPoster(null != row.getImages() ? row.getImages().get(0) : null);
                    media.setMediaUrl(row.getMediaUrl());
                    // 添加视频
                    viewGroup.addView(createVideoMedia(media));
                }
            }
        }
        txtBlogTitle.setText(blog.getTitle());
        // 强制重新布局消除底部空白
        viewGroup.invalidate();
        // main的高度
        ViewGroup.LayoutParams params1 = coordinatorLayout.getLayoutParams();
        ViewGroup.LayoutParams params2 = viewRecy.getLayoutParams();
        params2.height = params1.height;
        viewRecy.setLayoutParams(params2);
        // 显示列表头
        adapter.addItem(new TypeData(1, "", null));
        // 是否跳转到指定位置
        scrollToTargetPosition();
        // 加载评论列表
        loadNextComments();
        // 评论布局
        if (null == commentView) {
            // The comment input layout is inflated once and handed to the bottom dialog in
            // showCommentDialog.
            commentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_msg_send, null);
            commentInput = commentView.findViewById(R.id.input);
            sendButton = commentView.findViewById(R.id.text_send_chat);
            sendButton.setTypeface(App.getInstance().getIconTypeface());
        }
        if (null != commentInput) {
            // The keyboard's send key calls sendComment. The listener returns true for every
            // action, so the input never handles an action itself.
            commentInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
            // 监听回车
            commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_NONE:
                            break;
                        case EditorInfo.IME_ACTION_SEND:
                            // 发送消息
                            sendComment();
                            break;
                    }
                    return true;
                }
            });
            // The text watcher is attached but does nothing on any change.
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        return true;
    }

    /**
     * 绑定头部视图
     */
    protected void bindHeader(User blogUser, TribeBlog blog) {
        // 用户头像
        CommonUtils.loadCircleImage(imgHead, blogUser.getAvatar(), 0, R.drawable.default_avatar);
        // 设置用户名称
        txtName.setText(blogUser.getNickname());
        // 发表时间
        Date postDate = new Date(blog.getTime());
        // blog.getTime is taken as epoch milliseconds and turned into a Calendar for
        // RelativeTimeFormatter.
        Calendar postTime = Calendar.getInstance();
        postTime.setTime(postDate);
        // 格式化时间
        String displayName = new RelativeTimeFormatter().format(postTime);
        txtTime.setText(displayName);
        // 圈子信息
        txtTribeInfo.setText(String.format("", blog.getCountRead()));
        // 点击头像打开主页
        imgHead.setTag(blogUser);
        // The author is stored in the avatar's tag and read back on tap, so a tap opens the
        // profile of the user bound here.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) return;
                User blogUser1 = (User) view.getTag();
                openUserProfile(blogUser1);
            }
        });
    }

    /**
     * 创建图片
     */
    protected View createImageMedia(String source) {
        // Inflates one image block and loads the source URL into its image view.
        View viewRoot = LayoutInflater.from(this).inflate(R.layout.media_image3, null);
        // 问题容器
        ViewGroup viewContainer = viewRoot.findViewById(R.id.layout_container);
        ImageView lastImageView = viewRoot.findViewById(R.id.image_problem);
        // 加载正文图片
        CommonUtils.loadImage(lastImageView, source, 0, null);
        return viewRoot;
    }

    /**
     * 创建文本
     */
    protected View createTextMedia(String html) {
        // Passes the text as a plain string to setText, without parsing it as HTML.
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewRoot = inflater.inflate(R.layout.media_text3, null);
        ViewGroup layoutHeader = viewRoot.findViewById(R.id.layout_container);
        // 编辑器视图
        TextView txtProblemText = viewRoot.findViewById(R.id.text_html);
        // 微记录正文
        txtProblemText.setText(html);
        return viewRoot;
    }

    /**
     * 传递操作结果到主界面
     */
    public void finishWithResult() {
        // 更新状态
        if (null != blog && (initialPraiseCount != blog.getCountPraise() || initialCommentCount != blog.getCountComment())) {
            // Sets a result only when the like count or the comment count differs from its
            // starting value. The result carries the post id, the liked flag (null counts as
            // false) and both counts. Otherwise any earlier result, such as the one from
            // joinTribe, stays in place.
            Intent data = new Intent();
            // 提交的微记录主键
            data.putExtra("", blog.getId());
            // 是否点赞
            data.putExtra("", blog.getPraise() != null && blog.getPraise());
            // 点赞数量
            data.putExtra("", blog.getCountPraise());
            // 评论数量
            data.putExtra("", blog.getCountComment());
            // 设置结果数据
            setResult(RESULT_OK, data);
        }
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("");
        // Hides the keyboard before finishing so that it does not stay open over the previous
        // screen.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    /**
     * 显示评论对话框
     */
    public void showCommentDialog() {
        // Needs a login. The send and keyboard-hide listeners are attached again on every call.
        // Hiding the keyboard clears the text and the reply tag and closes the dialog.
        if (!checkLogin()) return;
        // 监听发送按钮
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // 监听虚拟键盘隐藏事件
        commentInput.setCallbackIME(new EditTextIME.ImeHideListener() {
            @Override
            public void onImeHide() {
                commentInput.setText("");
                commentInput.setTag(null);
                if (null != commentDialog) {
                    commentDialog.dismiss();
                }
            }
        });
        // An open dialog is left as it is, but the listeners above have already been replaced.
        if (null != commentDialog && commentDialog.isShowing())
            return;
        if (null == commentDialog) {
            // The dialog is created once around commentView and reused on later calls.
            commentDialog = new BottomDialog(getActivity(), R.style.Dialog, 1, 0);
            commentDialog.setContentView(commentView);
        }
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
        commentDialog.setDialogShowListener(new BottomDialog.DialogShowListener() {
            @Override
            public void onDialogShow() {
                // Once the dialog reports that it is shown, a runnable hides the keyboard 250 ms
                // later.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) return;
                        //强制隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService("");
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }, 250);
            }
        });
        // Focus goes to the input, and 250 ms later toggleSoftInput flips the keyboard's current
        // state.
        commentInput.requestFocus();
        // 激活输入法
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示输入法
                InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService("");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 250);
    }

    /**
     * 打开用户主页
     */
    protected void openUserProfile(User blogUser) {
        // A null user opens nothing. The user goes to ActivityPersonal in serialized form under
        // User's class name.
        if (null == blogUser) return;
        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
        intent.putExtra(User.class.getName(), CommonUtils.serialize(blogUser));
        startActivity(intent);
    }

    /**
     * 建立视频控件
     */
    protected View createVideoMedia(Media media) {
        final ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.media_video3, null);
        final ViewGroup viewContainer = viewRoot.findViewById(R.id.layout_container);
        final ViewGroup viewVideo = viewRoot.findViewById(R.id.float_tv);
        final TextView txtVideoMask = viewRoot.findViewById(R.id.icon_float_fullscreen);
        final JzvdStd jzvdStd = viewRoot.findViewById(R.id.videoplayer);
        // 全屏尺寸图标
        txtVideoMask.setTypeface(App.getInstance().getIconTypeface());
        // 封面地址
        String poster = media.getPoster();
        // 视频地址
        final String mediaUrl = media.getMediaUrl();
        // 根据封面计算尺寸
        if (!StringUtils.isEmpty(poster)) {
            Uri uri = Uri.parse(poster);
            // Reads the poster's width and height from two query parameters of its URL. A missing
            // or unreadable value becomes -1.
            int poster_width = (int) StringUtils.toFloat(uri.getQueryParameter(""), -1);
            int poster_height = (int) StringUtils.toFloat(uri.getQueryParameter(""), -1);
            int view_width = ScreenUtils.getScreenWidth(this);
            // 使用默认的4:3比例
            if (0 >= poster_width && 0 >= poster_height) {
                poster_width = view_width;
                poster_height = (int) ((1.0 * poster_width * 3) / 4);
            }
            // 根据比例设置视频大小
            ViewGroup.LayoutParams layout = viewContainer.getLayoutParams();
            layout.width = view_width;
            // Keeps the poster's aspect ratio at screen width. For example, a 1920x1080 poster on
            // a 1080-wide screen gives 1080*0.5625=607.5, which becomes 607. An empty poster
            // leaves the layout size unchanged.
            layout.height = (int) (layout.width * (poster_height * 1.0 / poster_width));
            viewContainer.setLayoutParams(layout);
        }
        // 设置视频地址
        jzvdStd.setUp(media.getMediaUrl(), "");
        // 开始播放
        jzvdStd.startVideo();
        // 设置视频封面图片
        com.bumptech.glide.Glide.with(this).load(poster).into(jzvdStd.thumbImageView);
        // 视频全屏播放
        txtVideoMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) return;
                // 开启视频全屏播放
                Jzvd.startFullscreenDirectly(getActivity(), JzvdStd.class, mediaUrl, "");
            }
        });
        return viewRoot;
    }

    /**
     * 刷新赞
     */
    protected void refreshPraiseView(User blogUser, TribeBlog blog) {
        // 设置点赞数量
        txtPraiseNum.setText("" + CommonUtils.formatCount(blog.getCountPraise()));
        // 显示点赞图标
        txtPraiseIcon.setTypeface(App.getInstance().getIconTypeface());
        // 点赞颜色
        boolean praised = (blog.getPraise() != null && blog.getPraise());
        // A null praised flag counts as not liked, so the icon is red only for an explicit true.
        txtPraiseIcon.setTextColor(praised ? Color.RED : getResources().getColor(R.color.gray_500));
    }

    /**
     * 请求点赞
     */
    protected void requestPraise(final DataCallback callback, long user, String blog, Boolean praised) {
        // When the post is already liked, the like is deleted for this post; otherwise a like from
        // this user is added. Both paths pass the server's reply to the callback as a success.
        // Errors only log and toast and never call the callback, so the view stays as it was.
        if (praised != null && praised) {
            ResultCallback callbackTmp = new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        callback.onResult(true, obj);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    showToast("");
                }
            };
            TribeService.getInstance().deletePraise(callbackTmp, blog);
        } else {
            ResultCallback callbackTmp = new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        callback.onResult(true, obj);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    showToast("");
                }
            };
            TribeService.getInstance().addPraise(callbackTmp, user, blog);
        }
    }

    /**
     * 请求评论列表
     */
    protected void requestCommentPage(final DataCallback callback, String blogId, final int limit, String cursor) {
        // A reply that arrives is passed on as a success even when the page is null. An error is
        // passed on as success false with no data.
        ResultCallback callbackTmp = new ResultCallback<CursorPage<DataFeed<Comment, User>>>() {
            @Override
            public void onSuccess(CursorPage<DataFeed<Comment, User>> obj) {
                CursorPage<DataFeed<Comment, User>> page = obj;
                if (null != callback) {
                    callback.onResult(true, page);
                }
                if (null == page) {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        // The comment service pages by cursor: limit sets the page size and the cursor marks where
        // to continue.
        CommentWebService.getInstance().cursorComments(callbackTmp, blogId, limit, cursor);
    }

    /**
     * 将评论添加到列表
     */
    protected void appendComments(final List<DataFeed<Comment, User>> datas) {
        // 删除列表尾部的提示项
        adapter.removeItemByType(4);
        // Takes the trailing status rows (types 4 and 5) out before adding comments, so those rows
        // stay at the end.
        adapter.removeItemByType(5);
        // 已有数量
        int previousCount = adapter.getItemCount();
        // 将评论添加到列表
        for (int i = 0; i < datas.size(); i++) {
            DataFeed<Comment, User> row = datas.get(i);
            // 加载评论
            adapter.addItem(new TypeData(2, row, null));
        }
        // 没有更多时添加列表尾
        if (!hasMore) {
            // addUniqueItem keeps the end-of-list row from being added twice when appendComments
            // runs again.
            adapter.addUniqueItem(new TypeData(4, null, null));
        }

        // 更新视图
        adapter.notifyItemRangeChanged(previousCount, adapter.getItemCount() - previousCount);
    }

    /**
     * 提交评论
     */
    protected void submitComment(final DataCallback callback, String content, String blogId, long blogUser) {
        // Builds a comment with score 0 on target type 2000 for this post. The target uid is the
        // id passed in, which sendComment supplies as the current user's id.
        Comment comment = new Comment();
        // 评论内容
        comment.setContent(content);
        comment.setScore(0);
        // 设置评论目标
        comment.setTargetId(blogId);
        comment.setTargetType(2000);
        // 将当前用户设置为收件人
        comment.setTargetUid(blogUser);

        // 发布评论
        postComment(callback, comment);
    }

    /**
     * 发表评论
     */
    public void postComment(final DataCallback callback, final Comment comment) {
        // 调用服务接口
        ResultCallback callbackTmp = new ResultCallback<Comment>() {
            @Override
            public void onSuccess(Comment obj) {
                if (callback != null) {
                    callback.onResult(obj != null, null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                showToast("");
            }
        };

        CommentWebService.getInstance().addComment(callbackTmp, comment);
    }

    /**
     * 显示圈子信息
     */
    class TribeInfoRunnable implements Runnable {
        /**
         * Redraws the tribe header on the handler: the icon, the name cut to 16 characters by
         * CommonUtils.ellipsize, and the join badge.
         */
        Tribe tribe = null;

        public TribeInfoRunnable(Tribe tribe2) {
            tribe = tribe2;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) return;
            // 加载头像
            CommonUtils.loadCircleImage(imgTribe, tribe.getIcon(), 0, R.drawable.default_icon);
            // 标题
            txtTitle.setText(CommonUtils.ellipsize(tribe.getName(), 16));
            // 是否已加入
            Boolean join = tribe.getJoin();
            if (null != join && join) {
                txtJoinState.setText("");
                txtJoinState.setTextColor(getResources().getColor(R.color.gray_500));
                txtJoinState.setBackgroundResource(R.drawable.blog_tribe_tag_joined);
                // 记录节点信息供其他地方判断
                txtJoinState.setTag(join);
            } else {
                txtJoinState.setText("");
                txtJoinState.setTextColor(getResources().getColor(R.color.blue_400));
                txtJoinState.setBackgroundResource(R.drawable.blog_tribe_tag);
                txtJoinState.setTag(null);
            }
        }
    }

    /**
     * 添加新评论
     */
    class NewCommentRunnable implements Runnable {
        /**
         * Adds the just-posted comment on the UI thread without asking the server for the list
         * again.
         */
        User author = null;
        String content = null;

        public NewCommentRunnable(User author2, String content2) {
            author = author2;
            content = content2;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) return;

            // 清空输入信息
            commentInput.setTag(null);
            // Clears the input and the reply target so that the next comment starts without a
            // reply prefix.
            commentInput.setText("");

            // 反馈数
            blog.setCountComment(blog.getCountComment() + 1);
            // 新创建评论
            Comment comment = new Comment();
            comment.setContent(content);
            comment.setTime(System.currentTimeMillis());
            // 作者主键
            comment.setUid(author.getId());
            // 发送者
            User commentator = new User();
            commentator.setId(author.getId());
            commentator.setAvatar(author.getAvatar());
            commentator.setNickname(author.getNickname());
            // Builds the same comment and user pair that the server pages hold, with the current
            // time and only the author's id, avatar and nickname.
            DataFeed<Comment, User> dataFeed = new DataFeed<>();
            dataFeed.setK(comment);
            dataFeed.setV(commentator);

            // 将自己的新评论添加到列表
            adapter.insertItem(new TypeData(2, dataFeed, null));

            // 是否定位指定的位置
            scrollToTargetPosition();
            // 清空上次评论
            lastCommentText = "";
            // Resetting the guard lets the same text be sent again right away after a successful
            // post.
            lastCommentTime = 0;
            // 隐藏输入框
            if (null != commentDialog) {
                // Closes the comment dialog if one was created.
                commentDialog.dismiss();
            }
        }
    }

}
