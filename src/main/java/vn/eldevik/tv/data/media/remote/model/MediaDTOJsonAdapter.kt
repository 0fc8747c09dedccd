/*
 * Reads and writes a MediaDTO as a flat JSON object, field by field, through Moshi adapters that
 * are looked up once when this adapter is built. fromJson matches each name against a fixed option
 * list and stores values in locals. It also records, in a bit mask, which properties that have
 * defaults were seen. When all of them were seen it calls the primary constructor; otherwise it
 * calls the defaults constructor, which is found by reflection and cached. toJson writes all
 * fourteen properties in a fixed order under the same JSON names. The cached constructor is the
 * only state kept between calls.
 */
package vn.eldevik.tv.data.media.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

class MediaDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MediaDTO>() {

    /**
     * Each name's position here is the branch number used in fromJson, so inserting or reordering
     * a name shifts every later branch. The JSON key "permission" feeds the mediaPermission
     * property.
     */
    private val options = JsonReader.Options.of(
        "id",
        "title",
        "description",
        "banner",
        "src",
        "type",
        "permission",
        "mediaCode",
        "channelType",
        "startTime",
        "channelName",
        "viewCount",
        "updateAt",
        "channelId",
    )

    /**
     * Shared by id, startTime and viewCount, all nullable Long properties.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * Shared by title, description, banner, src, mediaCode and channelName.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val mediaTypeAdapter: JsonAdapter<MediaType> =
        moshi.adapter(MediaType::class.java, emptySet(), "type")
    /**
     * Declared non-null, yet fromJson can still return null for a JSON null, which is why the
     * permission branch checks its result.
     */
    private val mediaPermissionAdapter:
        JsonAdapter<MediaPermission> =
        moshi.adapter(
            MediaPermission::class.java,
            emptySet(),
            "mediaPermission",
        )
    private val channelTypeAdapter:
        JsonAdapter<ChannelType?> =
        moshi.adapter(
            ChannelType::class.java,
            emptySet(),
            "channelType",
        )
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "updateAt")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "channelId")

    @Volatile
    private var constructorRef: Constructor<MediaDTO>? = null

    /**
     * Consumes exactly one JSON object. A key repeated in the input is read each time, and the
     * last value wins. A missing or null type, or a null permission, raises a JsonDataException
     * built by Util; every other property may be absent or null.
     */
    override fun fromJson(reader: JsonReader): MediaDTO {
        var id: Long? = null
        var title: String? = null
        var description: String? = null
        var banner: String? = null
        var src: String? = null
        var type: MediaType? = null
        var permission: MediaPermission? = null
        var mediaCode: String? = null
        var channelType: ChannelType? = null
        var startTime: Long? = null
        var channelName: String? = null
        var viewCount: Long? = null
        var updateAt: Date? = null
        var channelId: Int? = null
        // Each bit is cleared once the matching defaulted property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 without consuming the name when the name
            // is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    banner = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    src = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                // type clears no mask bit because it has no default, so bit 0x20 stays set and an
                // absent type is caught after the loop instead.
                5 -> type = mediaTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                6 -> {
                    // A JSON null fails at once, and the bit is cleared only after a non-null
                    // value arrives.
                    permission = mediaPermissionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mediaPermission", "permission", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    mediaCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    channelType = channelTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    startTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    channelName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    viewCount = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    updateAt = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    channelId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Worked value: starting from -1 and clearing bits 0 to 4 and 6 to 13 (everything but
        // type's 0x20) leaves ~0x3FDF, which is -16352. Any absent defaulted property leaves its
        // bit set and makes the value differ. Because bit 0x40 is clear only after a non-null
        // read, the cast of permission below cannot fail.
        if (mask0 == -16352) {
            // Every defaulted property was present, so the primary constructor can be used.
            return MediaDTO(
                id = id,
                title = title,
                description = description,
                banner = banner,
                src = src,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                mediaPermission = permission as MediaPermission,
                mediaCode = mediaCode,
                channelType = channelType,
                startTime = startTime,
                channelName = channelName,
                viewCount = viewCount,
                updateAt = updateAt,
                channelId = channelId,
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing properties.
        val localConstructor: Constructor<MediaDTO> = this.constructorRef
            ?: MediaDTO::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                MediaType::class.java,
                MediaPermission::class.java,
                String::class.java,
                ChannelType::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                Date::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Arguments must follow MediaDTO's constructor order and the parameter types listed above.
        // The mask tells the constructor which parameters to replace with defaults, and the
        // trailing null fills the marker slot. Changing MediaDTO's properties means updating both
        // lists and the mask bits.
        return localConstructor.newInstance(
            id,
            title,
            description,
            banner,
            src,
            type ?: throw Util.missingProperty("type", "type", reader),
            permission,
            mediaCode,
            channelType,
            startTime,
            channelName,
            viewCount,
            updateAt,
            channelId,
            mask0,
            null,
        )
    }

    /**
     * Throws for a null value, so callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MediaDTO?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("banner")
        stringAdapter.toJson(writer, value.banner)
        writer.name("src")
        stringAdapter.toJson(writer, value.src)
        writer.name("type")
        mediaTypeAdapter.toJson(writer, value.type)
        // Written under the key "permission", matching option 6, so a round trip through fromJson
        // restores mediaPermission.
        writer.name("permission")
        mediaPermissionAdapter.toJson(writer, value.mediaPermission)
        writer.name("mediaCode")
        stringAdapter.toJson(writer, value.mediaCode)
        writer.name("channelType")
        channelTypeAdapter.toJson(writer, value.channelType)
        writer.name("startTime")
        longAdapter.toJson(writer, value.startTime)
        writer.name("channelName")
        stringAdapter.toJson(writer, value.channelName)
        writer.name("viewCount")
        longAdapter.toJson(writer, value.viewCount)
        writer.name("updateAt")
        dateAdapter.toJson(writer, value.updateAt)
        writer.name("channelId")
        integerAdapter.toJson(writer, value.channelId)
        writer.endObject()
    }

    /**
     * A capacity of 30 fits the result exactly: 21 characters of prefix, 8 for MediaDTO and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("MediaDTO").append(')')
    }
}
