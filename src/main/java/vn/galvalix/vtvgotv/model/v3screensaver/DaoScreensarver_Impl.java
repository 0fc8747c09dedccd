/*
 * Implements the screensaver cache access on a RoomDatabase. Inserts and deletes go through
 * statement adapters built once in the constructor, while reads run raw queries and map each
 * cursor row into a CacheScreensaver of id and content. Each write runs inside a transaction, so a
 * batch is stored whole or not at all. Each read closes its cursor and releases its pooled
 * statement in a finally block. Every method first asks Room to confirm that no suspending
 * transaction blocks the call.
 */
package vn.galvalix.vtvgotv.model.v3screensaver;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoScreensarver_Impl implements DaoScreensarver {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfCacheScreensaver;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCacheScreensaver;

    public DaoScreensarver_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds id and content as strings with no null check, so both must be non-null. With
        // Android's SQLite backend, bindString throws an exception on null.
        this.__insertionAdapterOfCacheScreensaver = new EntityInsertionAdapter<CacheScreensaver>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CacheScreensaver` (`id`,`content`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheScreensaver value) {
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getContent());
            }
        };
        this.__deletionAdapterOfCacheScreensaver = new EntityDeletionOrUpdateAdapter<CacheScreensaver>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CacheScreensaver` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheScreensaver value) {
                stmt.bindString(1, value.getId());
            }
        };
    }

    @Override
    public void insertAll(CacheScreensaver... items) {
        __db.assertNotSuspendingTransaction();
        // Runs one transaction per call. If any item fails, setTransactionSuccessful is skipped
        // and endTransaction rolls back, so insertAll(a, b, c) with b failing saves none of them.
        // A repeated id is not a failure: INSERT OR REPLACE swaps the row, so inserting ("x",
        // "new") over ("x", "old") leaves one row holding "new".
        __db.beginTransaction();
        try {
            __insertionAdapterOfCacheScreensaver.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(CacheScreensaver item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes by id only and ignores content. An id with no matching row deletes nothing
            // and raises no error.
            __deletionAdapterOfCacheScreensaver.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CacheScreensaver> getAll() {
        final String _sql = "SELECT * FROM CacheScreensaver";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            // Sized to the row count. An empty table yields an empty list, never null.
            final List<CacheScreensaver> _result = new ArrayList<CacheScreensaver>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CacheScreensaver _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item = new CacheScreensaver(_tmpId,_tmpContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the statement to Room's pool, so it must not be used after this line.
            _statement.release();
        }
    }

    @Override
    public CacheScreensaver findById(String id) {
        final String _sql = "SELECT * FROM CacheScreensaver where id LIKE  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final CacheScreensaver _result;
            // Reads only the first row. There is no ORDER BY, so if the LIKE pattern matches
            // several rows, which one is returned is unspecified. No match returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _result = new CacheScreensaver(_tmpId,_tmpContent);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because both columns are plain strings and need no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
