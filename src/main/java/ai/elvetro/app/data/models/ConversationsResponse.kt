/*
 * Carries one page of conversations with paging counts; per_page maps to perPage, and absent
 * fields take the listed defaults.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationsResponse(
    val success: Boolean = true,
    val conversations: List<Conversation> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    @Json(name = "per_page") val perPage: Int = 20,
    val error: String? = null
)
