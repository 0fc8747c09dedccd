/*
 * Reads and writes batch request JSON with Moshi, using field adapters that are fetched once from
 * the Moshi instance when the adapter is built. fromJson walks the object's keys, matches each one
 * by its position in options, and builds the request after the object closes. toJson writes all
 * three keys in a fixed order.
 */
package vn.eldevik.tv.tracker.data.antsomi.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiContextDto
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiEventDto

public class AntsomiBatchRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AntsomiBatchRequest>() {
  /**
   * The indices 0, 1 and 2 returned by selectName map to uid, events and context, so reordering
   * these names would mismatch the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "events", "context")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uid")

  private val eventsAdapter: JsonAdapter<List<AntsomiEventDto>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, AntsomiEventDto::class.java),
      emptySet(),
      "events",
  )

  private val contextAdapter: JsonAdapter<AntsomiContextDto?> = moshi.adapter(AntsomiContextDto::class.java,
      emptySet(), "context")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AntsomiBatchRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AntsomiBatchRequest {
      var uid: String? = null
      var events: List<AntsomiEventDto>? = null
      var context: AntsomiContextDto? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> uid = stringAdapter.fromJson(reader)
              // An explicit JSON null for events fails right away, while an absent events key is
              // caught after the loop. A repeated key overwrites the earlier value.
              1 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
              2 -> context = contextAdapter.fromJson(reader)
              -1 -> {
                  // Unknown keys are read and thrown away so that extra fields in the input do not
                  // break parsing.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return AntsomiBatchRequest(
          uid = uid,
          events = events ?: throw Util.missingProperty("events", "events", reader),
          context = context,
      )
  }

  override fun toJson(writer: JsonWriter, value_: AntsomiBatchRequest?): Unit {
      if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("uid")
      stringAdapter.toJson(writer, value_.uid)
      writer.name("events")
      eventsAdapter.toJson(writer, value_.events)
      writer.name("context")
      contextAdapter.toJson(writer, value_.context)
      writer.endObject()
  }
}
