/*
 * Robolectric tests for the video details screen. The screen is opened with a video extra built
 * from the stub server's JSON, the same way the lists open it, at list position 4. The tests check
 * the title, view count, player URL and related videos, the offline retry, a notification intent,
 * view counting and watch history, the result sent back on back, the overflow sheet's report and
 * privacy rows, the rate dialog driven by saved preferences, the first-run guide, the home and
 * back buttons, and the rewarded ad request when a video plays to its end. Statics such as
 * AppConstants.BASE_URL, JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED and SplashActivity.videoId are
 * changed in place by some tests.
 */
package com.hi.videostatus.videodetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.Request;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hi.videostatus.PrivacyPolicyActivity;
import com.hi.videostatus.SplashActivity;
import com.hi.videostatus.Stub;
import com.hi.videostatus.category.MainActivity;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayer;
import me.toptas.fancyshowcase.FancyShowCaseView;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.VideoDatabase;
import unnamed.VideoListResponse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
    public StubServer server;
    /**
     * Holds the screen that rateDialog opened last, so a test can inspect it after the dialog is
     * closed.
     */
    public VideoDetailsActivity opened;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Each test starts online; some switch offline partway through.
        Stub.setOnline(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The server's video as the app reads it from JSON.
    public VideoListResponse.Video video(int id) {
        // The server's object is written with snake_case names, so for example viewCount becomes
        // view_count, and is read back with a plain Gson into the app's Video class.
        Gson serverGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        return new Gson().fromJson(serverGson.toJson(server.video(id)), VideoListResponse.Video.class);
    }

    // Opened the way the lists open it, as their fifth row.
    public ActivityController<VideoDetailsActivity> controller(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class);
        intent.putExtra("pass_video_data", video(id));
        // Position 4 is the fifth row; back returns it as "POS".
        intent.putExtra("VIDEO_POSITION", 4);
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
    }

    public VideoDetailsActivity open(int id) {
        return controller(id).get();
    }

    public static void click(View view) {
        view.performClick();
        // Idling after the click lets the posted work run, such as a dialog, a snackbar or a
        // started activity, before the asserts.
        ShadowLooper.idleMainLooper();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(TextView view) {
        // Returns null for a missing view, so an absent snackbar fails the comparison instead of
        // throwing.
        return view == null ? null : view.getText().toString();
    }

    // The topmost overlay of the screen when it is a guide step.
    public static FancyShowCaseView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's last child is drawn on top; once the guide is gone, this is some other view
        // and the method returns null.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof FancyShowCaseView ? (FancyShowCaseView) top : null;
    }

    public static TextView sheetRow(int index) {
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // Row index counts the children of the first view inside the sheet's design_bottom_sheet
        // container.
        return (TextView) ((ViewGroup) ((ViewGroup) sheet.findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0)).getChildAt(index);
    }

    // Opens the screen after `counter` openings; the rate dialog if it shows.
    public MaterialDialog rateDialog(int counter, boolean rated) {
        // commit() writes to the preferences before the screen is opened, so its onCreate reads
        // this counter and this rated flag.
        RuntimeEnvironment.getApplication().getSharedPreferences(VideoDetailsActivity.class.getName(), Context.MODE_PRIVATE).edit()
                .putInt("counter", counter).putBoolean("rateus", rated).commit();
        opened = open(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no MaterialDialog is showing, which is how the tests check that no
        // rating was asked for.
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    @Test
    public void openingShowsTheVideoAndItsRelatedVideos() throws Exception {
        final VideoDetailsActivity activity = open(3);
        assertEquals("Funny Dance Moves", text(activity.mADetailsTxtVideoTitleDetails));
        // Stub video 3 has a view count of 2310.
        assertEquals("2310 views", text(activity.mADetailsTxtCategoryAndViewCountDetails));
        assertEquals(AppConstants.MEDIA_URL + "/videos/3.mp4", activity.videoPlayer.getCurrentUrl());
        // The thumbnail came from the server: a missing file fails the request.
        Stub.idleUntil(() -> ((Request) activity.videoPlayer.thumbImageView.getTag()).isComplete()
                && activity.mADetailsRvRelatedList.getAdapter() != null);
        // There are three related videos, each in the same category as video 3 and none of them
        // video 3 itself.
        assertEquals(3, activity.relatedVideos.size());
        for (VideoListResponse.Video video : activity.relatedVideos) {
            assertTrue("Funny".equals(video.getCategory()) && video.getId() != 3);
        }
        Stub.tapRow(activity.mADetailsRvRelatedList, 1);
        Object related = next(activity).getSerializableExtra("pass_video_data");
        assertEquals(activity.relatedVideos.get(1).getId(), ((VideoListResponse.Video) related).getId());
        // Opening a related video also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsRetryWhichLoadsAgain() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody("{\"success\":true,\"total\":1,\"videos\":[{\"id\":9,\"title\":\"Funny Cats\"}]}"));
        // Only the API: the media stay on the stub server.
        AppConstants.BASE_URL = mock.url("/").toString();
        Stub.setOnline(false);
        final VideoDetailsActivity activity = open(3);
        // Offline, the screen offers retry without sending a request.
        assertEquals(View.VISIBLE, activity.mBtnErrorRetry.getVisibility());
        Stub.setOnline(true);
        click(activity.mBtnErrorRetry);
        // The retry loads the mock's one-video reply.
        Stub.idleUntil(() -> activity.relatedVideos.size() == 1);
        assertEquals(View.GONE, activity.mBtnErrorRetry.getVisibility());
        mock.shutdown();
    }

    @Test
    public void aNotificationForAnotherVideoShowsItInPlace() throws Exception {
        Intent note = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class);
        note.putExtra("noti_video_data", video(6));
        // The new intent replaces video 3 with video 6 on the same screen and reloads the related
        // videos for video 6's category.
        final VideoDetailsActivity activity = controller(3).newIntent(note).get();
        assertEquals("Never Give Up", text(activity.mADetailsTxtVideoTitleDetails));
        assertEquals("3050 views", text(activity.mADetailsTxtCategoryAndViewCountDetails));
        assertEquals(AppConstants.MEDIA_URL + "/videos/6.mp4", activity.videoPlayer.getCurrentUrl());
        Stub.idleUntil(() -> activity.relatedVideos.size() > 0 && "Motivational".equals(activity.relatedVideos.get(0).getCategory()));
    }

    @Test
    public void startingPlaybackCountsAViewAndSavesItOnceInTheHistory() throws Exception {
        final VideoDetailsActivity activity = open(3);
        click(activity.videoPlayer.startButton);
        Stub.idleUntil(() -> "2311 views".equals(text(activity.mADetailsTxtCategoryAndViewCountDetails)));
        // Releasing the player lets the next click start playback again, so each start counts
        // once: 2310, then 2311, then 2312.
        JZVideoPlayer.releaseAllVideos();
        click(activity.videoPlayer.startButton);
        Stub.idleUntil(() -> "2312 views".equals(text(activity.mADetailsTxtCategoryAndViewCountDetails)));
        // Two plays of the same video leave one entry in the watch history.
        assertEquals(1, new VideoDatabase(activity).getWatchHistory().size());
        // Offline. Off wifi the player asks once before it plays: taken as asked.
        Stub.setOnline(false);
        JZVideoPlayer.releaseAllVideos();
        // The flag is set only for this click and then put back, so other tests see the player's
        // usual state.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        click(activity.videoPlayer.startButton);
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The offline start reaches the server with no view, so its count stays at "2312".
        assertEquals("2312", server.video(3).viewCount);
    }

    @Test
    public void backReturnsTheViewCountAndListPosition() {
        VideoDetailsActivity activity = open(3);
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        // The count is returned as a string under "VIDEOPOS", and the list position from the
        // opening extras under "POS".
        assertEquals("2310", result.getStringExtra("VIDEOPOS"));
        assertEquals(4, result.getIntExtra("POS", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overflowSheetReportsTheVideoOnceReasonAndMessageAreGivenAndOpensThePrivacyPolicy() throws Exception {
        VideoDetailsActivity activity = open(3);
        click(activity.findViewById(R.id.aDetails_flOverFlowMenu));
        click(sheetRow(0));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.getCustomView().findViewById(R.id.radioGroupReport);
        EditText message = dialog.getCustomView().findViewById(R.id.edtMessageReport);
        assertEquals(3, reasons.getChildCount());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // With no reason chosen, the positive button shows a snackbar and sends nothing.
        assertEquals("Please select a reason", text(activity.findViewById(android.support.design.R.id.snackbar_text)));
        reasons.check(reasons.getChildAt(1).getId());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // With a reason but no message, the field shows an error; the dialog stays open and the
        // server has no report.
        assertEquals("This field is required", message.getError().toString());
        assertTrue(dialog.isShowing() && server.reports.isEmpty());
        message.setText("Not a status");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertFalse(dialog.isShowing());
        Stub.idleUntil(() -> "Report received".equals(ShadowToast.getTextOfLatestToast()));
        // The report the server stores carries the typed message, the chosen button's text as the
        // reason, and the video id.
        assertEquals("{\"message\":\"Not a status\",\"reason\":\"" + text((TextView) reasons.getChildAt(1))
                + "\",\"video_id\":3}", server.reports.get(0).toString());
        click(activity.findViewById(R.id.aDetails_flOverFlowMenu));
        assertEquals("Privacy policy", text(sheetRow(1)));
        click(sheetRow(1));
        assertEquals(PrivacyPolicyActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void theTenthOpeningAsksForARatingAndRateOpensTheStore() {
        // A counter of 9 makes this the tenth opening, so the dialog shows when the app has not
        // been rated.
        MaterialDialog dialog = rateDialog(9, false);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertFalse(dialog.isShowing());
        // Rating sets "rateus", so later openings do not ask again.
        assertTrue(opened.getPreferences(Context.MODE_PRIVATE).getBoolean("rateus", false));
        assertEquals("market://details?id=" + opened.getPackageName(), next(opened).getDataString());
    }

    @Test
    public void onlyAnUnratedTenthOpeningAsksLaterClosesAndWithoutStoreRateOpensTheWebPage() {
        // At a counter of 8, or when the app is already rated, no dialog shows.
        assertNull(rateDialog(8, false));
        assertNull(rateDialog(9, true));
        MaterialDialog dialog = rateDialog(9, false);
        click(dialog.getActionButton(DialogAction.NEGATIVE));
        assertFalse(dialog.isShowing());
        dialog = rateDialog(9, false);
        // With checkActivities on, an intent that no activity resolves throws instead of starting;
        // the market link then fails and the screen falls back to the web page, which has a
        // resolver registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + opened.getPackageName()));
        shadowOf(opened.getPackageManager()).addResolveInfoForIntent(web, ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(web.getData(), next(opened).getData());
    }

    @Test
    public void theFirstOpeningShowsTheThreeStepGuideOnce() {
        VideoDetailsActivity activity = open(3);
        // The guide steps come in this order, and each click on the overlay moves to the next.
        for (String title : new String[]{"Download Video", "Set WhatsApp Status", "Share Social Media"}) {
            assertEquals(title, text(guide(activity).titleView));
            click(guide(activity));
        }
        assertNull(guide(activity));
        // After the three steps, the guide is gone, and opening the screen again shows no guide.
        assertNull(guide(open(3)));
    }

    @Test
    public void homeOpensTheMainScreenAndBackClosesThisOne() {
        VideoDetailsActivity activity = open(3);
        click(activity.findViewById(R.id.aDetails_llHome));
        // Home starts the main screen and finishes this one.
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        VideoDetailsActivity other = open(3);
        click(other.findViewById(R.id.aDetails_llBack));
        assertTrue(other.isFinishing());
    }

    @Test
    public void playingToTheEndRequestsTheRewardedAdOnlyWithItsId() {
        VideoDetailsActivity activity = open(3);
        RewardedVideoAd.lastAdUnitId = null;
        // An empty ad id means no rewarded ad is requested when playback ends.
        SplashActivity.videoId = "";
        click(activity.videoPlayer.startButton);
        activity.videoPlayer.onAutoCompletion();
        assertNull(RewardedVideoAd.lastAdUnitId);
        // With an id set, playing to the end requests the rewarded ad with that id.
        SplashActivity.videoId = "stub-rewarded";
        click(activity.videoPlayer.startButton);
        activity.videoPlayer.onAutoCompletion();
        assertEquals("stub-rewarded", RewardedVideoAd.lastAdUnitId);
        // Both statics are reset so other tests do not inherit the ad id.
        SplashActivity.videoId = "";
        RewardedVideoAd.lastAdUnitId = null;
    }
}
