/*
 * Loads the user's knowledge gaps as soon as the ViewModel is created and exposes them to the UI
 * as a read-only state flow. Each load gets an auth header and calls the API with it. The result
 * is merged into one immutable state object through copy, so observers see loading, gaps or an
 * error message.
 */
package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Knowledge Gaps screen.
 *
 * Manages state for loading and showing knowledge gaps.
 */
@HiltViewModel
class KnowledgeGapsViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService
) : ViewModel() {

    private val TAG = "KnowledgeGapsVM"

    /**
     * Only this class writes the mutable flow; uiState gives observers a read-only view of it.
     */
    private val _uiState = MutableStateFlow(KnowledgeGapsUiState())
    val uiState: StateFlow<KnowledgeGapsUiState> = _uiState.asStateFlow()

    init {
        loadGaps()
    }

    /**
     * Load knowledge gaps from the API.
     */
    fun loadGaps() {
        viewModelScope.launch {
            // Clearing the error and setting loading before the request means a retry never keeps
            // showing the previous message.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val authHeader = authService.getAuthHeader()
                val response = apiService.getKnowledgeGaps(authHeader)

                // On success the gaps are replaced and error stays null from the reset above; on
                // failure the previous gaps are kept and only the API's error is shown.
                if (response.success) {
                    _uiState.update {
                        it.copy(
                            gaps = response.gaps,
                            isLoading = false
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = response.error
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading gaps", e)
                // The first matching substring wins, so a message containing both "401" and
                // "timeout" yields the session text; a null message matches no case and falls
                // through to the generic text.
                val errorMessage = when {
                    e.message?.contains("401") == true -> "Session expired. Please sign out and sign in again."
                    e.message?.contains("403") == true -> "You don't have access to this feature."
                    e.message?.contains("404") == true -> "Knowledge gaps not available."
                    e.message?.contains("Unable to resolve host") == true -> "No internet connection."
                    e.message?.contains("timeout") == true -> "Connection timed out. Please try again."
                    else -> "Unable to load knowledge gaps. Please try again."
                }
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = errorMessage
                    )
                }
            }
        }
    }
}
