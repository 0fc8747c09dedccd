/*
 * Moshi adapter that reads and writes the Screen object of the context DTO, with width and height
 * as nullable integers. Both share one boxed Int adapter (javaObjectType), because a primitive int
 * type could not hold the null of a missing or null value.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AntsomiContextDto_ScreenJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AntsomiContextDto.Screen>() {
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  public override fun toString(): String = "GeneratedJsonAdapter(AntsomiContextDto.Screen)"

  public override fun fromJson(reader: JsonReader): AntsomiContextDto.Screen {
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is width and 1 is height, their positions in options; a key absent from the input
      // leaves its field null, so {"width":1920} gives Screen(1920, null).
      when (reader.selectName(options)) {
        0 -> width = intAdapter.fromJson(reader)
        1 -> height = intAdapter.fromJson(reader)
        -1 -> {
          // An unknown key and its whole value, nested or not, are skipped so the loop can go on
          // to the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AntsomiContextDto.Screen(width = width, height = height)
  }

  public override fun toJson(writer: JsonWriter, value_: AntsomiContextDto.Screen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
