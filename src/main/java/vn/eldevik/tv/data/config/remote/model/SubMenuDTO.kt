/*
 * Holds one sub-menu entry read from JSON, with id, title and parent menu type all nullable.
 */
package vn.eldevik.tv.data.config.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import vn.eldevik.tv.domain.config.model.MenuType

@JsonClass(generateAdapter = true)
data class SubMenuDTO(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "parentMenuType")
    val parentMenuType: MenuType?
)
