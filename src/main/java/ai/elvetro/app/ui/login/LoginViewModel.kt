/*
 * Holds the sign-in form state and runs the login through AuthService, exposing it as a read-only
 * StateFlow. Edits clear the error, and login validates before anything is sent. The result
 * becomes isLoading and error, with success reported through the callback.
 */
package ai.elvetro.app.ui.login

import ai.elvetro.app.services.AuthService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A blank, non-null error stands for the generic login_failed text, which the screen resolves.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authService: AuthService
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * Any edit clears the error, so a stale message disappears as the user types.
     */
    fun updateEmail(email: String) = _uiState.update { it.copy(email = email, error = null) }

    fun updatePassword(password: String) = _uiState.update { it.copy(password = password, error = null) }

    fun login(onSuccess: () -> Unit) {
        val state = _uiState.value
        if (state.isLoading) return
        // Blank input fails locally with no network call; for example, an email of only spaces
        // counts as blank.
        if (state.email.isBlank() || state.password.isBlank()) {
            _uiState.update { it.copy(error = "Please enter email and password") }
            return
        }
        // isLoading is set synchronously before the coroutine starts, so a second call made right
        // away already sees it and returns.
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // The email is trimmed, but the password is sent exactly as typed.
            authService.login(state.email.trim(), state.password)
                .onSuccess {
                    _uiState.update { it.copy(isLoading = false) }
                    onSuccess()
                }
                .onFailure { e ->
                    val error = if (e is IOException) "Network error. Please check your connection." else e.message.orEmpty()
                    _uiState.update { it.copy(isLoading = false, error = error) }
                }
        }
    }
}
