/*
 * Converts CategoryDTO to and from JSON with Moshi, using one shared String adapter because both
 * fields have the same type. Reading fills id and title by name index and skips unknown keys,
 * leaving absent fields null. Writing emits the two names in order.
 */
package vn.eldevik.tv.data.media.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoryDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

  /**
   * Although this adapter is created with the name "id", it also reads and writes title.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): CategoryDTO {
    var id: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> title = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CategoryDTO(
        id = id,
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: CategoryDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact length of "GeneratedJsonAdapter(CategoryDTO)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CategoryDTO").append(')')
    }
}
