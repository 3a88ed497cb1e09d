package com.obbevel.mygold.jobs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.ad.CommonNativeAdView;
import com.obbevel.mygold.chat.RedPacketOpenedDialog;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.PushinActivity;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.dialog.TestAdDialog;
import com.obbevel.mygold.service.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adscreen.AdScreen;

import server.Server;

/** J42 native feed ad and banner, J44 test ad dialog, J45 ad force-close overlay. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensJobTest extends AdsSupport {

    @Test
    public void testAdDialogLoadsAndShowsABaiduRewardVideo() throws Exception {
        // its one opener: the help screen's FAQ row with the "testAd" action
        HelpActivity help = start(HelpActivity.class, null).get();
        RecyclerView faqs = help.findViewById(R.id.faqs);
        waitFor(() -> help.adapter.getData().stream().anyMatch(f -> "testAd".equals(f.action)));
        int row = help.adapter.getHeaderLayoutCount() + help.adapter.getData().indexOf(help.adapter.getData().stream().filter(f -> "testAd".equals(f.action)).findFirst().get());
        faqs.scrollToPosition(row);
        waitFor(() -> faqs.findViewHolderForAdapterPosition(row) != null);
        faqs.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestAdDialog[] opened = new TestAdDialog[1];
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && (opened[0] = find(d.getWindow().getDecorView(), TestAdDialog.class)) != null && opened[0].binding != null));
        TestAdDialog dialog = opened[0];
        assertEquals("测试广告", dialog.binding.testButton.getText().toString());

        dialog.binding.testButton.performClick();
        assertNotNull(dialog.rewardAd);
        // loaded, the ad shows on the Baidu SDK's own page
        assertTrue(adScreen().get() instanceof MobRewardVideoActivity);
    }

    @Test
    public void fromTheStartARewardVideoAndAnInterstitialGetTheirOwnForceCloseOverlays() {
        Server.User u = login();
        MainActivityV2 main = startToMain().get();
        // the reward slot alone: no interstitial bids against it
        AppServer.getConfig(main).intstAsReward = "";

        // a reward video plays on the ad SDK's own page, which gets the overlay with the reward's tips
        EventBus.getDefault().post(new GotoPageMessage("showAd", "adtask", AppServer.getConfig(main).mRewardAd));
        ActivityController<? extends AdScreen> reward = adScreen();
        assertTrue(reward.get() instanceof Stub_Standard_Portrait_Activity);
        waitFor(() -> reward.get().findViewById(R.id.fl_close_content_tg_ad) != null);
        TextView tips = reward.get().findViewById(R.id.force_close_ad_float_tips);
        assertEquals("看完视频可领取奖励", tips.getText().toString());
        assertEquals(View.VISIBLE, reward.get().findViewById(R.id.ll_red_bg).getVisibility());
        reward.get().findViewById(R.id.force_close_ad).performClick();
        assertTrue(reward.get().isFinishing());
        closeAdScreen(reward);
        waitFor(() -> u.golds == 10);

        // an interstitial gets the interstitials' overlay: no tips, no red background
        EventBus.getDefault().post(new GotoPageMessage("intstAd", "interstitial_946002", "home"));
        start(DetailContentActivity.class, waitForStart(main, DetailContentActivity.class));
        ActivityController<? extends AdScreen> interstitial = adScreen();
        waitFor(() -> interstitial.get().findViewById(R.id.fl_close_content_tg_ad) != null);
        assertEquals(View.GONE, interstitial.get().findViewById(R.id.ll_red_bg).getVisibility());
        interstitial.get().findViewById(R.id.force_close_ad).performClick();
        assertTrue(interstitial.get().isFinishing());
        closeAdScreen(interstitial);
        assertNull(ActivityTracker.getInstance().findActivity(DetailContentActivity.class));
    }

    @Test
    public void noOverlayWhenTheConfigTurnsItOff() {
        login();
        PushinActivity a = start(PushinActivity.class, null).get();
        loadConfigAndAdSdk();
        waitFor(() -> a.doubleButton.isEnabled());
        AppServer.getConfig(a).intstAsReward = "";
        AppServer.getConfig(a).rewardAdCloseCfg.show = false;

        a.doubleButton.performClick();
        ActivityController<? extends AdScreen> adPage = adScreen();
        closeAdScreen(adPage);
        waitFor(() -> "收入囊中".contentEquals(a.gotText.getText()));
        assertNull(adPage.get().findViewById(R.id.fl_close_content_tg_ad));
    }

    @Test
    public void nativeAdAndBannerLoadAndShowInTheirContainers() {
        login();
        start(PushinActivity.class, null);
        loadConfigAndAdSdk();

        // the main screen's banner strip under the header
        MainActivityV2 main = start(MainActivityV2.class, null).get();
        ViewGroup banner = main.findViewById(R.id.banner);
        waitFor(() -> findText(banner, "AD") != null);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the native feed ad in the opened red packet's ad area
        ChatsServiceBackend.GetRedpacketRes res = new ChatsServiceBackend.GetRedpacketRes();
        res.id = "rp42";
        RedPacketOpenedDialog.show(main, res, null, null);
        waitFor(() -> dialogViewById(R.id.ad_container) != null && findText(dialogViewById(R.id.ad_container), "AD") != null);
        assertTrue(((ViewGroup) dialogViewById(R.id.ad_container)).getChildAt(0) instanceof CommonNativeAdView);
    }
}
