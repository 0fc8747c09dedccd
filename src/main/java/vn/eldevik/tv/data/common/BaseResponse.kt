/*
 * Open JSON-mapped base class holding a nullable status read from the status key, null by default.
 */
package vn.eldevik.tv.data.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResponse(
    @Json(name = "status")
    var status: Int? = null,
)
