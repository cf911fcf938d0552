package app.download.notification;

import android.database.Cursor;

import h.w.a;
import h.x.e;
import h.x.f;
import h.x.j_2;
import h.x.l_2;
import h.x.n_2;
import h.x.p.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps FileLocalNotification rows keyed by file name; each write runs inside its own database
 * transaction.
 */
public final class LocalNotificationDao implements FileNotificationStore {
    public final j_2 db;
    public final f<FileLocalNotification> fileNotificationInsertionAdapter;
    public final e<FileLocalNotification> fileNotificationRemovalAdapter;
    public final n_2 removeByName;

    public LocalNotificationDao(j_2 _db) {
        this.db = _db;
        this.fileNotificationInsertionAdapter = new f(_db) {
            @Override
            public String c() {
                // ABORT makes an insert that breaks a table constraint fail instead of replacing
                // the existing row.
                return "INSERT OR ABORT INTO `FileLocalNotification` (`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
            }

            @Override
            public void e(h.z.a.f arg0, Object arg1) {
                FileLocalNotification value = (FileLocalNotification) arg1;
                // A null file name is bound as SQL NULL, so it is stored as NULL instead of
                // raising an error.
                if (value.fileName == null) {
                    arg0.x(1);
                } else {
                    arg0.p(1, value.fileName);
                }
                arg0.V(2, value.state);
                arg0.V(3, value.id);
                arg0.V(4, value.stopTimeMillis);
            }
        };
        this.fileNotificationRemovalAdapter = new e(_db) {
            @Override
            public String c() {
                // Rows are matched on file name alone; other fields of the passed object are
                // ignored.
                return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
            }

            @Override
            public void e(h.z.a.f arg0, Object arg1) {
                // A null name binds NULL, and since "= NULL" matches nothing in SQL, no row is
                // deleted.
                String str = ((FileLocalNotification) arg1).fileName;
                if (str == null) {
                    arg0.x(1);
                } else {
                    arg0.p(1, str);
                }
            }
        };
        this.removeByName = new n_2(_db) {
            @Override
            public String c() {
                // Despite the field name, this statement deletes every row, with no name filter.
                return "DELETE FROM FileLocalNotification";
            }
        };
    }

    @Override
    public FileLocalNotification findByFileName(String name) {
        // Returns only the first matching row, or null when none match; any further rows are
        // ignored.
        l_2 _statement = l_2.f("SELECT * FROM FileLocalNotification WHERE mFileName = ?", 1);
        _statement.p(1, name);
        this.db.b();
        Cursor _cursor = b.c(this.db, _statement, false, null);
        try {
            // Columns are looked up by name, so the order of columns in the table does not matter.
            int _cursorIndexOfMFileName = a.h(_cursor, "mFileName");
            int _cursorIndexOfMState = a.h(_cursor, "mState");
            int _cursorIndexOfMId = a.h(_cursor, "mId");
            int _cursorIndexOfMStopTimeInMillis = a.h(_cursor, "mStopTimeInMillis");
            FileLocalNotification _result = null;
            if (_cursor.moveToFirst()) {
                _result = new FileLocalNotification(_cursor.isNull(_cursorIndexOfMFileName) ? null : _cursor.getString(_cursorIndexOfMFileName), _cursor.getInt(_cursorIndexOfMState), _cursor.getInt(_cursorIndexOfMId), _cursor.getLong(_cursorIndexOfMStopTimeInMillis));
            }
            return _result;
        } finally {
            // Cursor and statement are released in finally, so they are freed even if reading a
            // row throws.
            _cursor.close();
            _statement.n();
        }
    }

    @Override
    public List<FileLocalNotification> getAll() {
        l_2 _statement = l_2.f("SELECT * FROM FileLocalNotification", 0);
        this.db.b();
        Cursor _cursor = b.c(this.db, _statement, false, null);
        try {
            int _cursorIndexOfMFileName = a.h(_cursor, "mFileName");
            int _cursorIndexOfMState = a.h(_cursor, "mState");
            int _cursorIndexOfMId = a.h(_cursor, "mId");
            int _cursorIndexOfMStopTimeInMillis = a.h(_cursor, "mStopTimeInMillis");
            // Sized from the row count up front; an empty table yields an empty list, never null.
            List<FileLocalNotification> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new FileLocalNotification(_cursor.isNull(_cursorIndexOfMFileName) ? null : _cursor.getString(_cursorIndexOfMFileName), _cursor.getInt(_cursorIndexOfMState), _cursor.getInt(_cursorIndexOfMId), _cursor.getLong(_cursorIndexOfMStopTimeInMillis)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }

    @Override
    public void insert(FileLocalNotification notification) {
        this.db.b();
        // The transaction is marked successful only after the write; if the adapter throws, the
        // finally block ends it without committing.
        this.db.c();
        try {
            this.fileNotificationInsertionAdapter.f(notification);
            this.db.n();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void remove(FileLocalNotification notification) {
        this.db.b();
        this.db.c();
        try {
            this.fileNotificationRemovalAdapter.f(notification);
            this.db.n();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void clear() {
        this.db.b();
        // The statement is acquired before the transaction and handed back in finally so it can be
        // reused.
        h.z.a.f _stmt = this.removeByName.a();
        this.db.c();
        try {
            _stmt.s();
            this.db.n();
        } finally {
            this.db.f();
            this.removeByName.d(_stmt);
        }
    }
}
