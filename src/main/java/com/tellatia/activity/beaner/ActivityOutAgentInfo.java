/*
 * Shows and edits the current user's agent profile: intro, tag, live info, QQ group, WeChat code
 * image, icon and a showcase video, and opens the platform and game verification screens. onStart
 * fetches the user and the game auth record. Those results reach the views through Runnable tasks
 * posted to the main handler, and each task checks isActivityAttached before touching anything.
 * Every edit builds a small key/value map and sends it through updateAgentInfo; on success that
 * method posts AgentInfoTask with the agent the server returned, so the views are redrawn from the
 * server's copy. The text editors share the dialogInput field. Image picks come back through
 * onActivityResult, keyed by request code, and pass through an upload dialog. The video flow
 * uploads a poster and a file before it saves both URLs.
 */
package com.tellatia.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.CacheData;
import com.tellatia.activity.kaihei.FragmentMedia;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.activity.mine.identify.FragmentVerifyPlatform;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogCommonInput;
import com.tellatia.views.dialog.DialogPlaymateInfo;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.tellatia.views.dialog.DialogVideoCreate;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.norratec.ServiceCaller;
import com.norratec.ServiceCallback;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Implements View.OnClickListener itself, so every edit control registered in isPageAllowed is
 * routed through the single onClick switch.
 */
public class ActivityOutAgentInfo extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    /**
     * Filled by PlatformInfoTask from the first linked platform, not from the agent record that
     * the edit dialogs change.
     */
    ImageView imgIcon = null;
    TextView txtNickname = null;
    View viewGameInfo = null;
    /**
     * These three views also supply the prefill text for their edit dialogs, so the user edits
     * whatever AgentInfoTask last wrote into them.
     */
    TextView txtInfo = null; //简介
    TextView txtMark = null; //标签
    TextView txtBroadcastInfo = null; //直播信息

    /**
     * txtQQ prefills showQqDialog, and imgWeixin shows the uploaded wxCode image loaded by
     * AgentInfoTask.
     */
    TextView txtQQ = null;
    ImageView imgWeixin = null;

    /**
     * Hosts fragmentMedia and is turned black once a video player is attached.
     */
    View frameVideo = null;

    TextView txtEdtIcon = null;
    TextView txtEdtInfo = null; //编辑简介
    TextView txtAuthPlatform = null; //身份认证
    TextView txtAuthGame = null; //段位认证
    TextView txtEdtMark = null; //标签
    TextView txtEdtBroadcastInfo = null; //编辑直播信息
    TextView txtEdtQQ = null;
    TextView txtEdtWeixin = null;
    TextView txtEdtVideo = null;

    /**
     * Filled by GameInfoTask with HTML text made of region, lane and team lines.
     */
    TextView txtGameInfo = null; //段位信息

    /**
     * Four fixed hero slots. GameInfoTask uses their visibility as a fill marker and puts each
     * hero into the first slot that is not yet VISIBLE.
     */
    View viewImageTank1 = null;
    View viewImageTank2 = null;
    View viewImageTank3 = null;
    View viewImageTank4 = null;
    ImageView imageView1 = null;
    ImageView imageView2 = null;
    ImageView imageView3 = null;
    ImageView imageView4 = null;
    TextView txtNickname1 = null;
    TextView txtNickname2 = null;
    TextView txtNickname3 = null;
    TextView txtNickname4 = null;

    /**
     * The current video player fragment. It is removed before a new one is attached, so frameVideo
     * holds one player at a time.
     */
    FragmentMedia fragmentMedia = null;

    /**
     * Shared by the four text editors (info, mark, live info, QQ). Opening one dismisses any
     * other, and each success callback dismisses whichever dialog the field holds at that moment.
     */
    DialogCommonInput dialogInput = null;

    /**
     * Kept so onActivityResult can hand the picked video back to it under request code 16.
     */
    DialogVideoCreate dialogVideo = null;

    /**
     * Progress dialog for the video upload only; the icon and WeChat uploads in onActivityResult
     * use a local dialog that is not stored here.
     */
    DialogUploadProgress dialogProgress = null;

    DialogPlaymateInfo dialogPlaymate = null;

    public void exit() {
        finish();
    }

    /**
     * Returns true here, so onCreate takes the isPageAllowed branch; the error toast is reached
     * only if a subclass overrides this.
     */
    protected boolean isUiReady() {
        return true;
    }

    /**
     * Same flow as showInfoDialog, but prefilled from txtBroadcastInfo and sent under the
     * "liveInfo" key.
     */
    public void showLiveInfoDialog() {
        // Any open editor is dismissed first, so the shared field never loses track of a dialog
        // that is still visible.
        if (dialogInput != null) {
            dialogInput.dismiss();
            dialogInput = null;
        }
        dialogInput = new DialogCommonInput(getActivity(), "编辑开播信息", txtBroadcastInfo.getText().toString().trim(), new DialogCommonInput.InputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (dialogInput != null) {
                    dialogInput.dismiss();
                    dialogInput = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String content) {
                Map<String, String> map = new HashMap<>();
                map.put("liveInfo", content);
                // The dialog stays open until the server confirms. On failure updateAgentInfo has
                // already shown a toast, and the user can retry or cancel.
                updateAgentInfo(map, new ResultCallback() {
                    @Override
                    public void onResult(boolean succ, Object obj) {
                        if (succ) {
                            // Dismissal is posted to the main handler because the service callback
                            // may arrive on another thread. The attach check stops the dismissal
                            // once the activity is gone.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }
                                    if (dialogInput != null) {
                                        dialogInput.dismiss();
                                        dialogInput = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        dialogInput.setCanceledOnTouchOutside(true);
        dialogInput.setCancelable(true);
        dialogInput.show();
    }

    /**
     * Request code 7 tells onActivityResult to save the uploaded image under the "icon" key.
     */
    public void pickIcon() {
        showImagePicker(7);
    }

    /**
     * Opens the intro editor prefilled with the shown text. Confirming sends it under the "intro"
     * key.
     */
    public void showInfoDialog() {
        if (dialogInput != null) {
            dialogInput.dismiss();
            dialogInput = null;
        }
        dialogInput = new DialogCommonInput(getActivity(), "编辑说明", txtInfo.getText().toString().trim(), new DialogCommonInput.InputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (dialogInput != null) {
                    dialogInput.dismiss();
                    dialogInput = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String content) {
                Map<String, String> map = new HashMap<>();
                map.put("intro", content);
                updateAgentInfo(map, new ResultCallback() {
                    @Override
                    public void onResult(boolean succ, Object obj) {
                        if (succ) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }
                                    if (dialogInput != null) {
                                        dialogInput.dismiss();
                                        dialogInput = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        dialogInput.setCanceledOnTouchOutside(true);
        dialogInput.setCancelable(true);
        dialogInput.show();
    }

    /**
     * Edits the tag shown in txtMark and sends it under the "flag" key. Unlike the other editors,
     * it also caps the input length.
     */
    public void showMarkDialog() {
        if (dialogInput != null) {
            dialogInput.dismiss();
            dialogInput = null;
        }
        dialogInput = new DialogCommonInput(getActivity(), "编辑爱豆马甲", txtMark.getText().toString().trim(), new DialogCommonInput.InputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (dialogInput != null) {
                    dialogInput.dismiss();
                    dialogInput = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String content) {
                Map<String, String> map = new HashMap<>();
                map.put("flag", content);
                updateAgentInfo(map, new ResultCallback() {
                    @Override
                    public void onResult(boolean succ, Object obj) {
                        if (succ) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }
                                    if (dialogInput != null) {
                                        dialogInput.dismiss();
                                        dialogInput = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        dialogInput.setCanceledOnTouchOutside(true);
        dialogInput.setCancelable(true);
        dialogInput.show();
        // Caps input at 6 characters, applied to the dialog after it is already showing.
        dialogInput.setMaxLength(6);
    }

    /**
     * Routes picker results by request code. Codes 7 and 20 both upload the returned image and
     * save its URL under "icon" or "wxCode". Code 16 passes the picked video back to the open
     * video dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    // Both image pickers return local paths under "select_result". The picker runs
                    // in single mode, so the first entry is the one that matters.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    if (path != null && path.size() > 0) {
                        DialogUploadProgress dialog = new DialogUploadProgress(getActivity(), path, new DialogUploadProgress.UploadCallback() {
                            @Override
                            public void onFinished(Dialog d, List<String> upLoaded) {
                                // The progress dialog is dismissed first, so it closes even when
                                // the activity has already gone away.
                                d.dismiss();
                                if (!isActivityAttached()) {
                                    return;
                                }
                                // Only the first uploaded URL is used. updateAgentInfo gets a null
                                // callback because there is no editor to close here; the views
                                // refresh through its AgentInfoTask.
                                if (upLoaded != null && upLoaded.size() > 0) {
                                    String icon = upLoaded.get(0);
                                    Map<String, String> map = new HashMap<>();
                                    // requestCode is the enclosing method's parameter, captured by
                                    // this callback, which lets one upload path serve both pick
                                    // flows.
                                    if (requestCode == 7) {
                                        map.put("icon", icon);
                                        updateAgentInfo(map, null);
                                    } else if (requestCode == 20) {
                                        map.put("wxCode", icon);
                                        updateAgentInfo(map, null);
                                    }
                                } else {
                                    showToast("上传图片失败！");
                                }
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }
                break;
            case 16:
                // The video picker's result is accepted only under this specific result code, not
                // RESULT_OK; any other code, including a cancel, is ignored.
                if (19901026 == resultCode) {
                    ArrayList<Media> selectList = data.getParcelableArrayListExtra("select_result");
                    Logger.error("select", "select.size" + selectList.size());
                    if (selectList.size() > 0) {
                        Media media = selectList.get(0);
                        Logger.error("media", media.name);
                        Logger.error("media", "s:" + media.size);
                        // If the video dialog was closed while the picker was open, the selection
                        // is dropped.
                        if (dialogVideo != null) {
                            dialogVideo.setVideo(media);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickThrottle reports a fast click, so a quick double tap does not
        // dispatch twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.frame_back:
                exit();
                break;
            case R.id.img_icon_upload:
                pickIcon();
                break;
            case R.id.txt_edt_info:
                showInfoDialog();
                break;
            case R.id.txt_edt_mark:
                showMarkDialog();
                break;
            case R.id.txt_edt_live_info:
                showLiveInfoDialog();
                break;
            case R.id.txt_edt_qq:
                showQqDialog();
                break;
            case R.id.txt_edt_weixin:
                pickWeixinCode();
                break;
            case R.id.txt_edt_video:
                showVideoDialog();
                break;
            case R.id.txt_auth_platform:
                openPlatformVerify();
                break;
            case R.id.txt_auth_game:
                openGameVerify();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View setup happens once per creation through isPageAllowed, while data loading waits for
        // onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_info);
        ButterKnife.bind(this);

        if (isUiReady()) {
            // The boolean result is ignored. The call is made for its side effects: wiring the
            // listeners and hiding the hero slots.
            isPageAllowed(ActivityOutAgentInfo.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses every held dialog so none outlives the window. Tasks already posted protect
        // themselves with isActivityAttached.
        super.onDestroy();
        if (dialogInput != null) {
            dialogInput.dismiss();
            dialogInput = null;
        }
        if (dialogVideo != null) {
            dialogVideo.dismiss();
            dialogVideo = null;
        }
        if (dialogProgress != null) {
            dialogProgress.dismiss();
            dialogProgress = null;
        }
        if (dialogPlaymate != null) {
            dialogPlaymate.dismiss();
            dialogPlaymate = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so returning from the verify screens opened by startActivity
        // refreshes the profile and game data.
        loadUserInfo();
        loadGameAuth(new ResultCallback() {
            @Override
            public void onResult(boolean succ, Object obj) {
                // The cast comes before the success check. On failure obj is null and the cast
                // gives null, which is never passed on.
                UserGame gameInfo = (UserGame) obj;
                if (succ) {
                    getHandler().post(new GameInfoTask(gameInfo));
                }
            }
        });
    }

    /**
     * Edits the QQ group text under the "qqCode" key, prefilled from txtQQ.
     */
    public void showQqDialog() {
        if (dialogInput != null) {
            dialogInput.dismiss();
            dialogInput = null;
        }
        dialogInput = new DialogCommonInput(getActivity(), "编辑QQ群", txtQQ.getText().toString().trim(), new DialogCommonInput.InputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (dialogInput != null) {
                    dialogInput.dismiss();
                    dialogInput = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String content) {
                Map<String, String> map = new HashMap<>();
                map.put("qqCode", content);
                updateAgentInfo(map, new ResultCallback() {
                    @Override
                    public void onResult(boolean succ, Object obj) {
                        if (succ) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }
                                    if (dialogInput != null) {
                                        dialogInput.dismiss();
                                        dialogInput = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        dialogInput.setCanceledOnTouchOutside(true);
        dialogInput.setCancelable(true);
        dialogInput.show();
    }

    /**
     * Builds the video dialog. Picking a video goes through request code 16, and submitting
     * uploads the poster and then the video before saving both URLs.
     */
    public void showVideoDialog() {
        if (dialogVideo != null) {
            dialogVideo.dismiss();
            dialogVideo = null;
        }
        dialogVideo = new DialogVideoCreate(getActivity(), "", false, new DialogVideoCreate.VideoCreateListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (dialogVideo != null) {
                    dialogVideo.dismiss();
                    dialogVideo = null;
                }
            }

            @Override
            public void onSubmit(Dialog dialog, String videoName, String videoUrl, String videoPosterUrl) {
                if (!isActivityAttached()) {
                    return;
                }
                // The order matters: the uploaded list is read back by index, with the poster at 0
                // and the video at 1.
                List<String> upload = new ArrayList();
                upload.add(videoPosterUrl);
                upload.add(videoUrl);
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                    dialogProgress = null;
                }
                dialogProgress = new DialogUploadProgress(getActivity(), upload, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog d, List<String> list) {
                        // Exactly two URLs are required. A partial result, such as size 1 with
                        // only the poster, takes the failure branch and nothing is saved.
                        if (list != null && list.size() == 2) {
                            String poster = list.get(0);
                            String videoUrl = list.get(1);
                            Map<String, String> map = new HashMap<>();
                            map.put("videoPoster", poster);
                            map.put("video", videoUrl);
                            // On success both the progress and video dialogs close. On a server
                            // failure they stay open, and updateAgentInfo shows the toast.
                            updateAgentInfo(map, new ResultCallback() {
                                @Override
                                public void onResult(boolean succ, Object obj) {
                                    if (succ) {
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isActivityAttached()) {
                                                    return;
                                                }
                                                if (dialogProgress != null) {
                                                    dialogProgress.dismiss();
                                                    dialogProgress = null;
                                                }
                                                if (dialogVideo != null) {
                                                    dialogVideo.dismiss();
                                                    dialogVideo = null;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            showToast("上传失败！");
                            if (dialogProgress != null) {
                                dialogProgress.dismiss();
                                dialogProgress = null;
                            }
                        }
                    }
                });
                dialogProgress.setCanceledOnTouchOutside(false);
                dialogProgress.setCancelable(true);
                dialogProgress.show();
            }

            @Override
            public void onPickVideo() {
                // Launches the media picker for one item with the extras below; the result arrives
                // in onActivityResult under request code 16.
                Intent intent = new Intent(App.getInstance(), PickerActivity.class);
                intent.putExtra("select_mode", 102);
                intent.putExtra("max_select_duration", -1);
                intent.putExtra("max_select_size", -1);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("default_list", new ArrayList());
                startActivityForResult(intent, 16);
            }
        });
        dialogVideo.setCanceledOnTouchOutside(false);
        dialogVideo.setCancelable(true);
        dialogVideo.show();
    }

    /**
     * Request code 20 tells onActivityResult to save the uploaded image under the "wxCode" key.
     */
    public void pickWeixinCode() {
        showImagePicker(20);
    }

    //加载用户基础信息，角色信息+平台认证信息
    protected void loadUserInfo() {
        // On success the user is saved to AppPreferences first, which updateAgentInfo later reads
        // for the user id. A failed or null fetch returns without touching the views.
        WebServiceFacade.fetchCurrentUser(new ResultCallback() {
            @Override
            public void onResult(boolean succ, Object obj) {
                User user = (User) obj;
                if (succ && user != null) {
                    AppPreferences.saveUser(user);
                } else {
                    return;
                }
                // Agent and platform views are updated by two separately posted tasks, and each
                // one checks attachment itself.
                UserAgent userAgent = user.getUserAgent();
                getHandler().post(new AgentInfoTask(userAgent));
                List<UserPlatform> userPlatforms = user.getUserPlatforms();
                getHandler().post(new PlatformInfoTask(userPlatforms));
            }
        });
    }

    /**
     * Fetches the game auth first and opens the verify screen only when that succeeds. The fetched
     * UserGame itself is not passed to the screen.
     */
    public void openGameVerify() {
        loadGameAuth(new ResultCallback() {
            @Override
            public void onResult(boolean succ, Object obj) {
                UserGame game = (UserGame) obj;
                if (succ) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                            intent.putExtra("key", FragmentVerifyGame.class.getName());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    public void openPlatformVerify() {
        // Opens the verify fragment through ActivityFragment, passing the fragment's class name
        // under the "key" extra, the same way openGameVerify does.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyPlatform.class.getName());
        startActivity(intent);
    }

    @Override
    protected boolean isPageAllowed(Class c) {
        super.isPageAllowed(c);
        imgBack.setOnClickListener(this);
        txtAuthPlatform.setOnClickListener(this);
        txtAuthGame.setOnClickListener(this);

        txtEdtIcon.setOnClickListener(this);
        txtEdtInfo.setOnClickListener(this);
        txtEdtQQ.setOnClickListener(this);
        txtEdtWeixin.setOnClickListener(this);
        txtEdtVideo.setOnClickListener(this);
        txtEdtMark.setOnClickListener(this);
        txtEdtBroadcastInfo.setOnClickListener(this);

        viewImageTank1.setVisibility(View.GONE);
        viewImageTank2.setVisibility(View.GONE);
        viewImageTank3.setVisibility(View.GONE);
        viewImageTank4.setVisibility(View.GONE);
        return true;
    }

    /**
     * Shows the icon and nickname from the first entry of the user's platform list. A null or
     * empty list leaves both untouched.
     */
    class PlatformInfoTask implements Runnable {
        List<UserPlatform> platforms = null;

        public PlatformInfoTask(List<UserPlatform> userPlatforms) {
            platforms = userPlatforms;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            if (platforms != null && platforms.size() > 0) {
                UserPlatform userPlatform = platforms.get(0);
                if (userPlatform != null) {
                    CommonUtils.loadCircleImage(imgIcon, userPlatform.getPlatformUserIcon(), 0, R.drawable.ic_launcher_round);
                }
                // A null first entry clears the nickname. The "" + prefix turns a null name into
                // the text "null".
                txtNickname.setText((userPlatform != null ? "" + userPlatform.getPlatformUserName() : ""));
            }
        }
    }

    /**
     * Fills the hero slots, region, lane and team from the user's game record. It relies on the
     * cached hero and game lists; when they are null, those parts stay hidden or empty.
     */
    class GameInfoTask implements Runnable {
        UserGame game = null;

        public GameInfoTask(UserGame gameInfo) {
            game = gameInfo;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            // Hiding every slot first resets the fill marker, so a second run starts again at slot
            // 1 instead of finding all slots taken.
            viewImageTank1.setVisibility(View.GONE);
            viewImageTank2.setVisibility(View.GONE);
            viewImageTank3.setVisibility(View.GONE);
            viewImageTank4.setVisibility(View.GONE);
            List<GameHero> heroList = CacheData.getInstance().getListGameHero();
            if (heroList != null) {
                // Heroes follow the order of getPreHero. Ids missing from the cached hero list are
                // skipped, and matches past the fourth are dropped. For ids [3, 9, 5] with 9 not
                // cached, hero 3 fills slot 1, hero 5 fills slot 2, and slots 3 and 4 stay hidden.
                List<Integer> heroId = game.getPreHero();
                if (heroId != null) {
                    for (Integer id : heroId) {
                        GameHero hero = null;
                        for (GameHero h : heroList) {
                            if (id.intValue() == h.getId()) {
                                hero = h;
                                break;
                            }
                        }
                        if (hero == null) {
                            continue;
                        }
                        if (viewImageTank1.getVisibility() != View.VISIBLE) {
                            viewImageTank1.setVisibility(View.VISIBLE);
                            CommonUtils.loadRoundedImageNoCache(imageView1, hero.getIcon(), 0, R.drawable.ic_launcher_round);
                            txtNickname1.setText("" + hero.getCname());
                        } else if (viewImageTank2.getVisibility() != View.VISIBLE) {
                            viewImageTank2.setVisibility(View.VISIBLE);
                            CommonUtils.loadRoundedImageNoCache(imageView2, hero.getIcon(), 0, R.drawable.ic_launcher_round);
                            txtNickname2.setText("" + hero.getCname());
                        } else if (viewImageTank3.getVisibility() != View.VISIBLE) {
                            viewImageTank3.setVisibility(View.VISIBLE);
                            CommonUtils.loadRoundedImageNoCache(imageView3, hero.getIcon(), 0, R.drawable.ic_launcher_round);
                            txtNickname3.setText("" + hero.getCname());
                        } else if (viewImageTank4.getVisibility() != View.VISIBLE) {
                            viewImageTank4.setVisibility(View.VISIBLE);
                            CommonUtils.loadRoundedImageNoCache(imageView4, hero.getIcon(), 0, R.drawable.ic_launcher_round);
                            txtNickname4.setText("" + hero.getCname());
                        }
                    }
                }
            }
            // Finds the cached game with a matching id, then its region by id. The outer loop
            // stops at the first matching game even if none of its regions match, which leaves the
            // name empty.
            String regionName = "";
            List<Game> gameList = CacheData.getInstance().getListKaiheiGames();
            if (gameList != null) {
                for (Game g : gameList) {
                    if (game.getGameId() == g.getId()) {
                        List<GameRegion> regionList = g.getGameRegions();
                        if (regionList != null) {
                            for (GameRegion r : regionList) {
                                if (game.getRegionId() == r.getId()) {
                                    regionName = r.getName();
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }

            // An empty lane label leaves that line out of the text.
            String lane = CommonUtils.getLaneName(game.getPreLine());

            String team = "";
            // preTeam values 0 and 1 map to the two queue labels. Null or any other value leaves
            // team empty and drops its line.
            Integer type = game.getPreTeam();
            if (type != null) {
                if (type == 0) {
                    team = "单排";
                } else if (type == 1) {
                    team = "双排";
                }
            }
            // Each present part adds its label and a value in a teal font tag, and the first two
            // end in two <br> for spacing. With only lane and team set, the result is the lane
            // line, a blank line, then the team line.
            String format = "";
            if (!StringUtils.isEmpty(regionName)) {
                format += String.format("段位信息：<font color=\"#26A69A\">%s</font><br><br>", regionName);
            }
            if (!StringUtils.isEmpty(lane)) {
                format += String.format("常走路线：<font color=\"#26A69A\">%s</font><br><br>", lane);
            }
            if (!StringUtils.isEmpty(team)) {
                format += String.format("上分方式：<font color=\"#26A69A\">%s</font>", team);
            }
            // Cleared first, so an empty format blanks old text instead of leaving stale info on
            // screen.
            txtGameInfo.setText("");
            if (!StringUtils.isEmpty(format)) {
                txtGameInfo.setText(Html.fromHtml(format));
            }
        }
    }

    /**
     * Copies the agent's fields into the views. It runs after loadUserInfo and again after every
     * successful update, using the agent the server returned.
     */
    class AgentInfoTask implements Runnable {
        UserAgent agent = null;

        public AgentInfoTask(UserAgent userAgent) {
            agent = userAgent;
        }

        @Override
        public void run() {
            if (!isActivityAttached() || agent == null) {
                return;
            }
            // An empty value leaves the current text in place rather than clearing it.
            if (!StringUtils.isEmpty(agent.getIntro())) {
                txtInfo.setText("" + agent.getIntro());
            }
            if (!StringUtils.isEmpty(agent.getQqCode())) {
                txtQQ.setText("" + agent.getQqCode());
            }
            if (!StringUtils.isEmpty(agent.getFlag())) {
                txtMark.setText("" + agent.getFlag());
            }
            if (!StringUtils.isEmpty(agent.getLiveInfo())) {
                txtBroadcastInfo.setText("" + agent.getLiveInfo());
            }
            // The WeChat image is loaded every time, with no placeholder, even when the code is
            // empty.
            CommonUtils.loadImage(imgWeixin, agent.getWxCode(), 0, null);
            // A player is attached only when both the poster and video URLs are present; otherwise
            // any existing player stays.
            if (!StringUtils.isEmpty(agent.getVideoPoster()) && !StringUtils.isEmpty(agent.getVideo())) {
                com.tellatia.entity.media.Media media = new com.tellatia.entity.media.Media();
                media.setPoster(agent.getVideoPoster());
                media.setType(com.tellatia.entity.media.Media.TYPE_VIDEO);
                media.setMediaUrl(agent.getVideo());
                // Passed to FragmentMedia.newInstance: the media under its own class name, with
                // the fullscreen and autoplay flags set to false.
                Bundle bundle = new Bundle();
                bundle.putSerializable(com.tellatia.entity.media.Media.class.getName(), media);
                bundle.putBoolean("is-need-fullscreen", false);
                bundle.putBoolean("is-auto-play", false);
                // Removing the old fragment before switching keeps one player in frameVideo. This
                // matters because the refresh runs after every successful update, not only video
                // ones.
                if (fragmentMedia != null) {
                    removeFragment(fragmentMedia);
                    fragmentMedia = null;
                }
                fragmentMedia = FragmentMedia.newInstance(bundle);
                switchFragment(fragmentMedia, frameVideo);
                frameVideo.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Single-selection image picker with the camera enabled. requestCode tells onActivityResult
     * which field the image is for.
     */
    private void showImagePicker(int requestCode) {
        MultiImageSelector selector = MultiImageSelector.create(ActivityOutAgentInfo.this);
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(null);
        selector.start(this, requestCode);
    }

    /**
     * Finds the cached game by a fixed package name, then asks the service for the user's record
     * for that game id. It reports through callback with succ true only for a non-null result.
     */
    protected void loadGameAuth(ResultCallback callback) {

        Game game = null;
        List<Game> gameList = CacheData.getInstance().getListKaiheiGames();
        if (gameList != null) {
            for (Game g : gameList) {
                if (g.getPkgName().equals("com.tencent.tmgp.sgame")) {
                    game = g;
                    break;
                }
            }
        }
        // When the game is missing from the cache, only a toast is shown and the callback is never
        // called, so onStart and openGameVerify do nothing further.
        if (game == null) {
            showToast("未找到游戏！");
            return;
        }
        final Game finalG = game;
        ServiceCaller.getInstance().getUserGame(new ServiceCallback() {
            @Override
            public void onSuccess(Object result) {
                UserGame userGame = (UserGame) result;
                if (userGame == null) {
                    Logger.error("认证", "获取游戏认证信息失败！");
                }
                if (callback != null) {
                    callback.onResult(userGame != null, userGame);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("认证", "获取游戏认证信息异常！");
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        }, finalG.getId());
    }

    /**
     * Needs a saved user, stored by loadUserInfo, for the id. Without one it shows a toast and
     * returns without calling back, so any editor dialog stays open.
     */
    protected void updateAgentInfo(Map<String, String> updateInfo, ResultCallback callback) {
        User user = AppPreferences.getUser();
        if (user == null) {
            showToast("请先登录用户！");
            return;
        }
        ServiceCaller.getInstance().updateUserAgentMap(new ServiceCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserAgent result = (UserAgent) obj;
                // A null result counts as failure. On success AgentInfoTask is posted before the
                // callback runs, so on the main handler the views refresh ahead of the dismissal
                // the callback posts.
                if (result != null) {
                    getHandler().post(new AgentInfoTask(result));
                    if (callback != null) {
                        callback.onResult(true, result);
                    }
                } else {
                    Logger.error("爱豆信息修改", "失败");
                    showToast("修改失败！");
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Network errors also report false after a toast, so callers handle both kinds of
                // failure the same way.
                Logger.error("爱豆信息修改", "错误 -> " + error);
                showToast("网络异常，请稍后重试！");
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        }, user.getId(), updateInfo);
    }
}
