/*
 * Converts a FetchMediaListBaseResponse to and from a JSON object with the keys "medias" and
 * "status", skipping unknown keys. The list is read through a parameterized List type built from
 * the MediaDTO element type. status is applied after construction because it is not a constructor
 * argument.
 */
package vn.eldevik.tv.data.media.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import vn.eldevik.tv.data.media.remote.model.MediaDTO

class FetchMediaListBaseResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchMediaListBaseResponse>() {

    private val options = JsonReader.Options.of("medias", "status")

    /**
     * Elements are converted by whatever adapter Moshi resolves for MediaDTO; an absent "medias"
     * key leaves the list null without error.
     */
    private val mediaListAdapter: JsonAdapter<List<MediaDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MediaDTO::class.java,
            ),
            emptySet(),
            "media",
        )
    private val statusAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    override fun fromJson(reader: JsonReader): FetchMediaListBaseResponse {
        var media: List<MediaDTO>? = null

        // Separates an absent status from an explicit JSON null: only a present key, even one
        // holding null, overwrites the default.
        var hasStatus = false
        var status: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> media = mediaListAdapter.fromJson(reader)
                1 -> {
                    status = statusAdapter.fromJson(reader)
                    hasStatus = true
                }
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The status keeps its default unless it was present in the JSON.
        return FetchMediaListBaseResponse(
            media,
        ).also { result -> if (hasStatus) result.status = status }
    }

    /**
     * Throws on a null value; both keys are always handed to the writer, nulls included.
     */
    override fun toJson(writer: JsonWriter, value: FetchMediaListBaseResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("medias")
        mediaListAdapter.toJson(writer, value.media)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("FetchMediaListBaseResponse").append(')')
    }
}
