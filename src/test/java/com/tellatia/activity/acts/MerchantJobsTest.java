/*
 * Tests the merchant-activity and shop-worker flows through their screens under Robolectric,
 * checking both what the screens show and what the server then returns. merchantItem seeds the
 * local server with a merchant task item and returns its id, which tests turn into notice links
 * and compare against the user's records. paidOrder redeems a ware with a postal address, which
 * gives the worker desk an order to pull. desk, pull and worker then drive that desk and read the
 * worker's counters. Every test keys titles and ids on the base class's current user `me`, so rows
 * are matched to this user only.
 */
package com.tellatia.activity.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.MediumApi;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ServiceCaller;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.shoper.ActivityShoperManager;
import com.tellatia.activity.shoper.ActivityShoperTaskHolder;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.job.UserWorker;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.merchant.UserMerchantTask;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant-activity and shop-worker jobs, driven from the app's entries. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest extends JobsTestBase {

    /** A running merchant task item of the back office, given by the agent with that uid. */
    private String merchantItem(String title, String position, long agentUid) {
        // Delegates with an empty taskWares array, so the item carries no wares.
        return merchantItem(title, position, agentUid, "[]");
    }

    private String merchantItem(String title, String position, long agentUid, String taskWares) {
        // The id is unique per user and position; for example, user 42 with position "agent-code"
        // gives "mti-42-agent-code".
        String id = "mti-" + me.getId() + "-" + position;
        // The JSON is built by string concatenation and title and position are inserted unescaped,
        // so they must not contain quotes. taskWares must already be a JSON array. The nested
        // merchant task and merchant always get the same fixed ids.
        LocalServer.put("com.tellatia.entity.merchant.MerchantTaskItem", "{\"id\":\"" + id + "\",\"title\":\"" + title
                + "\",\"position\":\"" + position + "\",\"state\":0,\"uid\":" + agentUid + ",\"code\":true,\"taskWares\":" + taskWares + ","
                + "\"merchantTask\":{\"id\":7,\"title\":\"商家活动\",\"info\":\"报名参加\",\"merchant\":{\"id\":3,\"name\":\"豆商\"}}}");
        return id;
    }

    /**
     * The item carries a task ware, and its row in the sign-in list must still open the task page
     * with the right title.
     */
    @Test
    public void b1_dailySignInListOpensTheTask() {
        merchantItem("签到领豆 " + me.getId(), "tribe_sign-in", me.getId(), "[{\"id\":\"tw-1\",\"merchantWareId\":5,\"count\":1}]"); // its ware sent without its merchant ware
        ActivityDailySigninPage list = open(drawer(), R.id.mine_item_signin, ActivityDailySigninPage.class);
        // The title includes the user id, so only this user's row matches; the click goes to the
        // row's container view, not the row itself.
        click(waitForRow(list.findViewById(R.id.recycler_view), "签到领豆 " + me.getId()).findViewById(R.id.item_rlyt_container));
        ActivityCommonMerchantTask task = started(list, ActivityCommonMerchantTask.class);
        assertEquals("签到领豆 " + me.getId(), ((TextView) task.findViewById(R.id.txt_act_title)).getText().toString());
    }

    @Test
    public void b2_signUpShowsInMyRecordsAndTheMembers() {
        // The code is fetched first so it can be typed into the sign-up page.
        String code = ((com.tellatia.entity.user.InviteCode) call(cb -> com.norratec.ServiceCaller.getInstance().createInviteCode(cb, 2))).getCode(); // the merchant's code
        String id = merchantItem("周末抽奖 " + me.getId(), "agent-code", me.getId());

        ActivityCommonMerchantTask task = start(ActivityCommonMerchantTask.class, noticeOpens("adj://merchantTaskItem/" + id));
        ActivityMerchanCodePage page = open(task, R.id.txt_act_baoming, ActivityMerchanCodePage.class);
        ((EditText) page.findViewById(R.id.edt_ask_code)).setText(code);
        click(page, R.id.btn_commit);
        // The signup counts as sent only once the latest dialog shows the success text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作成功！"));

        // This server-side check confirms that the sign-up created exactly one record for this
        // user, bound to the item's id.
        CursorPage<?> mine = (CursorPage<?>) call(cb -> MerchantRemoteRepository.getInstance().listMyUserMerchantTasks(cb, 20, null));
        assertEquals(1, mine.getContent().size());
        assertEquals(id, ((DataFeed<UserMerchantTask, ?>) mine.getContent().get(0)).getK().getTaskItemId());
        Activity records = open(drawer(), R.id.mine_item_merchant_loger, ActivityFragment.class);
        waitForRow(records.findViewById(R.id.recyclerView), "周末抽奖 " + me.getId());

        // Both the members page and the codes page are opened from the task screen and must each
        // list exactly one row after the sign-up.
        Activity members = open(task, R.id.txt_count, ActivityFragment.class);
        waitFor(() -> rows(members, R.id.recycler_view) == 1);
        Activity codes = open(task, R.id.btn_cmd, ActivityFragment.class);
        waitFor(() -> rows(codes, R.id.recycler_view) == 1);
    }

    /**
     * Here the invite code is consumed through the API rather than the page, with an item that
     * carries a ware, and the task and my records must still show it.
     */
    @Test
    public void b2_wareSentWithoutItsMerchantWareLeavesTheTaskAndMyRecordsShowing() {
        String code = ((com.tellatia.entity.user.InviteCode) call(cb -> ServiceCaller.getInstance().createInviteCode(cb, 2))).getCode();
        String title = "周末抽奖 " + me.getId();
        String id = merchantItem(title, "agent-code", me.getId(), "[{\"id\":\"tw-1\",\"merchantWareId\":5,\"count\":1}]");
        ActivityCommonMerchantTask task = start(ActivityCommonMerchantTask.class, noticeOpens("adj://merchantTaskItem/" + id));
        // The task page has to finish showing the title before the code is consumed.
        waitFor(() -> hasText(task.getWindow().getDecorView(), title));
        assertNotNull(call(cb -> ServiceCaller.getInstance().consumeInviteCode(cb, code)));
        Activity records = open(drawer(), R.id.mine_item_merchant_loger, ActivityFragment.class);
        waitForRow(records.findViewById(R.id.recyclerView), title);
    }

    /**
     * A code of only spaces must neither bring up a dialog nor create a merchant record.
     */
    @Test
    public void emptyInviteCodeIsRefused() {
        ActivityMerchanCodePage page = start(ActivityMerchanCodePage.class, new Intent(App.getInstance(), ActivityMerchanCodePage.class));
        ((EditText) page.findViewById(R.id.edt_ask_code)).setText("   ");
        click(page, R.id.btn_commit);
        // This advances the main looper two seconds, so delayed callbacks run before the no-dialog
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, ShadowDialog.getLatestDialog());
        CursorPage<?> mine = (CursorPage<?>) call(cb -> MerchantRemoteRepository.getInstance().listMyUserMerchantTasks(cb, 20, null));
        assertTrue(mine.getContent().isEmpty());
    }

    /** A paid order of a physical ware waiting to be sent: the admin's ware redeemed in the shop with a postal address. */
    private void paidOrder(String name, int cost) {
        Ware ware = ware(name, cost, 0);
        credit(9, cost);
        PostAddress address = new PostAddress();
        address.setUserName("张三");
        address.setPhone("13800000000");
        address.setContent("北京");
        address.setRemark("尽快");
        // The redemption with an address is what leaves a paid order waiting to be sent; a null
        // answer fails the test here.
        assertNotNull(call(cb -> MediumApi.getInstance().costMedium2(cb, ware.getId(), address)));
    }

    private static ActivityShoperManager desk(Intent link) {
        ActivityShoperManager desk = start(ActivityShoperManager.class, link);
        // The decor view is laid out and the main looper idled, so the desk's first posted work
        // runs before any click.
        layout(desk.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return desk;
    }

    private static String pull(ActivityShoperManager desk) {
        click(desk, R.id.txtDoNext);
        TextView id = desk.findViewById(R.id.txtTaskId);
        // Both the tag and the matching text are awaited, so the id is never read from a tag set
        // before the label refreshed.
        waitFor(() -> id.getTag() != null && id.getText().toString().equals("订单ID: " + id.getTag()));
        return (String) id.getTag();
    }

    private static UserWorker worker() {
        // The worker record is fetched again on each call, so its counters reflect the server at
        // that moment.
        return (UserWorker) call(cb -> ServiceCaller.getInstance().getUserWork(cb));
    }

    @Test
    public void c1_workerDeliversAnOrderWithItsProofPicture() throws Exception {
        paidOrder("耳机", 30);
        ActivityShoperManager desk = desk(noticeOpens("adj://userWorkTask/1"));
        String task = pull(desk);
        click(desk, R.id.btnUpload);
        // This plays the image picker returning one picked path under "select_result" to the
        // activity the upload click started.
        shadowOf(desk).receiveResult(nextStarted(desk), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singletonList(image()))));
        waitFor(() -> desk.findViewById(R.id.imgPic).getTag() != null);
        // The picture's tag is kept as the proof, to be compared with the image the server stores
        // for the task.
        String proof = (String) desk.findViewById(R.id.imgPic).getTag();
        click(desk, R.id.txtDoDeal);
        waitFor(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        click(desk, R.id.txtDoCancel); // the delivered task is no longer the current one
        assertEquals("请先获取任务！", ShadowToast.getTextOfLatestToast());

        // The first entry of this page is expected to be the delivered task, carrying the same id
        // and proof picture.
        PageData<?> done = (PageData<?>) call(cb -> ServiceCaller.getInstance().pageUserTasks(cb, 2, 20, 0));
        UserWorkerTask delivered = (UserWorkerTask) done.getData().get(0);
        assertEquals(task, delivered.getId());
        assertEquals(proof, delivered.getImage());
        // The bill count is the task's medium times 1000; for example, a medium of 30 must give
        // 30000.
        assertEquals(delivered.getMedium() * 1000L, worker().getBillCount());
        assertEquals(worker().getTotalCount(), worker().getBillCount());

        click(desk, R.id.relative_tab_3); // the records tab lists the delivered task
        // The private fragments list is read by reflection, and index 2 is the records tab just
        // clicked.
        java.util.List<?> tabs = (java.util.List<?>) field(ActivityShoperManager.class, desk, "fragments");
        waitForUser(((android.support.v4.app.Fragment) tabs.get(2)).getView().findViewById(R.id.recycler_view), task);
    }

    @Test
    public void c1_parkedTaskWaitsInTheHolderAndACancelledOneLeavesTheCount() {
        // Two orders are placed so the second pull gets a task other than the parked one.
        paidOrder("鼠标", 20);
        paidOrder("键盘", 50);
        ActivityShoperManager desk = desk(noticeOpens("adj://userWorkTask/1"));
        String parked = pull(desk);
        click(desk, R.id.txtDoHolder);
        confirmDialog();
        waitFor(() -> "转移待处理任务成功！".equals(ShadowToast.getTextOfLatestToast()));
        String cancelled = pull(desk);
        assertFalse(parked.equals(cancelled));
        click(desk, R.id.txtDoCancel);
        confirmDialog();
        waitFor(() -> "取消任务成功！".equals(ShadowToast.getTextOfLatestToast()));

        click(desk, R.id.btnTaskHolder);
        Intent pick = nextStarted(desk);
        ActivityShoperTaskHolder holder = start(ActivityShoperTaskHolder.class, pick);
        waitFor(() -> rows(holder, R.id.rv_list) == 1);
        // The only task on this page must be the parked one, matching the single row in the holder
        // list.
        UserWorkerTask waiting = (UserWorkerTask) ((PageData<?>) call(cb -> ServiceCaller.getInstance().pageUserTasks(cb, 6, 20, 0))).getData().get(0);
        assertEquals(parked, waiting.getId());
        // The parked task's medium counts in the total but not in the bill, and the cancelled task
        // adds to neither.
        assertEquals(waiting.getMedium() * 1000L, worker().getTotalCount());
        assertEquals(0, worker().getBillCount());
    }
}
