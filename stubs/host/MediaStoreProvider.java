// Stands in for Android's MediaStore content provider (authority "media"), which Robolectric lacks.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.utils.MimeUtils;

/**
 * Indexes the files under external storage into an in-memory table on each query or delete and
 * answers external/images/media, external/video/media, external/audio/media and external/file.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER,"
                + " _display_name TEXT, mime_type TEXT, media_type INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        index();
        Cursor cursor = db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        // Fills the cursor window now, so a later re-index cannot change the rows it holds.
        cursor.getCount();
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        index();
        // Only table rows are removed, and the next index() rebuilds them from disk while the
        // files stay in place. The platform's media provider also deletes the file a deleted row
        // points to.
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    /** Replaces the table rows with the files on disk, oldest first so newer files get larger ids. */
    private void index() {
        db.delete("files", null, null);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        files.sort((a, b) -> a.lastModified() != b.lastModified() ? Long.compare(a.lastModified(), b.lastModified()) : a.getPath().compareTo(b.getPath()));
        for (File file : files) {
            String mimeType = MimeUtils.guessMimeTypeFromExtension(FileManagerUtils.getExtFromFilename(file.getName()).toLowerCase());
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("_display_name", file.getName());
            values.put("mime_type", mimeType);
            values.put("media_type", mediaType(mimeType));
            db.insert("files", null, values);
        }
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private static int mediaType(String mimeType) {
        if (mimeType == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }
        if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    /** The media type a table shows, or -1 for external/file, which shows every file. */
    private static int tableMediaType(Uri uri) {
        switch (uri.getPath()) {
            case "/external/images/media":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "/external/video/media":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case "/external/audio/media":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case "/external/file":
                return -1;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /** Adds the table's media type, as a parameter, to the caller's selection. */
    private static String where(Uri uri, String selection) {
        if (tableMediaType(uri) == -1) {
            return selection;
        }
        return selection == null ? "media_type = ?" : "media_type = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (tableMediaType(uri) == -1) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(tableMediaType(uri)));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null here, while the platform's media provider reports a MIME type for its media
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws here, while the platform's media provider accepts inserts into these
        // tables.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws here, while the platform's media provider accepts updates.
        throw new UnsupportedOperationException();
    }
}
