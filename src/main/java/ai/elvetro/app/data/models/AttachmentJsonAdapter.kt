/*
 * Reads and writes Attachment as a JSON object via Moshi, using a string adapter for the required
 * id and url, a nullable string adapter for name, mime_type and thumbnail_url, and a nullable Long
 * adapter for size. Reading stores each known key's value and clears its bit in a six-field mask.
 * The mask then picks the plain constructor when every key appeared, or else a defaults
 * constructor found by reflection and cached across calls. Writing emits all six keys in options
 * order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
)
public class AttachmentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Attachment>() {
    /**
     * The when branches in fromJson match on the position of each name here, so the two must stay
     * aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "name",
            "mime_type", "size", "thumbnail_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The boxed Long type lets size come back as null instead of requiring a number.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "size")

    @Volatile
    private var constructorRef: Constructor<Attachment>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Attachment").append(')')
    }

    override fun fromJson(reader: JsonReader): Attachment {
        // All locals start null; an absent id or url is not an error, since its mask bit stays set
        // and the defaults constructor supplies an empty string.
        var id: String? = null
        var url: String? = null
        var name: String? = null
        var mimeType: String? = null
        var size: Long? = null
        var thumbnailUrl: String? = null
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
                    // A present but null id or url throws, unlike an absent one.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // Nullable fields accept an explicit null and still clear their bit, which
                    // yields the same null as the default.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // All six fields were present, so no defaults are needed.
        if (mask0 == -64) {
            // mask0 equals -64 only when bits 0 to 5 are all cleared, so every property came from
            // the JSON and the !! on id and url cannot fire.
            return Attachment(
                id = id!!,
                url = url!!,
                name = name,
                mimeType = mimeType,
                size = size,
                thumbnailUrl = thumbnailUrl,
            )
        } else {
            // Example: {"id":"a","url":"b"} leaves mask0 = -1 & ~1 & ~2 = -4, so bits 2 to 5 stay
            // set and name, mimeType, size and thumbnailUrl take their null defaults.
            val localConstructor: Constructor<Attachment> = this.constructorRef ?:
                Attachment::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, Long::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // The mask follows the six values, and null fills the trailing marker slot that the
            // defaults constructor's signature requires.
            return localConstructor.newInstance(
                id,
                url,
                name,
                mimeType,
                size,
                thumbnailUrl,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Attachment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written on every call in a fixed order, whether or not their values are
        // null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("mime_type")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("thumbnail_url")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }
}
