/*
 * Holds one media item from JSON, where type is the only field that is non-null and has no
 * default, so it must be supplied.
 */
package vn.eldevik.tv.data.media.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

/**
 * Fields without a Json annotation use their property names as keys. A missing permission falls
 * back to BASIC, and a missing startTime falls back to 0.
 */
@JsonClass(generateAdapter = true)
data class MediaDTO(
    @Json(name = "id")
    val id: Long? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "banner")
    val banner: String? = null,
    @Json(name = "src")
    val src: String? = null,
    @Json(name = "type")
    val type: MediaType,
    @Json(name = "permission")
    val mediaPermission: MediaPermission = MediaPermission.BASIC,
    val mediaCode: String? = null,
    val channelType: ChannelType? = null,
    val startTime: Long? = 0,
    val channelName: String? = null,
    val viewCount: Long? = null,
    val updateAt: Date? = null,
    val channelId: Int? = null
)
