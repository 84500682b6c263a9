/*
 * Lists the kinds of message sender, each mapped through @Json to a lowercase JSON string.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

enum class SenderType {
    @Json(name = "contact") CONTACT,
    @Json(name = "agent") AGENT,
    @Json(name = "ai") AI,
    @Json(name = "system") SYSTEM,
    @Json(name = "user") USER
}
