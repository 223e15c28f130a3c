/*
 * Drives the app under Robolectric through the matching cards, the activity hall and the live
 * auction room. Each test seeds users, tribes, activities and sale items through the app's own
 * service clients, then taps through real activities and dialogs. Outcomes are checked on screen
 * and in the records the test server holds, read back with records and count. A test starts as one
 * signed-in user and calls login again to switch to a fresh one, so which user `me` is depends on
 * the order of helper calls: withCard and enterSaleRoom create the other users before the acting
 * user signs in. The helpers at the end build the seed data, open a tribe home from the Doubar
 * tab, and read voice channel and IM room membership.
 */
package com.tellatia.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norratec.MatchManager;
import com.norratec.RoomApi;
import com.norratec.ServiceCaller;
import com.norratec.TribeService;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentMain;
import com.tellatia.FragmentPageDoubar;
import com.tellatia.MainActivity;
import com.tellatia.JobsTestBase;
import com.tellatia.MainService;
import com.tellatia.R;
import com.tellatia.activity.tribe.ActivityTribe;
import com.tellatia.activity.tribe.FragmentTribe;
import com.tellatia.entity.MediaInfo;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.interactive.SaleItem;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.room.Room;
import com.tellatia.entity.room.RoomActivity;
import com.tellatia.entity.train.UserMatch;
import com.tellatia.entity.train.UserMatchMedia;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.user.User;
import com.tellatia.server.LocalServer;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogImagesViewer;
import com.tellatia.views.dialog.DialogRoomCreate;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.RoomService;
import com.zennora.live.service.tribe.TribeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Matching and rooms (swiping people, the activity hall, the auction room; DialogImagesViewer), from the tribe list of the Doubar tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends JobsTestBase {

    // ---------------------------------------------------------------- swipe through people to like or pass

    @Test
    public void likeOnACardIsSentAndTheNextCardShows() throws Exception {
        // Each withCard call signs in a new user who has a named photo card. Both users exist
        // before likes() signs in the liker, so both can be dealt into the liker's stack.
        String first = withCard(), second = withCard();
        ActivityFragment likes = likes();
        ViewGroup stack = likes.findViewById(R.id.swipe_fling_view);
        // The stack fills only after the match list has loaded, so both names must be present
        // before the top card is read.
        waitFor(() -> hasText(stack, first) && hasText(stack, second));
        // the top card is the stack's last child
        String top = ((TextView) stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.txt_nickname)).getText().toString();
        // With two cards, whichever one is not on top is the card that must remain after the
        // swipe.
        String next = first.equals(top) ? second : first;
        // Nicknames are random per user, so the first User record with this nickname gives the
        // liked user's id.
        String topUid = records(User.class, "nickname", top).get(0).get("id").getAsString();

        // The right-turn button likes the top card, and the server then holds a UserMatch whose
        // targetUid is that user.
        click(likes, R.id.img_turn_right);
        waitFor(() -> !records(UserMatch.class, "targetUid", topUid).isEmpty());
        JsonObject like = records(UserMatch.class, "targetUid", topUid).get(0);
        // The like belongs to the signed-in liker, not to the card's owner.
        assertEquals(me.getId(), like.get("uid").getAsLong());
        assertEquals(UserMatch.STATE_OK, like.get("state").getAsInt());
        // After the like, the liked card leaves the stack and the other card stays.
        assertTrue(hasText(stack, next));
        assertTrue(!hasText(stack, top));
    }

    // ---------------------------------------------------------------- DialogImagesViewer

    @Test
    public void previewOfACardPagesThroughItsPhotos() throws Exception {
        // The card's owner is still signed in here, so this second addMedia gives the same user
        // two photos: the one from withCard and this one.
        String name = withCard();
        call(cb -> MatchManager.getInstance().addMedia(cb, photo()));
        ActivityFragment likes = likes();
        ViewGroup stack = likes.findViewById(R.id.swipe_fling_view);
        waitFor(() -> hasText(stack, name));
        // The order of cards in the stack is not fixed, so every child is checked and only the one
        // showing the name gets the preview tap.
        for (int i = 0; i < stack.getChildCount(); i++) {
            if (hasText(stack.getChildAt(i), name)) click(stack.getChildAt(i).findViewById(R.id.txt_preview_media));
        }
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof DialogImagesViewer && viewer.isShowing());
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.hackyViewPager);
        // Two photos give two pages. Moving to index 1 makes the title read "2 / 2 ", which is the
        // page number, a slash, the total and a trailing space.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("2 / 2 ", ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString());
    }

    // ---------------------------------------------------------------- browse the activity hall and enter or create a room

    @Test
    public void anchorCreatesTheRoomOfAnActivityAndEntersItFromTheHall() throws Exception {
        // The roles given here apply to the signed-in user before the hall loads. The activity's
        // roomId names a room that has not been created yet, so the row tap below leads to
        // DialogRoomCreate.
        giveRoles(14);
        RoomActivity act = activity(0);
        ActivityTribe tribe = openTribe(tribe("roomHall"));
        click(row(tribe, act).findViewById(R.id.title));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogRoomCreate);
        Dialog create = ShadowDialog.getLatestDialog();
        // An eight-character random suffix makes the title unique, so the created Room can be
        // matched on it.
        String name = "Room " + UUID.randomUUID().toString().substring(0, 8);
        ((EditText) create.findViewById(R.id.edt_room_name)).setText(name);
        // A picker result carrying one local image path under select_result. It is delivered to
        // the hall with request code 7, as the picker's own answer would be.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image())));
        hall(tribe).onActivityResult(7, Activity.RESULT_OK, picked);
        // Confirming creates the room under the activity's roomId, with the typed title and the
        // picked cover.
        click(create.findViewById(R.id.btn_dlg_ok));

        waitFor(() -> !records(Room.class, "id", act.getRoomId()).isEmpty());
        JsonObject room = records(Room.class, "id", act.getRoomId()).get(0);
        assertEquals(name, room.get("title").getAsString());
        assertEquals(me.getId(), room.get("uid").getAsLong());
        // The poster URL begins with the server address held in the LocalServer.SETTING system
        // property, so the cover was uploaded rather than kept as a local path.
        assertTrue(room.get("poster").getAsString().startsWith(System.getProperty(LocalServer.SETTING)));
        // Creating the room also enters it. ActivityRoom starts with the room id, the creator as
        // actor, and the activity id as target.
        Intent created = waitForStart(tribe);
        assertEquals(ActivityRoom.class.getName(), created.getComponent().getClassName());
        assertEquals(act.getRoomId(), created.getStringExtra("room-id"));
        assertEquals(me.getId(), created.getLongExtra("actor-id", 0));
        assertEquals(act.getId(), created.getStringExtra("target-id"));

        // the hall's row now leads into the created room
        click(row(tribe, act).findViewById(R.id.title));
        // The second tap's start carries the same room id as the room just created.
        assertEquals(act.getRoomId(), waitForStart(tribe).getStringExtra("room-id"));
    }

    @Test
    public void hallSwipedPastTheKeptPagesAndBackListsItsActivitiesAgain() throws Exception {
        // An activity with state 0 that the hall lists by its title.
        RoomActivity act = activity(0);
        // The hall fun comes first and six more funs follow, so page 0 is the hall and page 6 is
        // the last of seven pages.
        ActivityTribe tribe = openTribe(tribe("roomHall", "f1", "f2", "f3", "f4", "f5", "f6"));
        row(tribe, act);
        android.support.v4.view.ViewPager pager = tribe.findViewById(R.id.view_pager);
        pager.setCurrentItem(6, false); // six pages on: the hall's view is destroyed, the hall kept
        // Idling the main looper lets the pager tear down and build pages before it jumps back to
        // page 0.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        // row waits until the activity's title is listed again, so the test fails if the rebuilt
        // hall view stays empty.
        row(tribe, act);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // drawing checks the bitmaps, as on a phone
    public void coverPickedBeforeTheCreateDialogWasClosedIsDrawnWhenItOpensAgain() throws Exception {
        // The dialog created here is kept in roomCreateDialog, and the second call below shows
        // that same instance again.
        FragmentHall hall = hall(openTribe(tribe("roomHall")));
        hall.showCreateRoomDialog("1", "1"); // an anchor's tap on an activity of the hall
        idle();
        Dialog create = hall.roomCreateDialog;
        // The cover arrives while the dialog is open, with the same request code 7 that the picker
        // result uses.
        hall.onActivityResult(7, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(image()))));
        create.cancel(); // the back key
        idle();
        hall.showCreateRoomDialog("1", "1"); // the same tap again
        idle();

        // The second call reshows the very dialog that was cancelled, not a new one.
        assertTrue(create.isShowing());
        View decor = create.getWindow().getDecorView();
        // The view is laid out and then drawn onto a real 1080x1920 ARGB bitmap in native graphics
        // mode, so the picked cover is drawn as on a device. The test passes as long as drawing
        // does not throw.
        layout(decor);
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    // ---------------------------------------------------------------- take part in a live auction room

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the app's window, as AppLauncher starts it
    public void guestEntersTheRoomJoinsImAndVoiceChatsAndBidsWithinTheDeposit() throws Exception {
        // The guest holds 100 of currency 102, against the item's deposit of 10.
        Activity room = enterSaleRoom(100);
        // The room keeps the current SaleItem on the guest image's tag, and enterSaleRoom waited
        // for that tag to be set.
        SaleItem item = (SaleItem) room.findViewById(R.id.img_guest).getTag();
        waitFor(() -> rows(room, R.id.rv_list) > 1); // the room's greeting of the guest, whose echo empties the input
        EditText input = room.findViewById(R.id.edt_message);
        // Random suffixes keep the two messages apart from each other and from any earlier chat
        // rows.
        String[] sent = {"拍 " + UUID.randomUUID().toString().substring(0, 6), "拍 " + UUID.randomUUID().toString().substring(0, 6)};
        for (String text : sent) {
            input.setText(text);
            click(room, R.id.btn_send);
            // Each message must be echoed before the next one is typed, because the same input
            // field is reused.
            waitFor(() -> input.getText().length() == 0); // its echo
        }
        View chat = room.findViewById(R.id.rv_list), panel = room.findViewById(R.id.linear_auction_panel), screen = room.getWindow().getDecorView();
        waitFor(() -> hasText(chat, sent[0]) && hasText(chat, sent[1])); // the rows the window lays out are the ones shown
        for (View tap : new View[]{panel, room.findViewById(R.id.btn_do_next), room.findViewById(R.id.btn_do_start)}) { // the bid and the anchor's 准备 and 开拍 (held in place for a guest), whole in the window
            // A view counts as wholly shown only if its visible rect is non-empty, is as tall as
            // the view itself (so not clipped), and lies inside the window's bounds.
            Rect shown = new Rect();
            assertTrue(tap.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.height() == tap.getHeight()
                    && new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(shown));
        }
        assertTrue(panel.isShown() && hasText(panel, room.getString(R.string.cmd_place_bid)));
        // A bid first asks for confirmation in a DialogCommonTips, and confirmDialog accepts it.
        click(panel);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonTips && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        waitFor(() -> !records(UserSaleItem.class, "saleItemId", item.getId()).isEmpty());
        assertEquals(me.getId(), records(UserSaleItem.class, "saleItemId", item.getId()).get(0).get("uid").getAsLong());
        // The 100 held minus the deposit of 10 leaves 90.
        assertEquals(90, count(me.getId(), 102)); // the deposit, taken once
        // Saving the same sale item again for this user leaves the balance at 90, so the deposit
        // is charged only once.
        call(cb -> ServiceCaller.getInstance().saveUserSaleItem(cb, item.getId()));
        assertEquals(90, count(me.getId(), 102));
        TextView speaker = room.findViewById(R.id.btn_speaker);
        assertEquals(room.getString(R.string.cmd_speaker_on), speaker.getText().toString()); // in the voice channel, the speaker off
        // One tap turns the speaker on: the engine then reports not muted, and the button offers
        // to turn it off.
        click(speaker);
        assertTrue(!com.alvivan.voiceengine.api.getSpeakerMute() && room.getString(R.string.cmd_speaker_off).equals(speaker.getText().toString()));
        leave(room);
    }

    @Test
    public void bidBeyondTheDepositShowsTheShortageAndIsNotPlaced() throws Exception {
        // With only 10 held, the tips dialog reports the shortage and no UserSaleItem is saved for
        // the item.
        Activity room = enterSaleRoom(10);
        SaleItem item = (SaleItem) room.findViewById(R.id.img_guest).getTag();
        click(room, R.id.linear_auction_panel);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonTips
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不足"));
        assertTrue(records(UserSaleItem.class, "saleItemId", item.getId()).isEmpty());
        leave(room);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * An anchor's sale room for an open activity with an item on auction (deposit 10); then a new
     * guest with that many 豆角 (102), signed in (the app's service running), enters it from the hall.
     * The room shows once the guest is in its IM room and voice channel and the anchor shows.
     */
    Activity enterSaleRoom(int coins) throws Exception {
        // Whoever is signed in when this runs becomes the anchor. The profile update gives them a
        // random nickname, which the room later shows as its master.
        String anchor = "A" + UUID.randomUUID().toString().substring(0, 6);
        Map<String, String> profile = new HashMap<>();
        profile.put("nickname", anchor);
        listen(cb -> WebServiceFacade.updateUserProfile(profile, cb));
        // The activity (state 1) and its room are both created while the anchor is still signed
        // in, before the guest exists.
        RoomActivity act = activity(1);
        call(cb -> RoomApi.getInstance().createRoom(cb, act.getRoomId(), "Sale", "", ""));
        // The deposit of 10 set here is what a confirmed bid deducts from the guest's balance.
        SaleItem item = new SaleItem();
        item.setActivityId(act.getId());
        item.setState(2);
        item.setMediumDeposit(10);
        item.setInitMedium(100);
        Ware ware = new Ware();
        ware.setName("Ware " + anchor);
        ware.setIcon("http://127.0.0.1/ware.png");
        item.setWare(ware);
        ServiceManager.getService(InteractiveService.class).save(item).execute();

        // From this line `me` is the new guest. credit gives them the coins, and starting
        // MainService and then broadcasting main.user.login runs the signed-in services before the
        // room is entered.
        login();
        credit(102, coins);
        Robolectric.buildService(MainService.class).create();
        App.getInstance().sendBroadcast(new Intent("main.user.login"));
        ActivityTribe tribe = openTribe(tribe("roomHall"));
        click(row(tribe, act).findViewById(R.id.title));
        Intent enter = waitForStart(tribe);
        assertEquals(ActivityRoom.class.getName(), enter.getComponent().getClassName());
        // setup().visible() attaches the activity's window, so view heights and visible rects hold
        // real values.
        Activity room = Robolectric.buildActivity(ActivityRoom.class, enter).setup().visible().get(); // laid out by its window

        // Voice channel members are held as string ids, so the numeric id is turned into a string.
        String uid = "" + me.getId();
        // Entry is complete only once the guest is in both the voice channel and the IM room named
        // by the room id.
        waitFor(() -> members(act.getRoomId()).contains(uid) && imRooms().contains(act.getRoomId()));
        waitFor(() -> anchor.equals(((TextView) room.findViewById(R.id.txt_master_nickname)).getText().toString()));
        waitFor(() -> room.findViewById(R.id.img_guest).getTag() instanceof SaleItem);
        return room;
    }

    /** Closing the room leaves its IM room and voice channel. */
    void leave(Activity room) {
        // The room id is read first, because the wait below runs after the activity has finished.
        String roomId = room.getIntent().getStringExtra("room-id");
        click(room, R.id.btn_back);
        // Leaving is done once the activity is finishing, the IM client has left the room, and the
        // voice channel has no members.
        waitFor(() -> room.isFinishing() && !imRooms().contains(roomId) && members(roomId).isEmpty());
    }

    RoomActivity activity(int state) throws Exception {
        RoomActivity act = new RoomActivity();
        // One eight-character UUID prefix tags both the room id and the title, for example
        // room-1a2b3c4d and "Auction 1a2b3c4d". The title is what row() looks for in the hall.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        act.setRoomId("room-" + tag);
        act.setTitle("Auction " + tag);
        act.setState(state);
        // Returns the activity as the server saved it, so its id is filled in.
        return ServiceManager.getService(RoomService.class).saveRoomActivity(act).execute().body();
    }

    /**
     * Each fun name becomes a LiveIntent whose name and title are both that name, and the order
     * given is the order of the tribe's pages.
     */
    Tribe tribe(String... funs) throws Exception {
        List<LiveIntent> intents = new ArrayList<>();
        for (String fun : funs) {
            LiveIntent intent = new LiveIntent();
            intent.setName(fun);
            intent.setTitle(fun);
            intents.add(intent);
        }
        Tribe tribe = new Tribe();
        // This random name is what openTribe looks for in the Doubar list.
        tribe.setName("Tribe " + UUID.randomUUID().toString().substring(0, 8));
        tribe.setFuns(intents);
        return ServiceManager.getService(TribeClient.class).save(tribe).execute().body();
    }

    /** The tribe's home, from its row in the Doubar tab of the main screen. */
    ActivityTribe openTribe(Tribe tribe) {
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        click(main, R.id.view_tab2);
        // list ends up holding the recycler of the last FragmentPageDoubar among FragmentMain's
        // children, and stays null if there is none.
        RecyclerView list = null;
        for (Fragment f : fragment(main, FragmentMain.class).getChildFragmentManager().getFragments()) {
            list = f instanceof FragmentPageDoubar ? f.getView().findViewById(R.id.recycler_view) : list;
        }
        // The row shows once the Doubar list has loaded. Tapping it starts ActivityTribe from
        // main.
        click(waitForRow(list, tribe.getName()));
        return started(main, ActivityTribe.class);
    }

    /** The match cards, from the tribe's "work" image, for a new user with a photo of their own who joined the tribe. */
    ActivityFragment likes() throws Exception {
        // The new user signed in here is the liker. Users made by earlier withCard calls supply
        // the cards.
        login();
        MatchManager manager = MatchManager.getInstance();
        call(cb -> manager.addMedia(cb, photo()));
        Tribe joined = tribe("tribeFriend");
        TribeMember member = new TribeMember();
        member.setTribeId(joined.getId());
        // The membership carries only the tribe id and is saved while the liker is signed in.
        call(cb -> TribeService.getInstance().saveTribeMember(cb, member));
        Activity tribe = openTribe(joined);
        click(view(tribe, R.id.like_work));
        // The like_work tap starts an ActivityFragment, and that intent is replayed to build the
        // cards page.
        return start(ActivityFragment.class, waitForStart(tribe));
    }

    View row(ActivityTribe tribe, RoomActivity act) {
        // Waits until the hall list shows the activity's title and returns that row.
        return waitForRow((RecyclerView) view(tribe, R.id.list_view), act.getTitle());
    }

    /** The view of a page that shows once the screen has loaded. */
    static View view(Activity activity, int id) {
        // Polls until the id resolves, then looks it up once more to return it.
        waitFor(() -> null != activity.findViewById(id));
        return activity.findViewById(id);
    }

    FragmentHall hall(FragmentActivity tribe) {
        // Only FragmentTribe's own child fragments are searched, since the hall is one of its
        // pages.
        for (Fragment f : fragment(tribe, FragmentTribe.class).getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentHall) {
                return (FragmentHall) f;
            }
        }
        // If no hall is among them, the test fails at once instead of going on with null.
        throw new AssertionError("no hall");
    }

    static Intent waitForStart(Activity from) {
        // peekNextStartedActivity leaves the intent in place, so nextStarted still finds it after
        // the wait.
        waitFor(() -> null != org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity());
        return nextStarted(from);
    }

    /** A new user with a photo in their match item; returns their nickname. */
    String withCard() throws Exception {
        login();
        // "M" plus six UUID characters makes the nickname by which the card is found in the stack.
        String name = "M" + UUID.randomUUID().toString().substring(0, 6);
        Map<String, String> profile = new HashMap<>();
        profile.put("nickname", name);
        listen(cb -> WebServiceFacade.updateUserProfile(profile, cb));
        MatchManager manager = MatchManager.getInstance();
        // addMedia saves the photo for the user signed in here, and that photo becomes their
        // card's content.
        call(cb -> manager.addMedia(cb, photo()));
        return name;
    }

    static UserMatchMedia photo() {
        MediaInfo info = new MediaInfo();
        info.setType(MediaInfo.TYPE_IMAGE);
        info.setUrl("http://127.0.0.1/photo.png");
        UserMatchMedia media = new UserMatchMedia();
        media.setMediaInfo(info);
        return media;
    }

    /** The users in the voice stand-in's channel. */
    @SuppressWarnings("unchecked")
    static List<String> members(String channel) {
        // The channel map is read through `field` and copied while holding the class lock, so the
        // returned list does not change as users later join or leave.
        Map<String, List<String>> channels = (Map<String, List<String>>) field(com.alvivan.voiceengine.api.class, null, "channels");
        synchronized (com.alvivan.voiceengine.api.class) {
            // An unknown channel gives an empty list rather than null.
            return channels.containsKey(channel) ? new ArrayList<>(channels.get(channel)) : Collections.emptyList();
        }
    }

    /** The rooms the app's IM client is in. */
    @SuppressWarnings("unchecked")
    static Collection<String> imRooms() {
        // The collection is returned as it is, so each poll of a wait reads it afresh.
        return (Collection<String>) field(com.alvivan.imsdk.YIMService.class, com.alvivan.imsdk.YIMService.getInstance(), "rooms");
    }
}
