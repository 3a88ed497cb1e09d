package com.obbevel.mygold.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.FollowListFragment;
import com.obbevel.mygold.FollowsFragment;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.MessageFragment;
import com.obbevel.mygold.GoodFeedMainView;
import com.obbevel.mygold.ProfileFragment;
import com.obbevel.mygold.SearchTaskWebActivity;
import com.obbevel.mygold.SearchTasksActivity;
import com.obbevel.mygold.SearchFragment;
import com.obbevel.mygold.VideoFragment;
import com.obbevel.mygold.comment.CommentDialog;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.testing.AppTestSupport;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.ui.FullScreenVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import events.EggShowEvent;
import preload.VideoPreloader;
import server.Server;

/** J46-J51: video feed, search, profile, follow lists, messages, comments. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest extends AppTestSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    public final List<GotoPageMessage> pages = new ArrayList<>();

    @Subscribe
    public void onPage(GotoPageMessage m) {
        pages.add(m);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Seed user 10002 (旺财) signed in; 10001 (小喵) owns videos v1 and v3. */
    Server.User login() {
        Server.User u = backend.server().users.get("10002");
        u.token = "content-" + u.uid;
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
        return u;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks after the click guard (SafeClickListener, 500 ms) has passed. */
    static void click(View v) {
        idle(600);
        assertTrue(v.performClick());
    }

    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A request of another user of the backend, as that user's app would send it. */
    void post(String token, String pathAndQuery) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.server().url() + pathAndQuery)
                .header(Server.AUTH_HEADER, token).post(okhttp3.RequestBody.create(new byte[0])).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    GotoPageMessage lastPage(String action) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (action.equals(pages.get(i).action)) {
                return pages.get(i);
            }
        }
        return null;
    }

    @Test
    public void j46_videoFeedLikeFollowCommentEggGold() throws Exception {
        Server.User me = login();
        // the first video is in the preload cache (a tone: the player needs no decoder for its PCM)
        File cached = VideoPreloader.cacheFile(ApplicationProvider.getApplicationContext(), "https://cdn.appserver.example/v/v1.mp4");
        cached.getParentFile().mkdirs();
        try (InputStream in = ApplicationProvider.getApplicationContext().getResources().openRawResource(R.raw.cat_aiyo)) {
            Files.copy(in, cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        VideoFragment fragment = new VideoFragment();
        AppCompatActivity activity = host(fragment);
        waitFor(() -> fragment.mainView.getVideos().size() == 3);
        RecyclerView pager = fragment.mainView.recyclerView;
        waitFor(() -> pager.getChildCount() > 0);
        FullScreenVideoView cell = (FullScreenVideoView) pager.getChildAt(0);
        assertEquals("猫咪打哈欠", cell.titleText.getText().toString());
        assertEquals("@小喵", cell.authorText.getText().toString());
        // the player draws on the cell's surface; once it plays, 加载中 and the thumbnail give way
        assertNotNull(((TextureView) cell.findViewById(R.id.video_surface)).getSurfaceTextureListener());
        waitFor(() -> cell.loadingView.getVisibility() == View.GONE);
        assertEquals(0f, cell.thumbImage.getAlpha(), 0f);

        click(cell.unlikeIcon);
        waitFor(() -> me.likes.contains("v1"));
        assertEquals(View.VISIBLE, cell.likeIcon.getVisibility());
        click(cell.followBtn);
        waitFor(() -> me.follows.contains("10001"));
        click(cell.likeIcon);
        waitFor(() -> !me.likes.contains("v1"));

        click(cell.findViewById(R.id.message_box));
        GotoPageMessage comments = lastPage("message");
        assertEquals("v1", comments.param0);
        assertEquals("r-v1", comments.param1);

        int golds = me.golds;
        List<String> floated = new ArrayList<>();
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) {
                    floated.add(((TextView) child).getText().toString());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        EventBus.getDefault().post(new EggShowEvent());
        idle(100);
        assertEquals(View.VISIBLE, fragment.eggView.getVisibility());
        click(fragment.eggView);
        waitFor(() -> floated.contains("+10"));
        assertEquals(golds + 10, me.golds);

        click(fragment.goldsView);
        assertEquals("withdraw", pages.get(pages.size() - 1).action);
    }

    @Test
    public void j47_searchTabHotListsSearchAndFollow() {
        Server.User me = login();
        SearchFragment fragment = new SearchFragment();
        host(fragment);
        waitFor(() -> fragment.videoAdapter.getData().size() == 3);
        waitFor(() -> fragment.userAdapter.getData().size() >= 2);

        fragment.searchEditText.setText("猫咪");
        click(fragment.rootView.findViewById(R.id.search_go_btn));
        waitFor(() -> fragment.videoAdapter.getData().size() == 2);

        fragment.searchEditText.setText("小喵");
        click(fragment.rootView.findViewById(R.id.search_go_btn));
        fragment.tabLayout.getTabAt(1).select();
        waitFor(() -> fragment.userAdapter.getData().size() == 1);
        assertEquals("10001", fragment.userAdapter.getData().get(0).uid);
        View row = row(fragment.userRecyclerView, "小喵");
        TextView follow = row.findViewById(R.id.addFollow);
        assertEquals("+ 关注", follow.getText().toString());
        click(follow);
        waitFor(() -> "已关注".equals(((TextView) row(fragment.userRecyclerView, "小喵").findViewById(R.id.addFollow)).getText().toString()));
        assertTrue(me.follows.contains("10001"));
    }

    @Test
    public void j48_userProfileHeaderAndFollow() {
        Server.User me = login();
        ProfileFragment fragment = new ProfileFragment();
        host(fragment);
        fragment.onAnalyticsEvent("10001", "", "");
        View root = fragment.getView();
        waitFor(() -> "小喵".equals(((TextView) root.findViewById(R.id.nickname1)).getText().toString()));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("编号:10001"));
        assertTrue(shown.toString(), shown.contains("作品 2"));
        waitFor(() -> fragment.adapter.getData().size() == 2);

        click(fragment.followButton);
        waitFor(() -> me.follows.contains("10001"));
        waitFor(() -> "已关注".equals(fragment.followButton.getText().toString()));
    }

    @Test
    public void j49_followListShowsFollowsAndUnfollows() {
        Server.User me = login();
        me.follows.add("10001");
        FollowListFragment fragment = new FollowListFragment();
        host(fragment);
        fragment.onAnalyticsEvent(me.uid, me.name, null);
        RecyclerView list = fragment.getView().findViewById(R.id.followrecv);
        waitFor(() -> row(list, "小喵") != null);
        TextView follow = row(list, "小喵").findViewById(R.id.addFollow);
        assertEquals("已关注", follow.getText().toString());
        click(follow);
        waitFor(() -> !me.follows.contains("10001"));
        waitFor(() -> "+ 关注".equals(follow.getText().toString()));
    }

    @Test
    public void j50_messagesTabCountsAndLikeList() {
        Server.User me = login();
        Server.User other = backend.server().users.get("10001");
        other.token = "content-" + other.uid;
        post(other.token, "/ugc/like?id=v2&rid=r-v2&ts=0");
        MessageFragment fragment = new MessageFragment();
        host(fragment);
        fragment.onAnalyticsEvent(me.uid, null, null);
        View root = fragment.getView();
        waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.like)).getText().toString()));
        click(root.findViewById(R.id.likelayout));
        RecyclerView list = root.findViewById(R.id.messagelist);
        waitFor(() -> row(list, "点赞了你的作品") != null);
        assertTrue(texts(row(list, "点赞了你的作品")).contains("小喵"));

        // a follow and a system notice (no video): each list shows its rows the way the fragment numbers them
        post(other.token, "/ugc/follow?uid=" + me.uid);
        me.notices.add(new java.util.HashMap<>(java.util.Map.of("kind", "system", "comment", "提现0.30元已提交", "date", "2026-01-01 10:00:00")));
        click(root.findViewById(R.id.back));
        click(root.findViewById(R.id.followlayout));
        waitFor(() -> row(list, "关注了你") != null);
        assertEquals("+ 关注", ((TextView) row(list, "关注了你").findViewById(R.id.addFollow)).getText().toString());
        click(root.findViewById(R.id.back));
        click(root.findViewById(R.id.messagelayout));
        waitFor(() -> row(list, "提现0.30元已提交") != null);
    }

    @Test
    public void j51_commentsListReplyAndLike() {
        Server.User me = login();
        CommentDialog dialog = showComments("v1");
        View root = dialog.rootView;
        click(root.findViewById(R.id.note));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.et_input_message)).setText("好可爱");
        click(input.findViewById(R.id.iv_confirm));
        RecyclerView list = dialog.recyclerView;
        waitFor(() -> row(list, "好可爱") != null);
        assertEquals(1, backend.server().comments.size());
        String rootId = backend.server().comments.keySet().iterator().next();

        click(row(list, "好可爱").findViewById(R.id.likelayout));
        waitFor(() -> ((java.util.Set<?>) backend.server().comments.get(rootId).get("likers")).contains(me.uid));

        click(row(list, "好可爱").findViewById(R.id.tv_reply));
        input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.et_input_message)).setText("我也觉得");
        click(input.findViewById(R.id.iv_confirm));
        waitFor(() -> row(list, "我也觉得") != null);
        assertEquals(2, backend.server().comments.size());
        for (java.util.Map<String, Object> c : backend.server().comments.values()) {
            assertEquals("v1", c.get("vid"));
        }

        // a report is kept at the backend, apart from the comments
        click(root.findViewById(R.id.tv_report));
        input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.et_input_message)).setText("内容不适");
        click(input.findViewById(R.id.iv_confirm));
        waitFor(() -> backend.server().reports.size() == 1);
        assertEquals("内容不适", backend.server().reports.get(0).get("comment"));
        assertEquals(2, backend.server().comments.size());
    }

    @Test
    public void j52_searchTaskReadingTimerCompletesWithReward() {
        Server.User me = login();
        SearchTasksActivity tasks = Robolectric.buildActivity(SearchTasksActivity.class).setup().get();
        waitFor(() -> tasks.adapter.getData().size() == 2);
        assertEquals("0/2", ((TextView) tasks.findViewById(R.id.progress_text)).getText().toString());
        tasks.adapter.getOnItemClickListener().onItemClick(tasks.adapter, row(tasks.recyclerView, "猫咪饲养"), 0);
        android.content.Intent intent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(SearchTaskWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(30, intent.getIntExtra("interval", 0));

        int golds = me.golds;
        SearchTaskWebActivity page = Robolectric.buildActivity(SearchTaskWebActivity.class, intent).setup().get();
        android.webkit.WebView web = page.webFragment.webView;
        // The page renderer's callbacks: title received, load complete.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "猫咪饲养 - 搜索");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        for (int i = 0; i < 5; i++) {
            // A reading user scrolls now and then, which keeps the time counting.
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            idle(10000);
        }
        waitFor(() -> me.golds == golds + 20);
        waitFor(() -> "任务完成 +20".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(me.done.stream().anyMatch(k -> k.endsWith(":search:猫咪饲养")));
    }

    @Test
    public void j53_goodsFeedShowsGoodsAndPagesOn() {
        login();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GoodFeedMainView feed = new GoodFeedMainView(activity);
        activity.setContentView(feed);
        feed.refreshGoods();
        waitFor(() -> feed.items.size() == 3);
        waitFor(() -> row(feed.recyclerView, "保温杯") != null);
        assertTrue(texts(row(feed.recyclerView, "保温杯")).contains("￥59.9"));
        assertEquals("", com.tencent.mmkv.MMKV.defaultMMKV(com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE, null).getString("goods_pos", "x"));
    }

    /** Paging offsets: the second page of a profile's videos continues after the first, no repeats. */
    @Test
    public void profileVideosSecondPageContinuesAfterFirst() {
        login();
        for (int i = 0; i < 9; i++) {
            java.util.Map<String, Object> v = new java.util.LinkedHashMap<>(backend.server().videos.get("v1"));
            v.put("key", "p" + i);
            v.put("title", "第" + i + "个");
            backend.server().videos.put("p" + i, v);
        }
        ProfileFragment fragment = new ProfileFragment();
        host(fragment);
        fragment.onAnalyticsEvent("10001", "", "");
        waitFor(() -> fragment.adapter.getData().size() == 10);
        fragment.adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> fragment.adapter.getData().size() >= 11);
        idle(500);
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (com.obbevel.mygold.service.FeedVideoItem item : fragment.adapter.getData()) {
            keys.add(item.key);
        }
        assertEquals(11, fragment.adapter.getData().size());
        assertEquals(11, keys.size());
    }

    /** The main screen after start, its config (tabs) from the backend stand-in. */
    static MainActivityV2 startMain() throws Exception {
        resetProcessState();
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig2() != null && com.bytedance.sdk.openadsdk.TTAdSdk.isSdkReady());
        MainActivityV2 ma = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        waitFor(() -> texts(ma.getWindow().getDecorView()).contains("首页"));
        return ma;
    }

    /** J48 "user_home" (follow list rows, rooms, home entries): that user's profile, bottom bar hidden. */
    @Test
    public void j48_userHomeOnMainScreenShowsThatUsersProfile() throws Exception {
        login();
        MainActivityV2 ma = startMain();
        EventBus.getDefault().post(new GotoPageMessage("user_home", "10001"));
        waitFor(() -> ma.getSupportFragmentManager().findFragmentByTag("user_home") != null);
        ProfileFragment profile = (ProfileFragment) ma.getSupportFragmentManager().findFragmentByTag("user_home");
        waitFor(() -> "小喵".equals(((TextView) profile.getView().findViewById(R.id.nickname1)).getText().toString()));
        assertTrue(profile.isVisible());
        assertTrue(texts(profile.getView()).contains("编号:10001"));
        assertEquals(View.GONE, ma.findViewById(R.id.main_bottom_layout).getVisibility());
    }

    /** J49 my follows: the VIP tab's row 我的关注 opens the follow page with the videos of the users I follow. */
    @Test
    public void j49_followTabShowsMyFollows() throws Exception {
        Server.User me = login();
        me.follows.add("10001");
        MainActivityV2 ma = startMain();
        View vipTab = findText(ma.findViewById(R.id.main_bottom_layout), "会员");
        while (vipTab.getParent() != ma.findViewById(R.id.main_bottom_layout)) {
            vipTab = (View) vipTab.getParent();
        }
        vipTab.performClick();
        // the user scrolls the tab's list down to the row
        RecyclerView rows = ma.findViewById(R.id.rcv_my);
        waitFor(() -> {
            if (findText(ma.getWindow().getDecorView(), "我的关注") != null) {
                return true;
            }
            rows.scrollBy(0, 100);
            return false;
        });
        View followRow = findText(ma.getWindow().getDecorView(), "我的关注");
        while (!(followRow.getParent() instanceof RecyclerView)) {
            followRow = (View) followRow.getParent();
        }
        followRow.findViewById(R.id.cl_content).performClick();
        waitFor(() -> ma.getSupportFragmentManager().findFragmentByTag("follow") != null);
        FollowsFragment follows = (FollowsFragment) ma.getSupportFragmentManager().findFragmentByTag("follow");
        waitFor(() -> follows.adapter.getData().size() == 2);
        assertTrue(follows.isVisible());
        for (FeedVideoItem item : follows.adapter.getData()) {
            assertEquals("10001", item.uid);
        }
    }

    /** The reply-to name on a reply opens the replied-to user's profile, not the replier's own. */
    @Test
    public void replyToNameOpensTheRepliedToUser() throws Exception {
        login();
        Server.User other = backend.server().users.get("10001");
        other.token = "content-" + other.uid;
        post(other.token, "/ugc/comments?content=" + java.net.URLEncoder.encode("第一", "UTF-8") + "&parentId=v1&commentType=0&sourceType=0");
        String rootId = backend.server().comments.keySet().iterator().next();
        post(other.token, "/ugc/comments?content=" + java.net.URLEncoder.encode("第二", "UTF-8") + "&parentId=v1&targetUserId=" + rootId + "&commentType=1&sourceType=0");
        CommentDialog dialog = showComments("v1");
        RecyclerView list = dialog.recyclerView;
        waitFor(() -> row(list, "展开更多回复") != null);
        // the title counts the video's comments, the reply included
        assertEquals("2条评论", dialog.titleView.getText().toString());
        click(row(list, "展开更多回复").findViewById(R.id.more_group));
        waitFor(() -> row(list, "第二") != null);
        click(row(list, "第二").findViewById(R.id.tv_content));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.et_input_message)).setText("回复你");
        click(input.findViewById(R.id.iv_confirm));
        waitFor(() -> row(list, "回复你") != null);
        TextView toName = row(list, "回复你").findViewById(R.id.tv_tonickname);
        assertEquals("小喵", toName.getText().toString());
        click(toName);
        assertEquals("10001", lastPage("profile").param0);
    }

    /** The comments of a video, opened the way the feed opens them. */
    static CommentDialog showComments(String videoId) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentDialog dialog = new CommentDialog();
        dialog.ownerId = videoId;
        dialog.ownerName = "r-" + videoId;
        dialog.show(activity.getSupportFragmentManager(), "comment");
        idle(100);
        return dialog;
    }
}
