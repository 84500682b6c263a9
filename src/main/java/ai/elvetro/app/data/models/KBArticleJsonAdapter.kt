/*
 * Converts KBArticle to and from a JSON object with twelve snake_case keys, choosing a string,
 * nullable string, ArticleStatus, list or int adapter per property. fromJson reads keys in any
 * order, rejects JSON null for id, title, status and the three counts, and tracks in a bit mask
 * which keys were present. A full set goes to the primary constructor; any missing key sends the
 * values and the mask to the defaults constructor, looked up once by reflection and cached in
 * constructorRef. toJson writes all twelve keys in the same order as options.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class KBArticleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KBArticle>() {
  /**
   * selectName index i maps to mask bit 1 shl i, from 0x1 for id up to 0x800 for updated_at.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "question",
      "answer", "status", "tags", "view_count", "helpful_count", "not_helpful_count", "created_by",
      "created_at", "updated_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "question")

  private val articleStatusAdapter: JsonAdapter<ArticleStatus> =
      moshi.adapter(ArticleStatus::class.java, emptySet(), "status")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "viewCount")

  @Volatile
  private var constructorRef: Constructor<KBArticle>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "KBArticle" + ")"

  override fun fromJson(reader: JsonReader): KBArticle {
    // The non-null properties start as null here; if their key is absent, their mask bit stays set
    // and the defaults constructor ignores the null that is passed.
    var id: String? = null
    var title: String? = null
    var question: String? = null
    var answer: String? = null
    var status: ArticleStatus? = null
    var tags: List<String>? = null
    // The counts start at 0 rather than null because the reflective constructor takes primitive
    // ints, and a null could not be unboxed when a count key is absent.
    var viewCount: Int? = 0
    var helpfulCount: Int? = 0
    var notHelpfulCount: Int? = 0
    var createdBy: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, and a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null result is rejected with Util.unexpectedNull, which names both the property and
          // its JSON key.
          id = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("title", "title", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          question = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          answer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // A JSON null status is an error even though the class has a default; PUBLISHED applies
          // only when the key is missing.
          status = articleStatusAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("status", "status", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          tags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // A JSON null count is an error, not 0; the 0 default applies only when the key is
          // missing.
          viewCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("viewCount", "view_count", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          helpfulCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("helpfulCount", "helpful_count", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          notHelpfulCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("notHelpfulCount", "not_helpful_count", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          createdBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 means all twelve low bits were cleared; with only id and title in the JSON, mask0
    // is 0xfffffffc, so the constructor fills in null, PUBLISHED and zero counts for the other
    // ten.
    if (mask0 == 0xfffff000.toInt()) {
      // The !! calls cannot fail here, because every bit cleared means every non-null property was
      // read and checked for null.
      return KBArticle(
        id = id!!,
        title = title!!,
        question = question,
        answer = answer,
        status = status!!,
        tags = tags,
        viewCount = viewCount!!,
        helpfulCount = helpfulCount!!,
        notHelpfulCount = notHelpfulCount!!,
        createdBy = createdBy,
        createdAt = createdAt,
        updatedAt = updatedAt,
      )
    } else {
      // The lookup lists the twelve property types, then an int mask and the marker type;
      // getDeclaredConstructor throws if these stop matching the properties of KBArticle.
      @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER")
      val localConstructor: Constructor<KBArticle> = this.constructorRef ?:
          KBArticle::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, ArticleStatus::class.java, List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          title,
          question,
          answer,
          status,
          tags,
          viewCount,
          helpfulCount,
          notHelpfulCount,
          createdBy,
          createdAt,
          updatedAt,
      mask0,
      null)
    }
  }

  /**
   * Every key is written whatever its value; whether a null question, tags or timestamp shows up
   * in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, `value_`: KBArticle?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value_`.id)
    writer.name("title")
    stringAdapter.toJson(writer, `value_`.title)
    writer.name("question")
    nullableStringAdapter.toJson(writer, `value_`.question)
    writer.name("answer")
    nullableStringAdapter.toJson(writer, `value_`.answer)
    writer.name("status")
    articleStatusAdapter.toJson(writer, `value_`.status)
    writer.name("tags")
    nullableListOfStringAdapter.toJson(writer, `value_`.tags)
    writer.name("view_count")
    intAdapter.toJson(writer, `value_`.viewCount)
    writer.name("helpful_count")
    intAdapter.toJson(writer, `value_`.helpfulCount)
    writer.name("not_helpful_count")
    intAdapter.toJson(writer, `value_`.notHelpfulCount)
    writer.name("created_by")
    nullableStringAdapter.toJson(writer, `value_`.createdBy)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, `value_`.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, `value_`.updatedAt)
    writer.endObject()
  }
}
