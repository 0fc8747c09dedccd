/*
 * Moshi adapter for one batch event: the strings ec and ea share a single String adapter, and
 * extra goes through whatever adapter Moshi supplies for AntsomiTrackRequest.Extra. fromJson
 * collects the three fields in any order, keeps null for those not present and builds the event
 * once the object ends; toJson writes them back under the same three names.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import vn.eldevik.tv.tracker.data.antsomi.request.AntsomiTrackRequest

public class AntsomiEventDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AntsomiEventDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ec", "ea", "extra")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ec")

  /**
   * The extra object is handed to Moshi's adapter for AntsomiTrackRequest.Extra, so its shape is
   * defined by that class and not here.
   */
  private val extraAdapter: JsonAdapter<AntsomiTrackRequest.Extra?> =
      moshi.adapter(AntsomiTrackRequest.Extra::class.java, emptySet(), "extra")

  public override fun toString(): String = "GeneratedJsonAdapter(AntsomiEventDto)"

  public override fun fromJson(reader: JsonReader): AntsomiEventDto {
    var ec: String? = null
    var ea: String? = null
    var extra: AntsomiTrackRequest.Extra? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A match returns the key's position in options: {"ea":"play","ec":"video"} sets ea at index
      // 1, then ec at index 0, so the key order of the input does not matter.
      when (reader.selectName(options)) {
        0 -> ec = stringAdapter.fromJson(reader)
        1 -> ea = stringAdapter.fromJson(reader)
        2 -> extra = extraAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AntsomiEventDto(ec = ec, ea = ea, extra = extra)
  }

  public override fun toJson(writer: JsonWriter, value_: AntsomiEventDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ec")
    stringAdapter.toJson(writer, value_.ec)
    writer.name("ea")
    stringAdapter.toJson(writer, value_.ea)
    writer.name("extra")
    extraAdapter.toJson(writer, value_.extra)
    writer.endObject()
  }
}
