/*
 * Keeps local lists of watched and downloaded videos in SQLite, each list in its own table with
 * the same columns. The public methods pick a table and hand it to save, isSaved or getVideos.
 * save copies a video's fields into a new row. isSaved checks for a row matching id, category and
 * title. getVideos rebuilds the videos, newest first. No row is ever updated or deleted here, so
 * saving the same video twice stores two rows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The videos this device has watched and downloaded, each list in its own table.
 */
public class VideoDatabase extends SQLiteOpenHelper {
    public static final String VIEWS = "views";
    public static final String DOWNLOADS = "downloads";

    public VideoDatabase(Context context) {
        // The file is videos.db at schema version 1; onCreate runs only when that file does not
        // exist yet.
        super(context, "videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get one schema, so save, isSaved and getVideos work on either table name.
        for (String table : new String[]{VIEWS, DOWNLOADS}) {
            // There is no primary key or unique constraint, so nothing stops duplicate rows.
            // saved_time holds epoch milliseconds for sorting.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER, title TEXT, category TEXT, language_title TEXT, view_count TEXT,"
                    + " thumbnail_path TEXT, video_path TEXT, file_size TEXT, saved_time INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveView(VideoListResponse.Video video) {
        save(VIEWS, video);
    }

    public boolean isViewSaved(String id, String category, String title) {
        return isSaved(VIEWS, id, category, title);
    }

    public void saveDownload(VideoListResponse.Video video) {
        save(DOWNLOADS, video);
    }

    public boolean isDownloadSaved(String id, String category, String title) {
        return isSaved(DOWNLOADS, id, category, title);
    }

    public ArrayList<VideoListResponse.Video> getWatchHistory() {
        return getVideos(VIEWS);
    }

    public ArrayList<VideoListResponse.Video> getDownloads() {
        return getVideos(DOWNLOADS);
    }

    private void save(String table, VideoListResponse.Video video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("title", video.getTitle());
        values.put("category", video.getCategory());
        values.put("language_title", video.getLanguageTitle());
        values.put("view_count", video.getViewCount());
        values.put("thumbnail_path", video.getThumbnailPath());
        values.put("video_path", video.getVideoPath());
        values.put("file_size", video.getFileSize());
        // getVideos sorts by this timestamp, so the video saved last is listed first.
        values.put("saved_time", System.currentTimeMillis());
        // insert returns -1 on failure instead of throwing, and this method ignores the result.
        getWritableDatabase().insert(table, null, values);
    }

    private boolean isSaved(String table, String id, String category, String title) {
        // A row must match all three values. Android rejects null selection arguments, so id,
        // category and title must all be non-null.
        Cursor cursor = getReadableDatabase().query(table, null, "id=? AND category=? AND title=?", new String[]{id, category, title}, null, null, null);
        // Any matching row counts, duplicates included.
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }

    /**
     * Newest first.
     */
    private ArrayList<VideoListResponse.Video> getVideos(String table) {
        ArrayList<VideoListResponse.Video> videos = new ArrayList<>();
        // Sorting by saved_time DESC puts the most recently saved row first.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "saved_time DESC");
        while (cursor.moveToNext()) {
            VideoListResponse.Video video = new VideoListResponse.Video();
            // Columns are looked up by name, so their order in the table does not matter.
            video.setId(cursor.getInt(cursor.getColumnIndex("id")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            video.setLanguageTitle(cursor.getString(cursor.getColumnIndex("language_title")));
            video.setViewCount(cursor.getString(cursor.getColumnIndex("view_count")));
            video.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnail_path")));
            video.setVideoPath(cursor.getString(cursor.getColumnIndex("video_path")));
            video.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }
}
