package com.hi.videostatus;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import unnamed.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub REST server in-process, points the app's URL settings at it, and waits on the
 * main looper until the app's callbacks have landed.
 */
public final class Stub {
    private Stub() {
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer(new File("stubs/stubserver"));
        server.start(0);
        point(server.getUrl());
        return server;
    }

    public static void point(String url) {
        AppConstants.BASE_URL = url;
        AppConstants.MEDIA_URL = url + "public";
        AppConstants.STORE_URL = url.substring(0, url.length() - 1);
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
