/*
 * Converts ConversationsResponse to and from JSON through Moshi. fromJson reads the object in one
 * pass, sends each known key to its typed sub-adapter, skips unknown keys, and records the fields
 * it saw as cleared bits in mask0. If all six keys are present, it calls the plain constructor.
 * Otherwise it uses the reflected defaults constructor, cached in constructorRef, so missing
 * fields get the data class defaults. toJson writes all six keys every time, with perPage under
 * the name per_page.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ConversationsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConversationsResponse>() {
  /**
   * Indices 0 to 5 in this list must match the when branches in fromJson. The JSON name per_page
   * is matched here, not perPage.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "conversations",
      "total", "page", "per_page", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val listOfConversationAdapter: JsonAdapter<List<Conversation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Conversation::class.java),
      emptySet(), "conversations")

  /**
   * A single Int adapter serves total, page and perPage.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  /**
   * Volatile lets a cached reflective constructor be seen across threads, so the lookup usually
   * runs only once.
   */
  @Volatile
  private var constructorRef: Constructor<ConversationsResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ConversationsResponse").append(')') }

  override fun fromJson(reader: JsonReader): ConversationsResponse {
    var success: Boolean? = false
    var conversations: List<Conversation>? = null
    var total: Int? = 0
    // Zero is only a placeholder for page: if the key is absent, bit 3 stays set and the defaults
    // constructor uses 1. In the same way, perPage gets 20 and success gets true.
    var page: Int? = 0
    var perPage: Int? = 0
    var error: String? = null
    // Bits 0 to 5 stand for success, conversations, total, page, perPage and error, and each bit
    // is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader)
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          conversations = listOfConversationAdapter.fromJson(reader)
          // A JSON null list throws; only an absent key gives the empty-list default.
          if (conversations == null) {
            throw Util.unexpectedNull("conversations", "conversations", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          total = intAdapter.fromJson(reader)
          if (total == null) {
            throw Util.unexpectedNull("total", "total", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          page = intAdapter.fromJson(reader)
          if (page == null) {
            throw Util.unexpectedNull("page", "page", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          perPage = intAdapter.fromJson(reader)
          if (perPage == null) {
            // The error names both the Kotlin property perPage and the JSON key per_page.
            throw Util.unexpectedNull("perPage", "per_page", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means all six low bits are cleared. For example, if only conversations and total
    // arrive, mask0 is 0xfffffff9, so success, page, perPage and error take their defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ConversationsResponse(
          success = success!!,
          conversations = conversations!!,
          total = total!!,
          page = page!!,
          perPage = perPage!!,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConversationsResponse> = this.constructorRef ?:
          ConversationsResponse::class.java.getDeclaredConstructor(Boolean::class.java,
          List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the parameter types given to getDeclaredConstructor, ending
      // with mask0 and a null in the marker slot.
      return localConstructor.newInstance(
          success,
          conversations,
          total,
          page,
          perPage,
          error,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConversationsResponse?) {
    // Null input is rejected here; nullSafe() is the wrapper that handles null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("conversations")
    listOfConversationAdapter.toJson(writer, value_.conversations)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("per_page")
    intAdapter.toJson(writer, value_.perPage)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
