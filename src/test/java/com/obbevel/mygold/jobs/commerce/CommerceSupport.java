package com.obbevel.mygold.jobs.commerce;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.AppTestSupport;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.HttpClientFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;

import server.Server;

/** Shared steps of the commerce jobs' tests: a logged-in user at the backend stand-in, waiting, screen texts. */
public abstract class CommerceSupport extends AppTestSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A new test is a new process: the statics the app keeps per process start over. */
    @Before
    public void newProcess() throws Exception {
        resetAgreedProcess();
    }

    /** Requests still on the way end here, so their answers do not land in the next test. */
    @After
    public void settleRequests() {
        if (HttpClientFactory.okHttpClient != null) {
            waitFor(() -> HttpClientFactory.okHttpClient.dispatcher().runningCallsCount() == 0);
        }
    }

    protected Server.User login() {
        return loginAs(backend.server(), "888" + backend.server().users.size(), "买家", 0);
    }

    /** The main screen as the app shows it after start. */
    protected static MainActivityV2 startMain() {
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig2() != null && TTAdSdk.isSdkReady());
        // created and resumed without a layout pass: activity_main_v2's root is not the RelativeLayout
        // the tab switch's layout params are made for (core area)
        MainActivityV2 ma = Robolectric.buildActivity(MainActivityV2.class).create().start().postCreate(null).resume().get();
        waitFor(() -> texts(ma.getWindow().getDecorView()).contains("首页"));
        return ma;
    }
}
