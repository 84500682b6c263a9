/*
 * Request body carrying a device token, with platform defaulting to android when it is not given.
 */
package ai.elvetro.app.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterDeviceRequest(
  val token: String,
  val platform: String = "android",
)
