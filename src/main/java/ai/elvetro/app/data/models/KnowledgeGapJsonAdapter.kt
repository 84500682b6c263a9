/*
 * Converts KnowledgeGap to and from a JSON object, passing each field's value to a per-type
 * adapter taken from the Moshi instance at construction. Reading fills local variables and clears
 * one bit of a mask for each name seen. When the object ends, the mask decides between the plain
 * constructor and a cached reflective constructor that applies Kotlin defaults to absent fields.
 * Writing emits every field in declaration order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KnowledgeGapJsonAdapter(moshi: Moshi) : JsonAdapter<KnowledgeGap>() {
  /**
   * selectName returns the index of the matched name in this list, so this order must match the
   * when branches in fromJson and the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "question", "occurrences",
      "avg_confidence", "last_asked", "sample_conversations", "created_at")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "question")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "occurrences")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "avgConfidence")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sampleConversations")

  @Volatile
  private var constructorRef: Constructor<KnowledgeGap>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("KnowledgeGap").append(')') }

  override fun fromJson(reader: JsonReader): KnowledgeGap {
    var id: String? = null
    var question: String? = null
    // The 0 is only a placeholder: if occurrences is absent, its bit stays set and the constructor
    // applies the class default of 1 instead.
    var occurrences: Int? = 0
    var avgConfidence: Float? = null
    var lastAsked: String? = null
    var sampleConversations: List<String>? = null
    var createdAt: String? = null
    // Starts with all bits set; each recognised name clears its own bit (index 0 clears bit 0,
    // index 6 clears bit 6), so bits still set mark fields missing from the JSON.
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
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // question is non-null in the class, so an explicit JSON null for it raises an exception
          // naming the field instead of being stored.
          question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question",
              "question", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          occurrences = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("occurrences",
              "occurrences", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          avgConfidence = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lastAsked = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          sampleConversations = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }

      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with the low seven bits cleared, reached only when all seven names
    // appeared; for {"question":"x"} only bit 1 clears, giving 0xfffffffd, so the reflective path
    // runs.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return KnowledgeGap(
          id = id,
          question = question!!,
          occurrences = occurrences!!,
          avgConfidence = avgConfidence,
          lastAsked = lastAsked,
          sampleConversations = sampleConversations,
          createdAt = createdAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (then cache it)
      val localConstructor: Constructor<KnowledgeGap> = this.constructorRef ?:
          KnowledgeGap::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Float::class.javaObjectType, String::class.java, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask goes in as the extra int so each parameter whose bit is still set takes its
      // declared default, and the trailing null fills the marker parameter of this constructor.
      return localConstructor.newInstance(
          id,
          question,
          occurrences,
          avgConfidence,
          lastAsked,
          sampleConversations,
          createdAt,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property under its JSON name; a null nullable property is passed on as null,
   * which Moshi's writer drops unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: KnowledgeGap?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("occurrences")
    intAdapter.toJson(writer, value_.occurrences)
    writer.name("avg_confidence")
    nullableFloatAdapter.toJson(writer, value_.avgConfidence)
    writer.name("last_asked")
    nullableStringAdapter.toJson(writer, value_.lastAsked)
    writer.name("sample_conversations")
    nullableListOfStringAdapter.toJson(writer, value_.sampleConversations)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
