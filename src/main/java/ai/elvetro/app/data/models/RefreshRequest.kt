/*
 * Request body carrying the refresh token under the key refreshToken.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequest(@Json(name = "refreshToken") val refreshToken: String)
