/*
 * Implements DaoNews on a Room database for the CacheNews table, whose id and content columns both
 * hold strings. The constructor builds one reusable insert adapter and one delete adapter, and
 * insertAll and delete run these inside a transaction. findById and getAll run a pooled query, map
 * each cursor row to a CacheNews, then close the cursor and release the query. Every method first
 * checks that it is not inside a suspending transaction.
 */
package vn.galvalix.vtvgotv.model.news;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DaoNews_Impl implements DaoNews {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheNews> __insertionAdapterOfCacheNews;

  private final EntityDeletionOrUpdateAdapter<CacheNews> __deletionAdapterOfCacheNews;

  public DaoNews_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheNews = new EntityInsertionAdapter<CacheNews>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that conflicts with an existing one on a unique key overwrites it
        // rather than being rejected.
        return "INSERT OR REPLACE INTO `CacheNews` (`id`,`content`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheNews value) {
        bindValues(statement, value);
      }

      protected void bindValues(SupportSQLiteStatement statement, CacheNews value) {
        // Indexes are 1-based and follow the column order of the query; bindString rejects null,
        // so getId and getContent must both return non-null values.
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getContent());
      }
    };
    this.__deletionAdapterOfCacheNews = new EntityDeletionOrUpdateAdapter<CacheNews>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched on id alone; the content of the passed CacheNews is ignored.
        return "DELETE FROM `CacheNews` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheNews value) {
        bindId(statement, value);
      }

      protected void bindId(SupportSQLiteStatement statement, CacheNews value) {
        statement.bindString(1, value.getId());
      }
    };
  }

  /**
   * No type converters are needed because both columns hold strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(CacheNews cacheNews) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheNews.handle(cacheNews);
      // Marking success before endTransaction commits the delete; if handle throws, this step is
      // skipped and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheNews findById(String id) {
    // With LIKE, any % or _ in id acts as a wildcard and ASCII letters compare case-insensitively;
    // only the first matching row is used, and null is returned when none match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CacheNews where id LIKE  ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final CacheNews _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new CacheNews(_tmpId,_tmpContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the statement to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public List<CacheNews> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CacheNews", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<CacheNews> _result = new ArrayList<CacheNews>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CacheNews _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new CacheNews(_tmpId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(CacheNews... cacheNews) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheNews.insert(cacheNews);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
