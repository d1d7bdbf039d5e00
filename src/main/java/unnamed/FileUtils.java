/*
 * Turns a uri picked from storage into a file path. getPath branches on the kind of uri: a file
 * uri gives its path directly, a document uri is resolved by its provider, and any other content
 * uri is queried. Every query goes through getDataColumn, which reads the _data column of the
 * first matching row. Null comes back when no branch applies or no row matches.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The file path behind a picked uri, or null when it cannot be told.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already carries the path, so no lookup is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document uris exist from KitKat on; on older versions a content uri falls through to the
        // generic query below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg" or "video:42"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only the primary volume is resolved, so "primary:DCIM/a.jpg" becomes the external
            // storage directory plus "/DCIM/a.jpg". Other volumes reach the null return at the end
            // of this branch.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Any type other than image or video is looked up in the audio table.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // split[1] is the row's _id in that media table, so "video:42" queries _id 42 of
                // the external video table.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Download ids are "raw:/storage/.../a.mp4" or a row of the public downloads
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    // Removing the four-character "raw:" prefix leaves the absolute path.
                    return id.substring(4);
                }
                // Any other id is parsed as a number, and a non-numeric id makes Long.parseLong
                // throw NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
            }
            // A document from any other provider has no path that this code can tell.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        // The resolver returns null when the query cannot be run at all.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            // Closing in finally frees the cursor even when getColumnIndexOrThrow throws on a
            // missing column.
            cursor.close();
        }
    }
}
