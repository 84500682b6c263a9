package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.R
import ai.elvetro.app.data.models.KBArticle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticlesListScreen(
    onBack: () -> Unit,
    onArticleClick: (String) -> Unit,
    viewModel: ArticlesListViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val error = uiState.error
    val listState = rememberLazyListState()
    val atEnd by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
        }
    }
    // The view model loads the list when it starts; coming back to the list (e.g. from an article
    // just deleted) loads it again, so it shows what the server has now.
    LaunchedEffect(Unit) { if (uiState.articles.isNotEmpty()) viewModel.loadArticles() }
    // Reaching the end asks for the next page; a page whose request failed is asked again only on
    // the next arrival at the end (or through the load-more button); a refused page shows its error.
    LaunchedEffect(atEnd, uiState.articles.size) {
        if (atEnd && uiState.hasMore && !uiState.isLoadingMore) viewModel.loadMore()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.articles)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { paddingValues ->
        Column(Modifier.fillMaxSize().padding(paddingValues)) {
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = viewModel::updateSearch,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text(stringResource(R.string.search_articles)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
            )
            when {
                uiState.isLoading && uiState.articles.isEmpty() -> CenteredProgress()
                error != null -> ErrorRetry(error, viewModel::loadArticles)
                uiState.articles.isEmpty() -> Text(
                    stringResource(if (uiState.searchQuery.isBlank()) R.string.no_articles else R.string.no_articles_found),
                    modifier = Modifier.padding(16.dp),
                )
                else -> LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    items(uiState.articles) { ArticleItem(it) { onArticleClick(it.id) } }
                    if (uiState.hasMore) item {
                        if (uiState.isLoadingMore) CenteredProgress()
                        else TextButton(onClick = viewModel::loadMore, modifier = Modifier.fillMaxWidth()) {
                            Text(stringResource(R.string.load_more))
                        }
                    }
                }
            }
        }
    }
}

/** "Published" / "Draft" from the status enum. */
internal fun KBArticle.statusText(): String = status.name.lowercase().replaceFirstChar { it.uppercase() }

@Composable
internal fun ArticleItem(article: KBArticle, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(article.title) },
        supportingContent = { Text(article.statusText()) },
        trailingContent = { Text(stringResource(R.string.views_count, article.viewCount)) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
