/*
 * Converts RefreshResponse to and from a JSON object with keys success, accessToken, refreshToken
 * and error. fromJson requires success to be present and non-null. It records in a bit mask which
 * of the three optional strings appeared, then builds the object directly or through the cached
 * reflective defaults constructor, so absent keys take their declared defaults. toJson writes all
 * four keys in order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RefreshResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshResponse>() {
  /**
   * selectName maps these keys to 0 through 3 in this order, and any unknown key to -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "accessToken",
      "refreshToken", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  @Volatile
  private var constructorRef: Constructor<RefreshResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RefreshResponse").append(')') }

  override fun fromJson(reader: JsonReader): RefreshResponse {
    var success: Boolean? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var error: String? = null
    // Bits 1, 2 and 3 stand for accessToken, refreshToken and error; a cleared bit means the key
    // was read, even if its value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1, 2 and 3 cleared, so only a body holding all three optional
    // keys takes this path. For example, a body with just success and accessToken leaves the mask
    // at 0xfffffffd and goes the reflective way.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RefreshResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        accessToken = accessToken,
        refreshToken = refreshToken,
        error = error
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<RefreshResponse> = this.constructorRef ?:
        RefreshResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The mask tells the defaults constructor which arguments to replace with their defaults, and
    // the trailing null fills its marker parameter.
    return localConstructor.newInstance(
      success ?: throw Util.missingProperty("success", "success", reader),
      accessToken,
      refreshToken,
      error,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: RefreshResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("accessToken")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
