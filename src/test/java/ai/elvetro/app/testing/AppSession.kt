package ai.elvetro.app.testing

import ai.elvetro.app.di.AppModule
import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking

/** The app's own API client and session, built as AppModule builds them, for setting up a test. */
object AppSession {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun api(): ApiService {
        val moshi = AppModule.provideMoshi()
        return AppModule.provideApiService(AppModule.provideRetrofit(AppModule.provideOkHttpClient(context, moshi), moshi))
    }

    /** Signs in through AuthService, so the session is stored as the app stores it. */
    fun signIn(email: String = "alice@example.com", password: String = "password123"): AuthService =
        AuthService(context, api()).also { runBlocking { it.login(email, password).getOrThrow() } }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
