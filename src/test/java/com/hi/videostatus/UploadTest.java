/*
 * Robolectric tests for UploadActivity against the stub server: picking a video and a thumbnail,
 * the storage permission flow, the order of the pre-upload checks, server failures, and documents
 * picked through a downloads provider. The screen reads its language and category choices from
 * MainActivity's static lists, so tests either wait for MainActivity to load them or set them with
 * lists(). Each test creates its own temp folder for the files it picks, and the assertions show
 * the stub starts with 25 videos, so a successful upload is stored as video 26.
 */
package com.hi.videostatus;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.upload_video.UploadActivity;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;
import unnamed.CategoryData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    public StubServer server;
    /**
     * Temp folder for this test's picked files.
     */
    public File dir;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        dir = Files.createTempDirectory("upload").toFile();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadFromTheToolbarSendsTheVideoAndItShowsInHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity fills its static lists from the stub: 3 languages and 6 categories.
        Stub.idleUntil(() -> MainActivity.languageList.size() == 3 && MainActivity.categoryList.size() == 6);
        shadowOf(main).clickMenuItem(R.id.main_upload);
        final UploadActivity a = Robolectric.buildActivity(UploadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The spinners show exactly those lists.
        assertEquals(3, a.mAUploadSpLanguage.getCount());
        assertEquals(6, a.mAUploadSpCategory.getCount());

        // Selecting the video starts a document picker for a result.
        click(a, R.id.aUpload_flSelectVideo);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // 3000 bytes, which the server later reports as "2.9 kB" (3000 / 1024 = 2.93).
        File video = file("clip.mp4", 3000);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("clip.mp4", a.mAUploadLblFileName.getText().toString());

        // No permission yet: asked for, denied, then granted.
        click(a, R.id.aUpload_flSelectImage);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request itself is recorded as a started activity for result, with request
        // code 2.
        assertEquals(2, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // A denial leaves the enable-permission snackbar and starts no picker.
        a.onRequestPermissionsResult(2, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(snackbars(a).contains(a.getString(R.string.enable_permission)));
        // Granted on the shadow too, so the screen's own permission check now passes.
        shadowOf(a).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(2, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        picker = shadowOf(a).getNextStartedActivityForResult();
        // After the grant, the thumbnail picker starts with request code 104.
        assertEquals(104, picker.requestCode);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("cover.png"))));
        assertEquals("cover.png", a.mAUploadLblThumbnailName.getText().toString());

        // Surrounding spaces are trimmed before sending: "My Status".
        a.mAUploadEdtVideoTitle.setText(" My Status ");
        // Index 2 sends the language's id and index 4 the category's name, as asserted below.
        a.mAUploadSpLanguage.setSelection(2);
        a.mAUploadSpCategory.setSelection(4);
        click(a, R.id.aUpload_llVideoUpload);
        // A successful upload finishes the screen.
        Stub.idleUntil(a::isFinishing);
        assertEquals("Video uploaded", ShadowToast.getTextOfLatestToast());
        StubServer.Video v = server.video(26);
        assertEquals("My Status", v.title);
        assertEquals(MainActivity.languageList.get(2).getId(), v.languageId);
        assertEquals(MainActivity.categoryList.get(4).getName(), v.category);
        assertEquals("2.9 kB", v.fileSize);
        // The stored file matches the picked one byte for byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(server.uploads, "26.mp4").toPath()));
        // A thumbnail is saved next to the video as a jpg.
        assertTrue(new File(server.uploads, "26_thumb.jpg").length() > 0);

        // Reloading page 1 of home puts the new video first.
        main.homeFragment.reload(1);
        Stub.idleUntil(() -> main.homeFragment.videoList.size() == 10);
        assertEquals("My Status", main.homeFragment.videoList.get(0).getTitle());
    }

    @Test
    public void uploadChecksRunInOrderAndEachStopsTheUpload() throws Exception {
        // Both lists are kept as lists() leaves them so they can be restored step by step.
        ArrayList<CategoryData.Language> languages = lists();
        ArrayList<CategoryData.Category> categories = MainActivity.categoryList;
        UploadActivity a = Robolectric.buildActivity(UploadActivity.class).setup().get();
        // A null language list and an empty category list both fail their checks.
        MainActivity.languageList = null;
        MainActivity.categoryList = new ArrayList<>();
        // Each click below has exactly one problem left, showing the checks' order: network,
        // title, language, category, files, size.
        Stub.setOnline(false);
        click(a, R.id.aUpload_llVideoUpload);
        assertEquals(a.getString(R.string.error_network_no_internet), ShadowToast.getTextOfLatestToast());
        Stub.setOnline(true);
        click(a, R.id.aUpload_llVideoUpload);
        assertEquals(a.getString(R.string.invalid_title), a.mAUploadEdtVideoTitle.getError().toString());
        a.mAUploadEdtVideoTitle.setText("Big one");
        click(a, R.id.aUpload_llVideoUpload);
        assertEquals(a.getString(R.string.invalid_language), ShadowToast.getTextOfLatestToast());
        MainActivity.languageList = languages;
        click(a, R.id.aUpload_llVideoUpload);
        assertEquals(a.getString(R.string.invalid_category), ShadowToast.getTextOfLatestToast());
        MainActivity.categoryList = categories;
        click(a, R.id.aUpload_llVideoUpload);
        assertTrue(snackbars(a).contains(a.getString(R.string.upload_thumbnail_video)));
        // One byte over 15 MB
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("big.mp4", 15 * 1024 * 1024 + 1))));
        // Request code 1 delivers the video and 104 the thumbnail.
        a.onActivityResult(104, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("cover.png"))));
        click(a, R.id.aUpload_llVideoUpload);
        assertEquals(a.getString(R.string.not_exceed_more_mb), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Still 25 videos: the oversized upload was stopped before sending.
        assertEquals(25, server.videos.size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void serverErrorsAndFailuresShowASnackbarAndKeepTheScreen() throws Exception {
        MockWebServer mock = new MockWebServer();
        // Two queued answers: a refusal with a message, then an HTTP 500.
        mock.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"Upload refused\"}"));
        mock.enqueue(new MockResponse().setResponseCode(500));
        Stub.point(mock.url("/").toString());
        lists();
        final UploadActivity a = Robolectric.buildActivity(UploadActivity.class).setup().get();
        a.mAUploadEdtVideoTitle.setText("Title");
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("a.mp4", 10))));
        a.onActivityResult(104, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("cover.png"))));
        for (String message : new String[] {"Upload refused", a.getString(R.string.something_went_wrong), a.getString(R.string.error_network_client_error)}) {
            // After those two requests the server is shut down, so the third click fails to
            // connect.
            if (mock.getRequestCount() == 2) {
                mock.shutdown();
            }
            click(a, R.id.aUpload_llVideoUpload);
            // Each failure's snackbar must appear while the screen stays open.
            Stub.idleUntil(() -> snackbars(a).contains(message));
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void aVideoAndAThumbnailPickedFromDownloadsUpload() throws Exception {
        // A provider registered with the downloads documents authority, with the
        // documents-provider intent filter, so DocumentsContract treats its URIs as document URIs.
        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.providers.downloads.documents";
        documents.packageName = "com.android.providers.downloads";
        documents.name = "DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Installs Downloads under the authority "downloads", where the numeric document id is
        // resolved to a file path.
        Robolectric.setupContentProvider(Downloads.class, "downloads");
        Downloads.dir = dir;
        // Chained assignment gives both the language and the category id 1.
        lists().get(0).id = MainActivity.categoryList.get(0).id = 1;
        UploadActivity a = Robolectric.buildActivity(UploadActivity.class).setup().get();
        File video = file("clip.mp4", 3000);
        image("7.png");
        // A "raw:" document id carries the file path itself; the thumbnail's id "7" maps through
        // Downloads to 7.png.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(documents.authority, "raw:" + video.getPath())));
        a.onActivityResult(104, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(documents.authority, "7")));
        assertEquals("clip.mp4", a.mAUploadLblFileName.getText().toString());
        assertEquals("7.png", a.mAUploadLblThumbnailName.getText().toString());
        a.mAUploadEdtVideoTitle.setText("From Downloads");
        click(a, R.id.aUpload_llVideoUpload);
        Stub.idleUntil(a::isFinishing);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(server.uploads, "26.mp4").toPath()));
        assertTrue(new File(server.uploads, "26_thumb.jpg").length() > 0);
    }

    // Stands where Android's downloads provider is: row <id> is the file <id>.png in the test's folder
    public static class Downloads extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, so the test sets the folder
         * through the class.
         */
        public static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // parseId reads the last path segment as a number, e.g. ".../7" gives dir/7.png; the
            // single value fills the first requested column.
            cursor.addRow(new Object[] {new File(dir, ContentUris.parseId(uri) + ".png").getPath()});
            return cursor;
        }

        /**
         * The remaining operations are not used by these tests and do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    // One language and one category, as MainActivity holds them
    public ArrayList<CategoryData.Language> lists() {
        CategoryData.Language language = new CategoryData.Language();
        CategoryData.Category category = new CategoryData.Category();
        // Ids are left at their defaults; the shared "Any" name satisfies the non-empty checks.
        language.name = category.name = "Any";
        MainActivity.languageList = new ArrayList<>(Collections.singletonList(language));
        MainActivity.categoryList = new ArrayList<>(Collections.singletonList(category));
        return MainActivity.languageList;
    }

    public void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Delivers whatever the click posted before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    public File file(String name, int length) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // The file gets exactly length bytes, starting with the name's bytes and zeros after;
            // a name longer than length grows it.
            out.setLength(length);
            out.write(name.getBytes());
        }
        return f;
    }

    public File image(String name) throws Exception {
        File f = new File(dir, name);
        // Copies a real PNG from the stub's data so image decoding works; Files.copy fails if the
        // file already exists.
        Files.copy(new File("stubs/stubserver/public/thumbs/1.png").toPath(), f.toPath());
        return f;
    }

    // Texts of the snackbars shown on the screen
    public static List<String> snackbars(Activity a) {
        // Idling first lets a pending snackbar attach before the tree is searched.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // Matched by the design library's snackbar text id anywhere in the window's view tree.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
