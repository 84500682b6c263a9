/*
 * Holds the state of the conversation list screen (the list, a loading flag, an error text and two
 * optional filters) and exposes it as a read-only StateFlow. Every path that changes what should
 * be shown ends in loadConversations: creation, a filter change, a manual refresh, or an update
 * pushed over the socket. That call cancels any load still in flight and fetches again with the
 * filters currently held in state. The socket is connected only through connectSocket and is
 * disconnected when the model is cleared.
 */
package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.data.models.ConversationStatus
import ai.elvetro.app.data.models.HandlingMode
import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.services.SocketService
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ConversationListViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService,
    private val socketService: SocketService
) : ViewModel() {

    private val TAG = "ConversationListVM"

    private val _uiState = MutableStateFlow(ConversationListUiState())
    val uiState: StateFlow<ConversationListUiState> = _uiState.asStateFlow()

    /**
     * Holds the most recent load so the next call can cancel it; it stays null until init runs the
     * first load.
     */
    private var loadJob: Job? = null

    init {
        loadConversations()
        observeSocketUpdates()
    }

    /**
     * Collection lasts as long as viewModelScope, and each pushed id triggers a full reload; the
     * id itself is only logged, never used to patch one entry.
     */
    private fun observeSocketUpdates() {
        viewModelScope.launch {
            // Listen for conversation updates
            socketService.conversationUpdate.collect { conversationId ->
                Log.d(TAG, "Conversation updated: $conversationId")
                // Reload to get the latest state
                loadConversations()
            }
        }
    }

    fun setStatusFilter(status: ConversationStatus?) {
        // The filter must be in state before loading, because the launched load reads it from
        // _uiState.value; passing null clears the filter, and no status is sent.
        _uiState.update { it.copy(statusFilter = status) }
        loadConversations()
    }

    fun setHandlingModeFilter(mode: HandlingMode?) {
        _uiState.update { it.copy(handlingModeFilter = mode) }
        loadConversations()
    }

    fun refresh() {
        loadConversations()
    }

    fun loadConversations() {
        // A newer load replaces one still running, so a stale answer cannot overwrite its list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The old error is cleared as the load starts, so a stale message does not stay next
            // to a fresh load.
            _uiState.update { it.copy(isLoading = true, error = null) }

            try {
                // The enum constant's name is sent lowercased, so a constant named XY goes to the
                // server as xy.
                val statusFilter = _uiState.value.statusFilter?.name?.lowercase()
                val handlingModeFilter = _uiState.value.handlingModeFilter?.name?.lowercase()

                val response = apiService.getConversations(
                    auth = authService.getAuthHeader(),
                    status = statusFilter,
                    handlingMode = handlingModeFilter
                )

                // On success the list is replaced; on failure the previous list stays and only the
                // error is set, using the fallback text when the server gives none.
                if (response.success) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            conversations = response.conversations
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = response.error ?: "Failed to load conversations"
                        )
                    }
                }
            } catch (e: Exception) {
                // A load cancelled by a newer one must end quietly rather than write its error
                // over the newer load's state.
                if (e is CancellationException) throw e
                Log.e(TAG, "Error loading conversations", e)

                // The error is chosen by a substring of the message, and the first match wins: a
                // message containing both 401 and timeout shows the session-expired text.
                val userMessage = when {
                    e.message?.contains("401") == true ->
                        "Session expired. Please sign out and sign in again."
                    e.message?.contains("403") == true ->
                        "You don't have access to conversations."
                    e.message?.contains("Unable to resolve host") == true ->
                        "No internet connection."
                    e.message?.contains("timeout") == true ->
                        "Connection timed out. Please try again."
                    else ->
                        "Unable to load conversations. Please try again."
                }

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = userMessage
                    )
                }
            }
        }
    }

    fun connectSocket() {
        socketService.connect()
    }

    fun disconnectSocket() {
        socketService.disconnect()
    }

    /** Cleared when the signed-in shell ends (logout or a lost session): the agent's socket goes with it. */
    override fun onCleared() = disconnectSocket()
}
