package ai.elvetro.app.ui.profile

import ai.elvetro.app.services.AuthService
import ai.elvetro.app.utils.LocaleHelper
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the profile screen: the signed-in user and the preferences in "tahc_settings".
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authService: AuthService
) : ViewModel() {

    private val TAG = "ProfileVM"

    private val prefs = context.getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE)

    private val _uiState = MutableStateFlow(
        ProfileUiState(
            user = authService.currentUser.value,
            notificationsEnabled = prefs.getBoolean(LocaleHelper.KEY_NOTIFICATIONS_ENABLED, true),
            fontSize = prefs.getString(LocaleHelper.KEY_FONT_SIZE, "medium") ?: "medium",
            currentLanguage = prefs.getString(LocaleHelper.KEY_LANGUAGE, "en") ?: "en",
        )
    )
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    // A channel keeps an event until the screen collects it, so none is lost between emit and
    // collection.
    private val _events = Channel<ProfileEvent>(Channel.BUFFERED)
    val events: Flow<ProfileEvent> = _events.receiveAsFlow()

    init {
        viewModelScope.launch {
            authService.currentUser.collect { user -> _uiState.update { it.copy(user = user) } }
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(LocaleHelper.KEY_NOTIFICATIONS_ENABLED, enabled).commit()
        _uiState.update { it.copy(notificationsEnabled = enabled) }
    }

    /**
     * Stores "small", "medium" or "large" and asks for a recreate, which applies it through
     * LocaleHelper.wrap. commit() writes synchronously, so the new activity reads the new value.
     */
    fun setFontSize(size: String) {
        prefs.edit().putString(LocaleHelper.KEY_FONT_SIZE, size).commit()
        _uiState.update { it.copy(fontSize = size) }
        _events.trySend(ProfileEvent.RecreateActivity)
    }

    fun setLanguage(code: String) {
        prefs.edit().putString(LocaleHelper.KEY_LANGUAGE, code).commit()
        _uiState.update { it.copy(currentLanguage = code) }
        _events.trySend(ProfileEvent.RecreateActivity)
    }

    /**
     * Returns at once; the caller navigates away right after, which clears this view model, so
     * the logout runs NonCancellable to finish unregistering the device and clearing the session.
     */
    fun logout() {
        viewModelScope.launch {
            withContext(NonCancellable) {
                try {
                    authService.logout()
                } catch (e: Exception) {
                    Log.e(TAG, "Logout failed", e)
                }
            }
        }
    }
}
