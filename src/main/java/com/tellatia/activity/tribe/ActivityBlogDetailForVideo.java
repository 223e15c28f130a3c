/*
 * Shows one tribe blog post with its video media, the author's avatar, a follow toggle, a praise
 * counter and a paged comment list, and lets the logged-in user praise, follow, report and
 * comment. onCreate binds the views and calls isPageAllowed, which reads the blog and author from
 * the launching intent, builds the comment adapter, adds a player for each video media, loads the
 * first comment page and prepares the comment input dialog. onStart then records a read and
 * refetches the blog and author. Server results come back through ServiceCallback or
 * ResultCallback objects, which update tribeBlog and author and post view changes through
 * getHandler(), skipping them once isActivityAttached() is false. A pending reply target travels
 * in the input field's tag as a Pair of header HTML and user, and finishWithResult hands changed
 * praise and comment counts back to the caller.
 */
package com.tellatia.activity.tribe;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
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
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.RelativeTimeFormatter;
import com.tellatia.tools.ResultCallback;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.tools.StatusBarUtils;
import com.tellatia.views.BottomDialog;
import com.tellatia.views.EditTextIME;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.CommentWebService;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.norratec.TribeService;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so the header views registered in isPageAllowed all route
 * through the single onClick switch below.
 */
public class ActivityBlogDetailForVideo extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.viewRoot)                            ViewGroup                       viewRoot;
    @BindView(R.id.imgBack)                             ImageView                       imgBack = null;
    @BindView(R.id.txtTipOffIcon)                       TextView                        txtTipOffIcon = null;
    @BindView(R.id.txtNumFocus)                         TextView                        txtNumFocus = null;
    @BindView(R.id.imgHead)                             ImageView                       imgHead = null;
    @BindView(R.id.viewPraise)                          View                            viewPraise = null;
    @BindView(R.id.txtPraiseNum)                        TextView                        txtPraiseNum = null;
    @BindView(R.id.txtPraiseIcon)                       TextView                        txtPraiseIcon = null;
    @BindView(R.id.txtInputMsg)                         TextView                        txtInputMsg = null;
    @BindView(R.id.viewGroup)   		                LinearLayout	                viewGroup = null;
    @BindView(R.id.viewRecy)	                        View	                        viewRecy = null;
    @BindView(R.id.coordinatorLayout)	                View	                        coordinatorLayout = null;
    @BindView(R.id.txtTips)                             TextView                        txtTips = null;
    @BindView(R.id.refreshLayout)                       SmartRefreshLayout              refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)                  SwipeRefreshLayout              swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) 	                    RecyclerView 	                recyclerView = null;

    @BindView(R.id.viewVideoFull)	                    ViewGroup	                    viewVideoFull;

    /**
     * Starts as the intent copy and is replaced by the server copy in loadBlog; togglePraise and
     * AddCommentTask change its praise and comment counts locally.
     */
    TribeBlog                                           tribeBlog = null;
    /**
     * Starts as the intent copy and is replaced by the server result in loadAuthor; toggleFollow
     * edits its social list and follower count in place.
     */
    User                                                author = null;
    /**
     * Captured once in isPageAllowed from the intent copy, so finishWithResult compares against
     * the counts the caller passed in, not against those loadBlog fetched.
     */
    int                                                 initialPraiseCount = 0;                                             // praise count when the page was opened
    int                                                 initialCommentCount = 0;                                            // comment count when the page was opened
    /**
     * Holds every list row as a TypeData; the first row is the type 1 item added in isPageAllowed,
     * comment rows use type 2, and types 3, 4 and 5 are added or removed by the loading code.
     */
    CommentAdapter	                                    commentAdapter = null;
    /**
     * Null for the first request, so the first fetch starts from the beginning; loadComments
     * replaces it with each page's next cursor.
     */
    String                                              nextCursor = null;                                                  // cursor of the next comment page
    /**
     * Cleared once a page arrives with no next cursor; after that loadComments makes no more
     * requests and only stops the indicators.
     */
    boolean                                             hasMorePages = true;

    /**
     * Built lazily in showReportDialog and reused on later calls, as is its inflated content view.
     */
    BottomDialog                                        moreDialog = null;
    View                                                moreDialogView = null;

    /**
     * Created on the first showInputDialog call and reused; its content view is inflated in
     * isPageAllowed.
     */
    BottomDialog                                        inputDialog = null;
    View                                                inputDialogView = null;
    /**
     * Its tag carries the pending reply as a Pair of header HTML and target user, set by
     * onCommentClicked and cleared after a send, on IME hide or on a self reply.
     */
    EditTextIME                                         inputEditText = null;
    Button                                              sendButton = null;
    /**
     * Together with lastSentTime this blocks a second send of identical text within 8 seconds;
     * AddCommentTask resets both after a successful post.
     */
    String                                              lastSentText = "";
    long                                                lastSentTime = 0l;
    /**
     * Set from AppPreferences in isPageAllowed; its id is used as the author of praises and
     * comments.
     */
    User                                                currentUser = null;                                                 // logged-in user
    /**
     * Set only when markRead returns a non-null Read, so a failed attempt is retried on the next
     * onStart while a successful one is never repeated by this instance.
     */
    boolean                                             hasRecordedRead = false;

    /**
     * Returns true unconditionally, so onCreate always takes the isPageAllowed branch and the
     * error toast is not reached.
     */
    protected boolean isDataReady() {
        return true;
    }

    // Returns the changed counters to the caller, then closes the page
    public void finishWithResult() {
        // Example: opened with 3 praises and 10 comments, the user praises once, giving 4 against
        // 3, so the extras are set with RESULT_OK; praising and then unpraising brings the count
        // back to 3 and no result is set at all.
        if(null != tribeBlog && (initialPraiseCount != tribeBlog.getCountPraise() || initialCommentCount != tribeBlog.getCountComment())) {
            Intent               intent = new Intent();
            // The blog id goes under an empty-string key, so the caller must read it with that
            // same key.
            intent.putExtra("", tribeBlog.getId());
            // A null praise flag is reported as false.
            intent.putExtra("is-praise", null != tribeBlog.getPraise() && tribeBlog.getPraise());
            intent.putExtra("count-praise", tribeBlog.getCountPraise());
            intent.putExtra("count-comment", tribeBlog.getCountComment());
            setResult(RESULT_OK, intent);
        }

        // Hides the soft keyboard from the decor view's window before finish(), so an open
        // keyboard from the comment input does not stay up after the page closes.
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    public void showInputDialog() {
        // Without a usable login token the dialog is not shown; checkLogin may instead restart the
        // app for an account change.
        if(!checkLogin()) {
            return;
        }

        // Relies on isPageAllowed having inflated inputDialogView and found sendButton and
        // inputEditText; these listeners are attached again on every call, each replacing the
        // previous one.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // When the IME hides, the typed text and the reply tag are dropped and the dialog closes,
        // so a reply header does not carry over into the next opening.
        inputEditText.setCallbackIME(new EditTextIME.ImeHideListener() {
            @Override
            public void onImeHide() {
                inputEditText.setText("");
                inputEditText.setTag(null);
                if(null != inputDialog) {
                    inputDialog.dismiss();
                }
            }
        });

        // Returns after the listeners are reattached but before any show or focus work if the
        // dialog is already on screen.
        if(null != inputDialog && inputDialog.isShowing()) {
            return;
        }

        if(null == inputDialog) {
            // The numeric arguments are passed through to BottomDialog unchanged; the content view
            // is set only on creation, as the same view is reused.
            inputDialog = new BottomDialog(getActivity(), 2131689473, 1, 0);
            inputDialog.setContentView(inputDialogView);
        }

        inputDialog.setCancelable(true);
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.show();
        // After the dialog reports it is shown, a task 250 ms later hides the soft input for the
        // activity's decor view, doing nothing if the activity has detached meanwhile.
        inputDialog.setDialogShowListener(new BottomDialog.DialogShowListener() {
            @Override
            public void onDialogShow() {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isActivityAttached()) {
                            return;
                        }

                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        View               v = getWindow().getDecorView();
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }, 250l);
            }
        });

        // Show the soft keyboard once the dialog is up
        inputEditText.requestFocus();
        // The forced keyboard toggle runs 250 ms after show() and requestFocus(), using the edit
        // text's own context to get the InputMethodManager.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 250l);
    }

    public void toggleFollow() {
        if(!checkLogin()) {
            return;
        }

        // Follow state is judged from the entry CommonUtils.getUserSocial returns for the author
        // with argument 0.
        UserSocial userSocial = CommonUtils.getUserSocial(author, 0);
        // Only an entry in STATE_NORMAL counts as followed; a missing entry or any other state
        // sends the create request instead of the delete request.
        boolean       normalFocus = null != userSocial && userSocial.getState() == UserSocial.STATE_NORMAL;
        if(!normalFocus) {
            // Create branch: on success the returned entry replaces the first TYPE_FOLLOWING entry
            // in the author's list, or starts a new list, and the local follower count is raised
            // by one without refetching the author.
            ServiceCaller.getInstance().createSocialKindZero(new ServiceCallback() {
                @Override
                public void onSuccess(Object obj) {
                    UserSocial  userSocial = (UserSocial)obj;
                    // A null result means no entry came back; the user gets a toast and the local
                    // author data is left as it was.
                    if(null != userSocial) {
                        List<UserSocial> newList = author.getUserSocials();
                        if(null != newList) {
                            // Replace any existing follow entry
                            for (int index = 0; index < newList.size(); ++index) {
                                // Only the first TYPE_FOLLOWING entry is removed before the new
                                // one is added, so at most one old entry is replaced per call.
                                if (newList.get(index).getType() == UserSocial.TYPE_FOLLOWING) {
                                    newList.remove(index);
                                    break;
                                }
                            }
                        }
                        else {
                            newList = new ArrayList<UserSocial>();
                        }
                        newList.add(userSocial);
                        author.setUserSocials(newList);

                        // Example: a follower count of 12 becomes 13 here; the view update below
                        // is posted to the handler and skipped if the page is gone.
                        author.setCountFollowed(author.getCountFollowed() + 1);
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isActivityAttached()) {
                                    return;
                                }

                                txtNumFocus.setText("");
                                txtNumFocus.setTextColor(0xffffffff);
                            }
                        });
                    }
                    else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                }
            }, author.getId());
        }
        else {
            // Delete branch: on success the first TYPE_FOLLOWING entry is removed from the
            // author's list and the local follower count is lowered by one.
            ServiceCaller.getInstance().deleteSocial(new ServiceCallback() {
                @Override
                public void onSuccess(Object obj) {
                    List<UserSocial> newList = author.getUserSocials();
                    if(null != newList) {
                        // Drop the follow entry
                        for (int index = 0; index < newList.size(); ++index) {
                            if (newList.get(index).getType() == UserSocial.TYPE_FOLLOWING) {
                                newList.remove(index);
                                break;
                            }
                        }
                    }
                    else {
                        newList = new ArrayList<UserSocial>();
                    }
                    author.setUserSocials(newList);

                    // Example: a follower count of 13 becomes 12; the count is not refetched from
                    // the server.
                    author.setCountFollowed(author.getCountFollowed() - 1);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached()) {
                                return;
                            }

                            txtNumFocus.setText("");
                            txtNumFocus.setTextColor(0xffff0000);
                        }
                    });
                }

                @Override
                public void onError(Throwable ex) {
                    // Unlike the create branch, a failed delete also shows a toast besides
                    // logging.
                    Logger.error("", "" + ex);
                    showToast("");
                }
            }, author.getId());
        }
    }

    public void togglePraise() {
        if(!checkLogin()) {
            return;
        }

        // Passes the current praise flag so loadPraiseAction chooses between adding and deleting;
        // currentUser and tribeBlog must already be set by isPageAllowed.
        loadPraiseAction(new ResultCallback() {
            @Override
            public void onResult(boolean succeed, Object obj) {
                // A failed call or a non-Boolean result leaves the praise flag and count
                // unchanged.
                if(!succeed || !(obj instanceof Boolean)) {
                    return;
                }

                // Example: 7 praises and not yet praised; a true result sets the flag, gives 8,
                // refreshes the counter and sends the author an IM message with code 5 for this
                // blog.
                if ((Boolean)obj) {
                    tribeBlog.setPraise(true);
                    tribeBlog.setCountPraise(tribeBlog.getCountPraise() + 1);
                    updatePraiseView(author, tribeBlog);

                    CommonUtils.sendImMessage(author, 5, tribeBlog.getId());
                }
                else {
                    // Any false result clears the flag and lowers the count by one, e.g. 8 becomes
                    // 7, with no IM message.
                    tribeBlog.setPraise(false);
                    tribeBlog.setCountPraise(tribeBlog.getCountPraise() - 1);
                    updatePraiseView(author, tribeBlog);
                }
            }
        }, currentUser.getId(), tribeBlog.getId(), tribeBlog.getPraise());
    }

    public void sendComment() {
        String            text = inputEditText.getText().toString().trim();
        // The tag is the Pair set by onCommentClicked, or null when the comment is not a reply;
        // the cast is unchecked.
        Pair<String, User>    pair = (Pair<String, User>)inputEditText.getTag();
        String              atString;
        User                atedUser;
        if(null != pair) {
            atString = pair.first;
            atedUser = pair.second;
        }
        else {
            atString = "";
            atedUser = null;
        }
        // Prefix the reply header of the replied-to user
        if(!StringUtils.isEmpty(atString)) {
            int       index = text.indexOf("");
            if(-1 != index) {
                index += 1;
                text = atString + text.substring(index, text.length());
            }
            else {
                text = atString + text;
            }
        }

        final String    sentText = text;
        // Input that is empty after trimming, with no reply header, sends nothing.
        if(StringUtils.isEmpty(sentText)) {
            return;
        }

        // Ignore the same text sent again within 8 seconds
        if(lastSentText.equals(sentText) && System.currentTimeMillis() - lastSentTime < 8000) {
            return;
        }

        // Recorded before the request, so a failed post still blocks an identical retry for 8
        // seconds, because only AddCommentTask resets these values.
        lastSentText = sentText;
        lastSentTime = System.currentTimeMillis();
        // On success the author and, for a reply, the replied user each get an IM message with
        // code 4, and AddCommentTask is posted to show the comment locally.
        sendCommentRequest(new ResultCallback() {
            @Override
            public void onResult(boolean succeed, Object obj) {
                if(!succeed) {
                    showToast("");
                }
                else {
                    CommonUtils.sendImMessage(author, 4, tribeBlog.getId());

                    if(null != atedUser) {
                        CommonUtils.sendImMessage(atedUser, 4, tribeBlog.getId());
                    }

                    getHandler().post(new AddCommentTask(currentUser, sentText));
                }
            }
        }, sentText, tribeBlog.getId(), currentUser.getId());
    }

    /**
     * The more button opens the report dialog directly.
     */
    public void showMore() {
        showReportDialog();
    }

    protected boolean checkLogin() {
        // A token that does not parse to a LiveToken means not logged in and returns false without
        // any restart.
        LiveToken  liveToken = CommonUtils.parseLiveToken(AppPreferences.getToken());
        if(null == liveToken) {
            return false;
        }

        // The account must be bound and must not be in state 2
        boolean   isOK = true;
        // Both conditions must hold: at least one bind type and a state other than 2.
        isOK &= null != liveToken.getBindTypes() && liveToken.getBindTypes().size() > 0;
        isOK &= 2 != liveToken.getState();

        if(!isOK) {
            // A token that parses but fails the checks restarts the app for an account change and
            // the caller's action is cancelled.
            App.getInstance().relaunchForAccountChange();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // When the Jzvd player consumes the back press, for example by leaving fullscreen, the
        // page stays open.
        if(Jzvd.backPress()){
            return;
        }

        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // Every click through this listener is throttled, so a fast second tap on any header
        // control is ignored.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                finishWithResult();
                break;
            case R.id.txtNumFocus:
                toggleFollow();
                break;
            case R.id.viewPraise:
                togglePraise();
                break;
            case R.id.txtInputMsg:
                showInputDialog();
                break;
            case R.id.txtTipOffIcon:
                showMore();
                break;
            case R.id.btnSend:
                sendComment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427382);
        // Binding must follow setContentView so the @BindView fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, 0xff000000);
        if(isDataReady()) {
            // The boolean returned by isPageAllowed is ignored here; a false result only means
            // setup stopped early.
            isPageAllowed(ActivityBlogDetailForVideo.class);
        }
        else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases every Jzvd player before the activity is torn down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses Jzvd playback while the page is not in the foreground; onResume resumes it after
        // super.onResume().
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the blog and author are refetched each time the page becomes
        // visible again, while recordRead is held back by hasRecordedRead after its first success.
        recordRead();
        loadBlog();
        loadAuthor();
    }

    protected void showReportDialog() {
        // The report layout is inflated once and kept in moreDialogView.
        if(null == moreDialogView) {
            LayoutInflater  inflator = getLayoutInflater();
            moreDialogView = inflator.inflate(2131427611, null);
        }

        View    viewAction0 = moreDialogView.findViewById(R.id.viewAction0);
        View    viewAction1 = moreDialogView.findViewById(R.id.viewAction1);
        View    viewAction2 = moreDialogView.findViewById(R.id.viewAction2);
        View    viewAction3 = moreDialogView.findViewById(R.id.viewAction3);
        View    viewAction4 = moreDialogView.findViewById(R.id.viewAction4);
        View    btnCancel = moreDialogView.findViewById(R.id.btnCancel);
        // One listener serves all five actions and the cancel button; it maps the clicked view to
        // a report type from 0 to 4.
        View.OnClickListener    onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int			typeTipOff = -1;
                switch (v.getId()) {
                    case R.id.viewAction0:	typeTipOff = 0;		break;
                    case R.id.viewAction1:	typeTipOff = 1;		break;
                    case R.id.viewAction2:	typeTipOff = 2;		break;
                    case R.id.viewAction3:	typeTipOff = 3;		break;
                    case R.id.viewAction4:	typeTipOff = 4;		break;
                }

                // The cancel button leaves the type at -1, so no report is sent and the dialog is
                // only dismissed.
                if(-1 != typeTipOff) {
                    // The report carries the chosen type, target type 2000 and this blog's id as a
                    // string; a non-null result and a null result each show their own toast.
                    ServiceCaller.getInstance().addReport(new ServiceCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            if(null != obj) {
                                showToast("");
                            }
                            else {
                                showToast("");
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            Logger.error("", "" + ex);
                        }
                    }, "", "", null, typeTipOff, 2000, "" + tribeBlog.getId());
                }

                moreDialog.dismiss();
            }
        };

        // Listeners are reattached on every call, even when the dialog is already showing.
        viewAction0.setOnClickListener(onClickListener);
        viewAction1.setOnClickListener(onClickListener);
        viewAction2.setOnClickListener(onClickListener);
        viewAction3.setOnClickListener(onClickListener);
        viewAction4.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);

        if(null != moreDialog && moreDialog.isShowing()) {
            return;
        }

        // The dialog is created once with the cached view and reused on later calls.
        if(null == moreDialog) {
            moreDialog = new BottomDialog(this, 2131689473);
            moreDialog.setContentView(moreDialogView);
        }
        moreDialog.show();
    }

    public void loadComments() {
        // With no pages left, the load-more gesture only stops the indicators.
        if(!hasMorePages) {
            finishRefresh();
            Logger.error("", "");
            return;
        }

        // Requests up to 20 comments starting at nextCursor; a null cursor asks for the first
        // page.
        fetchCommentPage(new ResultCallback() {
            @Override
            public void onResult(boolean succeed, Object obj) {
                if(succeed) {
                    CursorPage<DataFeed<Comment, User>>    cursorPage = (CursorPage<DataFeed<Comment, User>>)obj;
                    if(null != cursorPage) {
                        List<DataFeed<Comment, User>>  list = cursorPage.getContent();
                        // An empty page changes nothing, so hasMorePages stays true and the next
                        // load-more asks with the same cursor again.
                        if(null != list && cursorPage.getSize() > 0) {
                            nextCursor = cursorPage.getNextPageable();
                            // The end of paging is noted before appendComments so that method adds
                            // the end footer in the same pass.
                            if(null == nextCursor) {
                                hasMorePages = false;
                            }

                            appendComments(list);
                        }
                    }
                    else {
                        Logger.error("", "");
                    }
                }
                else {
                    // A failed request adds a type 3 row to the adapter instead of comments.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.addItem(new TypeData(3, null, null));
                        }
                    });
                }
                // Reached on every outcome of the request, so the refresh indicators are stopped
                // after success, empty page or failure.
                finishRefresh();
            }
        }, tribeBlog.getId(), 20, nextCursor);
    }

    protected void loadAuthor() {
        if(null == author) {
            return;
        }

        // Refetches the author by id converted to a string; on failure or a null result the intent
        // copy stays in use.
        WebServiceFacade.fetchUserByName(author.getId()+"", new ResultCallback() {
            @Override
            public void onResult(boolean succeed, Object obj) {
                User           copy = (User)obj;
                if(succeed && null != copy) {
                    author = copy;
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached()) {
                                return;
                            }

                            // Followed here means the fetched social list holds at least one
                            // TYPE_FOLLOWING entry; the button text and color are set to match.
                            boolean         followed = false;
                            List<UserSocial>    list = author.getUserSocials();
                            if(null != list) {
                                for (int index = 0; index < list.size(); ++index) {
                                    if(list.get(index).getType() == UserSocial.TYPE_FOLLOWING) {
                                        followed = true;
                                        break;
                                    }
                                }
                            }
                            txtNumFocus.setText(followed ? "" : "");
                            txtNumFocus.setTextColor(followed ? 0xffffffff : 0xffff0000);
                        }
                    });
                }
            }
        });
    }

    protected void loadBlog() {
        if(null == tribeBlog) {
            return;
        }

        // On success the blog is replaced by the feed's K value and the praise view is redrawn
        // from it; errors are only logged.
        TribeService.getInstance().getTribeBlog(new ServiceCallback() {
            @Override
            public void onSuccess(Object obj) {
                DataFeed    dataFeed = (DataFeed)obj;
                if(null != dataFeed) {
                    tribeBlog = (TribeBlog)dataFeed.getK();
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached()) {
                                return;
                            }

                            updatePraiseView(author, tribeBlog);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        }, tribeBlog.getId());
    }

    // Stops the refresh indicators and shows the tip when the list is empty
    protected void finishRefresh() {
        // Does nothing once the activity is detached, so late network callbacks do not touch the
        // views.
        if(!isActivityAttached()) {
            return;
        }

        // The swipe indicator is stopped 500 ms later, while the other layout is handled right
        // away below.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != refreshLayout) {
                    if(refreshLayout.isRefreshing()) {
                        // Refresh is finished only if it is running, whereas finishLoadMore is
                        // called on each pass, both with a 500 ms delay.
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips) {
                    // The tip is visible only when the adapter holds no rows at all.
                    txtTips.setVisibility(commentAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-to-refresh is off and only loading more is on, so new comment pages come only from
        // scrolling past the end via loadComments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadComments();
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The swipe layout is disabled, so it shows progress only when code calls setRefreshing;
        // its refresh listener is empty.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    // Reports the blog as read once per page instance
    protected void recordRead() {
        if(null == tribeBlog) {
            return;
        }

        if(hasRecordedRead) {
            return;
        }

        // Marks this blog as read with target type 2000 and value 1; errors and null results are
        // only logged, leaving the flag unset.
        ServiceCaller.getInstance().markRead(new ServiceCallback() {
            @Override
            public void onSuccess(Object object) {
                Read            read = (Read)object;
                if(null != read) {
                    hasRecordedRead = true;
                }
                else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        }, tribeBlog.getId(), 2000, 1);
    }

    protected void scrollToBottom() {
        // Scrolls to the adapter's header row when it reports one, otherwise to the last row.
        int           index = commentAdapter.indexOfHeader();
        if(-1 != index) {
            recyclerView.scrollToPosition(index);
        }
        else {
            recyclerView.scrollToPosition(commentAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        // The base class's result is ignored; this override decides the outcome itself.
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        txtNumFocus.setOnClickListener(this);
        txtTipOffIcon.setOnClickListener(this);
        txtInputMsg.setOnClickListener(this);
        viewPraise.setOnClickListener(this);
        txtTipOffIcon.setTypeface(App.getInstance().getIconTypeface());
        txtTips.setVisibility(View.GONE);

        User           user = AppPreferences.getUser();
        // Without a stored user the toast is shown and setup stops, leaving the page open without
        // blog data, comment adapter or input dialog.
        if(null == user) {
            showToast("\u8bf7\u5148\u767b\u5f55\u7528\u6237\uff01");
            return false;
        }
        else { currentUser = user; }

        // Both extras are looked up under their class names and both are required; if either is
        // missing the page shows a toast and closes.
        TribeBlog      blog = (TribeBlog)getIntent().getSerializableExtra(TribeBlog.class.getName());
        User           copy = (User)getIntent().getSerializableExtra(User.class.getName());
        if(null == copy || null == blog) {
            showToast("");
            finish();
            return false;
        }
        else { author = copy; tribeBlog = blog; }
        // These baselines are what finishWithResult compares against to decide whether to return a
        // result.
        initialPraiseCount = tribeBlog.getCountPraise();
        initialCommentCount = tribeBlog.getCountComment();

        commentAdapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onAvatarClicked(User user) {
                // Avatar taps in comment rows are throttled before opening the profile.
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                openProfile(user);
            }

            @Override
            public void onClearClicked() {
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                // The adapter's clear action triggers the next comment page load.
                loadComments();
            }

            @Override
            public void onCommentClicked(User toUser) {
                if(null == inputEditText) {
                    return;
                }

                // Replying to oneself clears any pending reply header
                if(null == currentUser || currentUser.getId() == toUser.getId()) {
                    inputEditText.requestFocus();
                    if(null != inputEditText.getTag()) {
                        inputEditText.setTag(null);
                        inputEditText.setText("");
                        return;
                    }
                    return;
                }

                String     userName = toUser.getNickname();
                // The header is HTML with the target's id in a uid attribute and the nickname in
                // orange; the raw string goes into the tag and the rendered form into the field.
                String    text = String.format("\u56de\u590d <font uid=%d color=\"#FF7F00\">%s</font>\uff1a", toUser.getId(), userName);
                inputEditText.requestFocus();
                inputEditText.setTag(Pair.create(text, toUser));
                inputEditText.setText(Html.fromHtml(text));
                // Moves the cursor past the rendered header so typing continues after it.
                if(!StringUtils.isEmpty(inputEditText.getText().toString())) {
                    inputEditText.setSelection(inputEditText.getText().toString().length());
                }
                // Opens the input dialog, which repeats the login check before showing.
                showInputDialog();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commentAdapter);

        initSwipeRefresh();
        initRefreshLayout();

        // The header and praise counter are first drawn from the intent copies; loadBlog later
        // redraws the praise counter from server data.
        bindHeader(copy, blog);
        updatePraiseView(copy, blog);
        List<BlogMedia> medias = blog.getMedias();
        if(null != medias && medias.size() > 0) {
            for (BlogMedia media : medias) {
                // Media with no URL, no content and no images is skipped entirely.
                if(StringUtils.isEmpty(media.getMediaUrl()) && StringUtils.isEmpty(media.getContent()) && null == media.getImages()) {
                    continue;
                }

                Media info = new Media();
                // Only video media produce a view; other media types are built into a Media object
                // and then dropped.
                if(BlogMedia.TYPE_VIDEO == media.getType()) {
                    info.setType(Media.TYPE_VIDEO);
                    // The poster is the first image when the media has an image list.
                    info.setPoster(null != media.getImages() ? media.getImages().get(0) : null);
                    info.setMediaUrl(media.getMediaUrl());
                    viewGroup.addView(createVideoView(info));
                }
            }
        }

        // Gives the list container the same layout height as coordinatorLayout.
        ViewGroup.LayoutParams valueCo = coordinatorLayout.getLayoutParams();
        ViewGroup.LayoutParams valueRc = viewRecy.getLayoutParams();
        valueRc.height = valueCo.height;
        viewRecy.setLayoutParams(valueRc);
        // The type 1 row goes in before the first page so comments are appended after it.
        commentAdapter.addItem(new TypeData(1, "", null));
        scrollToBottom();
        loadComments();

        // The input dialog layout is inflated once; inputEditText and sendButton come from it and
        // are reused by showInputDialog.
        if(null == inputDialogView) {
            inputDialogView = LayoutInflater.from(getActivity()).inflate(2131427605, null);
            inputEditText = (EditTextIME)inputDialogView.findViewById(R.id.edtInput);
            sendButton = (Button)inputDialogView.findViewById(R.id.btnSend);
            sendButton.setTypeface(App.getInstance().getIconTypeface());
        }

        if(null != inputEditText) {
            // Action 4 below is EditorInfo.IME_ACTION_SEND, so the keyboard's send key posts the
            // comment; returning true consumes every editor action, including IME_NULL.
            inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
            inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_NULL) {
                    } else if (actionId == 4) {
                        sendComment();
                    }

                    return true;
                }
            });

            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // True means the full setup ran: blog, author, adapter, media views, first page load and
        // input dialog.
        return true;
    }

    protected void bindHeader(User user, TribeBlog tribeBlog) {
        // Loads the author's avatar as a circle, with a placeholder resource shown until or unless
        // it loads.
        CommonUtils.loadCircleImage(imgHead, user.getAvatar(), 0, 2131165818);

        Date              date = new Date(tribeBlog.getTime());
        Calendar          calendar = Calendar.getInstance();
        calendar.setTime(date);
        RelativeTimeFormatter formatter = new RelativeTimeFormatter();
        formatter.format(calendar);

        // The tag holds the user passed in, the intent copy, so later author refetches do not
        // change which profile the avatar opens.
        imgHead.setTag(user);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                User   tag = (User)v.getTag();
                openProfile(tag);
            }
        });
    }

    protected void openProfile(User user) {
        if(null == user) {
            return;
        }

        // The user goes into the intent serialized under the User class name, the same key
        // convention this activity reads its own extras with.
        Intent              intent = new Intent(App.getInstance(), ActivityPersonal.class);
        intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
        startActivity(intent);
    }

    protected View createVideoView(Media media) {
        // Inflates one player row; each call builds a separate view tree appended to viewGroup by
        // isPageAllowed.
        ViewGroup       holder = (ViewGroup)LayoutInflater.from(this).inflate(2131427790, null);
        ViewGroup       viewRoot = (ViewGroup)holder.findViewById(R.id.viewRoot);
        ViewGroup       viewRight = (ViewGroup)holder.findViewById(R.id.viewRight);
        TextView        imgPraiseIcon = (TextView)holder.findViewById(R.id.imgPraiseIcon);
        JzvdStd         videoPlayer = (JzvdStd)holder.findViewById(R.id.jzVideoHolder);
        imgPraiseIcon.setTypeface(App.getInstance().getIconTypeface());

        String          urlCover = media.getPoster();
        String          urlMedia = media.getMediaUrl();
        // Size the player from the cover's width/height query parameters, 4:3 at screen width otherwise
        if(!StringUtils.isEmpty(urlCover)) {
            Uri     uri = Uri.parse(urlCover);
            int     coverWidth =            (int)StringUtils.toFloat(uri.getQueryParameter("width"), -1);
            int     coverHeight =           (int)StringUtils.toFloat(uri.getQueryParameter("height"), -1);
            int     screenWidth = ScreenUtils.getScreenWidth(this);
            if(coverWidth <= 0 && coverHeight <= 0) {
                // Example: on a 1080 px screen a cover URL with neither query parameter gets 1080
                // by 810; with width=1080 and height=1920 the height becomes 1080 times 1920 /
                // 1080, which is 1920.
                coverHeight = (int)(screenWidth * 1. * 3 / 4);
                coverWidth = screenWidth;
            }
            ViewGroup.LayoutParams layoutParams = viewRoot.getLayoutParams();
            // The player width is the full screen width and the height keeps the cover's ratio;
            // without a cover URL the layout size is left as inflated.
            layoutParams.width = screenWidth;
            layoutParams.height = (int)(layoutParams.width * (coverHeight * 1. / coverWidth));
            viewRoot.setLayoutParams(layoutParams);
        }

        // Playback starts as soon as the row is built, with the cover loaded through Glide into
        // the player's thumbnail.
        videoPlayer.setUp(media.getMediaUrl(), "");
        videoPlayer.startVideo();
        com.bumptech.glide.Glide.with(this)//
                .load(urlCover)//
                .into(videoPlayer.thumbImageView);
        imgPraiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                // This icon opens the same media URL in a fullscreen JzvdStd player.
                Jzvd.startFullscreenDirectly(getActivity(), JzvdStd.class, urlMedia, "");
            }
        });

        return holder;
    }

    protected void updatePraiseView(User author, TribeBlog tribeBlog) {
        // The count is shown through CommonUtils.formatCount; the icon is red when the blog is
        // praised and uses a color resource otherwise, treating a null flag as not praised.
        txtPraiseNum.setText("" + CommonUtils.formatCount(tribeBlog.getCountPraise()));
        txtPraiseIcon.setTypeface(App.getInstance().getIconTypeface());
        txtPraiseIcon.setTextColor(null != tribeBlog.getPraise() && tribeBlog.getPraise() ? 0xffff0000 : getResources().getColor(2131034214));
    }

    // Adds the praise when not yet praised, removes it otherwise
    protected void loadPraiseAction(final ResultCallback callback, long userId, String blogId, Boolean isPraise) {
        // A null or false flag adds a praise for the given user and blog; a true flag deletes this
        // blog's praise using the blog id alone.
        if(null == isPraise || !isPraise) {
            ServiceCallback    serviceCallback = new ServiceCallback() {
                @Override
                public void onSuccess(Object object) {
                    if(null != callback) {
                        // The raw server object is passed on with succeed set to true;
                        // togglePraise acts only when it is a Boolean.
                        callback.onResult(true, object);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    // On error the callback is not called, so togglePraise leaves the flag and
                    // count untouched and the user sees only the toast.
                    showToast("");
                }
            };
            TribeService.getInstance().addPraise(serviceCallback, userId, blogId);
        }
        else {
            ServiceCallback serviceCallback = new ServiceCallback() {
                @Override
                public void onSuccess(Object object) {
                    if(null != callback) {
                        callback.onResult(true, object);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.error("", "" + ex);
                    showToast("");
                }
            };
            TribeService.getInstance().deletePraise(serviceCallback, blogId);
        }
    }

    protected void fetchCommentPage(final ResultCallback callback, String blogId, int pageSize, String cursorId) {
        ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void onSuccess(Object object) {
                CursorPage<DataFeed<Comment, User>>      cursorPage = (CursorPage<DataFeed<Comment, User>>)object;
                // A successful call reports true even when the page is null; loadComments then
                // logs and appends nothing.
                if(null != callback) {
                    callback.onResult(true, cursorPage);
                }

                if(null == cursorPage) {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                if(null != callback) {
                    // Errors report false with no data, which makes loadComments add its type 3
                    // row.
                    callback.onResult(false, null);
                }
            }
        };
        CommentWebService.getInstance().cursorComments(serviceCallback, blogId, pageSize, cursorId);
    }

    // Removes the footer items, appends the page and adds the end footer when no pages remain
    protected void appendComments(List<DataFeed<Comment, User>> commentList) {
        // Type 4 and 5 rows are removed first so any footer ends up after the newly added
        // comments.
        commentAdapter.removeItemByType(4);
        commentAdapter.removeItemByType(5);
        int             oldSize = commentAdapter.getItemCount();
        for (int index = 0; index < commentList.size(); ++index) {
            final DataFeed<Comment, User>    comment = commentList.get(index);
            // Each comment feed item becomes a type 2 row in page order.
            commentAdapter.addItem(new TypeData(2, comment, null));
        }

        if(!hasMorePages) {
            // addUniqueItem keeps the end footer from being added twice when loadComments is
            // reached again after the last page.
            commentAdapter.addUniqueItem(new TypeData(hasMorePages ? 5 : 4, null, null));
        }
        // The notified range starts at the row count after the footers were removed and covers
        // everything added in this call.
        commentAdapter.notifyItemRangeChanged(oldSize, commentAdapter.getItemCount() - oldSize);
    }

    protected void sendCommentRequest(ResultCallback callback, final String text, String blogId, long userId) {
        // The comment has score 0, targets this blog with target type 2000, and carries the
        // current user's id as its target uid.
        Comment            comment = new Comment();
        comment.setContent(text);
        comment.setScore(0f);
        comment.setTargetId(blogId);
        comment.setTargetType(2000);
        comment.setTargetUid(userId);
        postComment(callback, comment);
    }

    public void postComment(final ResultCallback callback, Comment comment) {
        ServiceCallback       serviceCallback = new ServiceCallback() {
            @Override
            public void onSuccess(Object object) {
                if(null != callback) {
                    // Success is reported only when the server returns a non-null object; no data
                    // is passed on.
                    callback.onResult(null != object, null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
                // On error the callback is not called, so no local comment is added and the
                // duplicate guard stays set for 8 seconds.
                showToast("");
            }
        };
        CommentWebService.getInstance().addComment(serviceCallback, comment);
    }

    // Inserts the just-sent comment locally and resets the input
    class AddCommentTask implements Runnable {
        User      commenter = null;
        String    content = null;

        public AddCommentTask(User commenter, String content) {
            this.commenter = commenter;
            this.content = content;
        }

        @Override
        public void run() {
            if(!isActivityAttached()) {
                return;
            }

            inputEditText.setTag(null);
            inputEditText.setText("");

            // The extra comment is counted locally, which makes finishWithResult report the new
            // count on close.
            tribeBlog.setCountComment(tribeBlog.getCountComment() + 1);

            Comment        comment = new Comment();
            comment.setContent(content);
            // The local comment is stamped with the device time, since the server's copy is not
            // fetched.
            comment.setTime(System.currentTimeMillis());
            comment.setUid(commenter.getId());

            // Only the id, avatar and nickname of the commenter are copied into the row's user.
            User           user = new User();
            user.setId(commenter.getId());
            user.setAvatar(commenter.getAvatar());
            user.setNickname(commenter.getNickname());
            DataFeed       dataFeed = new DataFeed();
            dataFeed.setK(comment);
            dataFeed.setV(user);
            // The new row goes in through insertItem, and scrollToBottom then moves the list to
            // the header row or the last row.
            commentAdapter.insertItem(new TypeData(2, dataFeed, null));
            scrollToBottom();

            // Resetting the guard lets the same text be sent again right after a successful post.
            lastSentText = "";
            lastSentTime = 0l;

            if(null != inputDialog) {
                inputDialog.dismiss();
            }
        }
    }
}
