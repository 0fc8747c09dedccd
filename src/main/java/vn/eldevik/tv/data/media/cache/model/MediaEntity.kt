package vn.eldevik.tv.data.media.cache.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A media item the user watched, newest first by create_at. */
@Entity(tableName = "media")
data class MediaEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "description") val description: String?,
    @ColumnInfo(name = "banner") val banner: String?,
    @ColumnInfo(name = "create_at") val createAt: Long?,
    @ColumnInfo(name = "media_type") val mediaType: Int?,
    @ColumnInfo(name = "permission") val permission: String?,
)
