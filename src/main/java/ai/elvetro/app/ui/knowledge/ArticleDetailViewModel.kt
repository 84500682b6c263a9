/*
 * Loads one knowledge-base article by the id taken from navigation arguments and can delete it,
 * publishing progress and failures through a single StateFlow. Each change goes through update
 * with copy, so the other fields are kept as they are. The first load runs in init only when the
 * id is non-empty. Deletion reports success through a callback instead of a state change.
 */
package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ArticleDetailViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    
    private val TAG = "ArticleDetailVM"
    
    /**
     * A missing "articleId" argument becomes an empty string, which skips the load in init, but a
     * later loadArticle call still sends that empty id.
     */
    val articleId: String = savedStateHandle.get<String>("articleId") ?: ""
    
    private val _uiState = MutableStateFlow(ArticleDetailUiState())
    val uiState: StateFlow<ArticleDetailUiState> = _uiState.asStateFlow()
    
    init {
        if (articleId.isNotEmpty()) {
            loadArticle()
        }
    }
    
    fun loadArticle() {
        viewModelScope.launch {
            // Clearing error here hides the previous failure while a retry is in flight.
            _uiState.update { it.copy(isLoading = true, error = null) }
            
            try {
                val response = apiService.getArticle(authService.getAuthHeader(), articleId)
                // A success flag with a null article still counts as a failure, falling back to
                // "Article not found" when the response carries no error text.
                if (response.success && response.article != null) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            article = response.article
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = response.error ?: "Article not found"
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading article", e)
                // e.message can be null, which leaves error null, the same as no error.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message
                    )
                }
            }
        }
    }
    
    fun deleteArticle(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Unlike loadArticle, this does not clear error, so an earlier message stays until
            // clearError or a new failure replaces it.
            _uiState.update { it.copy(isDeleting = true) }
            
            try {
                val response = apiService.deleteArticle(authService.getAuthHeader(), articleId)
                if (response.success) {
                    // On success isDeleting is never reset, and only the callback signals
                    // completion.
                    onSuccess()
                } else {
                    _uiState.update {
                        it.copy(
                            isDeleting = false,
                            error = response.error ?: "Failed to delete article"
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting article", e)
                _uiState.update {
                    it.copy(
                        isDeleting = false,
                        error = e.message
                    )
                }
            }
        }
    }
    
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
