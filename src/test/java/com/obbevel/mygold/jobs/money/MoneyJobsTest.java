package com.obbevel.mygold.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.PushinActivity;
import com.obbevel.mygold.RedPacketActivity;
import com.obbevel.mygold.RewardGotDialogV2;
import com.obbevel.mygold.WithdrawAcceptActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV2Activity;
import com.obbevel.mygold.chat.ChatDoWithdrawV3Activity;
import com.obbevel.mygold.chat.ChatProfileActivity;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.chat.HomeFragment;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.map.FeedBackActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.Server;

/** J09, J24, J25, J28-J30, J32-J38 (J26, J27 in WithdrawJobsTest; J31 in RecordsPagingTest). */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends MoneySupport {

    /** A page the app's routes open on top of a plain screen of the app. */
    private ChatProfileActivity host() {
        loadConfigAndAdSdk();
        return Robolectric.buildActivity(ChatProfileActivity.class).setup().get();
    }

    private static View rowView(RecyclerView list, int adapterPosition) {
        list.scrollToPosition(adapterPosition);
        waitFor(() -> list.findViewHolderForAdapterPosition(adapterPosition) != null);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private static void clickRow(RecyclerView list, int adapterPosition) {
        rowView(list, adapterPosition).performClick();
    }

    private static String yuan(long money) {
        return String.format(Locale.US, "%.2f", money / 10000d);
    }

    /** Back pressed on the shown dialog that holds the view. */
    private static void backOn(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(viewId) != null) {
                d.onBackPressed();
                return;
            }
        }
        throw new AssertionError("no dialog shows the view");
    }

    /** Whether the backend got the report event of this page and action. */
    private boolean reported(String page, String action) {
        for (JsonElement e : new ArrayList<>(backend.server().events)) {
            if (e.isJsonObject() && e.getAsJsonObject().has("page") && e.getAsJsonObject().has("action")
                    && page.equals(e.getAsJsonObject().get("page").getAsString()) && action.equals(e.getAsJsonObject().get("action").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Records the page jumps the screen asks for. */
    public static class PageSpy {
        public final List<String> pages = new ArrayList<>();
        public GotoPageMessage last;

        @Subscribe
        public void on(GotoPageMessage m) {
            pages.add(m.getAction());
            last = m;
        }
    }

    /** The home tab (as MainActivityV2 adds it) on a screen of the app. */
    private HomeFragment homeTab(ActivityController<ChatProfileActivity> c) {
        HomeFragment home = new HomeFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        waitFor(() -> home.adapter.getData().size() >= 10);
        return home;
    }

    /** J09; the double is paid only for a watched ad (a failed ad paid it: PushinActivity onFailed(false)). */
    @Test
    public void j09_pushLandingPaysNothingForAFailedAdClaimsOnCloseAndExitsToMain() {
        Server.User u = login(0);
        PushinActivity a = Robolectric.buildActivity(PushinActivity.class).setup().get();
        loadConfigAndAdSdk();
        waitFor(() -> a.doubleButton.isEnabled());
        assertEquals("30", a.goldText.getText().toString());
        AppServer.getConfig(a).intstAsReward = "";
        AppServer.getConfig(a).mRewardAd = "";
        a.doubleButton.performClick();
        waitFor(() -> u.golds != 0, 2000);
        assertEquals(0, u.golds);
        a.closeButton.performClick();
        waitFor(() -> u.golds == 30);
        waitFor(() -> "收入囊中".contentEquals(a.gotText.getText()));
        a.gotText.performClick();
        assertNotNull(waitForStart(a, MainActivityV2.class));
        assertTrue(a.isFinishing());
    }

    /** J09: a claim lost on the network shows nothing as collected and keeps the close button for another try. */
    @Test
    public void j09_pushLandingClaimLostOnTheNetworkCanBeTriedAgain() {
        login(0);
        PushinActivity a = Robolectric.buildActivity(PushinActivity.class).setup().get();
        loadConfigAndAdSdk();
        waitFor(() -> a.doubleButton.isEnabled());
        backend.server().stop();
        a.closeButton.performClick();
        waitFor(() -> a.closeButton.isEnabled());
        assertEquals(View.VISIBLE, a.closeButton.getVisibility());
        assertEquals(View.VISIBLE, a.doubleButton.getVisibility());
        assertFalse("收入囊中".contentEquals(a.gotText.getText()));
    }

    @Test
    public void j24_homeTabListsTasksAndARowOpensItsPage() {
        login(50000);
        loadConfigAndAdSdk();
        HomeFragment home = homeTab(Robolectric.buildActivity(ChatProfileActivity.class).setup());
        assertEquals("每日签到", home.adapter.getData().get(0).title);
        assertEquals("5.00元", ((TextView) home.headerView.findViewById(R.id.money)).getText().toString());
        assertEquals("测试用户", ((TextView) home.headerView.findViewById(R.id.name)).getText().toString());
        // the sign-in row's five packets: today's, not signed yet, offers its button
        View signRow = rowView(home.recyclerView, home.adapter.getHeaderLayoutCount());
        assertTrue(signRow.findViewById(R.id.packet_1).findViewById(R.id.state2_button).isShown());
        assertEquals("第5天", ((TextView) signRow.findViewById(R.id.text5)).getText().toString());
        // "说明" explains the balance
        home.headerView.findViewById(R.id.button1).performClick();
        waitFor(() -> dialogTexts().stream().anyMatch(t -> t.contains("零钱满0.3元即可提现")));
        // the video row asks MainActivityV2's showAd for its task and the ad slot
        PageSpy spy = new PageSpy();
        EventBus.getDefault().register(spy);
        clickRow(home.recyclerView, home.adapter.getHeaderLayoutCount() + 1);
        assertEquals("showAd", spy.last.getAction());
        assertEquals("video", spy.last.getParam0());
        assertEquals("reward_945001", spy.last.getParam1());
        // the sign-in row's action is "signv3": the sign-in dialog opens
        clickRow(home.recyclerView, home.adapter.getHeaderLayoutCount());
        waitFor(() -> dialogView("立即签到") != null);
        // scrolled to its end, the list loads the page after its first 10 rows
        home.recyclerView.scrollToPosition(home.adapter.getItemCount() - 1);
        waitFor(() -> home.adapter.getData().size() == 11);
        assertEquals("听童话故事", home.adapter.getData().get(10).title);
    }

    @Test
    public void j25_myProfileShowsTheUserAndAsksForWithdraw() {
        Server.User u = login(50000);
        PageSpy spy = new PageSpy();
        ChatProfileActivity a = host();
        EventBus.getDefault().register(spy);
        waitFor(() -> u.uid.contentEquals(((TextView) a.findViewById(R.id.userId)).getText()));
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        assertEquals("5.00", ((TextView) a.findViewById(R.id.money)).getText().toString());
        a.findViewById(R.id.withdraw).performClick();
        assertEquals("withdraw", spy.pages.get(0));
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void j28_withdrawByOptionChecksTheOptionAndRecordsIt() {
        login(20000);
        ChatDoWithdrawV2Activity a = Robolectric.buildActivity(ChatDoWithdrawV2Activity.class).setup().get();
        waitFor(() -> a.adapter.getData().size() == 5);
        assertTrue(a.confirmButton.isEnabled());
        clickRow(a.optionList, 2);
        assertEquals("还差3.00元", a.messageView.getText().toString());
        assertFalse(a.confirmButton.isEnabled());
        clickRow(a.optionList, 1);
        assertTrue(a.confirmButton.isEnabled());
        a.confirmButton.performClick();
        waitFor(() -> dialogView("提现成功") != null);
        assertEquals(10000L, backend.server().withdraws.get(0).get("amount"));
    }

    @Test
    public void j29_withdrawV3SubmitsARowAndExplainsARefusal() {
        Server.User u = login(20000);
        ChatDoWithdrawV3Activity a = Robolectric.buildActivity(ChatDoWithdrawV3Activity.class).setup().get();
        waitFor(() -> a.adapter.getData().size() == 5);
        clickRow(a.inputBox, 0);
        RecyclerView.ViewHolder row0 = a.inputBox.findViewHolderForAdapterPosition(0);
        row0.itemView.findViewById(R.id.button).performClick();
        waitFor(() -> dialogView("提现成功") != null);
        assertEquals(3000L, backend.server().withdraws.get(0).get("amount"));
        dialogView("知道了").performClick();
        waitFor(() -> "1.70".equals(a.moneyInfo.money));
        // meanwhile the balance went elsewhere: the backend refuses and the screen explains why
        u.money = 5000;
        clickRow(a.inputBox, 1);
        a.inputBox.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button).performClick();
        waitFor(() -> dialogView("提现说明") != null && dialogView("余额不足") != null);
        a.findViewById(R.id.bottom).performClick();
        assertNotNull(waitForStart(a, ChatDoWithdrawActivity.class));
    }

    @Test
    public void j30_withdrawPopupSelectsSpeedAndShowsTheResult() {
        Server.User u = login(20000);
        loadConfigAndAdSdk();
        Robolectric.buildActivity(com.obbevel.mygold.MainActivityV2.class).setup();
        gotoPage("withdrawDlg", "level");
        waitFor(() -> dialogView("立即提现") != null);
        dialogView("立即提现").performClick();
        waitFor(() -> dialogView("极速到账") != null);
        RecyclerView speeds = (RecyclerView) dialogViewById(R.id.recyclerView);
        clickRow(speeds, 1);
        waitFor(() -> backend.server().withdraws.size() == 1);
        assertEquals("fast", backend.server().withdraws.get(0).get("speed"));
        assertEquals(3000L, backend.server().withdraws.get(0).get("amount"));
        waitFor(() -> dialogView(u.name) != null && dialogView("0.30") != null);

        // refused by the backend (the balance went meanwhile): the explanation shows its message
        waitFor(() -> dialogView(u.name) == null);
        gotoPage("withdrawDlg", "level");
        waitFor(() -> dialogView("立即提现") != null);
        u.money = 0;
        dialogView("立即提现").performClick();
        waitFor(() -> dialogView("极速到账") != null);
        clickRow((RecyclerView) dialogViewById(R.id.recyclerView), 1);
        waitFor(() -> dialogView("提现说明") != null && dialogView("余额不足") != null);
        assertEquals(1, backend.server().withdraws.size());
    }

    /** A popup answer with no options: the popup still shows, and its button submits the bare request. */
    @Test
    public void j30_withdrawPopupWithoutOptionsSubmitsTheBareRequest() throws Exception {
        login(20000);
        loadConfigAndAdSdk();
        Robolectric.buildActivity(com.obbevel.mygold.MainActivityV2.class).setup();
        amendAnswer("GET /mychat/withdraw/info-v3", m -> {
            m.remove("items");
            m.put("action", "withdrawInner");
            return m;
        });
        gotoPage("withdrawDlg", "level");
        waitFor(() -> dialogView("立即提现") != null);
        dialogView("立即提现").performClick();
        // the stand-in needs an amount, which a bare request lacks
        waitFor(() -> dialogView("提现金额不正确") != null);
    }

    @Test
    public void j32_withdrawAcceptedAsksForARatingAtMostThreeTimes() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WithdrawAcceptActivity.class)
                .putExtra("message", "审核通过").putExtra("rmb", "0.30").putExtra("nickname", "测试用户").putExtra("goRate", 1);
        for (int n = 0; n < 4; n++) {
            WithdrawAcceptActivity a = Robolectric.buildActivity(WithdrawAcceptActivity.class, intent).setup().get();
            assertEquals("0.30", ((TextView) a.findViewById(R.id.tv_withdraw_accept_money)).getText().toString());
            TextView ok = a.findViewById(R.id.ok);
            assertFalse(ok.isEnabled());
            waitFor(ok::isEnabled);
            ok.performClick();
            if (n < 3) {
                waitFor(() -> dialogView("一般般，下次再说") != null);
                assertFalse(a.isFinishing());
                dialogView("一般般，下次再说").performClick();
            }
            assertTrue(a.isFinishing());
        }
        assertEquals(3, MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("showRateDialog", 0));
    }

    @Test
    public void j33_redPacketOpensAndCreditsTheBalance() {
        Server.User u = login(0);
        host();
        gotoPage("redpacket", "rp1");
        waitFor(() -> dialogView("恭喜发财") != null);
        dialogViewById(R.id.open_red_packet).performClick();
        waitFor(() -> u.money > 0);
        waitFor(() -> dialogView(yuan(u.money)) != null && dialogView("去提现") != null);
        assertEquals(Long.valueOf(u.money), backend.server().redpackets.get("rp1").get(u.uid));
    }

    /** A balance open asks first (the prompt was never shown); cancelled, the packet is not opened, so closing tells the caller. */
    @Test
    public void j33_cancelledBalanceOpenLeavesThePacketUnopened() throws Exception {
        Server.User u = login(0);
        host();
        gotoPage("redpacket", "rp_balance");
        waitFor(() -> dialogView("用余额开") != null);
        dialogView("用余额开").performClick();
        waitFor(() -> dialogView("使用红包余额") != null);
        dialogView("放弃").performClick();
        // the caller hears of the close: the home screen resumes and pending ad rewards are reported
        RewardAdReporter.recordAdDefault(SHOWN_AD);
        backOn(R.id.open_red_packet);
        waitFor(() -> u.money == 500);
        assertTrue(backend.server().redpackets.get("rp_balance").isEmpty());
    }

    /** Opened at the backend, and the packet's popup has given way to the opened dialog. */
    private boolean opened(String packet, Server.User u) {
        return backend.server().redpackets.get(packet).containsKey(u.uid) && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.open_red_packet) != null);
    }

    /** The seed's packets open each their way: dragged onto the target, shaken, after a watched ad, by spending balance. */
    @Test
    public void j33_dragShakeAdAndBalancePacketsOpen() {
        Server.User u = login(1000);
        ChatProfileActivity a = host();
        AppServer.getConfig(a).intstAsReward = "";
        gotoPage("redpacket", "rp_drag");
        waitFor(() -> dialogViewById(R.id.dragable_btn) != null);
        View button = dialogViewById(R.id.dragable_btn);
        int[] from = new int[2];
        int[] to = new int[2];
        button.getLocationInWindow(from);
        dialogViewById(R.id.dragTarget).getLocationInWindow(to);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to[0] - from[0] - 1, to[1] - from[1], 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> opened("rp_drag", u));

        SensorManager sensors = (SensorManager) a.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        gotoPage("redpacket", "rp_shake");
        // the detector counts shakes a second apart, from the phone's start
        waitFor(() -> !shadowOf(sensors).getListeners().isEmpty() && SystemClock.elapsedRealtime() > 1000);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{30, 0, 0}).build());
        waitFor(() -> opened("rp_shake", u));

        gotoPage("redpacket", "rp_ad");
        waitFor(() -> dialogViewById(R.id.open_red_packet) != null);
        dialogViewById(R.id.open_red_packet).performClick();
        waitFor(() -> dialogView("看视频开红包") != null);
        dialogView("领取").performClick();
        watchAd();
        waitFor(() -> opened("rp_ad", u));

        gotoPage("redpacket", "rp_balance");
        waitFor(() -> dialogView("用余额开") != null);
        dialogView("用余额开").performClick();
        waitFor(() -> dialogView("使用红包余额") != null);
        dialogView("领取").performClick();
        waitFor(() -> opened("rp_balance", u));
        assertTrue(u.moneyLogs.stream().anyMatch(l -> "余额开红包".equals(l.get("title")) && ((Number) l.get("amount")).intValue() == -100));
    }

    /** Closing paths without the opened dialog tell the caller: a "vad" packet, and a packet gone by the time it is opened. */
    @Test
    public void j33_closingWithoutTheOpenedDialogTellsTheCaller() throws Exception {
        Server.User u = login(0);
        host();
        gotoPage("redpacket", "rp2");
        waitFor(() -> dialogView("恭喜发财") != null);
        for (int i = 0; i < 5; i++) {
            backend.server().redpackets.get("rp2").put("other" + i, 100L);
        }
        dialogViewById(R.id.open_red_packet).performClick();
        waitFor(() -> dialogView("红包已抢完") != null);
        RewardAdReporter.recordAdDefault(SHOWN_AD);
        backOn(R.id.open_red_packet);
        waitFor(() -> u.money == 500);

        amendAnswer("GET /mychat/redpackets/info", m -> {
            m.put("action", "vad");
            return m;
        });
        RewardAdReporter.recordAdDefault(SHOWN_AD);
        gotoPage("redpacket", "rp3");
        waitFor(() -> u.money == 1000);
    }

    @Test
    public void j34_signInV3SignsThenTheAdStepReopensIt() {
        Server.User u = login(0);
        ChatProfileActivity a = host();
        AppServer.getConfig(a).intstAsReward = "";
        gotoPage("signv3", "188");
        waitFor(() -> dialogView("立即签到") != null);
        dialogViewById(R.id.cl_bt).performClick();
        waitFor(() -> dialogView("签到成功") != null);
        assertEquals(1, u.signDays);
        assertEquals(10, u.golds);
        dialogViewById(R.id.tv_sure).performClick();
        gotoPage("signv3", "188");
        waitFor(() -> dialogView("看视频领奖励") != null);
        View adStep = dialogView("看视频领奖励");
        dialogViewById(R.id.cl_bt).performClick();
        watchAd();
        // the reward reopens the sign-in dialog: a new one
        waitFor(() -> dialogView("看视频领奖励") != null && dialogView("看视频领奖励") != adStep && !adStep.isShown());
        assertEquals("sign", RewardAdReporter.adRecords.get(0).roomType);
    }

    @Test
    public void j35_claimedRewardAndDoubleByAdDialogs() {
        Server.User u = login(0);
        ChatProfileActivity a = host();
        AppServer.getConfig(a).intstAsReward = "";
        gotoPage("getreward", "sign");
        waitFor(() -> dialogView("签到成功") != null && dialogView("+10金币") != null);
        // the dialog reports its show while on screen (it did so only when destroyed)
        events.EventFlusher.flush();
        waitFor(() -> reported("QuickWithdrawSuccessDialog", "onShow"));
        dialogViewById(R.id.tv_sure).performClick();
        RewardGotDialogV2.showRewardDialog(a, "sign", 10, u.golds, 1, AppServer.getConfig(a).mRewardAd, null).show();
        waitFor(() -> dialogView("+10") != null);
        dialogViewById(R.id.tv_gold_double).performClick();
        watchAd();
        waitFor(() -> u.golds == 20);
        waitFor(() -> dialogView("+20") != null);
    }

    @Test
    public void j36_adRewardsAreReportedAndCreditedWhenHomeResumes() {
        Server.User u = login(5000);
        loadConfigAndAdSdk();
        ActivityController<ChatProfileActivity> c = Robolectric.buildActivity(ChatProfileActivity.class).setup();
        homeTab(c);
        for (int i = 0; i < 10; i++) {
            RewardAdReporter.recordAdDefault(SHOWN_AD);
        }
        c.pause().resume();
        waitFor(() -> u.money == 10000 && u.level == 2); // the backend credits, then levels up
        waitFor(() -> dialogView("升级到Lv.2") != null);
        assertTrue(RewardAdReporter.adRecords.isEmpty());
    }

    /**
     * J35: the report that brings the balance to the one-time smallest option opens the withdraw packet, then the
     * reward page; after it is gone, rewards are still reported (it stopped them for good).
     */
    @Test
    public void j36_reachingTheSmallestOptionShowsThePacketThenTheRewardPage() {
        Server.User u = login(2500);
        loadConfigAndAdSdk();
        ActivityController<ChatProfileActivity> c = Robolectric.buildActivity(ChatProfileActivity.class).setup();
        homeTab(c);
        RewardAdReporter.recordAdDefault(SHOWN_AD);
        c.pause().resume();
        waitFor(() -> dialogView("零钱已满0.3元, 新人提现红包可以领取了") != null);
        dialogViewById(R.id.tv_dialog_bt).performClick();
        waitFor(() -> dialogView("测试用户") != null && dialogView("0.05") != null);
        dialogViewById(R.id.close).performClick();
        c.pause().stop().destroy();

        ActivityController<ChatProfileActivity> c2 = Robolectric.buildActivity(ChatProfileActivity.class).setup();
        homeTab(c2);
        RewardAdReporter.recordAdDefault(SHOWN_AD);
        c2.pause().resume();
        waitFor(() -> u.money == 3500);
    }

    @Test
    public void j37_homeInfoCoverFillsBoxesAndTheSignBoxOpensSignIn() {
        login(50000);
        loadConfigAndAdSdk();
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        waitFor(() -> MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("useWithdrawV3", false));
        View signBox = a.findViewById(R.id.sign_box);
        waitFor(signBox::isShown);
        signBox.performClick();
        waitFor(() -> dialogView("立即签到") != null);
    }

    @Test
    public void j38_redPacketScreenLogsInThroughWechatSilently() {
        RedPacketActivity a = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        a.findViewById(R.id.withDrawLayout).performClick();
        assertTrue(a.isFinishing());
        Intent wx = waitForStart(a, com.obbevel.fanyiyi.wxapi.WXEntryActivity.class);
        Robolectric.buildActivity(com.obbevel.fanyiyi.wxapi.WXEntryActivity.class, wx).setup();
        waitFor(AppServer::hasBaseLogged);
        assertTrue(backend.server().users.get(AppServer.getUid()).wxOpenId != null);
    }
}
