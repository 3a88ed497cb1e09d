package app.ads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.AssetUtils;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkManager {
    public static AdSdkManager instance;
    public ArrayList<ResultCallback<Boolean>> callbacks;
    private volatile Boolean initResult;

    /**
     * Null until init has run.
     */
    public static AdSdkManager getInstance() {
        return instance;
    }

    public static MediationConfigUserInfoForSegment buildUserInfoForSegment(Map<String, String> additional) {
        Context context = Application.get();
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        // Logged-in users are segmented by uid, everyone else by device uuid.
        userInfo.setUserId(AppServer.hasBaseLogged() ? AppServer.getUid() : DeviceUtil.getUuid2(context));
        userInfo.setChannel(AppServer.getConfig(context).channel);

        Map<String, String> customInfos = new HashMap<>();
        if(additional != null){
            customInfos.putAll(additional);
        }
        // Put after the additional entries, so any ksbidding value passed in is overwritten with
        // "1".
        customInfos.put("ksbidding", "1");
        userInfo.setCustomInfos(customInfos);
        return userInfo;
    }

    /**
     * Only the first call creates the instance; later calls are ignored even with a different
     * context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AdSdkManager(context);
        }
    }

    public AdSdkManager(Context context) {
        Reporter.report("TTAd", "", 0, 0, "start", "onInit", null);
        JSONObject obj = null;
        // The local mediation config stays null when the asset cannot be read or parsed, and the
        // exception is dropped.
        try {
            if (!Strings.isNullOrEmpty("")) {
                obj = new JSONObject(AssetUtils.readAsset("", context));
            }
        } catch (Exception e) {
        }
        HashMap<String, Object> userInfo = new HashMap<>();
        boolean noInstallUninstall = TextUtils.equals(Application.get().getString(R.string.no_install_uninstall), "1");
        // installUninstallListen is passed only when the resource equals "1"; otherwise the
        // privacy map stays empty.
        if (noInstallUninstall) {
            userInfo.put("installUninstallListen", "0");
        }
        LogUtils.info("xxq", "TTAd: noInstallUninstall = " + noInstallUninstall);

        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useMediation(true)
                .supportMultiProcess(false)
                .appName(context.getResources().getString(com.obbevel.fanyiyi.R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .setMediationConfig(new MediationConfig.Builder()
                        .setCustomLocalConfig(obj)
                        .setPublisherDid(DeviceUtil.getUuid2(context))
                        .setOpenAdnTest(false)
                        .setMediationConfigUserInfoForSegment(buildUserInfoForSegment(AppServer.getConfig(context).mInfo))
                        .build())
                .debug(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return AppServer.getConfig(context).gdtEnableCollectApp;
                    }

                    // The SDK is told not to read the Android ID itself; getAndroidId hands over
                    // the app's own value instead.
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return DeviceUtil.getAndroidId(Application.get());
                    }

                    @Nullable
                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                // Read on every call, so a change to disable_recommend applies
                                // without re-initialising the SDK.
                                MMKV mmkvWithID = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                                boolean noPersonalRecommend = mmkvWithID.getBoolean("disable_recommend", false);
                                return noPersonalRecommend;
                            }
                        };
                    }

                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        return userInfo;
                    }
                });
        // Server config decides whether direct downloads list network types. The empty call lists
        // none.
        if (AppServer.getConfig(context).silentDownload) {
            builder.directDownloadNetworkType(4, 3, 5, 6);
        } else {
            builder.directDownloadNetworkType();
        }
        // init must precede start; start then reports its result once through the callback below.
        TTAdSdk.init(context, builder.build());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Reporter.report("TTAd", "", 0, 0, "init", "success", ImmutableMap.of("noInstallUninstall", "" + noInstallUninstall));
                LogUtils.info("xxq", "TTAdSdk init ok");
                notifyCallbacks(true, 0, "");
            }

            @Override
            public void fail(int code, String msg) {
                Reporter.report("TTAd", "", 0, 0, "init", "fail", ImmutableMap.of("failCode", "" + code, "failMsg", msg, "noInstallUninstall", "" + noInstallUninstall));
                LogUtils.info("xxq", "TTAdSdk init fail" + code + "," + msg);
                notifyCallbacks(false, code, msg);
            }
        });
    }

    /**
     * The init result is stored, so callbacks added after start has reported are called at once.
     */
    public void addCallback(ResultCallback<Boolean> callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
        Boolean result = initResult;
        if (result != null && callback != null) {
            callback.onResult(result);
        }
    }

    public void removeCallback(ResultCallback<Boolean> callback) {
        if (callback != null && callbacks != null && callbacks.size() > 0) {
            callbacks.remove(callback);
        }
    }

    public final void notifyCallbacks(boolean success, int code, String msg) {
        initResult = success;
        if (callbacks != null && callbacks.size() > 0) {
            // A copy is iterated: a callback may remove itself while being notified.
            for (ResultCallback<Boolean> callback : new ArrayList<>(callbacks)) callback.onResult(success);
        }
    }
}
