/*
 * Lets a signed-in user apply as a companion player by choosing a game, choosing one of their
 * verified game platforms and writing a short intro, then saves a new application or updates the
 * existing one through ServiceCaller. Setup binds the views, wires the listeners and preselects
 * the first cached game. Each onStart then loads the verified user platforms and the saved
 * application in parallel. Their callbacks post tasks to the handler that update the screen and
 * the shared selection fields. The boolean tag on txtStep1 records whether any verified platform
 * exists, and it gates both the platform-auth shortcut and submission.
 */
package com.tellatia.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.base.BaseActivity;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.BottomDialog;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.wheelview.WheelView;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//beaner申请陪玩页
public class ActivityIdentificationBeaner extends BaseActivity implements View.OnClickListener,
        StateView.StateListener {
    //返回按钮
    @BindView(R.id.imgBack_beaner)
    ImageView imgBack = null;
    //联系客服
    @BindView(R.id.btnDialogContact)
    Button btnContact = null;

    //指示步骤信息的文本
    @BindView(R.id.txtStep1)
    TextView txtStep1 = null;

    //选中的游戏文本
    @BindView(R.id.txtSelectGame)
    TextView txtSelectGame = null;
    //选中的平台文本
    @BindView(R.id.txtSelectPlat)
    TextView txtSelectPlatform = null;

    //游戏选择框旁边的尖角朝下
    @BindView(R.id.txtTriangleGame_beaner)
    TextView txtTriangleGame = null;
    //平台选择框旁边的尖角朝下
    @BindView(R.id.txtTrianglePlat_beaner)
    TextView txtTrianglePlatform = null;

    //简介编辑框
    @BindView(R.id.edtInfo_beaner)
    EditText edtInfo = null;
    //审核状态
    @BindView(R.id.txtCommit_beaner)
    TextView txtCommit = null;

    /**
     * Pulling down reloads the platforms and the saved application; the load callbacks, not this
     * field's owner, turn the spinner off.
     */
    @BindView(R.id.swipeLayout_beaner)
    SwipeRefreshLayout swipeRefreshLayout = null;

    boolean isIdentifying = false;
    //当前的陪玩信息实体
    UserAgent userAgent = null;

    /**
     * Set to the first cached game during setup, then by ShowAgentTask from the saved application,
     * and by the game picker's confirm button. submitIdentification reads it.
     */
    Game selectedGame = null;
    /**
     * Set by LoadPlatformsTask to the first verified platform, by ShowAgentTask from the saved
     * application, and by the platform picker; it must be non-null to submit.
     */
    Platform selectedPlatform = null;
    //当前选中平台的实体
    UserPlatform selectedUserPlatform = null;

    /**
     * Holds only the non-null entries whose state is STATE_VERIFIED. It is replaced as a whole on
     * each successful load and filters the platform picker and ShowAgentTask's lookup.
     */
    List<UserPlatform> userPlatforms = new ArrayList<UserPlatform>();

    /**
     * Returns true as written, so onCreate always goes on to isPageAllowed; a subclass can
     * override it to reach the toast branch.
     */
    protected boolean isAllowed() {
        return true;
    }

    /**
     * ButterKnife.bind must run before isPageAllowed, because isPageAllowed dereferences every
     * bound view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427455);
        ButterKnife.bind(this);
        if (isAllowed()) {
            // The return value is ignored; this call is where the listeners and the first
            // selection are set up.
            isPageAllowed(ActivityIdentificationBeaner.class);
        } else {
            showToast("");
        }
    }

    /**
     * Dismisses any open dialog so it does not outlive the destroyed activity's window, and clears
     * the references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Calls the base check first, then wires the click listeners, styles both selectors and
     * installs the pull-to-refresh handler; it always returns true.
     */
    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        txtSelectGame.setOnClickListener(this);// 游戏
        txtSelectPlatform.setOnClickListener(this); // 平台
        txtCommit.setOnClickListener(this);
        txtStep1.setOnClickListener(this);

        txtStep1.setText("");

        // The triangle glyphs are drawn from the app's icon font, so both indicators need this
        // typeface.
        txtTriangleGame.setTypeface(App.getInstance().getIconTypeface());
        txtTrianglePlatform.setTypeface(App.getInstance().getIconTypeface());

        txtSelectGame.setBackgroundResource(2131165316);
        txtSelectGame.setTextColor(Color.BLACK);

        txtSelectPlatform.setBackgroundResource(2131165316);
        txtSelectPlatform.setTextColor(Color.BLACK);

        setupSwipeRefresh();

        // 默认选中第一个游戏
        List<Game> games = CacheData.getInstance().getListKaiheiGames();
        // The first game is applied only when nothing is selected yet, so a later call cannot
        // overwrite a game the user already picked. Html.fromHtml renders any markup in the game
        // name.
        if (null != games && games.size() > 0 && null == selectedGame) {
            selectedGame = games.get(0);
            txtSelectGame.setText(Html.fromHtml(selectedGame.getName()));
            txtSelectGame.setBackgroundResource(2131165332);
            txtSelectGame.setTextColor(getResources().getColor(2131034284));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped, so a double tap cannot
        // open two pickers or two confirm dialogs.
        if (ClickThrottle.isFastClick()) {
            // 不做处理
            return;
        }

        // Dispatches on the clicked view's id to the matching action.
        switch (v.getId()) {
            case R.id.id_img_back: {
                closeActivity();
                break;
            }
            case R.id.id_tv_step_1: {
                openPlatformAuth();
                break;
            }
            case R.id.id_tv_beaner_select_game: {
                showGamePicker();
                break;
            }
            case R.id.id_tv_beaner_select_platform: {
                showPlatformPicker();
                break;
            }
            case R.id.id_txt_commit: {
                submitIdentification();
                break;
            }
            case R.id.id_identification_beaner_btn_contact: {
                // 联系客服
                contactUser();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Hides the soft keyboard using the decor view's window token before finishing, so the
     * keyboard does not stay on screen over the next activity.
     */
    public void closeActivity() {
        InputMethodManager imm = (InputMethodManager) getSystemService("");
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    /**
     * The tag is null until LoadPlatformsTask first runs, so the auth screen opens; once the tag
     * is TRUE the user already has a verified platform and the tap does nothing.
     */
    public void openPlatformAuth() {
        Boolean status = (Boolean) txtStep1.getTag();
        // 已经完成认证
        if (null != status && status) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
        startActivity(intent);
    }

    /**
     * At most one confirm dialog exists; it is replaced on each submit and cleared on cancel, on
     * OK and in onDestroy.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * The checks run in a fixed order: a verified platform exists, then platform, game and user
     * platform are selected. Each failure shows a toast and returns before any dialog opens.
     */
    public void submitIdentification() {
        // 是否通过陪玩审核，通过后才能提交
        Boolean status = (Boolean) txtStep1.getTag();
        if (null == status || !status) {
            showToast("");
            return;
        }

        if (selectedPlatform == null) {
            showToast("");
            return;
        }
        if (selectedGame == null) {
            showToast("");
            return;
        }
        // This can be null while selectedPlatform is set, for example when ShowAgentTask restored
        // a saved platform that has no verified entry.
        if (selectedUserPlatform == null) {
            showToast("");
            return;
        }

        // The intro is read and trimmed here, before the dialog opens, so text typed while the
        // dialog is showing is not sent.
        final String intro = edtInfo.getText().toString().trim();
        // 询问用户 是否提交审核
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // Any earlier dialog is dismissed first, so repeated taps never stack confirm dialogs.
        tipsDialog = new DialogCommonTips(this, "", "" + selectedGame.getName(), "" + selectedPlatform.getName());
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // Builds a fresh UserAgent holding only game id, platform id and intro; the same
                // object goes to both the save path and the update path.
                UserAgent agent = new UserAgent();
                agent.setGameId(selectedGame.getId());
                agent.setPlatformId(selectedPlatform.getId());
                agent.setIntro(intro);

                // Posting defers the network call to the handler, after the dialog callback has
                // returned.
                getHandler().post(new SubmitAgentTask(agent));
            }
        });
        tipsDialog.show();
    }

    DialogCommonProgress progressDialog = null;

    /**
     * Carries the prepared UserAgent to the handler. When it runs, it checks that the activity is
     * still attached and that a user is logged in, then calls the service.
     */
    class SubmitAgentTask implements Runnable {
        UserAgent agent = null;

        public SubmitAgentTask(UserAgent newAgent) {
            this.agent = newAgent;
        }

        public void run() {
            // The activity may have been detached between the post and this run.
            if (!isActivityAttached()) {
                return;
            }

            User user = AppPreferences.getUser();
            if (null == user) {
                // 用户未登录
                return;
            }
            // A non-null result counts as success, so the screen returns RESULT_OK to its caller
            // and closes. A null result is logged and only a toast is shown, leaving the form open
            // for another try.
            ResultCallback back = new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    UserAgent userAgent = (UserAgent) obj;
                    if (null != userAgent) {
                        // 提交成功
                        showToast("");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Logger.error("", "");
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("", "" + e);
                    showToast("");
                }
            };
            // 判断用户有没编辑过，有数据走更新数据，无数据走添加数据
            if (null == userAgent) {
                ServiceCaller.getInstance().saveAgent(back, agent);
            } else {
                // The update is keyed by the logged-in user's id rather than by any id in the
                // agent.
                ServiceCaller.getInstance().updateUserAgentFields(back, user.getId(), agent);
            }

        }
    }

    // 联系客服
    public void contactUser() {
        // Loads the support account, then posts to the handler. The posted task builds a chat row
        // from the current and the loaded user, serializes it into the intent and opens the
        // private message screen. A null result or an error is only logged, so the tap shows
        // nothing.
        UserLoader.getInstance().loadGm(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                final User otherUser = (User) obj;
                if (null != otherUser) {
                    getHandler().post(new Runnable() {
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }

                            User user = AppPreferences.getUser();
                            if (null == user) {
                                showToast("");
                                return;
                            }
                            table_msg_user msgUser = new table_msg_user("" + user.getId(), "" + otherUser.getId(), otherUser.getNickname(), otherUser.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The extra key is the row class's full name, and the value is the
                            // serialized row; the receiving screen must use the same key and
                            // deserialize it.
                            intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(msgUser));
                            startActivity(intent);
                        }
                    });
                } else {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
            }
        });
    }

    // 下拉刷新
    protected void setupSwipeRefresh() {
        // The spinner cycles through these four colors, and the offset places its start and end
        // positions at 0 and 100 pixels.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The two loads run in parallel, and neither waits for the other.
                loadUserAgent();
                loadUserPlatforms();
            }
        });
    }

    /**
     * Applies a freshly loaded list of verified platforms to the screen on the handler.
     */
    class LoadPlatformsTask implements Runnable {

        List<UserPlatform> platforms = null;

        public LoadPlatformsTask(List<UserPlatform> list) {
            this.platforms = list;
        }

        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            // 判断游戏账户状态
            Boolean isPassed = false;
            // The check passes exactly when at least one verified platform exists; for example,
            // two verified entries give true and an empty list gives false.
            if (null != platforms && platforms.size() > 0) {
                isPassed = true;
            }
            if (null != isPassed && isPassed) {
                txtStep1.setText("");
            } else {
                txtStep1.setText("");
            }
            // openPlatformAuth and submitIdentification both read this tag as the pass flag.
            txtStep1.setTag(isPassed);
            // Once the user has passed, the step prompt is hidden, and it is shown again only if a
            // later load finds no verified platform.
            txtStep1.setVisibility((null != isPassed) && isPassed ? View.GONE : View.VISIBLE);

            // The first verified platform is chosen only when no user platform was chosen before,
            // so a reload keeps the user's pick. The Platform itself is looked up by id from the
            // cache.
            if (null != platforms && platforms.size() > 0 && null == selectedUserPlatform) {
                selectedUserPlatform = platforms.get(0);
                selectedPlatform = CommonUtils.getPlatformById(selectedUserPlatform.getPlatformId());
                txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));

                txtSelectPlatform.setBackgroundResource(2131165332);
                txtSelectPlatform.setTextColor(getResources().getColor(2131034284));
            }
        }
    }

    // 加载用户平台列表
    protected void loadUserPlatforms() {
        // Keeps only non-null entries in STATE_VERIFIED and stores them before posting the UI
        // task. For example, a result of [verified A, null, pending B, verified C] becomes [A, C]:
        // the step counts as passed and A is preselected if nothing was chosen.
        ServiceCaller.getInstance().listUserPlatform(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // 用户游戏及账户列表
                List<UserPlatform> userPlatformList = (List<UserPlatform>) object;
                // 有效的用户游戏账户信息
                List<UserPlatform> validUserPlatforms = new ArrayList<UserPlatform>();
                if (null != userPlatformList && userPlatformList.size() > 0) {
                    UserPlatform userPlatform = null;
                    for (int i = 0; i < userPlatformList.size(); i++) {
                        userPlatform = userPlatformList.get(i);
                        if (null == userPlatform) {
                            continue;
                        }
                        if (UserPlatform.STATE_VERIFIED == userPlatform.getState()) {
                            validUserPlatforms.add(userPlatform);
                        }
                    }
                }
                // This assignment happens in the callback before the post, so the picker and
                // ShowAgentTask may see the new list before LoadPlatformsTask has updated the
                // views.
                userPlatforms = validUserPlatforms;

                getHandler().post(new LoadPlatformsTask(validUserPlatforms));
                // The spinner stops half a second after the data is posted, giving the refresh
                // animation time to finish.
                getHandler().postDelayed(new Runnable() {// 延时 0.5 秒，结束动画
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(Throwable e) {
                // On error userPlatforms keeps its previous list, and this path does not stop the
                // spinner.
                Logger.error("", "" + e);
                showToast("");
            }
        });
    }

    /**
     * Shows a saved application on the handler. It restores the game and platform the application
     * names, and it sets the commit label from the application's state.
     */
    class ShowAgentTask implements Runnable {

        UserAgent agent = null;

        public ShowAgentTask(UserAgent newAgent) {
            this.agent = newAgent;
        }

        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            if (null != agent) {
                // 显示已提交审核的游戏及平台信息
                selectedGame = CommonUtils.getGameById(agent.getGameId());
                if (null != selectedGame) {
                    txtSelectGame.setText(selectedGame.getName());
                    txtSelectGame.setBackgroundResource(2131165332);
                    txtSelectGame.setTextColor(getResources().getColor(2131034284));
                }
                selectedPlatform = CommonUtils.getPlatformById(agent.getPlatformId());
                if (null != selectedPlatform) {
                    txtSelectPlatform.setText(selectedPlatform.getName());
                    txtSelectPlatform.setBackgroundResource(2131165332);
                    txtSelectPlatform.setTextColor(getResources().getColor(2131034284));

                    // 根据 平台Id ，找当前平台标识
                    Map<Integer, UserPlatform> validUserPlatformsMap = new HashMap<Integer, UserPlatform>();
                    if (null != userPlatforms) {
                        for (UserPlatform s : userPlatforms) {
                            validUserPlatformsMap.put(s.getPlatformId(), s);
                        }
                    }
                    selectedUserPlatform = validUserPlatformsMap.get(selectedPlatform.getId());
                }
            }
            // 设置提交按钮提示状态
            if (null == agent) {
                txtCommit.setText("");
            } else {
                String text = "";
                if (agent.getState() == UserAgent.STATE_SUBMIT) {
                    text = "";
                } else if (UserAgent.STATE_CHECKED == agent.getState()) {
                    text = "";
                } else if (UserAgent.STATE_DELETE == agent.getState()) {
                    text = "";
                } else if (UserAgent.STATE_REJECT == agent.getState()) {
                    text = "";
                }
                txtCommit.setText(text);
            }
        }
    }

    /**
     * Fetches the current user's saved application. The result is stored in userAgent, even when
     * it is null, and then shown through ShowAgentTask.
     */
    protected void loadUserAgent() {
        // 加载陪玩信息
        ServiceCaller.getInstance().getUserAgent(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // This field decides whether SubmitAgentTask saves a new record or updates the
                // existing one.
                userAgent = (UserAgent) object;

                getHandler().post(new ShowAgentTask(userAgent));
                getHandler().postDelayed(new Runnable() {// 延时 0.5 秒，结束动画
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(Throwable e) {
                // userAgent keeps its previous value on error.
                Logger.error("", "");
                // loadUserPlatforms runs beside this on every refresh; either answer ends the spinner.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on every return to the screen, for example after ActivityPlatformAuth, so platforms
     * verified there show up right away.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 获取游戏大神申请信息
        refreshContent();
    }

    // 底部选择器
    BottomDialog pickerDialog = null;
    /**
     * The game picker and the platform picker share this one view, wheel and pair of buttons. They
     * are inflated once, and each opening replaces the listeners, so confirm acts for whichever
     * picker opened last.
     */
    View pickerView = null;
    WheelView pickerWheel = null;
    View confirmButton = null;
    View cancelButton = null;

    // 选择游戏
    public void showGamePicker() {
        // The picker needs the cached game list; when it is null, a toast is shown and nothing
        // opens.
        final List<Game> list = CacheData.getInstance().getListKaiheiGames();
        if (null == list) {
            showToast("");
            return;
        }
        if (null == pickerView) {
            pickerView = LayoutInflater.from(getActivity()).inflate(2131427628, null);
            pickerWheel = (WheelView) pickerView.findViewById(R.id.wheelPicker_layoutPicker);
            confirmButton = pickerView.findViewById(R.id.btnConfirm_layoutPicker);
            cancelButton = pickerView.findViewById(R.id.btnCancel_layoutPicker);
        }
        pickerWheel.setIsLoop(false);
        // Clearing the tag makes confirm fall back to the wheel's current item unless the user
        // scrolls or the else branch seeds a name.
        pickerWheel.setTag(null); // the shared wheel's pick from an earlier opening

        // The wheel starts at the game matching selectedGame's id, but only if that game also
        // passes the package-name check; otherwise it starts at 0.
        int selectedIndex = 0;
        if (null != selectedGame) {
            boolean find = false;
            for (int i = 0; i < list.size(); i++) {
                Game game = list.get(i);
                if (selectedGame.getId() != game.getId()) {
                    continue;
                }
                selectedIndex = i;
                String pkgName = game.getPkgName();
                if (pkgName.equals("")) {
                    find = true;
                    break;
                }

            }
            if (!find) {
                selectedIndex = 0;
            }
        } else {
            // With no game selected, the tag is seeded with the first name, so confirming without
            // scrolling picks that game.
            Game game = list.get(selectedIndex);
            pickerWheel.setTag(game.getName());
        }

        final List<String> items = new ArrayList<String>();
        for (Game d : list) {
            items.add(d.getName());
        }
        pickerWheel.setItems(items, selectedIndex);

        // Each scroll stores the centered name in the tag, and confirm reads the tag before
        // falling back to getSelectedItem.
        pickerWheel.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String n) {
                pickerWheel.setTag(n);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen name is matched against a fresh read of the cache; with duplicate
                // names the first match wins, and no match leaves the dialog open with nothing
                // changed.
                String selectedText = (String) pickerWheel.getTag();
                if (StringUtils.isEmpty(selectedText)) {
                    selectedText = pickerWheel.getSelectedItem();
                }
                Game selected = null;
                List<Game> games = CacheData.getInstance().getListKaiheiGames();
                if (null != games) {
                    for (Game g : games) {
                        if (!selectedText.equals(g.getName())) {
                            continue;
                        }
                        selected = g;
                        break;
                    }
                }
                if (null == selected) {
                    // 未找到选中的游戏实体
                    return;
                }
                selectedGame = selected;
                txtSelectGame.setText(Html.fromHtml(selectedGame.getName()));
                txtSelectGame.setBackgroundResource(2131165332);
                txtSelectGame.setTextColor(getResources().getColor(2131034284));

                pickerDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        // If the dialog is already showing, only its listeners and items were refreshed above.
        if (null != pickerDialog && pickerDialog.isShowing()) {
            // 已显示，什么也不用做了
            return;
        }
        // The dialog is created once with its style resource and reused for both pickers.
        if (null == pickerDialog) {
            pickerDialog = new BottomDialog(getActivity(), 2131689473);
            pickerDialog.setContentView(pickerView);
        }

        pickerDialog.show();
    }

    // 选择平台
    public void showPlatformPicker() {
        // Only verified platforms can be chosen, so an empty list stops here with a toast.
        if (null == userPlatforms || userPlatforms.size() <= 0) {
            // 未认证，则暂无法选择有效的平台
            showToast("");
            return;
        }
        // 根据已认证过的平台，来过滤
        Map<Integer, UserPlatform> userPlatformMap = new HashMap<Integer, UserPlatform>();
        for (UserPlatform userPlatform : userPlatforms) {
            userPlatformMap.put(userPlatform.getPlatformId(), userPlatform);
        }
        final List<Platform> platformList = new ArrayList<Platform>();
        List<Platform> platforms = CacheData.getInstance().getListPlatforms();
        if (null != platforms) {
            for (Platform item : platforms) {
                if (null == userPlatformMap.get(item.getId())) {
                    continue;
                }
                platformList.add(item);
            }
        }

        // This happens when none of the verified platform ids appear in the cache.
        if (platformList.size() <= 0) {
            showToast("");
            return;
        }

        if (null == pickerView) {
            pickerView = LayoutInflater.from(getActivity()).inflate(2131427628, null);
            pickerWheel = (WheelView) pickerView.findViewById(R.id.wheelPicker_layoutPicker);
            confirmButton = pickerView.findViewById(R.id.btnConfirm_layoutPicker);
            cancelButton = pickerView.findViewById(R.id.btnCancel_layoutPicker);
        }
        pickerWheel.setIsLoop(false);
        pickerWheel.setTag(null); // the shared wheel's pick from an earlier opening

        int selectedIndex = 0;
        // The wheel starts at the selected platform if it is in the filtered list, otherwise at 0.
        // In that case the tag stays empty, and confirm falls back to the wheel's current item.
        if (null != selectedPlatform) {
            for (int i = 0; i < platformList.size(); i++) {
                Platform platform = platformList.get(i);
                if (selectedPlatform.getId() != platform.getId()) {
                    continue;
                }
                selectedIndex = i;
                break;
            }
        } else {
            Platform platform = platformList.get(selectedIndex);
            pickerWheel.setTag(platform.getName());
        }

        final List<String> items = new ArrayList<String>();
        for (Platform p : platformList) {
            items.add(p.getName());
        }
        pickerWheel.setItems(items, selectedIndex);

        pickerWheel.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String n) {
                pickerWheel.setTag(n);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedText = (String) pickerWheel.getTag();
                if (StringUtils.isEmpty(selectedText)) {
                    selectedText = pickerWheel.getSelectedItem();
                }
                Platform selected = null;
                // The name is resolved against the full cache, not the filtered list, so with
                // duplicate names the first cached match is taken.
                List<Platform> platforms = CacheData.getInstance().getListPlatforms();
                if (null != platforms) {
                    for (Platform p : platforms) {
                        if (!selectedText.equals(p.getName())) {
                            continue;
                        }

                        selected = p;
                        break;
                    }
                }
                if (null == selected) {
                    // 没找到选中的平台
                    return;
                }

                // userPlatformMap is the map built when this picker opened, and the result is null
                // when the matched platform has no verified entry.
                selectedUserPlatform = userPlatformMap.get(selected.getId());

                selectedPlatform = selected;
                txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));

                txtSelectPlatform.setBackgroundResource(2131165332);
                txtSelectPlatform.setTextColor(getResources().getColor(2131034284));

                pickerDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        if (null != pickerDialog && pickerDialog.isShowing()) {
            // 已显示，什么也不用做了
            return;
        }
        if (null == pickerDialog) {
            pickerDialog = new BottomDialog(getActivity(), 2131689473);
            pickerDialog.setContentView(pickerView);
        }

        pickerDialog.show();
    }

    /**
     * Both loads are asynchronous, so the order in which they finish is not fixed. ShowAgentTask
     * matches against userPlatforms as it stands when it runs.
     */
    @Override
    public void refreshContent() {
        // 获取用户平台列表
        loadUserPlatforms();

        // 加载陪玩信息
        loadUserAgent();
    }

}
