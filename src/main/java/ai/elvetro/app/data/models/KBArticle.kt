/*
 * Holds an article as read from and written to JSON, with snake_case keys set by @Json. Every
 * property has a default, so keys absent from the JSON fall back to empty strings, zero counts,
 * null or PUBLISHED.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class KBArticle(
  val id: String = "",
  val title: String = "",
  val question: String? = null,
  val answer: String? = null,
  val status: ArticleStatus = ArticleStatus.PUBLISHED,
  val tags: List<String>? = null,
  @Json(name = "view_count")
  val viewCount: Int = 0,
  @Json(name = "helpful_count")
  val helpfulCount: Int = 0,
  @Json(name = "not_helpful_count")
  val notHelpfulCount: Int = 0,
  @Json(name = "created_by")
  val createdBy: String? = null,
  @Json(name = "created_at")
  val createdAt: String? = null,
  @Json(name = "updated_at")
  val updatedAt: String? = null,
)
