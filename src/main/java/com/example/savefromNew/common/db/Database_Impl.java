/*
 * Builds Room's open helper for the two tables, checks the stored schema against the expected one
 * on each open, and hands out the two DAOs. createOpenHelper wires a version-1 delegate whose
 * methods Room calls to create, drop, open and validate the database. The invalidation tracker
 * watches both tables, so observers of either hear about writes. The DAO getters create each DAO
 * once and share it, and clearAllTables empties both tables and then compacts the file.
 */
package com.example.savefromNew.common.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.download.DownloadDaoImpl;
import app.db.download.DownloadRepository;
import app.download.notification.FileNotificationStore;
import app.download.notification.LocalNotificationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads by name for Database, written as room-compiler
 * 2.6.1 would generate it. The tables and columns are those the SQL in DownloadDaoImpl and
 * LocalNotificationDao reads and writes.
 */
public final class Database_Impl extends Database {

	/**
	 * Created on the first getDownloadDao call; it is volatile so the unlocked read in the getter
	 * sees a fully published instance.
	 */
	private volatile DownloadRepository _downloadRepository;

	/**
	 * Filled once, lazily, by getHistoryDao.
	 */
	private volatile FileNotificationStore _fileNotificationStore;

	@Override
	@NonNull
	protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
		// The 1 is the schema version. When the file's version differs and no migration path
		// exists, Room falls back to dropAllTables only if destructive migration was allowed on
		// the builder; otherwise opening fails.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
				// Only isCanceled, id and isDeleted are NOT NULL, matching the notNull flags in
				// onValidateSchema; id is an autoincrement key.
				db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadObject` (`url` TEXT, `parentUrl` TEXT, `name` TEXT, `subname` TEXT, `isNoAudio` INTEGER, `isMp3` INTEGER, `title` TEXT, `image` TEXT, `fileSize` INTEGER, `duration` TEXT, `isCanceled` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isDeleted` INTEGER NOT NULL)");
				// mFileName is the primary key, so a second row with the same file name collides
				// with the first.
				db.execSQL("CREATE TABLE IF NOT EXISTS `FileLocalNotification` (`mFileName` TEXT NOT NULL, `mState` INTEGER NOT NULL, `mId` INTEGER NOT NULL, `mStopTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`mFileName`))");
				db.execSQL(RoomMasterTable.CREATE_QUERY);
				// This identity hash must equal the first hash passed to RoomOpenHelper below. On
				// later opens Room compares the two and fails if the schema changed without a
				// version bump.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3a1c8e5d2f04a7c9e6b1d3f5a7c9e21')");
			}

			@Override
			public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
				db.execSQL("DROP TABLE IF EXISTS `DownloadObject`");
				db.execSQL("DROP TABLE IF EXISTS `FileLocalNotification`");
				// Registered callbacks learn that the data was wiped, and only after both tables
				// are gone.
				final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
				if (_callbacks != null) {
					for (RoomDatabase.Callback _callback : _callbacks) {
						_callback.onDestructiveMigration(db);
					}
				}
			}

			@Override
			public void onCreate(@NonNull final SupportSQLiteDatabase db) {
				final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
				if (_callbacks != null) {
					for (RoomDatabase.Callback _callback : _callbacks) {
						_callback.onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(@NonNull final SupportSQLiteDatabase db) {
				// The database is stored and the invalidation tracker is set up before the
				// callbacks run, so a callback that queries or observes finds both ready.
				mDatabase = db;
				internalInitInvalidationTracker(db);
				final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
				if (_callbacks != null) {
					for (RoomDatabase.Callback _callback : _callbacks) {
						_callback.onOpen(db);
					}
				}
			}

			@Override
			public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
				DBUtil.dropFtsSyncTriggers(db);
			}

			@Override
			public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
			}

			@Override
			@NonNull
			public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
				// Each Column is (name, type, notNull, primary-key position, default, origin). For
				// example, id is INTEGER, notNull and position 1 in the key, while url is nullable
				// and not part of it.
				final HashMap<String, TableInfo.Column> _columnsDownloadObject = new HashMap<String, TableInfo.Column>(13);
				_columnsDownloadObject.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("parentUrl", new TableInfo.Column("parentUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("subname", new TableInfo.Column("subname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("isNoAudio", new TableInfo.Column("isNoAudio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("isMp3", new TableInfo.Column("isMp3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("isCanceled", new TableInfo.Column("isCanceled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDownloadObject.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadObject = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesDownloadObject = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoDownloadObject = new TableInfo("DownloadObject", _columnsDownloadObject, _foreignKeysDownloadObject, _indicesDownloadObject);
				// The live table is read back from SQLite and compared with the expected
				// description, including foreign keys and indices, which are both empty here.
				final TableInfo _existingDownloadObject = TableInfo.read(db, "DownloadObject");
				if (!_infoDownloadObject.equals(_existingDownloadObject)) {
					// A mismatch stops validation at the first bad table, and Room then fails the
					// open with this message listing the expected and found structures.
					return new RoomOpenHelper.ValidationResult(false, "DownloadObject(com.example.savefromNew.common.db.downloads.DownloadObject).\n"
							+ " Expected:\n" + _infoDownloadObject + "\n"
							+ " Found:\n" + _existingDownloadObject);
				}
				final HashMap<String, TableInfo.Column> _columnsFileLocalNotification = new HashMap<String, TableInfo.Column>(4);
				// The key is the file name column alone, at position 1.
				_columnsFileLocalNotification.put("mFileName", new TableInfo.Column("mFileName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFileLocalNotification.put("mState", new TableInfo.Column("mState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFileLocalNotification.put("mId", new TableInfo.Column("mId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFileLocalNotification.put("mStopTimeInMillis", new TableInfo.Column("mStopTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysFileLocalNotification = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesFileLocalNotification = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoFileLocalNotification = new TableInfo("FileLocalNotification", _columnsFileLocalNotification, _foreignKeysFileLocalNotification, _indicesFileLocalNotification);
				final TableInfo _existingFileLocalNotification = TableInfo.read(db, "FileLocalNotification");
				if (!_infoFileLocalNotification.equals(_existingFileLocalNotification)) {
					return new RoomOpenHelper.ValidationResult(false, "FileLocalNotification(app.download.notification.FileLocalNotification).\n"
							+ " Expected:\n" + _infoFileLocalNotification + "\n"
							+ " Found:\n" + _existingFileLocalNotification);
				}
				// Both tables matched, so the open proceeds.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "b3a1c8e5d2f04a7c9e6b1d3f5a7c9e21", "5f2d7a9c1e3b4d6f8a0c2e4b6d8f0a1c");
		// The file name and the callback come from the builder's configuration; a null name gives
		// an in-memory database.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
		// The factory from the builder decides the SQLite implementation; by default it is the
		// framework one.
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	@NonNull
	protected InvalidationTracker createInvalidationTracker() {
		// There are no FTS shadow tables and no views, so both maps are empty and only the two
		// table names are watched.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadObject", "FileLocalNotification");
	}

	@Override
	public void clearAllTables() {
		// Throws on the main thread, because the deletes and VACUUM below block on disk.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both deletes run in one transaction, so a failure leaves neither table cleared.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `DownloadObject`");
			_db.execSQL("DELETE FROM `FileLocalNotification`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// The checkpoint runs in finally, so the write-ahead log is folded into the main file
			// before VACUUM rewrites it.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM fails inside a transaction, so it is skipped while an outer transaction is
			// still open on this thread.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	@NonNull
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		// Neither DAO needs a type converter, so each maps to an empty list.
		_typeConvertersMap.put(DownloadRepository.class, Collections.<Class<?>>emptyList());
		_typeConvertersMap.put(FileNotificationStore.class, Collections.<Class<?>>emptyList());
		return _typeConvertersMap;
	}

	@Override
	@NonNull
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@Override
	@NonNull
	public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		// There are no auto-migrations, so Room relies only on migrations added to the builder.
		final List<Migration> _autoMigrations = new ArrayList<Migration>();
		return _autoMigrations;
	}

	@Override
	public DownloadRepository getDownloadDao() {
		// Double-checked locking: the fast path skips the lock once the DAO exists, and the second
		// check inside the lock stops two threads from each building one.
		if (_downloadRepository != null) {
			return _downloadRepository;
		} else {
			synchronized(this) {
				if (_downloadRepository == null) {
					_downloadRepository = new DownloadDaoImpl(this);
				}
				return _downloadRepository;
			}
		}
	}

	@Override
	public FileNotificationStore getHistoryDao() {
		// Follows the same pattern as getDownloadDao, with LocalNotificationDao as the
		// implementation.
		if (_fileNotificationStore != null) {
			return _fileNotificationStore;
		} else {
			synchronized(this) {
				if (_fileNotificationStore == null) {
					_fileNotificationStore = new LocalNotificationDao(this);
				}
				return _fileNotificationStore;
			}
		}
	}
}
