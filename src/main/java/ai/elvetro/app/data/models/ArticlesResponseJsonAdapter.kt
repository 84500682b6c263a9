/*
 * Converts ArticlesResponse to and from JSON objects through Moshi, handing each field's value to
 * a per-type adapter fetched once from the Moshi instance at construction. Reading walks the
 * object's keys, stores each value and clears one bit of a mask per key seen. Afterwards the mask
 * decides between the plain constructor and the Kotlin defaults constructor, which is looked up by
 * reflection once and cached. Writing emits all seven keys in a fixed order, using per_page and
 * has_more for the two camelCase properties.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
)
public class ArticlesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArticlesResponse>() {
    /**
     * The order of names here fixes the indices that selectName returns and that the when branches
     * below match on, so reordering one without the other mislabels fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "articles", "total",
            "page", "per_page", "has_more", "error")

    /**
     * Shared by success and hasMore, just as intAdapter below serves total, page and perPage; the
     * last argument only names the property in error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "success")

    private val listOfKBArticleAdapter: JsonAdapter<List<KBArticle>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, KBArticle::class.java),
            emptySet(), "articles")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "total")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    /**
     * Filled on the first read that lacks some key; volatile so other threads see it once stored,
     * though two threads may both look it up and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ArticlesResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ArticlesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ArticlesResponse {
        // These starting values are placeholders: a field that stays absent keeps its mask bit
        // set, and the defaults constructor then uses the declared default instead of the
        // placeholder.
        var success: Boolean? = false
        var articles: List<KBArticle>? = null
        var total: Int? = 0
        var page: Int? = 0
        var perPage: Int? = 0
        var hasMore: Boolean? = false
        var error: String? = null
        // All 32 bits start set; bit i is cleared when the key at options index i is read, so any
        // bit still set marks a missing field.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so its last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws rather than falling
                    // back to the default.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    articles = listOfKBArticleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("articles", "articles", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                            reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
                            reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    perPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perPage",
                            "per_page", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore",
                            "has_more", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    // error accepts null, and an explicit null still clears its bit, giving the
                    // same null the default would.
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // All seven fields were present, so no defaults are needed.
        if (mask0 == -128) {
            // mask0 equals -128 only when the low seven bits are all cleared, so every property
            // came from the JSON and each non-null local was either assigned or threw, which keeps
            // the !! assertions from firing.
            return ArticlesResponse(
                success = success!!,
                articles = articles!!,
                total = total!!,
                page = page!!,
                perPage = perPage!!,
                hasMore = hasMore!!,
                error = error,
            )
        } else {
            // Example: JSON holding only articles and total gives mask0 = -1 & ~2 & ~4 = -7, so
            // success, page, perPage, hasMore and error keep their bits set and become true, 1,
            // 20, false and null.
            val localConstructor: Constructor<ArticlesResponse> = this.constructorRef ?:
                ArticlesResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Arguments follow the declared property order, then the mask, then null for the
            // marker parameter that sets this constructor's signature apart.
            return localConstructor.newInstance(
                success,
                articles,
                total,
                page,
                perPage,
                hasMore,
                error,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ArticlesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written on each call, a null error included, in the same order as the
        // options list.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("articles")
        listOfKBArticleAdapter.toJson(writer, value_.articles)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("per_page")
        intAdapter.toJson(writer, value_.perPage)
        writer.name("has_more")
        booleanAdapter.toJson(writer, value_.hasMore)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
