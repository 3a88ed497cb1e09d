/*
 * Opens this app's page or review screen in an installed app store. getMarketTarget picks the
 * first store package found in a fixed order. goToComment and openUrlInMarket pin their view
 * intent to that package and start it only if some activity resolves it, so a missing store does
 * nothing. Oppo devices take a separate path that sends an oaps URI to a store app with a high
 * enough version code. Xiaomi devices use the comments URI only when the MIUI version read from
 * system properties is above 7.
 */
package com.obbevel.mygold.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

public class MarketUtils {
    /**
     * Probes the packages in the order listed, and the first one installed wins; null means none
     * is installed. Callers here use only the package, never the class name.
     */
    public static String[] getMarketTarget(Context context) {
        String pkgName = "";
        String clsName = "";

        if (hasMarketApp(context, "com.xiaomi.market")) {
            pkgName = "com.xiaomi.market";
            clsName = "com.xiaomi.market.ui.AppDetailActivity";
        } else if (hasMarketApp(context, "com.bbk.appstore")) {
            pkgName = "com.bbk.appstore";
            clsName = "com.bbk.appstore.ui.AppStoreTabActivity";
        } else if (hasMarketApp(context, "com.oppo.market")) {
            pkgName = "com.oppo.market";
            clsName = "a.a.a.aoz";
        } else if (hasMarketApp(context, "com.huawei.appmarket")) {
            pkgName = "com.huawei.appmarket";
            clsName = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
        }

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        return new String[]{pkgName, clsName};
    }

    /**
     * Returns -1 when the package is not installed. From API 28 the long version code is read, and
     * before that the int one.
     */
    public static long getVersionCode(Context context, String pkgName) {
        long vcode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 128);
            if (packageInfo != null) {
                vcode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return vcode;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) by reflection; any reflection
     * failure prints the trace and returns defValue.
     */
    public static String getSystemProperty(String key,String defValue) {
        String ret = defValue;
        try {
            String name = "android.os.SystemProperties";
            Class<?> cls = Class.forName(name);
            Method get = cls.getMethod("get",String.class,String.class);
            ret = (String) get.invoke(cls,key,defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void goToComment(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This branch opens the review page itself and leaves this intent without data.
        if (DeviceUtil.isOppo()) {
            openOppoComment(activity);
        } else if (DeviceUtil.isXiaomi() && getMiuiVersion() > 7) {
            intent.setData(Uri.parse("market://comments?id=com.obbevel.fanyiyi"));
        } else if (DeviceUtil.isHuawei()) {
            // Shows a long toast with a rating hint before the Huawei store link opens.
            ToastUtils.show(activity,"点击 \"评分: ★★★★★\" 即可进行评论", Toast.LENGTH_LONG);
            intent.setData(Uri.parse("market://com.huawei.appmarket.applink?appId=C"));
        } else {
            intent.setData(Uri.parse("market://details?id=com.obbevel.fanyiyi&th_name=need_comment"));
        }
        String[] target = getMarketTarget(activity);
        if (target != null) {
            intent.setPackage(target[0]);
        }
        // Starting an intent that nothing handles would throw ActivityNotFoundException, so
        // nothing happens when no activity matches.
        if (hasActivityFor(activity,intent)) {
            activity.startActivity(intent);
        }
    }

    public static void openUrlInMarket(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        String[] target = getMarketTarget(context);
        if (target != null) {
            intent.setPackage(target[0]);
        }
        if (hasActivityFor(context,intent)) {
            context.startActivity(intent);
        }
    }

    @SuppressLint("WrongConstant")
    public static boolean hasActivityFor(Context context,Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resultActivities = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return resultActivities.size() > 0;
    }

    /**
     * A package counts as installed when an intent limited to it resolves to at least one
     * activity.
     */
    public static boolean hasMarketApp(Context context,String pkgName) {
        Intent queryIntent = new Intent().setPackage(pkgName);
        @SuppressLint("WrongConstant") List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(queryIntent, PackageManager.GET_INTENT_FILTERS);
        return activities != null && activities.size() >= 1;
    }

    /**
     * Starts the view with request code 100; any exception, such as no matching activity in that
     * package, returns false.
     */
    public static boolean openInPackage(Activity activity, Uri uri, String packageName){
        try {
            Intent intentDetail = new Intent();
            intentDetail.setAction(Intent.ACTION_VIEW);
            intentDetail.addCategory(Intent.CATEGORY_DEFAULT);
            intentDetail.setPackage(packageName);
            intentDetail.setData(uri);
            activity.startActivityForResult(intentDetail,100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries com.heytap.market first, then com.oppo.market, each only at version code 84000 or
     * above. Returns false when neither qualifies; a store that is not installed reads as -1.
     */
    public static boolean openOppoComment(Activity activity) {
        String uriString = "oaps://mk/developer/comment?pkg=" + activity.getPackageName();
        // 仅在商店版本足够新时才打开评论页
        long vcode = getVersionCode(activity,"com.heytap.market");
        if (vcode >= 84000L) {
            return openInPackage(activity,Uri.parse(uriString),"com.heytap.market");
        }
        vcode = getVersionCode(activity,"com.oppo.market");
        if (vcode >= 84000L) {
            return openInPackage(activity,Uri.parse(uriString),"com.oppo.market");
        }
        return false;
    }

    /**
     * Drops the first character and parses the rest, e.g. "V12" gives 12. The default "0", an
     * empty value or any non-numeric rest gives 0.
     */
    public static int getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line = MarketUtils.getSystemProperty(propName,"0");
        if (!line.isEmpty()) {
            try {
                return Integer.valueOf(line.substring(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
