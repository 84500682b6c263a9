/*
 * Reads and writes RegisterDeviceRequest as a JSON object with token and platform keys. fromJson
 * requires token, treats platform as optional and skips unknown keys. When platform is missing it
 * goes through the reflected default-filling constructor, so platform becomes android. toJson
 * writes both keys.
 */
package ai.elvetro.app.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterDeviceRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterDeviceRequest>() {

  private val options: JsonReader.Options = JsonReader.Options.of("token", "platform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  @Volatile
  private var constructorRef: Constructor<RegisterDeviceRequest>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RegisterDeviceRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): RegisterDeviceRequest {
    var token: String? = null
    var platform: String? = null
    // Bit 1 is cleared once platform is read, turning -1 into -3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Both keys reject a JSON null; leaving platform out entirely is the only allowed
          // omission.
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
        }
        1 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means platform was read, so the cast below cannot meet null and the plain constructor is
    // enough.
    if (mask0 == -3) {
      return RegisterDeviceRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        platform = platform as String
      )
    }
    // Reached only when platform was absent. mask0 is still -1, and its set bit 1 tells the
    // constructor to use the default platform. The lookup happens once and is cached in
    // constructorRef.
    val localConstructor: Constructor<RegisterDeviceRequest> = this.constructorRef
        ?: RegisterDeviceRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        token ?: throw Util.missingProperty("token", "token", reader),
        platform,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegisterDeviceRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.endObject()
  }
}
