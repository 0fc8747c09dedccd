/*
 * Room DAO for the media cache: insertAll upserts rows by key, and getMedia reads one page with
 * the newest create_at first, skipping startIndex rows and returning at most size.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import vn.eldevik.tv.data.media.cache.model.MediaEntity

@Dao
interface MediaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(media: List<MediaEntity>)

    @Query("SELECT * FROM media ORDER BY create_at DESC LIMIT :size OFFSET :startIndex")
    fun getMedia(startIndex: Int, size: Int): List<MediaEntity>
}
