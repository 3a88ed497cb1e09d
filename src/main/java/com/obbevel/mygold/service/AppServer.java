/*
 * Holds the app-wide server configuration and login state in static members, backed by MMKV
 * storage shared across processes. initConfig fetches the config once through Retrofit, caches it
 * in memory and in MMKV, and starts the ad SDKs. After that, postConfigMessage posts a sticky
 * ConfigGotEvent at most once, whether the fetch succeeds, fails or takes longer than five
 * seconds. getConfig serves the cached, stored or built-in default config, adjusted by a privacy
 * flag. Storing a non-empty token through setToken runs work queued by waitLoginThen and uploads
 * the push id. Helpers also RSA-encrypt device identifiers into a web URL and copy a key to the
 * clipboard.
 */
package com.obbevel.mygold.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.event.InitOtherAdSdkEvent;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import events.ConfigGotEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import logging.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ads.AdSdkManager;

public class AppServer {

    private static Application app;

    public static boolean forceRelogin = false;

    /**
     * In-memory config cache, filled by getConfigImpl from storage or defaults, or replaced by
     * setConfig after a successful fetch; once non-null it is returned as is.
     */
    private static AppServerBackend.Config config;

    /**
     * Work deferred until a token exists; drained by handleWaitingList.
     */
    private static LinkedList<Runnable> waitingList = new LinkedList<>();

    /**
     * MMKV key under which the fetched config is saved as Gson JSON, so getConfigImpl can restore
     * it on a later launch.
     */
    final static String configKey = "appConfig27com.obbevel.fanyiyi";

    public static AppServerBackend.Config getConfig2() {
        return config;
    }

    public static void setConfig(AppServerBackend.Config config) {
        AppServer.config = config;
    }

    /**
     * Set true only after a successful config fetch; getConfig copies it into every config it
     * returns.
     */
    private static boolean configHasComplete = false;

    public static void setConfigHasComplete(boolean configHasComplete) {
        AppServer.configHasComplete = configHasComplete;
    }

    /**
     * Each byte is masked to 0..255 and offset by 0x100 so its hex form always has three digits,
     * and the leading one is dropped, e.g. 0x0A gives 266, "10a", "0a", and -1 gives 511, "1ff",
     * "ff".
     */
    private static String convertByteToHex(byte[] byteData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or "" if the platform
     * has no MD5 digest.
     */
    public static String md5(String msg) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(msg.getBytes());
            byte[] encryption = digest.digest();
            return convertByteToHex(encryption);
        } catch (NoSuchAlgorithmException ex) {
            return "";
        }
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo RSA key; bad Base64 or a non-RSA key ends in
     * an exception rather than a null result.
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws GeneralSecurityException {
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * Returns the RSA ciphertext as Base64 with Android's DEFAULT flags, which add line breaks, or
     * "" on any failure, including input too long for one RSA block.
     */
    public static String encryptData(final byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] result = cipher.doFinal(data);
            String ret = Base64.encodeToString(result, Base64.DEFAULT);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 百度cpu使用，附加RSA加密后的设备参数
     */
    public static String getBaiduCpuWebUrl(Context context, String url) {
        String id = DeviceUtil.getDeviceCode(context);
        String md5 = md5(id);

        // Base64 body of the X.509 public key used for all three parameters; the embedded newlines
        // are accepted by Base64.decode.
        String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvz5XO+wDhxUaIDOtrp72\n" +
                "fUeIfTYXUSkZXNbA0REQzFGXPFqeMvKEOacgixdfeb/1jWif6dE2pzX1kwMAaOCe\n" +
                "nIjP9MSw8ZRgR3bZmRq8IuiBPDLI68tFDE6jpA8WjTlcaSkBy06iPtPckAT3LQiP\n" +
                "FQroz4Dsoxnrw1QFO82QyWoFfUhGZjj895BQSjfjJjZajOoEY6GBtcRmI30XlVUw\n" +
                "MJT9JAqf8GjyvoOMDR3Tjp226UepBIF/NhJKMrW3M5a0SHWo6r+KiAuG6pSVCHPX\n" +
                "dP6MaQ/6W2W62wxRqrf24hi407qyKOu4MiEAPbEP3UjdIV3AW1nADjUzg2nxSjRF\n" +
                "KQIDAQAB\n";

        String aid = DeviceUtil.getAndroidId(context);

        try {
            PublicKey publicKey = loadPublicKey(key);

            // Each value is encrypted and then Uri-encoded, because the Base64 output contains
            // '+', '/', '=' and newlines that would otherwise break the query string.
            id = encryptData(id.getBytes(), publicKey);
            id = Uri.encode(id);

            md5 = encryptData(md5.getBytes(), publicKey);
            md5 = Uri.encode(md5);

            aid = encryptData(aid.getBytes(), publicKey);
            aid = Uri.encode(aid);
        } catch (GeneralSecurityException e) {

        }

        // Parameters are appended with '&', so the url passed in is expected to already carry a
        // query string.
        return url + "&im=" + id + "&imMd5=" + md5 + "&aid=" + aid;
    }

    private static String kouLingKey;

    public static String getKouLingKey() {
        return kouLingKey;
    }

    public static Application getApp() {
        return app;
    }

    public static void setApp(Application app) {
        AppServer.app = app;
    }

    public static String getGtcid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gtuid", "");
    }

    public static String getGycuid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gycuid", "");
    }

    /**
     * Guards postConfigMessage so the five-second fallback and the network callback together post
     * the event at most once.
     */
    static boolean handled = false;

    static public void postConfigMessage() {
        if (handled) {
            return;
        }
        handled = true;

        // Reads through getConfig, so this sees the fetched config if it has arrived, or else the
        // stored or default one.
        AppServerBackend.Config config = getConfig(app);

        Reporter.report("Application", "", 0, ElapsedTimer.getElapsed(), "initConfig", "", ImmutableMap.of("config", new Gson().toJson(config)));

        Map<String, Object> toponMap = config.toponMap;

        // Segment user info is pushed to the mediation manager only when the SDK is already ready;
        // otherwise this step is skipped for this run.
        if (TTAdSdk.isSdkReady()) {
            if (TTAdSdk.getMediationManager() != null) {
                TTAdSdk.getMediationManager().setUserInfoForSegment(AdSdkManager.buildUserInfoForSegment(config.mInfo));
            }
        }

        // Sticky, so subscribers that register after this call still receive the event.
        EventBus.getDefault().postSticky(new ConfigGotEvent());
    }

    public static void setPush(boolean b) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("auth_push", b).commit();
    }

    public static boolean getPush() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("auth_push", false);
    }

    public static void setPushID(String pushID) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("pushid", pushID).commit();
    }

    public static String getPushID() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("pushid", "");
    }

    /**
     * Storing a token also uploads the push id, which happens only if a gtuid was stored earlier.
     * A non-empty token runs the work queued by waitLoginThen.
     */
    public static void setToken(String token) {
        // commit() is called before the checks below, so getToken already returns the new value
        // when hasBaseLogged runs.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("auth_token", token).commit();

        updatePushTokenToServer();
        if (hasBaseLogged()) {
            handleWaitingList();
        }
    }

    public static String getToken() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_token", "");
    }

    public static void setUid(String uid) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("auth_uid", uid).commit();
    }

    public static String getUid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_uid", "");
    }

    /**
     * Sends the ad SDK a one-element JSON array of the form
     * [{"name":"union_ad_channel","value":...}]; if adChannelId is still null, org.json drops the
     * value key from the object.
     */
    public static void updateAdConfig() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "union_ad_channel");
            jsonObject.put("value", adChannelId);
        } catch (JSONException e) {
        }
        jsonArray.put(jsonObject);
        final String adData = jsonArray.toString();

        if (!TextUtils.isEmpty(adData)) {
            TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                    .data(adData)
                    .build());
        }
    }

    private static void updatePushTokenToServer() {
        // A null default tells "never stored" apart from an empty id; only a missing gtuid skips
        // the upload.
        String gtuid = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gtuid", null);
        if (gtuid == null) {
            return;
        }

        // Asynchronous upload; failures are only logged, with nothing retried or reported to the
        // caller.
        HttpClientFactory.getRetrofit()
                .create(PushServiceBackend.class).updatePushToken(new PushServiceBackend.UpdatePushTokenRequest(gtuid))
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            ErrorLogger.e("updatePushToken failed 1, %s", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ErrorLogger.error(t, "updatePushToken failed 2");
                    }
                });
    }

    /**
     * The gtuid is stored whether or not the user is logged in; if there is no token yet, the
     * upload happens later from setToken.
     */
    public void updateGtuid(String gtuid) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("gtuid", gtuid);

        if (!hasBaseLogged()) {
            return;
        }

        updatePushTokenToServer();
    }

    /**
     * Unlike updateGtuid, this returns before storing, so without a token the gycuid is neither
     * saved nor sent.
     */
    public void updateGycuid(String gycuid) {
        if (!hasBaseLogged()) {
            return;
        }

        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("gycuid", gycuid);

        HttpClientFactory.getRetrofit()
                .create(AppServerBackend.class).updateGycuid(new AppServerBackend.Request(gycuid))
                .enqueue(new Callback<AppServerBackend.Response>() {

                    @Override
                    public void onResponse(Call<AppServerBackend.Response> call, Response<AppServerBackend.Response> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ErrorLogger.debug("updateGycuid ok", response.message());
                        } else {
                            ErrorLogger.e("updateGycuid failed 1,%s", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppServerBackend.Response> call, Throwable t) {
                        ErrorLogger.error(t, "updateGycuid failed 2");
                    }
                });
    }

    /**
     * Reads an asset file as text with the default charset, joining lines without separators; on
     * IOException it returns whatever was read so far, possibly "".
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Because getConfigImpl returns the shared cached instance, the flags set here change that
     * cached object for every later caller.
     */
    public static AppServerBackend.Config getConfig(Context context) {

        AppServerBackend.Config config = getConfigImpl(context);

        config.configHasComplete = configHasComplete;

        // A stored privacy_showed value of 1 turns off the five feature flags below, whatever the
        // server or defaults said.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacy_showed", 0) == 1) {
            config.silentDownload = false;
            config.enableOneway = false;
            config.enableJukan = false;
            config.enableLive = false;
            config.enableYuemeng = false;
        }

        return config;
    }

    public static interface InitConfigListener {
        void handleConfig(AppServerBackend.Config config);
    }
    public static boolean isCommentDialogShowing() {
        return bComDialogShow;
    }
    public static void setCommentDialog(boolean dialog) {
        bComDialogShow = dialog;
    }

    static boolean bComDialogShow = false;

    /**
     * Decided by the running application's package name, so setApp must have been called first.
     */
    public static boolean isTinyVersion() {
        return app.getPackageName().equals("com.obbevel.mygold.tiny");
    }

    public static boolean isNogoldVersion() {
        return app.getPackageName().equals("com.obbevel.mygold.tiny");
    }

    public static boolean isDuoduoVersion() {
        return "com.obbevel.fanyiyi".equals("com.obbevel.duoduo");
    }

    public static boolean isDuoBaoQunVersion() {

        return app.getPackageName().equals("com.obbevel.duobao");
    }

    /**
     * The key is always kept in kouLingKey, even when null or empty, but it is copied to the
     * clipboard only when non-empty, with the key serving as both label and text.
     */
    public static void setKouLingKey(Context context, String key) {
        kouLingKey = key;

        if (!Strings.isNullOrEmpty(key)) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(key, key);
                clipboard.setPrimaryClip(clip);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes initConfig run once per process; later calls return at once.
     */
    static boolean initCalled = false;

    public static void initConfig() {
        if (initCalled) {
            return;
        }

        initCalled = true;

        // Fallback so ConfigGotEvent is still posted if the config request takes longer than 5
        // seconds.
        new Handler().postDelayed(() -> {
            postConfigMessage();
        }, 5000);

        HttpClientFactory.getRetrofit()
                .create(AppServerBackend.class).getConfig()
                .enqueue(new Callback<AppServerBackend.Config>() {
                    @Override
                    public void onResponse(Call<AppServerBackend.Config> call, Response<AppServerBackend.Config> response) {
                        if (response.isSuccessful() && response.body() != null) {

                            setConfigHasComplete(true);

                            // Replaces the cache, so later getConfig calls see the server values
                            // instead of the stored or default ones.
                            setConfig(response.body());

                            if (getConfig2() != null && getConfig2().mInfo != null && getConfig2().mInfo.containsKey("channelId")) {
                                AppServer.adChannelId = getConfig2().mInfo.get("channelId");
                            }

                            // The server's "0" uid, which is also the default config's value, is
                            // normalized to "" before it is stored with setUid.
                            if ("0".equals(getConfig2().uid)) {
                                getConfig2().uid = "";
                            }

                            if (!Strings.isNullOrEmpty(response.body().wxOpenId)) {
                                Map<String, String> userData = new HashMap<>();
                                userData.put("wxopenid", response.body().wxOpenId);
                                GlobalSetting.setExtraUserData(userData);
                            }

                            setUid(getConfig2().uid);

                            // Persisted so getConfigImpl can restore this config on the next
                            // launch before the network answers.
                            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString(configKey, new Gson().toJson(getConfig2())).commit();

                            try {
                                String key = "gttag";
                                String gttag = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString(key, "");
                                // Keeps an eight-digit day stamp under "gttag", rewritten only
                                // when the day changes; any error in this step is ignored.
                                String now = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date());
                                if (!gttag.equals(now)) {
                                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString(key, now);
                                }
                            } catch (Exception e) {
                            }

                            GlobalSetting.setChannel(getConfig2().chnInt);

                            // SDK setup runs only after the channel and user data above are set,
                            // and other ad SDKs start only when noad is not 1.
                            Application.get().initSDKs();

                            if (AppServer.getConfig2().noad != 1) {
                                Application.get().initOtherAdSdk();
                                EventBus.getDefault().post(new InitOtherAdSdkEvent());
                            }
                        } else {
                            ErrorLogger.e("initConfig failed %s", response.message());
                        }

                        // Called on success and on an unsuccessful response alike; the handled
                        // flag stops a second post if the fallback has already fired.
                        postConfigMessage();
                    }

                    @Override
                    public void onFailure(Call<AppServerBackend.Config> call, Throwable t) {
                        ErrorLogger.e("initConfig failed %s", t.getMessage());

                        postConfigMessage();
                    }
                });

        // This request's response and failure are both ignored.
        HttpClientFactory.getRetrofit()
                .create(AppServerBackend.class).getConfigIpv4()
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {


                    }
                });
    }

    /**
     * Taken from the fetched config's mInfo "channelId" entry and sent to the ad SDK by
     * updateAdConfig.
     */
    static public String adChannelId;

    /**
     * Resolution order: the in-memory cache, then the JSON saved under configKey, then built-in
     * defaults; whichever is found is also left in the cache. Malformed stored JSON falls through
     * to the defaults.
     */
    public static AppServerBackend.Config getConfigImpl(Context context) {
        if (config != null) {
            return config;
        }

        String json = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString(configKey, null);
        if (json != null) {
            try {
                config = new Gson().fromJson(json, AppServerBackend.Config.class);
                return config;
            } catch (com.google.gson.JsonSyntaxException e) {

            }
        }

        config = new AppServerBackend.Config();
        // "0" marks a config that did not come from the server; initConfig turns a server "0" into
        // "".
        config.uid = "0";
        config.feedAdIntervalCount = 4;
        config.feedAdIntervalTime = 60;
        config.enableShanhu = true;
        config.ttSplashAd = "";

        config.tabsV2 = new ArrayList<>();

        config.pushid = "";

        config.loginWithDevice = false;

        if (TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.duoduo") || TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.duobao") || TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.mychat")) {
            AppServerBackend.Config.ItemV2 itemV2 = new AppServerBackend.Config.ItemV2("大额红包群", "roomTab", true, false);
            config.tabsV2.add(itemV2);

            itemV2 = new AppServerBackend.Config.ItemV2("我的", "chatmy");
            config.tabsV2.add(itemV2);
        } else {
            // Default tab list used until a server config exists: five tabs in the order added
            // below.
            AppServerBackend.Config.ItemV2 itemV2 = new AppServerBackend.Config.ItemV2("短剧", "dramaV4", true, false);
            config.tabsV2.add(itemV2);

            itemV2 = new AppServerBackend.Config.ItemV2("推荐", "dramaFeedV4");
            config.tabsV2.add(itemV2);

            itemV2 = new AppServerBackend.Config.ItemV2("观看记录", "historyDrama");
            config.tabsV2.add(itemV2);

            itemV2 = new AppServerBackend.Config.ItemV2("任务赚钱", "home",false, true);
            config.tabsV2.add(itemV2);

            itemV2 = new AppServerBackend.Config.ItemV2("我的", "my_vip",false, true);
            config.tabsV2.add(itemV2);
        }

        config.mRewardAd = "";
        config.toponMap = new HashMap<>();
        config.toponMap.put("days", "0");
        config.toponMap.put("enableGdt", "1");

        config.wxIds = new LinkedList<>();
        AppServerBackend.Config.WxItem item = new AppServerBackend.Config.WxItem();
        item.id = "YOUR_WECHAT_APP_ID";
        item.pkg = "com.tencent.mobileqq";
        config.wxIds.add(item);

        config.mSplashAd = "";
        config.secondSplashCode = "";

        return config;
    }
    /**
     * Logged in means only that a non-empty auth token is stored; the uid is not checked.
     */
    public static boolean hasBaseLogged() {
        return !Strings.isNullOrEmpty(AppServer.getToken());
    }

    /**
     * Runs the task at once when a token exists; otherwise push puts it at the head of the list,
     * so queued tasks later run newest first.
     */
    public void waitLoginThen(Runnable runnable) {
        if (hasBaseLogged()) {
            runnable.run();
        } else {
            waitingList.push(runnable);
        }
    }

    /**
     * Drains the list until poll returns null, running each task on the thread that called
     * setToken.
     */
    private static void handleWaitingList() {
        while (true) {
            Runnable runnable = waitingList.poll();
            if (runnable == null) {
                break;
            }
            runnable.run();
        }
    }

    /**
     * Issues its own config request and does not update the cache. On success the callback
     * receives tabsV2, which may be null; on an unsuccessful response it is not called; on a
     * network failure it receives null.
     */
    public static void getTabList(final ResultCallback<ArrayList<AppServerBackend.Config.ItemV2>> arrayListResultCallBack) {
        HttpClientFactory.getRetrofit()
                .create(AppServerBackend.class).getConfig()
                .enqueue(new Callback<AppServerBackend.Config>() {
                    @Override
                    public void onResponse(Call<AppServerBackend.Config> call, Response<AppServerBackend.Config> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            arrayListResultCallBack.onResult(response.body().tabsV2);
                        }
                    }

                    @Override
                    public void onFailure(Call<AppServerBackend.Config> call, Throwable t) {
                        if (arrayListResultCallBack != null) {
                            arrayListResultCallBack.onResult(null);
                        }
                    }
                });
    }
}
