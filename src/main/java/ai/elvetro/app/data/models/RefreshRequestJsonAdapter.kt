/*
 * Converts RefreshRequest to and from a JSON object with a single refreshToken string key.
 * fromJson skips any other key and throws when refreshToken is null or absent, so every result
 * holds a non-null token. toJson always writes that one key.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RefreshRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  /**
   * 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for the closing paren.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RefreshRequest").append(')') }

  override fun fromJson(reader: JsonReader): RefreshRequest {
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is refreshToken, the only entry in options; a JSON null throws here rather than
        // after the loop.
        0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "refreshToken", "refreshToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RefreshRequest(
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RefreshRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
