/*
 * Room access methods for the CacheScreensaver table: read all rows, find one row by id, insert a
 * batch with replacement, and delete one row.
 */
package vn.galvalix.vtvgotv.model.v3screensaver;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DaoScreensarver {

    @Query("SELECT * FROM CacheScreensaver")
    List<CacheScreensaver> getAll();

    /**
     * Uses LIKE, not =, so any % or _ in the id acts as a wildcard.
     */
    @Query("SELECT * FROM CacheScreensaver where id LIKE  :id")
    CacheScreensaver findById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CacheScreensaver... items);

    @Delete
    void delete(CacheScreensaver item);

}
