package vn.eldevik.tv.data.media.cache.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Where the user stopped in a media item; one row per media id and type. */
@Entity(tableName = "media_resume", indices = [Index(value = ["media_id", "media_type"], unique = true)])
data class MediaResumeEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long = 0,
    @ColumnInfo(name = "media_id") val mediaId: Long,
    @ColumnInfo(name = "media_type") val mediaType: Long?,
    @ColumnInfo(name = "seen") val seen: Long?,
    @ColumnInfo(name = "total") val total: Long?,
)
