/*
 * Converts SendMessageRequest to and from a JSON object with string keys content and content_type,
 * both read and written through one shared String adapter. Reading tracks in a bitmask whether
 * content_type appeared. It then uses either the plain constructor or a reflective
 * default-argument constructor, which is looked up once and cached.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendMessageRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendMessageRequest>() {
    /**
     * Key order sets the indices selectName returns: 0 for content, 1 for content_type, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "content_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "content")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SendMessageRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SendMessageRequest {
        var content: String? = null
        var contentType: String? = null
        // All bits start set, and reading content_type clears bit 1, which turns -1 into
        // 0xFFFFFFFD.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                1 -> {
                    contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
                        "content_type", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // A mask of 0xFFFFFFFD means content_type was read, so contentType!! cannot fail in this
        // branch.
        @Suppress("LocalVariableName")
        return if (mask0 == 0xFFFFFFFD.toInt()) {
            SendMessageRequest(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                contentType = contentType!!
            )
        } else {
            // With bit 1 still set, Kotlin's default-argument constructor uses contentType's
            // declared default, and the trailing null fills its marker parameter.
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?:
                    SendMessageRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
                content ?: throw Util.missingProperty("content", "content", reader),
                contentType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SendMessageRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, so a contentType that came from a default is emitted too.
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<SendMessageRequest>? = null
}
