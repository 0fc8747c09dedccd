/*
 * Moshi adapter that reads and writes the Os object of the context DTO as JSON with the string
 * fields name and version. fromJson walks the object's keys and matches each against options by
 * position, so the when branches must keep the order of the names in options.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AntsomiContextDto_OsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AntsomiContextDto.Os>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "version")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  public override fun toString(): String = "GeneratedJsonAdapter(AntsomiContextDto.Os)"

  public override fun fromJson(reader: JsonReader): AntsomiContextDto.Os {
    var name: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for a key it does not
      // list, so {"name":"x","build":1} yields Os(name = "x", version = null).
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> version = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AntsomiContextDto.Os(name = name, version = version)
  }

  public override fun toJson(writer: JsonWriter, value_: AntsomiContextDto.Os?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
