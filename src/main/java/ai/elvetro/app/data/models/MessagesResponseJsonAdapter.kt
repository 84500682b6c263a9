/*
 * Converts between JSON objects and MessagesResponse for Moshi. fromJson collects each known key
 * into a nullable local and skips unknown keys. It then builds the object, using literal fallbacks
 * for keys that never appeared. toJson writes all seven names in a fixed order. A single int
 * adapter and a single boolean adapter are shared across several fields.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class MessagesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagesResponse>() {
  /**
   * A name's position in this list is the index selectName returns and the index the when branches
   * use; per_page and has_more are the JSON names for perPage and hasMore.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "messages", "total",
      "page", "per_page", "has_more", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val listOfMessageAdapter: JsonAdapter<List<Message>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), emptySet(),
      "messages")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MessagesResponse").append(')') }

  public override fun fromJson(reader: JsonReader): MessagesResponse {
    // Each local stays null until its key is read, so a null after the loop means the key was
    // absent; a repeated key keeps its last value.
    var success: Boolean? = null
    var messages: List<Message>? = null
    var total: Int? = null
    var page: Int? = null
    var perPage: Int? = null
    var hasMore: Boolean? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the six non-null properties throws through
        // Util.unexpectedNull, which names the property and its JSON key; only error may be null.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> messages = listOfMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        2 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        3 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        4 -> perPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perPage",
            "per_page", reader)
        5 -> hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore",
            "has_more", reader)
        6 -> error = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These fallbacks repeat the defaults declared in MessagesResponse, so a change to either one
    // must be mirrored in the other. For {"messages":[],"page":3} the result is success true,
    // total 0, page 3, perPage 50, hasMore false and error null.
    return MessagesResponse(
        success = success ?: true,
        messages = messages ?: emptyList(),
        total = total ?: 0,
        page = page ?: 1,
        perPage = perPage ?: 50,
        hasMore = hasMore ?: false,
        error = error
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MessagesResponse?) {
    // Null is rejected before anything is written, so the writer never receives a partial object.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are written in declaration order, with perPage and hasMore written under their JSON
    // spellings, which matches what fromJson reads.
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("messages")
    listOfMessageAdapter.toJson(writer, value_.messages)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("per_page")
    intAdapter.toJson(writer, value_.perPage)
    writer.name("has_more")
    booleanAdapter.toJson(writer, value_.hasMore)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
