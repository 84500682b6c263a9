package ai.elvetro.app.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language and font size stored by the profile screen. MainActivity wraps its base
 * context with [wrap], so a recreated activity picks up both.
 */
object LocaleHelper {

    // Settings shared by ProfileViewModel, this helper and TahcFirebaseMessagingService.
    const val PREFS_NAME = "tahc_settings"
    const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
    const val KEY_FONT_SIZE = "font_size"
    const val KEY_LANGUAGE = "language"

    data class LanguageOption(val code: String, val displayName: String)

    /**
     * The languages the profile's language dialog offers, each named in its own language.
     */
    val supportedLanguages = listOf(
        LanguageOption("en", "English"),
        LanguageOption("es", "Español"),
        LanguageOption("fr", "Français"),
        LanguageOption("de", "Deutsch"),
    )

    /**
     * Unknown sizes fall back to the medium scale.
     */
    fun fontScale(size: String?): Float = when (size) {
        "small" -> 0.85f
        "large" -> 1.15f
        else -> 1.0f
    }

    /**
     * Returns a context whose configuration carries the stored locale and font scale. The stored
     * locale also becomes the JVM default, so formatting follows it.
     */
    fun wrap(base: Context): Context {
        val prefs = base.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val locale = Locale.forLanguageTag(prefs.getString(KEY_LANGUAGE, "en") ?: "en")
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        config.fontScale = fontScale(prefs.getString(KEY_FONT_SIZE, "medium"))
        return base.createConfigurationContext(config)
    }
}
