/*
 * Describes one page of KBArticle results as read from JSON, mapping the per_page and has_more
 * keys and giving every field a default when absent.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticlesResponse(
    val success: Boolean = true,
    val articles: List<KBArticle> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    @Json(name = "per_page") val perPage: Int = 20,
    @Json(name = "has_more") val hasMore: Boolean = false,
    val error: String? = null
)
