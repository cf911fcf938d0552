// Stand-in for PRDownloader's AppDbHelper (com.downloader): the small SQLite store of started
// requests (url, folder, file name, bytes written) that lets a download resume after the process ends.
package com.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "downloads";

    public AppDbHelper(Context context) {
        super(context.getApplicationContext(), "prdownloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the columns read back here are kept, while PRDownloader's own table also stores an
        // ETag and the total length of each request.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, url TEXT, dir_path TEXT, "
                + "file_name TEXT, downloaded_bytes INTEGER, last_modified_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized DownloadModel find(int id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public synchronized void insert(DownloadModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("url", model.getUrl());
        values.put("dir_path", model.getDirPath());
        values.put("file_name", model.getFileName());
        values.put("downloaded_bytes", model.getDownloadedBytes());
        values.put("last_modified_at", model.getLastModifiedAt());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateProgress(int id, long downloadedBytes, long lastModifiedAt) {
        ContentValues values = new ContentValues();
        values.put("downloaded_bytes", downloadedBytes);
        values.put("last_modified_at", lastModifiedAt);
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void remove(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized List<DownloadModel> getUnwantedModels(int days) {
        long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        List<DownloadModel> models = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "last_modified_at <= ?",
                new String[]{String.valueOf(before)}, null, null, null)) {
            while (cursor.moveToNext()) {
                models.add(read(cursor));
            }
        }
        return models;
    }

    private static DownloadModel read(Cursor cursor) {
        return new DownloadModel(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("url")),
                cursor.getString(cursor.getColumnIndexOrThrow("dir_path")),
                cursor.getString(cursor.getColumnIndexOrThrow("file_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes")),
                cursor.getLong(cursor.getColumnIndexOrThrow("last_modified_at")));
    }
}
