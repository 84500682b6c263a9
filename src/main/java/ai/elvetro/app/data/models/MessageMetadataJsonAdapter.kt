/*
 * Converts MessageMetadata to and from a JSON object with the keys ai_sources, ai_confidence and
 * suggested_reply. It follows the same pattern as the Message adapter: fromJson gathers values and
 * a bitmask of seen keys, then calls the plain constructor when all three keys appeared and a
 * cached defaults constructor otherwise. toJson writes the three keys in a fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageMetadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ai_sources", "ai_confidence",
        "suggested_reply")

    private val nullableListOfAiSourceAdapter: JsonAdapter<List<AiSource>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AiSource::class.java),
        emptySet(), "aiSources")

    /**
     * Uses the boxed Float type so that a JSON null maps to a null confidence instead of failing.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "aiConfidence")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "suggestedReply")

    @Volatile
    private var constructorRef: Constructor<MessageMetadata>? = null

    /**
     * Capacity 37 is exactly the length of "GeneratedJsonAdapter(MessageMetadata)".
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("MessageMetadata").append(')') }

    override fun fromJson(reader: JsonReader): MessageMetadata {
        var aiSources: List<AiSource>? = null
        var aiConfidence: Float? = null
        // Starts as false rather than null, so the primitive boolean constructor parameter never
        // receives null when suggested_reply is absent.
        var suggestedReply: Boolean? = false
        // Bit 0 is ai_sources, bit 1 is ai_confidence and bit 2 is suggested_reply; each bit is
        // cleared once its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    aiSources = nullableListOfAiSourceAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    aiConfidence = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    // A JSON null here throws, while a null for ai_sources or ai_confidence is
                    // accepted and passed through as null.
                    suggestedReply = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "suggestedReply", "suggested_reply", reader)
                    mask0 = mask0 and (0x4.inv())
                }
            }
        }
        reader.endObject()
        // Only 0xfffffff8, with the low three bits cleared, means all three keys were present.
        // Example: an object holding only ai_confidence leaves 0xfffffffd, so the defaults
        // constructor sets aiSources to null and suggestedReply to false.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MessageMetadata(
                aiSources = aiSources,
                aiConfidence = aiConfidence,
                suggestedReply = suggestedReply!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<MessageMetadata> = this.constructorRef ?:
                    MessageMetadata::class.java.getDeclaredConstructor(List::class.java,
                    Float::class.javaObjectType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // mask0 picks which parameters take their defaults, and the trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(
                aiSources,
                aiConfidence,
                suggestedReply,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected outright; null aiSources or aiConfidence go through their adapters,
     * so whether they appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: MessageMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ai_sources")
        nullableListOfAiSourceAdapter.toJson(writer, value.aiSources)
        writer.name("ai_confidence")
        nullableFloatAdapter.toJson(writer, value.aiConfidence)
        writer.name("suggested_reply")
        booleanAdapter.toJson(writer, value.suggestedReply)
        writer.endObject()
    }
}
