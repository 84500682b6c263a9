package ai.elvetro.app.ui.knowledge

/**
 * Immutable state for the quick entry dialog.
 */
data class QuickEntryUiState(
    val question: String = "",
    val answer: String = "",
    val isSubmitting: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
