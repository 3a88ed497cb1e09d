package com.obbevel.mygold.jobs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.obbevel.mygold.PushinActivity;
import com.obbevel.mygold.ad.baidu.BaiduCustomerFullVideo;
import com.obbevel.mygold.ad.baidu.BaiduCustomerSplash;
import com.obbevel.mygold.ad.gdt.GdtCustomerBanner;
import com.obbevel.mygold.ad.ks.KsCustomerNative;
import com.obbevel.mygold.ad.ks.KsCustomerReward;
import com.obbevel.mygold.ad.ks.KsNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.AdSession;

/** J43: a short mediation host (the part GroMore plays) loads the app's custom adapters by class name and runs them. */
@RunWith(RobolectricTestRunner.class)
public class MediationHostJobTest extends AdsSupport {

    /** What the host hears from one adapter. */
    static class Heard implements MediationCustomBaseLoader.Listener {
        final List<String> events = new ArrayList<>();
        List<MediationCustomNativeAd> nativeAds;
        double ecpm = -1;

        @Override
        public void onLoadSuccess(double ecpm, List<MediationCustomNativeAd> nativeAds) {
            this.ecpm = ecpm;
            this.nativeAds = nativeAds;
            events.add("loaded");
        }

        @Override
        public void onLoadFail(int code, String msg) {
            events.add("fail " + msg);
        }

        @Override
        public void onAdEvent(String event, Object data) {
            events.add(event);
        }
    }

    private static boolean init(String cls, String appId) throws Exception {
        MediationCustomInitLoader loader = (MediationCustomInitLoader) Class.forName(cls).newInstance();
        boolean[] ok = {false};
        loader.init(com.obbevel.mygold.Application.get(), new MediationCustomInitConfig(appId), new HashMap<>(), () -> ok[0] = true);
        waitFor(() -> ok[0]);
        return ok[0];
    }

    private static Heard load(MediationCustomBaseLoader loader, Context context, String slotId, int bidding, boolean express) {
        AdSession session = new AdSession();
        AdSlot slot = new AdSlot.Builder().setCodeId("m_" + slotId)
                .setMediationAdSlot(new MediationAdSlot.Builder().setExtraObject("ref", session).build()).build();
        Heard heard = new Heard();
        loader.loadAd(context, slot, new MediationCustomServiceConfig(slotId, bidding, express), heard);
        waitFor(() -> !heard.events.isEmpty());
        return heard;
    }

    private Activity host() {
        return start(PushinActivity.class, null).get();
    }

    @Test
    public void baiduConfigFullVideoAndSplash() throws Exception {
        Activity activity = host();
        assertTrue(init("com.obbevel.mygold.ad.baidu.BaiduCustomerConfig", "baidu_app_1"));

        BaiduCustomerFullVideo video = (BaiduCustomerFullVideo) Class.forName("com.obbevel.mygold.ad.baidu.BaiduCustomerFullVideo").newInstance();
        Heard v = load(video, activity, "7001", 1, false);
        assertEquals("loaded", v.events.get(0));
        assertTrue(v.ecpm > 0);
        video.showAd(activity);
        watchAd();
        waitFor(() -> v.events.contains("fullVideoAdClosed"));
        assertTrue(v.events.toString(), v.events.indexOf("fullVideoAdShow") < v.events.indexOf("fullVideoAdClosed"));

        BaiduCustomerSplash splash = new BaiduCustomerSplash();
        Heard s = load(splash, activity, "7002", 0, false);
        assertEquals("loaded", s.events.get(0));
        FrameLayout container = new FrameLayout(activity);
        splash.showAd(container);
        waitFor(() -> s.events.contains("splashAdDismiss"));
        assertTrue(s.events.contains("splashAdShow"));
    }

    @Test
    public void gdtConfigAndBanner() throws Exception {
        Activity activity = host();
        assertTrue(init("com.obbevel.mygold.ad.gdt.GdtCustomerConfig", "gdt_app_1"));

        GdtCustomerBanner banner = new GdtCustomerBanner();
        Heard b = load(banner, activity, "8001", 1, false);
        assertEquals("loaded", b.events.get(0));
        assertNotNull(banner.getAdView());
        // the host puts the banner on screen
        activity.addContentView(banner.getAdView(), new FrameLayout.LayoutParams(600, 100));
        waitFor(() -> b.events.contains("bannerAdShow"));
    }

    @Test
    public void ksConfigNativeAndReward() throws Exception {
        Activity activity = host();
        assertTrue(init("com.obbevel.mygold.ad.ks.KsCustomerConfig", "ks_app_1"));

        Heard tpl = load(new KsCustomerNative(), activity, "9001", 1, true);
        assertEquals("loaded", tpl.events.get(0));
        assertTrue(tpl.nativeAds.get(0) instanceof KsNativeExpressAd);
        assertTrue(tpl.ecpm > 0);
        Heard own = load(new KsCustomerNative(), activity, "9002", 0, false);
        assertEquals("loaded", own.events.get(0));
        assertEquals(1, own.nativeAds.size());

        KsCustomerReward reward = new KsCustomerReward();
        Heard r = load(reward, activity, "9003", 1, false);
        assertEquals("loaded", r.events.get(0));
        reward.showAd(activity);
        watchAd();
        waitFor(() -> r.events.contains("rewardVideoAdClosed"));
        assertTrue(r.events.toString(), r.events.contains("rewardVideoRewardVerify"));
    }
}
