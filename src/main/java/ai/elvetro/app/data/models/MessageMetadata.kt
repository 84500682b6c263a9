package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Message metadata.
 */
@JsonClass(generateAdapter = true)
data class MessageMetadata(
    /** AI source references */
    @Json(name = "ai_sources")
    val aiSources: List<AiSource>? = null,
    
    /** AI confidence score */
    @Json(name = "ai_confidence")
    val aiConfidence: Float? = null,
    
    /** Whether this is a suggested reply */
    @Json(name = "suggested_reply")
    val suggestedReply: Boolean = false,
)
