/*
 * Holds the body of a batch call: an optional uid, a required list of events and an optional
 * context, sent under the JSON keys uid, events and context.
 */
package vn.eldevik.tv.tracker.data.antsomi.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiContextDto
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiEventDto

@JsonClass(generateAdapter = true)
data class AntsomiBatchRequest(
    @Json(name = "uid")     val uid: String?,
    @Json(name = "events")  val events: List<AntsomiEventDto>,
    @Json(name = "context") val context: AntsomiContextDto?
)
