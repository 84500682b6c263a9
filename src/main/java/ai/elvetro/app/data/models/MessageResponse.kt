package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

/**
 * API response wrapper for a single message.
 */
@JsonClass(generateAdapter = true)
data class MessageResponse(
    val success: Boolean = true,
    val message: Message? = null,
    val error: String? = null,
)
