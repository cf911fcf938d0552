/*
 * Stores FileLocalNotification rows in a Room table and looks them up or deletes them by
 * mFileName. The constructor builds three prepared statements against the given RoomDatabase: an
 * insert, a delete by file name and a delete of all rows. The write methods run these statements
 * inside their own transaction. The two queries read a cursor and map each row's four columns back
 * to a FileLocalNotification. Every method first asserts that it is not running inside a
 * suspending transaction, so callers use these blocking calls from outside coroutine-driven
 * transactions.
 */
package app.download.notification;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocalNotificationDao implements FileNotificationStore {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<FileLocalNotification> fileNotificationInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter<FileLocalNotification> fileNotificationRemovalAdapter;
    public final SharedSQLiteStatement removeAll;

    public LocalNotificationDao(RoomDatabase _db) {
        this.db = _db;
        this.fileNotificationInsertionAdapter = new EntityInsertionAdapter<FileLocalNotification>(_db) {
            @Override
            public String createQuery() {
                // With INSERT OR ABORT, a row that breaks a table constraint makes the statement
                // throw instead of replacing the existing row; insert() then ends its transaction
                // without marking it successful.
                return "INSERT OR ABORT INTO `FileLocalNotification` (`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FileLocalNotification value) {
                // A null file name is bound as SQL NULL, since bindString rejects null; the other
                // three fields are primitives and are bound directly.
                if (value.mFileName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.mFileName);
                }
                statement.bindLong(2, value.mState);
                statement.bindLong(3, value.mId);
                statement.bindLong(4, value.mStopTimeInMillis);
            }
        };
        this.fileNotificationRemovalAdapter = new EntityDeletionOrUpdateAdapter<FileLocalNotification>(_db) {
            @Override
            public String createQuery() {
                // Deletion matches on mFileName alone, so every row with that file name is removed
                // and the other fields of the passed object play no part.
                return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FileLocalNotification value) {
                String fileName = value.mFileName;
                // When the name is null, the bound NULL makes "mFileName = NULL" false for every
                // row under SQL rules, so such a call deletes nothing.
                if (fileName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, fileName);
                }
            }
        };
        this.removeAll = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM FileLocalNotification";
            }
        };
    }

    @Override
    public FileLocalNotification findByFileName(String name) {
        // acquire(sql, 1) takes a pooled query with one argument slot, and release() in the
        // finally block returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FileLocalNotification WHERE mFileName = ?", 1);
        _statement.bindString(1, name);
        this.db.assertNotSuspendingTransaction();
        // The cursor is closed in finally even if mapping a row throws.
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read; a missing column
            // throws here rather than returning misread data.
            int _cursorIndexOfMFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileName");
            int _cursorIndexOfMState = CursorUtil.getColumnIndexOrThrow(_cursor, "mState");
            int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
            int _cursorIndexOfMStopTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "mStopTimeInMillis");
            FileLocalNotification _result = null;
            // Only the first matching row is read: further rows with the same name are ignored,
            // and with no match the method returns null.
            if (_cursor.moveToFirst()) {
                // The constructor arguments follow the table's column order: file name (checked
                // for NULL), state, id, then stop time as a long.
                _result = new FileLocalNotification(_cursor.isNull(_cursorIndexOfMFileName) ? null : _cursor.getString(_cursorIndexOfMFileName), _cursor.getInt(_cursorIndexOfMState), _cursor.getInt(_cursorIndexOfMId), _cursor.getLong(_cursorIndexOfMStopTimeInMillis));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FileLocalNotification> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FileLocalNotification", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfMFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileName");
            int _cursorIndexOfMState = CursorUtil.getColumnIndexOrThrow(_cursor, "mState");
            int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
            int _cursorIndexOfMStopTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "mStopTimeInMillis");
            // The list is sized to the cursor's row count up front; an empty table gives an empty
            // list, not null.
            List<FileLocalNotification> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new FileLocalNotification(_cursor.isNull(_cursorIndexOfMFileName) ? null : _cursor.getString(_cursorIndexOfMFileName), _cursor.getInt(_cursorIndexOfMState), _cursor.getInt(_cursorIndexOfMId), _cursor.getLong(_cursorIndexOfMStopTimeInMillis)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(FileLocalNotification notification) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the write back.
            this.fileNotificationInsertionAdapter.insert(notification);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void remove(FileLocalNotification notification) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle binds the entity's file name into the delete statement and runs it; the count
            // of removed rows is discarded.
            this.fileNotificationRemovalAdapter.handle(notification);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction opens and handed back in finally
        // after it ends, so the next clear() can reuse the compiled DELETE.
        SupportSQLiteStatement _stmt = this.removeAll.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.removeAll.release(_stmt);
        }
    }
}
