package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.data.models.KnowledgeStats

/**
 * UI state for the Knowledge Tab.
 */
data class KnowledgeTabUiState(
    val stats: KnowledgeStats? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
