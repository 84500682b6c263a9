/*
 * Kind of message content, written in JSON as lowercase names; Message defaults to TEXT.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

enum class MessageContentType {
    @Json(name = "text") TEXT,
    @Json(name = "image") IMAGE,
    @Json(name = "file") FILE
}
