/*
 * Maps the Extra block between JSON and its Kotlin class with Moshi, turning the snake_case keys
 * screen_type, loc and identify_name into camelCase properties and back. A single nullable String
 * adapter handles all three. Unknown keys are skipped and missing ones stay null, so an empty
 * object yields an Extra with every field null.
 */
package vn.eldevik.tv.tracker.data.antsomi.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AntsomiTrackRequest_ExtraJsonAdapter(moshi: Moshi) :
    JsonAdapter<AntsomiTrackRequest.Extra>() {
  /**
   * These positions fix the indices 0 to 2 used by the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("screen_type", "loc",
      "identify_name")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "screenType")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AntsomiTrackRequest.Extra").append(')')
  }

  override fun fromJson(reader: JsonReader): AntsomiTrackRequest.Extra {
      var screenType: String? = null
      var loc: String? = null
      var identifyName: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> screenType = stringAdapter.fromJson(reader)
              1 -> loc = stringAdapter.fromJson(reader)
              2 -> identifyName = stringAdapter.fromJson(reader)
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // A repeated key keeps only its last value, because each match overwrites the local
      // variable.
      return AntsomiTrackRequest.Extra(
          screenType = screenType,
          loc = loc,
          identifyName = identifyName,
      )
  }

  override fun toJson(writer: JsonWriter, value_: AntsomiTrackRequest.Extra?): Unit {
      if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("screen_type")
      stringAdapter.toJson(writer, value_.screenType)
      writer.name("loc")
      stringAdapter.toJson(writer, value_.loc)
      writer.name("identify_name")
      stringAdapter.toJson(writer, value_.identifyName)
      writer.endObject()
  }
}
