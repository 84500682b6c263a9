/*
 * Wraps optional knowledge stats with a success flag and optional error text.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KnowledgeStatsResponse(
    val success: Boolean = true,
    val stats: KnowledgeStats? = null,
    val error: String? = null,
)
