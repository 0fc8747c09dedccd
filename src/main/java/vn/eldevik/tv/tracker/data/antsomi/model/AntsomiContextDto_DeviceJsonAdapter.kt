/*
 * Reads and writes the Device object as JSON with the keys id, manufacturer, model and name, all
 * through one string adapter. Keys are matched by their position in options, unknown keys are
 * skipped, absent keys stay null, and a repeated key keeps its last value. Writing emits all four
 * keys in the same fixed order, null values included.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AntsomiContextDto_DeviceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AntsomiContextDto.Device>() {
  /**
   * Indexes 0 to 3 here are the values that the when in fromJson matches on, so the two lists must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "manufacturer", "model",
      "name")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * 46 is the exact length of the built string: 21 + 24 + 1 characters.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AntsomiContextDto.Device").append(')')
    }

  public override fun fromJson(reader: JsonReader): AntsomiContextDto.Device {
    var id: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> manufacturer = stringAdapter.fromJson(reader)
        2 -> model = stringAdapter.fromJson(reader)
        // Example: {"model":"X","model":"Y"} leaves model as "Y", because each match simply
        // overwrites the local variable.
        3 -> name = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AntsomiContextDto.Device(
        id = id,
        manufacturer = manufacturer,
        model = model,
        name = name
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AntsomiContextDto.Device?) {
    // A null Device itself is refused here, while its null fields are passed on to the string
    // adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("manufacturer")
    stringAdapter.toJson(writer, value_.manufacturer)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
