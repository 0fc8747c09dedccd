/*
 * Implements MediaDao on a RoomDatabase. insertAll binds each MediaEntity into an INSERT OR
 * REPLACE statement inside one transaction. getMedia runs the paged select and maps each cursor
 * row back into a MediaEntity. Nullable columns are bound and read through explicit null checks,
 * because statements and cursors work with primitives.
 */
package dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import vn.eldevik.tv.data.media.cache.model.MediaEntity;

/** What Room's compiler makes of {@link MediaDao}. */
public final class MediaDao_Impl implements MediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaEntity> __insertionAdapterOfMediaEntity;

  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter owns the insert SQL and the mapping from entity fields to the ? positions; the
    // seven positions must follow the column order in createQuery.
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `media` (`id`,`title`,`description`,`banner`,`create_at`,`media_type`,`permission`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.getId());
        // title is bound with bindString directly, with no null check, unlike the text columns
        // that go through bindNullable.
        stmt.bindString(2, value.getTitle());
        bindNullable(stmt, 3, value.getDescription());
        bindNullable(stmt, 4, value.getBanner());
        // createAt and mediaType are boxed, so a null one is written as SQL NULL; unboxing without
        // the check would throw.
        if (value.getCreateAt() == null) stmt.bindNull(5); else stmt.bindLong(5, value.getCreateAt());
        if (value.getMediaType() == null) stmt.bindNull(6); else stmt.bindLong(6, value.getMediaType());
        bindNullable(stmt, 7, value.getPermission());
      }
    };
  }

  /**
   * Used for the three nullable text columns, because bindString does not accept null.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
  }

  @Override
  public void insertAll(List<MediaEntity> media) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaEntity.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaEntity> getMedia(int startIndex, int size) {
    // The query comes from Room's pool with two bind slots; LIMIT precedes OFFSET in the SQL, so
    // size binds to slot 1 and startIndex to slot 2. For example, startIndex 20 and size 10 return
    // the 21st to 30th rows in descending create_at order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media ORDER BY create_at DESC LIMIT ? OFFSET ?", 2);
    _statement.bindLong(1, size);
    _statement.bindLong(2, startIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is absent.
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _title = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _description = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _banner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _createAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _mediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _permission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      // Presized to the row count; a query with no rows returns an empty list, never null.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new MediaEntity(_cursor.getLong(_id), _cursor.getString(_title),
            _cursor.isNull(_description) ? null : _cursor.getString(_description),
            _cursor.isNull(_banner) ? null : _cursor.getString(_banner),
            _cursor.isNull(_createAt) ? null : _cursor.getLong(_createAt),
            _cursor.isNull(_mediaType) ? null : _cursor.getInt(_mediaType),
            _cursor.isNull(_permission) ? null : _cursor.getString(_permission)));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
