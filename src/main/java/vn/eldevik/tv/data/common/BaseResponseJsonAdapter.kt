/*
 * Moshi adapter for BaseResponse that records, with a bitmask, which constructor parameters
 * appeared in the JSON. If status was read, it calls the primary constructor directly. Otherwise
 * it uses Kotlin's synthetic defaults constructor through reflection, so the declared default
 * applies. That constructor is looked up once and cached in a volatile field.
 */
package vn.eldevik.tv.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BaseResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "status",
        )

    @Volatile
    private var constructorRef: Constructor<BaseResponse>? = null

    override fun fromJson(reader: JsonReader): BaseResponse {
        var status: Int? = null
        // A set bit means that parameter is still missing and needs its default, and -1 starts
        // with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = intAdapter.fromJson(reader)
                    // Clearing bit 0 marks status as supplied, even when its JSON value is null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"status":3} leaves mask0 at 0xfffffffe, so the direct call is taken, while
        // {} leaves -1 and forces the defaults path.
        return if (mask0 == 0xfffffffe.toInt()) {
            BaseResponse(status)
        } else {
            // Two threads may both run the lookup, but each stores an equivalent constructor
            // reference.
            val localConstructor: Constructor<BaseResponse> =
                constructorRef
                    ?: BaseResponse::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // The trailing null fills the marker parameter, and the constructor applies the
            // default for each parameter whose mask bit is set.
            localConstructor.newInstance(
                status,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: BaseResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(34) { append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }
}
