/*
 * A screen with no UI that receives a deep-link URI, reports it, routes it and finishes within
 * onCreate. handleUri reads path, action, param0–param2 and from from the query string. Path "buy"
 * posts a BuyEvent. A shortcut link either starts MainActivityV2 with a GotoPageMessage extra on a
 * cold start or hands the message to ActionManager. Any other link is posted as a sticky
 * DeepLinkEvent with SplashActivity started when MainActivityV2 is absent, and otherwise kept in
 * warmLink and posted from onDestroy.
 */
package com.obbevel.mygold.buy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ActionManager;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reportable;

import org.greenrobot.eventbus.EventBus;

import shortcut.SourceCleaner;

public class DepthLinkActivity extends Activity implements Reportable {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info("xxq", "onCreate: DepthLinkActivity");
        String uriString = null;
        // An intent without data leaves uriString null, and handleUri then returns at once.
        if (getIntent() != null && getIntent().getData() != null) {
            uriString = getIntent().getData().toString();
        }
        // nullToEmpty is needed because Guava's ImmutableMap rejects null values.
        report("deepLink", "onCreate", ImmutableMap.of(
            "uriString", Strings.nullToEmpty(uriString)
        ));
        handleUri(uriString);
        // The activity finishes right after routing, so any page it starts, or the page
        // underneath, becomes the visible screen.
        finish();
    }

    /** A link for the existing main screen: posted once this screen is gone, so that screen is on top to show it. */
    private DeepLinkEvent warmLink;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (warmLink != null) {
            EventBus.getDefault().post(warmLink);
        }
    }

    /**
     * 处理DeepLink数据
     */
    public final void handleUri(final String uriString) {
        LogUtils.info("xxq", "handle: uriString = " + uriString);
        // A null or empty link is ignored; the only trace it leaves is the onCreate report.
        if (TextUtils.isEmpty(uriString)) {
            return ;
        }
        Uri uri = Uri.parse(uriString);
        if (null != uri) {
            String page = uri.getQueryParameter("path");
            String action = uri.getQueryParameter("action");
            LogUtils.info("xxq", "handle: page = " + page + " action = " + action);
            // A "buy" path posts only the action, which may be null, and skips reading params and
            // the handle report.
            if (TextUtils.equals(page, "buy")) {
                EventBus.getDefault().post(new BuyEvent(action));
            } else {
                String param0 = uri.getQueryParameter("param0");
                String param1 = uri.getQueryParameter("param1");
                String param2 = uri.getQueryParameter("param2");
                String from = uri.getQueryParameter("from");

                DeepLinkEvent deepLinkEvent = new DeepLinkEvent(page, action);
                deepLinkEvent.event = new GotoPageMessage(action, param0, param1, param2);
                deepLinkEvent.event.from = from;

                // A cold start means at most one tracked activity and no MainActivityV2. For
                // example, a stack of size 1 with no main screen gives true; a stack of 3 that
                // includes MainActivityV2 gives false.
                boolean isColdStar = ActivityTracker.getInstance().getActivityStack().size() <= 1 && !ActivityTracker.getInstance().hasActivity(MainActivityV2.class);
                LogUtils.info("xxq", "handle: from = " + from + "  page = " + page + "  action = " + action + "  param0 = " + param0 + "  param1 = " + param1 + "  param2 = " + param2 + " isColdStar = " + isColdStar);

                // A fresh id is made per link. It goes into the report, but it is attached to the
                // event only on the shortcut path below.
                String eventId = DeviceUtil.generateUuidString();
                report("deepLink", "handle", ImmutableMap.of(
                    "page", Strings.nullToEmpty(page),
                    "action", Strings.nullToEmpty(action),
                    "param0", Strings.nullToEmpty(param0),
                    "param1", Strings.nullToEmpty(param1),
                    "param2", Strings.nullToEmpty(param2),
                    "from", Strings.nullToEmpty(from),
                    "eventId", Strings.nullToEmpty(eventId),
                    "isColdStar", "" + isColdStar
                ));

                if (TextUtils.equals("shortcut", param1)) { // 通过快捷方式打开的应用
                    LogUtils.info("xxq", "handle: 快捷方式");
                    // clickAndDelete is false when absent. When true, the from value is handed to
                    // SourceCleaner.clean before navigating.
                    boolean deleteData = uri.getBooleanQueryParameter("clickAndDelete", false);
                    if (deleteData) {
                        SourceCleaner.clean(from);
                    }
                    deepLinkEvent.event.eventId = eventId;
                    if (isColdStar) {
                        // 冷启动，需要启动MainActivityV2
                        Intent intent = new Intent(this, MainActivityV2.class);
                        // On a cold start the GotoPageMessage travels as an intent extra, so
                        // MainActivityV2 reads it from its intent rather than from the event bus.
                        intent.putExtra("gotoPage", deepLinkEvent.event);
                        startActivity(intent);
                    } else {
                        // 热启动，直接处理开屏
                        LogUtils.info("xxq", "handle: 现在是热启动，需要处理开屏");
                        ActionManager.handleGotoPage(deepLinkEvent.event);
                    }
                } else { // 如果不存在MainActivityV2则跳转到SplashActivity并且发送粘连事件
                    if (!ActivityTracker.getInstance().hasActivity(MainActivityV2.class)) {
                        LogUtils.info("xxq", "handle: 发送粘连事件");
                        // A sticky post stays stored in EventBus, so a subscriber that registers
                        // later, after SplashActivity moves on, still receives this link.
                        deepLinkEvent.isSticky = true;
                        EventBus.getDefault().postSticky(deepLinkEvent);

                        Intent intent = new Intent(this, SplashActivity.class);
                        startActivity(intent);
                    } else { // MainActivityV2已存在，发送普通事件
                        LogUtils.info("xxq", "handle: 发送普通事件");
                        warmLink = deepLinkEvent;
                    }
                }
            }
        }
    }
}
