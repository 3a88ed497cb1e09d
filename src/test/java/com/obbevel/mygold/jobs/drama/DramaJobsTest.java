package com.obbevel.mygold.jobs.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.drama.CloseOptionModel;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.DramaSingeTypeAdapter;
import com.obbevel.mygold.drama.LikePopupView;
import com.obbevel.mygold.drama.rongliang.DramaVideoAdapter;
import com.obbevel.mygold.drama.rongliang.DramaVideoItemView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.testing.BackendRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.service.AppServer;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.Server;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J54-J58: drama player, preference dialog, like popup, cards, server-driven follow-up. */
@RunWith(RobolectricTestRunner.class)
public class DramaJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
    }

    private static DramaItem drama(String id, String src) {
        DramaItem d = new DramaItem();
        d.id = id;
        d.src = src;
        return d;
    }

    /** The view's player is set to play that episode (a recycled view's player keeps its last item and play state until then). */
    private static boolean plays(DramaVideoItemView v, String episode) {
        return v.player != null && v.player.getPlayWhenReady() && v.player.getCurrentMediaItem() != null
                && v.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith(episode);
    }

    /** J54 and J37's drama unlock: the config's drama tab plays its episodes, unlocks a locked one through the home cover, pages on. */
    @Test
    public void j54_dramaTabPlaysUnlocksAndPages() throws Exception {
        DramaSupport.resetAgreedProcess();
        DramaSupport.signIn(backend.server());
        AppServer.initConfig();
        DramaSupport.waitFor(() -> AppServer.getConfig2() != null && TTAdSdk.isSdkReady());
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class).setup();
        MainActivityV2 ma = main.get();
        // the window manager's part: it tells the app its window is shown (the home cover acts only then)
        ReflectionHelpers.callInstanceMethod(ma.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        DramaSupport.waitFor(() -> DramaSupport.findText(ma.getWindow().getDecorView(), "短剧") != null);
        View tab = DramaSupport.findText(ma.getWindow().getDecorView(), "短剧");
        while (((View) tab.getParent()).getId() != R.id.main_bottom_layout) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        DramaSupport.idle();
        Fragment page = ma.getSupportFragmentManager().findFragmentByTag("dramaV4");
        assertTrue(page.isVisible());
        RecyclerView rv = DramaSupport.find(page.getView(), RecyclerView.class);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        DramaSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10 && lm.findViewByPosition(0) != null);
        DramaVideoItemView first = (DramaVideoItemView) lm.findViewByPosition(0);
        assertEquals(1, first.videoInfo.pos);
        assertTrue(first.titleView.getText().toString().contains("第1集"));
        DramaSupport.waitFor(() -> plays(first, "/d1/1.mp4"));

        // the end of episode 1 moves the pager to episode 2 and stops episode 1
        first.onPlaybackEnded();
        DramaSupport.waitFor(() -> lm.findLastCompletelyVisibleItemPosition() == 1);
        DramaVideoItemView second = (DramaVideoItemView) lm.findViewByPosition(1);
        assertEquals(2, second.videoInfo.pos);
        DramaSupport.waitFor(() -> plays(second, "/d1/2.mp4"));
        assertTrue(first.needSourceReload);

        // episode 4 is past the 3 free ones: a tap does not play it, it runs the unlock, then it plays
        rv.smoothScrollToPosition(3);
        DramaSupport.waitFor(() -> lm.findLastCompletelyVisibleItemPosition() == 3);
        DramaVideoItemView locked = (DramaVideoItemView) lm.findViewByPosition(3);
        assertTrue(locked.videoInfo.itemViewLock);
        locked.playButton.performClick();
        assertEquals(0, locked.player.getMediaItemCount());
        DramaSupport.waitFor(() -> backend.server().users.get("10001").unlocked.contains("d1:3"));
        DramaSupport.waitFor(() -> plays(locked, "/d1/4.mp4"));
        // that unlock opened episodes 4 and 5; episode 6 asks for a reward ad, and the ad's reward unlocks it
        rv.smoothScrollToPosition(5);
        DramaSupport.waitFor(() -> lm.findLastCompletelyVisibleItemPosition() == 5);
        DramaVideoItemView sixth = (DramaVideoItemView) lm.findViewByPosition(5);
        assertTrue(sixth.videoInfo.itemViewLock);
        AppServer.getConfig(ma).intstAsReward = ""; // the reward ad alone, no bidding with an interstitial
        sixth.playButton.performClick();
        DramaSupport.watchAd();
        DramaSupport.waitFor(() -> backend.server().users.get("10001").unlocked.contains("d1:5"));
        DramaSupport.waitFor(() -> plays(sixth, "/d1/6.mp4"));

        // settling within the last three loaded episodes asks for the next page, from the last loaded one
        rv.smoothScrollToPosition(8);
        DramaSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        List<DramaItem> data = ((DramaVideoAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            assertEquals(i + 1, data.get(i).pos);
        }

        // leaving the main screen releases the episodes' players
        main.pause().stop().destroy();
        DramaSupport.waitFor(() -> !first.player.getPlaybackLooper().getThread().isAlive());
    }

    @Test
    public void j55_firstStartShowsPreferenceDialogAndSendsTheChoice() throws Exception {
        // a guest on the first start: the backend keeps the choice for the device
        DramaSupport.resetProcessState();
        // frames only when the clock moves: the splash progress bar animates until the dialog opens, and
        // unpaused frames run the app's clock past its 5 s config fallback before the config's answer arrives
        ShadowChoreographer.setPaused(true);
        Field seedField = Server.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        ((JsonObject) seedField.get(backend.server())).getAsJsonObject("config").add("hobbyToast", JsonParser.parseString(
                "{title: '选择你喜欢的短剧', jumpText: '跳过', options: [{desc: '男生爱看', subDesc: '战神', value: 'male'},"
                        + " {desc: '女生爱看', subDesc: '甜宠', value: 'female'}]}"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(DramaSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.default_btn).performClick();

        View[] found = new View[1];
        assertTrue(DramaSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.btn_second) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        }, 15000));
        View root = found[0];
        assertEquals("女生爱看", ((TextView) root.findViewById(R.id.tv_second_desc)).getText().toString());
        assertEquals(null, DramaSupport.nextStarted(splash.get()));
        root.findViewById(R.id.btn_second).performClick();
        assertTrue(DramaSupport.waitFor(() -> backend.server().deviceSex.containsValue("female"), 5000));
        Intent main = null;
        for (long end = System.currentTimeMillis() + 10000; main == null && System.currentTimeMillis() < end; ) {
            DramaSupport.waitFor(() -> false, 200);
            Intent next = DramaSupport.nextStarted(splash.get());
            if (next != null && MainActivityV2.class.getName().equals(next.getComponent().getClassName())) {
                main = next;
            }
        }
        assertNotNull("the dialog's close never led to the main screen", main);
        assertTrue(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("hasShowSexSelectedDialog", false));
    }

    @Test
    public void j56_likePopupChoiceReachesTheBackend() {
        DramaSupport.signIn(backend.server());
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LikePopupView popup = new LikePopupView(act);
        popup.dramaItem = drama("d2", "rongliang");
        popup.options = new ArrayList<>();
        for (String[] o : new String[][]{{"unlike", "不感兴趣"}, {"viewed", "看过了"}}) {
            CloseOptionModel option = new CloseOptionModel();
            option.key = o[0];
            option.value = o[1];
            popup.options.add(option);
        }
        String[] picked = new String[1];
        popup.resultCallback = key -> picked[0] = key;
        new XPopup.Builder(act).asCustom(popup).show();
        DramaSupport.idle();
        RecyclerView list = popup.binding.list;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(DramaSupport.texts(list).containsAll(Arrays.asList("不感兴趣", "看过了")));
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("viewed", picked[0]);
        assertTrue(DramaSupport.waitFor(() -> Integer.valueOf(1).equals(backend.server().dramaComments.get("rongliang:d2:viewed")), 5000));
    }

    @Test
    public void j57_dramaCardsShowTitleAndTexts() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        act.setContentView(rv);
        DramaSingeTypeAdapter adapter = new DramaSingeTypeAdapter();
        adapter.coverWidth = 200;
        adapter.coverHeight = 280;
        DramaItem d = drama("d1", "rongliang");
        d.title = "归来的千金";
        d.col3Desc = "全12集";
        d.introduce = "豪门千金归来";
        d.history = true;
        rv.setAdapter(adapter);
        adapter.setList(Arrays.asList(d));
        DramaSupport.waitFor(() -> rv.getChildCount() > 0, 2000);
        List<String> texts = DramaSupport.texts(rv);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("归来的千金", "全12集", "豪门千金归来")));
        assertEquals(200, rv.getChildAt(0).findViewById(com.obbevel.fanyiyi.R.id.cd_cover).getLayoutParams().width);
    }

    public static class PageCatcher {
        final List<GotoPageMessage> messages = new ArrayList<>();

        @Subscribe
        public void on(GotoPageMessage m) {
            messages.add(m);
        }
    }

    @Test
    public void j58_serverFollowUpIsPostedOnItsTurn() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PageCatcher catcher = new PageCatcher();
        EventBus.getDefault().register(catcher);
        try {
            // the seed's rule for XunLianActivity/onResume fires on every second ask
            DramaLikeManager.fetchVideoHomeAction(act, "XunLianActivity", "onResume");
            DramaSupport.waitFor(() -> false, 800);
            assertTrue(catcher.messages.isEmpty());
            DramaLikeManager.fetchVideoHomeAction(act, "XunLianActivity", "onResume");
            assertTrue(DramaSupport.waitFor(() -> !catcher.messages.isEmpty(), 5000));
            assertEquals("xunlian", catcher.messages.get(0).action);
            assertEquals("XunLianActivity", catcher.messages.get(0).from);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }
}
