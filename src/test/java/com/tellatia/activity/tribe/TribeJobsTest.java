package com.tellatia.activity.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentPageDoubar;
import com.tellatia.FragmentPageFound;
import com.tellatia.R;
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
import com.tellatia.tools.ResultListener;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.timeline.TribeBlogClient;
import com.zennora.live.service.tribe.TribeActionClient;
import com.zennora.live.service.tribe.TribeClient;
import com.zennora.live.service.tribe.TribeMemberClient;
import com.zennora.live.service.tribe.TribeRoleClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tribe and blog jobs (core F1-F12) driven through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TribeJobsTest {

    User me;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = LocalServer.start();
        if (!url.equals(ServiceManager.instance().getBaseUrl())) {
            ServiceManager.instance().resetBaseUrl(url);
        }
    }

    static int testCount = 0;

    @Before
    public void login() throws Exception {
        // ClickThrottle keeps its last tap across tests; each test's clock starts a day past the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(++testCount));
        login(true);
    }

    // ---------------------------------------------------------------- F9 + F1

    @Test
    public void rankListRowOpensTribeHomeWithItsTabs() throws Exception {
        Tribe tribe = seedTribe(false, fun("tribeBlog", null), fun("kingGap", null));
        ActivityFragment host = host(FragmentPageDoubar.class, new Intent());
        RecyclerView list = host.findViewById(R.id.recycler_view);
        View row = waitForRow(list, tribe.getName());
        click(row);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityTribe.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(ActivityTribe.class, next).setup().get();
        idle();
        assertEquals(tribe.getName(), ((TextView) home.findViewById(R.id.txt_title_main)).getText().toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- F2

    @Test
    public void joinSavesTheMembership() throws Exception {
        Tribe tribe = seedTribe(false, fun("tribeBlog", null));
        Activity home = openTribe(tribe);
        View join = home.findViewById(R.id.btn_state_join);
        assertEquals(View.VISIBLE, join.getVisibility());
        click(join);
        waitFor(() -> "加入豆吧成功，请稍后刷新！".equals(ShadowToast.getTextOfLatestToast()));
        List<DataFeed<TribeMember, User>> members = ServiceManager.getService(TribeMemberClient.class)
                .cursor(tribe.getId(), 20, null).execute().body().getContent();
        assertEquals(1, members.size());
        assertEquals(me.getId(), members.get(0).getK().getUid());
    }

    @Test
    public void joinWithoutBoundAccountSendsToAccountChange() throws Exception {
        Tribe tribe = seedTribe(false, fun("tribeBlog", null));
        login(false);
        Activity home = openTribe(tribe);
        click(home.findViewById(R.id.btn_state_join));
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("change_account", next.getStringExtra("ation"));
        assertEquals(0, ServiceManager.getService(TribeMemberClient.class)
                .cursor(tribe.getId(), 20, null).execute().body().getContent().size());
    }

    // ---------------------------------------------------------------- F3

    @Test
    public void checkInPostsTheSignAction() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        Activity home = openTribe(tribe);
        click(home.findViewById(R.id.txt_actor_sigin));
        waitFor(() -> actions(tribe).size() > 0);
        assertEquals(0, actions(tribe).get(0).getK().getAction());
    }

    // ---------------------------------------------------------------- F4

    @Test
    public void postWithTextAndImageIsPublishedAndShowsInFeedAndDetail() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        Activity home = openTribe(tribe);
        click(home.findViewById(R.id.txt_add));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(ActivityTribeBlogAdd.class.getName(), next.getComponent().getClassName());

        ActivityTribeBlogAdd add = Robolectric.buildActivity(ActivityTribeBlogAdd.class, next).setup().get();
        idle();
        FragmentTribeBlogAdd editor = fragment(add, FragmentTribeBlogAdd.class);
        String title = "Post " + UUID.randomUUID().toString().substring(0, 8);
        editor.edtTitle.setText(title);
        editor.richEditor.b("hello tribe");
        Intent picked = new Intent();
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image())));
        editor.onActivityResult(7, Activity.RESULT_OK, picked);
        click(editor.btnCommit);

        waitFor(() -> null != findBlog(title));
        TribeBlog blog = findBlog(title).getK();
        assertEquals(2, blog.getMedias().size());
        assertEquals("hello tribe", blog.getMedias().get(0).getContent());
        assertEquals(1, (int) blog.getMedias().get(1).getType());
        assertTrue(blog.getMedias().get(1).getMediaUrl().startsWith("http"));
        waitFor(add::isFinishing);

        // the "found" tab's feed of all tribes lists it, and its row opens the detail with the text
        ActivityFragment feed = host(FragmentPageFound.class, new Intent());
        layout(feed.getWindow().getDecorView());
        idle();
        click(waitForRow(feed.findViewById(R.id.recyclerView), title));
        Intent detail = shadowOf(feed).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ActivityBlogDetail.class, detail).setup().get();
        idle();
        assertEquals(title, ((TextView) page.findViewById(R.id.txtBlogTitle)).getText().toString());
        assertTrue(hasText(page.findViewById(R.id.viewGroup), "hello tribe"));
    }

    @Test
    public void postWithoutContentIsRefused() throws Exception {
        Intent intent = new Intent(App.getInstance(), ActivityTribeBlogAdd.class);
        intent.putExtra("id", "");
        ActivityTribeBlogAdd add = Robolectric.buildActivity(ActivityTribeBlogAdd.class, intent).setup().get();
        FragmentTribeBlogAdd editor = fragment(add, FragmentTribeBlogAdd.class);
        String title = "Empty " + UUID.randomUUID().toString().substring(0, 8);
        editor.edtTitle.setText(title);
        click(editor.btnCommit);
        idle();
        assertEquals("请先填写内容描述！", ShadowToast.getTextOfLatestToast());
        assertNull(findBlog(title));
    }

    // ---------------------------------------------------------------- F5

    @Test
    public void tribeFeedListsNormalPostsAndLikes() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        String title = seedBlog(tribe, 1, 0).getTitle();
        Activity home = openTribe(tribe);
        RecyclerView feed = home.findViewById(R.id.recyclerView);
        click(waitForRow(feed, title).findViewById(R.id.ll_praise_view));
        waitFor(() -> "1".equals(((TextView) row(feed, title).findViewById(R.id.tv_praise_count)).getText().toString()));
    }

    // ---------------------------------------------------------------- F6

    @Test
    public void detailLikeAndCommentShowAndReachTheServer() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeBlog blog = seedBlog(tribe, 1, 0);
        Intent intent = new Intent(App.getInstance(), ActivityBlogDetail.class);
        intent.putExtra(TribeBlog.class.getName(), blog);
        intent.putExtra(User.class.getName(), me);
        ActivityBlogDetail page = Robolectric.buildActivity(ActivityBlogDetail.class, intent).setup().get();
        idle();

        click(page.findViewById(R.id.container_thumb));
        waitFor(() -> "1".equals(page.txtPraiseNum.getText().toString()));

        click(page.findViewById(R.id.text_input_msg));
        page.commentInput.setText("nice post");
        page.sendButton.performClick();
        // the dialog's keyboard runnables (250 ms on) stay unrun: the clock stands from here
        waitForFrozen(() -> null != row(page.recyclerView, "nice post"));
        assertEquals("nice post", comments(blog).get(0).getContent());
    }

    // ---------------------------------------------------------------- F7

    @Test
    public void videoPostOpensTheVideoPage() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlogVideo", null));
        String title = seedBlog(tribe, 1, TribeBlog.TYPE_VIDEO).getTitle();
        Activity home = openTribe(tribe);
        click(waitForRow(home.findViewById(R.id.recyclerView), title));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityBlogDetailForVideo.class.getName(), next.getComponent().getClassName());
        ActivityBlogDetailForVideo page = Robolectric.buildActivity(ActivityBlogDetailForVideo.class, next).setup().get();
        idle();
        assertFalse(page.isFinishing());
        assertEquals(1, page.viewGroup.getChildCount());
    }

    // ---------------------------------------------------------------- F8

    @Test
    public void tribeInfoListsTheMembers() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeMember member = new TribeMember();
        member.setTribeId(tribe.getId());
        body(ServiceManager.getService(TribeMemberClient.class).save(member));
        Intent intent = new Intent(App.getInstance(), ActivityTribeInfo.class);
        intent.putExtra(Tribe.class.getName(), tribe);
        intent.putExtra(User.class.getName(), me);
        Activity info = Robolectric.buildActivity(ActivityTribeInfo.class, intent).setup().get();
        click(info.findViewById(R.id.view_tribe_members));
        Intent next = shadowOf(info).getNextStartedActivity();
        ActivityFragment members = Robolectric.buildActivity(ActivityFragment.class, next).setup().get();
        waitForRow(members.findViewById(R.id.data_list), me.getNickname());

        click(info.findViewById(R.id.view_tribe_honor));
        Activity honor = Robolectric.buildActivity(ActivityTribeHonor.class, shadowOf(info).getNextStartedActivity()).setup().get();
        layout(honor.getWindow().getDecorView());
        idle();
        waitForRow(honor.findViewById(R.id.recycler_view), me.getNickname());
    }

    @Test
    public void tribeApplicationReachesTheServer() throws Exception {
        ActivityAuthTribe auth = Robolectric.buildActivity(ActivityAuthTribe.class).setup().get();
        String name = "Applied " + UUID.randomUUID().toString().substring(0, 8);
        ((EditText) auth.findViewById(R.id.edt_tribe_name)).setText(name);
        click(auth.findViewById(R.id.btnCommit));
        waitFor(auth::isFinishing);
        boolean found = false;
        for (DataFeed<Tribe, User> feed : body(ServiceManager.getService(TribeClient.class).cursor(200, null)).getContent()) {
            found |= name.equals(feed.getK().getName()) && me.getId() == feed.getK().getUid();
        }
        assertTrue(found);
    }

    // ---------------------------------------------------------------- F10

    @Test
    public void roleHolderIsRemovedAfterConfirming() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeRole role = new TribeRole();
        role.setTribeId(tribe.getId());
        role.setUid(me.getId());
        role.setRole(1);
        ServiceManager.getService(TribeRoleClient.class).save(role).execute();
        Intent intent = new Intent(App.getInstance(), ActivityTribeRole.class);
        intent.putExtra(Tribe.class.getName(), tribe);
        Activity roles = Robolectric.buildActivity(ActivityTribeRole.class, intent).setup().get();
        View row = waitForRow(roles.findViewById(R.id.recycler_view), me.getNickname());
        click(row.findViewById(R.id.tv_follow));
        idle();
        FragmentTribeRole fragment = fragment((ActivityTribeRole) roles, FragmentTribeRole.class);
        click(fragment.tipsDialog.findViewById(R.id.btn_ok));
        waitFor(() -> roleHolders(tribe) == 0);
    }

    // ---------------------------------------------------------------- F11

    @Test
    public void pendingPostIsApprovedInModeration() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeBlog blog = seedBlog(tribe, 0, 0);
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentTribeBlogCheck.class.getName());
        intent.putExtra(Tribe.class.getName(), tribe);
        ActivityFragment check = Robolectric.buildActivity(ActivityFragment.class, intent).setup().get();
        FragmentTribeBlogCheck pages = fragment(check, FragmentTribeBlogCheck.class);
        FragmentTribeBlogForCheck pending = (FragmentTribeBlogForCheck) pages.fragments.get(0);
        View row = waitForRow(pending.recyclerView, blog.getTitle());
        click(row.findViewById(R.id.tv_reply_button));
        click(pending.tipsDialog.findViewById(R.id.btn_ok));
        waitFor(() -> Integer.valueOf(1).equals(blogState(blog)));
    }

    @Test
    public void dynamicReviewShowsTheTribePostsOfEachState() throws Exception {
        Tribe tribe = seedTribe(true, fun("tribeBlog", null));
        TribeBlog blog = seedBlog(tribe, 0, 4);
        Intent intent = new Intent(App.getInstance(), ActivityDynamicReview.class);
        intent.putExtra(Tribe.class.getName(), tribe);
        ActivityDynamicReview review = Robolectric.buildActivity(ActivityDynamicReview.class, intent).setup().get();
        layout(review.getWindow().getDecorView());
        idle();
        FragmentTribeBlog pending = (FragmentTribeBlog) review.getSupportFragmentManager().getFragments().get(0);
        waitForRow(pending.recyclerView, blog.getTitle());
        assertFalse(review.isFinishing());
    }

    // ---------------------------------------------------------------- F12

    @Test
    public void funGapLinkOpensTheLinkedTribeTab() throws Exception {
        LiveIntent link = new LiveIntent();
        link.setTitle("Link");
        link.setUrl("adj://tribe?id=T42&tab=1");
        Tribe tribe = seedTribe(true, fun("kingGap", link));
        Activity home = openTribe(tribe);
        click(waitForRow(home.findViewById(R.id.id_recyclerview), "Link").findViewById(R.id.card_box));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityTribe.class.getName(), next.getComponent().getClassName());
        assertEquals("T42", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("default", -1));
    }

    // ---------------------------------------------------------------- helpers

    void login(boolean bindPhone) throws Exception {
        Device device = new Device();
        device.setDeviceUuid(UUID.randomUUID().toString());
        device.setDeviceName("u" + UUID.randomUUID().toString().substring(0, 8));
        TokenFeed feed = (TokenFeed) listen(cb -> WebServiceFacade.uploadDevice(device, cb));
        if (bindPhone) {
            String phone = "138" + (System.nanoTime() % 100000000L);
            PrintStream out = System.out;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setOut(new PrintStream(log, true));
            try {
                call(cb -> ServiceCaller.getInstance().requestCheckCode(cb, phone));
            } finally {
                System.setOut(out);
            }
            Matcher code = Pattern.compile(phone + ": (\\d+)").matcher(log.toString());
            assertTrue(code.find());
            feed = (TokenFeed) listen(cb -> WebServiceFacade.loginWithCredentials(phone, code.group(1), cb));
        }
        AppPreferences.saveToken(feed.getToken());
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    static LiveIntent fun(String name, LiveIntent child) {
        LiveIntent fun = new LiveIntent();
        fun.setName(name);
        fun.setTitle(name);
        if (null != child) {
            fun.setChildren(new ArrayList<>(Arrays.asList(child)));
        }
        return fun;
    }

    Tribe seedTribe(boolean joined, LiveIntent... funs) throws Exception {
        Tribe tribe = new Tribe();
        tribe.setName("Tribe " + UUID.randomUUID().toString().substring(0, 8));
        tribe.setFuns(new ArrayList<>(Arrays.asList(funs)));
        Tribe saved = ServiceManager.getService(TribeClient.class).save(tribe).execute().body();
        saved.setJoin(joined);
        return saved;
    }

    TribeBlog seedBlog(Tribe tribe, int state, int type) throws Exception {
        TribeBlog blog = new TribeBlog();
        blog.setTribeId(tribe.getId());
        blog.setTitle("Blog " + UUID.randomUUID().toString().substring(0, 8));
        blog.setState(state);
        blog.setType(type);
        BlogMedia text = new BlogMedia();
        text.setType(0);
        text.setContent("seeded text");
        List<BlogMedia> medias = new ArrayList<>(Arrays.asList(text));
        if (TribeBlog.TYPE_VIDEO == type) {
            BlogMedia video = new BlogMedia();
            video.setType(2);
            video.setMediaUrl("http://127.0.0.1/video.mp4");
            video.setImages(new ArrayList<>(Arrays.asList("http://127.0.0.1/cover.png")));
            medias.add(video);
        }
        blog.setMedias(medias);
        return ServiceManager.getService(TribeBlogClient.class).add(blog).execute().body();
    }

    Activity openTribe(Tribe tribe) {
        Intent intent = new Intent(App.getInstance(), ActivityTribe.class);
        intent.putExtra(Tribe.class.getName(), tribe);
        intent.putExtra(User.class.getName(), me);
        intent.putExtra("status", true);
        Activity home = Robolectric.buildActivity(ActivityTribe.class, intent).setup().get();
        idle();
        return home;
    }

    static ActivityFragment host(Class<? extends Fragment> fragment, Intent extras) {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtras(extras);
        intent.putExtra("key", fragment.getName());
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, intent).setup().get();
        idle();
        return host;
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    List<DataFeed<TribeAction, User>> actions(Tribe tribe) {
        return body(ServiceManager.getService(TribeActionClient.class).cursor(tribe.getId(), 20, null)).getContent();
    }

    List<Comment> comments(TribeBlog blog) {
        return body(ServiceManager.getService(ActionService.class).listComment(blog.getId()));
    }

    int roleHolders(Tribe tribe) {
        return body(ServiceManager.getService(TribeRoleClient.class).cursor(tribe.getId(), 1, 20, null)).getContent().size();
    }

    Integer blogState(TribeBlog blog) {
        return body(ServiceManager.getService(TribeBlogClient.class).get(blog.getId())).getK().getState();
    }

    DataFeed<TribeBlog, User> findBlog(String title) {
        CursorPage<DataFeed<TribeBlog, User>> page = body(ServiceManager.getService(TribeBlogClient.class).cursor(200, null));
        for (DataFeed<TribeBlog, User> feed : page.getContent()) {
            if (title.equals(feed.getK().getTitle())) return feed;
        }
        return null;
    }

    /** What the stand-in answers to the app's own REST call. */
    static <T> T body(retrofit2.Call<T> call) {
        try {
            return call.execute().body();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String image() throws Exception {
        File file = File.createTempFile("tribe", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static View waitForRow(RecyclerView list, String text) {
        waitFor(() -> null != row(list, text));
        return row(list, text);
    }

    /** The row of the list (laid out now) that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A tap, past ClickThrottle's window since the last one. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving 50 ms a round, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, Duration.ofMillis(50));
    }

    /** Runs what is due on the main looper, its clock standing, until the condition holds. */
    static void waitForFrozen(BooleanSupplier condition) {
        waitFor(condition, Duration.ZERO);
    }

    static void waitFor(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static Object listen(Consumer<ResultListener> request) {
        CompletableFuture<Object> done = new CompletableFuture<>();
        request.accept((success, data) -> done.complete(success ? data : null));
        waitFor(done::isDone);
        return done.join();
    }

    static Object call(Consumer<ResultCallback> request) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        request.accept(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done.complete(result);
            }

            @Override
            public void onError(Throwable t) {
                done.completeExceptionally(t);
            }
        });
        waitFor(done::isDone);
        return done.get();
    }
}
