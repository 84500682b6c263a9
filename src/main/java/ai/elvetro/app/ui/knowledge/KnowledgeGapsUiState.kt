package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.data.models.KnowledgeGap

/**
 * UI State for Knowledge Gaps screen
 */
data class KnowledgeGapsUiState(
    val gaps: List<KnowledgeGap> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
