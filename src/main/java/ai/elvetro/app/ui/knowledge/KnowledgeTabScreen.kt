/*
 * Renders the knowledge hub as one lazy list driven by KnowledgeTabViewModel's uiState. The list
 * holds a stats slot, a block of quick actions, then recent articles and top gaps read from the
 * same stats object. Every tap is passed up through the callbacks, so navigation stays with the
 * caller; only retry and the reload on re-entry call the view model. SectionHeader,
 * CenteredProgress and ErrorRetry are internal, so other screens in the module can use them.
 */
package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.LibraryBooks
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Knowledge hub: stats, quick actions, recent articles and top gaps. Quick actions stay usable
 * while the stats load or fail.
 */
@Composable
fun KnowledgeTabScreen(
    onQuickEntry: () -> Unit,
    onViewArticles: () -> Unit,
    onKnowledgeGaps: () -> Unit,
    onArticleClick: (String) -> Unit,
    onGapClick: (String) -> Unit,
    viewModel: KnowledgeTabViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // Copied into a local val so the null checks below smart-cast it to non-null, and every branch
    // sees the same value.
    val stats = uiState.stats
    // Coming back to the hub (e.g. from a new entry or a deleted article) loads the stats again.
    LaunchedEffect(Unit) { if (stats != null) viewModel.loadStats() }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            when {
                // The spinner shows only while loading with nothing to show yet, so a reload keeps
                // the old cards on screen. Order matters here. A failed first load (isLoading
                // false, stats null) falls to ErrorRetry, while any non-null stats show the cards
                // even if an error is also set.
                uiState.isLoading && stats == null -> CenteredProgress()
                // The view model can fail with a null error, so a generic text stands in.
                stats == null -> ErrorRetry(uiState.error ?: stringResource(R.string.error), viewModel::loadStats)
                else -> Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Weight 1f on both cards splits the row evenly: two equal halves of the width
                    // less the 12dp gap.
                    StatCard(stats.totalArticles, stringResource(R.string.articles), Modifier.weight(1f))
                    StatCard(stats.totalGaps, stringResource(R.string.gaps), Modifier.weight(1f))
                }
            }
        }
        // Quick actions sit in their own item outside the stats branch, so they render whether
        // stats are loading, failed or loaded.
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SectionHeader(stringResource(R.string.quick_actions))
                QuickAction(Icons.Default.Add, stringResource(R.string.quick_entry), onQuickEntry)
                QuickAction(Icons.AutoMirrored.Filled.LibraryBooks, stringResource(R.string.view_all), onViewArticles)
                QuickAction(Icons.AutoMirrored.Filled.Help, stringResource(R.string.knowledge_gaps), onKnowledgeGaps)
            }
        }
        // Nothing below the quick actions shows until stats have loaded once. The recent articles
        // header appears even for an empty list, while the gaps header is skipped when there are
        // no gaps.
        if (stats != null) {
            item { SectionHeader(stringResource(R.string.recent_articles)) }
            // Each article passes only its id upward; the caller turns it into a route.
            items(stats.recentArticles) { ArticleItem(it) { onArticleClick(it.id) } }
            if (stats.topGaps.isNotEmpty()) {
                item { SectionHeader(stringResource(R.string.knowledge_gaps_description)) }
                // Gaps pass their question text rather than an id, which the caller uses to
                // prefill a new quick entry.
                items(stats.topGaps) { GapItem(it) { onGapClick(it.question) } }
            }
        }
    }
}

/**
 * Shows a count above its label; the caller's modifier carries the row weight.
 */
@Composable
private fun StatCard(value: Int, label: String, modifier: Modifier) {
    Card(modifier = modifier) {
        Column(Modifier.padding(16.dp)) {
            Text(value.toString(), style = MaterialTheme.typography.headlineMedium)
            Text(label, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun QuickAction(icon: ImageVector, label: String, onClick: () -> Unit) {
    // The icon has no content description because the label beside it already names the action.
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Icon(icon, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(label)
    }
}

@Composable
internal fun SectionHeader(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
}

/**
 * The default modifier gives full width and padding, so the spinner sits centred inside a list
 * item; callers may pass their own.
 */
@Composable
internal fun CenteredProgress(modifier: Modifier = Modifier.fillMaxWidth().padding(16.dp)) {
    Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** An error message with a retry button (R.string.retry). */
@Composable
internal fun ErrorRetry(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier.fillMaxWidth().padding(16.dp)) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(message, color = MaterialTheme.colorScheme.error)
        Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}
