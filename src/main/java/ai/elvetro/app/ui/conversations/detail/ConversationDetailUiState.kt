/*
 * Immutable screen state for one conversation's detail view; every field has a default, so a bare
 * instance holds no conversation, no messages, no typers and no error.
 */
package ai.elvetro.app.ui.conversations.detail

import ai.elvetro.app.data.models.Conversation
import ai.elvetro.app.data.models.Message

data class ConversationDetailUiState(
    val conversation: Conversation? = null,
    val messages: List<Message> = emptyList(),
    val typingUsers: Map<String, String> = emptyMap(),
    val isLoadingMessages: Boolean = false,
    val hasMoreMessages: Boolean = false,
    val isSending: Boolean = false,
    val isActionLoading: Boolean = false,
    val error: String? = null,
)
