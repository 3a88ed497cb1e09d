package com.obbevel.mygold.jobs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PushinActivity;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/** J39 reward video: the push landing's "double" watches a reward ad and the backend credits double. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoJobTest extends AdsSupport {

    private PushinActivity startPushLanding(Server.User u) {
        PushinActivity a = start(PushinActivity.class, null).get();
        loadConfigAndAdSdk();
        waitFor(() -> a.doubleButton.isEnabled());
        assertEquals("30", a.goldText.getText().toString());
        return a;
    }

    @Test
    public void rewardVideoCreditsTheDoubledGold() {
        Server.User u = login();
        PushinActivity a = startPushLanding(u);
        AppServer.getConfig(a).intstAsReward = "";

        a.doubleButton.performClick();
        watchAd();
        waitFor(() -> u.golds == 60);
        waitFor(() -> "收入囊中".contentEquals(a.gotText.getText()));
        assertEquals("60", a.goldText.getText().toString());
    }

    @Test
    public void mixBiddingInterstitialWinsAndStillCredits() {
        Server.User u = login();
        PushinActivity a = startPushLanding(u);
        // seed: the interstitial slot bids higher than the reward slot
        assertTrue(RewardAdManager.getHolder(AppServer.getConfig(a).mRewardAd).getEcpm() == 0);

        a.doubleButton.performClick();
        final Intent[] container = new Intent[1];
        waitFor(() -> (container[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(DetailContentActivity.class.getName(), container[0].getComponent().getClassName());
        start(DetailContentActivity.class, container[0]);
        watchAd();

        waitFor(() -> u.golds == 60);
        waitFor(() -> "收入囊中".contentEquals(a.gotText.getText()));
    }

    @Test
    public void inTheBackgroundNoAdShowsAndNothingIsCredited() {
        Server.User u = login();
        ActivityController<PushinActivity> c = start(PushinActivity.class, null);
        PushinActivity a = c.get();
        loadConfigAndAdSdk();
        waitFor(() -> a.doubleButton.isEnabled());
        c.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> !com.obbevel.mygold.Application.get().appIsForeground);

        a.doubleButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertEquals(0, u.golds);
        assertNull(RewardAdManager.holders.get(AppServer.getConfig(a).mRewardAd));
    }

    @Test
    public void mainShowAdActionClaimsTheTaskAndAnEmptySlotFails() {
        Server.User u = login();
        com.obbevel.mygold.MainActivityV2 ma = start(com.obbevel.mygold.MainActivityV2.class, null).get();
        loadConfigAndAdSdk();
        AppServer.getConfig(ma).intstAsReward = "";

        // as the home tab's 看视频领金币 row asks: the task, then the ad slot
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.obbevel.mygold.message.GotoPageMessage("showAd", "video", AppServer.getConfig(ma).mRewardAd));
        watchAd();
        waitFor(() -> u.golds == 200);
        assertTrue(u.done.stream().anyMatch(k -> k.endsWith(":video")));

        org.greenrobot.eventbus.EventBus.getDefault().post(new com.obbevel.mygold.message.GotoPageMessage("showAd", "video", ""));
        waitFor(() -> "加载广告失败，请稍候再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(200, u.golds);
    }
}
