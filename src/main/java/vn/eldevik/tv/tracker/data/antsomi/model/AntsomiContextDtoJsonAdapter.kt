/*
 * Reads and writes the context DTO as a JSON object with six keys. Each value goes to a Moshi
 * adapter that is looked up once in the constructor. One string adapter serves both ip and
 * userAgent, and app, device, os and screen each get their own adapter. fromJson walks the object
 * once and keeps the last value when a key repeats, while toJson always writes all six keys in a
 * fixed order.
 */
package vn.eldevik.tv.tracker.data.antsomi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AntsomiContextDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AntsomiContextDto>() {
  /**
   * Keys 0 to 5 here are the indexes that the when in fromJson matches on, so adding or reordering
   * a key means changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ip", "app", "device", "os",
      "screen", "userAgent")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ip")

  private val appAdapter: JsonAdapter<AntsomiContextDto.App?> =
      moshi.adapter(AntsomiContextDto.App::class.java, emptySet(), "app")

  private val deviceAdapter: JsonAdapter<AntsomiContextDto.Device?> =
      moshi.adapter(AntsomiContextDto.Device::class.java, emptySet(), "device")

  private val osAdapter: JsonAdapter<AntsomiContextDto.Os?> =
      moshi.adapter(AntsomiContextDto.Os::class.java, emptySet(), "os")

  private val screenAdapter: JsonAdapter<AntsomiContextDto.Screen?> =
      moshi.adapter(AntsomiContextDto.Screen::class.java, emptySet(), "screen")

  /**
   * 39 is the exact length of the built string: 21 + 17 + 1 characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AntsomiContextDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): AntsomiContextDto {
    var ip: String? = null
    var app: AntsomiContextDto.App? = null
    var device: AntsomiContextDto.Device? = null
    var os: AntsomiContextDto.Os? = null
    var screen: AntsomiContextDto.Screen? = null
    var userAgent: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ip = stringAdapter.fromJson(reader)
        1 -> app = appAdapter.fromJson(reader)
        2 -> device = deviceAdapter.fromJson(reader)
        3 -> os = osAdapter.fromJson(reader)
        4 -> screen = screenAdapter.fromJson(reader)
        5 -> userAgent = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returns -1 without consuming the name, so both the name and its value must
          // be skipped before the next key is read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so an empty object yields a DTO with all six properties null.
    return AntsomiContextDto(
        ip = ip,
        app = app,
        device = device,
        os = os,
        screen = screen,
        userAgent = userAgent
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AntsomiContextDto?) {
    // Only a null top-level value is refused here. Null fields are handed to the delegate
    // adapters, and whether they appear as JSON null or are left out depends on the writer's
    // serializeNulls setting.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ip")
    stringAdapter.toJson(writer, value_.ip)
    writer.name("app")
    appAdapter.toJson(writer, value_.app)
    writer.name("device")
    deviceAdapter.toJson(writer, value_.device)
    writer.name("os")
    osAdapter.toJson(writer, value_.os)
    writer.name("screen")
    screenAdapter.toJson(writer, value_.screen)
    writer.name("userAgent")
    stringAdapter.toJson(writer, value_.userAgent)
    writer.endObject()
  }
}
