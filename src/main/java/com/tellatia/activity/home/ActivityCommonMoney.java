/*
 * Shows the signed-in user's balance for one currency type and the actions that type allows. The
 * type arrives as the "type" intent extra, and isPageAllowed uses it to set the title, label and
 * visible buttons. It also embeds FragmentMyLogerAccount for that type. Each onResume fetches all
 * balances through MediumApi and posts RefreshCountTask to show the matching count. Exchange
 * clicks run a chain on the activity handler: a rate-fetch task finds a server rate and posts
 * ExchangeTask, which checks the cached balance, shows DialogMediumChange and reloads the balances
 * after a successful conversion.
 */
package com.tellatia.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Logger;
import app.util.StringUtils;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityCommonReadme;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.beaner.ActivityPlatformAuth;
import com.tellatia.activity.kaihei.FragmentKaiheiShop;
import com.tellatia.activity.kaihei.FragmentMedia;
import com.tellatia.activity.mine.ActivityMineCash;
import com.tellatia.activity.mine.ActivityMineCharge;
import com.tellatia.activity.mine.FragmentMyLogAccountCollection;
import com.tellatia.activity.mine.FragmentMyLogerAccount;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogMediumChange;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户各类货币余额界面
 */
public class ActivityCommonMoney extends BaseActivity implements View.OnClickListener
{
    /**
     * Every view field stays null until ButterKnife.bind runs in onCreate, so no listener or text
     * can be set before that.
     */
    @BindView(R.id.img_back) ImageView imgBack = null;
    @BindView(R.id.btn_ext) Button btnExt = null;
    @BindView(R.id.txt_title) TextView txtTitle = null;
    @BindView(R.id.txt_name) TextView txtName = null;
    @BindView(R.id.txt_count) TextView txtCount = null;
    @BindView(R.id.txt_goto_1) TextView txtGoto1 = null;
    @BindView(R.id.txt_goto_2) TextView txtGoto2 = null;
    @BindView(R.id.frame_contents) View frameContents = null;
    @BindView(R.id.txt_trans_money) TextView txtTransMoney = null;
    @BindView(R.id.txt_cash) TextView txtCash = null;
    @BindView(R.id.txt_charge) TextView txtCharge = null;
    @BindView(R.id.txt_invite) TextView txtInvite = null;
    /**
     * This second counter panel is hidden for all types except 101, where it shows the "value"
     * extra labelled as guard days.
     */
    @BindView(R.id.panel_count_2) View viewNumPanel2 = null;
    @BindView(R.id.txt_name_2) TextView txtName2 = null;
    @BindView(R.id.txt_count_2) TextView txtCount2 = null;

    // For datas
    int type = -1;
    /**
     * The type field is set only in isPageAllowed and stays -1 before that. userMediums keeps the
     * last successful balance list; it is null until the first load returns, and ExchangeTask
     * refuses to run while it is null.
     */
    List<UserMedium> userMediums = null;
    /**
     * At most one dialog of each kind is held; any code that opens a new one dismisses the old one
     * first, and onDestroy dismisses whatever is left.
     */
    DialogMediumChange mediumDialog = null;
    DialogCommonTips tipsDialog = null;



    @Override
    public void onClick(View v)
    {
        // Taps that ClickThrottle reports as too quick are dropped before any dispatch, so double
        // taps cannot start two screens or two dialogs.
        if (ClickThrottle.isFastClick())
            return;
        // Every action below reads the type field for its own branching, so this switch only
        // routes by view id.
        switch (v.getId())
        {
            case R.id.img_back:
                closeActivity();
                break;
            case R.id.btn_ext:
                openReadme();
                break;
            case R.id.txt_trans_money:
                onExchangeClick();
                break;
            case R.id.txt_cash:
                openCash();
                break;
            case R.id.txt_charge:
                openCharge();
                break;
            case R.id.txt_invite:
                openInviteReward();
                break;
            case R.id.txt_goto_1:
                showComingSoon();
                break;
            case R.id.txt_goto_2:
                doNothing();
                break;
            default: break;
        }
    }

    public void closeActivity()
    {
        finish();
    }

    /**
     * Withdrawal needs a logged-in user with at least one platform entry in STATE_VERIFIED;
     * otherwise the auth prompt is shown. Only types 0 and 2 open a screen, and any other type
     * does nothing.
     */
    public void openCash()
    {
        User u = AppPreferences.getUser();
        if (null == u)
            return;
        // 判断认证
        boolean isAuthed = false;
        // The scan stops at the first verified entry. A null or empty platform list leaves
        // isAuthed false.
        List<UserPlatform> ups = u.getUserPlatforms();
        if (null != ups)
        {
            for (UserPlatform up : ups)
            {
                if (UserPlatform.STATE_VERIFIED == up.getState())
                {
                    isAuthed = true;
                    break;
                }
            }
        }
        if (!isAuthed)
        {
            // The prompt is posted through the handler, not built inline, so the dialog is created
            // as a separate task after the click handling has returned.
            getHandler().post(new AuthPromptTask());
            return;
        }
        // Type 0 opens the shop fragment inside the generic ActivityFragment host with its own
        // type extra 12. Type 2 opens the dedicated cash screen.
        if (0 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityFragment.class);
            i.putExtra("key", FragmentKaiheiShop.class.getName());
            i.putExtra("type", 12);
            i.putExtra("title", "提现商店");
            startActivity(i);
        }
        else if (2 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityMineCash.class);
            startActivity(i);
        }
    }

    public void openCharge()
    {
        Intent i = new Intent(App.getInstance(), ActivityMineCharge.class);
        startActivity(i);
    }

    /**
     * Types 8, 102, 10, 5, 12 and 101 pass a fixed rule array to ActivityCommonReadme. Types 0 and
     * 2 open a tutorial from a client-config URL. Type 100 and unknown types do nothing.
     */
    public void openReadme()
    {
        if (8 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityCommonReadme.class);
            // The extra key is ArrayList's class name even though the value is a String array, so
            // the readme screen has to read the extra back under this same key.
            i.putExtra(ArrayList.class.getName(), beanRules);
            startActivity(i);
        }
        else if (102 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityCommonReadme.class);
            i.putExtra(ArrayList.class.getName(), prizeRules);
            startActivity(i);
        }
        else if (2 == type)
        {
            // The tutorial URL comes from client config entry 5009. If it is empty, openTutorial
            // returns without opening anything.
            String url = AppPreferences.getClientConfig(5009).getValue();
            openTutorial(url, "豆宝说明：", treasureRules);
        }
        else if (10 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityCommonReadme.class);
            i.putExtra(ArrayList.class.getName(), luckRules);
            startActivity(i);
        }
        else if (0 == type)
        {
            String url = AppPreferences.getClientConfig(5007).getValue();
            openTutorial(url, "豆币说明：", coinRules);
        }
        else if (5 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityCommonReadme.class);
            i.putExtra(ArrayList.class.getName(), fanRules);
            startActivity(i);
        }
        else if (12 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityCommonReadme.class);
            i.putExtra(ArrayList.class.getName(), videoRules);
            startActivity(i);
        }
        else if (100 == type)
        {
        }
        else if (101 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityCommonReadme.class);
            i.putExtra(ArrayList.class.getName(), gloryRules);
            startActivity(i);
        }
    }

    public void showComingSoon()
    {
        if (8 == type)
            showToast("敬请期待");
    }

    public void doNothing()
    {
    }

    /**
     * The same collection fragment serves both currencies and is told which one by its "type"
     * extra (0 or 2) and its title. Other types do nothing.
     */
    public void openInviteReward()
    {
        if (0 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityFragment.class);
            i.putExtra("key", FragmentMyLogAccountCollection.class.getName());
            i.putExtra("type", 0);
            i.putExtra("title", "豆币邀请奖励");
            startActivity(i);
        }
        else if (2 == type)
        {
            Intent i = new Intent(App.getInstance(), ActivityFragment.class);
            i.putExtra("key", FragmentMyLogAccountCollection.class.getName());
            i.putExtra("type", 2);
            i.putExtra("title", "豆宝邀请奖励");
            startActivity(i);
        }
    }

    /**
     * The layout must be set before ButterKnife.bind, and bind must run before isPageAllowed,
     * which touches every bound view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_money);
        ButterKnife.bind(this);
        // The boolean returned by isPageAllowed is not checked here. When it fails, it has already
        // shown a toast and called finish itself.
        if (isInitValid())
            isPageAllowed(ActivityCommonMoney.class);
        else
            showToast("Init UI Error !");
    }

    /**
     * Dismissing the held dialogs here keeps a dialog window from outliving its activity; the
     * fields are cleared so later callbacks see null.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mediumDialog) {
            mediumDialog.dismiss();
            mediumDialog = null;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 获取用户余额
        loadUserMedium();
    }

    // Exchange Click
    public void onExchangeClick()
    {
        // Types 102 and 0 both look for a rate that converts from type 102 to type 0. Type 5 looks
        // for the first rate whose source type is 2. Type 2 only shows a coming-soon toast.
        if (102 == type || 0 == type)
        {
            // 豆角转豆币
            getHandler().post(new FetchTicketRateTask());
        }
        else if (5 == type)
        {
            // 获取兑换信息
            getHandler().post(new FetchRateTask());
        }
        else if (2 == type)
        {
            showToast("敬请期待");
        }
    }



    /***************************************************************
     ******************* Business operation methods ****************
     ***************************************************************
     */

    /**
     * 获取用户媒介信息.
     */
    protected void loadUserMedium() {
        // The callback casts the result to a list of UserMedium without checking its type. A null
        // result and an error are only logged, and the displayed count stays unchanged.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<UserMedium> res = (List<UserMedium>) result;
                if (null != res) {
                    // The list is cached for ExchangeTask's balance check before the refresh is
                    // posted. RESULT_OK is set on each successful load, so a caller that used
                    // startActivityForResult sees a success code.
                    userMediums = res;
                    // Set result
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    // Refresh count
                    getHandler().post(new RefreshCountTask(res));
                } else {
                    Logger.error("获取用户余额", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("获取用户余额", "错误 -> " + error);
            }
        };
        MediumApi.getInstance().listAllMedium(callback);
    }

    /***************************************************************
     ******************* Override methods **************************
     ***************************************************************
     */
    @Override
    protected boolean isPageAllowed(Class cls) {
        // Listeners are attached before the extras are validated, so even a page about to finish
        // has working buttons. The "指南" button is hidden here for every type.
        super.isPageAllowed(cls);
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtGoto1.setOnClickListener(this);
        txtGoto2.setOnClickListener(this);
        txtTransMoney.setOnClickListener(this);
        txtCash.setOnClickListener(this);
        txtCharge.setOnClickListener(this);
        txtInvite.setOnClickListener(this);

        btnExt.setText("指南");
        btnExt.setVisibility(View.GONE);
        viewNumPanel2.setVisibility(View.GONE);

        // The "value" extra is used only by type 101, as the text of the second counter.
        String value = getIntent().getStringExtra("value");
        int t = getIntent().getIntExtra("type", -1);
        // A missing "type" extra gives the -1 default, which closes the page at once with a
        // parameter-error toast.
        if (-1 == t) {
            showToast("参数错误！");
            finish();
            return false;
        }
        type = t;
        User cuser = AppPreferences.getUser();
        if (null == cuser) {
            showToast("请先登录用户！");
            finish();
            return false;
        }
        // All four action buttons are hidden first, and each branch below shows only the ones its
        // type supports. For example, type 102 shows only the exchange button and type 0 shows
        // only charge.
        txtTransMoney.setVisibility(View.GONE);
        txtCash.setVisibility(View.GONE);
        txtCharge.setVisibility(View.GONE);
        txtInvite.setVisibility(View.GONE);
        txtName2.setText("");
        txtCount2.setText("");
        String title = "";
        String name = "";
        // Each supported type sets its own title and label. Any type outside 9, 8, 102, 10, 2, 0,
        // 5, 12, 100 and 101 gets an unsupported-type toast and the page finishes.
        if (9 == type) {
            title = "我的碎片";
            name = "碎片";
        } else if (8 == type) {
            title = "我的豆票";
            name = "豆票";
        } else if (102 == type) {
            txtTransMoney.setVisibility(View.VISIBLE);
            title = "我的豆角";
            name = "豆角";
        } else if (10 == type) {
            title = "我的人气";
            name = "人气";
        } else if (2 == type) {
            txtCash.setVisibility(View.VISIBLE);
            txtInvite.setVisibility(View.GONE);
            title = "我的豆宝";
            name = "豆宝";
        } else if (0 == type) {
            txtCharge.setVisibility(View.VISIBLE);
            txtCash.setVisibility(View.GONE);
            txtInvite.setVisibility(View.GONE);
            title = "我的豆币";
            name = "豆币";
        } else if (5 == type) {
            txtTransMoney.setVisibility(View.VISIBLE);
            title = "我的粉豆";
            name = "粉豆";
        } else if (12 == type) {
            title = "我的视频豆";
            name = "视频豆";
        } else if (100 == type) {
            title = "我的牛币";
            name = "牛币";
        } else if (101 == type)
        {
            // Only this type makes the second counter panel visible, and it fills the panel from
            // the "value" extra read above.
            viewNumPanel2.setVisibility(View.VISIBLE);
            txtName2.setText("守护天数");
            txtCount2.setText(value);
            title = "我的荣耀";
            name = "荣耀";
        } else {
            showToast("暂不支持该类型！");
            finish();
            return false;
        }
        txtTitle.setText(title);
        txtName.setText(name);

        // 文字为空时隐藏跳转按钮
        if (StringUtils.isEmpty(""))
            txtGoto1.setVisibility(View.GONE);
        else
            txtGoto1.setText("");
        if (StringUtils.isEmpty(""))
            txtGoto2.setVisibility(View.GONE);
        else
            txtGoto2.setText("");

        // The embedded log fragment gets the same type value in its arguments bundle and is placed
        // into frameContents.
        Bundle args = new Bundle();
        args.putInt("type", type);
        switchFragment(FragmentMyLogerAccount.newInstance(args), frameContents);
        return true;
    }
    /** 资源初始化 */
    protected boolean isInitValid() {
        // Always returns true, so onCreate always goes on to isPageAllowed.
        return true;
    }

    /**
     * 播放教程
     */
    protected void openTutorial(String url, String notice, String[] items) {
        // A null or empty URL opens nothing. Otherwise the URL's content decides the target: any
        // URL containing "mp4" is played in the media fragment, and every other URL opens in
        // ActivityWeb.
        if (TextUtils.isEmpty(url))
            return;
        if (-1 != url.indexOf("mp4"))
        {
            // The notice is HTML: the heading in black, then each rule on its own line in grey.
            // For the three treasureRules this gives one heading span followed by three line-break
            // spans.
            String fmt = "<font color=\"#000000\">%s</font>";
            String str = String.format(fmt, notice);
            fmt = "<br><font color=\"#666666\">%s</font>";
            for (int i = 0; i < items.length; i++)
                str += String.format(fmt, items[i]);
            Media media = new Media();
            media.setPoster("");
            media.setType(Media.TYPE_VIDEO);
            media.setMediaUrl(url);
            // The video opens inside the generic fragment host with autoplay on and fullscreen
            // off, with the HTML notice shown under it.
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMedia.class.getName());
            intent.putExtra("notice", str);
            intent.putExtra("title", "视频教程");
            intent.putExtra(Media.class.getName(), media);
            intent.putExtra("is-need-fullscreen", false);
            intent.putExtra("is-auto-play", true);
            startActivity(intent);
        }
        else
        {
            // The web screen receives the URL under the "cover-url" key.
            Intent i = new Intent(App.getInstance(), ActivityWeb.class);
            i.putExtra("cover-url", url);
            startActivity(i);
        }
    }



    /***************************************************************
     ************************* Class operations ********************
     ***************************************************************
     */
    String[] beanRules = {
            "1、开盒子得豆角",
            "2、玩游戏赚豆角"
    };
    /**
     * These arrays are the rule lines shown for each type. Six of them go to the readme screen,
     * while coinRules and treasureRules are appended to the tutorial notice by openTutorial.
     */
    String[] prizeRules = {
            "1、兑换皮肤等奖品",
            "2、参加俱乐部比赛",
            "3、抽取奖品"
    };
    String[] luckRules = {
            "1、提高抽奖的中奖率",
            "2、提高竞猜中奖率"
    };
    String[] fanRules = {
            "1、粉丝做任务获得",
            "2、参加平台活动奖励",
            "3、每个订阅消耗50粉豆"
    };
    String[] videoRules = {
            "1、管理员发放",
            "2、其它获取方式待定",
            "3、用于购买爱豆宣传视频"
    };
    String[] coinRules = {
            "1、1000豆币约等于1元",
            "2、订阅爱豆获得豆币",
            "3、邀请好友获得更多豆币噢",
            "4、豆币作用 平台的一种激励数值（1000豆币约等于1元），可用于商店兑换等值物品，参与活动等",
            "5、获取途径：订阅爱豆获得；邀请用户获得更多；参加活动获得"
    };
    String[] treasureRules = {
            "1、1000豆宝兑换1元",
            "2、邀请粉丝获得豆宝",
            "3、粉丝邀请也可获得豆宝噢"
    };
    String[] gloryRules = {
            "1、完成爱豆任务获得荣耀",
            "2、荣耀数值代表家族贡献",
            "3、专属荣耀福利"
    };

    /**
     * 提示
     * */
    class AuthPromptTask implements Runnable
    {
        @Override
        public void run() {
            // Any earlier prompt is dismissed first so that repeated taps never stack dialogs.
            // Both buttons also clear the field, so onDestroy does not dismiss it a second time.
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            // The format string has no arguments, so String.format returns the message unchanged.
            String msg = String.format("您还没有认证直播平台！\n是否前往认证？");
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", msg);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    Intent i = new Intent(App.getInstance(), ActivityPlatformAuth.class);
                    // Request code 17 launches the auth screen for a result. When the user comes
                    // back, onResume reloads the balances.
                    startActivityForResult(i, 17);
                }
            });
            // Touching outside does not close the prompt, but the back key still can because it
            // stays cancelable.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * 兑换转化操作
     */
    class ExchangeTask implements Runnable
    {
        // Params
        MediumRate rate = null;

        /**
         * Holds the rate chosen by one of the fetch tasks. run checks the cached balance and opens
         * the amount dialog, and doExchange sends the conversion the user picked.
         */
        public ExchangeTask(MediumRate rate)
        {
            this.rate = rate;
        }
        /**
         * The server call gets the chosen amount, the target type and the source type from the
         * rate.
         */
        protected void doExchange(int num, MediumRate rate)
        {
            // 开始转化
            ResultCallback callback = new ResultCallback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    // A null result counts as failure even when no error was raised. A non-null
                    // result closes the dialog and reloads the balances, which updates the count
                    // through RefreshCountTask.
                    if (null != result)
                    {
                        showToast("转换成功！");
                        if (null != mediumDialog)
                        {
                            mediumDialog.dismiss();
                            mediumDialog = null;
                        }
                        loadUserMedium();
                    }
                    else
                        showToast("转换失败！");
                }
                @Override
                public void onError(Throwable error)
                {
                    showToast("网络异常，请稍后重试！");
                }
            };
            MediumApi.getInstance().changeMedium2(callback, num,
                    rate.getMediumType(), rate.getFromMediumType());
        }
        @Override
        public void run()
        {
            // The task is posted and may run after the activity is gone, so it stops without
            // touching views or dialogs.
            if (!isActivityAttached())
                return;
            // userMediums is only filled by a successful loadUserMedium, so an exchange tapped
            // before the first load completes ends here with a toast.
            if (null == userMediums)
            {
                showToast("获取数据出现异常，请稍后重试！");
                return;
            }
            // 判断数量是否有充足
            UserMedium um = null;
            // The first cached entry with the rate's source type supplies the balance, and later
            // duplicates are ignored.
            for (UserMedium ele : userMediums)
            {
                if (ele.getMediumType() == rate.getFromMediumType())
                {
                    um = ele;
                    break;
                }
            }
            // The balance must cover at least the rate's minimum source amount. For example, with
            // a minimum of 100 and a balance of 80, the toast names the source currency and
            // "不足100", and no dialog opens. A currency missing from the list fails the same way.
            if (null == um || um.getCount() < rate.getFromMedium())
            {
                String msg = String.format("您的%s数量不足%d，不能进行转换！",
                        CommonUtils.getCoinName(rate.getFromMediumType()),
                        rate.getFromMedium());
                showToast(msg);
                return;
            }
            if (null != mediumDialog)
            {
                mediumDialog.dismiss();
                mediumDialog = null;
            }
            // The dialog gets the full available balance and the rate, and the confirm callback
            // receives the amount the user picked.
            mediumDialog = new DialogMediumChange(getActivity(),
                    um.getCount(), rate, new DialogMediumChange.ChangeCallback()
            {
                @Override
                public void onCancel(Dialog dlg)
                {
                    if (null != mediumDialog)
                    {
                        mediumDialog.dismiss();
                        mediumDialog = null;
                    }
                }
                @Override
                public void onConfirm(Dialog dlg, int count)
                {
                    // The dialog stays open during the request; doExchange dismisses it only when
                    // the server returns a non-null result.
                    doExchange(count, rate);
                }
            });
            mediumDialog.setCanceledOnTouchOutside(false);
            mediumDialog.setCancelable(true);
            mediumDialog.show();
        }
    }

    /** 获取兑换信息 */
    class FetchRateTask implements Runnable {
        @Override
        public void run()
        {
            // The rate list is fetched fresh on each tap and is not cached.
            if (!isActivityAttached())
                return;
            // 获取交换率
            ResultCallback callback = new ResultCallback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    List<MediumRate> res = (List<MediumRate>) result;
                    if (null != res)
                    {
                        // 选取转出类型为2的兑换率
                        MediumRate rate = null;
                        // The first rate whose source type is 2 is used, whatever its target type.
                        for (MediumRate ele : res)
                        {
                            if (ele.getFromMediumType() == 2)
                            {
                                rate = ele;
                                break;
                            }
                        }
                        // A null list and a list with no match give two different toasts; only a
                        // matching rate goes on to ExchangeTask.
                        if (null != rate)    // 服务端数据ok，本地才执行后续操作
                            getHandler().post(new ExchangeTask(rate));
                        else
                            showToast("暂不支持该类型转换！");
                    } else
                        showToast("暂不支持转换！");
                }
                @Override
                public void onError(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                }
            };
            MediumApi.getInstance().listMediumRates(callback);
        }
    }

    /** 获取豆角兑换豆币信息 */
    class FetchTicketRateTask implements Runnable {
        @Override
        public void run()
        {
            // This task has the same flow as FetchRateTask but a stricter match on both ends of
            // the rate.
            if (!isActivityAttached())
                return;
            // 获取交换率
            ResultCallback callback = new ResultCallback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    List<MediumRate> res = (List<MediumRate>) result;
                    if (null != res)
                    {
                        // 选取豆角转豆币的兑换率
                        MediumRate rate = null;
                        for (MediumRate ele : res)
                        {
                            // The rate must convert from type 102 to type 0; the first such entry
                            // wins.
                            if (ele.getFromMediumType() == 102 && ele.getMediumType() == 0)
                            {
                                rate = ele;
                                break;
                            }
                        }
                        if (null != rate)    // 服务端数据ok，本地才执行后续操作
                            getHandler().post(new ExchangeTask(rate));
                        else
                            showToast("暂不支持该类型转换！");
                    } else
                        showToast("暂不支持转换！");
                }
                @Override
                public void onError(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                }
            };
            MediumApi.getInstance().listMediumRates(callback);
        }
    }

    /**
     * 刷新数值任务
     */
    class RefreshCountTask implements Runnable
    {
        // Params
        List<UserMedium> mediums = null;

        /**
         * Takes the freshly loaded list rather than reading the userMediums field at run time.
         */
        public RefreshCountTask(List<UserMedium> mediums) {
            this.mediums = mediums;
        }

        @Override
        public void run() {
            if (!isActivityAttached())
                return;
            if (null == mediums)
                return;
            // Each counter defaults to 0, so a currency missing from the server list shows as 0
            // for its page type.
            long beanCount = 0;
            long angleCount = 0;
            long pearlCount = 0;
            long popCount = 0;
            long coinCount = 0;
            long fanCount = 0;
            long videoCount = 0;
            long fragmentCount = 0;
            for (UserMedium ele : mediums) {
                // This local variable hides the activity's type field only inside the loop. The
                // chain after the loop reads the field again.
                int type = ele.getMediumType();
                // Entries of types 7, 1 and 4 are skipped. Duplicates of the same type overwrite
                // earlier ones, so the last entry wins.
                if (7 == type)
                    continue;
                else if (0 == type)
                    coinCount = ele.getCount();
                else if (2 == type)
                    pearlCount = ele.getCount();
                else if (1 == type
                        || 4 == type)
                    continue;
                else if (8 == type)
                    beanCount = ele.getCount();
                else if (102 == type)
                    angleCount = ele.getCount();
                else if (10 == type)
                    popCount = ele.getCount();
                else if (5 == type)
                    fanCount = ele.getCount();
                else if (12 == type)
                    videoCount = ele.getCount();
                else if (9 == type)
                    fragmentCount = ele.getCount();
            }
            // Only the count for the page's own type is written. Types 100 and 101 match no
            // branch, so their count text is never set here.
            if (8 == type)
                txtCount.setText("" + beanCount);
            else if (102 == type)
                txtCount.setText("" + angleCount);
            else if (2 == type)
                txtCount.setText("" + pearlCount);
            else if (10 == type)
                txtCount.setText("" + popCount);
            else if (0 == type)
                txtCount.setText("" + coinCount);
            else if (5 == type)
                txtCount.setText("" + fanCount);
            else if (12 == type)
                txtCount.setText("" + videoCount);
            else if (9 == type)
                txtCount.setText("" + fragmentCount);
        }
    }
}
