/*
 * Room DAO for resume points: save upserts one row through INSERT OR REPLACE, and find returns the
 * row matching both the media id and the media type, or null.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import vn.eldevik.tv.data.media.cache.model.MediaResumeEntity

@Dao
interface MediaResumeDao {
    @Query("INSERT OR REPLACE INTO media_resume (media_id, media_type, seen, total) VALUES (:mediaId, :mediaType, :seen, :total)")
    fun save(mediaId: Long, mediaType: Long, seen: Long, total: Long)

    @Query("SELECT * FROM media_resume WHERE media_id = :mediaId AND media_type = :mediaType")
    fun find(mediaId: Long, mediaType: Long): MediaResumeEntity?
}
