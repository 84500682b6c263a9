/*
 * List screen state: articles, search text, first-load and load-more flags, hasMore for paging,
 * and an error.
 */
package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.data.models.KBArticle

data class ArticlesListUiState(
    val articles: List<KBArticle> = emptyList(),
    val searchQuery: String = "",
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: String? = null
)
