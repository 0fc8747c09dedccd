/*
 * Moshi adapter for RemoteErrorMessage. fromJson walks the object once, matching each key against
 * a prebuilt options table and passing its value to the nullable Int or String delegate. toJson
 * writes code, then message, in fixed order.
 */
package vn.eldevik.tv.core.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RemoteErrorMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteErrorMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "code",
        )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): RemoteErrorMessage {
        var code: Int? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the key in options, 0 for code and 1 for message, or
            // -1 for any other key. For -1, both the name and the value are skipped so the reader
            // stays aligned with the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and a missing key leaves null.
                0 -> code = intAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RemoteErrorMessage(code, message)
    }

    override fun toJson(
        writer: JsonWriter,
        value: RemoteErrorMessage?,
    ) {
        // A null value is rejected here, and nullSafe() wraps the adapter to handle it instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) { append("GeneratedJsonAdapter(").append("RemoteErrorMessage").append(')') }
}
