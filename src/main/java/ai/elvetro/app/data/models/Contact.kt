/*
 * Moshi-parsed contact record whose snake_case JSON keys map onto camelCase properties through
 * @Json names.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contact(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    @Json(name = "phone_number") val phoneNumber: String? = null,
    @Json(name = "avatar_url") val avatarUrl: String? = null,
    val metadata: ContactMetadata? = null,
    @Json(name = "is_blocked") val isBlocked: Boolean = false,
    @Json(name = "created_at") val createdAt: String? = null
)
