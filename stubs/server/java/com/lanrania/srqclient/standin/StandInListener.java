// Part of the stand-in back-end: starts it once per test JVM, outside any Robolectric sandbox.
package com.lanrania.srqclient.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Registered in surefire as a JUnit RunListener, so one server serves every sandbox. */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        String ks = System.getProperty("standin.keystore");
        if (ks == null) return;
        StandInServer.start(ks, System.getProperty("standin.password", "changeit"),
                System.getProperty("standin.ip", "127.0.0.1"), 443);
    }
}
