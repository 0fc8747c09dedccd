/*
 * Converts SubMenuDTO to and from JSON with Moshi, giving each field its own adapter taken from
 * the Moshi instance at construction. Reading matches each key against a prebuilt options list by
 * index, stores the value in a local variable and skips unknown keys, so a missing key leaves its
 * field null. Writing names the three fields in a fixed order.
 */
package vn.eldevik.tv.data.config.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import vn.eldevik.tv.domain.config.model.MenuType

class SubMenuDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SubMenuDTO>() {
  /**
   * Indexes 0, 1 and 2 from selectName map to id, title and parentMenuType, so reordering these
   * names changes which when branch fills which field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "parentMenuType")

  /**
   * Uses the boxed Integer class so that a JSON null can be held as Int?.
   */
  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val parentMenuTypeAdapter: JsonAdapter<MenuType?> =
      moshi.adapter(MenuType::class.java, emptySet(), "parentMenuType")

  override fun fromJson(reader: JsonReader): SubMenuDTO {
    var id: Int? = null
    var title: String? = null
    var parentMenuType: MenuType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        1 -> title = titleAdapter.fromJson(reader)
        2 -> parentMenuType = parentMenuTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubMenuDTO(
        id = id,
        title = title,
        parentMenuType = parentMenuType
    )
  }

  override fun toJson(writer: JsonWriter, value: SubMenuDTO?) {
    // A null DTO is rejected here, so callers writing nullable values need the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.name("parentMenuType")
    parentMenuTypeAdapter.toJson(writer, value.parentMenuType)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SubMenuDTO").append(')')
    }
}
