/*
 * Room database over two tables, media and media_resume, at schema version 5. createOpenHelper
 * supplies a delegate that creates the schema, runs callbacks on create, open and destructive
 * migration, and checks on open that the on-disk tables match the expected columns and index.
 * clearAllTables empties both tables in one transaction, then checkpoints and compacts the file.
 * The invalidation tracker watches the same two tables, and mediaDao and historyDao each create
 * their DAO once, on first use, and reuse it afterward.
 */
package vn.eldevik.tv.data.media.cache.database;

import dao.MediaDao;
import dao.MediaDao_Impl;
import dao.MediaResumeDao;
import dao.MediaResumeDao_Impl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MediaDatabase_Impl extends MediaDatabase {
  /**
   * Volatile so the unlocked read in the accessor sees a DAO that another thread fully built
   * inside the lock.
   */
  private volatile MediaDao _mediaDao;

  private volatile MediaResumeDao _mediaResumeDao;

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed in
    // the configuration.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `media_resume`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs only after the transaction has ended. VACUUM also waits until no
      // transaction is open, because SQLite refuses to VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker maps table names directly to the two
    // listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media","media_resume");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 5 is the schema version that Room compares against the version stored in the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `banner` TEXT, `create_at` INTEGER, `media_type` INTEGER, `permission` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_resume` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `media_id` INTEGER NOT NULL, `media_type` INTEGER, `seen` INTEGER, `total` INTEGER)");
        // media_type is nullable, and SQLite treats NULLs as distinct in a unique index. So two
        // rows with media_id 7 and media_type NULL are both accepted, while a second row with 7
        // and 1 is rejected.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_resume_media_id_media_type` ON `media_resume` (`media_id`, `media_type`)");
        // Room keeps its identity hash in this table. INSERT OR REPLACE with the fixed id 42 keeps
        // exactly one row, and Room compares that row against the first hash passed to the helper
        // below when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb7a257abee30cb3337d4e8269da526e')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `media`");
        _db.execSQL("DROP TABLE IF EXISTS `media_resume`");
        // Callbacks hear of a destructive migration only after both tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is assigned first, so the tracker setup and the onOpen callbacks both run
        // against the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Room's FTS content-sync triggers are dropped before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull, primary-key position (1 for id, 0 otherwise),
        // default value and a created-from marker.
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(7);
        _columnsMedia.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMedia.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMedia.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMedia.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, 1));
        _columnsMedia.put("create_at", new TableInfo.Column("create_at", "INTEGER", false, 0, null, 1));
        _columnsMedia.put("media_type", new TableInfo.Column("media_type", "INTEGER", false, 0, null, 1));
        _columnsMedia.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysMedia = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedia = new TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final TableInfo _existingMedia = TableInfo.read(_db, "media");
        // A mismatch returns a failed result whose message shows the expected and found schemas
        // side by side. Room reports that failure as an error instead of opening the database.
        if (!_infoMedia.equals(_existingMedia)) {
          return new RoomOpenHelper.ValidationResult(false, "media(vn.eldevik.tv.data.media.cache.model.MediaEntity).\n"
                  + " Expected:\n" + _infoMedia + "\n"
                  + " Found:\n" + _existingMedia);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaResume = new HashMap<String, TableInfo.Column>(5);
        _columnsMediaResume.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMediaResume.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, 1));
        _columnsMediaResume.put("media_type", new TableInfo.Column("media_type", "INTEGER", false, 0, null, 1));
        _columnsMediaResume.put("seen", new TableInfo.Column("seen", "INTEGER", false, 0, null, 1));
        _columnsMediaResume.put("total", new TableInfo.Column("total", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysMediaResume = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesMediaResume = new HashSet<TableInfo.Index>(1);
        // This index must match the one createAllTables makes: unique, with media_id then
        // media_type, both ascending.
        _indicesMediaResume.add(new TableInfo.Index("index_media_resume_media_id_media_type", true, Arrays.asList("media_id", "media_type"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMediaResume = new TableInfo("media_resume", _columnsMediaResume, _foreignKeysMediaResume, _indicesMediaResume);
        final TableInfo _existingMediaResume = TableInfo.read(_db, "media_resume");
        if (!_infoMediaResume.equals(_existingMediaResume)) {
          return new RoomOpenHelper.ValidationResult(false, "media_resume(vn.eldevik.tv.data.media.cache.model.MediaResumeEntity).\n"
                  + " Expected:\n" + _infoMediaResume + "\n"
                  + " Found:\n" + _existingMediaResume);
        }
        // Both tables matched, so validation passes with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eb7a257abee30cb3337d4e8269da526e", "31b0efce62db82bd72e86e1021e51445");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper, which forwards create and
    // open events to _openCallback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations are declared, so only manually supplied migrations can move between
    // versions.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to the converters it needs, which Room checks against the converters it was
    // given.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaResumeDao.class, MediaResumeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MediaDao mediaDao() {
    // The fast path reads without a lock. The second null check inside the lock stops two racing
    // threads from each creating a MediaDao_Impl.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public MediaResumeDao historyDao() {
    if (_mediaResumeDao != null) {
      return _mediaResumeDao;
    } else {
      synchronized(this) {
        if(_mediaResumeDao == null) {
          _mediaResumeDao = new MediaResumeDao_Impl(this);
        }
        return _mediaResumeDao;
      }
    }
  }
}
