package com.obbevel.mygold.testing;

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
        if (previous == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, previous);
        }
        server.stop();
    }

    public Server server() {
        return server;
    }
}
