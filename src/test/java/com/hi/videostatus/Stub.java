/*
 * Shared helpers for the Robolectric tests: Stub.start clears static state left by earlier tests,
 * starts the stub REST server and then points AppConstants at it, in that order, so a screen
 * started afterwards talks to this test's server. idleUntil is the common wait, alternating
 * main-looper idles with short sleeps while background network threads finish. The rest simulate
 * input and device state: finger taps on list rows, pull-to-refresh, installed packages and
 * connectivity.
 */
package com.hi.videostatus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.hi.videostatus.videodetails.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub REST server in-process, points the app's URL settings at it, and waits on the
 * main looper until the app's callbacks have landed.
 */
public final class Stub {
    /**
     * Static helpers only.
     */
    private Stub() {
    }

    public static StubServer start() throws IOException {
        reset();
        // Serves from stubs/stubserver, resolved against the test's working directory.
        StubServer server = new StubServer(new File("stubs/stubserver"));
        // Port 0 lets the server take any free port; getUrl reports the real one.
        server.start(0);
        point(server.getUrl());
        return server;
    }

    /**
     * Clears what the app and its libraries keep in static fields from one test to the next.
     */
    public static void reset() {
        // DownloadService's task map and queue are static and would carry downloads into the next
        // test.
        DownloadService.activeTasks.clear();
        DownloadService.pendingQueue.clear();
        // The debouncing listener blocks clicks through a static flag; forcing it back to true
        // keeps a click from an earlier test from swallowing this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Dropping the singleton makes the next use create a new one on this test's application.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    public static void point(String url) {
        AppConstants.BASE_URL = url;
        AppConstants.MEDIA_URL = url + "public";
        AppConstants.STORE_URL = url.substring(0, url.length() - 1);
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time, not of looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs posted callbacks before each check, so a result delivered to the main thread
            // counts.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The sleep lets background threads make progress between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Taps a list row the way a finger does, for the screens' RecyclerItemClickListener.
     */
    public static void tapRow(RecyclerView list, int position) {
        // Rows only have positions after a layout pass.
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Center of the row, so the touch lands inside it.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP 10 ms later at one point reads as a tap, not a long press or scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Delivers whatever the tap posted, such as a started screen.
        ShadowLooper.idleMainLooper();
    }

    public static void layout(RecyclerView list) {
        // A fixed 480 by 4000 pass lays out many rows; findViewByPosition returns null for a row
        // not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /**
     * Pulls to refresh: runs the listener the screen set on the layout.
     */
    public static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /**
     * Registers packages by name only, so lookups of installed apps find them.
     */
    public static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network means online; null means no active network, i.e. offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
