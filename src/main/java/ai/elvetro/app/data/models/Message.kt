package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A message of a conversation; every parameter has a default, so a sparse object still parses.
 */
@JsonClass(generateAdapter = true)
data class Message(
    val id: String = "",
    @Json(name = "conversation_id") val conversationId: String = "",
    @Json(name = "sender_type") val senderType: SenderType = SenderType.CONTACT,
    @Json(name = "sender_id") val senderId: String? = null,
    @Json(name = "sender_name") val senderName: String? = null,
    val content: String = "",
    @Json(name = "content_type") val contentType: MessageContentType = MessageContentType.TEXT,
    val attachments: List<Attachment>? = null,
    val metadata: MessageMetadata? = null,
    @Json(name = "is_read") val isRead: Boolean = false,
    @Json(name = "created_at") val createdAt: String = "",
    @Json(name = "updated_at") val updatedAt: String? = null,
)
