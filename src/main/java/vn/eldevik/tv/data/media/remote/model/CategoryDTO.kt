/*
 * Holds one category from JSON, with id and title as nullable strings.
 */
package vn.eldevik.tv.data.media.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryDTO(
    @Json(name = "id")
    val id: String?,
    @Json(name = "title")
    val title: String?
)
