/*
 * Converts KnowledgeGapsResponse to and from JSON, handing each element of the gaps array to the
 * KnowledgeGap adapter that Moshi resolves for the list element type. Reading uses a mask in which
 * four bits track which names appeared, and any missing name routes construction through a cached
 * reflective constructor that applies the class defaults.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KnowledgeGapsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<KnowledgeGapsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "gaps", "total",
      "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * Built from a parameterized List<KnowledgeGap> type, so each element is read and written by
   * whatever adapter the Moshi instance resolves for KnowledgeGap.
   */
  private val listOfKnowledgeGapAdapter: JsonAdapter<List<KnowledgeGap>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KnowledgeGap::class.java),
      emptySet(), "gaps")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<KnowledgeGapsResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("KnowledgeGapsResponse").append(')') }

  override fun fromJson(reader: JsonReader): KnowledgeGapsResponse {
    // success and total start as placeholders; when their names are absent the defaults
    // constructor substitutes true and 0, so a missing success still reads as true.
    var success: Boolean? = false
    var gaps: List<KnowledgeGap>? = null
    var total: Int? = 0
    var error: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // gaps may be absent, which yields an empty list, but an explicit JSON null is rejected
          // with an exception rather than stored.
          gaps = listOfKnowledgeGapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gaps",
              "gaps", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }

      }
    }
    reader.endObject()
    // 0xfffffff0 is -1 with the low four bits cleared, so the direct constructor runs only if all
    // four names were present; {"gaps":[]} leaves mask0 at 0xfffffffd and falls to the reflective
    // path.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return KnowledgeGapsResponse(
          success = success!!,
          gaps = gaps!!,
          total = total!!,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (then cache it)
      val localConstructor: Constructor<KnowledgeGapsResponse> = this.constructorRef ?:
          KnowledgeGapsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Bits still set in mask0 tell the constructor which parameters to replace with defaults, so
      // a placeholder false in success is discarded.
      return localConstructor.newInstance(
          success,
          gaps,
          total,
          error,
          mask0,
          null
      )
    }
  }

  /**
   * Always emits all four names; a null error is passed through, and whether it appears depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: KnowledgeGapsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("gaps")
    listOfKnowledgeGapAdapter.toJson(writer, value_.gaps)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
