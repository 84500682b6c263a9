package ai.elvetro.app.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnregisterDeviceRequest(val token: String)
