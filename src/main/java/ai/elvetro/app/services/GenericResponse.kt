/*
 * Outcome-only reply: success must be present in the JSON, while message and error may be absent.
 */
package ai.elvetro.app.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
