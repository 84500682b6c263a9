/*
 * Converts ConversationResponse to and from JSON through Moshi, with one sub-adapter per field
 * obtained once from the Moshi instance at construction. fromJson reads the object in a single
 * pass, matches each key by its position in options, and clears a bit in mask0 for every field it
 * sees. If all three keys appear, it calls the plain constructor. Otherwise it calls the data
 * class's defaults constructor, found by reflection and cached in constructorRef, so absent fields
 * get their declared defaults. toJson writes all three keys every time.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ConversationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConversationResponse>() {
  /**
   * The order here fixes the indices 0, 1 and 2 that fromJson's when branches rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "conversation",
      "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableConversationAdapter: JsonAdapter<Conversation?> =
      moshi.adapter(Conversation::class.java, emptySet(), "conversation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  /**
   * Volatile makes a cached constructor visible to other threads; if two threads race, each may
   * look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<ConversationResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ConversationResponse").append(')') }

  override fun fromJson(reader: JsonReader): ConversationResponse {
    // False is only a placeholder: if the key is absent, bit 0 stays set and the defaults
    // constructor uses the declared default of true instead.
    var success: Boolean? = false
    var conversation: Conversation? = null
    var error: String? = null
    // All 32 bits start set; bit 0 stands for success, bit 1 for conversation and bit 2 for error,
    // and a cleared bit means the key was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader)
          // An explicit JSON null for success is an error; it does not fall back to the default.
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          conversation = nullableConversationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means the low three bits are all cleared. For example, with only success present
    // mask0 is 0xfffffffe, so the else branch runs and conversation and error take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ConversationResponse(
          success = success!!,
          conversation = conversation,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConversationResponse> = this.constructorRef ?:
          ConversationResponse::class.java.getDeclaredConstructor(Boolean::class.java,
          Conversation::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the parameter order passed to getDeclaredConstructor, with mask0
      // telling the constructor which defaults to apply, and null in the marker slot.
      return localConstructor.newInstance(
          success,
          conversation,
          error,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConversationResponse?) {
    // Null input is rejected here; nullSafe() is the wrapper that handles null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("conversation")
    nullableConversationAdapter.toJson(writer, value_.conversation)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
