/*
 * Outgoing message body; contentType is serialized as content_type and defaults to text.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendMessageRequest(
    val content: String,
    @Json(name = "content_type") val contentType: String = "text"
)
