/*
 * JSON error payload whose nullable code and message are read from keys of the same names, each
 * left null when absent.
 */
package vn.eldevik.tv.core.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteErrorMessage(
    @Json(name = "code") val code: Int?,
    @Json(name = "message") val message: String?,
)
