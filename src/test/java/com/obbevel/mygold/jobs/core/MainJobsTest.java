package com.obbevel.mygold.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.HomeFragment;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.buy.DepthLinkActivity;
import com.obbevel.mygold.buy.PayModel;
import com.obbevel.mygold.model.ActionModel;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.Server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** J02-J11, J74: from a started app (privacy already agreed). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.newProcess();
    }

    /** J02 later start: no dialog, config from the backend, main screen with its tabs. */
    @Test
    public void j02_laterStartGoesToMain() {
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        assertNotNull(CoreTestSupport.findText(ma.get().getWindow().getDecorView(), "首页"));
        assertTrue(AppServer.getConfig(ma.get()).configHasComplete);
    }

    /** J03: a bottom tab shows its own fragment; back on the main tab asks before leaving. */
    @Test
    public void j03_tabSwitchingAndBack() {
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        View mine = CoreTestSupport.findText(ma.get().getWindow().getDecorView(), "我的");
        View tab = mine;
        while (!(tab.getParent() instanceof android.widget.LinearLayout && ((View) tab.getParent()).getId() == com.obbevel.fanyiyi.R.id.main_bottom_layout)) {
            tab = (View) tab.getParent();
        }
        // each config tab once, though config arrives both before onCreate and as the sticky event
        android.view.ViewGroup bar = ma.get().findViewById(com.obbevel.fanyiyi.R.id.main_bottom_layout);
        int mineCount = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (CoreTestSupport.findText(bar.getChildAt(i), "我的") != null) {
                mineCount++;
            }
        }
        assertEquals(1, mineCount);
        tab.performClick();
        CoreTestSupport.waitFor(() -> false, 300);
        Fragment chat = ma.get().getSupportFragmentManager().findFragmentByTag("chatmy");
        assertNotNull(chat);
        assertTrue(chat.isVisible());
        assertFalse(ma.get().getSupportFragmentManager().findFragmentByTag("home").isVisible());
        // the video button opens the feed
        View video = CoreTestSupport.findText(bar, "视频");
        while (video.getParent() != bar) {
            video = (View) video.getParent();
        }
        video.performClick();
        assertTrue(ma.get().getSupportFragmentManager().findFragmentByTag("video").isVisible());

        ma.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CoreTestSupport.waitFor(() -> false, 300);
        assertFalse(ma.get().isFinishing());
    }

    /** J04: a web page request reaches the web screen with its address. */
    @Test
    public void j04_gotoPageWebOpensWebScreen() {
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        org.greenrobot.eventbus.EventBus.getDefault().post(new GotoPageMessage("web", "https://www.appserver.example/h5/help", "帮助"));
        Intent web = CoreTestSupport.waitForStart(ma.get(), WebviewActivityPlus.class, 3000);
        assertNotNull(web);
        assertEquals("https://www.appserver.example/h5/help", web.getStringExtra("url"));
        // the home cover's plain task box and a red-packet record's user open their pages
        org.greenrobot.eventbus.EventBus.getDefault().post(new GotoPageMessage("tasks"));
        assertTrue(CoreTestSupport.waitFor(() -> ma.get().getSupportFragmentManager().findFragmentByTag("tasks") instanceof HomeFragment, 3000));
        org.greenrobot.eventbus.EventBus.getDefault().post(new GotoPageMessage("user", "10001"));
        assertTrue(CoreTestSupport.waitFor(() -> CoreTestSupport.findText(ma.get().getWindow().getDecorView(), "编号:10001") != null, 5000));
        assertTrue(ma.get().getSupportFragmentManager().findFragmentByTag("user").isVisible());
    }

    /** J05/J74: config shortcuts become dynamic shortcuts; a one-time shortcut link opens main and removes itself. */
    @Test
    public void j74_shortcutDeepLinkOpensMainAndCleansUp() throws Exception {
        CoreTestSupport.startToMain();
        Application app = ApplicationProvider.getApplicationContext();
        List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app);
        assertEquals(1, shortcuts.size());
        Intent link = shortcuts.get(0).getIntent();
        Uri data = link.getData();
        assertEquals("shortcut", data.getQueryParameter("param1"));

        // cold: a new process, the ad SDK not started, only the link activity alive
        CoreTestSupport.resetAgreedProcess();
        CoreTestSupport.setStatic(com.bytedance.sdk.openadsdk.TTAdSdk.class, "started", false);
        AppServer.initConfig(); // as the new process's Application does
        ActivityController<DepthLinkActivity> deep = Robolectric.buildActivity(DepthLinkActivity.class, new Intent(Intent.ACTION_VIEW, data));
        deep.create();
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty());
        Intent next = shadowOf(deep.get()).getNextStartedActivity();
        assertNotNull(next);
        GotoPageMessage page = next.getParcelableExtra("gotoPage");
        assertNotNull(next.toString(), page);
        assertEquals(data.getQueryParameter("action"), page.getAction());
        // the main screen it opens runs the link's action: an interstitial
        ActivityController<MainActivityV2> linked = Robolectric.buildActivity(MainActivityV2.class, next).setup();
        assertNotNull(CoreTestSupport.waitForStart(linked.get(), DetailContentActivity.class, 8000));
    }

    /** J05: a plain link while no main screen exists goes through the splash screen, the main screen then opens its page; a warm link waits for the main screen. */
    @Test
    public void j05_deepLinkOpensItsPageColdAndWarm() throws Exception {
        CoreTestSupport.resetAgreedProcess(); // no main screen of an earlier test takes the link
        // HotSpot hands EventBus a class's methods in an order that changes with what the JVM loaded before.
        // A fresh process was seen to take the main screen's gotoPage, then onDeepLinkEvent, then onConfigGot:
        // the link came before the tabs. Pin that order.
        List<String> seen = Arrays.asList("onConfigGot", "onDeepLinkEvent", "gotoPage");
        List<Method> methods = new ArrayList<>(Arrays.asList(MainActivityV2.class.getDeclaredMethods()));
        methods.sort(Comparator.comparingInt(m -> -seen.indexOf(m.getName())));
        List<SubscriberMethodInfo> infos = new ArrayList<>();
        for (Method m : methods) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null) {
                infos.add(new SubscriberMethodInfo(m.getName(), m.getParameterTypes()[0], s.threadMode(), s.priority(), s.sticky()));
            }
        }
        SubscriberInfo info = new SimpleSubscriberInfo(MainActivityV2.class, true, infos.toArray(new SubscriberMethodInfo[0]));
        EventBus.clearCaches();
        CoreTestSupport.setStatic(EventBus.class, "defaultInstance", EventBus.builder().addIndex(c -> c == MainActivityV2.class ? info : null).build());
        ActivityController<DepthLinkActivity> deep = Robolectric.buildActivity(DepthLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fanyiyi://open?path=main&action=setting")));
        deep.create();
        Intent next = shadowOf(deep.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(deep.get().isFinishing());
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        assertNotNull(CoreTestSupport.waitForStart(ma.get(), HelpActivity.class, 10000));

        // warm, the main screen in the background and a guest: a withdraw link asks for login once the main screen is on top
        ma.pause().stop();
        ActivityController<DepthLinkActivity> warm = Robolectric.buildActivity(DepthLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fanyiyi://open?path=main&action=withdraw"))).create();
        ma.restart().start().resume();
        warm.destroy();
        assertTrue(CoreTestSupport.waitFor(() -> CoreTestSupport.dialogViewById(com.obbevel.fanyiyi.R.id.tv_answer) != null, 5000));
    }

    /** J06: the home key runs the configured front action (here: the return splash). */
    @Test
    public void j06_homeKeyRunsFrontAction() {
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(ma.get()).getNextStartedActivity();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Intent splash = CoreTestSupport.waitForStart(ma.get(), SplashActivity.class, 2000);
        assertNotNull(splash);
        assertTrue(splash.getBooleanExtra("from_main", false));
        assertEquals("home", splash.getStringExtra("from"));
    }

    /** J08: the web screen loads its address, shows the title and walks back through history first. */
    @Test
    public void j08_webScreenLoadsAndGoesBack() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebviewActivityPlus.class)
                .putExtra("url", "https://www.appserver.example/h5/lucky").putExtra("title", "幸运");
        ActivityController<WebviewActivityPlus> web = Robolectric.buildActivity(WebviewActivityPlus.class, intent).setup();
        android.webkit.WebView view = web.get().webFragment.webView;
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://www.appserver.example/h5/lucky", shadow.getLastLoadedUrl());
        assertNotNull(CoreTestSupport.findText(web.get().getWindow().getDecorView(), "幸运"));
        shadow.setCanGoBack(true);
        web.get().findViewById(com.obbevel.fanyiyi.R.id.img_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.get().isFinishing());
        shadow.setCanGoBack(false);
        web.get().findViewById(com.obbevel.fanyiyi.R.id.img_back).performClick();
        assertTrue(web.get().isFinishing());
    }

    /** J10: ten events are flushed, encrypted and gzipped, to the backend's report endpoint. */
    @Test
    public void j10_reportsReachBackend() {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
        for (int i = 0; i < 10; i++) {
            Reporter.report("TestPage", "", 0, 0, "event" + i, "act", null);
        }
        CoreTestSupport.waitFor(() -> backend.server().events.size() >= 10, 5000);
        List<String> names = new ArrayList<>();
        for (JsonElement e : new ArrayList<>(backend.server().events)) {
            if (e.getAsJsonObject().has("event")) {
                names.add(e.getAsJsonObject().get("event").getAsString());
            }
        }
        assertTrue(names.toString(), names.contains("event0") && names.contains("event9"));
    }

    /** J11: with loginWithDevice on, the main screen logs the device in. */
    @Test
    public void j11_deviceLogin() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CoreTestSupport.startToMain();
        CoreTestSupport.waitFor(() -> !AppServer.getToken().isEmpty(), 5000);
        assertFalse(AppServer.getToken().isEmpty());
        assertTrue(backend.server().users.containsKey(AppServer.getUid()));
    }

    /** J03: exit dialog while exitAppSplashCode is set; else a second back within 2 s closes, a later one asks again. */
    @Test
    public void j03_doubleBackExitTiming() throws Exception {
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ma.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        CoreTestSupport.waitFor(() -> false, 300);
        assertNotNull(CoreTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(ma.get().isFinishing());

        AppServer.getConfig(ma.get()).exitAppSplashCode = null;
        ma.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        ShadowToast.reset();
        ma.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ma.get().isFinishing());
        ma.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ma.get().isFinishing());
    }

    /** J05: a path=buy link reaches the buy flow: an order at the backend, left unpaid. */
    @Test
    public void j05_buyDeepLinkOrdersUnpaid() throws Exception {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
        UsersServiceBackend.LoginResponse login = HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).loginWithDevice().execute().body();
        AppServer.setToken(login.token);
        CoreTestSupport.startToMain();
        String pay = new com.google.gson.Gson().toJson(new PayModel("wechat", 1, "deepLink"));
        Robolectric.buildActivity(DepthLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("fanyiyi://open?path=buy&action=" + Uri.encode(pay)))).create();
        CoreTestSupport.waitFor(() -> backend.server().orders.size() == 1, 5000);
        Map<String, Object> order = backend.server().orders.values().iterator().next();
        assertEquals(login.uid, order.get("uid"));
        assertEquals("月卡", order.get("desc"));
        assertEquals("未支付", order.get("pay_status"));
        assertFalse(backend.server().users.get(login.uid).vip);
    }

    /** J06: a front action intstAd shows an interstitial; the next home key runs actionView. */
    @Test
    public void j06_homeKeyInterstitialThenActionView() throws InterruptedException {
        ActivityController<MainActivityV2> ma = CoreTestSupport.startToMain();
        ActionModel ad = new ActionModel();
        ad.action = "intstAd";
        ad.param0 = "interstitial_946002";
        ad.param1 = "home";
        ActionModel view = new ActionModel();
        view.action = "actionView";
        view.param0 = "https://www.appserver.example/h5/lucky";
        AppServer.getConfig(ma.get()).frontModel.actionList = new ArrayList<>(java.util.Arrays.asList(ad, view));
        Application app = ApplicationProvider.getApplicationContext();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertNotNull(CoreTestSupport.waitForStart(ma.get(), DetailContentActivity.class, 3000));
        // past the config's timeInterval between two actions (the receiver reads the wall clock)
        Thread.sleep(AppServer.getConfig(ma.get()).frontModel.timeInterval);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Intent[] next = new Intent[1];
        CoreTestSupport.waitFor(() -> (next[0] = shadowOf(ma.get()).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(next[0].getAction()), 2000);
        assertEquals(view.param0, String.valueOf(next[0].getData()));
    }

    /** J10: the backend's answer 1008611 closes every screen of the app. */
    @Test
    @SuppressWarnings("unchecked")
    public void j10_killAnswerClosesTheApp() throws Exception {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
        java.lang.reflect.Field routes = Server.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, Function<Server.Req, Object>>) routes.get(backend.server())).put("POST /reports/v3/public", r -> Collections.singletonMap("error", 1008611));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebviewActivityPlus.class).putExtra("url", "https://www.appserver.example/h5/lucky");
        WebviewActivityPlus web = Robolectric.buildActivity(WebviewActivityPlus.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Reporter.report("TestPage", "", 0, 0, "event" + i, "act", null);
        }
        CoreTestSupport.waitFor(web::isFinishing, 5000);
        assertTrue(web.isFinishing());
    }
}
