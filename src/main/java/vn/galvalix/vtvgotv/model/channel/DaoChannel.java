/*
 * Declares the Room access methods for the CacheChannel table: read every row, look one up by id,
 * insert or replace rows, and delete a row.
 */
package vn.galvalix.vtvgotv.model.channel;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DaoChannel {

    @Query("SELECT * FROM CacheChannel")
    List<CacheChannel> getAll();

    /**
     * LIKE without wildcards matches the id ignoring ASCII case; when nothing matches, the
     * implementation returns null.
     */
    @Query("SELECT * FROM CacheChannel where id LIKE  :id")
    CacheChannel findById(String id);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CacheChannel... saveChannel);


    @Delete
    void delete(CacheChannel saveChannel);
}
