/*
 * Article reply: the KBArticle or error text, with success defaulting to true when absent.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleResponse(
    val success: Boolean = true,
    val article: KBArticle? = null,
    val error: String? = null
)
