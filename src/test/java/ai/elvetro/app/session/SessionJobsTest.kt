/*
 * Runs MainActivity against the stub server through launch, sign-in, restore of a stored session,
 * token refresh and session loss, judging each outcome by what the screen shows. Each test starts
 * its own stub. Starting it again mid-test replaces the server's state, so the tokens the app
 * holds become unknown to it. The signed-in user's name stands for the main screen; the "Sign in"
 * and "Email" texts stand for the login screen.
 */
package ai.elvetro.app.session

import ai.elvetro.app.MainActivity
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Launch, sign in, session restore, refresh and loss: from MainActivity against stubs/. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Returns the scenario, which each test closes through use.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Checks once, without waiting, and fails with the text in its message if any node still shows
     * it.
     */
    private fun assertNoText(text: String) =
        assertTrue("'$text' shown", compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())

    @Test
    fun storedSessionGoesFromSplashToMain() {
        StubServer.start()
        AppSession.signIn()
        launch().use {
            compose.waitForText("Emma Wilson")
            // The stored session skipped the login screen entirely.
            assertNoText("Sign in")
        }
    }

    @Test
    fun signInRefusesEmptyFieldAndWrongPasswordThenLandsOnMain() {
        StubServer.start()
        launch().use {
            compose.waitForText("Email")
            compose.onNodeWithText("Email").performTextInput("alice@example.com")
            // Only the email field is filled at this point.
            compose.onNodeWithText("Sign in").performClick()
            // Refused before any request: the server would answer "Invalid email or password".
            compose.waitForText("Please enter email and password")
            assertNoText("Invalid email or password")

            compose.onNodeWithText("Password").performTextInput("wrong")
            compose.onNodeWithText("Sign in").performClick()
            compose.waitForText("Invalid email or password")
            // A wrong password keeps the user on the login screen.
            assertNoText("Emma Wilson")

            // Cleared first so the right password replaces the typed text instead of being
            // appended to it.
            compose.onNodeWithText("Password").performTextClearance()
            compose.onNodeWithText("Password").performTextInput("password123")
            compose.onNodeWithText("Sign in").performClick()
            compose.waitForText("Emma Wilson")
            assertNoText("Sign in")
        }
    }

    @Test
    fun expiredAccessTokenIsRefreshedAtLaunch() {
        // Access tokens live 2 s on this server, instead of the default 900 s.
        StubServer.start(tokenTtlSeconds = 2)
        AppSession.signIn()
        Thread.sleep(2_300) // the server's real clock: the stored access token expires
        launch().use { compose.waitForText("Emma Wilson") }
    }

    @Test
    fun refusedRefreshAtLaunchLandsOnLogin() {
        StubServer.start()
        AppSession.signIn()
        StubServer.start() // a fresh server knows neither stored token
        launch().use {
            compose.waitForText("Sign in")
            compose.waitForText("Email")
        }
    }

    @Test
    fun sessionLostOnMainLandsOnLogin() {
        StubServer.start()
        AppSession.signIn()
        launch().use {
            compose.waitForText("Emma Wilson")
            // The server loses every token while the main screen is showing.
            StubServer.start()
            compose.onNodeWithText("Knowledge").performClick() // its stats call meets a 401, refresh refused
            compose.waitForText("Sign in")
            compose.waitForText("Email")
        }
    }
}
