package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import vn.eldevik.tv.tracker.data.antsomi.request.AntsomiTrackRequest

/**
 * One event of a batch: its category, action and extra, as in a single track request.
 */
@JsonClass(generateAdapter = true)
data class AntsomiEventDto(
    @Json(name = "ec") val ec: String?,
    @Json(name = "ea") val ea: String?,
    @Json(name = "extra") val extra: AntsomiTrackRequest.Extra?,
)
