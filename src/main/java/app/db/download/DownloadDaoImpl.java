/*
 * Reads and writes DownloadObject rows through Room, hand-binding each of the 13 columns in a
 * fixed order. insert and remove each run one adapter statement inside a transaction that is
 * committed only when the statement returns normally. findByFileName and getAll map cursor rows
 * back into DownloadObject with the same constructor order as the insert binding. Each read closes
 * its cursor and releases its pooled statement in a finally block, even when mapping throws.
 */
package app.db.download;

import android.database.Cursor;

import com.example.savefromNew.common.db.downloads.DownloadObject;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDaoImpl implements DownloadRepository {

	/**
	 * Shared by both adapters and every query. The read and write methods also use it for
	 * transaction checks.
	 */
	public final RoomDatabase database;

	public final EntityInsertionAdapter<DownloadObject> insertionAdapter;

	public final EntityDeletionOrUpdateAdapter<DownloadObject> deletionAdapter;

	public DownloadDaoImpl(RoomDatabase database) {
		this.database = database;
		// Bind positions 1 to 13 must follow the column list in createQuery. Moving a column in
		// one place but not the other stores values in the wrong columns.
		this.insertionAdapter = new EntityInsertionAdapter<DownloadObject>(database) {
			@Override // androidx.room.EntityInsertionAdapter
			public void bind(SupportSQLiteStatement statement, DownloadObject value) {
				// Nullable text fields bind SQL NULL rather than an empty string.
				if (value.url == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, value.url);
				}
				if (value.parentUrl == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, value.parentUrl);
				}
				if (value.name == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.name);
				}
				if (value.subname == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.subname);
				}
				// Nullable Booleans are stored as 1, 0 or NULL. For example, isNoAudio true binds
				// 1.
				Integer noAudioValue = value.isNoAudio == null ? null : Integer.valueOf(value.isNoAudio ? 1 : 0);
				if (noAudioValue == null) {
					statement.bindNull(5);
				} else {
					statement.bindLong(5, noAudioValue.intValue());
				}
				Integer mp3Value = value.isMp3 != null ? Integer.valueOf(value.isMp3 ? 1 : 0) : null;
				if (mp3Value == null) {
					statement.bindNull(6);
				} else {
					statement.bindLong(6, mp3Value.intValue());
				}
				if (value.title == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, value.title);
				}
				if (value.image == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.image);
				}
				if (value.fileSize == null) {
					statement.bindNull(9);
				} else {
					statement.bindLong(9, value.fileSize);
				}
				if (value.duration == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.duration);
				}
				// isCanceled and isDeleted are plain booleans, so they always bind 1 or 0 and
				// never NULL.
				int canceled = value.isCanceled ? 1 : 0;
				statement.bindLong(11, canceled);
				// The id is bound as-is; nullif in the SQL turns 0 into NULL.
				statement.bindLong(12, value.id);
				statement.bindLong(13, value.isDeleted ? 1 : 0);
			}

			@Override
			public String createQuery() {
				// nullif(?, 0) sends an id of 0 as NULL, so new objects built with id 0 do not
				// store a literal key of 0. OR ABORT makes a key or constraint conflict throw,
				// which aborts the statement.
				return "INSERT OR ABORT INTO `DownloadObject` (`url`,`parentUrl`,`name`,`subname`,`isNoAudio`,`isMp3`,`title`,`image`,`fileSize`,`duration`,`isCanceled`,`id`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
			}
		};
		this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DownloadObject>(database) {
			@Override // androidx.room.EntityDeletionOrUpdateAdapter
			public void bind(SupportSQLiteStatement statement, DownloadObject value) {
				// Deletion matches only on id; the other fields of the object are ignored. An id
				// that matches no row deletes nothing.
				statement.bindLong(1, value.id);
			}

			@Override
			public String createQuery() {
				return "DELETE FROM `DownloadObject` WHERE `id` = ?";
			}
		};
	}

	@Override // app.db.download.DownloadRepository
	public DownloadObject findByFileName(String title) {
		// Exact match on title. A null title binds NULL, and "title = NULL" matches no row in SQL,
		// so the result is null.
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM downloadObject WHERE title = ?", 1);
		if (title == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, title);
		}
		// Room's guard against running this blocking query inside a suspending transaction on the
		// same thread.
		this.database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(this.database, statement, false, null);
		try {
			// Column indices are looked up by name once, and a missing column throws before any
			// row is read.
			int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			int parentUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentUrl");
			int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
			int subnameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subname");
			int isNoAudioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNoAudio");
			int isMp3Index = CursorUtil.getColumnIndexOrThrow(cursor, "isMp3");
			int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
			int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
			int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
			int isCanceledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanceled");
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
			DownloadObject downloadObject = null;
			// Only the first matching row is used; any further rows with the same title are
			// ignored. With no rows the method returns null.
			if (cursor.moveToFirst()) {
				// Nullable columns become null when the stored value is NULL. Flags are read as
				// int != 0, so 1 gives true.
				DownloadObject found = new DownloadObject(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.isNull(parentUrlIndex) ? null : cursor.getString(parentUrlIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(subnameIndex) ? null : cursor.getString(subnameIndex), cursor.isNull(isNoAudioIndex) ? null : Boolean.valueOf(cursor.getInt(isNoAudioIndex) != 0), cursor.isNull(isMp3Index) ? null : Boolean.valueOf(cursor.getInt(isMp3Index) != 0), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(fileSizeIndex) ? null : Long.valueOf(cursor.getLong(fileSizeIndex)), cursor.isNull(durationIndex) ? null : cursor.getString(durationIndex), cursor.getInt(isCanceledIndex) != 0, cursor.getInt(idIndex), cursor.getInt(isDeletedIndex) != 0);
				downloadObject = found;
			}
			return downloadObject;
		} finally {
			cursor.close();
			statement.release();
		}
	}


	@Override // app.db.download.DownloadRepository
	public List<DownloadObject> getAll() {
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM downloadObject", 0);
		this.database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(this.database, statement, false, null);
		try {
			int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			int parentUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentUrl");
			int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
			int subnameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subname");
			int isNoAudioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNoAudio");
			int isMp3Index = CursorUtil.getColumnIndexOrThrow(cursor, "isMp3");
			int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
			int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
			int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
			int isCanceledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCanceled");
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
			// Presized to the row count. An empty table yields an empty list, not null.
			ArrayList<DownloadObject> arrayList = new ArrayList<>(cursor.getCount());
			// The cursor starts before the first row, so moveToNext visits every row once,
			// starting with the first.
			while (cursor.moveToNext()) {
				DownloadObject downloadObject = new DownloadObject(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.isNull(parentUrlIndex) ? null : cursor.getString(parentUrlIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(subnameIndex) ? null : cursor.getString(subnameIndex), cursor.isNull(isNoAudioIndex) ? null : Boolean.valueOf(cursor.getInt(isNoAudioIndex) != 0), cursor.isNull(isMp3Index) ? null : Boolean.valueOf(cursor.getInt(isMp3Index) != 0), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(fileSizeIndex) ? null : Long.valueOf(cursor.getLong(fileSizeIndex)), cursor.isNull(durationIndex) ? null : cursor.getString(durationIndex), cursor.getInt(isCanceledIndex) != 0, cursor.getInt(idIndex), cursor.getInt(isDeletedIndex) != 0);
				arrayList.add(downloadObject);
			}
			return arrayList;
		} finally {
			cursor.close();
			statement.release();
		}
	}

	@Override // app.db.download.DownloadRepository
	public void insert(DownloadObject obj) {
		this.database.assertNotSuspendingTransaction();
		// If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
		// insert back.
		this.database.beginTransaction();
		try {
			this.insertionAdapter.insert(obj);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override // app.db.download.DownloadRepository
	public void remove(DownloadObject obj) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			// handle runs the id-based DELETE. As with insert, the deletion is rolled back if it
			// throws.
			this.deletionAdapter.handle(obj);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
}
