/*
 * Moshi adapter methods that read each enum from its wire value and write the constant's own field
 * back.
 */
package vn.eldevik.tv.data.common.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaPermission

/** The enums that travel as their wire text or number: menu types, permissions, channel types. */
object WireNameMoshiAdapter {
    /**
     * Null or unmatched text gives MenuType.NONE instead of failing the parse.
     */
    @FromJson
    fun menuTypeFromJson(type: String?) = MenuType.values().firstOrNull { it.type == type } ?: MenuType.NONE

    @ToJson
    fun menuTypeToJson(type: MenuType) = type.type

    @FromJson
    fun permissionFromJson(permission: String?) = MediaPermission.getValue(permission)

    @ToJson
    fun permissionToJson(permission: MediaPermission) = permission.permission

    @FromJson
    fun channelTypeFromJson(type: Int?) = ChannelType.getValue(type)

    /**
     * A null channel type is written as JSON null.
     */
    @ToJson
    fun channelTypeToJson(type: ChannelType?) = type?.type
}
