/*
 * Robolectric tests that drive the app's startup and main screens against a fresh StubServer: the
 * splash screen's storage prompt, ad-config fetch, device registration and retry snackbar; push
 * payloads turned into notifications; the main screen's update check, settings sheet, tabs and
 * back-to-exit; and the privacy and more-apps web screens. setUp calls Stub.start, which resets
 * static state and points AppConstants at the server, and tearDown stops it, so tests share
 * nothing but what they set again. Network answers arrive on background threads, so tests wait
 * with Stub.idleUntil rather than a single looper idle.
 */
package com.hi.videostatus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.onesignal.OneSignal;
import com.kashifnaatstatus.kashifstatus.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.PrefUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Fresh for each test; tests change its adConfig and storeVersion before starting a screen and
     * read its registrations afterwards.
     */
    public StubServer server;
    public Application app = RuntimeEnvironment.getApplication();
    /**
     * Market link that the update dialog and the rate row are expected to open.
     */
    public String store = "market://details?id=com.kashifnaatstatus.kashifstatus";

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // SplashActivity keeps the ad ids in static fields, so each test sets them again; emptying
        // videoId means a later wait for "stub-rewarded" can only pass after a new config fetch.
        SplashActivity.bannerId = "ca-app-pub-3940256099942544/6300978111";
        SplashActivity.interstitialId = SplashActivity.videoId = "";
    }

    @After
    public void tearDown() {
        // Stopped so that the next test's Stub.start gets its own server and port.
        server.stop();
    }

    // The snackbar's text once it shows (one left by an earlier screen is dismissed first).
    public static String snackbar(SplashActivity splash) throws Exception {
        // Each pass moves the main looper clock on by 300 ms so show and dismiss animations
        // progress; the wait fails after 10 seconds of wall time.
        Stub.idleUntil(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return splash.findViewById(R.id.snackbar_text) != null;
        });
        assertEquals("RETRY", ((TextView) splash.findViewById(R.id.snackbar_action)).getText().toString());
        return ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public String savedId() {
        // Empty string until the app has stored a push id.
        return PrefUtils.getString(app, "register_id", "register_fid", "");
    }

    @Test
    public void splashAsksForStorageAndOpensMainOnlyOnceGranted() {
        SplashActivity splash = start(SplashActivity.class);
        // 105 is the request code the splash screen uses for the storage prompt.
        assertEquals(105, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Without clearing it, getNextStartedActivity below would return the prompt instead of
        // null.
        shadowOf(splash).clearNextStartedActivities(); // the permission prompt
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial only toasts: no screen is started and the splash stays.
        splash.onRequestPermissionsResult(105, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.enable_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The grant on the same request code is what opens MainActivity and finishes the splash.
        splash.onRequestPermissionsResult(105, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adConfigSetsTheAdIds() throws Exception {
        // Changing entry 1 shows the interstitial id comes from the server; the extra unknown key
        // must not stop the known ones from being applied.
        server.adConfig.get(1).getAsJsonObject().addProperty("value", "stub-interstitial");
        server.adConfig.add(new JsonParser().parse("{\"key\":\"other_id\",\"value\":\"x\"}"));
        start(SplashActivity.class);
        // The rewarded id is the marker that the whole config has been applied.
        Stub.idleUntil(() -> SplashActivity.videoId.equals("stub-rewarded"));
        assertEquals("stub-banner", SplashActivity.bannerId);
        assertEquals("stub-interstitial", SplashActivity.interstitialId);
    }

    @Test
    public void resumeRegistersTheDeviceWithThePushId() throws Exception {
        start(SplashActivity.class);
        // setup() runs onResume, which is where registration is sent.
        Stub.idleUntil(() -> server.registrations.size() == 1);
        assertEquals(savedId(), server.registrations.get(0).get("register_id").getAsString());
    }

    @Test
    public void offlineRegistrationRetriesWithTheSavedId() throws Exception {
        // Offline, the id is still saved but the registration fails with the no-internet snackbar.
        Stub.setOnline(false);
        SplashActivity splash = start(SplashActivity.class);
        Stub.idleUntil(() -> !savedId().isEmpty());
        assertEquals(app.getString(R.string.error_network_no_internet), snackbar(splash));
        Stub.setOnline(true);
        // RETRY after coming back online sends the id saved while offline.
        splash.findViewById(R.id.snackbar_action).performClick();
        Stub.idleUntil(() -> server.registrations.size() == 1);
        assertEquals(savedId(), server.registrations.get(0).get("register_id").getAsString());
    }

    // Before the push id comes (no resume yet), retry fetches the ad config and registers no empty id.
    @Test
    public void offlineFirstLaunchRetryFetchesTheAdConfig() throws Exception {
        Stub.setOnline(false);
        // No resume, so no push id exists yet when the retry runs.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().visible().get();
        assertEquals(app.getString(R.string.error_network_no_internet), snackbar(splash));
        Stub.setOnline(true);
        splash.findViewById(R.id.snackbar_action).performClick();
        Stub.idleUntil(() -> SplashActivity.videoId.equals("stub-rewarded"));
        // Only the ad config is fetched on that retry; no registration with an empty id is sent.
        assertTrue(server.registrations.isEmpty());
    }

    // Rows: the ad config answer, the registration answer.
    @Test
    public void serverErrorsShowTheirMessageWithRetry() throws Exception {
        MockResponse ok = new MockResponse().setBody("{\"success\":true,\"data\":[]}");
        // Row 0: ad config refused, its message shown; row 1: HTTP 500, generic error; row 2:
        // connection dropped, client-error text; row 3: ad config fine but registration refused.
        MockResponse[][] answers = {{new MockResponse().setBody("{\"success\":false,\"message\":\"Ads paused\"}"), ok},
                {new MockResponse().setResponseCode(500), ok},
                {new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), ok},
                {ok, new MockResponse().setBody("{\"success\":false,\"message\":\"Device blocked\"}")}};
        String[] messages = {"Ads paused", app.getString(R.string.something_went_wrong),
                app.getString(R.string.error_network_client_error), "Device blocked"};
        // One-element array so the anonymous Dispatcher, which can capture only effectively final
        // locals, sees the loop's current row.
        int[] row = new int[1];
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A path ending in "ad_config" takes column 0 of the row; any other request takes
                // column 1.
                return answers[row[0]][request.getPath().endsWith("ad_config") ? 0 : 1];
            }
        });
        Stub.point(mock.url("/").toString());
        for (; row[0] < answers.length; row[0]++) {
            // Each row gets a new SplashActivity, so every snackbar comes from a fresh startup.
            assertEquals(messages[row[0]], snackbar(start(SplashActivity.class)));
        }
        mock.shutdown();
    }

    // Delivers a push; returns what is left shown (the push service's own notification is cancelled).
    public Notification push(String json) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the list read below holds only what this push produced.
        manager.cancelAll();
        OneSignal.deliver(app, new JSONObject(json));
        // Runs NotificationCustomize with the exact intent the push delivery started, as the
        // system would.
        Robolectric.buildService(NotificationCustomize.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // A push leaves at most one notification; null when the payload was rejected.
        assertTrue(shown.size() <= 1);
        return shown.isEmpty() ? null : shown.get(0);
    }

    public static Intent opens(Notification n) {
        // The intent wrapped in the notification's PendingIntent, i.e. what tapping it would
        // start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageShowsANotificationOpeningMain() throws Exception {
        // Type 0 is a plain message; org.json accepts the single-quoted keys.
        Notification shown = push("{'type':0,'title':'Hello','message':'New videos'}");
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New videos", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), opens(shown).getComponent().getClassName());
    }

    @Test
    public void pushVideoAndLinkOpenTheirTargetsAndAnIncompletePayloadShowsNothing() throws Exception {
        // Type 2 is a video; the image URL is built from MEDIA_URL so the stub server serves the
        // picture.
        String video = "{'type':2,'title':'New','message':'Watch','v_id':3,'v_view':'7','v_thumbnail':'/thumbs/3.png','v_path':'/videos/3.mp4',"
                + "'v_category':'Funny','v_title':'Funny Dance Moves','v_icon':'','v_image':'','image':'" + AppConstants.MEDIA_URL + "/thumbs/3.png'";
        Notification shown = push(video + ",'v_size':'2.9 MB'}");
        // The big picture was downloaded and attached.
        assertTrue(shown.extras.get(Notification.EXTRA_PICTURE) != null);
        // Building VideoDetailsActivity from the notification's intent shows the video data
        // travels in its extras.
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, opens(shown)).setup().get();
        assertEquals(3, details.videoData.getId());
        assertEquals("Funny Dance Moves", details.mADetailsTxtVideoTitleDetails.getText().toString());

        // Type 3 opens its url with ACTION_VIEW.
        shown = push("{'type':3,'title':'Site','message':'Visit','url':'https://example.com/a','v_icon':'','v_image':''}");
        assertEquals(Intent.ACTION_VIEW, opens(shown).getAction());
        assertEquals("https://example.com/a", opens(shown).getDataString());

        // The same video payload without v_size produces no notification.
        assertNull(push(video + "}"));
    }

    // MainActivity once its update check has finished.
    public MainActivity main() throws Exception {
        MainActivity main = start(MainActivity.class);
        AtomicBoolean checked = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time in order, so the flag turns true only after
        // tasks queued earlier on it have run; idling the main looper then delivers results they
        // posted.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
        Stub.idleUntil(checked::get);
        ShadowLooper.idleMainLooper();
        return main;
    }

    // Taps a row of the toolbar's settings sheet; returns what it started.
    public Intent tapSheetRow(MainActivity main, int title) {
        // Opens the settings sheet from the toolbar item.
        shadowOf(main).clickMenuItem(R.id.main_setting);
        ArrayList<View> rows = new ArrayList<>();
        // Finds rows by their visible text; get(0) throws if no row has that title.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, main.getString(title), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    public static void clickUpdate(AlertDialog dialog) {
        // Idling after the click lets the started intent or the toast be recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerStoreVersionShowsAnUpdateDialogLinkingToTheStore() throws Exception {
        // A store version above the app's own makes the check show the dialog.
        server.storeVersion = "1.1";
        MainActivity main = main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        clickUpdate(dialog);
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        // No store app: a toast.
        shadowOf(app).checkActivities(true);
        // With activity checking now on, the market intent no longer resolves, so clicking the
        // same dialog again takes the toast path.
        dialog.show();
        clickUpdate(dialog);
        assertEquals("No App Found, Please install it.", ShadowToast.getTextOfLatestToast());
    }

    // The screen goes (as on a rotation) while the update check runs: no dialog on the old one.
    @Test
    public void updateCheckEndingAfterTheScreenWentShowsNoDialog() throws Exception {
        server.storeVersion = "1.1";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The lifecycle runs all the way to destroy while holding the server's monitor, so any
        // server work that takes the same lock waits until the screen is gone.
        synchronized (server) {
            controller.setup().pause().stop().destroy();
        }
        AtomicBoolean checked = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
        Stub.idleUntil(checked::get);
        ShadowLooper.idleMainLooper();
        // No dialog was shown on the destroyed screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // A store page without the version: the check ends quietly and shows no dialog.
    @Test
    public void storePageWithoutAVersionShowsNoDialog() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The check runs off the test thread, where an exception would not fail the test; this
        // handler captures one so it can be asserted.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        MockWebServer store = new MockWebServer();
        // An HTML page with no version text in it.
        store.enqueue(new MockResponse().setBody("<html><body>Details</body></html>"));
        // mock.url("") ends with a slash, which is stripped as Stub.point does for STORE_URL.
        AppConstants.STORE_URL = store.url("").toString().replaceAll("/$", "");
        try {
            main();
            // Gives the background work time to throw before crash is read.
            Thread.sleep(200);
        } finally {
            // Restored in finally so a captured handler never leaks into later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
            store.shutdown();
        }
        assertNull(crash.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsSheetRowsOpenTheirTargets() throws Exception {
        MainActivity main = main();
        // The request row starts a chooser; the mail intent is its EXTRA_INTENT, and the mailto
        // data's scheme-specific part is the address.
        Intent mail = tapSheetRow(main, R.string.request_video).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.email_id_for_mail), mail.getData().getSchemeSpecificPart());
        assertEquals("Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(store, tapSheetRow(main, R.string.rate_app).getDataString());
        assertEquals(main.getString(R.string.share_description), tapSheetRow(main, R.string.share_app).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(PrivacyPolicyActivity.class.getName(), tapSheetRow(main, R.string.privacy_policy).getComponent().getClassName());
        assertEquals(MoreAppActivity.class.getName(), tapSheetRow(main, R.string.more_app).getComponent().getClassName());
        // No store app: the web page.
        String page = "http://play.google.com/store/apps/details?id=com.kashifnaatstatus.kashifstatus";
        // Only the web page intent resolves; with checkActivities on, the market intent then fails
        // and the rate row falls back to this page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        assertEquals(page, tapSheetRow(main, R.string.rate_app).getDataString());
    }

    @Test
    public void privacyPolicyRetriesOfflineAndBackWalksItsHistory() {
        Stub.setOnline(false);
        // Offline at start, the screen shows its error view instead of loading.
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class);
        WebView web = privacy.mAPrivacyWvPrivacy;
        assertEquals(View.VISIBLE, privacy.mErrorView.getVisibility());
        Stub.setOnline(true);
        // Retry once online hides the error view and loads the policy page.
        privacy.mErrorView.mErrorViewBtnRetry.performClick();
        assertEquals(View.GONE, privacy.mErrorView.getVisibility());
        assertEquals("https://google.com", shadowOf(web).getLastLoadedUrl());
        // Two history entries leave one page to go back to.
        shadowOf(web).pushEntryToHistory("https://google.com");
        shadowOf(web).pushEntryToHistory("https://google.com/terms");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        privacy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The assertion expects only the first of the two back presses to call goBack.
        privacy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void moreAppsSendsStoreLinksToTheStoreApp() {
        MoreAppActivity more = start(MoreAppActivity.class);
        WebView web = more.mAMoreWvMoreApp;
        // The page it loads on start.
        assertEquals("https://play.google.com/store/apps/developer", shadowOf(web).getLastLoadedUrl());
        // A store web link is rewritten into a market URI and handed to the store app instead of
        // loading in the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.quotes");
        assertEquals("market://details?id=com.example.quotes", shadowOf(more).getNextStartedActivity().getDataString());
    }

    // Same store version: no update dialog.
    @Test
    public void tabsAndPagerStayInStepSearchHidesOnStatusAndBackTwiceExits() throws Exception {
        MainActivity main = main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Tab to pager: the popular tab moves the pager to page 2 and sets the toolbar title.
        main.mBottomNavigationView.setSelectedItemId(R.id.menu_popular);
        assertEquals(2, main.mViewpager.getCurrentItem());
        assertEquals(main.getString(R.string.popular), main.mToolbar.getTitle().toString());
        // Pager to tab: page 4 selects the status tab and hides the search item.
        main.mViewpager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.menu_status, main.mBottomNavigationView.getSelectedItemId());
        assertEquals(main.getString(R.string.lbl_status), main.mToolbar.getTitle().toString());
        assertFalse(main.mToolbar.getMenu().findItem(R.id.main_search).isVisible());
        // The library tab is page 3, where search shows again.
        main.mBottomNavigationView.setSelectedItemId(R.id.menu_library);
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.mViewpager.getCurrentItem());
        assertTrue(main.mToolbar.getMenu().findItem(R.id.main_search).isVisible());

        // The first back press only warns.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Letting 2 seconds pass resets the window, so the next press warns again instead of
        // exiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press within the window finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
