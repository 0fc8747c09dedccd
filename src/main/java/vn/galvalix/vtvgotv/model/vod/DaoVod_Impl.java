/*
 * Implements DaoVod with Room over the CacheVods table, which maps a string id to a string
 * content. The constructor builds an insert-or-replace adapter and a delete-by-id adapter, and the
 * two write methods run them inside a transaction of their own. findById and getAll bind into a
 * pooled RoomSQLiteQuery, turn cursor rows into CacheVods objects and close the cursor and release
 * the statement in finally.
 */
package vn.galvalix.vtvgotv.model.vod;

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

public final class DaoVod_Impl implements DaoVod {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheVods> __insertionAdapterOfCacheVods;

  private final EntityDeletionOrUpdateAdapter<CacheVods> __deletionAdapterOfCacheVods;

  public DaoVod_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheVods = new EntityInsertionAdapter<CacheVods>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means inserting an id that already exists overwrites that row instead of
        // failing, so insertAll also updates existing entries.
        return "INSERT OR REPLACE INTO `CacheVods` (`id`,`content`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheVods entity) {
        bindCacheVods(statement, entity);
      }

      // Binds the string id at index 1 and the content at index 2, matching the column list.
      protected void bindCacheVods(SupportSQLiteStatement statement, CacheVods value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getContent());
      }
    };
    this.__deletionAdapterOfCacheVods = new EntityDeletionOrUpdateAdapter<CacheVods>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `CacheVods` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheVods entity) {
        bindCacheVodsKey(statement, entity);
      }

      // Only the id is bound, so deletion matches on id alone.
      protected void bindCacheVodsKey(SupportSQLiteStatement statement, CacheVods value) {
        statement.bindString(1, value.getId());
      }
    };
  }

  @Override
  public void delete(CacheVods user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If handle throws, the finally block ends the transaction without marking it successful and
      // the delete is rolled back.
      __deletionAdapterOfCacheVods.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheVods findById(String id) {
    // The id is matched with LIKE, so any % or _ in it acts as a wildcard and ASCII letters match
    // regardless of case; only the first matching row is used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CacheVods where id LIKE  ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final CacheVods _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new CacheVods(_tmpId,_tmpContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CacheVods> getAll() {
    final String _sql = "SELECT * FROM CacheVods";
    // The query takes no arguments, so the statement is acquired with 0 of them; every row is
    // returned, in no set order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<CacheVods> _result = new ArrayList<CacheVods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheVods _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new CacheVods(_tmpId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(CacheVods... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is written in one transaction; an insert that throws rolls all of it back.
      __insertionAdapterOfCacheVods.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because neither column uses a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
