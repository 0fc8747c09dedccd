/*
 * Implements DaoVideo with Room over the CacheVideo table, whose rows hold an id, title, image,
 * current_position, duration, duration_text, content_type and updateAt. The constructor builds
 * three statement adapters, for insert, delete by id and update by id, and each write method runs
 * its adapter inside a transaction of its own. The two reads bind their argument into a pooled
 * RoomSQLiteQuery, walk the cursor with column indexes looked up once, and build CacheVideo
 * objects through the eight-argument constructor. Each of the five DAO methods first checks that
 * no suspending transaction is open, and the reads close the cursor and release the statement in a
 * finally block.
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

public final class DaoVideo_Impl implements DaoVideo {
  private final RoomDatabase __db;

  /**
   * Insert, delete and update each get one adapter that holds its SQL and binds an entity's fields
   * into it.
   */
  private final EntityInsertionAdapter<CacheVideo> __insertionAdapterOfCacheVideo;

  private final EntityDeletionOrUpdateAdapter<CacheVideo> __deletionAdapterOfCacheVideo;

  private final EntityDeletionOrUpdateAdapter<CacheVideo> __updateAdapterOfCacheVideo;

  /**
   * Builds all three adapters once; they share the given database, which every method also uses
   * for its transaction or query.
   */
  public DaoVideo_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheVideo = new EntityInsertionAdapter<CacheVideo>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a row whose id already exists fail with a constraint error, so the
        // surrounding insertAll transaction is not committed.
        return "INSERT OR ABORT INTO `CacheVideo` (`id`,`title`,`image`,`current_position`,`duration`,`duration_text`,`content_type`,`updateAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheVideo entity) {
        bindCacheVideo(statement, entity);
      }

      // Binds the eight values at indexes 1 to 8 in the order of the INSERT column list; changing
      // one order without the other would put values into the wrong columns.
      protected void bindCacheVideo(SupportSQLiteStatement statement, CacheVideo value) {
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getTitle());
        statement.bindString(3, value.getImage());
        statement.bindLong(4, value.getCurrentPosition());
        statement.bindLong(5, value.getDuration());
        statement.bindString(6, value.getDurationText());
        statement.bindLong(7, value.getContentType());
        statement.bindLong(8, value.getUpdateAt());
      }
    };
    this.__deletionAdapterOfCacheVideo = new EntityDeletionOrUpdateAdapter<CacheVideo>(__db) {
      @Override
      protected String createQuery() {
        // Deletes by id only; the other fields of the passed object play no part.
        return "DELETE FROM `CacheVideo` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheVideo entity) {
        bindCacheVideoKey(statement, entity);
      }

      protected void bindCacheVideoKey(SupportSQLiteStatement statement, CacheVideo value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCacheVideo = new EntityDeletionOrUpdateAdapter<CacheVideo>(__db) {
      @Override
      protected String createQuery() {
        // The id is set to itself and also used in WHERE, so the statement has nine placeholders;
        // an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `CacheVideo` SET `id` = ?,`title` = ?,`image` = ?,`current_position` = ?,`duration` = ?,`duration_text` = ?,`content_type` = ?,`updateAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CacheVideo entity) {
        bindCacheVideoUpdate(statement, entity);
      }

      protected void bindCacheVideoUpdate(SupportSQLiteStatement statement, CacheVideo value) {
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getTitle());
        statement.bindString(3, value.getImage());
        statement.bindLong(4, value.getCurrentPosition());
        statement.bindLong(5, value.getDuration());
        statement.bindString(6, value.getDurationText());
        statement.bindLong(7, value.getContentType());
        statement.bindLong(8, value.getUpdateAt());
        // Index 9 fills the WHERE id = ? placeholder, after the eight SET values.
        statement.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public void delete(CacheVideo user) {
    // Fails fast if called while a suspending transaction is open on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the delete back; an id with no row deletes nothing and still commits.
    try {
      __deletionAdapterOfCacheVideo.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheVideo findById(long id) {
    // Binds the id as the one argument; the statement comes from Room's shared pool and must be
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CacheVideo where id LIKE  ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as is, without copying it, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once; a missing column throws
      // IllegalArgumentException instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "current_position");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final CacheVideo _result;
      // Only the first matching row is read; with no match the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDurationText;
        _tmpDurationText = _cursor.getString(_cursorIndexOfDurationText);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _result = new CacheVideo(_tmpId,_tmpTitle,_tmpImage,_tmpCurrentPosition,_tmpDuration,_tmpDurationText,_tmpContentType,_tmpUpdateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CacheVideo> getAll(int length) {
    // Returns at most length rows, newest updateAt first: for example length 5 over 12 cached
    // videos gives the 5 with the largest updateAt. In SQLite a LIMIT of 0 gives an empty list and
    // a negative LIMIT gives all rows.
    final String _sql = "SELECT * FROM CacheVideo ORDER BY updateAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, length);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "current_position");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      // getCount sizes the list up front, and the loop adds one CacheVideo per row in cursor
      // order.
      final List<CacheVideo> _result = new ArrayList<CacheVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheVideo _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDurationText;
        _tmpDurationText = _cursor.getString(_cursorIndexOfDurationText);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _item = new CacheVideo(_tmpId,_tmpTitle,_tmpImage,_tmpCurrentPosition,_tmpDuration,_tmpDurationText,_tmpContentType,_tmpUpdateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(CacheVideo... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction: if any insert aborts on a duplicate id, the exception
      // skips setTransactionSuccessful and none of the batch is kept.
      __insertionAdapterOfCacheVideo.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CacheVideo... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update for each entity in turn within this transaction, so a
      // failure on any of them rolls back the whole batch.
      __updateAdapterOfCacheVideo.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because none of this table's columns use a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
