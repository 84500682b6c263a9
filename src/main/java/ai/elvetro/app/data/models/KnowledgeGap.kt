/*
 * Holds one knowledge gap record as Moshi reads it, mapping snake_case JSON names onto properties,
 * with defaults filling any field the JSON leaves out.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KnowledgeGap(
    val id: String? = null,

    val question: String = "",

    val occurrences: Int = 1,

    @Json(name = "avg_confidence")
    val avgConfidence: Float? = null,

    @Json(name = "last_asked")
    val lastAsked: String? = null,

    @Json(name = "sample_conversations")
    val sampleConversations: List<String>? = null,

    @Json(name = "created_at")
    val createdAt: String? = null
)
