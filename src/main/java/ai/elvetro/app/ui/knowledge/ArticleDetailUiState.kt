/*
 * Screen state for one article: the article, loading and deleting flags, and an error.
 */
package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.data.models.KBArticle

data class ArticleDetailUiState(
    val article: KBArticle? = null,
    val isLoading: Boolean = false,
    val isDeleting: Boolean = false,
    val error: String? = null
)
