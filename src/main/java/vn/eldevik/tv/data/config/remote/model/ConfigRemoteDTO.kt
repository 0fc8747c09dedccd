package vn.eldevik.tv.data.config.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "id" is what fills subMenus; renaming the annotation changes which key is read.
 */
@JsonClass(generateAdapter = true)
data class ConfigRemoteDTO(
    @Json(name = "id")
    val subMenus: List<SubMenuDTO>?
)
