/*
 * Holds one page of messages together with paging counts. Every property has a default, and two
 * properties use snake_case JSON names through @Json.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesResponse(
    val success: Boolean = true,
    val messages: List<Message> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    @Json(name = "per_page") val perPage: Int = 50,
    @Json(name = "has_more") val hasMore: Boolean = false,
    val error: String? = null
)
