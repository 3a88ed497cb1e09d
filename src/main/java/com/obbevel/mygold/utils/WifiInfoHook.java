package com.obbevel.mygold.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WifiInfoHook {

    public static WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public static boolean isHookEnabled() {
        return hookEnabled;
    }

    public static void setWifiInfo(WifiInfo info) {
        wifiInfo = info;
    }

    public static void disableHook() {
        hookEnabled = false;
    }

    public static boolean hookEnabled = false;

    public static WifiInfo wifiInfo;

    public static class WifiInvocationHandler implements InvocationHandler {

        public Object target;
        public final String methodName;
        public final String tag;

        public WifiInvocationHandler(String tag, String methodName, Object target) {
            this.target = target;
            this.methodName = methodName;
            this.tag = tag;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (methodName.equals(method.getName()) && WifiInfoHook.isHookEnabled()) {
                if (WifiInfoHook.getWifiInfo() != null) {
                    return WifiInfoHook.getWifiInfo();
                }
                WifiInfo wifiInfo = null;
                try {
                    wifiInfo = WifiInfo.class.newInstance();
                    Field field = WifiInfo.class.getDeclaredField("mMacAddress");
                    field.setAccessible(true);
                    field.set(wifiInfo, "");

                    field = WifiInfo.class.getDeclaredField("mBSSID");
                    field.setAccessible(true);
                    field.set(wifiInfo, "");

                    field = WifiInfo.class.getDeclaredField("mRssi");
                    field.setAccessible(true);
                    field.set(wifiInfo, 0);

                    WifiInfoHook.setWifiInfo(wifiInfo);
                    LogUtils.debug(tag, "wifiInfo:" + wifiInfo);
                } catch (Exception e) {
                    LogUtils.error(tag, "WifiInfo error:" + e.getMessage());
                }

                return wifiInfo;
            }
            return method.invoke(target, args);
        }
    }

    /**
     * hook WifiManager
     */
    public static void hookWifiManager(String tag, Context context) {
        hookEnabled = true;
        try {
            Class<?> serviceManagerClass = Class.forName("android.net.wifi.IWifiManager");
            Field mServiceField = WifiManager.class.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Object mServiceFieldObject = mServiceField.get(wifiManager);
            Object mServiceObject = Proxy.newProxyInstance(serviceManagerClass.getClassLoader(), new Class[]{serviceManagerClass}, new WifiInvocationHandler(tag, "getConnectionInfo", mServiceFieldObject));
            mServiceField.set(wifiManager, mServiceObject);

            LogUtils.info(tag, "wifiManager hook success");
        } catch (Exception e) {
            LogUtils.error(tag, "printStackTrace:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
