/*
 * Holds the context block of a tracking payload as Moshi data classes: top-level ip and userAgent
 * strings plus nested app, device, os and screen objects. Every property is nullable, so a key
 * missing from the JSON comes back as null instead of failing the parse. Each class is read and
 * written by its own adapter class named after it.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AntsomiContextDto(
    @Json(name = "ip") val ip: String?,
    @Json(name = "app") val app: App?,
    @Json(name = "device") val device: Device?,
    @Json(name = "os") val os: Os?,
    @Json(name = "screen") val screen: Screen?,
    @Json(name = "userAgent") val userAgent: String?,
) {
    @JsonClass(generateAdapter = true)
    data class App(
        @Json(name = "name") val name: String?,
        @Json(name = "version") val version: String?,
        @Json(name = "build") val build: String?,
    )

    @JsonClass(generateAdapter = true)
    data class Device(
        @Json(name = "id") val id: String?,
        @Json(name = "manufacturer") val manufacturer: String?,
        @Json(name = "model") val model: String?,
        @Json(name = "name") val name: String?,
    )

    @JsonClass(generateAdapter = true)
    data class Os(
        @Json(name = "name") val name: String?,
        @Json(name = "version") val version: String?,
    )

    @JsonClass(generateAdapter = true)
    data class Screen(
        @Json(name = "width") val width: Int?,
        @Json(name = "height") val height: Int?,
    )
}
