package ai.elvetro.app.services

/**
 * Another agent's typing state in a conversation, as the socket's typing:indicator tells it.
 */
data class TypingEvent(
    val conversationId: String,
    val userId: String,
    val userName: String,
    val isTyping: Boolean
)
