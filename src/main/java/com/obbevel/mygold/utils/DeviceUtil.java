/*
 * Gathers device, network and app facts and turns them into the flat string map that buildParams
 * returns. Most identifier getters first read the multi-process MMKV key privacyAgreed and return
 * an empty or unknown result while it is 0. Some values are cached in static fields for the life
 * of the process: deviceId, clickId, cpuBits, nonageState and userAgent. Others are persisted in
 * MMKV: the device code, both uuids, the OAID, the push choice, and the nonage password and unlock
 * flag. Network and carrier results map platform constants and IMSI prefixes onto the short
 * strings held by the two nested enums.
 */
package com.obbevel.mygold.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceUtil {
    /**
     * Read once from MMKV when the class loads. After that, setNonageUnlock keeps this field and
     * the stored value in step.
     */
    public static boolean nonageUnlocked = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeBool("nonage_unlock");

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static AtomicBoolean nonageState;
    /**
     * Built lazily from whether the stored nonage password is non-empty. setNonagePassword updates
     * it afterwards, so the mode is on exactly when a non-empty password has been saved.
     */
    public static boolean isNonageMode() {
        if (nonageState == null) {
            nonageState = new AtomicBoolean(!TextUtils.isEmpty(DeviceUtil.getNonagePassword()));
        }
        return nonageState.get();
    }

    public static boolean isNonageUnlocked() {
        return nonageUnlocked;
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static int getPlatformCode(Context context) {
        return 1;
    }

    /**
     * Writes the store first and then the field, so isNonageUnlocked sees the new value without
     * reading MMKV again.
     */
    public static void setNonageUnlock(boolean unlock) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("nonage_unlock", unlock);
        nonageUnlocked = unlock;
    }

    /**
     * A null or empty password turns nonage mode off. If isNonageMode has not run yet, the
     * AtomicBoolean is created here, so the stored password is not read again later.
     */
    public static void setNonagePassword(String password) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("nonage_password", password);
        if (nonageState == null) {
            nonageState = new AtomicBoolean(!TextUtils.isEmpty(password));
        } else {
            nonageState.set(!TextUtils.isEmpty(password));
        }
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static void saveOaid(Context context, String oaid) {
        MMKV im = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        if (im != null) {
            // A null OAID is stored as an empty string.
            im.encode("key_oaid", nullToEmpty(oaid));
        }
    }

    /**
     * Starts empty and is returned as it is by getUserAgent, which buildParams sends as "ua".
     */
    public static String userAgent = "";
    public static void setUserAgent(String userAgent) {
        DeviceUtil.userAgent = userAgent;
    }

    // 检查VPN类型的网络是否已连接
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPushEnabled(Context context) {
        // -1 means no choice has been made yet. The first call picks one at random and commits it,
        // and every later call reuses the stored 0 or 1.
        int status = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("enablePush", -1);
        if (status == -1) {
            // nextInt() can be negative, so the remainder ranges from -9 to 9, and only 5 to 9
            // give 1. For example, 17 % 10 = 7 gives 1, while -17 % 10 = -7 gives 0.
            if (new Random().nextInt() % 10 >= 5) {
                status = 1;
            } else {
                status = 0;
            }
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("enablePush", status).commit();
        }
        return status == 1;
    }

    public static String generateUuidString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int cpuBits = -1;
    /**
     * -1 means not yet computed. For example, ABIs ["arm64-v8a", "armeabi-v7a"] give 64 and
     * ["armeabi-v7a"] gives 32, and the result is cached for later calls.
     */
    public static int getCpuBits() {
        if (cpuBits != -1) {
            return cpuBits;
        }
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.contains("64")) {
                cpuBits = 64;
                break;
            }
        }
        if (cpuBits == -1) {
            cpuBits = 32;
        }
        return cpuBits;
    }

    public static String deviceId;
    public static String getAndroidId(Context context) {
        // Returns an empty string until the privacy agreement is recorded.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return "";
        }
        // Only a non-empty id is cached, so an empty result is looked up again on the next call.
        // If the library gives nothing, the secure setting is used as a fallback.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = nullToEmpty(DeviceConfig.getAndroidId(context));
        if (TextUtils.isEmpty(deviceId)) {
            try{
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {}
        }
        return deviceId;
    }

    public static String getChannel(Context context){
        return getChannelFromMeta(context);
    }

    public static String clickId;
    public static int clickIdRetries = 0;
    public static String getClickId() {
        // Reads the click id again while it is empty, for at most 10 calls. For example, if the
        // helper keeps returning null, calls 1 to 10 each read it and later calls just return an
        // empty string.
        if (TextUtils.isEmpty(clickId) && clickIdRetries < 10) {
            clickId = ClickIdHelper.ClickIdGenerator.readClickId(Application.get());
            clickIdRetries += 1;
        }
        if (clickId == null) {
            clickId = "";
        }
        return clickId;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceCode(Context context) {
        // Consent gate, then the stored code is used. When the stored value is empty, it is
        // fetched from the library and written back under key_deviceCode.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return "";
        }

        String deviceCode = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("key_deviceCode", "");
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = DeviceConfig.getDeviceId(context);
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("key_deviceCode", deviceCode);
        }
        return nullToEmpty(deviceCode);
    }

    public static String getDensityString(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a density of 2.75 becomes "2.75".
        return "" + metrics.density;
    }

    /**
     * Calls the getters above, so values gated by consent come back empty before agreement, "net"
     * becomes "unknown", and "carrier" becomes an empty string. "ver", "sub" and "pkg" are fixed
     * literals, and every value goes in as a string flag or number.
     */
    public static HashMap<String, String> buildParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("device", nullToEmpty(getDeviceCode(context)));
        params.put("id", nullToEmpty(getAndroidId(context)));
        params.put("gtcid", nullToEmpty(AppServer.getGtcid()));
        params.put("gycuid", nullToEmpty(AppServer.getGycuid()));
        params.put("uuid", nullToEmpty(getUuid(context)));
        params.put("uuid2", nullToEmpty(getUuid2(context)));
        params.put("ver", nullToEmpty("1.0.4.250314"));
        params.put("sub", "mychat");
        params.put("os-ver", nullToEmpty(Build.VERSION.RELEASE));
        params.put("mode", nullToEmpty(Build.MODEL));
        params.put("manu", nullToEmpty(Build.MANUFACTURER));
        params.put("os-code", "" + Build.VERSION.SDK_INT);
        params.put("brand", nullToEmpty(Build.BRAND));
        params.put("carrier", nullToEmpty(getCarrier(context)));
        params.put("w", Integer.toString(DisplayUtils.getScreenWidth(context)));
        params.put("h", Integer.toString(DisplayUtils.getScreenHeight(context)));
        params.put("channel", getChannel(context));
        params.put("net", nullToEmpty(getNetworkType(context).getStr()));
        params.put("clock", Long.toString(ElapsedTimer.getElapsed()));
        params.put("imsi", getImsi(context));
        params.put("mac", getMac(context));
        params.put("oaid", getOaid(context));
        params.put("density", getDensityString(context));
        params.put("isNonageMode", isNonageMode() ? "1" : "0");
        params.put("ua", getUserAgent(context));
        params.put("imei", getImei(context));
        params.put("clickId", getClickId());
        params.put("cuid", MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_uid", ""));
        params.put("pkg", "com.obbevel.fanyiyi");
        params.put("push", isPushEnabled(context) ? "1" : "0");
        params.put("pshowed", String.valueOf(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacy_showed", 0)));
        // The two literals never match, so "tsz" (ADB enabled) and "zdr" (VPN-type network
        // connected) are always added.
        if (!TextUtils.equals("huawei", "dev")) {
            params.put("tsz", DeviceUtil.isAdbEnabled() ? "1" : "0");
            params.put("zdr", DeviceUtil.isNetworkConnected(context) ? "1" : "0");
        }
        String bdDeviceId = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("KEY_BDDEVICEID", "");
        // BdDeviceID is sent only when a non-empty value has been stored.
        if (!TextUtils.isEmpty(bdDeviceId)) {
            params.put("BdDeviceID", bdDeviceId);
        }
        params.put("abi", "" + DeviceUtil.getCpuBits());
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (manager.areNotificationsEnabled()) {
            params.put("notification", "1");
        } else {
            params.put("notification", "0");
        }
        return params;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // Consent gate, then the value comes from the library, with null turned into an empty
        // string. getImsi and getMac follow the same pattern.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return "";
        }
        return nullToEmpty(DeviceConfig.getImei(context));
    }

    public static String getImsi(Context context) {
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return "";
        }
        return nullToEmpty(DeviceConfig.getImsi(context));
    }
    public static String getMac(Context context) {
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return "";
        }
        return nullToEmpty(DeviceConfig.getMac(context));
    }

    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Any exception, such as a missing package or a missing meta-data bundle, is logged
            // and gives an empty string. An Integer value is rendered in decimal, for example 1001
            // becomes "1001".
            Object value = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            if (value instanceof String) {
                return (String)value;
            } else if (value instanceof Integer) {
                return value + "";
            } else {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //判断网络类型
    public static NetworkType getNetworkType(Context context) {
        // Checks run in this order: consent, connectivity service, an available active network,
        // Wi-Fi, a connected or connecting state, an LTE subtype name, the subtype switch, and
        // finally the subtype names.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return NetworkType.TYPE_UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetworkType.TYPE_UNKNOWN;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkType.TYPE_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.TYPE_WIFI;
        }
        NetworkInfo.State state = info.getState();
        String subName = info.getSubtypeName();
        if (state == null) {
            return NetworkType.TYPE_UNKNOWN;
        }
        if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
            return NetworkType.TYPE_UNKNOWN;
        }
        //如果subName为null会出现异常，这里进行判空处理
        if (!TextUtils.isEmpty(subName) && subName.toUpperCase().contains("LTE")) {
            return NetworkType.TYPE_4G;
        }
        // A subtype that is not listed here, such as NR, falls through to the name check below and
        // otherwise ends as unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkType.TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPAP :
                return NetworkType.TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.TYPE_4G;
        }
        // Names are compared case-insensitively, so a subtype name of "wcdma" gives 3g.
        if ("TD-SCDMA".equalsIgnoreCase(subName)
                || "WCDMA".equalsIgnoreCase(subName)
                || "CDMA2000".equalsIgnoreCase(subName)) {
            return NetworkType.TYPE_3G;
        }
        return NetworkType.TYPE_UNKNOWN;
    }

    public static String getNonagePassword() {
        // isNonageMode treats a null and an empty result alike, as mode off.
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("nonage_password");
    }

    public static String getOaid(Context context) {
        MMKV im = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        if (im == null) {
            return "";
        }
        // The consent check comes after the store null check, so both cases return an empty
        // string.
        if (im.getInt("privacyAgreed", 0) == 0) {
            return "";
        }
        return im.decodeString("key_oaid");
    }

    /**
     * Returns an empty string without consent and "unknown" when there is no IMSI or no prefix
     * matches. For example, an IMSI starting "46003" gives "telecom".
     */
    public static String getCarrier(Context context) {
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0) == 0) {
            return "";
        }
        String imsi = getImsi(context);
        if (TextUtils.isEmpty(imsi)) {
            return "unknown";
        }
        OperatorType[] ots = OperatorType.values();
        for (OperatorType ot : ots) {
            if (ot != null && ot.isOperatorType(imsi)) {
                return ot.getStr();
            }
        }
        return "unknown";
    }

    /**
     * Reads the APP_CHANNEL meta-data through getMetaData, so a lookup error gives an empty
     * string.
     */
    public static String getChannelFromMeta(Context context) {
        // 获取application中指定的meta-data
        return nullToEmpty(getMetaData(context, "APP_CHANNEL"));
    }

    /**
     * Created once by UuidProvider and kept under key_uuid. Later calls return the stored value,
     * and a new one is made only if the stored value is empty.
     */
    public static String getUuid(Context context) {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        if (kv == null) {
            return "";
        }

        String uuid = kv.decodeString("key_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UuidProvider.getInstance().createUuid();
            kv.encode("key_uuid", uuid);
        }
        return com.google.common.base.Strings.nullToEmpty(uuid);
    }

    /**
     * Same as getUuid but kept separately under key_uuid2 and created with createUuid2.
     */
    public static String getUuid2(Context context) {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        if (kv == null) {
            return "";
        }

        String uuid = kv.decodeString("key_uuid2");
        if (com.google.common.base.Strings.isNullOrEmpty(uuid)) {
            uuid = UuidProvider.getInstance().createUuid2();
            kv.encode("key_uuid2", uuid);
        }
        return com.google.common.base.Strings.nullToEmpty(uuid);
    }

    public static String getUserAgent(Context context) {
        return userAgent;
    }

    public static boolean isAdbEnabled() {
        // Reads the setting through the application context, with 0 as the default when it is
        // missing, so any positive value counts as enabled.
        return Settings.Secure.getInt(Application.get().getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
    }

    /**
     * Each constant's string is what buildParams sends as "net".
     */
    public enum NetworkType {
        TYPE_UNKNOWN("unknown"),
        TYPE_WIFI("wifi"),
        TYPE_2G("2g"),
        TYPE_3G("3g"),
        TYPE_4G("4g"),
        ;

        private String str;
        NetworkType(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }
    }

    /**
     * Each constant holds the IMSI prefixes it matches. TYPE_UNKNOWN has no prefixes, so
     * isOperatorType is always false for it and getCarrier falls back to "unknown".
     */
    public enum OperatorType {
        TYPE_UNKNOWN("", null),
        TYPE_MOBILE("mobile", new String[] { "46000", "46002", "46004", "46007" }),// 移动
        TYPE_TELECOM("telecom", new String[] { "46003", "46005", "46011" }),// 电信
        TYPE_CUGSM("unicom", new String[] { "46001", "46006", "46009" }) // 联通
        ;

        private String mName;
        private String[] mOperatorIds;

        OperatorType(String name, String[] operatorIds) {
            mName = name;
            mOperatorIds = operatorIds;
        }

        public String getStr() {
            return mName;
        }

        /**
         * Matches by prefix. For example, the IMSI "460011234567890" starts with "46001", so it is
         * true for TYPE_CUGSM.
         */
        public boolean isOperatorType(String imsi) {
            if (TextUtils.isEmpty(imsi)) {
                return false;
            }
            if (mOperatorIds == null || mOperatorIds.length == 0) {
                return false;
            }
            for (int i = 0; i < mOperatorIds.length; i++) {
                if (imsi.startsWith(mOperatorIds[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // The match against Build.DISPLAY is case-sensitive and uses the upper-case literal.
        return !TextUtils.isEmpty(display) && (display.contains("FLYME"));
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Returns false for a null context, a missing service, no active network, or any exception.
     * Otherwise the network must be both available and connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        if(context == null){
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                return networkinfo != null && networkinfo.isAvailable() && networkinfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
