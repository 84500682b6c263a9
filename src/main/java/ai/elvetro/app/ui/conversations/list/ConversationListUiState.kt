/*
 * Immutable state for the conversation list screen: the loaded conversations, loading and error
 * flags, and two optional filters that are null when unset.
 */
package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.data.models.Conversation
import ai.elvetro.app.data.models.ConversationStatus
import ai.elvetro.app.data.models.HandlingMode

data class ConversationListUiState(
    val conversations: List<Conversation> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val statusFilter: ConversationStatus? = null,
    val handlingModeFilter: HandlingMode? = null,
)
