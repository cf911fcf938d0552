package app.categories;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;

/**
 * Robolectric has no MediaStore provider: this one keeps inserted rows per table and answers the
 * app's queries with the columns asked for; rows whose file is gone are dropped, as the scanner would.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Keyed by uri.getPath(), so the video, audio, image and files tables each get their own list
     * in insertion order; nothing is ever removed from it.
     */
    final Map<String, List<ContentValues>> tables = new HashMap<>();

    static FakeMediaStore install() {
        // Registers the provider under MediaStore.AUTHORITY so resolver calls on MediaStore URIs
        // reach this instance, and returns that instance, whose context add then uses.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a file of the given size under external storage and records it in the table. */
    File add(Uri table, File file, String mime, int size, long modifiedSec) throws Exception {
        // Parents such as Movies/ may not exist after the root was wiped, and FileOutputStream
        // cannot create them.
        file.getParentFile().mkdirs();
        // Writes size zero bytes, so the file's length on disk matches the SIZE column.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { out.write(new byte[size]); }
        // setLastModified takes milliseconds while the column holds seconds: 1000 s becomes 1 000
        // 000 ms.
        file.setLastModified(modifiedSec * 1000);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(MediaStore.MediaColumns.SIZE, (long) size);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSec);
        v.put(MediaStore.MediaColumns.DATE_ADDED, modifiedSec);
        // Every row gets a duration of 61000, whatever its table.
        v.put(MediaStore.MediaColumns.DURATION, 61000L);
        getContext().getContentResolver().insert(table, v);
        return file;
    }

    @Override public boolean onCreate() { return true; }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // Rows go to the list for the URI's path, not the full URI, so a later query on the same
        // content URI finds them.
        List<ContentValues> rows = tables.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
        rows.add(values);
        // The returned id is the row's 1-based position in its own table: the second video gets 2,
        // and so may the second audio row.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // With no projection, the cursor has the DATA column only.
        String[] cols = projection != null ? projection : new String[] {MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(cols);
        // Only a selection with exactly one argument filters, on the column named before the first
        // "=": "_data = ?" with {"/r/a.mp4"} gives the key "_data". Any other condition in the
        // selection text is not applied.
        String key = selection != null && args != null && args.length == 1 ? selection.split("=")[0].trim() : null;
        for (ContentValues row : tables.getOrDefault(uri.getPath(), new ArrayList<>())) {
            // After the app renames a file, its row still holds the old path and so drops out,
            // while the new name has no row of its own.
            if (!new File(row.getAsString(MediaStore.MediaColumns.DATA)).exists()) continue;
            // Values are compared as strings; a row without the key column yields null and is
            // skipped.
            if (key != null && !args[0].equals(row.getAsString(key))) continue;
            Object[] values = new Object[cols.length];
            // A column the row never stored comes out null; _id is never put by add, so a query
            // for it gets null.
            for (int i = 0; i < cols.length; i++) values[i] = row.get(cols[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    /**
     * Delete and update change nothing and report zero rows, so rows only disappear from query
     * results when their file goes from disk.
     */
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
