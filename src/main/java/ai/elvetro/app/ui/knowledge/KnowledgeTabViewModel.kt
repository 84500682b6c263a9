/*
 * Loads knowledge base statistics when the ViewModel is created and publishes them as a read-only
 * state flow; calling loadStats again refreshes them. Each load gets an auth header, queries the
 * stats endpoint and merges the outcome into the current state with copy.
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
 * ViewModel for the Knowledge Tab.
 * Handles loading and state management for knowledge base statistics.
 */
@HiltViewModel
class KnowledgeTabViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService
) : ViewModel() {

    private val TAG = "KnowledgeTabVM"
    private val _uiState = MutableStateFlow(KnowledgeTabUiState())
    val uiState: StateFlow<KnowledgeTabUiState> = _uiState.asStateFlow()

    init {
        loadStats()
    }

    /**
     * Load knowledge base statistics from the API.
     */
    fun loadStats() {
        viewModelScope.launch {
            // Resetting the error and setting loading first gives observers a clean in-progress
            // state on every call, including retries.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val authHeader = authService.getAuthHeader()
                val response = apiService.getKnowledgeStats(authHeader)

                // A response marked successful but carrying no stats takes the error branch, so
                // any earlier stats stay in place.
                if (response.success && response.stats != null) {
                    _uiState.update { it.copy(stats = response.stats, isLoading = false) }
                } else {
                    _uiState.update { it.copy(isLoading = false, error = response.error) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading stats", e)
                // Checks run in order and stop at the first substring found; a null exception
                // message skips every case and yields the generic text.
                val errorMessage = when {
                    e.message?.contains("401") == true -> "Session expired. Please sign out and sign in again."
                    e.message?.contains("403") == true -> "You don't have access to this feature."
                    e.message?.contains("404") == true -> "Knowledge base not available."
                    e.message?.contains("Unable to resolve host") == true -> "No internet connection."
                    e.message?.contains("timeout") == true -> "Connection timed out. Please try again."
                    else -> "Unable to load knowledge base. Please try again."
                }
                // Loading is also cleared here, so a thrown error ends the in-progress state just
                // as both response branches do.
                _uiState.update { it.copy(isLoading = false, error = errorMessage) }
            }
        }
    }
}
