/*
 * Response body holding a nullable list of media read from the JSON key "medias", plus the base
 * response fields.
 */
package vn.eldevik.tv.data.media.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import vn.eldevik.tv.data.common.BaseResponse
import vn.eldevik.tv.data.media.remote.model.MediaDTO

@JsonClass(generateAdapter = true)
class FetchMediaListBaseResponse(
    @Json(name = "medias") val media: List<MediaDTO>?
) : BaseResponse()
