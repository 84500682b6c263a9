package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A customer's conversation with the contact embedded; every field has a default, so a sparse
 * object still parses.
 */
@JsonClass(generateAdapter = true)
data class Conversation(
    val id: String = "",
    @Json(name = "contact_id") val contactId: String? = null,
    val contact: Contact? = null,
    val status: ConversationStatus = ConversationStatus.OPEN,
    @Json(name = "handling_mode") val handlingMode: HandlingMode = HandlingMode.AI,
    @Json(name = "last_message") val lastMessage: Message? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
)
