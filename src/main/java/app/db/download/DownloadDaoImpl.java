package app.db.download;

import android.database.Cursor;

import com.example.savefromNew.common.db.downloads.DownloadObject;

import h.x.e;
import h.x.f;
import h.x.j_2;
import h.x.l_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps DownloadObject rows to and from the DownloadObject table. Each query opens a cursor and
 * releases both the cursor and the statement before returning.
 */
public final class DownloadDaoImpl implements DownloadRepository {

	public final j_2 database;

	public final f<DownloadObject> insertionAdapter;

	public final e<DownloadObject> deletionAdapter;

	public DownloadDaoImpl(j_2 database) {
		this.database = database;
		// Binds the 13 columns in the exact order of the INSERT column list below. Reordering
		// either one shifts values into the wrong columns.
		this.insertionAdapter = new f<DownloadObject>(database) {
			@Override // h.x.f
			public void e(h.z.a.f statement, DownloadObject value) {
				if (value.url == null) {
					statement.x(1);
				} else {
					statement.p(1, value.url);
				}
				if (value.parentUrl == null) {
					statement.x(2);
				} else {
					statement.p(2, value.parentUrl);
				}
				if (value.name == null) {
					statement.x(3);
				} else {
					statement.p(3, value.name);
				}
				if (value.subname == null) {
					statement.x(4);
				} else {
					statement.p(4, value.subname);
				}
				// A null Boolean is stored as NULL, kept distinct from false (0). true is stored
				// as 1.
				Integer noAudioValue = value.isNoAudio == null ? null : Integer.valueOf(value.isNoAudio ? 1 : 0);
				if (noAudioValue == null) {
					statement.x(5);
				} else {
					statement.V(5, noAudioValue.intValue());
				}
				Integer mp3Value = value.isMp3 != null ? Integer.valueOf(value.isMp3 ? 1 : 0) : null;
				if (mp3Value == null) {
					statement.x(6);
				} else {
					statement.V(6, mp3Value.intValue());
				}
				if (value.title == null) {
					statement.x(7);
				} else {
					statement.p(7, value.title);
				}
				if (value.image == null) {
					statement.x(8);
				} else {
					statement.p(8, value.image);
				}
				if (value.fileSize == null) {
					statement.x(9);
				} else {
					statement.V(9, value.fileSize);
				}
				if (value.duration == null) {
					statement.x(10);
				} else {
					statement.p(10, value.duration);
				}
				// These three fields are primitives, so they are always bound and never NULL.
				int canceled = value.isCanceled ? 1 : 0;
				statement.V(11, canceled);
				statement.V(12, value.id);
				statement.V(13, value.isDeleted ? 1 : 0);
			}

			@Override
			public String c() {
				// OR ABORT makes a conflicting row fail the statement instead of replacing the
				// existing row.
				return "INSERT OR ABORT INTO `DownloadObject` (`url`,`parentUrl`,`name`,`subname`,`isNoAudio`,`isMp3`,`title`,`image`,`fileSize`,`duration`,`isCanceled`,`id`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
		};
		this.deletionAdapter = new e<DownloadObject>(database) {
			@Override // h.x.e
			public void e(h.z.a.f statement, DownloadObject value) {
				// Deletion matches on id alone. Other fields of the passed object are ignored.
				statement.V(1, value.id);
			}

			@Override
			public String c() {
				return "DELETE FROM `DownloadObject` WHERE `id` = ?";
			}
		};
	}

	@Override // app.db.download.DownloadRepository
	public DownloadObject findByFileName(String title) {
		// A null title is bound as NULL, and "= NULL" matches no row in SQL.
		l_2 statement = l_2.f("SELECT * FROM downloadObject WHERE title = ?", 1);
		if (title == null) {
			statement.x(1);
		} else {
			statement.p(1, title);
		}
		this.database.b();
		Cursor cursor = h.x.p.b.c(this.database, statement, false, null);
		try {
			int urlIndex = h.w.a.h(cursor, "url");
			int parentUrlIndex = h.w.a.h(cursor, "parentUrl");
			int nameIndex = h.w.a.h(cursor, "name");
			int subnameIndex = h.w.a.h(cursor, "subname");
			int isNoAudioIndex = h.w.a.h(cursor, "isNoAudio");
			int isMp3Index = h.w.a.h(cursor, "isMp3");
			int titleIndex = h.w.a.h(cursor, "title");
			int imageIndex = h.w.a.h(cursor, "image");
			int fileSizeIndex = h.w.a.h(cursor, "fileSize");
			int durationIndex = h.w.a.h(cursor, "duration");
			int isCanceledIndex = h.w.a.h(cursor, "isCanceled");
			int idIndex = h.w.a.h(cursor, "id");
			int isDeletedIndex = h.w.a.h(cursor, "isDeleted");
			DownloadObject downloadObject = null;
			// Only the first matching row is used. Duplicates by title are ignored, and no match
			// returns null.
			if (cursor.moveToFirst()) {
				DownloadObject found = new DownloadObject(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.isNull(parentUrlIndex) ? null : cursor.getString(parentUrlIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(subnameIndex) ? null : cursor.getString(subnameIndex), cursor.isNull(isNoAudioIndex) ? null : Boolean.valueOf(cursor.getInt(isNoAudioIndex) != 0), cursor.isNull(isMp3Index) ? null : Boolean.valueOf(cursor.getInt(isMp3Index) != 0), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(fileSizeIndex) ? null : Long.valueOf(cursor.getLong(fileSizeIndex)), cursor.isNull(durationIndex) ? null : cursor.getString(durationIndex), cursor.getInt(isCanceledIndex) != 0, cursor.getInt(idIndex), cursor.getInt(isDeletedIndex) != 0);
				downloadObject = found;
			}
			return downloadObject;
		} finally {
			cursor.close();
			statement.n();
		}
	}


	@Override // app.db.download.DownloadRepository
	public List<DownloadObject> getAll() {
		l_2 statement = l_2.f("SELECT * FROM downloadObject", 0);
		this.database.b();
		Cursor cursor = h.x.p.b.c(this.database, statement, false, null);
		try {
			int urlIndex = h.w.a.h(cursor, "url");
			int parentUrlIndex = h.w.a.h(cursor, "parentUrl");
			int nameIndex = h.w.a.h(cursor, "name");
			int subnameIndex = h.w.a.h(cursor, "subname");
			int isNoAudioIndex = h.w.a.h(cursor, "isNoAudio");
			int isMp3Index = h.w.a.h(cursor, "isMp3");
			int titleIndex = h.w.a.h(cursor, "title");
			int imageIndex = h.w.a.h(cursor, "image");
			int fileSizeIndex = h.w.a.h(cursor, "fileSize");
			int durationIndex = h.w.a.h(cursor, "duration");
			int isCanceledIndex = h.w.a.h(cursor, "isCanceled");
			int idIndex = h.w.a.h(cursor, "id");
			int isDeletedIndex = h.w.a.h(cursor, "isDeleted");
			ArrayList<DownloadObject> arrayList = new ArrayList<>(cursor.getCount());
			// The cursor starts before the first row, so moveToNext visits every row, including
			// the first.
			while (cursor.moveToNext()) {
				DownloadObject downloadObject = new DownloadObject(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.isNull(parentUrlIndex) ? null : cursor.getString(parentUrlIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(subnameIndex) ? null : cursor.getString(subnameIndex), cursor.isNull(isNoAudioIndex) ? null : Boolean.valueOf(cursor.getInt(isNoAudioIndex) != 0), cursor.isNull(isMp3Index) ? null : Boolean.valueOf(cursor.getInt(isMp3Index) != 0), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(fileSizeIndex) ? null : Long.valueOf(cursor.getLong(fileSizeIndex)), cursor.isNull(durationIndex) ? null : cursor.getString(durationIndex), cursor.getInt(isCanceledIndex) != 0, cursor.getInt(idIndex), cursor.getInt(isDeletedIndex) != 0);
				arrayList.add(downloadObject);
			}
			return arrayList;
		} finally {
			cursor.close();
			statement.n();
		}
	}

	@Override // app.db.download.DownloadRepository
	public void insert(DownloadObject obj) {
		this.database.b();
		this.database.c();
		try {
			this.deletionAdapter.f(obj);
			this.database.n();
		} finally {
			// This call sits in finally, so it runs even when the adapter call throws.
			this.database.f();
		}
	}

	@Override // app.db.download.DownloadRepository
	public void remove(DownloadObject obj) {
		this.database.b();
		this.database.c();
		try {
			this.insertionAdapter.f(obj);
			this.database.n();
		} finally {
			this.database.f();
		}
	}
}
