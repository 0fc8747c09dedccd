/*
 * Reads and writes rows of the cache_epg table, each a string id and a string content, through the
 * RoomDatabase it is given. Writes go through two statement adapters built once in the
 * constructor, and each write runs in its own transaction. Reads acquire a query, map each cursor
 * row to a new CacheEpg, and close the cursor and release the statement in a finally block.
 * Inserting an id that already exists replaces that row.
 */
package vn.galvalix.vtvgotv.model.epg;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of DaoEpg over the cache_epg table, keyed by a string id.
 */
public final class DaoEpg_Impl implements DaoEpg {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheEpg> __insertionAdapterOfCacheEpg;

  private final EntityDeletionOrUpdateAdapter<CacheEpg> __deletionAdapterOfCacheEpg;

  public DaoEpg_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheEpg = new EntityInsertionAdapter<CacheEpg>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, inserting a CacheEpg whose id is already stored overwrites its content
        // instead of failing, so insertAll also serves as an update.
        return "INSERT OR REPLACE INTO `cache_epg` (`id`,`content`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheEpg entity) {
        bindCacheEpg(statement, entity);
      }

      protected void bindCacheEpg(SupportSQLiteStatement statement, CacheEpg value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getContent());
      }
    };
    this.__deletionAdapterOfCacheEpg = new EntityDeletionOrUpdateAdapter<CacheEpg>(__db) {
      @Override
      protected String createQuery() {
        // The delete matches on the id alone, so an entity with just the right id removes the row
        // whatever its content.
        return "DELETE FROM `cache_epg` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheEpg entity) {
        bindCacheEpgKey(statement, entity);
      }

      protected void bindCacheEpgKey(SupportSQLiteStatement statement, CacheEpg value) {
        statement.bindString(1, value.getId());
      }
    };
  }

  @Override
  public void delete(CacheEpg user) {
    __db.assertNotSuspendingTransaction();
    // The transaction is committed only if setTransactionSuccessful is reached. If handle throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheEpg.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheEpg findById(String id) {
    // LIKE makes the id a pattern, so % or _ in it can match other ids, and ASCII letters match
    // regardless of case. When several rows match, only the first one the cursor returns is used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cache_epg where id LIKE  ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final CacheEpg _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new CacheEpg(_tmpId,_tmpContent);
      } else {
        // No matching row yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // This runs even when a column lookup throws, so the pooled statement is always given back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CacheEpg> getAll() {
    final String _sql = "SELECT * FROM cache_epg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // An empty table gives an empty list, never null.
      final List<CacheEpg> _result = new ArrayList<CacheEpg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheEpg _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new CacheEpg(_tmpId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(CacheEpg... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the given entities are written in one transaction, so either all of them land or none
      // do. Calling it with no arguments writes nothing.
      __insertionAdapterOfCacheEpg.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Both columns are plain strings, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
