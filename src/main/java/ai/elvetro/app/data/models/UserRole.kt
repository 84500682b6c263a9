/*
 * Lists user roles, each read and written as its lowercase @Json name.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

enum class UserRole {
    @Json(name = "admin") ADMIN,
    @Json(name = "agent") AGENT,
    @Json(name = "viewer") VIEWER
}
