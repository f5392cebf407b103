package ru.mirerix.khl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

/** What the older app's job tests share: the app and its servers pointed at the local replacement. */
@Config(application = KHLApplication.class)
public abstract class OldAppTest {

    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, so all tests in a class share one server and must not depend
        // on what an earlier test left on it.
        server = LocalServer.start(0);
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
