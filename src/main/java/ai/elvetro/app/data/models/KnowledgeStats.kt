/*
 * Moshi-parsed knowledge-base totals with recent articles and top gaps, read from snake_case JSON
 * keys.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys default to zero or empty lists.
 */
@JsonClass(generateAdapter = true)
data class KnowledgeStats(
    @Json(name = "total_articles") val totalArticles: Int = 0,
    @Json(name = "total_gaps") val totalGaps: Int = 0,
    @Json(name = "recent_articles") val recentArticles: List<KBArticle> = emptyList(),
    @Json(name = "top_gaps") val topGaps: List<KnowledgeGap> = emptyList(),
)
