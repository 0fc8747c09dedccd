package vn.eldevik.tv.tracker.data.antsomi.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiContextDto

@JsonClass(generateAdapter = true)
data class AntsomiTrackRequest(
    @Json(name = "uid")     val uid: String?,
    @Json(name = "ec")      val ec: String?,
    @Json(name = "ea")      val ea: String?,
    @Json(name = "extra")   val extra: Extra?,

    @Json(name = "context") val context: AntsomiContextDto?
){
    /**
     * Extra groups three optional strings that are sent under snake_case keys such as screen_type.
     */
    @JsonClass(generateAdapter = true)
    data class Extra(
        @Json(name = "screen_type") val screenType: String?,
        @Json(name = "loc") val loc: String?,
        @Json(name = "identify_name") val identifyName: String?,
    )
}
