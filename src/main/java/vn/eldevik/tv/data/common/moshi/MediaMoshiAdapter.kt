/*
 * Moshi adapter converting MediaType to and from its integer type code.
 */
package vn.eldevik.tv.data.common.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import vn.eldevik.tv.domain.media.model.MediaType

object MediaMoshiAdapter {
    @FromJson
    fun mediaTypeFromJson(key: Int?) = MediaType.values().firstOrNull { key != null && it.type == key }

    @ToJson
    fun mediaTypeToJson(data: MediaType?) = data?.type
}
