package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An article the AI drew its answer from.
 */
@JsonClass(generateAdapter = true)
data class AiSource(
    @Json(name = "article_id") val articleId: String? = null,
    val title: String? = null,
    val relevance: Float? = null
)
