package com.obbevel.mygold.testing;

import com.obbevel.mygold.utils.HttpClientFactory;

import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;

import server.Server;

/**
 * Starts the backend stand-in (stubs/server) in-process on a free port and points the app at it
 * through the mygold.server property (HttpClientFactory.SERVER_PROPERTY) for the duration of a test.
 * Use as {@code @Rule public BackendRule backend = new BackendRule();} and read state via server().
 */
public class BackendRule extends ExternalResource {
    public static final String PROPERTY = "mygold.server";

    private Server server;
    private String previous;

    @Override
    protected void before() throws Throwable {
        server = Server.start(0);
        previous = System.getProperty(PROPERTY);
        System.setProperty(PROPERTY, server.url());
    }

    @Override
    protected void after() {
        // calls the test left under way answer within it, not in the next test or at a real host
        AppTestSupport.waitFor(() -> idle(HttpClientFactory.okHttpClient) && idle(HttpClientFactory.cookieOkHttpClient), 5000);
        if (previous == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, previous);
        }
        server.stop();
    }

    private static boolean idle(OkHttpClient client) {
        return client == null || client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
    }

    public Server server() {
        return server;
    }
}
