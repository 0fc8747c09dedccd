/*
 * Converts single-event track requests to and from JSON with Moshi. Construction fetches one
 * String adapter for uid, ec and ea, plus adapters for Extra and context. fromJson fills local
 * variables key by key and then builds the request, and toJson writes every key in a fixed order.
 * Every field is nullable, so a missing key and an explicit null both give null, and no key is
 * required.
 */
package vn.eldevik.tv.tracker.data.antsomi.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiContextDto

public class AntsomiTrackRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AntsomiTrackRequest>() {
  /**
   * The order here sets the indices 0 to 4 matched in fromJson. selectName returns -1 for any key
   * not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "ec", "ea", "extra", "context")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uid")

  private val extraAdapter: JsonAdapter<vn.eldevik.tv.tracker.data.antsomi.request.AntsomiTrackRequest.Extra?> =
      moshi.adapter(AntsomiTrackRequest.Extra::class.java, emptySet(), "extra")

  private val contextAdapter: JsonAdapter<AntsomiContextDto?> = moshi.adapter(AntsomiContextDto::class.java,
      emptySet(), "context")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AntsomiTrackRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AntsomiTrackRequest {
      var uid: String? = null
      var ec: String? = null
      var ea: String? = null
      var extra: AntsomiTrackRequest.Extra? = null
      var context: AntsomiContextDto? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // One nullable stringAdapter serves uid, ec and ea, since all three are String?
              // properties.
              0 -> uid = stringAdapter.fromJson(reader)
              1 -> ec = stringAdapter.fromJson(reader)
              2 -> ea = stringAdapter.fromJson(reader)
              3 -> extra = extraAdapter.fromJson(reader)
              4 -> context = contextAdapter.fromJson(reader)
              -1 -> {
                  // An unrecognised key is skipped together with its whole value, including nested
                  // objects.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return AntsomiTrackRequest(
          uid = uid,
          ec = ec,
          ea = ea,
          extra = extra,
          context = context,
      )
  }

  override fun toJson(writer: JsonWriter, value_: AntsomiTrackRequest?): Unit {
      if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("uid")
      stringAdapter.toJson(writer, value_.uid)
      writer.name("ec")
      stringAdapter.toJson(writer, value_.ec)
      writer.name("ea")
      stringAdapter.toJson(writer, value_.ea)
      writer.name("extra")
      // Null fields are still passed to their adapters. Whether a null shows up in the output as a
      // JSON null depends on the writer's serializeNulls setting.
      extraAdapter.toJson(writer, value_.extra)
      writer.name("context")
      contextAdapter.toJson(writer, value_.context)
      writer.endObject()
  }
}
