/*
 * Article state; Moshi maps each constant to its lowercase JSON name.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

enum class ArticleStatus {
    @Json(name = "published") PUBLISHED,
    @Json(name = "draft") DRAFT
}
