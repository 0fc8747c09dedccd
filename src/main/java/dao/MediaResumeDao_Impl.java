/*
 * Implements MediaResumeDao on a RoomDatabase. save reuses one shared prepared INSERT OR REPLACE
 * statement inside a transaction. find runs a pooled select and builds a MediaResumeEntity from
 * the first row only. The cursor, the pooled query and the shared statement are all given back in
 * finally blocks.
 */
package dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;
import vn.eldevik.tv.data.media.cache.model.MediaResumeEntity;

/** What Room's compiler makes of {@link MediaResumeDao}. */
public final class MediaResumeDao_Impl implements MediaResumeDao {
  private final RoomDatabase __db;

  /**
   * Holds one compiled statement for reuse; each acquire has to be matched by a release, as save
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfSave;

  public MediaResumeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfSave = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO media_resume (media_id, media_type, seen, total) VALUES (?, ?, ?, ?)";
      }
    };
  }

  @Override
  public void save(long mediaId, long mediaType, long seen, long total) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSave.acquire();
    _stmt.bindLong(1, mediaId);
    _stmt.bindLong(2, mediaType);
    _stmt.bindLong(3, seen);
    _stmt.bindLong(4, total);
    // Values are bound before the transaction begins; the release in finally returns the statement
    // even if the insert throws.
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSave.release(_stmt);
    }
  }

  @Override
  public MediaResumeEntity find(long mediaId, long mediaType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_resume WHERE media_id = ? AND media_type = ?", 2);
    _statement.bindLong(1, mediaId);
    _statement.bindLong(2, mediaType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A lookup with no matching row returns null; if several rows match, only the first is read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // id and media_id are read as plain longs with no null check, while media_type, seen and
      // total go through nullableLong and can come back null.
      return new MediaResumeEntity(
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "media_id")),
          nullableLong(_cursor, "media_type"), nullableLong(_cursor, "seen"), nullableLong(_cursor, "total"));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the column by name on each call, then returns null for SQL NULL instead of a long.
   */
  private static Long nullableLong(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
