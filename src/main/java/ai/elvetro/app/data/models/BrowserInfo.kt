/*
 * Moshi-parsed name, version and language; each defaults to null when absent.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrowserInfo(
    val name: String? = null,
    val version: String? = null,
    val language: String? = null
)
