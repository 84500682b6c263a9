/*
 * Lists conversation states, which Moshi reads and writes as the lowercase strings open, pending
 * and closed.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

enum class ConversationStatus {
    @Json(name = "open") OPEN,
    @Json(name = "pending") PENDING,
    @Json(name = "closed") CLOSED
}
