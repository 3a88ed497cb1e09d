package com.obbevel.mygold.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.PolicyUrls;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** J01 first start, J02 later start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.newProcess();
    }

    @Test
    public void j01_firstStartAgreeLeadsToMainWithConfigTabs() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        CoreTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        root.findViewById(R.id.privacy_detail_btn).performClick();
        Intent web = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PolicyUrls.getPrivacyPolicyUrl(), web.getStringExtra("url"));

        root.findViewById(R.id.close_btn).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.page_2).getVisibility());
        root.findViewById(R.id.default_btn2).performClick();
        assertEquals(1, MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0));

        Intent main = CoreTestSupport.waitForStart(splash.get(), MainActivityV2.class, 30000);
        assertNotNull("splash never started the main screen", main);

        ActivityController<MainActivityV2> ma = Robolectric.buildActivity(MainActivityV2.class, main).setup();
        CoreTestSupport.waitFor(() -> CoreTestSupport.visibleTexts(ma.get().getWindow().getDecorView()).contains("首页"), 5000);
        List<String> texts = CoreTestSupport.visibleTexts(ma.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("首页"));
        assertTrue(texts.toString(), texts.contains("我的"));
        assertTrue(texts.toString(), !texts.contains("搜索"));
    }

    @Test
    public void j01_declineTwiceCloses() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        CoreTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.findViewById(R.id.close_btn).performClick();
        root.findViewById(R.id.close_btn2).performClick();
        assertTrue(splash.get().isFinishing());
        assertEquals(0, MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0));
    }

    /** J41: later start shows the first splash ad, then the configured second one, then main. */
    @Test
    public void j41_firstThenSecondSplashAdThenMain() {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(CoreTestSupport.waitFor(() -> s.splashAd != null && s.splashContainer.getChildAt(0) == s.splashAd.getSplashView(), 20000));
        assertTrue(CoreTestSupport.waitFor(() -> s.preloadedSplashAd != null && s.splashContainer.getChildAt(0) == s.preloadedSplashAd.getSplashView(), 20000));
        assertTrue(s.skipToMain); // the second ad was shown
        assertNotNull(CoreTestSupport.waitForStart(s, MainActivityV2.class, 20000));
    }

    /** J02/J41: when no splash ad can start (no config), the 20 s deadline still leads to main. */
    @Test
    public void j41_deadlineLeadsToMain() {
        backend.server().stop();
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 19; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertNull(CoreTestSupport.waitForStart(s, MainActivityV2.class, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(CoreTestSupport.waitForStart(s, MainActivityV2.class, 0));
    }
}
