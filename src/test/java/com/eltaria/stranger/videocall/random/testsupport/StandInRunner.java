/*
 * Starts one local server per JVM when the first runner is built, then publishes its addresses as
 * system properties for the app and the tests. The lock and the null check make every later runner
 * reuse that server.
 */
package com.eltaria.stranger.videocall.random.testsupport;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Robolectric's runner that first starts the stand-in server once per JVM, outside the sandbox, on
 * free ports, and points the CipherClient settings at it before any app starts. Tests reach it
 * only through these System properties (the sandbox has its own copies of classes).
 */
public class StandInRunner extends RobolectricTestRunner {
    private static StandInServer server;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    private static synchronized void startServer() throws InitializationError {
        if (server != null) {
            return;
        }
        try {
            // Port 0 for each of the three services leaves the port choice to the system, and the
            // getters below read back the chosen ports.
            server = StandInServer.start(0, 0, 0);
        } catch (Exception e) {
            // A failed start becomes an InitializationError, so JUnit reports the whole class as
            // unable to run.
            throw new InitializationError(e);
        }
        String base = "http://127.0.0.1:" + server.getHttpPort() + "/";
        System.setProperty("cipher.ip", base);
        System.setProperty("cipher.adtype", base + "settings");
        System.setProperty("cipher.link", base + "apps");
        System.setProperty("cipher.chatbroker", "tcp://127.0.0.1:" + server.getMqttPort());
        System.setProperty(AppHarness.SIGNALING_URL, "http://127.0.0.1:" + server.getSioPort());
    }
}
