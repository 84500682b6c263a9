/*
 * Request model pairing a question with its answer; tags default to null when not given.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickEntryRequest(
    val question: String,
    val answer: String,
    val tags: List<String>? = null
)
