/*
 * Implements DaoSearch on a Room database for the CacheSearch table, which has the single column
 * `key`. The constructor builds two reusable statement adapters, one for inserts and one for
 * deletes. Writes run them inside a transaction, so all rows in one call commit together or none
 * do. Reads take a pooled query, walk a cursor into new CacheSearch objects, and close the cursor
 * and return the query to the pool in a finally block.
 */
package vn.galvalix.vtvgotv.model.search;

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

public final class DaoSearch_Impl implements DaoSearch {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CacheSearch> __insertionAdapterOfCacheSearch;
    private final EntityDeletionOrUpdateAdapter<CacheSearch> __deletionAdapterOfCacheSearch;

    public DaoSearch_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles its statement once and then rebinds it for each entity it is given.
        this.__insertionAdapterOfCacheSearch = new EntityInsertionAdapter<CacheSearch>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE means that an insert which breaks a uniqueness constraint on the
                // table overwrites the old row instead of throwing.
                return "INSERT OR REPLACE INTO `CacheSearch` (`key`) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheSearch searchhh) {
                bindSearchForInsert(statement, searchhh);
            }

            protected void bindSearchForInsert(SupportSQLiteStatement statement, CacheSearch entity) {
                // Index 1 is the statement's only ? placeholder, and it receives the entity's key.
                statement.bindString(1, entity.getKey());
            }
        };
        this.__deletionAdapterOfCacheSearch = new EntityDeletionOrUpdateAdapter<CacheSearch>(__db) {
            @Override
            protected String createQuery() {
                // Deletes only the rows whose key equals the entity's key exactly. This is unlike
                // the LIKE matching used by the lookups below.
                return "DELETE FROM `CacheSearch` WHERE `key` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheSearch searchhh) {
                bindSearchForDelete(statement, searchhh);
            }

            protected void bindSearchForDelete(SupportSQLiteStatement statement, CacheSearch entity) {
                statement.bindString(1, entity.getKey());
            }
        };
    }

    /**
     * No type converters are needed, because the only column is a plain string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(final CacheSearch... searches) {
        // Throws if the call comes from a coroutine-suspending transaction, where a blocking
        // transaction here could deadlock.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If any entity fails to insert, the exception skips setTransactionSuccessful, and
            // endTransaction then rolls back the whole batch. An empty array commits a transaction
            // with no changes.
            __insertionAdapterOfCacheSearch.insert(searches);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final CacheSearch def) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes nothing and raises no error when no row matches the key.
            __deletionAdapterOfCacheSearch.handle(def);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    @Override
    public List<CacheSearch> getAll() {
        final String _sql = "SELECT * FROM CacheSearch";
        // The second argument is the number of bound parameters, which is zero here. The acquired
        // query comes from a pool and must be released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and null means the query cannot be
        // cancelled. The cursor must therefore stay open while rows are read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            // The list is sized from the row count so that adding rows does not grow it.
            final List<CacheSearch> _result = new ArrayList<CacheSearch>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CacheSearch _item;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _item = new CacheSearch(_tmpKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }



    @Override
    public CacheSearch findById(String key) {
        // LIKE treats % and _ in the argument as wildcards. For example, "ab%" matches both "abc"
        // and "abd". SQLite's LIKE also ignores case for ASCII letters, so a plain key can match a
        // stored key that differs only in case.
        final String _sql = "SELECT * FROM CacheSearch where `key` LIKE  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final CacheSearch _result;
            // Only the first matching row is returned, so when a pattern matches several rows,
            // which one comes back depends on the order SQLite returns them in. The result is null
            // when nothing matches.
            if(_cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _result = new CacheSearch(_tmpKey);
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
    public List<CacheSearch> getListById(String key) {
        // Same LIKE query as findById, but every match is collected; the result is an empty list
        // when nothing matches.
        final String _sql = "SELECT * FROM CacheSearch where `key` LIKE  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final List<CacheSearch> _result = new ArrayList<CacheSearch>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CacheSearch _item;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _item = new CacheSearch(_tmpKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
