package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.data.models.QuickEntryRequest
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
 * ViewModel for the quick entry screen: a question and an answer become an article.
 */
@HiltViewModel
class QuickEntryViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService
) : ViewModel() {

    private val TAG = "QuickEntryVM"

    private val _uiState = MutableStateFlow(QuickEntryUiState())
    val uiState: StateFlow<QuickEntryUiState> = _uiState.asStateFlow()

    fun updateQuestion(question: String) {
        _uiState.update { it.copy(question = question) }
    }

    fun updateAnswer(answer: String) {
        _uiState.update { it.copy(answer = answer) }
    }

    /**
     * Sends the trimmed entry and calls onSuccess once it is saved. Blank fields send nothing.
     * The error is cleared when a request starts, so the screen's snackbar (keyed on the error)
     * shows a repeated failure again.
     */
    fun submit(onSuccess: () -> Unit) {
        val state = _uiState.value
        if (state.isSubmitting) return
        if (state.question.isBlank() || state.answer.isBlank()) {
            _uiState.update { it.copy(error = "Question and answer are required") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, error = null) }
            try {
                val response = apiService.createQuickEntry(
                    authService.getAuthHeader(),
                    QuickEntryRequest(state.question.trim(), state.answer.trim())
                )
                if (response.success) {
                    _uiState.update { it.copy(isSubmitting = false, isSuccess = true) }
                    onSuccess()
                } else {
                    _uiState.update {
                        it.copy(isSubmitting = false, error = response.error ?: "Failed to save entry")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error creating quick entry", e)
                _uiState.update {
                    it.copy(isSubmitting = false, error = e.message ?: "Failed to save entry")
                }
            }
        }
    }
}
