/*
 * Robolectric test of the launch path against a fresh stub server. The splash screen must start
 * the main screen, whose home list then loads ten videos in descending id order. Storage
 * permission is granted before each test.
 */
package com.hi.videostatus;

import android.Manifest;
import android.content.Intent;

import com.hi.videostatus.category.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    public StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensMainAndHomeListsTheServersNewestVideos() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of main-looper time lets work the splash posts within that span run, so it
        // has started its next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits for a full first page of ten videos before checking their order.
        Stub.idleUntil(() -> main.homeFragment.videoList.size() == 10);
        // No sort saved yet: newest first, the highest ids.
        for (int i = 0; i < 10; i++) {
            // i = 0 expects video 25 and i = 9 expects video 16, so the page covers ids 25 down to
            // 16.
            assertEquals(server.video(25 - i).title, main.homeFragment.videoList.get(i).getTitle());
        }
        // The adapter shows exactly the ten loaded videos, with no extra row appended.
        assertEquals(10, main.homeFragment.mFHomeRvHomeList.getAdapter().getItemCount());
    }
}
