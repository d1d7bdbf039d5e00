/*
 * Robolectric tests for the Library and Status tabs of the main screen, each run against a freshly
 * started stub server. launch waits for the home list to load, then open taps a Library entry,
 * checks which screen it starts and builds that screen from the started intent. Watch history and
 * downloads are filled by playing videos on details screens and sending a completion broadcast.
 * Status videos come from files written into a WhatsApp statuses folder on external storage.
 */
package com.hi.videostatus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.local.DownloadActivity;
import com.hi.videostatus.local.WatchHistoryActivity;
import com.hi.videostatus.status.DisplayActivity;
import com.hi.videostatus.status.TabVideos;
import com.hi.videostatus.status.VideoAdapter;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okio.Okio;
import stubserver.StubServer;
import unnamed.VideoInfo;
import unnamed.VideoListResponse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryStatusTest {
    public StubServer server;
    public MainActivity main;
    /**
     * Captured when the test instance is created, before any test changes the static, so tearDown
     * can put it back.
     */
    public String bannerId = SplashActivity.bannerId;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
        SplashActivity.bannerId = bannerId;
    }

    public void launch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home list holds exactly 10 videos, which the tests treat as a finished
        // first load.
        Stub.idleUntil(() -> main.homeFragment.videoList.size() == 10);
    }

    // Taps a Library entry and opens the screen it starts
    public <T extends Activity> T open(int id, Class<T> screen) {
        // The click goes through the library fragment's view, so launch must have run first.
        main.libraryFragment.getView().findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early if the entry starts a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void libraryShowsTheBannerThePlayedAndTheDownloadedVideos() throws Exception {
        SplashActivity.bannerId = "library-banner";
        launch();
        ViewGroup ad = main.libraryFragment.getView().findViewById(R.id.adMobView);
        // The first child of the ad container is the AdView, whose unit id must match the static
        // banner id set above.
        assertEquals("library-banner", ((AdView) ad.getChildAt(0)).adUnitId);

        List<VideoListResponse.Video> home = main.homeFragment.videoList;
        Stub.setOnline(true);
        for (int i = 0; i < 2; i++) {
            // Plays home videos 0 and then 1 on separate details screens, idling after each start.
            VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                    new Intent().putExtra("pass_video_data", home.get(i))).setup().get();
            details.videoPlayer.startButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        // The service's word that the last one finished downloading
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("message_progress")
                .putExtra("v_id", home.get(1).getId()).putExtra("v_title", home.get(1).getTitle()).putExtra("status", "Complete"));
        ShadowLooper.idleMainLooper();

        WatchHistoryActivity history = open(R.id.fLibrary_lblWatchHistory, WatchHistoryActivity.class);
        // Two plays give two history rows: index 1, played last, comes first, and index 0 second.
        assertEquals(2, history.mALocalRvVideoList.getAdapter().getItemCount());
        assertEquals(home.get(1).getTitle(), history.videos.get(0).getTitle());
        assertEquals(home.get(0).getTitle(), history.videos.get(1).getTitle());
        assertEquals(View.GONE, history.mErrorView.getVisibility());
        // Row 0 is home video 1, so its details intent must carry that id.
        assertOpensDetails(history, history.mALocalRvVideoList, home.get(1));

        DownloadActivity downloads = open(R.id.fLibrary_lblDownload, DownloadActivity.class);
        // Only video 1 got a completion broadcast, so downloads lists one row.
        assertEquals(1, downloads.mALocalRvVideoList.getAdapter().getItemCount());
        assertOpensDetails(downloads, downloads.mALocalRvVideoList, home.get(1));
    }

    public void assertOpensDetails(Activity screen, RecyclerView list, VideoListResponse.Video video) {
        // Taps row 0 through Stub, then checks that the started intent targets the details screen
        // and carries the row's video as a Serializable extra.
        Stub.tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getId(), ((VideoListResponse.Video) next.getSerializableExtra("pass_video_data")).getId());
    }

    @Test
    public void withoutBannerIdOrSavedVideosTheLibraryShowsNoBannerAndErrorViews() throws Exception {
        // An empty banner id means no ad view is added to the container at all.
        SplashActivity.bannerId = "";
        launch();
        assertEquals(0, ((ViewGroup) main.libraryFragment.getView().findViewById(R.id.adMobView)).getChildCount());
        WatchHistoryActivity history = open(R.id.fLibrary_lblWatchHistory, WatchHistoryActivity.class);
        assertEquals(View.VISIBLE, history.mErrorView.getVisibility());
        assertEquals(history.getString(R.string.no_history_found), history.mErrorView.mErrorViewTxtTitle.getText().toString());
        DownloadActivity downloads = open(R.id.fLibrary_lblDownload, DownloadActivity.class);
        assertEquals(View.VISIBLE, downloads.mErrorView.getVisibility());
        assertEquals(downloads.getString(R.string.no_download_found), downloads.mErrorView.mErrorViewTxtTitle.getText().toString());
    }

    public File statuses() {
        // Resolved under external storage. mkdirs runs on every call, and its false result for an
        // existing folder is ignored.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        return dir;
    }

    public TabVideos statusTab() {
        // The status tab is the child fragment hosted in fStatus_flContainer, reached through the
        // status fragment's child manager.
        return (TabVideos) main.statusFragment.getChildFragmentManager().findFragmentById(R.id.fStatus_flContainer);
    }

    @Test
    public void statusTabListsWhatsAppStatusesThatPlayShareAndSave() throws Exception {
        // Both files exist before launch, so the first scan sees them; the jpg is not listed,
        // which leaves one row.
        Files.write(new File(statuses(), "a.mp4").toPath(), "first".getBytes());
        Files.write(new File(statuses(), "photo.jpg").toPath(), "jpg".getBytes());
        launch();
        TabVideos tab = statusTab();
        assertEquals(1, tab.mTVideoRvVideosList.getAdapter().getItemCount());
        File second = new File(statuses(), "b.mp4");
        Files.write(second.toPath(), "second".getBytes());
        // Pull-to-refresh rescans the folder and picks up b.mp4, written after launch.
        Stub.pull(tab.mTVideoSrlVideoView);
        assertEquals(2, tab.mTVideoRvVideosList.getAdapter().getItemCount());
        // The test does not fix the order of the two rows, so the row holding b.mp4 is found by
        // name: 0 if it comes first, else 1.
        int row = tab.statusVideos.get(0).getName().equals("b.mp4") ? 0 : 1;

        RecyclerView list = tab.mTVideoRvVideosList;
        // Lays the list out so view holders exist for findViewHolderForAdapterPosition.
        Stub.layout(list);
        VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) list.findViewHolderForAdapterPosition(row);
        holder.mIStatusIvLogo.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        // The play intent carries a VideoInfo whose path is b.mp4's absolute path, and the display
        // screen built from it plays that path.
        assertEquals(second.getAbsolutePath(), ((VideoInfo) play.getSerializableExtra("videos")).getPath());
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, play).setup().get();
        assertEquals(second.getAbsolutePath(), shadowOf(display.mADisplayVvVideo).getVideoPath());

        holder.mIStatusIvShare.performClick();
        // Share starts a chooser, and the ACTION_SEND inside it streams b.mp4's bytes, read back
        // through the content resolver.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals("second".getBytes(), readAll(stream));

        // Without com.whatsapp the button only shows a toast; after install, its intent targets
        // that package directly.
        holder.mIStatusIvWhatsapp.performClick();
        assertEquals(main.getString(R.string.install_app_first), ShadowToast.getTextOfLatestToast());
        Stub.install("com.whatsapp");
        holder.mIStatusIvWhatsapp.performClick();
        share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertArrayEquals("second".getBytes(), readAll(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        // Saving copies the file into the app-named folder under external storage and keeps the
        // name b.mp4.
        holder.mIStatusIvSave.performClick();
        assertEquals(main.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast());
        assertArrayEquals("second".getBytes(), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name) + "/b.mp4").toPath()));
    }

    public byte[] readAll(Uri uri) throws Exception {
        // Reads the whole stream into memory through Okio, which is enough for the few-byte test
        // files.
        return Okio.buffer(Okio.source(main.getContentResolver().openInputStream(uri))).readByteArray();
    }

    @Test
    public void withoutStatusVideosTheStatusTabShowsTheErrorView() throws Exception {
        launch();
        TabVideos tab = statusTab();
        assertEquals(View.VISIBLE, tab.mErrorView.getVisibility());
        assertEquals(main.getString(R.string.no_status_found), tab.mErrorView.mErrorViewTxtTitle.getText().toString());
        // With only a jpg present, a refresh still yields zero rows and the error view.
        Files.write(new File(statuses(), "photo.jpg").toPath(), "jpg".getBytes());
        Stub.pull(tab.mTVideoSrlVideoView);
        assertEquals(View.VISIBLE, tab.mErrorView.getVisibility());
        assertEquals(0, tab.mTVideoRvVideosList.getAdapter().getItemCount());
    }
}
