/*
 * Turns GotoPageMessage actions into UI work on the activity that ActivityTracker reports as
 * topmost. The actions are: show interstitial ads, open SplashActivity, fire an ACTION_VIEW
 * intent, or show the exit dialog. For the two interstitial actions, each callback object keeps
 * the showInfo string it gets in onShowInfo and posts a PauseByAdEvent. On close it hands that
 * string to closeDialogAd, which routes to dispatchAdClose. dispatchAdClose does nothing unless
 * showInfo is non-empty, so a close that never reported show info triggers no follow-up. All
 * reporting goes through reportActionEvent to Reporter under the fixed source "ActionManager".
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ad.AdEvent;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;

import events.PauseByAdEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class ActionManager {
    /**
     * Delegates unchanged to dispatchAdClose; both interstitial callbacks call this on close.
     */
    public static void closeDialogAd(String from, String showInfo) {
        dispatchAdClose(from, showInfo);
    }

    /**
     * The value of from picks the branch. Names that DramaLikeManager.isDramaLikeDialog accepts
     * start a server fetch for a follow-up action. Any other name posts an AdEvent(1, 0) tagged
     * with that page. In both cases, pending reward-ad records are reported afterwards.
     */
    public static void dispatchAdClose(String from, String showInfo) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // A null or empty showInfo means the ad never reported show info, so nothing is dispatched
        // and nothing is reported.
        if (!TextUtils.isEmpty(showInfo)) {
            if (DramaLikeManager.isDramaLikeDialog(from)) {
                DramaLikeManager.fetchVideoHomeAction(activity, from, "adClose");
            } else {
                AdEvent event = new AdEvent(1, 0);
                event.page = from;
                EventBus.getDefault().post(event);
            }
            RewardAdReporter.reportPendingRecords(activity);
        }
    }


    /**
     * Dispatches on msg.getAction(); an unknown action does nothing beyond the log line.
     * topActivity may be null: the splash and actionView branches check it, while the ad and
     * exit-dialog branches pass it on as it is.
     */
    public static void handleGotoPage(GotoPageMessage msg) {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        LogUtils.info("xxq", "gotoPage: ActionManager = " + (topActivity == null ? "topActivity null" : topActivity.getClass().getName()) + "  msg = " + msg.getAction() + " from = " + msg.from);
        if (TextUtils.equals(msg.getAction(), "intstAd")) {
            String pageName = msg.page;
            String from = msg.from;
            String showTimeS = msg.getParam2();
            int showTime = 1;
            // param2 holds how many interstitials to show. It defaults to 1 and is parsed only if
            // every character is a digit, so "3" gives 3 while "-2" or "2a" keep 1. A digit string
            // beyond int range makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(showTimeS) && TextUtils.isDigitsOnly(showTimeS)) {
                showTime = Integer.parseInt(showTimeS);
            }
            // The expression from + "" turns a null from into the text "null", and eventId is made
            // empty, because ImmutableMap.of rejects null values.
            reportActionEvent("DialogAd", "startShow", ImmutableMap.of("from", from + "" , "eventId", Strings.nullToEmpty(msg.eventId), "action", "intstAd", "showTime", showTime + ""));
            LogUtils.info("xxq", "doAction: 显示几个插屏 = " + showTime);
            InterstitialAdManager.show(topActivity, showTime, msg.getParam1(), msg.getParam0(), from, msg.eventId, new InterstitialAdManager.AdShowCallback() {
                // Filled in by onShowInfo. If the ad never reports info it stays empty, which
                // makes closeDialogAd skip its work.
                public String showInfo = "";

                @Override
                public void onLoaded(boolean isAutoShow) {

                }

                @Override
                public void onShowInfo(String info) {
                    showInfo = info;
                    PauseByAdEvent event = new PauseByAdEvent();
                    EventBus.getDefault().post(event);
                    reportAdEvent("DialogAd", "onShow", ImmutableMap.of("from", from + "", "eventId", Strings.nullToEmpty(msg.eventId), "action", "intstAd"));
                }

                @Override
                public void onClose(boolean result) {
                    LogUtils.info("xxq", "onClose: 插屏关闭 page = " + pageName);
                    closeDialogAd(pageName, showInfo);
                }
            });
        } else if ("intstAd2".equals(msg.getAction())) {
            // Unlike intstAd, the page handed to closeDialogAd comes from param2, and the ad count
            // is fixed at 2 instead of being parsed.
            String pageName = msg.getParam2();
            String from = msg.from;
            reportActionEvent("DialogAd", "startShow", ImmutableMap.of("from", from + "", "action", "intstAd2", "eventId", Strings.nullToEmpty(msg.eventId), "showTime", "2"));
            InterstitialAdManager.show(topActivity, 2, msg.getParam1(), msg.getParam0(), from, msg.eventId, new InterstitialAdManager.AdShowCallback() {
                public String showInfo = "";

                @Override
                public void onLoaded(boolean isAutoShow) {

                }

                @Override
                public void onShowInfo(String info) {
                    showInfo = info;
                    PauseByAdEvent event = new PauseByAdEvent();
                    EventBus.getDefault().post(event);
                    reportAdEvent("DialogAd", "onShow", ImmutableMap.of("from", from + "", "eventId", Strings.nullToEmpty(msg.eventId), "action", "intstAd2"));
                }

                @Override
                public void onClose(boolean result) {
                    LogUtils.info("xxq", "intstAd2 onClose: 插屏关闭 page = " + pageName);
                    closeDialogAd(pageName, showInfo);
                }
            });
        } else if ("splash".equals(msg.getAction())) {
            LogUtils.info("xxq", "gotoPageWhenTop: 收到开屏消息");
            // Nothing happens if no activity is on top; otherwise the intent carries
            // from_main=true and the sender's from.
            if (topActivity != null) {
                Intent intent = new Intent(topActivity, SplashActivity.class);
                intent.putExtra("from_main", true);
                intent.putExtra("from", msg.from);
                topActivity.startActivity(intent);
            }
        } else if (TextUtils.equals(msg.getAction(), "actionView")) {
            String action = msg.getParam0();
            // param0 is the URI string to view; a null or empty value aborts before any intent is
            // built.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (topActivity != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(action);
                intent.setData(uri);
                topActivity.startActivity(intent);
            }
        } else if (TextUtils.equals(msg.getAction(), "ExitAppDialog")) {
            DialogUtils.showExitAppDialog(topActivity);
        }
    }
    /**
     * Sends to Reporter with source "ActionManager", an empty second field, 0, and the
     * ElapsedTimer elapsed time; tag, event and extras are forwarded unchanged.
     */
    public static void reportActionEvent(String tag, String event, Map<String,String> extras) {
        Reporter.report("ActionManager", "", 0, ElapsedTimer.getElapsed(), tag, event, extras);
    }

    /**
     * Alias of reportActionEvent, used for ad show events; it adds nothing of its own.
     */
    public static void reportAdEvent(String tag, String event, Map<String,String> extras) {
        reportActionEvent(tag, event, extras);
    }


}
