package vn.eldevik.tv.data.config.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "subMenus" fills subMenus.
 */
@JsonClass(generateAdapter = true)
data class ConfigRemoteDTO(
    @Json(name = "subMenus")
    val subMenus: List<SubMenuDTO>?
)
