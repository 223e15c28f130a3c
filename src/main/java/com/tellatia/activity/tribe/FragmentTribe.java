/*
 * Shows one tribe's page: a header with the tribe's icon, title, counts, honor, sign-in state and
 * live-platform link, over a tabbed pager whose tabs come from the tribe's funs list, with one
 * child fragment per tab. onCreateView binds the views and hands setup to isPageAllowed.
 * isPageAllowed reads the Tribe, User and TribeMember from the arguments, wires click listeners,
 * builds the tab indicator once, and posts TribeInfoTask and JoinStateTask to the handler.
 * onResume and a successful sign-in reload the tribe through TribeService, and that callback posts
 * a TribeInfoTask that refreshes only the header. The fields tribe, user, tribeMember, funs and
 * currentFun are shared by the click handlers, the posted tasks and the pager listener.
 */
package com.tellatia.activity.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.CommonUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.activity.ActivityBindPhone;
import com.tellatia.activity.tribe.funs.FragmentFunActor;
import com.tellatia.activity.tribe.funs.FragmentFunGap;
import com.tellatia.activity.tribe.funs.FragmentFunIntro;
import com.tellatia.activity.tribe.funs.FragmentTantan;
import com.tellatia.activity.room.FragmentHall;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeAction;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.helper.AdManager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.views.StateView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Serves as the single click listener for the header views, and onClick dispatches by view id.
 */
public class FragmentTribe extends BaseFragment implements StateView.StateListener, View.OnClickListener {
    /**
     * These views stay null until ButterKnife.bind runs in onCreateView, and they are released
     * again by unbinder in onDestroyView.
     */
    @BindView(R.id.txt_add) TextView txtAdd = null;
    @BindView(R.id.btn_state_join) Button btnStateJoin = null;
    @BindView(R.id.magic_indicator) MagicIndicator magicIndicator = null;
    @BindView(R.id.view_pager) ViewPager viewPager = null;
    @BindView(R.id.tribe_title_main) TextView txtTitleMain = null;
    @BindView(R.id.tribe_title_sub) TextView txtTitleSub = null;
    @BindView(R.id.user_setting) Button btnSetting = null;
    @BindView(R.id.actor_icon) ImageView imgActorIcon = null;
    @BindView(R.id.actor_info) TextView txtActorInfo = null;
    @BindView(R.id.actor_state_live) TextView txtActorLive = null;
    @BindView(R.id.actor_state_sigin) TextView txtActorSigin = null;
    @BindView(R.id.actor_state_hoor) TextView txtActorHoor = null;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    private Unbinder unbinder = null;
    /**
     * Created once in initIndicator and notified by TribeInfoTask after funs is refilled.
     */
    CommonNavigator navigator = null;
    TribePagerAdapter pagerAdapter = null;
    /**
     * Tab list copied from tribe.getFuns() by TribeInfoTask, in the same order as the pager's
     * fragments, so index i names the fragment on page i; the navigator adapter and onPageSelected
     * both index into it.
     */
    List<LiveIntent> funs = new ArrayList<>();
    Tribe tribe = null;
    User user = null;
    TribeMember tribeMember = null;
    /**
     * Taken from the "status" argument; JoinStateTask shows the join button only when this is true
     * and the tribe reports not joined.
     */
    boolean joined = false;
    /**
     * The fun of the visible tab; addBlog picks which editor to open from its name, and
     * AddButtonTask decides the add button from it.
     */
    LiveIntent currentFun = null;
    /**
     * Taken from the "default" argument; only values above 0 are used, clamped to the last tab, so
     * 7 with three funs selects tab 2, while 0 or -1 selects tab 0.
     */
    int defaultPage = -1;

    /**
     * Callers pass "default", "status" and the serialized Tribe, User and TribeMember under their
     * class names; without a Tribe, isPageAllowed shows a toast and stops setup.
     */
    public static FragmentTribe newInstance(Bundle bundle) {
        FragmentTribe fragmentTribe = new FragmentTribe();
        fragmentTribe.setArguments(bundle);
        return fragmentTribe;
    }

    @Override
    public void refreshContent() {

    }

    /**
     * Supplied from outside through setHandler; if it is never set, onActivityResult drops the
     * guard result.
     */
    Handler handler10 = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(17 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if(null != data) {
                    // The key must match the one the info screen writes; a missing extra reads as
                    // false, so nothing is sent.
                    boolean isGuard = data.getBooleanExtra("is-gurade", false);
                    if(isGuard && null != handler10) {
                        // The message carries what 31 with the Boolean as obj, and only a true
                        // result reaches this line.
                        Message msg = handler10.obtainMessage(31, isGuard);
                        msg.sendToTarget();
                    }
                }
            }
        } else if(requestCode == 0) {
            if (Activity.RESULT_OK == resultCode) {
                if(null != data) {
                    // The binding screen returns a TokenFeed, and saving its token lets later
                    // calls to addBlog and checkBindState see the newly bound types.
                    TokenFeed tokenFeed = (TokenFeed) data.getSerializableExtra(TokenFeed.class.getName());
                    if (null != tokenFeed) {
                        AppPreferences.saveToken(tokenFeed.getToken());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action runs, so a double tap cannot start two
        // requests.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_setting:
            case R.id.img_actor_icon: {
                openTribeInfo();
            } break;
            case R.id.btn_state_join: {
                joinTribe();
            } break;
            case R.id.txt_actor_hoor: {
                openHonor();
            } break;
            case R.id.txt_actor_live: {
                openPlatformLive();
            } break;
            case R.id.txt_actor_sigin: {
                quitTribe();
            } break;
            case R.id.txt_add: {
                addBlog();
            } break;
            default:
                break;
        }
    }

    /**
     * Passes the current tribe as a serialized extra under its class name.
     */
    public void openHonor() {
        Intent intent = new Intent(App.getInstance(), ActivityTribeHonor.class);
        intent.putExtra(Tribe.class.getName(), tribe);
        startActivity(intent);
    }

    /**
     * Reads the first verified platform that TribeInfoTask stored as the live button's tag; if
     * that task has not run or found none, it only shows a toast.
     */
    public void openPlatformLive() {
        UserPlatform userPlatform = (UserPlatform) txtActorLive.getTag();
        if(null == userPlatform) {
            showToast("吧主还未认证爱豆！");
            return;
        }
        openLiveApp(userPlatform);
    }

    /**
     * Only for joined members: posts a sign-in TribeAction for this tribe, and on a non-null
     * result marks today as signed and reloads the tribe one second later so the header counts
     * refresh.
     */
    public void quitTribe() {
        // getJoin is a Boolean, and null counts as not joined; this local shadows the field of the
        // same name.
        boolean joined = null != tribe.getJoin() && tribe.getJoin();
        if(!joined) {
            showToast("");
            return;
        }
        TribeAction save = new TribeAction();
        // action 0 is the one counted as today's sign-in
        save.setAction(TribeAction.ACTION_SIGN_IN);
        save.setTribeId(tribe.getId());
        TribeService.getInstance().saveTribeAction(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if(null != data) {
                    // The callback may arrive after the fragment has left, so the delayed step
                    // checks attachment before touching views.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFragmentAttached()) {
                                return;
                            }
                            setSignState(true);
                            loadTribeData();
                        }
                    }, 1000);
                    showToast("");
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("");
            }
        }, save);
    }

    /**
     * Posting needs a parsed token with at least one bind type and a state other than 2. Among
     * those bind types, 0 must be present, or the phone-binding screen opens for request 0.
     * Example: bind types [1, 0] with state 1 passes, and the editor is chosen by currentFun's
     * name.
     */
    public void addBlog() {
        String tokenString = AppPreferences.getToken();
        LiveToken savedToken = CommonUtils.parseLiveToken(tokenString);
        if(null == savedToken) {
            return;
        }
        // A null list and an empty list both count as having no bind types.
        boolean noBindTypes = null == savedToken.getBindTypes() || 0 >= savedToken.getBindTypes().size();
        boolean bindPhone = 2 == savedToken.getState();
        boolean bindedPhone = false;
        if(!noBindTypes && !bindPhone) {
            // posting requires a bind type 0 (phone) on the token
            for (Integer type : savedToken.getBindTypes()) {
                // Null entries are skipped before the Integer is unboxed for the comparison.
                if (null != type && type == 0) {
                    bindedPhone = true;
                    break;
                }
            }
            if(!bindedPhone) {
                Intent intent2 = new Intent(getActivity(), ActivityBindPhone.class);
                intent2.putExtra("title", "");
                startActivityForResult(intent2, 0);
                return;
            }
            // The tribeKuolie tab has its own editor; feedback uses the standard editor with type
            // 10; any other tab, or no current tab, uses the standard editor unchanged.
            if(null != currentFun && "tribeKuolie".equals(currentFun.getName())) {
                Intent intent1 = new Intent(App.getInstance(), ActivityTribeBlogAddForKuolie.class);
                intent1.putExtra("", tribe.getId());
                startActivity(intent1);
                return;
            }
            if(null != currentFun && "feedback".equals(currentFun.getName())) {
                Intent intent1 = new Intent(App.getInstance(), ActivityTribeBlogAdd.class);
                intent1.putExtra("", tribe.getId());
                intent1.putExtra("type", 10);
                startActivity(intent1);
                return;
            }
            Intent intent1 = new Intent(App.getInstance(), ActivityTribeBlogAdd.class);
            intent1.putExtra("", tribe.getId());
            startActivity(intent1);
        } else {
            // An empty bind list or state 2 restarts the app for an account change instead of
            // posting.
            App.getInstance().relaunchForAccountChange();
        }
    }

    /**
     * Request code 17 ties the result back to onActivityResult, which forwards a guard flag to
     * handler10.
     */
    public void openTribeInfo() {
        Intent intent = new Intent(App.getInstance(), ActivityTribeInfo.class);
        intent.putExtra(Tribe.class.getName(), tribe);
        intent.putExtra(User.class.getName(), user);
        startActivityForResult(intent, 17);
    }

    /**
     * Requires checkBindState, then saves a membership for this tribe. On a non-null result it
     * marks the tribe joined locally and posts JoinStateTask to hide the join button and show the
     * add button; the tribe itself is not reloaded here.
     */
    public void joinTribe() {
        boolean canable = checkBindState();
        if(!canable) {
            return;
        }
        TribeMember save = new TribeMember();
        save.setTribeId(tribe.getId());
        TribeService.getInstance().saveTribeMember(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast does not fail on null, so a null result falls through to the else
                // toast.
                if (null != (TribeMember) data) {
                    tribe.setJoin(true);
                    getHandler().post(new JoinStateTask(tribe));
                    showToast("加入豆吧成功，请稍后刷新！");
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("");
            }
        }, save);
    }

    /**
     * Returns true only when the stored token parses, lists at least one bind type and has a state
     * other than 2. A token that fails to parse returns false quietly, and the other failures also
     * relaunch the app.
     */
    protected boolean checkBindState() {
        String tokenString = AppPreferences.getToken();
        LiveToken savedToken = CommonUtils.parseLiveToken(tokenString);
        if(null == savedToken) {
            return false;
        }
        boolean noBindTypes = null == savedToken.getBindTypes() || 0 >= savedToken.getBindTypes().size();
        boolean bindPhone = 2 == savedToken.getState();
        if(!noBindTypes && !bindPhone) {
            return true;
        } else {
            App.getInstance().relaunchForAccountChange();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427983, container, false);
        unbinder = ButterKnife.bind(this, view);
        AdManager.getInstance().requestPermission(getActivity());

        if (isViewReady(view)) {
            // The result is ignored; when no Tribe was passed, the early return leaves the add
            // button, header reset, indicator and posted tasks undone.
            isPageAllowed(FragmentTribe.class);
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the bound views are cleared, and the posted tasks rely on their
        // isFragmentAttached check before using them.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads the tribe on every resume, which refreshes the header but keeps the existing
        // tabs, because loadTribeData posts with useFuns false.
        super.onResume();
        loadTribeData();
    }

    public void setHandler(Handler handler) {
        // Receives the handler that gets the guard message from onActivityResult.
        this.handler10 = handler;
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        btnStateJoin.setOnClickListener(this);
        txtActorLive.setOnClickListener(this);
        txtActorSigin.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        imgActorIcon.setOnClickListener(this);
        txtActorHoor.setOnClickListener(this);

        btnSetting.setTypeface(App.getInstance().getIconTypeface());

        // Defaults apply when a key is absent: page -1 and not joined.
        Bundle bundle = getArguments();
        defaultPage = bundle.getInt("default", -1);
        joined = bundle.getBoolean("status", false);
        Tribe t = (Tribe) bundle.getSerializable(Tribe.class.getName());
        User u = (User) bundle.getSerializable(User.class.getName());
        TribeMember m = (TribeMember) bundle.getSerializable(TribeMember.class.getName());
        if(null == t) {
            showToast("");
            return false;
        }
        tribe = t;
        user = u;
        tribeMember = m;

        // The add and join buttons start hidden, and the posted tasks decide their visibility
        // later.
        txtAdd.setOnClickListener(this);
        txtAdd.setTypeface(App.getInstance().getIconTypeface());
        txtAdd.setVisibility(View.GONE);
        btnStateJoin.setVisibility(View.GONE);
        resetHeader();
        initIndicator();

        // Queue order matters. TribeInfoTask runs first, builds the tabs and posts AddButtonTask.
        // JoinStateTask, already queued, runs before that AddButtonTask and sets the joined tag it
        // reads.
        getHandler().post(new TribeInfoTask(tribe, user, tribeMember));
        getHandler().post(new JoinStateTask(t));
        return true;
    }

    /**
     * Puts neutral placeholders in the header until TribeInfoTask fills it.
     */
    protected void resetHeader() {
        txtTitleMain.setText("");
        txtTitleSub.setText("");
        imgActorIcon.setImageResource(2131165369);
        txtActorInfo.setText("");
        txtActorLive.setVisibility(View.INVISIBLE);
        txtActorHoor.setVisibility(View.GONE);
    }

    /**
     * Fetches the tribe by id and replaces tribe, user and tribeMember with the feed's values,
     * which may be null. It then posts a header-only TribeInfoTask, so the pager and its fragments
     * are not rebuilt. Errors are only logged.
     */
    public void loadTribeData() {
        if(null == tribe) {
            return;
        }
        TribeService.getInstance().getTribe(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                MyTribeFeed feed = (MyTribeFeed)data;
                if(null != feed) {
                    Tribe t = feed.getTribe();
                    User u = feed.getUser();
                    TribeMember m = feed.getTribeMember();
                    tribe = t;
                    user = u;
                    tribeMember = m;
                    getHandler().post(new TribeInfoTask(tribe, user, m, false));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("", ""+throwable);
            }
        }, tribe.getId());
    }

    /**
     * Hook checked in onCreateView before setup; this class returns true.
     */
    protected boolean isViewReady(View v) {
        return true;
    }

    /**
     * A signed state gets white text and a fixed background, and its click listener is removed so
     * a second sign-in cannot be sent; an unsigned or null state makes it clickable again.
     */
    protected void setSignState(Boolean signed) {
        boolean todaySigned = null != signed && signed;
        if(todaySigned) {
            txtActorSigin.setText("");
            txtActorSigin.setTextColor(Color.WHITE);
            txtActorSigin.setBackgroundResource(2131165300);
            txtActorSigin.setOnClickListener(null);
        } else {
            txtActorSigin.setText("");
            txtActorSigin.setTextColor(getResources().getColor(2131034163));
            txtActorSigin.setBackgroundResource(2131034303);
            txtActorSigin.setOnClickListener(FragmentTribe.this);
        }
    }

    /**
     * Copies the platform user id to the clipboard, and if that fails, copies the union id
     * instead, which then becomes the id used below. An id that parses as a long opens the
     * platform profile URI; any other id launches the platform's app by package. Example: "12345"
     * opens the profile, while "abc" parses to the -1 default and launches the app.
     */
    protected void openLiveApp(UserPlatform userPlatform) {
        if (null == userPlatform) {
            return;
        }
        String id = userPlatform.getPlatformUserId();
        boolean cliped = CommonUtils.copyToClipboard(App.getInstance(), "" + id);
        if (cliped) {
            showToast("直播平台ID已复制！");
        } else {
            id = userPlatform.getPlatformUnionId();
            boolean clipedUnion = CommonUtils.copyToClipboard(App.getInstance(), "" + id);
            if (clipedUnion) {
                showToast("");
            }
        }
        // numeric ids open the platform profile, others launch the platform app
        long outid = com.tellatia.util.CommonUtils.toLong(id, -1L);
        if(-1 != outid) {
            try {
                Uri uri = CommonUtils.getPlatformProfileUri(userPlatform.getPlatformId(), id);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            } catch (Exception e) {
                // If no app handles the profile URI, starting the activity throws, and the user
                // gets a delayed toast instead of a crash.
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            Platform platform = CommonUtils.getPlatformById(userPlatform.getPlatformId());
            // An unknown platform id finds no Platform, so nothing is launched.
            if(null != platform) {
                String pkg = platform.getPkg();
                CommonUtils.launchApp(App.getInstance(), pkg, false);
            }
        }
    }

    /**
     * One tab title, made by the navigator adapter. Its text comes from funs at the given
     * position, and selection changes its divider and text colors and fake bold.
     */
    class FunTitleView extends CommonPagerTitleView implements CommonPagerTitleView.OnPagerTitleChangeListener {
        TextView titleText = null;
        View divider = null;
        int itemWidth = 0;

        public FunTitleView(Context context, int position, int itemW) {
            super(context);
            setContentView(2131427636);
            setOnPagerTitleChangeListener(this);
            itemWidth = itemW;
            titleText = (TextView) findViewById(2131232322);
            divider = findViewById(2131232635);
            // The position must be a valid index into funs at construction time.
            titleText.setText(funs.get(position).getTitle());
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            divider.setBackgroundColor(App.getInstance().getResources().getColor(2131034303));
            titleText.setTextColor(App.getInstance().getResources().getColor(2131034215));
            titleText.getPaint().setFakeBoldText(false);

        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        @Override
        public void onSelected(int index, int totalCount) {
            divider.setBackgroundColor(App.getInstance().getResources().getColor(2131034156));
            titleText.setTextColor(App.getInstance().getResources().getColor(2131034156));
            titleText.getPaint().setFakeBoldText(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(lp);
        }
    }

    /**
     * Takes a Tribe snapshot and updates the join and add buttons from its join flag.
     */
    class JoinStateTask implements Runnable {
        Tribe tribe = null;

        public JoinStateTask(Tribe t){
            this.tribe = t;
        }

        @Override
        public void run() {
            if(!isFragmentAttached()) {
                return;
            }
            boolean joined = null != tribe.getJoin() && tribe.getJoin();
            // Example: opened with status true and getJoin null, the join button shows; after
            // joinTribe sets the flag to true, the next run hides it.
            if(FragmentTribe.this.joined && !joined) {
                btnStateJoin.setVisibility(View.VISIBLE);
            } else {
                btnStateJoin.setVisibility(View.GONE);
            }

            // The add button is visible exactly when the tribe reports joined.
            txtAdd.setVisibility(joined ? View.VISIBLE : View.GONE);
            // The joined flag is stored as a tag so that AddButtonTask can read it without a tribe
            // reference.
            txtAdd.setTag(joined);
        }
    }

    /**
     * Decides the add button for the tab whose fun it carries, after first making the button
     * visible.
     */
    class AddButtonTask implements Runnable {
        LiveIntent fun = null;

        public AddButtonTask(LiveIntent f){
            this.fun = f;
        }

        @Override
        public void run() {
            if(!isFragmentAttached()) {
                return;
            }

            txtAdd.setVisibility(View.VISIBLE);

            String funName = fun.getName();
            // These tabs have no posting, so the add button is hidden whatever the join state.
            if("kingAgent".equals(funName)
                    || "kingGap".equals(funName)
                    || "tribeFriend".equals(funName)
                    || "recommend".equals(funName)) {
                txtAdd.setVisibility(View.GONE);
            } else if("goddess".equals(funName)
                || "biggod".equals(funName)
                || "privateBlog".equals(funName)) {
                // only the tribe owner may post in these sections
                User self = AppPreferences.getUser();
                // Compares the fragment's current tribe owner id with the signed-in user's id from
                // preferences.
                boolean blogable = tribe.getUid() == self.getId();
                txtAdd.setVisibility(blogable ? View.VISIBLE : View.GONE);
            } else {
                Boolean joined = (Boolean) txtAdd.getTag();
                if(null != joined && joined) {
                    txtAdd.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fills the header from the given tribe, user and member, and when useFuns is true, rebuilds
     * the tabs and pager from the tribe's funs.
     */
    class TribeInfoTask implements Runnable {
        Tribe tribe = null;
        User user = null;
        TribeMember member = null;
        boolean useFuns = true;

        /**
         * The three-argument form rebuilds the tabs; isPageAllowed uses it on first setup.
         */
        public TribeInfoTask(Tribe t, User u, TribeMember m){
            this.tribe = t;
            this.user = u;
            this.member = m;
            this.useFuns = true;
        }

        public TribeInfoTask(Tribe t, User u, TribeMember m, boolean use){
            this.tribe = t;
            this.user = u;
            this.member = m;
            this.useFuns = use;
        }

        @Override
        public void run() {
            if(!isFragmentAttached()) {
                return;
            }

            // A missing tribe or user leaves the header untouched.
            if(null == tribe) {
                return;
            }
            if(null == user) {
                return;
            }
            // The honor line appears only when there is a membership, showing its formatted honor
            // count.
            if(null != member) {
                txtActorHoor.setVisibility(View.VISIBLE);
                txtActorHoor.setText(Html.fromHtml(String.format("荣耀 <font color=\"#FF7F00\">%s</font>", CommonUtils.formatCount(member.getCountHonor()))));
            } else {
                txtActorHoor.setVisibility(View.GONE);
            }

            boolean todaySigned = false;
            // Any sign-in action in the member's actions marks today as signed; with no member or
            // no actions, the state stays unsigned and clickable.
            if(null != member) {
                List<TribeAction> actions = member.getActions();
                if(null != actions ) {
                    for (TribeAction action : actions) {
                        if (TribeAction.ACTION_SIGN_IN == action.getAction()) {
                            todaySigned = true;
                            break;
                        }
                    }
                }
            }

            setSignState(todaySigned);

            // The subtitle is shown only when the user has role 8 and also has a verified
            // platform.
            boolean tribeManager = CommonUtils.hasUserRole(user, 8);
            // first platform with state 1
            UserPlatform userplatform = null;
            List<UserPlatform> userPlatformList = user.getUserPlatforms();
            if(null != userPlatformList) {
                for (UserPlatform userPlatform : userPlatformList) {
                    if(UserPlatform.STATE_VERIFIED == userPlatform.getState()) {
                        userplatform = userPlatform;
                        break;
                    }
                }
            }

            // The live button is shown only for TYPE_USER tribes, and INVISIBLE keeps its space in
            // the layout otherwise.
            txtActorLive.setVisibility(Tribe.TYPE_USER == tribe.getType() ? View.VISIBLE : View.INVISIBLE);
            // The tag may be null when no platform is verified, and openPlatformLive handles that
            // case.
            txtActorLive.setTag(userplatform);
            txtTitleMain.setText(CommonUtils.ellipsize(tribe.getName(), 20));
            txtTitleSub.setText("");
            txtTitleSub.setVisibility(null != userplatform && tribeManager ? View.VISIBLE : View.GONE);
            if(null != userplatform) {
                Platform platform = CommonUtils.getPlatformById(userplatform.getPlatformId());
                if(null != platform) {
                    String gapSubTitle = "";
                    // The fan count is optional, and without it the fan part of the subtitle stays
                    // empty.
                    Integer fan = userplatform.getFansCount();
                    if(null != fan) {
                        gapSubTitle = String.format("", CommonUtils.formatCount(fan));
                    }
                    String tribeTitle = App.getInstance().getResources().getString(2131624018);
                    txtTitleSub.setText(String.format("",
                            platform.getName(),
                            tribeTitle,
                            gapSubTitle
                    ));
                }
            }

            String iconUrl = tribe.getIcon();
            if(com.tellatia.util.CommonUtils.isEmpty(iconUrl)) {
                CommonUtils.loadRoundedImage(imgActorIcon, iconUrl, 0, 2131165607);
            } else {
                Uri uri = Uri.parse(iconUrl);
                SimpleDraweeView draweeView = (SimpleDraweeView) imgActorIcon;
                draweeView.setImageURI(uri);
            }

            // Builds the post and member counts as HTML and renders them with Html.fromHtml.
            String tribeDesc = String.format(
                    "<font color=\"%s\">帖数 %d</font>　<font color=\"%s\">成员 %d</font>",
                    "#333333", tribe.getCountBlog(),
                    "#333333", tribe.getCountUser()
            );
            txtActorInfo.setText(Html.fromHtml(tribeDesc));

            List<LiveIntent> list = tribe.getFuns();
            // Tabs are rebuilt only when the tribe lists at least one fun and useFuns is set;
            // otherwise the current pager and funs are kept.
            if(null != list && 0 < list.size() && useFuns) {
                // funs is cleared and refilled in the same loop that builds fragments, so both
                // lists keep the same length and order.
                funs.clear();
                List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
                for (LiveIntent fun : list) {
                    funs.add(fun);
                    String funName = fun.getName();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Tribe.class.getName(), tribe);
                    // Every fun adds exactly one fragment. Blog tabs share FragmentTribeBlog, set
                    // apart by "key" and an int array of types stored under the Array class name,
                    // and unknown names fall back to FragmentFunIntro.
                    if ("tribeBlog".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{0, 1}
                        );
                        bundle.putBoolean("", true);
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else if ("tribeBlogAgent".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe_owner");
                        bundle.putLong("user-id", tribe.getUid());
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    }  else if ("tribeBlogVideo".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{1}
                        );
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else if ("tribeKuolie".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{7}
                        );
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else if ("biggod".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{9}
                        );
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else if ("goddess".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{8}
                        );
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else if ("privateBlog".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{0, 1}
                        );
                        bundle.putBoolean("", true);
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else if ("kingAgent".equals(funName)) {
                        bundle.putSerializable(TribeMember.class.getName(), tribeMember);
                        bundle.putSerializable(LiveIntent.class.getName(), fun);
                        fragments.add(FragmentFunActor.newInstance(bundle));
                    } else if ("kingGap".equals(funName)) {
                        bundle.putSerializable(LiveIntent.class.getName(), fun);
                        fragments.add(FragmentFunGap.newInstance(bundle));
                    } else if ("tribeFriend".equals(funName)) {
                        bundle.putSerializable(LiveIntent.class.getName(), fun);
                        fragments.add(FragmentTantan.newInstance(bundle));
                    } else if ("roomHall".equals(funName)) {
                        fragments.add(FragmentHall.newInstance(bundle));
                    } else if ("recommend".equals(funName)) {
                        bundle.putBoolean("is-self", false);
                        fragments.add(FragmentTribeList.newInstance(bundle));
                    } else if ("feedback".equals(funName)) {
                        bundle.putString("key", "tribeBlog-tribe-types");
                        bundle.putIntArray(Array.class.getName(),
                                new int[]{10}
                        );
                        fragments.add(FragmentTribeBlog.newInstance(bundle));
                    } else {
                        bundle.putSerializable(LiveIntent.class.getName(), fun);
                        fragments.add(FragmentFunIntro.newInstance(bundle));
                    }
                }
                // Notified after funs is refilled, so getCount and getTitleView see the new list.
                navigator.notifyDataSetChanged();

                int defaultPos = 0;
                if(0 < defaultPage) {
                    // Clamping keeps the start page inside the new tab list even when defaultPage
                    // came from an older, longer list.
                    defaultPos = Math.max(0, Math.min(funs.size() - 1, defaultPage));
                }
                // Each rebuild uses a new adapter on the child fragment manager over this call's
                // fragment list.
                pagerAdapter = new TribePagerAdapter(getChildFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
                // Keeps up to five pages on each side of the current page alive.
                viewPager.setOffscreenPageLimit(5);
                viewPager.setCurrentItem(defaultPos);
                // funs is non-empty here because of the size check above, so defaultPos is a valid
                // index.
                LiveIntent fun = funs.get(defaultPos);
                currentFun = fun; // the tab shown, which onPageSelected does not report when it is already current (the first)
                getHandler().post(new AddButtonTask(fun));
            }
        }
    }

    /**
     * Runs its setup only once, while navigator is null. The adapter reads funs live, so later
     * refills only need notifyDataSetChanged. It also ties the indicator to the pager and tracks
     * the selected fun.
     */
    protected void initIndicator() {
        if(null == navigator) {
            navigator = new CommonNavigator(getActivity());
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return null == funs ? 0 : funs.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    int screenWidth = ScreenUtils.getScreenWidth(App.getInstance());
                    int totalCount = funs.size();
                    // Splits the screen width less 50 dp on each side evenly across the tabs.
                    // Example: a 1080 px screen at density 3 leaves 1080 − 300 = 780 px, so four
                    // funs give 195 px each.
                    int itemWidth = (screenWidth - (ImageUtils.dpToPx(App.getInstance(), 50.0F) * 2)) / totalCount;
                    FunTitleView titleView = new FunTitleView(context, index, itemWidth);
                    // The index is stored as a tag so the click handler can read back which page
                    // to show.
                    titleView.setTag(index);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int clickIndex = (int) v.getTag();
                            viewPager.setCurrentItem(clickIndex);
                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator line is drawn, and selection is shown only by FunTitleView's
                    // colors.
                    return null;
                }
            });
            magicIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // An out-of-range position keeps the previous currentFun, which is then posted
                    // again to AddButtonTask.
                    if(null != funs && 0 <= position && position < funs.size()) {
                        currentFun = funs.get(position);

                    }
                    magicIndicator.onPageSelected(position);
                    getHandler().post(new AddButtonTask(currentFun));
                }
            });
        }
    }

    /**
     * Serves a fixed list of prebuilt fragments, one per fun in funs order.
     */
    public class TribePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = null;

        public TribePagerAdapter(FragmentManager fm, List<Fragment> fs) {
            super(fm);
            this.fragments = fs;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return null == fragments ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position, which must be below getCount.
            return fragments.get(position);
        }
    }
}
