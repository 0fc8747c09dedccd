/*
 * Implements DaoChannel by running SQL on the CacheChannel table through a shared RoomDatabase.
 * The constructor builds one insertion adapter and one deletion adapter, and each pairs a fixed
 * SQL string with a bind step that copies entity fields into statement slots. Both write methods
 * run inside a transaction. The two read methods take a pooled query, run it, turn each cursor row
 * into a new CacheChannel, and release the cursor and the query in finally.
 */
package vn.galvalix.vtvgotv.model.channel;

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

public final class DaoChannel_Impl implements DaoChannel {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCacheChannel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCacheChannel;

  public DaoChannel_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheChannel = new EntityInsertionAdapter<CacheChannel>(__db) {
      @Override
      protected String createQuery() {
        // On a uniqueness conflict SQLite deletes the clashing row and inserts this one instead of
        // failing, which matches the REPLACE strategy on insertAll.
        return "INSERT OR REPLACE INTO `CacheChannel` (`id`,`content`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheChannel value) {
        // Slots are 1-based and follow the column order in the SQL above: slot 1 is id and slot 2
        // is content.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getContent());
      }
    };
    this.__deletionAdapterOfCacheChannel = new EntityDeletionOrUpdateAdapter<CacheChannel>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `CacheChannel` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheChannel value) {
        // Only the id is bound, so a row is deleted by id alone and the content of the passed
        // object is ignored.
        stmt.bindString(1, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(CacheChannel... saveChannel) {
    // Guards against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All passed rows are written in one transaction, so if any row throws, none of them are
      // kept.
      __insertionAdapterOfCacheChannel.insert(saveChannel);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; an exception skips
      // that call and the work is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CacheChannel saveChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheChannel.handle(saveChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CacheChannel> getAll() {
    final String _sql = "SELECT * FROM CacheChannel";
    // Takes a pooled statement with 0 arguments, which must be released in finally to return it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and a missing column throws rather than giving
      // -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The list is sized to the row count up front, so an empty table gives an empty list and
      // never null.
      final List<CacheChannel> _result = new ArrayList<CacheChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final CacheChannel _item = new CacheChannel(_tmpId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CacheChannel findById(String id) {
    // This is the same LIKE query as on the interface, so % and _ inside the id act as wildcards.
    final String _sql = "SELECT * FROM CacheChannel where id LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final CacheChannel _result;
      // Only the first row is read: when several rows match, the rest are ignored, and when none
      // match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new CacheChannel(_tmpId,_tmpContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
