package com.obbevel.mygold.jobs.money;

import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.AppTestSupport;
import com.obbevel.mygold.testing.BackendRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Server;

/** Shared steps of the money jobs' tests: a logged-in user at the backend stand-in, waiting, screen texts. */
public abstract class MoneySupport extends AppTestSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A shown ad's info as the app records it (AdInfoUtils.toReportJson): its price, 50 yuan a thousand shows, earns 0.05 yuan. */
    protected static final String SHOWN_AD = "{\"adsource_price\":50.0,\"adunit_format\":\"RewardVideo\"}";

    /** A new test is a new process: the statics the app keeps per process start over. */
    @Before
    public void newProcess() throws Exception {
        resetAgreedProcess();
    }

    /** The config load the app runs at start (it also starts the ad SDK once an activity is alive). */
    protected static void loadConfigAndAdSdk() {
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig2() != null && AppServer.getConfig2().mRewardAd != null && TTAdSdk.isSdkReady());
    }

    /** A page jump as the app's screens and the backend's answers post it; the top activity handles it. */
    protected static void gotoPage(String... args) {
        EventBus.getDefault().post(args.length == 1 ? new GotoPageMessage(args[0])
                : args.length == 2 ? new GotoPageMessage(args[0], args[1]) : new GotoPageMessage(args[0], args[1], args[2]));
    }

    /** A user known to the backend with the given balance (1/10000 yuan), logged in on the app side. */
    protected Server.User login(long money) {
        return loginAs(backend.server(), "777" + backend.server().users.size(), "测试用户", money);
    }

    /** Texts of every dialog on screen. */
    protected static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                out.addAll(texts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** The visible view in a shown dialog whose text is the given one. */
    protected static View dialogView(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View v = findText(d.getWindow().getDecorView(), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static View find(View view, String text) {
        return findText(view, text);
    }

    /** The backend's answer on one route ("METHOD /path") with fields a real backend may add, which the stand-in never sends. */
    @SuppressWarnings("unchecked")
    protected void amendAnswer(String route, java.util.function.UnaryOperator<java.util.Map<String, Object>> edit) throws Exception {
        java.lang.reflect.Field f = Server.class.getDeclaredField("routes");
        f.setAccessible(true);
        java.util.Map<String, java.util.function.Function<Server.Req, Object>> routes = (java.util.Map<String, java.util.function.Function<Server.Req, Object>>) f.get(backend.server());
        java.util.function.Function<Server.Req, Object> plain = routes.get(route);
        routes.put(route, r -> edit.apply((java.util.Map<String, Object>) plain.apply(r)));
    }

    /** Runs the step while the device-security SDK refuses sessions (the stand-in always grants one). */
    protected static void withRefusedDeviceSessions(Runnable step) throws Exception {
        java.lang.reflect.Field f = net.security.device.api.SecurityDevice.class.getDeclaredField("INSTANCE");
        java.lang.reflect.Field u = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        u.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get(null);
        Object base = unsafe.staticFieldBase(f);
        long offset = unsafe.staticFieldOffset(f);
        Object granting = unsafe.getObject(base, offset);
        unsafe.putObject(base, offset, new net.security.device.api.SecurityDevice() {
            @Override
            public net.security.device.api.SecuritySession getSession() {
                net.security.device.api.SecuritySession s = new net.security.device.api.SecuritySession();
                s.code = 10002;
                return s;
            }
        });
        try {
            step.run();
        } finally {
            unsafe.putObject(base, offset, granting);
        }
    }
}
