/*
 * Carries the result of a single-conversation request; missing JSON fields take these defaults.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationResponse(
    val success: Boolean = true,
    val conversation: Conversation? = null,
    val error: String? = null
)
