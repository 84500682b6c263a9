/*
 * Runs one conversation's detail screen: it loads the conversation and its first page of messages,
 * pages older messages on demand, sends messages and runs close, reopen, takeover and block
 * actions. Every result lands in one ConversationDetailUiState held in a MutableStateFlow, changed
 * only through update with copy. A socket joined at creation streams new messages and typing
 * events for this conversation's id into the same state. When the id is empty, none of the loading
 * or socket work starts.
 */
package ai.elvetro.app.ui.conversations.detail

import ai.elvetro.app.data.models.SendMessageRequest
import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.services.SocketService
import ai.elvetro.app.services.TypingEvent

import android.util.Log

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ConversationDetailViewModel @Inject constructor(
    private val apiService: ApiService,
    private val authService: AuthService,
    private val socketService: SocketService,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val TAG = "ConversationDetailVM"
    }

    /**
     * Read from saved state under the key "conversationId"; a missing value becomes the empty
     * string, which init treats as nothing to load.
     */
    val conversationId: String = savedStateHandle.get<String>("conversationId") ?: ""

    private val _uiState = MutableStateFlow(ConversationDetailUiState())
    val uiState: StateFlow<ConversationDetailUiState> = _uiState.asStateFlow()

    /**
     * Holds the pending delayed typing-stop so onTyping can cancel it when the user types again.
     */
    private var typingJob: Job? = null

    /**
     * Checks the message for substrings in order, so the first match wins: "HTTP 404 Not Found"
     * gives "Conversation not found.", and a null message or no match gives the fallback. The
     * checks are case-sensitive.
     */
    private fun formatError(e: Exception, fallback: String): String {
        val msg = e.message ?: return fallback
        return when {
            "401" in msg -> "Session expired. Please sign out and sign in again."
            "403" in msg -> "You don't have access to this conversation."
            "404" in msg -> "Conversation not found."
            "Unable to resolve host" in msg -> "No internet connection."
            "timeout" in msg -> "Connection timed out. Please try again."
            else -> fallback
        }
    }

    /**
     * The two loads each launch their own coroutine, so they may finish in either order; joining
     * the socket runs at once.
     */
    init {
        if (conversationId.isNotEmpty()) {
            loadConversation()
            loadMessages()
            joinConversation()
            observeSocketEvents()
        }
    }

    /**
     * Both collectors live in viewModelScope until the view model is cleared and drop events whose
     * conversationId differs from this one.
     */
    private fun observeSocketEvents() {
        viewModelScope.launch {
            socketService.newMessage.collect { message ->
                if (message.conversationId == conversationId) {
                    // A live message goes to the end of the list, the same place sendMessage puts
                    // its own sent message.
                    _uiState.update { state ->
                        state.copy(messages = state.messages + message)
                    }
                }
            }
        }

        viewModelScope.launch {
            socketService.typingIndicator.collect { event ->
                if (event.conversationId == conversationId) {
                    handleTypingEvent(event)
                }
            }
        }
    }

    /**
     * Works on a copy of the map so the previous state is not mutated. Keys are user ids, so a
     * repeated start for one user only refreshes the shown name, and a stop for an absent user
     * leaves the map as it was.
     */
    private fun handleTypingEvent(event: TypingEvent) {
        _uiState.update { state ->
            val currentTypers = state.typingUsers.toMutableMap()
            if (event.isTyping) {
                currentTypers[event.userId] = event.userName
            } else {
                currentTypers.remove(event.userId)
            }
            state.copy(typingUsers = currentTypers)
        }
    }

    /**
     * Only a success carrying a conversation replaces the stored one; any other response leaves
     * state untouched and sets no error. blockContact also calls this to refresh after a block.
     */
    fun loadConversation() {
        viewModelScope.launch {
            try {
                val response = apiService.getConversation(
                    authService.getAuthHeader(),
                    conversationId
                )
                if (response.success && response.conversation != null) {
                    _uiState.update { it.copy(conversation = response.conversation) }
                }
            } catch (e: Exception) {
                // A failed conversation load shows an error; the screen keeps its previous
                // conversation.
                Log.e(TAG, "Error loading conversation", e)
                _uiState.update { it.copy(error = formatError(e, "Unable to load conversation. Please try again.")) }
            }
        }
    }

    /**
     * Replaces the whole list with the first page and resets hasMoreMessages, so calling it again
     * drops any older pages fetched by loadMoreMessages.
     */
    fun loadMessages() {
        viewModelScope.launch {
            // Set first so the guard in loadMoreMessages refuses to page during this load; every
            // branch below clears it.
            _uiState.update { it.copy(isLoadingMessages = true) }
            try {
                val response = apiService.getMessages(
                    authService.getAuthHeader(),
                    conversationId
                )
                if (response.success) {
                    _uiState.update {
                        it.copy(
                            isLoadingMessages = false,
                            messages = response.messages,
                            hasMoreMessages = response.hasMore
                        )
                    }
                } else {
                    _uiState.update { it.copy(isLoadingMessages = false, error = response.error) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading messages", e)
                _uiState.update { it.copy(isLoadingMessages = false, error = formatError(e, "Unable to load messages. Please try again.")) }
            }
        }
    }

    /**
     * Pages backwards, using the first message's createdAt as the "before" cursor, which treats
     * the list as ordered oldest first.
     */
    fun loadMoreMessages() {
        // Returns while any load is running or once the server has reported nothing older.
        if (_uiState.value.isLoadingMessages || !_uiState.value.hasMoreMessages) return

        val state = _uiState.value
        // An empty list has no cursor to page from, so nothing is requested.
        val oldestMessage = state.messages.firstOrNull() ?: return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMessages = true) }
            try {
                val response = apiService.getMessages(
                    authService.getAuthHeader(),
                    conversationId,
                    before = oldestMessage.createdAt
                )
                if (response.success) {
                    // The older page goes in front: with [m5, m6] loaded and a response of [m3,
                    // m4], the list becomes [m3, m4, m5, m6].
                    _uiState.update {
                        it.copy(
                            isLoadingMessages = false,
                            messages = response.messages + it.messages,
                            hasMoreMessages = response.hasMore
                        )
                    }
                } else {
                    // A failed page only clears the loading flag; no error is shown and
                    // hasMoreMessages is unchanged, so paging can be tried again.
                    _uiState.update { it.copy(isLoadingMessages = false) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading more messages", e)
                _uiState.update { it.copy(isLoadingMessages = false) }
            }
        }
    }

    /**
     * Blank input returns before any state change; other input is trimmed, so "  hi " is sent as
     * "hi".
     */
    fun sendMessage(content: String) {
        if (content.isBlank()) return

        viewModelScope.launch {
            _uiState.update { it.copy(isSending = true) }
            try {
                val response = apiService.sendMessage(
                    authService.getAuthHeader(),
                    conversationId,
                    SendMessageRequest(content.trim())
                )
                // The message returned by the server is appended, not the local text, and the
                // typing stop is sent only after a successful send.
                if (response.success && response.message != null) {
                    _uiState.update {
                        it.copy(
                            isSending = false,
                            messages = it.messages + response.message
                        )
                    }
                    // Stop typing indicator
                    socketService.sendTypingStop(conversationId)
                } else {
                    _uiState.update { it.copy(isSending = false, error = response.error ?: "Failed to send message") }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error sending message", e)
                _uiState.update { it.copy(isSending = false, error = formatError(e, "Unable to send message. Please try again.")) }
            }
        }
    }

    /**
     * Each call cancels the pending stop, sends a start and schedules a stop 3000 ms later; calls
     * at 0 and 2000 ms send two starts and one stop at 5000 ms.
     */
    fun onTyping() {
        typingJob?.cancel()
        socketService.sendTypingStart(conversationId)
        typingJob = viewModelScope.launch {
            delay(3000)
            socketService.sendTypingStop(conversationId)
        }
    }

    /**
     * Close, reopen and takeover share this shape: set isActionLoading, store the returned
     * conversation on success, and clear the flag on every path.
     */
    fun closeConversation() {
        viewModelScope.launch {
            _uiState.update { it.copy(isActionLoading = true) }
            try {
                val response = apiService.closeConversation(
                    authService.getAuthHeader(),
                    conversationId
                )
                // A success without a conversation is handled like a failure and stores
                // response.error.
                if (response.success && response.conversation != null) {
                    _uiState.update {
                        it.copy(
                            isActionLoading = false,
                            conversation = response.conversation
                        )
                    }
                } else {
                    _uiState.update { it.copy(isActionLoading = false, error = response.error) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error closing conversation", e)
                _uiState.update { it.copy(isActionLoading = false, error = formatError(e, "Unable to close conversation. Please try again.")) }
            }
        }
    }

    fun reopenConversation() {
        viewModelScope.launch {
            _uiState.update { it.copy(isActionLoading = true) }
            try {
                val response = apiService.reopenConversation(
                    authService.getAuthHeader(),
                    conversationId
                )
                if (response.success && response.conversation != null) {
                    _uiState.update {
                        it.copy(
                            isActionLoading = false,
                            conversation = response.conversation
                        )
                    }
                } else {
                    _uiState.update { it.copy(isActionLoading = false, error = response.error) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error reopening conversation", e)
                _uiState.update { it.copy(isActionLoading = false, error = formatError(e, "Unable to reopen conversation. Please try again.")) }
            }
        }
    }

    fun takeoverConversation() {
        viewModelScope.launch {
            _uiState.update { it.copy(isActionLoading = true) }
            try {
                val response = apiService.takeoverConversation(
                    authService.getAuthHeader(),
                    conversationId
                )
                if (response.success && response.conversation != null) {
                    _uiState.update {
                        it.copy(
                            isActionLoading = false,
                            conversation = response.conversation
                        )
                    }
                } else {
                    _uiState.update { it.copy(isActionLoading = false, error = response.error) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error taking over conversation", e)
                _uiState.update { it.copy(isActionLoading = false, error = formatError(e, "Unable to take over conversation. Please try again.")) }
            }
        }
    }

    /**
     * The contact id comes from the loaded conversation; before one has loaded, the call returns
     * without a request.
     */
    fun blockContact() {
        val state = _uiState.value
        val contactId = state.conversation?.contactId ?: return

        viewModelScope.launch {
            _uiState.update { it.copy(isActionLoading = true) }
            try {
                val response = apiService.blockContact(
                    authService.getAuthHeader(),
                    contactId
                )
                if (response.success) {
                    // loadConversation starts its own coroutine and is not awaited, so
                    // isActionLoading is cleared below before the refreshed conversation arrives.
                    loadConversation()
                }
                // This runs even when the block fails, and then sets the server's error.
                _uiState.update { it.copy(isActionLoading = false, error = if (response.success) it.error else response.error) }
            } catch (e: Exception) {
                Log.e(TAG, "Error blocking contact", e)
                _uiState.update { it.copy(isActionLoading = false, error = formatError(e, "Unable to block contact. Please try again.")) }
            }
        }
    }

    /**
     * The failure paths only set error; this sets it back to null.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    /**
     * Connects the socket before joining this conversation's room.
     */
    private fun joinConversation() {
        socketService.connect()
        socketService.joinConversation(conversationId)
    }

    /**
     * The collectors and any pending typing job end with viewModelScope, which is cancelled when
     * the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        socketService.leaveConversation(conversationId)
    }
}
