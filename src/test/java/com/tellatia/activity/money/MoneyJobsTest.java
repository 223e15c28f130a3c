/*
 * Drives the app's money, shop, bag, task and link screens end to end under Robolectric, and
 * checks each outcome both on screen and in the records and balances the backend holds. Each test
 * seeds balances, roles or records through base-class helpers, then opens a screen from the
 * drawer, a task intent or a notice link and acts on it. Answers arrive asynchronously, so tests
 * poll with waitFor until the expected text, dialog or record appears before asserting. The static
 * names map carries each generated ware name to its saved id from shopWare to wareId. The helpers
 * at the end open the charge page, pull-refresh lists, hand pay results to the pay entry and
 * search view trees.
 */
package com.tellatia.activity.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentMsgMgr;
import com.tellatia.JobsTestBase;
import com.tellatia.MainActivity;
import com.tellatia.R;
import com.tellatia.activity.ActivityShopOrder;
import com.tellatia.activity.ActivityShopping;
import com.tellatia.activity.beaner.ActivityLivingFocus;
import com.tellatia.activity.beaner.ActivityOutAgentFocusPage;
import com.tellatia.activity.beaner.ActivityOutAgentTools;
import com.tellatia.activity.home.ActivityAidouFocus;
import com.tellatia.activity.home.ActivityCommonMoney;
import com.tellatia.activity.home.task.ActivityTaskFocusList;
import com.tellatia.activity.message.ActivityMyReward;
import com.tellatia.activity.mine.ActivityMineBag;
import com.tellatia.activity.mine.ActivityMineCash;
import com.tellatia.activity.mine.ActivityChargeMedium;
import com.tellatia.activity.mine.ActivityMineCharge;
import com.tellatia.activity.mine.ActivityMineIviteReward;
import com.tellatia.activity.mine.logger.ActivityCashLogerManager;
import com.tellatia.activity.shoper.ActivityShoperManager;
import com.tellatia.entity.medium.ChargeOrder;
import com.tellatia.entity.medium.UserCard;
import com.tellatia.entity.medium.UserDraw;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.util.AppPreferences;
import com.tellatia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Money, shop and task jobs (balances, exchange, withdrawal, top-up, shop, tasks, bag, links) from the Mine drawer,
 * the task link and ItemUrlRouter links, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends JobsTestBase {

    // ---------------------------------------------------------------- a currency balance and its history, my reward and income bills

    @Test
    public void coinCounterOfTheDrawerOpensTheBalanceAndItsBills() {
        // The type 0 balance is seeded at 77, so the page's counter must read 77. Its history must
        // hold exactly one row, the "+ 77" entry named with CommonUtils.getCoinName(0).
        credit(0, 77);
        ActivityCommonMoney money = open(drawer(), R.id.transaction_mine_wealth_jingmi_amount, ActivityCommonMoney.class);
        waitFor(() -> "77".equals(text(money, R.id.txt_count)));
        waitForRow(money.findViewById(R.id.recyclerView), "+ 77 " + com.tellatia.util.CommonUtils.getCoinName(0));
        assertEquals(1, rows(money, R.id.recyclerView));
    }

    // ---------------------------------------------------------------- exchange one currency for another

    @Test
    public void doujiaoPageExchangesIntoDoubiAtTheListedRate() {
        // Worked rate: 250 of type 102 are seeded and the dialog proposes 10 of type 0. After
        // confirming, 150 remain, so 100 of type 102 were spent for 10 of type 0.
        credit(102, 250);
        ActivityCommonMoney money = open(drawer(), R.id.transaction_mine_wealth_coin_amount, ActivityCommonMoney.class);
        waitFor(() -> "250".equals(text(money, R.id.txt_count)));
        click(money, R.id.txt_trans_money);
        // The dialog appears asynchronously, so the latest dialog is polled until it is the one
        // holding edt_current; an earlier dialog would not have that field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_current) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("10", ((EditText) change.findViewById(R.id.edt_current)).getText().toString());
        click(change.findViewById(R.id.btn_ok));
        waitFor(() -> "150".equals(text(money, R.id.txt_count)));
        assertEquals("转换成功！", ShadowToast.getTextOfLatestToast());
        // Success must both close the dialog and credit type 0 with the 10 proposed.
        assertFalse(change.isShowing());
        assertEquals(10, count(0));
    }

    @Test
    public void exchangeWithTooFewDoujiaoIsRefusedBeforeTheDialog() {
        // 50 is under the 100 that one exchange costs, so the click must stop at a toast before
        // any exchange dialog opens.
        credit(102, 50);
        ActivityCommonMoney money = open(drawer(), R.id.transaction_mine_wealth_coin_amount, ActivityCommonMoney.class);
        waitFor(() -> "50".equals(text(money, R.id.txt_count)));
        // The dialog shown before the click is remembered, so the check below accepts either no
        // new dialog or a new one that is not showing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(money, R.id.txt_trans_money);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("不足100"));
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        // The refused exchange must leave the type 102 balance untouched.
        assertEquals(50, count(102));
    }

    // ---------------------------------------------------------------- withdraw cash

    @Test
    public void doubaoWithdrawalAsksForAVerifiedPlatformThenFilesTheDraw() {
        giveRoles(8);
        // 25000 of type 2 are seeded. Entering 20 on the withdrawal page files a draw of 20000, so
        // one entered unit is 1000 of the balance, and 5000 remain.
        credit(2, 25000);
        ActivityOutAgentTools tools = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityOutAgentTools.class);
        ActivityCommonMoney money = open(tools, R.id.viewNumDoubao, ActivityCommonMoney.class);
        waitFor(() -> "25000".equals(text(money, R.id.txt_count)));

        // Without a verified platform the cash button shows a prompt and starts no screen.
        // Cancelling it leaves the money page in front for the next attempt.
        click(money, R.id.txt_cash);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && hasText(prompt.getWindow().getDecorView(), "您还没有认证直播平台"));
        assertNull(nextStarted(money));
        click(prompt.findViewById(R.id.btn_cancel));

        // Once the platform is verified, the same button opens the withdrawal page.
        verifyPlatform();
        ActivityMineCash cash = open(money, R.id.txt_cash, ActivityMineCash.class);
        ActivityMineCash again = open(money, R.id.txt_cash, ActivityMineCash.class); // a second page, loaded with the same balance
        String nick = "wx-" + UUID.randomUUID().toString().substring(0, 6);
        // The first draw takes 20000 of the 25000 and closes its page.
        withdraw(cash, nick, "20");
        waitFor(cash::isFinishing);
        assertEquals("提现申请成功！", ShadowToast.getTextOfLatestToast());
        // record returns the last matching draw of this user, so its amount and the WeChat
        // nickname typed in are what the server stored.
        JsonObject draw = record(UserDraw.class, "uid", "" + me.getId());
        assertEquals(20000, draw.get("medium").getAsInt());
        assertEquals(nick, draw.getAsJsonObject("drawAccount").get("nickname").getAsString());
        assertEquals(5000, count(2));

        withdraw(again, nick, "20"); // above the 5000 left: refused
        waitFor(() -> "提现申请失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(5000, count(2));
        // A single draw still on file shows the refused request saved nothing.
        assertEquals(1, records(UserDraw.class, "uid", "" + me.getId()).size());

        // The history lists the draw under the typed nickname, with its state shown as submitted.
        ActivityCashLogerManager history = open(again, R.id.btn_history, ActivityCashLogerManager.class);
        View row = waitForRow(history.findViewById(R.id.id_account_logger_recycler_view), "昵称 : " + nick);
        assertEquals("已提交", ((TextView) row.findViewById(R.id.state)).getText().toString());
    }

    /** A withdrawal to WeChat filed on the withdrawal page, once its balance shows. */
    static void withdraw(ActivityMineCash cash, String nick, String amount) {
        // The balance view gets a tag once the page has loaded the balance, and waiting for it
        // orders the typing after the load.
        waitFor(() -> cash.findViewById(R.id.txt_rest_money).getTag() != null);
        click(cash, R.id.view_weixin);
        ((EditText) cash.findViewById(R.id.edt_nickname)).setText(nick);
        ((EditText) cash.findViewById(R.id.edt_account)).setText("wx_account_1");
        ((EditText) cash.findViewById(R.id.edt_moneyNum)).setText(amount);
        // Submitting raises a confirmation, which the base-class confirmDialog accepts. The caller
        // then waits for the outcome.
        click(cash, R.id.btn_submit);
        confirmDialog();
    }

    @Test
    public void withdrawalBelowTheMinimumBalanceIsRefused() {
        // The platform is verified up front here, so the refusal comes from the balance rule
        // rather than from the platform prompt.
        giveRoles(8);
        verifyPlatform();
        // 5 of type 2 is far below 10 entered units (10000 at the rate seen above), and the toast
        // must start with the minimum-balance message naming 10.
        credit(2, 5);
        ActivityOutAgentTools tools = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityOutAgentTools.class);
        ActivityMineCash cash = open(open(tools, R.id.viewNumDoubao, ActivityCommonMoney.class), R.id.txt_cash, ActivityMineCash.class);
        waitFor(() -> cash.findViewById(R.id.txt_rest_money).getTag() != null);
        click(cash, R.id.view_weixin);
        ((EditText) cash.findViewById(R.id.edt_account)).setText("wx_account_2");
        ((EditText) cash.findViewById(R.id.edt_moneyNum)).setText("10");
        click(cash, R.id.btn_submit);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("最低提现余额不足10"));
        assertFalse(cash.isFinishing());
        // No draw record may exist after the refusal.
        assertTrue(records(UserDraw.class, "uid", "" + me.getId()).isEmpty());
    }

    // ---------------------------------------------------------------- top up coins

    @Test
    public void topUpOrdersWithWechatAndACancelledPaymentDropsTheOrder() {
        // openCharge leaves one WeChat order for the first listed package. It is saved unpaid,
        // with state 0 and an amount of 100.
        ActivityMineCharge charge = openCharge();
        JsonObject order = record(ChargeOrder.class, "uid", "" + me.getId());
        assertEquals(0, order.get("state").getAsInt());
        assertEquals(100, order.get("medium").getAsInt());

        // A cancelled payment reported to the pay entry must delete the order and keep the charge
        // page open.
        payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        waitFor(() -> records(ChargeOrder.class, "uid", "" + me.getId()).isEmpty());
        waitFor(() -> ShadowToast.showedToast("取消支付成功！"));
        assertFalse(charge.isFinishing());
    }

    @Test
    public void topUpReportedPaidStaysUnpaidAndLeavesTheBalance() {
        // 7 of type 0 are seeded. The shown balance is then blanked, so seeing 7 again proves the
        // page reloaded it after the pay result.
        credit(0, 7);
        ActivityMineCharge charge = openCharge();
        TextView rest = charge.findViewById(R.id.txt_rest_money);
        waitFor(() -> "7".equals(rest.getText().toString()));
        rest.setText("");

        // Even with a success code, the order stays at state 0 and the balance stays 7. The
        // client-side report alone credits nothing.
        payResult(BaseResp.ErrCode.ERR_OK);
        waitFor(() -> "7".equals(rest.getText().toString()));
        assertEquals(0, record(ChargeOrder.class, "uid", "" + me.getId()).get("state").getAsInt());
        assertEquals(7, count(0));
    }

    // ---------------------------------------------------------------- redeem goods in the shop, shop dialogs

    @Test
    public void shopRowOfTheDrawerRedeemsAnAdminsWareThroughTheGoodsDialog() throws Exception {
        // A ware costing 300 with post type 3 is redeemed from a balance of 1000 fragments,
        // leaving 700.
        String name = shopWare(300, 3);
        ActivityShopping shop = shop(1000);
        waitFor(() -> "1000".equals(text(shop, R.id.txt_rest_money)));
        click(wareRow(shop, name));
        // Polling for a dialog holding txt_buy tells the goods dialog apart from any earlier
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_buy) != null);
        Dialog goods = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) goods.findViewById(R.id.txt_name)).getText().toString());
        click(goods.findViewById(R.id.txt_buy));
        // The saved order must name the ware whose id shopWare recorded under this name.
        JsonObject order = record(UserWare.class, "uid", "" + me.getId());
        assertEquals(wareId(name), order.get("wareId").getAsInt());
        waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已兑换成功！"));
        waitFor(() -> "700".equals(text(shop, R.id.txt_rest_money)));
    }

    @Test
    public void postedWareTakesTheAddressFromTheOrderPage() throws Exception {
        // With post type 0 the click leads to the order page for a shipping address instead of the
        // goods dialog.
        String name = shopWare(200, 0);
        ActivityShopping shop = shop(1000);
        click(wareRow(shop, name));
        // The one-element array lets the lambda keep the intent once found. startedForResult
        // drains the queue, so a later poll would return null.
        Intent[] request = new Intent[1];
        waitFor(() -> request[0] != null || null != (request[0] = startedForResult(shop, ActivityShopOrder.class)));
        // Robolectric records the request without launching the screen, so the order page is built
        // from the captured intent.
        ActivityShopOrder order = start(ActivityShopOrder.class, request[0]);
        assertEquals(name, text(order, R.id.txtGoodsName));

        ((EditText) order.findViewById(R.id.edtName)).setText("张三");
        ((EditText) order.findViewById(R.id.edtPhone)).setText("13800000000");
        // Committing with a name and phone but no address is refused with an address prompt.
        click(order, R.id.btnCommit);
        assertEquals("请输入邮寄地址", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.edtAddress)).setText("北京市一号路");
        click(order, R.id.btnCommit);
        confirmDialog();
        assertTrue(order.isFinishing());
        // The order page's result is handed back to the shop by hand, since Robolectric delivers
        // none on its own.
        shadowOf(shop).receiveResult(request[0], Activity.RESULT_OK, shadowOf(order).getResultIntent());

        JsonObject sold = record(UserWare.class, "uid", "" + me.getId());
        assertEquals(wareId(name), sold.get("wareId").getAsInt());
        // The sold ware carries the typed address in postAddress.content.
        assertEquals("北京市一号路", sold.getAsJsonObject("postAddress").get("content").getAsString());
    }

    @Test
    public void redeemWithTooSmallABalanceIsRefused() throws Exception {
        // A cost of 500 against a balance of 100 must show the insufficient-balance dialog and
        // save no order.
        String name = shopWare(500, 3);
        ActivityShopping shop = shop(100);
        click(wareRow(shop, name));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的余额不足，无法兑换！"));
        assertTrue(records(UserWare.class, "uid", "" + me.getId()).isEmpty());
    }

    // ---------------------------------------------------------------- use items in my bag

    @Test
    public void bagRowOfTheDrawerListsCardsAndBalancesAndOpensTheFragments() throws Exception {
        // Types 8 and 9 are seeded with 40 and 60. The row showing 60 is the one the click below
        // opens with type 9.
        credit(8, 40);
        credit(9, 60);
        String name = "card-" + UUID.randomUUID().toString().substring(0, 6);
        // A card is added straight to the UserCard table with count 3 and a nested ware name, so
        // the bag must show it as "3个". Its wareId is 4000 plus the remainder of System.nanoTime()
        // by 1000, which varies from run to run.
        JsonObject card = new JsonObject();
        card.addProperty("uid", me.getId());
        card.addProperty("wareId", 4000 + (int) (System.nanoTime() % 1000));
        card.addProperty("count", 3);
        JsonObject ware = new JsonObject();
        ware.addProperty("name", name);
        card.add("ware", ware);
        table(UserCard.class).add(card);

        ActivityMineBag bag = open(drawer(), R.id.viewShop, ActivityMineBag.class);
        RecyclerView list = bag.findViewById(R.id.recyclerView);
        View coins = waitForRow(list, "60");
        // The card row is awaited after a pull-refresh of the list.
        pull(bag.findViewById(R.id.swipeRefreshLayout));
        View cardRow = waitForRow(list, name);
        assertEquals("3个", ((TextView) cardRow.findViewById(R.id.countText)).getText().toString());
        waitForRow(list, "60");
        // The row count after the first refresh is the baseline for the second pull.
        int shown = rows(bag, R.id.recyclerView);
        // The second pull starts only once the first refresh has ended. The card-list answer is
        // then awaited before rows are recounted, so a repeated refresh must not add duplicate
        // rows.
        waitFor(() -> !((SwipeRefreshLayout) bag.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        pull(bag.findViewById(R.id.swipeRefreshLayout)); // pulled again, each card is still listed once
        waitForAnswers("/api/v1/medium/userCard/list");
        assertEquals(shown, rows(bag, R.id.recyclerView));

        // Clicking the balance row must start ActivityCommonMoney with the extra type set to 9.
        click(coins.findViewById(R.id.container));
        Intent fragments = nextStarted(bag);
        assertEquals(ActivityCommonMoney.class.getName(), fragments.getComponent().getClassName());
        assertEquals(9, fragments.getIntExtra("type", -1));
    }

    // ---------------------------------------------------------------- do tasks and claim rewards

    @Test
    public void shareDoneInWeixinFinishesTheShareTaskWhoseRewardIsClaimedOnce() throws Exception {
        // Opening the task centre once before sharing checks that the share task is listed.
        waitForRow(openTasks().findViewById(R.id.recyclerview_task), "分享到微信"); // the task centre's share task, not done yet
        // The share is reported with a tag built from the user's id. The internal effort answer is
        // awaited before the centre is reopened.
        sharedInWeixin("share-" + me.getId());
        waitForAnswers("/api/v1/internal/userEffort/");
        ActivityMineIviteReward tasks = openTasks();
        View row = waitForRow(tasks.findViewById(R.id.recyclerview_task), "分享到微信");
        // The status must read done. Clicking the row then claims a reward of 30 of type 0.
        assertEquals("已完成", ((TextView) row.findViewById(R.id.status)).getText().toString());
        click(row.findViewById(R.id.item_content));
        waitFor(() -> ("领奖成功，获得30" + com.tellatia.util.CommonUtils.getCoinName(0)).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, count(0));
        waitFor(() -> "已领奖".equals(((TextView) waitForRow(tasks.findViewById(R.id.recyclerview_task), "分享到微信").findViewById(R.id.status)).getText().toString()));
        call(cb -> ServiceCaller.getInstance().reward(cb, 7001)); // claimed again: paid once
        assertEquals(30, count(0));
        // 我的奖励 of tasks lists it by the task's title
        waitForRow(started(notice("adj://reward/1"), ActivityMyReward.class).findViewById(R.id.recycler_view), "分享到微信");
    }

    // ---------------------------------------------------------------- one-click follow of recommended users

    @Test
    public void followTaskRowFollowsAllBigVs() throws Exception {
        // A fresh nickname lets the followed user be found by name in the focus list.
        String nick = "V-" + UUID.randomUUID().toString().substring(0, 6);
        login(); // a big V: a new user granted role 15 by the operator
        listen(cb -> WebServiceFacade.updateUserProfile(java.util.Collections.singletonMap("nickname", nick), cb));
        // The id of the first signed-in user is kept as the follow target. After role 15 is given,
        // a second login switches me to the follower.
        long bigV = me.getId();
        giveRoles(15);
        login();

        ActivityMineIviteReward tasks = openTasks();
        click(waitForRow(tasks.findViewById(R.id.recyclerview_task), "关注大V").findViewById(R.id.item_content));
        ActivityTaskFocusList focus = started(tasks, ActivityTaskFocusList.class);
        waitForUser(focus.findViewById(R.id.recycler_view), nick);
        // The one-click button follows everyone listed and closes the page with a ready-to-claim
        // toast.
        click(focus, R.id.btn_ext);
        waitFor(focus::isFinishing);
        assertEquals("您已完成一键关注任务，可领取奖励！", ShadowToast.getTextOfLatestToast());
        // The follow record aimed at the first user must belong to the second, and the task row
        // must now read done.
        assertEquals(me.getId(), record(UserSocial.class, "targetId", String.valueOf(bigV)).get("uid").getAsLong());
        assertEquals("已完成", ((TextView) waitForRow(openTasks().findViewById(R.id.recyclerview_task), "关注大V").findViewById(R.id.status)).getText().toString());
    }

    // ---------------------------------------------------------------- subscribe to or guard an idol

    @Test
    public void aidouLinkListsIdolsToSubscribe() {
        String nick = "idol-" + UUID.randomUUID().toString().substring(0, 6);
        Map<String, String> fields = new HashMap<>();
        fields.put("nickname", nick);
        listen(cb -> WebServiceFacade.updateUserProfile(fields, cb));
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, new UserAgent())); // the idol's application
        giveRoles(8);

        MainActivity main = notice("adj://home/aidou");
        ActivityAidouFocus focus = started(main, ActivityAidouFocus.class);
        View row = waitForUser(focus.findViewById(R.id.fragment_actor_recycleview), nick);
        click(button(row, "订阅爱豆"));
        // The subscribe button starts the focus page with the user's own id as user-id.
        Intent page = nextStarted(focus);
        assertEquals(ActivityOutAgentFocusPage.class.getName(), page.getComponent().getClassName());
        assertEquals(me.getId(), page.getLongExtra("user-id", -1));
        ActivityOutAgentFocusPage idol = start(ActivityOutAgentFocusPage.class, page); // it opens the subscription with the idol's record
        waitFor(idol::isFinishing);
        // That page finishes and starts ActivityLivingFocus, passing a UserAgent whose uid is the
        // same id.
        Intent subscribe = nextStarted(idol);
        assertEquals(ActivityLivingFocus.class.getName(), subscribe.getComponent().getClassName());
        assertEquals(me.getId(), ((UserAgent) subscribe.getSerializableExtra(UserAgent.class.getName())).getUid());
        // Starting the subscription screen from that intent checks that it can be built with the
        // passed record.
        start(ActivityLivingFocus.class, subscribe);
    }

    // ---------------------------------------------------------------- exchange coins from a link

    @Test
    public void exchangeLinkBuysDoupiaoWithDoubiClampedToTheBalance() {
        // Worked rate: 35 of type 0 at 10 per unit of type 8. Typing 5 is clamped to 3, the most
        // the balance covers (35 / 10 rounded down). Committing leaves 3 of type 8 and 35 - 30 = 5
        // of type 0.
        credit(0, 35);
        ActivityChargeMedium buy = started(notice("adj://exchange/0/8"), ActivityChargeMedium.class);
        waitFor(() -> text(buy, R.id.txtCurMedium).contains("35"));
        waitForAnswers("/api/v1/medium/mediumRate/list"); // the rate, loaded beside the balance
        EditText amount = buy.findViewById(R.id.edtDestMedium);
        amount.setText("5");
        // The clamp happens as the text is set, so the field already reads 3 before any commit.
        assertEquals("3", amount.getText().toString());
        click(buy, R.id.btnCommit);
        waitFor(buy::isFinishing);
        assertEquals("交易成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(8));
        assertEquals(5, count(0));
    }

    @Test
    public void exchangeWithTooFewDoubiOffersTheCharge() {
        // 9 is under the 10 that one unit costs, so the commit shows the shortfall dialog. Its OK
        // button starts the charge page, and the balance stays 9.
        credit(0, 9);
        ActivityChargeMedium buy = started(notice("adj://exchange/0/8"), ActivityChargeMedium.class);
        waitFor(() -> text(buy, R.id.txtCurMedium).contains("9"));
        waitForAnswers("/api/v1/medium/mediumRate/list"); // the rate, loaded beside the balance
        ((EditText) buy.findViewById(R.id.edtDestMedium)).setText("1");
        click(buy, R.id.btnCommit);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(hasText(tips.getWindow().getDecorView(), "不足，无法完成购买"));
        click(tips.findViewById(R.id.btn_ok));
        assertEquals(ActivityMineCharge.class.getName(), nextStarted(buy).getComponent().getClassName());
        assertEquals(9, count(0));
    }

    @Test
    public void exchangeOfTenDoubiForAHundredDoujiaoAsksOnlyTheirCost() {
        // 150 of type 102 at 100 per 10 of type 0: entering 10 costs 100 and leaves 50.
        credit(102, 150);
        ActivityChargeMedium buy = started(notice("adj://exchange/102/0"), ActivityChargeMedium.class);
        waitFor(() -> text(buy, R.id.txtCurMedium).contains("150"));
        waitForAnswers("/api/v1/medium/mediumRate/list"); // the data file's rate: 100 豆角 for 10 豆币
        ((EditText) buy.findViewById(R.id.edtDestMedium)).setText("10");
        click(buy, R.id.btnCommit);
        waitFor(buy::isFinishing);
        assertEquals(10, count(0));
        assertEquals(50, count(102));
    }

    @Test
    public void exchangeAtARateOfOneForTenClampsTheEntryToTheBalance() {
        // No balance is seeded for type 3, so any entry clamps to 0: typing 20 leaves 0.
        ActivityChargeMedium buy = started(notice("adj://exchange/3/0"), ActivityChargeMedium.class);
        waitForAnswers("/api/v1/medium/"); // the rate (1 for 10 豆币) and the empty balance
        EditText amount = buy.findViewById(R.id.edtDestMedium);
        amount.setText("20");
        assertEquals("0", amount.getText().toString());
    }

    // ---------------------------------------------------------------- route a banner or notice URL to its screen

    @Test
    public void noticeLinksAreRoutedAndAnUnknownOneFallsBackToTheMessages() {
        // A userWorkTask link must start the shop manager screen.
        MainActivity main = notice("adj://userWorkTask/7");
        assertEquals(ActivityShoperManager.class.getName(), nextStarted(main).getComponent().getClassName());

        // An unrecognised link shows a coming-soon toast and falls back to ActivityFragment, with
        // FragmentMsgMgr named in the key extra.
        main = notice("adj://nothing/here");
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        Intent messages = nextStarted(main);
        assertEquals(ActivityFragment.class.getName(), messages.getComponent().getClassName());
        assertEquals(FragmentMsgMgr.class.getName(), messages.getStringExtra("key"));
    }

    // ---------------------------------------------------------------- helpers

    /** The drawer's coin counter, the charge page and an order for its first ware. */
    ActivityMineCharge openCharge() {
        // The charge page is reached through the coin counter's charge button.
        ActivityCommonMoney money = open(drawer(), R.id.transaction_mine_wealth_jingmi_amount, ActivityCommonMoney.class);
        ActivityMineCharge charge = open(money, R.id.txt_charge, ActivityMineCharge.class);
        RecyclerView list = charge.findViewById(R.id.recycler_view);
        // The three charge packages arrive asynchronously. layout gives the RecyclerView real
        // children, so getChildAt(0) is the first package rather than null.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        click(list.getChildAt(0).findViewById(R.id.item_rlyt_container));
        click(charge, R.id.btn_submit);
        // The submit has succeeded once an order exists for this user. The answer carrying the
        // order's number must also land before any pay result is sent.
        waitFor(() -> !records(ChargeOrder.class, "uid", "" + me.getId()).isEmpty());
        waitForAnswers("/api/v1/medium/chargeOrder/order/wx"); // the screen keeps the order's number from the answer
        return charge;
    }

    /** The screen of that class the app started for a result, if any. */
    static Intent startedForResult(Activity from, Class<?> type) {
        // Each loop turn pulls one entry from the shadow's queue of started-for-result intents, so
        // entries that don't match are consumed and dropped. Null means the queue emptied without
        // a match.
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (type.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }

    /** WeChat hands the pay result to the app's pay entry. */
    static void payResult(int code) {
        // The response carries only the error code. The entry is set up through its lifecycle so
        // onResp runs on a live screen, and it must finish after handling the result.
        PayResp resp = new PayResp();
        resp.errCode = code;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    /** A ware the admin saves into a group of its own in the shop, costing that many fragments (type 9). */
    String shopWare(int cost, int postType) {
        // Six hex characters of a random UUID make the name distinct per call. The id returned by
        // ware() is stored under that name for wareId.
        String name = "ware-" + UUID.randomUUID().toString().substring(0, 6);
        names.put(name, ware(name, cost, postType).getId());
        return name;
    }

    /**
     * The map is static, so entries added by one test stay for later tests; the random names keep
     * them apart.
     */
    static final Map<String, Integer> names = new HashMap<>();

    static int wareId(String name) {
        // A name not added by shopWare yields null, and unboxing it to int throws
        // NullPointerException.
        return names.get(name);
    }

    /** The ware's row in the shop, once its group is picked on the left. */
    static View wareRow(ActivityShopping shop, String name) {
        // The group named "group-" plus the ware name is clicked in the left list, then the ware's
        // row is awaited in the right list. Both lookups target the child with the same numeric
        // id.
        click(waitForUser(shop.findViewById(R.id.list1), "group-" + name).findViewById(2131232573));
        return waitForRow(shop.findViewById(R.id.list2), name).findViewById(2131232573);
    }

    int count(int type) {
        // Returns the balance of the given type for the currently signed-in user.
        return count(me.getId(), type);
    }

    /** A live platform of the user, verified (state 1, as the platform check saves it), on the server and as the app keeps it. */
    void verifyPlatform() {
        // Platform id 7 is saved with state 1. The current user is then fetched again and stored
        // in preferences, so the app's cached user matches the server.
        UserPlatform platform = new UserPlatform();
        platform.setPlatformId(7);
        platform.setState(1);
        call(cb -> ServiceCaller.getInstance().saveUserPlatform(cb, platform));
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    /** The task centre, as MainActivity opens it for the main.goto.task link. */
    static ActivityMineIviteReward openTasks() {
        // The extra key "ation" with the value main.goto.task makes MainActivity start the task
        // centre, which started then returns.
        Intent goTask = new Intent(App.getInstance(), MainActivity.class).putExtra("ation", "main.goto.task");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, goTask).setup().get();
        return started(main, ActivityMineIviteReward.class);
    }

    /** A phone-bound account (the shop asks for one), signed in with the SMS code the stand-in issues. */
    /** The shop as the Mine drawer opens it, for the user with a bound phone holding that many fragments (type 9). */
    ActivityShopping shop(int fragments) {
        // The phone is bound first and the type 9 fragments credited after, so the shop opens for
        // a user who has both.
        bindPhone();
        credit(9, fragments);
        return open(drawer(), R.id.transaction_mine_item_shopping, ActivityShopping.class);
    }

    void bindPhone() {
        // The phone number is 139 plus System.nanoTime() modulo 100000000, which varies between
        // calls. The SMS login's token is saved, and the fetched user replaces both me and the
        // stored user.
        AppPreferences.saveToken(smsLogin("139" + (System.nanoTime() % 100000000L)).getToken());
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    /** A pull on the list, as the user drags it down. */
    static void pull(SwipeRefreshLayout layout) {
        // Sends seven events at x 100: DOWN at y 0, MOVE at 100 through 500 and UP at 600. This
        // 600-pixel drag must leave the layout refreshing.
        for (int y = 0; y <= 600; y += 100) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 600 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        }
        assertTrue(layout.isRefreshing());
        // the host moves the spinner without drawing it: the end of the move, which a device's drawing reports, is reported here
        ((Animation.AnimationListener) field(SwipeRefreshLayout.class, layout, "mRefreshListener")).onAnimationEnd(null);
    }

    static String text(Activity activity, int id) {
        // Reads the text of a TextView found by id; a missing view throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View button(View row, String text) {
        // Searches depth first: a visible TextView whose text equals the argument is returned,
        // otherwise children are searched in order and the first hit wins. Visibility is checked
        // only on the match itself, not on its parents, and null means no match.
        if (row instanceof TextView && text.equals(((TextView) row).getText().toString()) && row.getVisibility() == View.VISIBLE) {
            return row;
        }
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = button(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JsonObject record(Class<?> kind, String field, String value) {
        // Polls until at least one record matches, then queries again and returns the last one in
        // the list.
        waitFor(() -> !records(kind, field, value).isEmpty());
        List<JsonObject> hits = records(kind, field, value);
        return hits.get(hits.size() - 1);
    }
}
