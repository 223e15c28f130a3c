/*
 * Walks tribe features through real screens under Robolectric: the rank list, joining, check-in,
 * text, image and video posts, likes and comments, the member, role and moderation pages, and fun
 * links. Before each test, phoneLogin signs in a fresh phone-bound user. Each test then seeds
 * tribes and posts through the app's Retrofit clients, taps through activities, and reads the
 * server back with the same clients through body. Tests that switch users call login or signIn
 * after seeding, so the seeded tribe and posts belong to the first user. waitFor polls while the
 * clock runs, whereas waitForFrozen runs only the tasks already due.
 */
package com.tellatia.activity.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentPageDoubar;
import com.tellatia.FragmentPageFound;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.beaner.ActivityOutAgentTools;
import com.tellatia.activity.home.HomeJobsTest;
import com.tellatia.activity.near.ActivityDynamicReview;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.action.Comment;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.timeline.BlogMedia;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeAction;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.tribe.TribeRole;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.util.AppPreferences;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.timeline.TribeBlogClient;
import com.zennora.live.service.tribe.TribeActionClient;
import com.zennora.live.service.tribe.TribeClient;
import com.zennora.live.service.tribe.TribeMemberClient;
import com.zennora.live.service.tribe.TribeRoleClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Tribe and blog jobs against the stand-in server, each from the 豆吧 tab's rank list
 * (FragmentPageDoubar, a tab of MainActivity) whose row opens the tribe home, or the Mine drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeJobsTest extends JobsTestBase {

    /** Posting and joining need a bound phone: the user signs in with a phone and its SMS code. */
    @Before
    public void phoneLogin() throws Exception {
        // signIn(true) registers a device user and then signs in by phone, so `me` is phone-bound
        // before every test.
        signIn(true);
    }

    // ---------------------------------------------------------------- the tribe ranking list and a tribe's home page

    @Test
    public void rankListRowOpensTribeHomeWithItsTabs() throws Exception {
        // Three funs give the tribe home three tabs, in this order.
        Tribe tribe = seedTribe(false, fun("tribeBlog", null), fun("kingGap", null), fun("intro", null));
        Activity home = openTribe(tribe);
        assertEquals(tribe.getName(), ((TextView) home.findViewById(R.id.txt_title_main)).getText().toString());
        ViewPager tabs = home.findViewById(R.id.view_pager);
        assertEquals(3, tabs.getAdapter().getCount());
        // Page 2 is the intro fun, the third of the three.
        tabs.setCurrentItem(2); // the intro tab (a fun of another name) opens with its arguments
        idle();
        assertTrue(hasText(tabs, home.getString(R.string.tribe_fun_intro)));
        // The intro page received its arguments if no error toast was shown.
        assertFalse(ShadowToast.showedToast("参数错误！"));
    }

    // ---------------------------------------------------------------- join a tribe

    @Test
    public void joinSavesTheMembership() throws Exception {
        // The tribe is not joined, so the join button must show.
        Tribe tribe = seedTribe(false, fun("tribeBlog", null));
        Activity home = openTribe(tribe);
        View join = home.findViewById(R.id.btn_state_join);
        assertEquals(View.VISIBLE, join.getVisibility());
        click(join);
        waitFor(() -> "加入豆吧成功，请稍后刷新！".equals(ShadowToast.getTextOfLatestToast()));
        // The first page of up to 20 members must hold exactly one member, the signed-in user.
        List<DataFeed<TribeMember, User>> members = body(ServiceManager.getService(TribeMemberClient.class).cursor(tribe.getId(), 20, null)).getContent();
        assertEquals(1, members.size());
        assertEquals(me.getId(), members.get(0).getK().getUid());
    }

    @Test
    public void joinWithoutBoundAccountSendsToAccountChange() throws Exception {
        Tribe tribe = seedTribe(false, fun("tribeBlog", null));
        // The tribe is seeded by the phone user, who is then replaced by a device-only user with
        // no bound phone.
        signIn(false);
        Activity home = openTribe(tribe);
        click(home.findViewById(R.id.btn_state_join));
        // The join tap starts the account change screen through the application, so the next start
        // is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("change_account", next.getStringExtra("ation"));
        // The refused join saves no member.
        assertEquals(0, body(ServiceManager.getService(TribeMemberClient.class).cursor(tribe.getId(), 20, null)).getContent().size());
    }

    // ---------------------------------------------------------------- daily check-in in a tribe

    @Test
    public void checkInPostsTheSignAction() throws Exception {
        // The signed-in user is a member before the home opens.
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        Activity home = openTribe(tribe);
        click(home.findViewById(R.id.txt_actor_sigin));
        waitFor(() -> actions(tribe).size() > 0);
        // The check-in posts a TribeAction whose action code is 0.
        assertEquals(0, actions(tribe).get(0).getK().getAction());
    }

    // ---------------------------------------------------------------- publish a blog post, with the location

    @Test
    public void postWithTextAndImageWaitsForReviewAndShowsInFeedDetailAndNearby() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        // The device is placed at 39.9, 116.4 before posting, and the nearby checks below depend
        // on it.
        HomeJobsTest.fix(39.9, 116.4); // posted where the device is
        ActivityTribeBlogAdd add = openEditor(openTribe(tribe));
        FragmentTribeBlogAdd editor = fragment(add, FragmentTribeBlogAdd.class);
        String title = "Post " + UUID.randomUUID().toString().substring(0, 8);
        editor.edtTitle.setText(title);
        // b sets the rich editor's body text, which becomes the post's first media, a text media.
        editor.richEditor.b("hello tribe");
        Intent picked = new Intent();
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image())));
        // The picked image arrives with request code 7, as it would from the image picker.
        editor.onActivityResult(7, Activity.RESULT_OK, picked);
        click(editor.btnCommit);

        waitFor(() -> null != findBlog(title));
        TribeBlog blog = findBlog(title).getK();
        // The new post is stored with state 0 and two medias: the text first, then the image as
        // type 1. The image's URL is now an http address, so the file was uploaded.
        assertEquals(Integer.valueOf(0), blog.getState());
        assertEquals(2, blog.getMedias().size());
        assertEquals("hello tribe", blog.getMedias().get(0).getContent());
        assertEquals(1, (int) blog.getMedias().get(1).getType());
        assertTrue(blog.getMedias().get(1).getMediaUrl().startsWith("http"));
        // The editor closes after a successful commit.
        waitFor(add::isFinishing);

        // the "found" tab's feed of all tribes lists it, and its row opens the detail with the text
        ActivityFragment feed = host(FragmentPageFound.class);
        // The feed host is laid out so its list has rows to search.
        layout(feed.getWindow().getDecorView());
        click(waitForRow(feed.findViewById(R.id.recyclerView), title));
        Activity page = started(feed, ActivityBlogDetail.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.txtBlogTitle)).getText().toString());
        assertTrue(hasText(page.findViewById(R.id.viewGroup), "hello tribe"));

        // its 附近 page lists it near its spot, and not to a device far from it
        waitForRow(nearby(), title);
        // After the device moves to 31.2, 121.5, nearby() starts a fresh page, which must no
        // longer list the post.
        HomeJobsTest.fix(31.2, 121.5);
        assertNull(row(nearby(), title));
    }

    @Test
    public void postFromTheFeedbackTabShownFirstIsAFeedback() throws Exception {
        ActivityTribeBlogAdd add = openEditor(openTribe(seedTribe(true, fun("feedback", null))));
        // The feedback fun is the first and only tab, so the editor opens with type 10 in its
        // intent.
        assertEquals(10, add.getIntent().getIntExtra("type", -1));
    }

    @Test
    public void postWithoutContentIsRefusedAndOneWithATwoMinuteVideoIsPosted() throws Exception {
        ActivityTribeBlogAdd add = openEditor(openTribe(seedTribe(true, fun("tribeBlog", null))));
        FragmentTribeBlogAdd editor = fragment(add, FragmentTribeBlogAdd.class);
        String title = "Empty " + UUID.randomUUID().toString().substring(0, 8);
        editor.edtTitle.setText(title);
        click(editor.btnCommit);
        // A title alone is refused with a toast, and nothing is saved.
        assertEquals("请先填写内容描述！", ShadowToast.getTextOfLatestToast());
        assertNull(findBlog(title));

        java.io.File video = video(120000); // a 2-minute video on the phone, within the length the picker is given (client config 32, in ms)
        click(editor.btnAddVideo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.image_video_select));
        // The picker request must allow at least 120000 ms, the video's length.
        assertTrue(shadowOf(add).getNextStartedActivityForResult().intent.getIntExtra("max_select_duration", 0) >= 120000);
        // The picker's answer goes straight to the editor, with its own request and result codes.
        editor.onActivityResult(16, 19901026, new Intent().putParcelableArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(new com.dmcbig.mediapicker.entity.Media(video.getPath(), video.getName(), video.length())))));
        // The dialog compresses the video before a cover can be chosen, and this status text marks
        // the end of compression.
        waitFor(() -> "压缩完成".equals(((TextView) dialog.findViewById(R.id.txt_status)).getText().toString()));
        RecyclerView covers = dialog.findViewById(R.id.recyclerView);
        // Laying out the cover list creates its rows, so the first row can be tapped.
        layout(covers);
        click(covers.getChildAt(0).findViewById(R.id.container));
        click(dialog.findViewById(R.id.btnOk));
        // With a video and a cover chosen, the same titled post now saves, as a video post.
        click(editor.btnCommit);
        waitFor(() -> null != findBlog(title));
        assertEquals(Integer.valueOf(TribeBlog.TYPE_VIDEO), findBlog(title).getK().getType());
    }

    // ---------------------------------------------------------------- blog feeds and likes

    @Test
    public void tribeFeedListsNormalPostsAndLikesAndUnlikesAnothersPost() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        // State 1 and type 0 make a listed text post, added while the phone user is signed in.
        TribeBlog blog = seedBlog(tribe, 1, 0);
        // A new reader then signs in, so the like is placed on another user's post.
        login(); // a reader of the author's post
        Activity home = openTribe(tribe);
        RecyclerView feed = home.findViewById(R.id.recyclerView);
        click(waitForRow(feed, blog.getTitle()).findViewById(R.id.ll_praise_view));
        // The row's count changes on screen first, and the server's count is awaited separately.
        waitFor(() -> "1".equals(((TextView) row(feed, blog.getTitle()).findViewById(R.id.tv_praise_count)).getText().toString()));
        waitFor(() -> 1 == praises(blog));
        click(row(feed, blog.getTitle()).findViewById(R.id.ll_praise_view));
        waitFor(() -> "0".equals(((TextView) row(feed, blog.getTitle()).findViewById(R.id.tv_praise_count)).getText().toString()));
        // The unlike request must be answered before the server is read, or its count could still
        // be 1.
        waitForAnswers("/api/v1/action/praise");
        assertEquals(0, praises(blog));
    }

    // ---------------------------------------------------------------- read a blog post

    @Test
    public void detailLikeAndCommentShowAndReachTheServer() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeBlog blog = seedBlog(tribe, 1, 0);
        Activity home = openTribe(tribe);
        click(waitForRow(home.findViewById(R.id.recyclerView), blog.getTitle()));
        ActivityBlogDetail page = started(home, ActivityBlogDetail.class);

        click(page.findViewById(R.id.container_thumb));
        // Both the page's count and the server's count reach 1.
        waitFor(() -> "1".equals(page.txtPraiseNum.getText().toString()));
        waitFor(() -> 1 == praises(blog));
        // the feed's row, loaded before, likes it again: a user's like counts once
        click(row(home.findViewById(R.id.recyclerView), blog.getTitle()).findViewById(R.id.ll_praise_view));
        // Once the feed's request is answered the server still counts 1.
        waitForAnswers("/api/v1/action/praise");
        assertEquals(1, praises(blog));

        // Tapping the input opens the comment dialog whose fields are set next.
        click(page.findViewById(R.id.text_input_msg));
        page.commentInput.setText("nice post");
        page.sendButton.performClick();
        // the dialog's keyboard runnables (250 ms on) stay unrun: the clock stands from here
        waitForFrozen(() -> null != row(page.recyclerView, "nice post"));
        // The comment reached the server as the post's first comment.
        assertEquals("nice post", comments(blog).get(0).getContent());
    }

    // ---------------------------------------------------------------- watch a video blog post

    @Test
    public void videoPostOpensTheVideoPage() throws Exception {
        // Each pass builds its own tribe and post and opens the video page anew.
        for (String cover : new String[]{"http://127.0.0.1/cover.png", null}) { // and a video whose cover was not uploaded
            Activity home = tapVideoPost(cover);
            ActivityBlogDetailForVideo page = started(home, ActivityBlogDetailForVideo.class);
            assertFalse(page.isFinishing());
            // The page holds exactly one child in viewGroup, with or without a cover.
            assertEquals(1, page.viewGroup.getChildCount());
        }
    }

    @Test
    public void videoPageOpenedWithoutAStoredUserClosesOnBack() throws Exception {
        Activity home = tapVideoPost("http://127.0.0.1/cover.png");
        AppPreferences.saveUser(null); // as the splash leaves it when the user drops the session
        ActivityBlogDetailForVideo page = started(home, ActivityBlogDetailForVideo.class);
        // Back on a page opened with no stored user finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- tribe members and rankings

    @Test
    public void tribeInfoListsTheMembers() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        Activity info = openInfo(tribe);
        ActivityFragment members = open(info, R.id.view_tribe_members, ActivityFragment.class);
        // The tribe is seeded as joined, so the signed-in user's nickname appears among the
        // members.
        waitForRow(members.findViewById(R.id.data_list), me.getNickname());

        Activity honor = open(info, R.id.view_tribe_honor, ActivityTribeHonor.class);
        layout(honor.getWindow().getDecorView());
        // The honor page lists the same user once it has been laid out.
        waitForRow(honor.findViewById(R.id.recycler_view), me.getNickname());
    }

    @Test
    public void tribeApplicationFromTheIdolToolsReachesTheServer() throws Exception {
        giveRoles(8);
        ActivityOutAgentTools tools = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityOutAgentTools.class);
        ActivityAuthTribe auth = open(tools, R.id.viewAuthTribe, ActivityAuthTribe.class);
        String name = "Applied " + UUID.randomUUID().toString().substring(0, 8);
        ((EditText) auth.findViewById(R.id.edt_tribe_name)).setText(name);
        click(auth.findViewById(R.id.btnCommit));
        waitFor(auth::isFinishing);
        boolean found = false;
        // The first 500 tribes are scanned for this name owned by the signed-in user, and |= keeps
        // any match found.
        for (DataFeed<Tribe, User> feed : body(ServiceManager.getService(TribeClient.class).cursor(500, null)).getContent()) {
            found |= name.equals(feed.getK().getName()) && me.getId() == feed.getK().getUid();
        }
        assertTrue(found);
    }

    // ---------------------------------------------------------------- manage tribe roles

    @Test
    public void roleHolderIsRemovedAfterConfirming() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeRole role = new TribeRole();
        role.setTribeId(tribe.getId());
        role.setUid(me.getId());
        // The role's holder is the signed-in user, so the roles page lists their nickname.
        role.setRole(1);
        body(ServiceManager.getService(TribeRoleClient.class).save(role));
        ActivityTribeRole roles = open(openInfo(tribe), R.id.view_tribe_role, ActivityTribeRole.class);
        View row = waitForRow(roles.findViewById(R.id.recycler_view), me.getNickname());
        // The tap on tv_follow opens tipsDialog, and confirming it removes the holder.
        click(row.findViewById(R.id.tv_follow));
        FragmentTribeRole fragment = fragment(roles, FragmentTribeRole.class);
        click(fragment.tipsDialog.findViewById(R.id.btn_ok));
        // The first page of up to 20 holders is empty once the holder is removed.
        waitFor(() -> roleHolders(tribe) == 0);
    }

    // ---------------------------------------------------------------- moderate tribe blog posts

    @Test
    public void pendingPostIsApprovedInModerationAndThenShowsInTheTribeFeed() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        // State 0 is the state the moderation page lists as pending.
        TribeBlog blog = seedBlog(tribe, 0, 0);
        ActivityFragment check = open(openInfo(tribe), R.id.view_tribe_check, ActivityFragment.class);
        FragmentTribeBlogCheck pages = fragment(check, FragmentTribeBlogCheck.class);
        // The first page of the moderation pager holds the pending posts.
        FragmentTribeBlogForCheck pending = (FragmentTribeBlogForCheck) pages.fragments.get(0);
        View row = waitForRow(pending.recyclerView, blog.getTitle());
        click(row.findViewById(R.id.tv_reply_button));
        click(pending.tipsDialog.findViewById(R.id.btn_ok));
        // Approval sets the post's state to 1, after which the home feed lists it.
        waitFor(() -> Integer.valueOf(1).equals(blogState(blog)));
        waitForRow(openTribe(tribe).findViewById(R.id.recyclerView), blog.getTitle());
    }

    @Test
    public void dynamicReviewShowsTheTribePostsOfEachState() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        // A post with state 0 and type 4, shown on the review page.
        TribeBlog blog = seedBlog(tribe, 0, 4);
        ActivityDynamicReview review = open(openInfo(tribe), R.id.view_tribe_review, ActivityDynamicReview.class);
        layout(review.getWindow().getDecorView());
        // The first fragment of the review page lists the post, and the page must still be open
        // afterwards.
        FragmentTribeBlog pending = (FragmentTribeBlog) review.getSupportFragmentManager().getFragments().get(0);
        waitForRow(pending.recyclerView, blog.getTitle());
        assertFalse(review.isFinishing());
    }

    // ---------------------------------------------------------------- tribe function tabs

    @Test
    public void funGapLinkOpensTheLinkedTribeTab() throws Exception {
        LiveIntent link = new LiveIntent();
        link.setTitle("Link");
        // The link's query names the target tribe and its tab.
        link.setUrl("adj://tribe?id=T42&tab=1");
        Tribe tribe = seedTribe(true, fun("kingGap", link));
        Activity home = openTribe(tribe);
        click(waitForRow(home.findViewById(R.id.id_recyclerview), "Link").findViewById(R.id.card_box));
        Intent next = nextStarted(home);
        assertEquals(ActivityTribe.class.getName(), next.getComponent().getClassName());
        assertEquals("T42", next.getStringExtra("id"));
        // The id becomes the "id" extra and the tab becomes "default", so id=T42&tab=1 gives "T42"
        // and 1.
        assertEquals(1, next.getIntExtra("default", -1));
    }

    // ---------------------------------------------------------------- helpers

    /** A new user by device login, then (bindPhone) by its phone with the SMS code the stand-in logs. */
    void signIn(boolean bindPhone) throws Exception {
        Device device = new Device();
        device.setDeviceUuid(UUID.randomUUID().toString());
        device.setDeviceName("u" + UUID.randomUUID().toString().substring(0, 8));
        // The device upload registers a new user and returns its token.
        TokenFeed feed = (TokenFeed) listen(cb -> WebServiceFacade.uploadDevice(device, cb));
        if (bindPhone) {
            // "138" plus the nanoTime remainder below 100000000 makes the phone number, so a
            // remainder of 12345678 gives 13812345678. smsLogin signs in with its code and returns
            // a new token.
            feed = smsLogin("138" + (System.nanoTime() % 100000000L));
        }
        // Token and user are stored where the app reads them, and `me` keeps the user for the
        // assertions.
        AppPreferences.saveToken(feed.getToken());
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    static LiveIntent fun(String name, LiveIntent child) {
        LiveIntent fun = new LiveIntent();
        fun.setName(name);
        fun.setTitle(name);
        // A child is attached only when one is given, as kingGap's link is.
        if (null != child) {
            fun.setChildren(new ArrayList<>(Arrays.asList(child)));
        }
        return fun;
    }

    /** A tribe of the signed-in user; joined: the user is a member. */
    Tribe seedTribe(boolean joined, LiveIntent... funs) throws Exception {
        Tribe tribe = new Tribe();
        tribe.setName("Tribe " + UUID.randomUUID().toString().substring(0, 8));
        // The funs set the tribe's tabs, in the order given.
        tribe.setFuns(new ArrayList<>(Arrays.asList(funs)));
        Tribe saved = body(ServiceManager.getService(TribeClient.class).save(tribe));
        if (joined) {
            TribeMember member = new TribeMember();
            member.setTribeId(saved.getId());
            // The membership carries only the tribe id and is saved while the tribe's owner is
            // signed in.
            body(ServiceManager.getService(TribeMemberClient.class).save(member));
        }
        return saved;
    }

    TribeBlog seedBlog(Tribe tribe, int state, int type) throws Exception {
        // The default cover is used only when a video post is seeded.
        return seedBlog(tribe, state, type, "http://127.0.0.1/cover.png");
    }

    /** A post with a text and, for a video post, the video with that cover, if any. */
    TribeBlog seedBlog(Tribe tribe, int state, int type, String cover) throws Exception {
        TribeBlog blog = new TribeBlog();
        blog.setTribeId(tribe.getId());
        blog.setTitle("Blog " + UUID.randomUUID().toString().substring(0, 8));
        blog.setState(state);
        blog.setType(type);
        BlogMedia text = new BlogMedia();
        text.setType(0);
        text.setContent("seeded text");
        List<BlogMedia> medias = new ArrayList<>(Arrays.asList(text));
        // Only a video post gets a second media: type 2 with the video URL and the cover as its
        // one image, or no images when the cover is null.
        if (TribeBlog.TYPE_VIDEO == type) {
            BlogMedia video = new BlogMedia();
            video.setType(2);
            video.setMediaUrl("http://127.0.0.1/video.mp4");
            video.setImages(null == cover ? null : new ArrayList<>(Arrays.asList(cover)));
            medias.add(video);
        }
        blog.setMedias(medias);
        return body(ServiceManager.getService(TribeBlogClient.class).add(blog));
    }

    /** The tribe home, opened from its row of the 豆吧 tab's rank list. */
    Activity openTribe(Tribe tribe) {
        // A fresh rank list host is started on each call, and its list shows the tribe once
        // loaded.
        ActivityFragment ranks = host(FragmentPageDoubar.class);
        click(waitForRow(ranks.findViewById(R.id.recycler_view), tribe.getName()));
        return started(ranks, ActivityTribe.class);
    }

    /** A tribe home with a video post (its video of that cover, if any), whose row is tapped. */
    Activity tapVideoPost(String cover) throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlogVideo", null));
        String title = seedBlog(tribe, 1, TribeBlog.TYPE_VIDEO, cover).getTitle();
        Activity home = openTribe(tribe);
        click(waitForRow(home.findViewById(R.id.recyclerView), title));
        return home;
    }

    /** The tribe's info page, from the tribe home's setting button. */
    Activity openInfo(Tribe tribe) {
        // Opens the tribe home and then its settings page.
        return open(openTribe(tribe), R.id.btn_setting, ActivityTribeInfo.class);
    }

    /** The post editor, from the tribe home's add button. */
    static ActivityTribeBlogAdd openEditor(Activity home) {
        click(home.findViewById(R.id.txt_add));
        // If the add tap starts nothing, the latest toast text goes into the failure message.
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), shadowOf(home).peekNextStartedActivity());
        return started(home, ActivityTribeBlogAdd.class);
    }

    /** The list of the "found" tab's 附近 page, once it has loaded. */
    static RecyclerView nearby() {
        for (android.support.v4.app.Fragment page : fragment(host(FragmentPageFound.class), FragmentPageFound.class).getChildFragmentManager().getFragments()) {
            // The nearby page is the child whose key argument is tribeBlog-location.
            if ("tribeBlog-location".equals(page.getArguments().getString("key"))) {
                // Waiting on its loaded flag and then idling the looper puts its rows in place. If
                // no such page exists, the method returns null.
                waitFor(() -> ((FragmentTribeBlog) page).loaded);
                idle();
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** A tab fragment of MainActivity in the app's fragment host. */
    static ActivityFragment host(Class<?> fragment) {
        // The fragment's class name goes in the key extra, and ActivityFragment hosts that
        // fragment alone.
        return start(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", fragment.getName()));
    }

    List<DataFeed<TribeAction, User>> actions(Tribe tribe) {
        // The tribe's first 20 actions, newest order as the server returns them.
        return body(ServiceManager.getService(TribeActionClient.class).cursor(tribe.getId(), 20, null)).getContent();
    }

    List<Comment> comments(TribeBlog blog) {
        return body(ServiceManager.getService(ActionService.class).listComment(blog.getId()));
    }

    int roleHolders(Tribe tribe) {
        // Page 1 of up to 20 role holders.
        return body(ServiceManager.getService(TribeRoleClient.class).cursor(tribe.getId(), 1, 20, null)).getContent().size();
    }

    Integer blogState(TribeBlog blog) {
        return body(ServiceManager.getService(TribeBlogClient.class).get(blog.getId())).getK().getState();
    }

    /** The likes the stand-in counts on the post. */
    int praises(TribeBlog blog) {
        return body(ServiceManager.getService(TribeBlogClient.class).get(blog.getId())).getK().getCountPraise();
    }

    DataFeed<TribeBlog, User> findBlog(String title) {
        // Scans the first 500 posts for the title and returns null when none match.
        CursorPage<DataFeed<TribeBlog, User>> page = body(ServiceManager.getService(TribeBlogClient.class).cursor(500, null));
        for (DataFeed<TribeBlog, User> feed : page.getContent()) {
            if (title.equals(feed.getK().getTitle())) return feed;
        }
        return null;
    }

    /** What the stand-in answers to the app's own REST call. */
    static <T> T body(retrofit2.Call<T> call) {
        try {
            // The IOException is wrapped unchecked so the calling tests and lambdas need no throws
            // clause.
            return call.execute().body();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The row of the list (laid out now) that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // The list is laid out first, because only laid-out children can be scanned; rows beyond
        // the visible ones are not found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Runs what is due on the main looper, its clock standing, until the condition holds. */
    static void waitForFrozen(BooleanSupplier condition) {
        // The deadline is 10000 ms of wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor(Duration.ZERO) runs only the tasks due now without moving the clock, so
            // tasks posted with a delay stay queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
            try {
                // A 5 ms sleep between polls lets server threads deliver their answers.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more, so a success at the deadline still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
