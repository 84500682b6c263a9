package ai.elvetro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactMetadata(
    val location: LocationInfo? = null,
    val device: Any? = null, // Can be a String or a Map
    val browser: Any? = null, // Can be a String or a Map
    val utm: UtmInfo? = null,
    @Json(name = "custom_data") val customData: Map<String, Any>? = null
) {
    /**
     * Get device as display string.
     * Handles both String and Map ("brand", "model", "os") formats.
     */
    val deviceString: String?
        get() = when (device) {
            is String -> device
            is Map<*, *> -> {
                // Output order is always brand, model, os, whatever the map order. Missing or
                // non-string entries are dropped, so {"brand":"B","model":"M"} gives "B M" and an
                // empty map gives "", which becomes null.
                val os = device["os"] as? String
                val model = device["model"] as? String
                val brand = device["brand"] as? String
                listOfNotNull(brand, model, os).joinToString(" ").ifBlank { null }
            }
            else -> null
        }

    /**
     * Get browser as display string.
     * Handles both String and Map ("name", "version") formats.
     */
    val browserString: String?
        get() = when (browser) {
            is String -> browser
            is Map<*, *> -> {
                val name = browser["name"] as? String
                val version = browser["version"] as? String
                // A version without a name yields null. A name alone yields just the name.
                if (name != null && version != null) "$name $version" else name
            }
            else -> null
        }
}
