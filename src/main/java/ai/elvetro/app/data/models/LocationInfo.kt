/*
 * Moshi-parsed place and timezone details, with every field nullable.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each field defaults to null when its JSON key is absent.
 */
@JsonClass(generateAdapter = true)
data class LocationInfo(
    val city: String? = null,
    val region: String? = null,
    val country: String? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    val timezone: String? = null,
)
