/*
 * Describes a client device as five optional strings, each defaulting to null; the JSON key
 * os_version maps to osVersion.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    val type: String? = null,
    val os: String? = null,
    @Json(name = "os_version") val osVersion: String? = null,
    val brand: String? = null,
    val model: String? = null
)
