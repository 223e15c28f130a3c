/*
 * Shows one user's profile page and lets the viewer act on it. onCreate inflates the layout and
 * calls isPageAllowed, which reads the User serialized into the launching Intent, stops the page
 * if that user or the stored logged-in user is missing, draws the Intent copy at once, queues a
 * server refresh and embeds a FragmentTribeBlog for that user id. The field user is the shared
 * state: refreshTask replaces it, toggleFollow edits it in place, and every action reads it.
 * bindUser redraws the whole header from a User and is called again after each refresh, follow
 * change or poster upload. Edit profile returns under request code 1 and poster selection under
 * request code 7, and onActivityResult matches both.
 */
package com.tellatia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.action.OnceRewardAction;
import com.tellatia.activity.beaner.FragmentOutAgentBar;
import com.tellatia.activity.message.ActivityMyFriends;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.activity.people.ActivityPeople;
import com.tellatia.activity.tribe.FragmentTribeBlog;
import com.tellatia.adapter.MixedItemAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.BottomDialog;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.tellatia.views.popmenu.PopupMenuItem;
import com.tellatia.views.popmenu.TitlePopup;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityPersonal extends BaseActivity
    implements View.OnClickListener, FragmentOutAgentBar.BarActionListener{


    ImageView imgBack = null;

    /**
     * Anchor view for the popup menu built in showPopupMenu.
     */
    View toolbar = null;

    /**
     * Always returns true here, so onCreate always goes on to isPageAllowed; the toast branch in
     * onCreate runs only if a subclass overrides this.
     */
    protected boolean isInitialized() {
        return true;
    }

    public void closePage() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Both tips dialogs are dismissed and nulled after the superclass teardown so that a
        // dialog still showing does not outlive the activity's window.
        super.onDestroy();

        if (gameTipsDialog != null) {
            gameTipsDialog.dismiss();
            gameTipsDialog = null;
        }

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    /**
     * Request code 1 is matched in onActivityResult, which on RESULT_OK reloads the user and
     * passes RESULT_OK on to this page's own caller.
     */
    public void openEditProfile() {
        Intent i = new Intent(App.getInstance(), ActivityMineEdit.class);
        startActivityForResult(i, 1);
    }

    /**
     * Picks the direction from the local copy of user: a kind-0 social record in STATE_NORMAL
     * means the viewer already follows, so it deletes; otherwise it creates. Neither branch
     * refetches from the server. Each success callback patches the social list and follower count
     * locally and then rebinds.
     */
    public void toggleFollow() {
        boolean isFollowed = false;
        UserSocial userSocial = CommonUtils.getUserSocial(user, 0);
        if (userSocial != null && userSocial.getState() == UserSocial.STATE_NORMAL) {
            isFollowed = true;
        }
        if (!isFollowed) {
            // The server call is keyed by the profile's id, and the response is expected to be the
            // new UserSocial record.
            ServiceCaller.getInstance().createSocialKindZero(new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    UserSocial userSocial = (UserSocial)response;
                    if (userSocial != null) {
                        // At most one existing TYPE_FOLLOWING entry is removed before the new
                        // record is added, so repeated follows leave one entry. The break also
                        // stops the index walk right after the removal shifts the list.
                        List<UserSocial> userSocials = user.getUserSocials();
                        if (userSocials != null) {
                            for (int i = 0; i < userSocials.size(); i++) {
                                if (userSocials.get(i).getType() == UserSocial.TYPE_FOLLOWING) {
                                    userSocials.remove(i);
                                    break;
                                }
                            }
                        } else {
                            // A user with no social list gets a new one so that the returned
                            // record can still be stored.
                            userSocials = new ArrayList<UserSocial>();
                        }
                        userSocials.add(userSocial);
                        user.setUserSocials(userSocials);
                        // Only the local count changes, so a count of 10 becomes 11 until the next
                        // refresh brings the server's value.
                        user.setCountFollowed(user.getCountFollowed() + 1);

                        // bindUser touches views, so it is posted through getHandler() rather than
                        // called directly inside the network callback.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                bindUser(user);
                            }
                        });
                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.error("", error + "");
                }
            }, user.getId());
        } else {
            // Unfollow takes the same path in reverse: the server record is deleted, the local
            // TYPE_FOLLOWING entry is dropped and the count goes down by one.
            ServiceCaller.getInstance().deleteSocial(new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    List<UserSocial> userSocials = user.getUserSocials();
                    if (userSocials != null) {
                        for (int i = 0; i < userSocials.size(); i++) {
                            if (userSocials.get(i).getType() == UserSocial.TYPE_FOLLOWING) {
                                userSocials.remove(i);
                                break;
                            }
                        }
                    } else {
                        userSocials = new ArrayList<UserSocial>();
                    }
                    user.setUserSocials(userSocials);
                    // A follower count of 11 becomes 10 here, again without a refetch.
                    user.setCountFollowed(user.getCountFollowed() - 1);

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            bindUser(user);
                        }
                    });
                }

                @Override
                public void onError(Throwable error) {
                    // Unlike the follow branch, an unfollow failure also shows a toast besides
                    // logging.
                    Logger.error("", error + "");
                    showToast("");
                }
            }, user.getId());
        }
    }

    @Override
    protected boolean isPageAllowed(Class fgClass) {
        // Does the page setup as well as the check. It returns false after finish() when there is
        // no usable User or no logged-in user, and true once the page is bound and the fragment is
        // placed.
        super.isPageAllowed(fgClass);
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtReward.setOnClickListener(this);
        txtPrivMsg.setOnClickListener(this);

        // Defaults to false when the caller passes no "is-editable" extra.
        isEditable = getIntent().getBooleanExtra("is-editable", false);

        User _user = null;
        try {
            // The User arrives as a serialized byte array keyed by the User class name. Any
            // exception while deserializing is printed, and the missing user is then handled
            // below.
            _user = (User)CommonUtils.deserialize(getIntent().getByteArrayExtra(User.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_user == null) {
            showToast("");
            finish();
            return false;
        }
        user = _user;

        User me = AppPreferences.getUser();
        if (null == me) {
            finish();
            return false;
        }

        // The panel shows only when looking at someone else's profile in non-editable mode; the
        // viewer's own profile and editable mode hide it.
        if (isEditable || user.getId() == me.getId()) {
            viewPanel.setVisibility(View.GONE);
        } else {
            viewPanel.setVisibility(View.VISIBLE);
        }

        CommonUtils.hasUserRole(_user, 15);
        // The reward text is hidden whatever the user's roles, so the txt_reward click case can
        // only fire if something else shows it again.
        txtReward.setVisibility(View.GONE);

        // The fetch is queued while bindUser below draws the Intent's copy right away. The page
        // fills at once and is redrawn when the server copy arrives.
        reloadUser();

        // Sends an IM message of kind 3 about this user, carrying the viewer's id as text.
        CommonUtils.sendImMessage(user, 3, me.getId() + "");
        bindUser(user);

        // Arguments for the embedded blog fragment: an empty Tribe, the "tribeBlog-uid" key, this
        // profile's user id, "is-add" false, and an int array under the Array class name.
        Bundle fragArgs = new Bundle();
        fragArgs.putSerializable(Tribe.class.getName(), new Tribe());
        fragArgs.putString("key", "tribeBlog-uid");
        fragArgs.putLong("user-id", user.getId());
        fragArgs.putBoolean("is-add", false);
        fragArgs.putIntArray(Array.class.getName(), new int[]{0 , 1});

        FragmentTribeBlog frag = FragmentTribeBlog.newInstance(fragArgs);
        // The fragment is placed into frameContents, below the header that bindUser fills.
        switchFragment(frag, frameContents);


        return true;
    }

    /**
     * Saves an uploaded poster URL to the server's "poster" user field, then updates and persists
     * the stored logged-in user and redraws the page from it. onActivityResult posts one of these
     * after an image upload.
     */
    class PosterUploadTask implements Runnable {
        String posterUrl = "";

        public PosterUploadTask(String url) {
            posterUrl = url;
        }

        @Override
        public void run() {
            // The task is posted and may run after the page has closed, so it does nothing once
            // the activity is detached.
            if (false == isActivityAttached()) {
                return;
            }

            WebServiceFacade.updateUserField("poster", posterUrl, new ResultListener() {
                @Override
                public void onResult(boolean showing, Object object) {
                    if (showing) {
                        // The poster picker icon is made visible only on the viewer's own profile,
                        // so the stored logged-in user is the one whose poster is updated.
                        User me = AppPreferences.getUser();
                        if (me != null) {
                            me.setPoster(posterUrl);
                            AppPreferences.saveUser(me);

                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The activity is checked again because this redraw runs later
                                    // still, after the server reply.
                                    if (false == isActivityAttached()) {
                                        return;
                                    }
                                    // Binds from me rather than the user field, because me is the
                                    // object that now holds the new poster URL.
                                    bindUser(me);
                                }
                            });
                        } else {
                            Logger.error("", "");
                        }
                    } else {
                        showToast("");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 returns from the profile editor; request code 7 returns from the image
        // picker opened by showImagePicker.
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Refreshes from the server and marks this page's own result OK so its caller can
                // tell that the profile changed.
                getHandler().post(refreshTask);
                setResult(Activity.RESULT_OK);
            }
        } else if (7 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Selected file paths come back under "select_result". A null or empty list does
                // nothing and shows no dialog.
                List<String> pLisPath = data.getStringArrayListExtra("select_result");
                if (pLisPath != null && pLisPath.size() > 0) {
                    // The progress dialog uploads the picked paths and reports the resulting URLs.
                    // Only the first URL is used, since the picker allows one image.
                    final Dialog progressDialog = new DialogUploadProgress(getActivity(), pLisPath, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dialog, List<String> urlList) {
                            // The dialog is dismissed before the attached check, so it closes even
                            // if the page has already gone.
                            dialog.dismiss();

                            if (false == isActivityAttached()) {
                                return;
                            }

                            if (urlList != null && urlList.size() > 0) {
                                String url = urlList.get(0);
                                getHandler().post(new PosterUploadTask(url));
                            } else {
                                // A null or empty URL list is treated as an upload failure and
                                // shows a fixed toast message.
                                showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff01");
                            }
                        }
                    });

                    // The dialog cannot be closed by tapping outside it, but the back key can
                    // still cancel it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ClickThrottle drops clicks that come too quickly after the previous one; ids with no
        // case below are ignored.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                closePage();
                break;
            }
            case R.id.txt_reward: {
                sendReward();
                break;
            }
            case R.id.txt_send_private: {
                onMessageClick();
                break;
            }
            case R.id.img_more: {
                showPopupMenu();
                break;
            }
        } // end switch
    }

    TextView txtTitle;
    ImageView imgMore = null;
    /**
     * Builds a new TitlePopup on each call. It always has one item and gets a second only when the
     * page is not editable and shows another user. The item handler dismisses the popup and then
     * dispatches by item title to reloadUser or showMoreDialog.
     */
    public void showPopupMenu() {
        final TitlePopup popup = new TitlePopup(this, -2, -2);
        popup.setItemOnClickListener(new TitlePopup.OnPopMenuItemClickListener() {
            @Override
            public void onItemClick(PopupMenuItem item, int position) {
                popup.dismiss();

                if (item.title.equals("")) {
                    reloadUser();
                } else if (item.title.equals("")) {
                    showMoreDialog();
                }
            }

        });

        popup.addAction(new PopupMenuItem(this, "", -1));
        if (!isEditable && user.getId() != AppPreferences.getUser().getId()) {
            popup.addAction(new PopupMenuItem(this, "", -1));
        }
        // The popup is shown anchored to the toolbar view.
        popup.show(toolbar);
    }

    public void openFollowList() {
        // Passes the profile's user id and type 2 to ActivityPeople, so the list belongs to the
        // viewed user, not the viewer.
        Intent intent = new Intent(App.getInstance(), ActivityPeople.class);
        intent.putExtra("user-id", user.getId());
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    public void openFriendList() {
        // Carries no user id; bindUser wires this only when the viewer is looking at their own
        // profile.
        Intent i = new Intent(App.getInstance(), ActivityMyFriends.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_redesign);
        ButterKnife.bind(this);

        if (isInitialized()) {
            // The boolean result is not used, because isPageAllowed already calls finish() itself
            // on failure.
            isPageAllowed(ActivityPersonal.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    View viewPanel = null;
    TextView txtReward = null;
    TextView txtPrivMsg = null;
    View frameContents = null;
    boolean isEditable = false;

    /**
     * The profile being shown. Every action reads it, refreshTask replaces it, and toggleFollow
     * patches it in place.
     */
    User user = null;

    public void onMessageClick() {
        openPrivateChat();
    }

    public void sendReward() {
        // The reward action is a Runnable posted on the page handler; the -1 argument and the
        // empty listener pass nothing back to this page.
        OnceRewardAction action = new OnceRewardAction(getActivity(), getHandler(), user.getId(), -1, new ResultListener() {
            @Override
            public void onResult(boolean showing, Object object) {
            }
        });

        Handler handler = getHandler();
        handler.post(action);
    }

    protected void openPrivateChat() {
        // Returns without opening a chat when no logged-in user is stored.
        User me = AppPreferences.getUser();
        if (null == me) {
            return;
        }

        // The chat row holds the viewer id, target id, nickname and avatar, with ids as strings,
        // and is passed serialized under the table_msg_user class name.
        table_msg_user tableMsgUser = new table_msg_user(me.getId() + "", user.getId() + "", user.getNickname(), user.getAvatar());

        Intent intent = new Intent(this, ActivityPrivateMsgIm.class);
        intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(tableMsgUser));
        startActivity(intent);
    }

    /**
     * Fetches the profile by its id as text, then replaces user and redraws. A failed fetch leaves
     * the current data on screen.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Guards the case where user has not been set yet.
            if (user != null) {
                WebServiceFacade.fetchUserByName("" + user.getId(), new ResultListener() {
                    @Override
                    public void onResult(boolean showing, Object object) {
                        if (showing) {
                            // The whole object is replaced, so local follow edits made by
                            // toggleFollow are overwritten by the server's version.
                            user = (User)object;
                            bindUser(user);
                        }
                    }
                });
            }
        }
    };

    protected void reloadUser() {
        // Posting rather than running directly means the fetch starts after the current message,
        // such as the rest of isPageAllowed, has finished.
        getHandler().post(refreshTask);
    }

    private void showImagePicker() {
        // Opens a single-image picker with a camera option and no preselection. Its result returns
        // under request code 7.
        MultiImageSelector imgPicker = MultiImageSelector.create(getActivity());
        imgPicker.showCamera(true);
        imgPicker.count(1);
        imgPicker.single();
        imgPicker.origin(null);
        imgPicker.start(this, 7);
    }

    protected void showMoreDialog() {
        // The report panel is inflated once and reused, so later calls only rewire its views.
        if (morePanelView == null) {
            morePanelView = getLayoutInflater().inflate(R.layout.dlg_choice_report, null);
        }

        View reportView1 = morePanelView.findViewById(R.id.dlg_report1);
        View reportView2 = morePanelView.findViewById(R.id.dlg_report2);
        View reportView3 = morePanelView.findViewById(R.id.dlg_report3);
        View reportView4 = morePanelView.findViewById(R.id.dlg_report4);
        View reportView5 = morePanelView.findViewById(R.id.dlg_report5);

        View cancelView = morePanelView.findViewById(R.id.cancel);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays -1 for the cancel view. The five report rows map to 0 through 4, so
                // tapping dlg_report3 sends index 2.
                int idx = -1;
                switch (v.getId()) {
                    case R.id.dlg_report1:
                        idx = 0;
                        break;
                    case R.id.dlg_report2:
                        idx = 1;
                        break;
                    case R.id.dlg_report3:
                        idx = 2;
                        break;
                    case R.id.dlg_report4:
                        idx = 3;
                        break;
                    case R.id.dlg_report5:
                        idx = 4;
                        break;
                } // end switch

                if (-1 != idx) {
                    // The report carries the chosen index, the kind value 2005 and the profile's
                    // user id as text.
                    ServiceCaller.getInstance().addReport(new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {
                                showToast("");
                            } else {
                                showToast("");
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            Logger.error("", error + "");
                        }
                    }, "", "", null, idx, 2005, "" + user.getId());
                }

                // Every click, including cancel, closes the dialog. bottomDialog is set by then,
                // because these views are only clickable while it shows.
                bottomDialog.dismiss();
            }
        };
        reportView1.setOnClickListener(listener);
        reportView2.setOnClickListener(listener);
        reportView3.setOnClickListener(listener);
        reportView4.setOnClickListener(listener);
        reportView5.setOnClickListener(listener);

        cancelView.setOnClickListener(listener);
        // Returns when the dialog is already up, so a second tap does not show it twice; the
        // listeners above have already been replaced with equivalent ones.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            return;
        }

        // The dialog is created lazily on the first call and keeps the same panel view afterwards.
        if (null == bottomDialog) {
            bottomDialog = new BottomDialog(this, R.style.MyDialog);
            bottomDialog.setContentView(morePanelView);
        }

        bottomDialog.show();
    }
    BottomDialog bottomDialog = null;
    View morePanelView = null;
    /**
     * Holds at most one game details dialog. It is dismissed before a new one opens and when the
     * page is destroyed.
     */
    DialogCommonTips gameTipsDialog = null;
    DialogCommonTips tipsDialog = null;

    /**
     * Looks up every view by id on each call and sets its text, visibility and listeners from the
     * given User, which hides the field of the same name, and the stored logged-in user. Repeat
     * calls replace listeners rather than adding more, so calling it after each change redraws the
     * header from scratch.
     */
    public void bindUser(User user) {
        TextView btnSwitchToDaYiJia = (TextView) findViewById(2131232065);
        TextView txtIcon = (TextView) findViewById(R.id.txt_icon);
        ImageView imgPoster = (ImageView) findViewById(R.id.img_poster);
        ImageView imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        ImageView imgGenderSign = (ImageView) findViewById(R.id.img_gender_symbol);
        ImageView imgSign = (ImageView) findViewById(R.id.img_sign);
        TextView txtNickname = (TextView) findViewById(R.id.txt_nickname);
        TextView txtUid = (TextView) findViewById(R.id.txt_uid);
        TextView txtLevel = (TextView) findViewById(R.id.txt_level);
        TextView txtLocation = (TextView) findViewById(R.id.txt_location);
        TextView txtSchool = (TextView) findViewById(R.id.txt_school);
        TextView txtJob = (TextView) findViewById(R.id.txt_job);
        View dividerMediBu = findViewById(R.id.divider_medi_bu);
        View dividerMediTop = findViewById(R.id.divider_medi_top);
        TextView txtFollowingCount = (TextView) findViewById(R.id.txt_following_count);
        TextView txtFollowerCount = (TextView) findViewById(R.id.txt_follower_count);
        View followingLayout = findViewById(R.id.following_layout);
        View followerLayout = findViewById(R.id.follower_layout);
        findViewById(R.id.layout_games_score);
        TextView imgFollow = (TextView) findViewById(R.id.txt_follow);
        TextView txtEditInfo = (TextView) findViewById(R.id.txt_edit_info);
        RecyclerView gamelist = (RecyclerView) findViewById(R.id.gamelist);

        View icsFrameGenderSign = findViewById(R.id.ics_frame_gender_symbol);
        TextView txtGenderSign = (TextView) findViewById(R.id.txt_gender_symbol);
        TextView txtAge = (TextView) findViewById(R.id.txt_age);
        View layoutTitle = findViewById(R.id.frame_title);
        TextView txtTitle = (TextView) findViewById(R.id.txt_signal);
        TextView txtSigningDesc = (TextView) findViewById(R.id.txt_signing_desc);
        TextView txtInviteActiveCode = (TextView) findViewById(2131232058);
        TextView txtInviteCode = (TextView) findViewById(R.id.txt_invite_active_code);
        View layoutInviteActiveCode = findViewById(R.id.layout_invite_active_code);

        User me = AppPreferences.getUser();

        txtIcon.setTypeface(App.getInstance().getIconTypeface());
        // The icon is tagged with the profile id, and tapping it opens the poster image picker.
        txtIcon.setTag(Long.valueOf(user.getId()));
        txtIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                showImagePicker();
            }
        });

        {
            // The button is shown only when the user holds role 0, and its text is that role's
            // name.
            boolean userHasRole = CommonUtils.hasUserRole(user, 0);
            String title = CommonUtils.getUserRoleName(0);
            btnSwitchToDaYiJia.setVisibility(userHasRole ? View.VISIBLE : View.GONE);
            btnSwitchToDaYiJia.setText(title);
        }

        {
            boolean hasTitle = false;
            // The title frame hides when the title is empty. Its background is the female shape
            // only for GENDER_FEMALE, so any other gender value gets the male shape.
            String title = CommonUtils.getUserTitle(user);
            hasTitle = !StringUtils.isEmpty(title);
            layoutTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
            layoutTitle.setBackgroundResource((user.getGender() == User.GENDER_FEMALE) ? R.drawable.shape_female : R.drawable.shape_male);


            txtSigningDesc.setTypeface(App.getInstance().getIconTypeface());
            txtTitle.setText(title);
        }

        // The invite code row is hidden whenever the user's invite flag is empty.
        layoutInviteActiveCode.setVisibility(StringUtils.isEmpty(user.getInviteFlag()) ? View.GONE : View.VISIBLE);
        txtInviteActiveCode.setTypeface(App.getInstance().getIconTypeface());
        txtInviteCode.setText(user.getInviteFlag() + "");

        // The sign image shows only for users holding role 15.
        imgSign.setVisibility(CommonUtils.hasUserRole(user, 15) ? View.VISIBLE : View.GONE);

        txtGenderSign.setTypeface(App.getInstance().getIconTypeface());
        txtGenderSign.setText((user.getGender() == User.GENDER_FEMALE) ? R.string.txt_icon_female : R.string.txt_icon_male);
        icsFrameGenderSign.setBackgroundResource((user.getGender() == User.GENDER_FEMALE) ? R.drawable.shape_female : R.drawable.shape_male);
        // Age is the difference in calendar years only, so a birth year Y and a current year Y+20
        // give 20 even before this year's birthday. A birthday in a later year is clamped to 0,
        // and a birthday of 0 or less shows blank.
        if (user.getBirthday() > 0) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(user.getBirthday()));
            int beginYear = c.get(Calendar.YEAR);

            c.setTime(new Date(System.currentTimeMillis()));
            int endYear = c.get(Calendar.YEAR);

            txtAge.setText(Math.max(0, endYear - beginYear) + "");
        } else {
            txtAge.setText("");
        }

        // Tapping a game shows a dialog with that game account's channel and region names. It
        // returns silently when the cached game list is missing or holds no game with the
        // UserGame's id.
        MixedItemAdapter adapter = new MixedItemAdapter(this, new MixedItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                final UserGame userGame = (UserGame)data.getData();

                // Any open game dialog is closed first, so only one is ever shown.
                if (gameTipsDialog != null) {
                    gameTipsDialog.dismiss();
                    gameTipsDialog = null;
                }

                Game gameObj = null;
                String channelName = "";
                String regionName = "";

                List<Game> gameObjList = CacheData.getInstance().getListKaiheiGames();
                if (null == gameObjList) {
                    return;
                }

                for (Game g : gameObjList) {
                    if (g.getId() == userGame.getGameId()) {
                        gameObj = g;
                        break;
                    }
                }

                if (null == gameObj) {
                    return;
                }

                // The channel name and region name each stay empty when no matching id is found in
                // the cached game's lists.
                channelName = "";
                List<GameChannel> channelList = gameObj.getGameChannels();
                if (channelList != null) {
                    for (GameChannel channel : channelList) {
                        if (channel.getId() == userGame.getChannelId()) {
                            channelName = channel.getName();
                            break;
                        }
                    }
                }

                regionName = "";
                List<GameRegion> regionList = gameObj.getGameRegions();
                if (regionList != null) {
                    for (GameRegion region : regionList) {
                        if (region.getId() == userGame.getRegionId()) {
                            regionName = region.getName();
                            break;
                        }
                    }
                }

                String gameLabel = String.format("", gameObj.getName());
                String uid = String.format("", userGame.getUsername());
                String os = "Android";
                os = String.format("", os);
                channelName = String.format("", channelName);
                regionName = String.format("", regionName);

                gameTipsDialog = new DialogCommonTips(getActivity(),
                        gameLabel,
                        uid,
                        os,
                        channelName,
                        regionName);
                gameTipsDialog.setListener(new DialogCommonTips.TipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (gameTipsDialog != null) {
                            gameTipsDialog.dismiss();
                            gameTipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        // OK closes the dialog and opens ActivityFragment hosting
                        // FragmentVerifyGame, whose class name is passed under "key".
                        if (gameTipsDialog != null) {
                            gameTipsDialog.dismiss();
                            gameTipsDialog = null;
                        }

                        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                        intent.putExtra("key", FragmentVerifyGame.class.getName());
                        startActivity(intent);
                    }
                });

                gameTipsDialog.setCancelButton(true, "");
                gameTipsDialog.setOkButton(true, "");
                gameTipsDialog.setCancelable(true);
                gameTipsDialog.setCanceledOnTouchOutside(true);
                gameTipsDialog.show();
            }
        });

        // Each UserGame is wrapped as TypeData of type 2. A null or empty list leaves the new
        // adapter empty.
        List<UserGame> userGames = user.getUserGames();
        if (userGames != null && userGames.size() > 0) {
            List<TypeData> listTypeDatas = new ArrayList<TypeData>();
            for (UserGame ug : userGames) {
                TypeData data = new TypeData(2, ug, null);
                listTypeDatas.add(data);
            }
            adapter.addItems(listTypeDatas);
        }

        // A fresh horizontal layout manager and adapter are set on each bind, replacing the
        // previous ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gamelist.setLayoutManager(layoutManager);
        gamelist.setAdapter(adapter);

        String avatarUrl = user.getAvatar();

        {
            String posterUrl = user.getPoster();
            // The poster skips Picasso's memory cache for both reading and writing, so each bind
            // decodes it again rather than reusing a cached bitmap. RGB_565 uses half the memory
            // per pixel of ARGB_8888.
            Picasso picasso = Picasso.with(App.getInstance());
            RequestCreator requestCreator = picasso.load(posterUrl);
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.into(imgPoster);
        }

        CommonUtils.loadCircleImageCached(imgAvatar, avatarUrl, 0, R.drawable.personal_page_header_portrait);
        // The avatar URL is stored as the view tag so the click handler opens the URL from the
        // latest bind.
        imgAvatar.setTag(avatarUrl);
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                String url = (String)view.getTag();
                // An empty URL opens nothing; otherwise the single URL is passed in a list to
                // ActivityImages.
                if (StringUtils.isEmpty(url)) {
                    return;
                }

                ArrayList<String> lisImages = new ArrayList<String>();
                lisImages.add(url);

                Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                intent.putStringArrayListExtra("list", lisImages);
                startActivity(intent);
            }
        });

        txtNickname.setText(user.getNickname());
        txtUid.setText(String.format("", user.getId()));

        imgGenderSign.setVisibility(View.GONE);

        if (imgGenderSign.getVisibility() == View.VISIBLE) {
            if (User.GENDER_MALE == user.getGender() ||
                    User.GENDER_FEMALE == user.getGender()) {
                int genderIcon = (User.GENDER_FEMALE == user.getGender()) ?
                        R.drawable.tag_membership_women :
                        R.drawable.tag_membership_man;
                Picasso p = Picasso.with(App.getInstance());
                p.load(genderIcon).into(imgGenderSign);
            } else {
                imgGenderSign.setImageBitmap(null);
            }
        }

        txtLevel.setText(user.getLevel() + "");

        txtLocation.setText("");
        txtSchool.setText("");
        txtJob.setText("");

        // Dividers and count colours are reset on every bind before the own-profile check below
        // changes them.
        dividerMediBu.setVisibility(View.GONE);
        dividerMediTop.setVisibility(View.GONE);
        txtFollowingCount.setTextColor(Color.DKGRAY);
        txtFollowerCount.setTextColor(Color.DKGRAY);

        // Only on the viewer's own profile does the following count turn black and open the friend
        // list.
        if (me != null &&
                user != null &&
                me.getId() == user.getId()) {
            txtFollowingCount.setTextColor(Color.BLACK);

            followingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    openFriendList();
                }
            });
        }

        // The follower count opens the follow list for the viewed user in every case.
        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                openFollowList();
            }
        });

        txtFollowingCount.setText(user.getCountFollowing() + "");
        // Each count is also stored as its view's tag.
        txtFollowingCount.setTag(Integer.valueOf(user.getCountFollowing()));

        txtFollowerCount.setText(user.getCountFollowed() + "");
        txtFollowerCount.setTag(Integer.valueOf(user.getCountFollowed()));

        // On one's own profile, or with no logged-in user, the follow button hides and the edit
        // and poster controls show.
        if (me == null || me.getId() == user.getId()) {
            imgFollow.setVisibility(View.GONE);
            txtEditInfo.setVisibility(View.VISIBLE);
            txtIcon.setVisibility(View.VISIBLE);
        } else {
            boolean following = false;
            // Uses the same test as toggleFollow: a kind-0 record in STATE_NORMAL counts as
            // following.
            UserSocial article = CommonUtils.getUserSocial(user, 0);
            if (article != null) {
                if (article.getState() == UserSocial.STATE_NORMAL) {
                    following = true;
                }
            }

            imgFollow.setText(following ? "" : "");
            // A followed state gets dark grey text with the have-follow shape; otherwise the text
            // is red with the follow-button shape.
            imgFollow.setTextColor(following ? Color.DKGRAY : Color.RED);

            imgFollow.setBackgroundResource(following ? R.drawable.shape_have_follow : R.drawable.shape_follow_button);
            imgFollow.setVisibility(View.VISIBLE);
            txtEditInfo.setVisibility(View.GONE);
            txtIcon.setVisibility(View.GONE);

        }

        // Both listeners are set even while their views are hidden, so they work as soon as
        // visibility changes.
        imgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                toggleFollow();
            }
        });
        txtEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                openEditProfile();
            }
        });
    }

    @Override
    public void onBarAction() {
        reloadUser();
    }
}
