/*
 * Holds a team account record: its id and name, its organization, an access and refresh token
 * pair, and a nested user, with snake_case JSON keys where names differ.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeamAccount(
    val id: String,
    val name: String,
    @Json(name = "organization_id")
    val organizationId: String,
    @Json(name = "organization_name")
    val organizationName: String,
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "refresh_token")
    val refreshToken: String,
    val user: User,
)
