/*
 * Runs the whole app through MainActivity against the stub server and checks the profile screen:
 * the signed-in user's details, font size, language and logout. choose() picks an option in a
 * settings dialog and waits for the app to start a new activity. It then closes the old scenario
 * and launches the recorded intent, and the new configuration is checked on that relaunched
 * activity. Each returned scenario is passed to the next choose, so one activity is live at a
 * time.
 */
package ai.elvetro.app.profile

import ai.elvetro.app.MainActivity
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startStub() = StubServer.start()

    /**
     * The preference file where the app stores the font_size and language keys.
     */
    private val settings get() = AppSession.context.getSharedPreferences("tahc_settings", Context.MODE_PRIVATE)

    /** [tab] is the Profile tab's label in the app's current language. */
    private fun openProfile(tab: String = "Profile") {
        compose.waitForText(tab)
        compose.onNodeWithText(tab).performClick()
    }

    /** Opens the Profile tab, picks [option] in the [setting] dialog and returns the restarted MainActivity. */
    private fun choose(scenario: ActivityScenario<MainActivity>, setting: String, option: String): ActivityScenario<MainActivity> {
        openProfile()
        compose.waitForText(setting)
        // performScrollTo brings the row into view in case the profile list is longer than the
        // screen.
        compose.onNodeWithText(setting).performScrollTo().performClick()
        compose.onNodeWithText(option).performClick()
        val app = AppSession.context as Application
        // Choosing an option makes the app start an activity, which is recorded on the
        // application's shadow. peek leaves the intent in place so nextStartedActivity can take it
        // below. The wait is up to 5 s.
        compose.waitUntil(5_000) { shadowOf(app).peekNextStartedActivity() != null }
        // Closed before the relaunch so the old activity does not keep running beside the new one.
        scenario.close()
        return ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun profileShowsUserAppliesFontAndLanguageAndLogsOut() {
        // Signing in before launch makes MainActivity open on the stored session.
        AppSession.signIn()
        val first = ActivityScenario.launch(MainActivity::class.java)
        openProfile()
        compose.waitForText("Alice Agent")
        compose.waitForText("alice@example.com")
        compose.waitForText("Acme Support")

        val second = choose(first, "Font size", "Large")
        assertEquals("large", settings.getString("font_size", null))
        // The "Large" option is stored as "large" and gives a font scale of 1.15.
        second.onActivity { assertEquals(1.15f, it.resources.configuration.fontScale) }

        // use closes this last scenario at the end; the earlier ones are closed inside choose.
        choose(second, "Language", "Español").use { third ->
            assertEquals("es", settings.getString("language", null))
            third.onActivity {
                assertEquals("es", it.resources.configuration.locales[0].language)
                // The font scale chosen earlier survives the language change.
                assertEquals(1.15f, it.resources.configuration.fontScale)
            }
            // The resource texts follow the chosen language: the bottom bar and the logout dialog.
            compose.waitForText("Conversaciones")
            // The tab is now found by its Spanish label.
            openProfile("Perfil")
            compose.onNodeWithText("Cerrar sesión").performScrollTo().performClick()
            compose.waitForText("¿Seguro que quieres cerrar sesión?")
            compose.onNodeWithText("Sí").performClick()
            compose.waitForText("Iniciar sesión")
        }
    }
}
