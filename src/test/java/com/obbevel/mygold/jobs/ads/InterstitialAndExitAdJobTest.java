package com.obbevel.mygold.jobs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obbevel.mygold.ActionManager;
import com.obbevel.mygold.PushinActivity;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.dialog.ExitAppDialog;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import server.Server;

/** J40 interstitials (several in a row, refusals), J41 the exit splash ad. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAndExitAdJobTest extends AdsSupport {

    private PushinActivity host() {
        PushinActivity a = start(PushinActivity.class, null).get();
        loadConfigAndAdSdk();
        return a;
    }

    @Test
    public void twoInterstitialsShowInTheContainerAndTheirShowsAreCredited() {
        Server.User u = login();
        PushinActivity a = host();

        ActionManager.handleGotoPage(new GotoPageMessage("intstAd", "interstitial_946002", "home", "2"));
        final Intent[] container = new Intent[1];
        waitFor(() -> (container[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(DetailContentActivity.class.getName(), container[0].getComponent().getClassName());

        // a second task while the first runs is refused and shows nothing
        assertTrue(nextInterstitialRefused(a));

        start(DetailContentActivity.class, container[0]);
        // the system brings up each ad container and ad page the app asks for, the user watches
        // each ad; both shows reach the backend's reward report once the task ends
        waitFor(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && DetailContentActivity.class.getName().equals(next.getComponent().getClassName())) {
                start(DetailContentActivity.class, next);
            } else if (next != null) {
                closeAdScreen(adScreen(next));
            }
            return u.xp == 20 && u.money > 0;
        }, () -> "money=" + u.money + " running=" + InterstitialAdManager.dialogTaskRunning + " stack=" + ActivityTracker.getInstance().getActivityStack() + " records=" + com.obbevel.mygold.chat.RewardAdReporter.adRecords.size() + " mgr=" + InterstitialAdManager.managers.get("interstitial_946002").fullScreenAd + " loading=" + InterstitialAdManager.managers.get("interstitial_946002").loading);
        assertTrue(ActivityTracker.getInstance().findActivity(DetailContentActivity.class) == null);
        assertTrue(!InterstitialAdManager.dialogTaskRunning);
    }

    @Test
    public void emptyCodeIsRefused() {
        login();
        PushinActivity a = host();
        boolean[] closed = {false, true};
        InterstitialAdManager.showWithListener(a, "home", "", new InterstitialAdManager.AdShowCallback() {
            public void onLoaded(boolean success) {
            }

            public void onShowInfo(String info) {
            }

            public void onClose(boolean success) {
                closed[0] = true;
                closed[1] = success;
            }
        });
        assertTrue(closed[0]);
        assertTrue(!closed[1]);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void exitConfirmShowsTheExitSplashAdThenClosesTheApp() {
        login();
        PushinActivity a = host();
        ActionManager.handleGotoPage(new GotoPageMessage("ExitAppDialog"));
        waitFor(() -> find(a, ExitAppDialog.class) != null);
        find(a, ExitAppDialog.class).binding.tvSure.performClick();
        // the exit splash ad is shown, counted, and its close ends the app
        waitFor(a::isFinishing);
        assertEquals(1, RewardAdReporter.adRecords.size());
        assertTrue(RewardAdReporter.adRecords.get(0).adInfo.contains("splash_887003"));
    }

    /** The popup of the given type shown over the activity, if any. */
    static <T> T find(PushinActivity a, Class<T> cls) {
        T t = find(a.getWindow().getDecorView(), cls);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (t == null && d.isShowing() && d.getWindow() != null) {
                t = find(d.getWindow().getDecorView(), cls);
            }
        }
        return t;
    }

    @Test
    public void anUnknownMultiAdStyleDoesNotBlockLaterInterstitials() {
        login();
        PushinActivity a = host();
        AppServer.getConfig(a).dialogAdShowStyle = 2;
        ActionManager.handleGotoPage(new GotoPageMessage("intstAd", "interstitial_946002", "home", "2"));

        assertFalse(nextInterstitialRefused(a));
        assertNotNull(waitForStart(a, DetailContentActivity.class));
    }

    @Test
    public void anIntervalTaskLongerThanItsCountdownEndsWithIt() {
        login();
        PushinActivity a = host();
        AppServer.getConfig(a).dialogAdShowStyle = 1;
        AppServer.getConfig(a).intstCloseTime = 10000;
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        try {
            // eight ads 10 s apart: the 50 s countdown has room for six
            ActionManager.handleGotoPage(new GotoPageMessage("intstAd", "interstitial_946002", "home", "8"));
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertFalse(nextInterstitialRefused(a));
    }

    /** Asks for one more interstitial; true when the manager refuses it at once. */
    private static boolean nextInterstitialRefused(Activity a) {
        boolean[] refused = {false};
        InterstitialAdManager.showWithListener(a, "home", "interstitial_946002", new InterstitialAdManager.AdShowCallback() {
            public void onLoaded(boolean success) {
            }

            public void onShowInfo(String info) {
            }

            public void onClose(boolean success) {
                refused[0] = !success;
            }
        });
        return refused[0];
    }
}
