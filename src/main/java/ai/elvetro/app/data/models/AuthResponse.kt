/*
 * Moshi-parsed reply with a success flag and optional tokens, user and error.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
    val success: Boolean,
    val tokens: Tokens? = null,
    val user: User? = null,
    val error: String? = null
)
