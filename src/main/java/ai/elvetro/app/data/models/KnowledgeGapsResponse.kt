/*
 * Wraps a list of knowledge gaps with a success flag, count and optional error.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KnowledgeGapsResponse(
    val success: Boolean = true,

    val gaps: List<KnowledgeGap> = emptyList(),

    val total: Int = 0,

    val error: String? = null
)
