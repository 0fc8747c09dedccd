/*
 * Implements the abstract database for Room: it declares seven cache tables, checks their layout
 * on open, tracks changes to them and lazily creates one DAO implementation per accessor. Room
 * calls createOpenHelper when the database is first opened, and the delegate inside it creates,
 * drops, validates or migrates the tables as SQLite's lifecycle requires. The delegate's onOpen
 * stores the live connection and starts invalidation tracking before user callbacks run. Each DAO
 * field is written once under a lock and read without it afterwards. clearAllTables empties every
 * table in one transaction, then checkpoints and compacts the file.
 */
package vn.galvalix.vtvgotv.model.room;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.galvalix.vtvgotv.model.channel.DaoChannel;
import vn.galvalix.vtvgotv.model.channel.DaoChannel_Impl;
import vn.galvalix.vtvgotv.model.epg.DaoEpg;
import vn.galvalix.vtvgotv.model.epg.DaoEpg_Impl;
import vn.galvalix.vtvgotv.model.news.DaoNews;
import vn.galvalix.vtvgotv.model.news.DaoNews_Impl;
import vn.galvalix.vtvgotv.model.search.DaoSearch;
import vn.galvalix.vtvgotv.model.search.DaoSearch_Impl;
import vn.galvalix.vtvgotv.model.v3screensaver.DaoScreensarver;
import vn.galvalix.vtvgotv.model.v3screensaver.DaoScreensarver_Impl;
import vn.galvalix.vtvgotv.model.vod.DaoVideo;
import vn.galvalix.vtvgotv.model.vod.DaoVideo_Impl;
import vn.galvalix.vtvgotv.model.vod.DaoVod;
import vn.galvalix.vtvgotv.model.vod.DaoVod_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so a DAO published by one thread inside the synchronized block is seen fully built by
  // others that read it without locking; the same holds for the six fields below.
  private volatile DaoVod _daoVod;

  private volatile DaoEpg _daoEpg;

  private volatile DaoNews _daoNews;

  private volatile DaoScreensarver _daoScreensarver;

  private volatile DaoSearch _daoSearch;

  private volatile DaoChannel _daoChannel;

  private volatile DaoVideo _daoVideo;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version is 3. The two strings passed after it are matched against the value
    // stored in room_master_table when the file is opened, and the first equals the one written in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Five of the tables share this two-column shape: a non-null text primary key and a
        // nullable text payload, so each stores one payload per id and a second write with the
        // same id is rejected or replaced by whatever conflict rule the DAO uses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheVods` (`id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache_epg` (`id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheNews` (`id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheScreensaver` (`id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        // Unlike the others this table has only the key column, so a row holds nothing but the key
        // itself.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheSearch` (`key` TEXT NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheChannel` (`id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        // Four integer columns are NOT NULL, so any insert must supply current_position, duration,
        // content_type and updateAt; only title, image and duration_text may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheVideo` (`id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `current_position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `duration_text` TEXT, `content_type` INTEGER NOT NULL, `updateAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room reads this table on open to check that the schema matches; createAllTables writes
        // the expected string here so a freshly created file passes that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30617ef84de84dc090bb1f216c9adb35')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for a destructive migration; the list must name every table created above, or an
        // old table would survive with its stale layout and fail validation when recreated.
        _db.execSQL("DROP TABLE IF EXISTS `CacheVods`");
        _db.execSQL("DROP TABLE IF EXISTS `cache_epg`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheNews`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheScreensaver`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheSearch`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheChannel`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheVideo`");
        // Registered callbacks are told after the drop, so they can react to all cached data being
        // lost.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables, so callbacks see empty
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before the tracker starts, because the tracker and later
        // queries go through it.
        mDatabase = _db;
        // Sets up change tracking on this connection so observers of the seven tables are
        // notified; it runs before user onOpen callbacks so they can already rely on it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration runs so a schema change does not fire
        // them; with no FTS tables declared here it has nothing to match.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected layout for each table in turn and compares it with what
        // TableInfo.read finds in the file; the first mismatch returns a failed result naming that
        // table, and later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsCacheVods = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, not-null flag and primary-key position; for example
        // true and 1 mean NOT NULL and first key column, while false and 0 on content mean
        // nullable and not part of the key.
        _columnsCacheVods.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVods.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheVods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheVods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheVods = new TableInfo("CacheVods", _columnsCacheVods, _foreignKeysCacheVods, _indicesCacheVods);
        // Reads the live layout from SQLite, so a table altered or created outside this code fails
        // the equality check below.
        final TableInfo _existingCacheVods = TableInfo.read(_db, "CacheVods");
        // The message puts expected and found layouts side by side; RoomOpenHelper rejects the
        // open on a false result, so a mismatch stops the database from being used.
        if (! _infoCacheVods.equals(_existingCacheVods)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheVods(vn.galvalix.vtvgotv.model.vod.CacheVods).\n"
                  + " Expected:\n" + _infoCacheVods + "\n"
                  + " Found:\n" + _existingCacheVods);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheEpg = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheEpg.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEpg.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheEpg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheEpg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheEpg = new TableInfo("cache_epg", _columnsCacheEpg, _foreignKeysCacheEpg, _indicesCacheEpg);
        final TableInfo _existingCacheEpg = TableInfo.read(_db, "cache_epg");
        if (! _infoCacheEpg.equals(_existingCacheEpg)) {
          return new RoomOpenHelper.ValidationResult(false, "cache_epg(vn.galvalix.vtvgotv.model.epg.CacheEpg).\n"
                  + " Expected:\n" + _infoCacheEpg + "\n"
                  + " Found:\n" + _existingCacheEpg);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheNews = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheNews.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheNews.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheNews = new TableInfo("CacheNews", _columnsCacheNews, _foreignKeysCacheNews, _indicesCacheNews);
        final TableInfo _existingCacheNews = TableInfo.read(_db, "CacheNews");
        if (! _infoCacheNews.equals(_existingCacheNews)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheNews(vn.galvalix.vtvgotv.model.news.CacheNews).\n"
                  + " Expected:\n" + _infoCacheNews + "\n"
                  + " Found:\n" + _existingCacheNews);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheScreensaver = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheScreensaver.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheScreensaver.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheScreensaver = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheScreensaver = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheScreensaver = new TableInfo("CacheScreensaver", _columnsCacheScreensaver, _foreignKeysCacheScreensaver, _indicesCacheScreensaver);
        final TableInfo _existingCacheScreensaver = TableInfo.read(_db, "CacheScreensaver");
        if (! _infoCacheScreensaver.equals(_existingCacheScreensaver)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheScreensaver(vn.galvalix.vtvgotv.model.v3screensaver.CacheScreensaver).\n"
                  + " Expected:\n" + _infoCacheScreensaver + "\n"
                  + " Found:\n" + _existingCacheScreensaver);
        }
        // Capacity 1 matches the single key column; this table has no content column to check.
        final HashMap<String, TableInfo.Column> _columnsCacheSearch = new HashMap<String, TableInfo.Column>(1);
        _columnsCacheSearch.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheSearch = new TableInfo("CacheSearch", _columnsCacheSearch, _foreignKeysCacheSearch, _indicesCacheSearch);
        final TableInfo _existingCacheSearch = TableInfo.read(_db, "CacheSearch");
        if (! _infoCacheSearch.equals(_existingCacheSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheSearch(vn.galvalix.vtvgotv.model.search.CacheSearch).\n"
                  + " Expected:\n" + _infoCacheSearch + "\n"
                  + " Found:\n" + _existingCacheSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheChannel = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheChannel.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheChannel = new TableInfo("CacheChannel", _columnsCacheChannel, _foreignKeysCacheChannel, _indicesCacheChannel);
        final TableInfo _existingCacheChannel = TableInfo.read(_db, "CacheChannel");
        if (! _infoCacheChannel.equals(_existingCacheChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheChannel(vn.galvalix.vtvgotv.model.channel.CacheChannel).\n"
                  + " Expected:\n" + _infoCacheChannel + "\n"
                  + " Found:\n" + _existingCacheChannel);
        }
        // Eight columns checked, matching the CREATE statement; a column added there must also be
        // added here with the same type, nullability and key position or every open will fail.
        final HashMap<String, TableInfo.Column> _columnsCacheVideo = new HashMap<String, TableInfo.Column>(8);
        _columnsCacheVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("current_position", new TableInfo.Column("current_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("duration_text", new TableInfo.Column("duration_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideo.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheVideo = new TableInfo("CacheVideo", _columnsCacheVideo, _foreignKeysCacheVideo, _indicesCacheVideo);
        final TableInfo _existingCacheVideo = TableInfo.read(_db, "CacheVideo");
        if (! _infoCacheVideo.equals(_existingCacheVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheVideo(vn.galvalix.vtvgotv.model.vod.CacheVideo).\n"
                  + " Expected:\n" + _infoCacheVideo + "\n"
                  + " Found:\n" + _existingCacheVideo);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "30617ef84de84dc090bb1f216c9adb35", "75e0cff80733c252bff06a8dc0602626");
    // The file name comes from the builder configuration, so the helper opens the same file named
    // in getAppDatabase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation backs the helper; this
    // method only supplies name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these seven names are watched; a table left out here would change without notifying
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheVods","cache_epg","CacheNews","CacheScreensaver","CacheSearch","CacheChannel","CacheVideo");
  }

  @Override
  public void clearAllTables() {
    // Room's assertNotMainThread returns without error when main-thread queries were allowed in
    // the builder, as they are in getAppDatabase, so this call may run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so on failure none of them is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CacheVods`");
      _db.execSQL("DELETE FROM `cache_epg`");
      _db.execSQL("DELETE FROM `CacheNews`");
      _db.execSQL("DELETE FROM `CacheScreensaver`");
      _db.execSQL("DELETE FROM `CacheSearch`");
      _db.execSQL("DELETE FROM `CacheChannel`");
      _db.execSQL("DELETE FROM `CacheVideo`");
      // Without this mark endTransaction rolls back the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed before the file
      // maintenance below.
      super.endTransaction();
      // A full checkpoint writes the write-ahead log back into the main file so the deleted rows
      // are gone from it before compaction; the cursor is closed at once since only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction begun by the
      // caller is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports; Room checks
    // these against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DaoVod.class, DaoVod_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoEpg.class, DaoEpg_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoNews.class, DaoNews_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoSearch.class, DaoSearch_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoScreensarver.class, DaoScreensarver_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoChannel.class, DaoChannel_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoVideo.class, DaoVideo_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so version changes depend on manual migrations or the destructive
    // fallback set in getAppDatabase.
    return new ArrayList<Migration>();
  }

  @Override
  public DaoVod daoVod() {
    // Fast path: once set, the DAO is returned without taking the lock.
    if (_daoVod != null) {
      return _daoVod;
    } else {
      // Locks on the database object, the same lock used by all seven accessors, so two threads
      // racing here cannot each build a DAO.
      synchronized(this) {
        // Re-checked under the lock because another thread may have set the field between the
        // first check and acquiring the lock.
        if(_daoVod == null) {
          _daoVod = new DaoVod_Impl(this);
        }
        return _daoVod;
      }
    }
  }

  @Override
  public DaoEpg daoEpg() {
    if (_daoEpg != null) {
      return _daoEpg;
    } else {
      synchronized(this) {
        if(_daoEpg == null) {
          // Like the other DAOs, it is built with this database, so all DAOs share its connection
          // and invalidation tracker.
          _daoEpg = new DaoEpg_Impl(this);
        }
        return _daoEpg;
      }
    }
  }

  @Override
  public DaoNews daoNews() {
    if (_daoNews != null) {
      return _daoNews;
    } else {
      synchronized(this) {
        if(_daoNews == null) {
          _daoNews = new DaoNews_Impl(this);
        }
        return _daoNews;
      }
    }
  }

  @Override
  public DaoScreensarver daoScreensarver() {
    if (_daoScreensarver != null) {
      return _daoScreensarver;
    } else {
      synchronized(this) {
        if(_daoScreensarver == null) {
          _daoScreensarver = new DaoScreensarver_Impl(this);
        }
        return _daoScreensarver;
      }
    }
  }

  @Override
  public DaoSearch daoSearch() {
    if (_daoSearch != null) {
      return _daoSearch;
    } else {
      synchronized(this) {
        if(_daoSearch == null) {
          _daoSearch = new DaoSearch_Impl(this);
        }
        return _daoSearch;
      }
    }
  }

  @Override
  public DaoChannel daoChannel() {
    if (_daoChannel != null) {
      return _daoChannel;
    } else {
      synchronized(this) {
        if(_daoChannel == null) {
          _daoChannel = new DaoChannel_Impl(this);
        }
        return _daoChannel;
      }
    }
  }

  @Override
  public DaoVideo daoVideo() {
    if (_daoVideo != null) {
      return _daoVideo;
    } else {
      synchronized(this) {
        if(_daoVideo == null) {
          // Last accessor follows the same pattern: one DaoVideo_Impl per database instance, kept
          // until the database object itself is dropped.
          _daoVideo = new DaoVideo_Impl(this);
        }
        return _daoVideo;
      }
    }
  }
}
