/*
 * Drives the app's screens through Robolectric and the helpers of JobsTestBase (open, click,
 * waitFor, listen, call, records and others) to reach each dialog the way a user would. Each test
 * then checks the dialog's widgets and what reached the server or the device. Several tests first
 * change the signed-in account, save an agent record or write rows straight into a table. They
 * then read back the user, agent or role record, or look for a new file in DCIM or on the
 * clipboard. The two helpers at the end pick a named entry from a selector's list and reach a chat
 * through the drawer's user search.
 */
package com.tellatia.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.JsonObject;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.beaner.ActivityLivingWeb;
import com.tellatia.activity.beaner.ActivityOutAgentInfo;
import com.tellatia.activity.beaner.ActivityOutAgentTools;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdSelfEdit;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.message.ActivityUserSearch;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.organization.ActivityMyOrgList;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.org.OrgMember;
import com.tellatia.entity.serve.CrowdWare;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserRole;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.OrgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/** Dialogs that do a job of their own, each opened from its screen as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest extends JobsTestBase {

    /**
     * Six characters of a random UUID, added to nicknames and guild names so rows made by this run
     * can be found by name.
     */
    final String tag = UUID.randomUUID().toString().substring(0, 6);

    @Test
    public void cityPickedInTheProfileEditorIsSaved() {
        // The profile editor is reached through the drawer item, as a user would open it.
        ActivityMineEdit edit = open(drawer(), R.id.transaction_mine_info_setting, ActivityMineEdit.class);
        click(edit, R.id.act_mine_edit_ui_lay_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLocationSelect);
        // The levels are picked in turn: province, then city, then area. waitForUser holds each
        // click until a row with that text is in the list.
        click(waitForUser(dialog.findViewById(R.id.recycler_view_prov), "北京市").findViewById(R.id.item_list_content));
        click(waitForUser(dialog.findViewById(R.id.recycler_view_city), "市辖区").findViewById(R.id.item_list_content));
        click(waitForUser(dialog.findViewById(R.id.recycler_view_area), "朝阳区").findViewById(R.id.item_list_content));

        // The dialog closes itself after the area is chosen, and the checks below wait for that
        // before reading the screen and the server.
        waitFor(() -> !dialog.isShowing());
        assertEquals("朝阳区", ((TextView) edit.findViewById(R.id.act_mine_edit_ui_txt_city)).getText().toString());
        // Reads the user back from the server, so the assertions cover what was saved and not only
        // the label on screen.
        User saved = (User) listen(WebServiceFacade::fetchCurrentUser);
        assertEquals("朝阳区", saved.getCity());
        // The stored location code is the code of the picked area, 110105 here, next to its name
        // in the city field.
        assertEquals("110105", saved.getLocationCode());
    }

    @Test
    public void wareOfANewCardIsPickedFromTheWareGrid() {
        // The card editor is started from its route. waitForAnswers("/") and idle() let pending
        // server answers and main-thread work finish before the ware button is clicked.
        ActivityCrowdSelfEdit edit = start(ActivityCrowdSelfEdit.class, route("adj://crowd/1/publish"));
        waitForAnswers("/");
        idle();
        click(edit, R.id.txt_select_ware);
        // The grid dialog may appear only after the click has been handled, so the test waits
        // until it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCrowdWareSelect);
        Dialog grid = ShadowDialog.getLatestDialog();
        // A cell's text is the ware name and its count on two lines. Clicking its card picks the
        // ware.
        click(waitForUser(grid.findViewById(R.id.recycler_view), "鲜花\nx2").findViewById(R.id.card_box));

        assertTrue(!grid.isShowing());
        TextView picked = edit.findViewById(R.id.txt_select_ware);
        assertEquals("鲜花", picked.getText().toString());
        // The picked ware is kept as the view's tag, so its id is checked there as well as the
        // name on the label.
        assertEquals(81, ((CrowdWare) picked.getTag()).getId());
    }

    @Test
    public void operatorAppointsTheUserFoundByIdAsAmbassadorOfAProvinceFromTheChat() throws Exception {
        // The peer is the account signed in at first. A tagged nickname lets the user search below
        // find exactly this row.
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("nickname", "Peer" + tag), cb));
        User peer = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveToken(smsLogin(OPERATOR).getToken()); // the operator signs in with its phone
        // me is reassigned too, so helpers that act for the current user now act for the operator.
        AppPreferences.saveUser(me = (User) listen(WebServiceFacade::fetchCurrentUser));

        ActivityPrivateMsgIm chat = chatWith(peer);
        click(chat, R.id.btn_agent_auth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogAgentForUser);
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("" + peer.getId());
        click(dialog.findViewById(R.id.txt_level_select));
        AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
        // The province list is a plain AlertDialog. The entry is clicked at the index of its text,
        // so the test does not depend on the order of the list.
        shadowOf(provinces).clickOnItem(Arrays.asList(shadowOf(provinces).getItems()).indexOf("北京市"));
        click(dialog.findViewById(R.id.btn_ok));

        waitFor(() -> !dialog.isShowing());
        // The appointment is read from the stored role rows of the peer, taking the first row
        // matched by uid.
        JsonObject appointed = records(UserRole.class, "uid", "" + peer.getId()).get(0);
        assertEquals(7, appointed.get("role").getAsInt());
        // level holds the code of the province picked, 110000 for the one chosen above.
        assertEquals(110000, appointed.get("level").getAsInt());
    }

    @Test
    public void aCityPickedUnderAnotherProvinceIsDroppedWhenTheOperatorSwitchesProvince() throws Exception {
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("nickname", "Peer" + tag), cb));
        User peer = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveToken(smsLogin(OPERATOR).getToken());
        AppPreferences.saveUser(me = (User) listen(WebServiceFacade::fetchCurrentUser));
        click(chatWith(peer), R.id.btn_agent_auth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("" + peer.getId());
        // pick opens the selector and clicks the named entry in the list it shows.
        pick(dialog, R.id.txt_level_select, "北京市");
        pick(dialog, R.id.txt_level_select_a, "市辖区"); // a city of Beijing, then another province
        // A city was already picked under the first province. Switching province must drop it, so
        // the saved level is the new province's code, 120000, and not the old city's.
        pick(dialog, R.id.txt_level_select, "天津市");
        click(dialog.findViewById(R.id.btn_ok));
        waitFor(() -> !dialog.isShowing());
        assertEquals(120000, records(UserRole.class, "uid", "" + peer.getId()).get(0).get("level").getAsInt());
    }

    @Test
    public void fansGroupOfAnIdolInItsLiveRoomShowsTheQqAndCopiesIt() {
        // "9" followed by up to eight digits from the clock, so the value checked below is fresh
        // to this run.
        String qq = "9" + (System.nanoTime() % 100000000L);
        UserAgent agent = new UserAgent();
        agent.setUid(me.getId());
        agent.setLiving(true);
        agent.setQqCode(qq);
        // Saves the signed-in user's agent record as living with that QQ, so their own live room
        // serves as the idol's room.
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, agent));
        // the idol's live room, as a "watch the live" task of the net-red task list opens it
        ActivityLivingWeb room = start(ActivityLivingWeb.class, new Intent(App.getInstance(), ActivityLivingWeb.class)
                .putExtra("cover-url", "http://127.0.0.1/live/" + me.getId()).putExtra("user-id", me.getId()));
        // Waits until the room has built its actor view, then lets server answers and main-thread
        // work settle before the view is clicked.
        waitFor(() -> room.findViewById(R.id.txt_actor_all) != null);
        waitForAnswers("/");
        idle();
        click(room.findViewById(R.id.txt_actor_all));
        click(((ViewGroup) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(1)); // 粉丝群

        Dialog group = ShadowDialog.getLatestDialog();
        assertTrue(group instanceof DialogOutAgentFansGroup && group.isShowing());
        // The dialog shows the QQ taken from the saved agent record.
        assertEquals(qq, ((TextView) group.findViewById(R.id.txt_qq)).getText().toString());
        click(group.findViewById(R.id.txt_copy_qq));
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the QQ as the first item of the clipboard's primary clip.
        assertEquals(qq, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void guildQrCodeOfTheGuildCardIsSavedToTheGallery() throws Exception {
        Org org = new Org();
        org.setType(1);
        org.setName("公会" + tag);
        org.setCodeUrl("http://127.0.0.1/qr.png");
        org = ServiceManager.getService(OrgService.class).createOrg(org).execute().body(); // another user's guild, I am its member
        // Signs in the test's own user; the membership row below is then written for me.
        login();
        JsonObject member = new JsonObject();
        member.addProperty("userId", me.getId());
        member.addProperty("orgId", org.getId());
        member.addProperty("orgType", org.getType());
        // The membership row is written straight into the table, so the guild shows in my list
        // with no join step.
        table(OrgMember.class).add(member);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // Files already in DCIM are noted, so that only a file written by this save is counted
        // below.
        java.util.List<String> before = Arrays.asList(dcim.list());

        ActivityMyOrgList mine = open(drawer(), R.id.mine_item_org, ActivityMyOrgList.class);
        click(waitForRow(mine.findViewById(R.id.list_room), org.getName()));
        // Clicking the row starts the guild card as an ActivityFragment, which started returns.
        ActivityFragment card = started(mine, ActivityFragment.class);
        click(card, R.id.btn_qrcode);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof DialogQrcode && qr.isShowing());
        assertEquals("公会二维码", ((TextView) qr.findViewById(R.id.txt_title)).getText().toString());
        click(qr.findViewById(R.id.btn_dlg_save));

        // the picture is written to the gallery folder (the host's MediaStore cannot decode it for its index)
        File[] saved = dcim.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertTrue(saved.length == 1 && BitmapFactory.decodeFile(saved[0].getPath()) != null);
    }

    @Test
    public void introVideoPickedWithACoverIsUploadedToTheIdolProfile() throws Exception {
        UserAgent agent = new UserAgent();
        agent.setUid(me.getId());
        // An agent record for me with no video yet, so the info screen can be opened.
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, agent));
        File video = video(6000); // a 6 s video on the phone

        // The info screen is opened from the agent tools screen reached by its route.
        ActivityOutAgentInfo info = open(start(ActivityOutAgentTools.class, route("adj://role/8")), R.id.viewActorInfo, ActivityOutAgentInfo.class);
        click(info, R.id.txt_edt_video);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogVideoCreate);
        click(dialog.findViewById(R.id.image_video_select));
        // The picker is never run. Its request is answered directly with the video as one Media
        // entry under "select_result".
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(new Media(video.getPath(), video.getName(), video.length())))));
        // Compression runs before covers can be chosen, and its end shows as the status text.
        waitFor(() -> "压缩完成".equals(((TextView) dialog.findViewById(R.id.txt_status)).getText().toString()));
        RecyclerView covers = dialog.findViewById(R.id.recyclerView);
        // layout gives the cover list its children, so the second cover can be clicked.
        layout(covers);
        click(covers.getChildAt(1).findViewById(R.id.container));
        click(dialog.findViewById(R.id.btnOk));

        waitFor(() -> !dialog.isShowing());
        UserAgent saved = (UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb));
        String server = System.getProperty(LocalServer.SETTING);
        // The video and poster URLs must both start with the local server's address, which shows
        // both were uploaded there. The message shows the URL on failure.
        assertTrue(saved.getVideo(), saved.getVideo().startsWith(server));
        assertTrue(saved.getVideoPoster(), saved.getVideoPoster().startsWith(server));
    }

    @Test
    public void tutorGroupQrCodeOfTheTutorCentreShowsAndIsSavedToTheGallery() {
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("locationCode", "110105"), cb)); // a region whose group the stand-in makes
        // Saves the refreshed user on the device, so the tutor centre reads the new location code.
        AppPreferences.saveUser((User) listen(WebServiceFacade::fetchCurrentUser));
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        java.util.List<String> before = Arrays.asList(dcim.list());

        ActivityFragment centre = start(ActivityFragment.class, route("adj://role/11"));
        click(centre, R.id.view_join_teacher_qrcode);
        // The dialog must be of this type and showing before its image is read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTaskJoinWx && ShadowDialog.getLatestDialog().isShowing());
        android.widget.ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.img_barcode);
        waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable // the group's served QR in place of the error picture
                && ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_img_save));

        // Exactly one new .jpg must appear in DCIM, and it has to decode as a bitmap.
        File[] saved = dcim.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertTrue(saved.length == 1 && BitmapFactory.decodeFile(saved[0].getPath()) != null);
    }

    /** Picks the item from the list that a selector of the dialog opens. */
    static void pick(Dialog dialog, int selector, String item) {
        click(dialog.findViewById(selector));
        // The selector opens an AlertDialog list. The item is clicked at the index of its text,
        // and a text not in the list gives an index of -1.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(item));
    }

    /** The chat with someone, from the "private message" button of their profile, found by the drawer's user search. */
    static ActivityPrivateMsgIm chatWith(User user) {
        // The user search is opened from the drawer, and the user's id is the search term.
        ActivityUserSearch search = open(drawer(), R.id.transaction_activity_mine_item_user_search, ActivityUserSearch.class);
        ((EditText) search.findViewById(R.id.edt_content)).setText("" + user.getId());
        click(search, R.id.btn_search);
        // The result row is matched by nickname, so callers give the user a unique nickname first.
        click(waitForRow(search.findViewById(R.id.recycler_view), user.getNickname()).findViewById(R.id.root_layout));
        // From the personal page, the private-message button opens the chat.
        return open(started(search, ActivityPersonal.class), R.id.txt_send_private, ActivityPrivateMsgIm.class);
    }
}
