/*
 * Lists presence states, serialized as the lowercase names given by @Json.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

enum class UserStatus {
    @Json(name = "online") ONLINE,
    @Json(name = "away") AWAY,
    @Json(name = "offline") OFFLINE
}
