/*
 * Converts between JSON objects and MessageResponse for Moshi. fromJson reads the success, message
 * and error keys in any order and clears one bit of a mask for each key it sees. If all three keys
 * appeared, it calls the primary constructor. Otherwise it passes the mask to the defaults
 * constructor, which it looks up by reflection once and caches in constructorRef. toJson always
 * writes the same three names in a fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MessageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageResponse>() {
  /**
   * A name's position in this list is the index selectName returns, so 0 is success, 1 is message
   * and 2 is error; the when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableMessageAdapter: JsonAdapter<Message?> = moshi.adapter(Message::class.java,
      emptySet(), "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<MessageResponse>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MessageResponse").append(')') }

  public override fun fromJson(reader: JsonReader): MessageResponse {
    var success: Boolean? = false
    var message: Message? = null
    var error: String? = null
    // A cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and because its bit is already cleared the
      // mask does not change.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success throws through Util.unexpectedNull instead of being stored;
          // message and error accept null.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = nullableMessageAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: call the primary constructor.
    if (mask0 == -8) {
      return MessageResponse(
          success = success as Boolean,
          message = message,
          error = error
      )
    }
    // Otherwise let the synthetic defaults constructor fill in the missing properties.
    val localConstructor: Constructor<MessageResponse> = this.constructorRef
        ?: MessageResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            Message::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the looked-up signature: the three values, the mask and null for the
    // marker parameter. For any key whose bit is still set, the local keeps its initial value and
    // the constructor replaces it with the class default.
    return localConstructor.newInstance(success, message, error, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: MessageResponse?) {
    // Null is rejected before anything is written, so the writer never receives a partial object.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All three names are written on every call, including message and error when they are null;
    // whether a null value is actually emitted depends on the writer's settings.
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableMessageAdapter.toJson(writer, value_.message)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
