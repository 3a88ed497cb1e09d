/*
 * Decides whether a closing dialog belongs to the drama-like group. For those dialogs, it asks the
 * server through ReadTimerBackend.getVideoHomeInfo which action to run next. The reply's
 * autoAction and three params are reported and then posted on the EventBus as a GotoPageMessage,
 * the same message type ActionManager.handleGotoPage handles. The dialog-name list is built lazily
 * on its first query and starts with one entry.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DramaLikeManager {
    /**
     * Null until the first isDramaLikeDialog call fills it through initDialogList.
     */
    public static List<String> dramaLikeDialogs = null;

    public static void initDialogList() {
        // The null check makes repeat calls keep the same list, so names added to it later are not
        // overwritten.
        if (dramaLikeDialogs == null) {
            dramaLikeDialogs = new ArrayList<>();
            dramaLikeDialogs.add("DramaLikeDialog");
        }
    }

    public static boolean isDramaLikeDialog(String from) {
        initDialogList();
        return dramaLikeDialogs.contains(from);
    }

    /**
     * Arguments keep their positions end to end: reportEvent names its second parameter event and
     * its third category, so Reporter receives tag, then this method's category, then its event.
     */
    public static void reportDramaEvent(String tag, String category, String event, Map<String,String> extras) {
        reportEvent(tag, category, event, extras);
    }
    public static void reportEvent(String tag, String event, String category, Map<String,String> extras) {
        Reporter.report(tag, "", 0, ElapsedTimer.getElapsed(), event, category, extras);
    }

    public static void fetchVideoHomeAction(Activity topActivity, String from, String event) {
        if (topActivity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // An empty from falls back to "video_home". That value is also what the callback reports
        // and forwards as scene.
        if (TextUtils.isEmpty(from)) {
            from = "video_home";
        }
        params.put("scene", from);
        // The action parameter is sent only when event is non-empty; the call from ActionManager
        // passes "adClose".
        if (!TextUtils.isEmpty(event)) {
            params.put("action", event);
        }
        // A separate final copy is needed because from is reassigned above, so the anonymous
        // callback cannot capture it.
        String scene = from;
        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).getVideoHomeInfo(params).enqueue(new ActivityCallback<ReadTimerBackend.VideoHomeInfoRes>(topActivity) {

            @Override
            public void handleResponse(Call<ReadTimerBackend.VideoHomeInfoRes> call, Response<ReadTimerBackend.VideoHomeInfoRes> response) {
                ReadTimerBackend.VideoHomeInfoRes data = response.body();
                // A non-successful status or an empty body ends the callback silently.
                if (!response.isSuccessful() || data == null) {
                    return;
                }
                // Reported before the empty-action check, so every successful reply is logged even
                // when it asks for no action.
                reportDramaEvent(scene, "autoAction", "timerInfo", ImmutableMap.of("autoAction", Strings.nullToEmpty(data.autoAction), "autoParam0", Strings.nullToEmpty(data.autoParam0),
                        "autoParam1", Strings.nullToEmpty(data.autoParam1), "autoParam2", Strings.nullToEmpty(data.autoParam2), "scene", Strings.nullToEmpty(scene)));
                if (TextUtils.isEmpty(data.autoAction)) {
                    return;
                }
                // Only a non-empty autoAction becomes a message; its three params and the scene
                // travel with it.
                GotoPageMessage msg = new GotoPageMessage(data.autoAction, data.autoParam0, data.autoParam1, data.autoParam2, scene);
                EventBus.getDefault().post(msg);
            }

            @Override
            public void handleFailure(Call<ReadTimerBackend.VideoHomeInfoRes> call, Throwable t) {

            }
        });
    }
}
