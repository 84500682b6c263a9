/*
 * Launches MainActivity with no stored session and checks that the splash screen gives way to the
 * login form.
 */
package ai.elvetro.app

import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ActivityScenario
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startStub() = StubServer.start()

    @Test
    fun withoutSessionSplashLeadsToLogin() {
        // Waiting for the Email field covers the splash delay, and the Sign in check then confirms
        // that the login screen is the one showing.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Email")
            compose.onNodeWithText("Sign in").assertIsDisplayed()
        }
    }
}
