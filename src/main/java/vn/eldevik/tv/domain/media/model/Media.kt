/*
 * Describes one media item. Only id, title, type and mediaPermission must be given, and startTime
 * defaults to 0 rather than null.
 */
package vn.eldevik.tv.domain.media.model

import java.util.Date

data class Media(
    val id: Long,
    val title: String,
    val banner: String? = null,
    val src: String? = null,
    val description: String? = null,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val type: MediaType,
    val mediaCode: String? = null,
    val channelType: ChannelType? = null,
    val startTime: Long = 0,
    val channelName: String? = null,
    val viewCount: Long? = null,
    val channelId: Int? = null,
    val mediaPermission: MediaPermission,
)
