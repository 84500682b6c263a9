package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Articles List screen.
 *
 * Business logic:
 * - Fetches articles from API with pagination
 * - Search functionality
 */
@HiltViewModel
class ArticlesListViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService
) : ViewModel() {

    private val _uiState = MutableStateFlow(ArticlesListUiState())
    val uiState: StateFlow<ArticlesListUiState> = _uiState.asStateFlow()
    
    private val TAG = "ArticlesListVM"
    private var searchJob: Job? = null
    private var loadJob: Job? = null

    init {
        loadArticles()
    }

    /**
     * Update search query with debouncing
     */
    fun updateSearch(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        
        // Debounce search - wait for user to stop typing
        searchJob?.cancel()
        // Each keystroke cancels the previous pending search, so only a query left unchanged for
        // 300 ms triggers a load.
        searchJob = viewModelScope.launch {
            delay(300)
            // loadArticles starts its own coroutine in viewModelScope, so cancelling searchJob
            // after this point does not stop a request already started; the next load cancels it.
            loadArticles()
        }
    }

    /**
     * Load articles from the API
     */
    fun loadArticles() {
        // A newer load replaces one still running, so an older query's answer cannot arrive last.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }

            try {
                val authHeader = authService.getAuthHeader()
                // A blank or whitespace-only query is sent as null rather than as text.
                val search = _uiState.value.searchQuery.ifBlank { null }
                
                val response = apiService.getArticles(
                    auth = authHeader,
                    search = search
                )
                
                if (response.success) {
                    // Replaces the list rather than appending, so a new search shows only the
                    // latest results.
                    _uiState.update {
                        it.copy(
                            articles = response.articles,
                            isLoading = false,
                            hasMore = response.hasMore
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
                if (e is CancellationException) throw e
                Log.e(TAG, "Error loading articles", e)
                
                // Determine error message based on exception
                val errorMessage = when {
                    // Matches on the exception message text, and the first match wins, so "401"
                    // anywhere in the message takes precedence.
                    e.message?.contains("401") == true -> 
                        "Session expired. Please sign out and sign in again."
                    e.message?.contains("403") == true -> 
                        "You don't have access to this feature."
                    e.message?.contains("404") == true -> 
                        "Articles not available."
                    e.message?.contains("Unable to resolve host") == true -> 
                        "No internet connection."
                    e.message?.contains("timeout") == true -> 
                        "Connection timed out. Please try again."
                    else -> "Unable to load articles. Please try again."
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

    /**
     * Load more articles (pagination)
     */
    fun loadMore() {
        // A full load or a page still loading blocks paging here, and paging stops once the last
        // response reported no more pages.
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            
            try {
                // Assumes 20 articles per page, so 40 loaded gives page 3.
                val page = (_uiState.value.articles.size / 20) + 1
                val authHeader = authService.getAuthHeader()
                val search = _uiState.value.searchQuery.ifBlank { null }
                
                val response = apiService.getArticles(
                    auth = authHeader,
                    search = search,
                    page = page
                )
                
                if (response.success) {
                    _uiState.update {
                        it.copy(
                            articles = it.articles + response.articles,
                            isLoadingMore = false,
                            hasMore = response.hasMore
                        )
                    }
                } else {
                    _uiState.update { it.copy(isLoadingMore = false, error = response.error) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading more articles", e)
                // Only the spinner is cleared; loaded articles and hasMore stay, so loadMore can
                // run again.
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }
}
