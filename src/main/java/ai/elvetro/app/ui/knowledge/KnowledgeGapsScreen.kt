package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.R
import ai.elvetro.app.data.models.KnowledgeGap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KnowledgeGapsScreen(
    onBack: () -> Unit,
    onQuestion: (String) -> Unit,
    viewModel: KnowledgeGapsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val error = uiState.error

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.knowledge_gaps)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { paddingValues ->
        val modifier = Modifier.fillMaxSize().padding(paddingValues)
        when {
            uiState.isLoading && uiState.gaps.isEmpty() -> CenteredProgress(modifier)
            error != null -> ErrorRetry(error, viewModel::loadGaps, modifier.padding(16.dp))
            uiState.gaps.isEmpty() -> Column(
                modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.no_knowledge_gaps), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.no_knowledge_gaps_description), style = MaterialTheme.typography.bodyMedium)
            }
            else -> LazyColumn(modifier) {
                items(uiState.gaps) { GapItem(it) { onQuestion(it.question) } }
            }
        }
    }
}

@Composable
internal fun GapItem(gap: KnowledgeGap, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(gap.question) },
        supportingContent = { Text(stringResource(R.string.asked_times, gap.occurrences)) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
