package com.obbevel.mygold.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.model.ReportModel;

import events.EventFlusher;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {
    public static CopyOnWriteArrayList<LogItem> logItems = new CopyOnWriteArrayList<>();
    public static AtomicBoolean sending = new AtomicBoolean(false);
    public static ResultCallback<Boolean> callback;
    public static RequestBody requestBody;

    public static ResultCallback getCallback() {
        return callback;
    }

    public static class LogItem {
        String page;
        String refer;
        long pageSession;
        long pageTime;
        String event;
        String action;
        Map<String, String> context;
        long clock;
        long localtime;
        long dur;
    }

    public static void recordWithDuration(String page, String refer, long pageSession, long pageTime, String event, String action, long dur, @Nullable Map<String, String> context) {
        if (TextUtils.equals("dev", "huawei")) {
            LogUtils.info("reportTag", " action = " + action +
                    " ;event = " + event +
                    " ;page = " + page +
                    " ;refer = " + refer +
                    (dur > 0 ? " ;useTime = " + dur : "") +
                    " ;context = " + (context == null ? "null" : context.toString()));
        }
        if (context == null) context = new HashMap<>();
        LogItem logItem = new LogItem();
        logItem.page = page;
        logItem.refer = refer;
        logItem.pageSession = pageSession;
        logItem.pageTime = pageTime;
        logItem.event = event;
        logItem.action = action;
        logItem.context = context;
        logItem.clock = ElapsedTimer.getElapsed();
        logItem.localtime = System.currentTimeMillis() / 1000;
        logItem.dur = dur;

        logItems.add(logItem);
        if (logItems.size() >= 10) {
            flush();
        }
        EventFlusher.onEventAdded();
    }

    public static void report(String page, String refer, long pageSession, long pageTime, String event, String action, @Nullable Map<String, String> context) {
        recordWithDuration(page, refer, pageSession, pageTime, event, action, 0, context);
    }

    public static synchronized void flush() {
        if (!PermissionUtils.isPrivacyAgreed()) {
            return;
        }
        if (sending.get()) {
            if (callback != null) callback.onResult(false);
            return;
        }


        sending.set(true);
        if (requestBody == null) {
            LinkedList<LogItem> items = new LinkedList<>(logItems);
            logItems.removeAll(items);

            String json = new Gson().toJson(items);
            String buster = new StringBuilder(DeviceUtil.getUuid2(Application.get())).reverse().toString();
            String des_ = HttpClientFactory.encryptDes(buster, json);
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), des_);
        }

        try {
            RequestBody gziped = HttpClientFactory.gzipRequestBody(requestBody);
            RequestBody bufferedRequestBody = HttpClientFactory.bufferRequestBody(gziped);
            Request request = new Request.Builder().url("https://api.app.example/reports/v3/public").method("POST", bufferedRequestBody).build();
            HttpClientFactory.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    sending.set(false);
                    if (getCallback() != null) {
                        getCallback().onResult(false);
                    }
                }

                @Override
                public void onResponse(@NotNull Call call, @Nullable Response response) throws IOException {
                    if (response == null || response.code() != 200) {
                        if (response != null && response.body() != null) response.body().close();
                        sending.set(false);
                        if (getCallback() != null) {
                            getCallback().onResult(false);
                        }
                        return;
                    }
                    requestBody = null;
                    sending.set(false);
                    if (getCallback() != null) {
                        getCallback().onResult(true);
                    }
                    if (response.body() == null) {
                        return;
                    }

                    String resp = response.body().string();
                    if (TextUtils.isEmpty(resp) || TextUtils.equals(resp, "null")) {
                        return;
                    }

                    ReportModel model = new Gson().fromJson(resp, ReportModel.class);
                    if (model != null) {
                        if (model.error == 1008611) {
                            ActivityTracker.getInstance().finishAllActivities();
                        } else if (model.error == 10086) {
                            throw new RuntimeException("This Crash create for report! You can go to Bugly see more detail!");
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
