/*
 * Reads and writes the App object as JSON with the keys name, version and build, all through one
 * shared string adapter. fromJson matches keys by their index in options, keeps the last value for
 * a repeated key, skips unknown keys and leaves absent ones null. toJson writes all three keys in
 * a fixed order.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AntsomiContextDto_AppJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AntsomiContextDto.App>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "version", "build")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * 43 is the exact length of the built string: 21 + 21 + 1 characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AntsomiContextDto.App").append(')')
    }

  public override fun fromJson(reader: JsonReader): AntsomiContextDto.App {
    var name: String? = null
    var version: String? = null
    var build: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: for {"build":"7","extra":1}, selectName gives 2 for build and then -1 for
        // extra, which is skipped. The result is App(name = null, version = null, build = "7").
        0 -> name = stringAdapter.fromJson(reader)
        1 -> version = stringAdapter.fromJson(reader)
        2 -> build = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AntsomiContextDto.App(
        name = name,
        version = version,
        build = build
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AntsomiContextDto.App?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("build")
    stringAdapter.toJson(writer, value_.build)
    writer.endObject()
  }
}
