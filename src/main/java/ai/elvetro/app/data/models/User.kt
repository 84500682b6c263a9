/*
 * Holds a user record read from JSON: snake_case keys map through @Json names, and the last three
 * fields default to null when absent.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: String,
    @Json(name = "organization_id") val organizationId: String,
    val email: String,
    val name: String,
    val role: UserRole,
    val status: UserStatus? = null,
    @Json(name = "profile_picture_url") val profilePictureUrl: String? = null,
    @Json(name = "organization_name") val organizationName: String? = null,
)
