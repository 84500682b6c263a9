/*
 * Holds the signed-in session. Login stores the tokens and user, initialize restores a stored
 * session at startup, and logout and clearSession remove it. Two StateFlows tell the UI whether a
 * session exists and whether the startup check has finished, while currentUser carries the user.
 * The user is also cached as JSON under its own key so that an offline start can still show it.
 */
package ai.elvetro.app.services

import ai.elvetro.app.data.models.AuthResponse
import ai.elvetro.app.data.models.LoginRequest
import ai.elvetro.app.data.models.RefreshRequest
import ai.elvetro.app.data.models.User
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException

/**
 * Keeps the session in the "tahc_auth" preferences. Tokens are read from there on every use,
 * because AppModule's authenticator refreshes or clears them behind this class's back.
 */
@Singleton
class AuthService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiService: ApiService
) {
    private val TAG = "AuthService"

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val userAdapter = moshi.adapter(User::class.java)

    private val _isAuthenticated = MutableStateFlow(false)
    /**
     * Set to true when initialize ends, whatever the outcome; nothing sets it back.
     */
    private val _isInitialized = MutableStateFlow(false)
    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()

    val accessToken: String? get() = prefs.getString(KEY_ACCESS_TOKEN, null)
    val refreshToken: String? get() = prefs.getString(KEY_REFRESH_TOKEN, null)

    /** Token for push notifications; it outlives the session. */
    var deviceToken: String?
        get() = prefs.getString(KEY_DEVICE_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_DEVICE_TOKEN, value).apply()

    // Held here because preferences keep their listeners weakly. Ends the session when the
    // authenticator removes the access token.
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { p, _ ->
        if (p.getString(KEY_ACCESS_TOKEN, null) == null) {
            // Runs for every key change but acts only when the access token is gone; after
            // clearSession it just sets the same values again.
            _isAuthenticated.value = false
            _currentUser.value = null
        }
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    fun getAuthHeader(): String = "Bearer ${accessToken.orEmpty()}"

    fun isAuthenticated(): StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    fun isInitialized(): StateFlow<Boolean> = _isInitialized.asStateFlow()

    /**
     * Restores the stored session once: the user is fetched again (one refresh on 401); offline,
     * the stored session is kept; otherwise it is cleared.
     */
    suspend fun initialize() {
        // Returns at once after any earlier run has finished, whether that run kept or cleared the
        // session.
        if (_isInitialized.value) return
        try {
            if (accessToken == null) {
                clearSession()
            } else {
                val user = try {
                    apiService.getCurrentUser(getAuthHeader())
                } catch (e: HttpException) {
                    // Only a 401 followed by a successful refresh gets a second try, which reads
                    // the header again to pick up the new token; other codes and failed refreshes
                    // are rethrown to the catches below.
                    if (e.code() != 401 || !refresh()) throw e
                    apiService.getCurrentUser(getAuthHeader())
                }
                saveUser(user)
                _isAuthenticated.value = true
            }
        } catch (e: CancellationException) {
            // Rethrown before the broader catches, so cancelling the caller's coroutine still
            // cancels this one, and the flag stays false.
            throw e
        } catch (e: IOException) {
            Log.w(TAG, "Offline; keeping the stored session", e)
            // Offline, the cached user JSON is decoded when it parses; otherwise the user stays
            // null, yet the session still counts as signed in.
            _currentUser.value = prefs.getString(KEY_USER, null)?.let { runCatching { userAdapter.fromJson(it) }.getOrNull() }
            _isAuthenticated.value = true
        } catch (e: Exception) {
            Log.e(TAG, "Session could not be restored", e)
            // Any other failure, such as an HTTP error or a malformed reply, signs the user out.
            clearSession()
        }
        // Reached on every path except cancellation, so a waiting UI moves on even after a
        // failure.
        _isInitialized.value = true
    }

    /**
     * Returns false without a call when no refresh token is stored; network and HTTP errors
     * propagate to initialize. The old refresh token is kept when the reply has none.
     */
    private suspend fun refresh(): Boolean {
        val rt = refreshToken ?: return false
        val response = apiService.refreshToken(RefreshRequest(rt))
        val access = response.accessToken
        if (!response.success || access == null) return false
        updateTokens(access, response.refreshToken ?: rt)
        return true
    }

    /**
     * A failure carries the server's error text, or no message when there is none; a network
     * failure comes as its IOException.
     */
    suspend fun login(email: String, password: String): Result<User> = try {
        val response = apiService.login(LoginRequest(email, password))
        val tokens = response.tokens
        val user = response.user
        // A reply without success, tokens or user stores nothing and leaves the session as it was.
        if (!response.success || tokens == null || user == null) {
            Result.failure(Exception(response.error))
        } else {
            // Tokens are written before the flag flips, so anything reacting to isAuthenticated
            // already finds the token.
            updateTokens(tokens.accessToken, tokens.refreshToken)
            saveUser(user)
            _isAuthenticated.value = true
            // A push token saved earlier by the messaging service is registered now that a header
            // exists; a failure is only logged and does not fail the login.
            deviceToken?.let {
                try {
                    apiService.registerDevice(getAuthHeader(), RegisterDeviceRequest(it))
                } catch (e: Exception) {
                    Log.w(TAG, "Device registration failed", e)
                }
            }
            Result.success(user)
        }
    } catch (e: HttpException) {
        // The error body is decoded as AuthResponse for its error text; an unreadable or empty
        // body leaves it null.
        val error = runCatching {
            e.response()?.errorBody()?.string()?.let { moshi.adapter(AuthResponse::class.java).fromJson(it)?.error }
        }.getOrNull()
        Log.e(TAG, "Login failed: ${e.code()}", e)
        Result.failure(Exception(error, e))
    } catch (e: IOException) {
        Log.e(TAG, "Login failed", e)
        Result.failure(e)
    } catch (e: Exception) {
        Log.e(TAG, "Login failed", e)
        Result.failure(Exception(null, e))
    }

    /** Unregisters the push token (failure ignored), then ends the session. */
    suspend fun logout() {
        val token = deviceToken
        // Skipped unless there is both a push token to send and an access token for the header.
        if (accessToken != null && token != null) {
            try {
                apiService.unregisterDevice(getAuthHeader(), UnregisterDeviceRequest(token))
            } catch (e: Exception) {
                Log.w(TAG, "Device unregistration failed", e)
            }
        }
        // The push token is not removed, so a later login registers it again.
        clearSession()
    }

    fun updateTokens(accessToken: String, refreshToken: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    fun clearSession() {
        prefs.edit().remove(KEY_ACCESS_TOKEN).remove(KEY_REFRESH_TOKEN).remove(KEY_USER).apply()
        _isAuthenticated.value = false
        _currentUser.value = null
    }

    private fun saveUser(user: User) {
        prefs.edit().putString(KEY_USER, userAdapter.toJson(user)).apply()
        _currentUser.value = user
    }

    companion object {
        const val PREFS_NAME = "tahc_auth"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_USER = "user"
        const val KEY_DEVICE_TOKEN = "device_token"
    }
}
