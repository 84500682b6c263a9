/*
 * Converts a Message to and from a JSON object with snake_case keys. fromJson reads the keys in
 * any order into local variables, hands each value to one of the per-type adapters that the
 * constructor resolves once from the Moshi instance, and records in a bitmask which keys it saw. A
 * complete object is built with the ordinary constructor; an incomplete one goes to a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes all twelve keys in a
 * fixed order through the same adapters.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message>() {
    /**
     * The index of each name is its when branch in fromJson, and index n clears bit 1 shl n in
     * mask0 (0 clears 0x1, 11 clears 0x800), so reordering this list shifts both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "conversation_id", "sender_type", "sender_id", "sender_name", "content", "content_type",
        "attachments", "metadata", "is_read", "created_at", "updated_at")

    /**
     * Shared by id, conversation_id, content and created_at; a JSON null read through it comes
     * back as null, and fromJson turns that into an exception for those keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val senderTypeAdapter: JsonAdapter<SenderType> =
        moshi.adapter(SenderType::class.java, emptySet(), "senderType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "senderId")

    private val messageContentTypeAdapter: JsonAdapter<MessageContentType> =
        moshi.adapter(MessageContentType::class.java, emptySet(), "contentType")

    private val nullableListOfAttachmentAdapter: JsonAdapter<List<Attachment>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Attachment::class.java),
        emptySet(), "attachments")

    private val nullableMessageMetadataAdapter: JsonAdapter<MessageMetadata?> =
        moshi.adapter(MessageMetadata::class.java, emptySet(), "metadata")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isRead")

    @Volatile
    private var constructorRef: Constructor<Message>? = null

    /**
     * Capacity 29 is exactly the length of "GeneratedJsonAdapter(Message)".
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Message").append(')') }

    /**
     * A non-nullable key holding JSON null throws the JsonDataException built by
     * Util.unexpectedNull; keys missing from the object are left to the defaults constructor
     * instead.
     */
    override fun fromJson(reader: JsonReader): Message {
        var id: String? = null
        var conversationId: String? = null
        var senderType: SenderType? = null
        var senderId: String? = null
        var senderName: String? = null
        var content: String? = null
        var contentType: MessageContentType? = null
        var attachments: List<Attachment>? = null
        var metadata: MessageMetadata? = null
        // Starts as false rather than null, so the value passed for the primitive boolean
        // constructor parameter is never null even when is_read is absent.
        var isRead: Boolean? = false
        var createdAt: String? = null
        var updatedAt: String? = null
        // Every bit starts set, and each key read clears its bit whatever its value. Example: an
        // object with every key except metadata and updated_at ends at 0xfffff900, with bits 0x100
        // and 0x800 still set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their value; a repeated key is read
            // again, and its later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "conversationId", "conversation_id", reader)
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    senderType = senderTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "senderType", "sender_type", reader)
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives null
                    // rather than the parameter's default.
                    senderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8.inv())
                }
                4 -> {
                    senderName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content", "content", reader)
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    contentType = messageContentTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                    mask0 = mask0 and (0x40.inv())
                }
                7 -> {
                    attachments = nullableListOfAttachmentAdapter.fromJson(reader)
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    metadata = nullableMessageMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and (0x100.inv())
                }
                9 -> {
                    isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isRead", "is_read", reader)
                    mask0 = mask0 and (0x200.inv())
                }
                10 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "created_at", reader)
                    mask0 = mask0 and (0x400.inv())
                }
                11 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x800.inv())
                }
            }
        }
        reader.endObject()
        // Equal only when the low twelve bits are all cleared, meaning all twelve keys appeared;
        // the upper bits are never touched.
        if (mask0 == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Message(
                id = id!!,
                conversationId = conversationId!!,
                senderType = senderType!!,
                senderId = senderId,
                senderName = senderName,
                content = content!!,
                contentType = contentType!!,
                attachments = attachments,
                metadata = metadata,
                isRead = isRead!!,
                createdAt = createdAt!!,
                updatedAt = updatedAt
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Message> = this.constructorRef ?:
                    Message::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, SenderType::class.java, String::class.java,
                    String::class.java, String::class.java, MessageContentType::class.java,
                    List::class.java, MessageMetadata::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The last two arguments are mask0, whose set bits tell the constructor which
            // parameters take their declared defaults, and null for the marker parameter that sets
            // this signature apart.
            return localConstructor.newInstance(
                id,
                conversationId,
                senderType,
                senderId,
                senderName,
                content,
                contentType,
                attachments,
                metadata,
                isRead,
                createdAt,
                updatedAt,
                mask0,
                null
            )
        }
    }

    /**
     * Nullable properties are passed to their adapters even when null, so whether they appear in
     * the output depends on the writer's serializeNulls setting; a null Message itself is
     * rejected.
     */
    override fun toJson(writer: JsonWriter, value: Message?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value.conversationId)
        writer.name("sender_type")
        senderTypeAdapter.toJson(writer, value.senderType)
        writer.name("sender_id")
        nullableStringAdapter.toJson(writer, value.senderId)
        writer.name("sender_name")
        nullableStringAdapter.toJson(writer, value.senderName)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("content_type")
        messageContentTypeAdapter.toJson(writer, value.contentType)
        writer.name("attachments")
        nullableListOfAttachmentAdapter.toJson(writer, value.attachments)
        writer.name("metadata")
        nullableMessageMetadataAdapter.toJson(writer, value.metadata)
        writer.name("is_read")
        booleanAdapter.toJson(writer, value.isRead)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }
}
