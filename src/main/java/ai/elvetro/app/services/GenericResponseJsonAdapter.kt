/*
 * Converts GenericResponse to and from a JSON object with the keys success, message and error.
 * fromJson reads keys in any order, skips unknown ones and records in a bit mask which optional
 * keys appeared. When both message and error were read it calls the plain constructor; otherwise
 * it uses a reflected constructor that fills absent fields from their defaults. toJson writes all
 * three keys in a fixed order.
 */
package ai.elvetro.app.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GenericResponse>() {

  /**
   * The indexes 0, 1 and 2 returned by selectName match the when branches below, and -1 means a
   * key outside this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<GenericResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GenericResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GenericResponse {
    var success: Boolean? = null
    var message: String? = null
    var error: String? = null
    // Starts with every bit set. Reading message clears bit 1 and reading error clears bit 2, so
    // reading both gives -7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success throws here, while message and error accept null.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -7) {
      return GenericResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message,
        error = error
      )
    }
    // Bits still set in mask0 tell this constructor which parameters take their defaults. For
    // example, reading only message gives -5, with bit 2 still set, so error gets its default. The
    // constructor is looked up once and kept in constructorRef.
    val localConstructor: Constructor<GenericResponse> = this.constructorRef
        ?: GenericResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        success ?: throw Util.missingProperty("success", "success", reader),
        message,
        error,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenericResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
