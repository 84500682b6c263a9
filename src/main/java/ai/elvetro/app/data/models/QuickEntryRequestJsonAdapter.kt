/*
 * Converts QuickEntryRequest to and from a JSON object with keys question, answer and tags,
 * handing each value to a nested Moshi adapter. fromJson accepts keys in any order and records in
 * a bit mask whether tags appeared. It then calls the plain constructor, or, when tags is absent,
 * the reflective defaults constructor cached in constructorRef. toJson writes all three keys in a
 * fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class QuickEntryRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuickEntryRequest>() {
  /**
   * The key order fixes the indexes selectName returns: 0 for question, 1 for answer, 2 for tags,
   * and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("question", "answer", "tags")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "question")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  @Volatile
  private var constructorRef: Constructor<QuickEntryRequest>? = null

  /**
   * 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the closing paren.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("QuickEntryRequest").append(')') }

  override fun fromJson(reader: JsonReader): QuickEntryRequest {
    var question: String? = null
    var answer: String? = null
    var tags: List<String>? = null
    // All bits set means every defaulted parameter is still unset; bit 2 stands for tags, the
    // third constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once, while a key that never appears is caught after the loop
        // as a missing property.
        0 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question",
            "question", reader)
        1 -> answer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answer",
            "answer", reader)
        2 -> {
          tags = nullableListOfStringAdapter.fromJson(reader)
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
    // With tags read, the mask is -1 with bit 2 (value 4) cleared, which is 0xfffffffb, so this
    // path runs. Without tags, bit 2 stays set and the defaults constructor supplies tags.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QuickEntryRequest(
        question = question ?: throw Util.missingProperty("question", "question", reader),
        answer = answer ?: throw Util.missingProperty("answer", "answer", reader),
        tags = tags
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<QuickEntryRequest> = this.constructorRef ?:
        QuickEntryRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      question ?: throw Util.missingProperty("question", "question", reader),
      answer ?: throw Util.missingProperty("answer", "answer", reader),
      tags,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuickEntryRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("answer")
    stringAdapter.toJson(writer, value_.answer)
    writer.name("tags")
    nullableListOfStringAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
