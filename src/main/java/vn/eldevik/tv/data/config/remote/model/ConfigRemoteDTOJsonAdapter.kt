package vn.eldevik.tv.data.config.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes ConfigRemoteDTO with the single key "subMenus".
 */
class ConfigRemoteDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigRemoteDTO>() {
  /**
   * Index 0 in selectName refers to "subMenus"; reordering this list changes the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subMenus")

  private val subMenusAdapter: JsonAdapter<List<SubMenuDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubMenuDTO::class.java),
      emptySet(), "subMenus")

  override fun fromJson(reader: JsonReader): ConfigRemoteDTO {
    // Stays null when "subMenus" is absent, so callers must handle a null list.
    var subMenus: List<SubMenuDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> subMenus = subMenusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so extra server fields never fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigRemoteDTO(
        subMenus = subMenus
    )
  }

  override fun toJson(writer: JsonWriter, value: ConfigRemoteDTO?) {
    if (value == null) {
      // A null DTO is rejected here; wrapping this adapter with nullSafe() writes JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subMenus")
    subMenusAdapter.toJson(writer, value.subMenus)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ConfigRemoteDTO").append(')')
    }
}
