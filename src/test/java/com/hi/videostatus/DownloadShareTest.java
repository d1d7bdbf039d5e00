/*
 * Robolectric tests for the video details screen's download and share paths, run against a stub
 * server started before each test and stopped after it. AsyncTask background work is captured in a
 * list instead of executed, so each test drives a download by hand. It taps a button, calls
 * runService to start DownloadService from its recorded intent and run the queued task, then idles
 * the main looper to deliver the outcome. Helpers build the screen from a server video, predict
 * the file a download writes, and read back toasts, started activities and FileProvider sizes.
 * tearDown resets static state in SplashActivity and Stub so tests stay independent.
 */
package com.hi.videostatus;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.videodetails.service.DownloadService;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.VideoDatabase;
import unnamed.VideoListResponse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {
    public StubServer server;
    public Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; each call replaces the screen, so later assertions see the newest one.
     */
    public VideoDetailsActivity activity;
    // AsyncTasks wait here, so the main looper sees a download's end only when a test idles it.
    public List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // AsyncTask submissions are appended to background rather than run; runService takes them
        // out oldest first.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void tearDown() {
        // Flushes work still posted to the main looper while the server is up, before stopping it.
        ShadowLooper.idleMainLooper();
        server.stop();
        Stub.reset();
        // interstitialId is static and one test sets it, so it is cleared here to keep the next
        // test from inheriting it.
        SplashActivity.interstitialId = "";
    }

    /**
     * Builds the Video the screen receives from the stub server's record for id. Only title,
     * category, video path and file size are copied; view count, thumbnail and type keep their
     * defaults.
     */
    public VideoListResponse.Video video(int id) {
        StubServer.Video s = server.video(id);
        VideoListResponse.Video video = new VideoListResponse.Video();
        video.setId(id);
        video.setTitle(s.title);
        video.setCategory(s.category);
        video.setVideoPath(s.videoPath);
        video.setFileSize(s.fileSize);
        return video;
    }

    public void open(int id, boolean permitted) {
        if (permitted) {
            // Robolectric starts with the permission denied, so it is granted only when asked for,
            // and before the activity is built.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() takes the activity through create, start, post-create, resume and visible.
        activity = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("pass_video_data", video(id))).setup().get();
    }

    public void tap(View view) {
        view.performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    public File file(int id) {
        // For video 3 with title T, the expected path is the external storage folder, then the
        // app_name folder, then T_3.mp4, with the title and id joined by an underscore.
        return new File(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)), server.video(id).title + "_" + id + ".mp4");
    }

    /** A video downloaded before the screen opens. */
    public void downloaded(int id) throws Exception {
        // Creates the app folder first, because Files.write fails if the parent is missing. The
        // three bytes give the size 3 that later tests read through the FileProvider.
        file(id).getParentFile().mkdirs();
        Files.write(file(id).toPath(), new byte[]{1, 2, 3});
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public Intent started() {
        // Pops the oldest started activity, so consecutive calls return successive starts, and
        // null once none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the service with the intent it was started with, then its download's background part. */
    public void runService() {
        // Needs a recorded service start, which getNextStartedService consumes, so another start
        // must happen before runService is called again; startCommand gets flags 0 and start id 0.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
        // Runs the oldest captured task on the test thread. It throws IndexOutOfBoundsException if
        // nothing was queued, and its posted results wait on the main looper.
        background.remove(0).run();
    }

    @Test
    public void downloadButtonDownloadsTheVideoIntoTheAppFolder() throws Exception {
        // A non-empty static interstitial id, so this download runs with one configured; tearDown
        // clears it.
        SplashActivity.interstitialId = "interstitial";
        open(3, true);
        tap(activity.mADetailsIvDownloadVideoDetails);
        runService();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked before any idling: notification 0 already reads 100 after the background part
        // alone, while the screen has not yet heard of the end.
        assertEquals(100, shadowOf(manager).getNotification(0).extras.getInt(Notification.EXTRA_PROGRESS));
        // Waits on the screen's isDownloaded flag rather than on a fixed amount of idling.
        Stub.idleUntil(() -> activity.isDownloaded);

        // The expected bytes are read from the stub server's public folder, by a path relative to
        // the test's working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/public/videos/3.mp4").toPath()), Files.readAllBytes(file(3).toPath()));
        assertEquals(R.drawable.ic_download_complete, shadowOf(activity.mADetailsIvDownloadVideoDetails.getDrawable()).getCreatedFromResId());
        assertEquals("Downloading 2.9 MB", activity.mADetailsTxtDownloadingTextDetails.getText().toString());
        assertEquals(100, activity.mProgressBarDownloadNumber.getProgress());
        // The same id 0 now carries the finished text, so progress and result share one
        // notification slot.
        assertEquals(app.getString(R.string.file_downloaded), shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, new VideoDatabase(app).getDownloads().size());
    }

    @Test
    public void downloadAsksForStorageAndRefusesOfflineOrWhileOneRuns() throws Exception {
        open(3, false);
        tap(activity.mADetailsIvDownloadVideoDetails);
        // Without the permission, the tap requests it instead of starting a download; storage is
        // the first permission asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Feeds a denial back under request code 1; idling then lets the resulting snackbar
        // appear.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.enable_permission), ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Goes offline with the permission granted, so the tap must stop at the connectivity
        // check: a toast, and no service intent recorded.
        Stub.setOnline(false);
        tap(activity.mADetailsIvDownloadVideoDetails);
        assertEquals(app.getString(R.string.no_internet_connection), toast());
        assertNull(shadowOf(app).getNextStartedService());

        Stub.setOnline(true);
        tap(activity.mADetailsIvDownloadVideoDetails);
        // The background part runs, but the main looper is not idled, so the screen still sees
        // this download as running.
        runService();
        // performClick is used without idling, so this second tap lands while the first download
        // is still active.
        activity.mADetailsIvDownloadVideoDetails.performClick();
        assertEquals(app.getString(R.string.wait_video_download), toast());
        // runService already consumed the first start, so null here means the second tap started
        // nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancelStopsTheDownloadDeletesTheFileAndResetsTheProgress() throws Exception {
        open(3, true);
        tap(activity.mADetailsIvDownloadVideoDetails);
        runService();
        // Cancels after the background part ran but before the main looper delivered its end. The
        // file, the active task, the progress UI and the database must all be reset.
        tap(activity.findViewById(R.id.aDetails_ivCancelDownload));
        assertFalse(file(3).exists());
        assertTrue(DownloadService.activeTasks.isEmpty());
        assertEquals(0, activity.mProgressBarDownloadNumber.getProgress());
        assertEquals(View.GONE, activity.mADetailsLlProgress.getVisibility());
        assertFalse(activity.isDownloaded);
        assertEquals(0, new VideoDatabase(app).getDownloads().size());
    }

    // The connection goes, or the server has no file: the download is reported canceled and leaves
    // no file, no record and nothing running.
    @Test
    public void aDownloadThatStopsBeforeItsEndIsReportedCanceled() throws Exception {
        // Points video 4 at a path the stub server has no file for, which gives the missing-file
        // case.
        server.video(4).videoPath = "/videos/missing.mp4";
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 3 covers the lost connection and id 4 the missing file; each pass opens a fresh
        // screen.
        for (int id : new int[]{3, 4}) {
            open(id, true);
            tap(activity.mADetailsIvDownloadVideoDetails);
            // Set after the tap, so the tap's own online check passes. For id 3 this goes offline
            // just before the download runs; for id 4 it stays online.
            Stub.setOnline(id == 4);
            runService();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isDownloaded || file(id).exists());
            assertEquals(View.GONE, activity.mADetailsLlProgress.getVisibility());
            assertTrue(DownloadService.activeTasks.isEmpty());
            assertEquals(0, new VideoDatabase(app).getDownloads().size());
            assertEquals(app.getString(R.string.download_canceled), shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
            // Restores connectivity so the next pass starts online.
            Stub.setOnline(true);
        }
    }

    // A closed screen no longer handles its video's download broadcasts.
    @Test
    public void aClosedScreenHandlesNoMoreProgress() {
        // Kept as a controller so the screen can be taken through pause, stop and destroy.
        ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("pass_video_data", video(3))).setup();
        details.pause().stop().destroy();
        // A progress broadcast of 40 for video 3, matched by action, id and title; after destroy
        // the bar must still read 0.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("message_progress").putExtra("status", "Progress")
                .putExtra("download", 40).putExtra("v_id", 3).putExtra("v_title", server.video(3).title));
        ShadowLooper.idleMainLooper();
        assertEquals(0, details.get().mProgressBarDownloadNumber.getProgress());
    }

    @Test
    public void aQueuedVideoStartsWhenTheRunningOneCompletes() throws Exception {
        open(3, true);
        tap(activity.mADetailsIvDownloadVideoDetails);
        runService();
        // Queued while video 3's end has not yet been delivered, so video 5 waits behind it.
        DownloadService.enqueue(video(5));
        // Idling delivers video 3's end, after which video 5's service start must be recorded for
        // the next runService.
        ShadowLooper.idleMainLooper();
        // background now holds video 5's task at index 0, because the first runService removed
        // video 3's.
        runService();
        ShadowLooper.idleMainLooper();
        assertTrue(file(3).exists());
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/public/videos/5.mp4").toPath()), Files.readAllBytes(file(5).toPath()));
        assertTrue(DownloadService.pendingQueue.isEmpty() && DownloadService.activeTasks.isEmpty());
    }

    @Test
    public void downloadIconOfADownloadedVideoOpensItThroughTheFileProvider() throws Exception {
        // The file exists before the screen opens, so the download icon views it instead of
        // downloading.
        downloaded(3);
        open(3, true);
        tap(activity.mADetailsIvDownloadVideoDetails);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content", view.getData().getScheme());
        // 3 is the byte count downloaded() wrote, read back through the FileProvider uri.
        assertEquals(3, size(view.getData()));
    }

    /** The size of the file the FileProvider serves under the uri. */
    public long size(Uri uri) {
        // Queries the provider's openable columns; moveToFirst positions the cursor on the single
        // row before it is read.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void whatsAppNeedsTheAppThenDownloadsFirstAndSharesTheFile() throws Exception {
        open(3, true);
        // com.whatsapp is not installed yet, so the first tap only shows a toast.
        tap(activity.mADetailsIvShareWhatsapp);
        assertEquals(app.getString(R.string.install_app_first), toast());

        Stub.install("com.whatsapp");
        tap(activity.mADetailsIvShareWhatsapp);
        // With the app present but no file, the tap downloads first, and the share intent appears
        // only once isDownloaded is set.
        runService();
        Stub.idleUntil(() -> activity.isDownloaded);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());

        // A second tap with the file already present shares at once, and the stream's size matches
        // the file on disk.
        tap(activity.mADetailsIvShareWhatsapp);
        share = started();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file(3).length(), size((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void shareButtonsSendTheDownloadedFileToTheirApps() throws Exception {
        // Video 4 is not downloaded. The generic share asks for a download first, while the
        // Facebook button, with the app absent, reports install_app_first.
        open(4, true);
        tap(activity.findViewById(R.id.imgShareAction));
        assertEquals(app.getString(R.string.download_app_first), toast());
        tap(activity.findViewById(R.id.imgFacebookAction));
        assertEquals(app.getString(R.string.install_app_first), toast());

        downloaded(3);
        open(3, true);
        Stub.install("com.facebook.katana", "com.instagram.android", "com.facebook.orca", "com.bsb.hike");
        // buttons and packages are parallel arrays: index i pairs a share button with the package
        // its intent must target.
        int[] buttons = {R.id.imgFacebookAction, R.id.imgInstragramAction, R.id.imgMessengerAction, R.id.imgHikeAction};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.facebook.orca", "com.bsb.hike"};
        for (int i = 0; i < buttons.length; i++) {
            tap(activity.findViewById(buttons[i]));
            assertEquals(packages[i], started().getPackage());
        }
        // The generic share wraps its intent in a chooser; the inner intent streams the 3-byte
        // file.
        tap(activity.findViewById(R.id.imgShareAction));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, size((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
