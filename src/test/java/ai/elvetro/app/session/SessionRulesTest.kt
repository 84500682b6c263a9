package ai.elvetro.app.session

import ai.elvetro.app.di.AppModule
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.ui.splash.SplashViewModel
import android.content.Context
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules launch and session restore rest on: AppModule's authenticator, AuthService.initialize and the splash waiting for it. */
@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {
    private val prefs get() = AppSession.context.getSharedPreferences(AuthService.PREFS_NAME, Context.MODE_PRIVATE)

    private fun setTokens(access: String, refresh: String) =
        prefs.edit().putString(AuthService.KEY_ACCESS_TOKEN, access).putString(AuthService.KEY_REFRESH_TOKEN, refresh).commit()

    private fun access() = prefs.getString(AuthService.KEY_ACCESS_TOKEN, null)
    private fun refresh() = prefs.getString(AuthService.KEY_REFRESH_TOKEN, null)

    @Before
    fun startStub() = StubServer.start()

    @Test
    fun authenticatorRefreshesOnceAndRetriesOrClearsTheSession() {
        val client = AppModule.provideOkHttpClient(AppSession.context, AppModule.provideMoshi())
        fun me(auth: String?) = client.newCall(Request.Builder().url(StubServer.baseUrl + "/api/auth/me")
            .apply { auth?.let { header("Authorization", it) } }.build()).execute().use { it.code }
        AppSession.signIn()
        val (valid, rt) = access()!! to refresh()!!

        // No Bearer header: nothing to refresh; the 401 stands, the session stays.
        assertEquals(401, me(null))
        assertEquals(valid to rt, access() to refresh())

        // A token older than the stored one: retried with the stored one, no refresh.
        assertEquals(200, me("Bearer stale"))
        assertEquals(valid to rt, access() to refresh())

        // The stored token is refused: refreshed once, both tokens replaced, call retried.
        setTokens("expired", rt)
        assertEquals(200, me("Bearer expired"))
        assertNotEquals("expired", access())
        assertNotEquals(rt, refresh())

        // The refresh is refused: the session is cleared and the 401 stands.
        setTokens("expired", "revoked")
        assertEquals(401, me("Bearer expired"))
        assertNull(access())
        assertNull(refresh())
    }

    @Test
    fun initializeRestoresAValidSessionAndClearsNoneOrADeadOne() {
        fun restored() = AuthService(AppSession.context, AppSession.api()).also { runBlocking { it.initialize() } }

        val none = restored()
        assertTrue(none.isInitialized().value)
        assertFalse(none.isAuthenticated().value)

        AppSession.signIn()
        val valid = restored()
        assertTrue(valid.isAuthenticated().value)
        assertEquals("Alice Agent", valid.currentUser.value?.name)

        setTokens("dead", "dead")
        val dead = restored()
        assertTrue(dead.isInitialized().value)
        assertFalse(dead.isAuthenticated().value)
        assertNull(dead.currentUser.value)
        assertNull(access())
    }

    @Test
    fun splashInitializeReturnsOnlyOnceTheRestoreHasEnded() {
        AppSession.signIn()
        val auth = AuthService(AppSession.context, AppSession.api())
        // The splash starts its 2.8 s countdown when initialize() returns: the session must be known by then.
        runBlocking { SplashViewModel(auth).initialize() }
        assertTrue(auth.isInitialized().value)
        assertTrue(auth.isAuthenticated().value)
    }
}
