/*
 * Models one attachment's id, URL and optional file details read from JSON, mapping the mime_type
 * and thumbnail_url keys and defaulting absent fields.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attachment(
    val id: String = "",
    val url: String = "",
    val name: String? = null,
    @Json(name = "mime_type") val mimeType: String? = null,
    val size: Long? = null,
    @Json(name = "thumbnail_url") val thumbnailUrl: String? = null
)
