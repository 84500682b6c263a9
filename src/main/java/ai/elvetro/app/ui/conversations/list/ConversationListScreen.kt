package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.R
import ai.elvetro.app.data.models.Conversation
import ai.elvetro.app.data.models.ConversationStatus
import ai.elvetro.app.data.models.HandlingMode
import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The agent's conversations with status and handling filters. A failed reload shows its error
 * above the last list, with a retry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationListScreen(
    onConversationClick: (String) -> Unit,
    viewModel: ConversationListViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()

    // The view model reloads on every conversation:updated once the socket is open.
    LaunchedEffect(Unit) { viewModel.connectSocket() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.conversations)) },
                actions = {
                    IconButton(onClick = viewModel::refresh) {
                        Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.refresh))
                    }
                },
            )
        },
    ) { paddingValues ->
        Column(Modifier.fillMaxSize().padding(paddingValues)) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item { FilterChipsRowStatusPendingItem(uiState.statusFilter, viewModel::setStatusFilter) }
                item { FilterChipsRowStatusClosedItem(uiState.statusFilter, viewModel::setStatusFilter) }
                item { FilterChipsRowHandlingAiItem(uiState.handlingModeFilter, viewModel::setHandlingModeFilter) }
                item { FilterChipsRowHandlingHumanItem(uiState.handlingModeFilter, viewModel::setHandlingModeFilter) }
            }
            uiState.error?.let { error ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(error, Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = viewModel::refresh) { Text(stringResource(R.string.retry)) }
                }
            }
            Box(Modifier.fillMaxSize()) {
                when {
                    uiState.conversations.isNotEmpty() -> LazyColumn(Modifier.fillMaxSize()) {
                        items(uiState.conversations) { conversation ->
                            ConversationItem(conversation) { onConversationClick(conversation.id) }
                            HorizontalDivider()
                        }
                    }
                    uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    uiState.error == null -> Column(
                        Modifier.align(Alignment.Center).padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(stringResource(R.string.no_conversations), style = MaterialTheme.typography.titleMedium)
                        Text(
                            stringResource(R.string.no_conversations_description),
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                if (uiState.isLoading && uiState.conversations.isNotEmpty()) {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
            }
        }
    }
}

@Composable
private fun ConversationItem(conversation: Conversation, onClick: () -> Unit) {
    ListItem(
        headlineContent = {
            Text(conversation.contact?.name?.takeIf { it.isNotBlank() } ?: stringResource(R.string.anonymous_visitor))
        },
        supportingContent = {
            Column {
                conversation.lastMessage?.let { Text(it.content, maxLines = 1, overflow = TextOverflow.Ellipsis) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(statusText(conversation.status), style = MaterialTheme.typography.labelSmall)
                    Text(handlingModeText(conversation.handlingMode), style = MaterialTheme.typography.labelSmall)
                }
            }
        },
        trailingContent = {
            Text(
                formatTime(conversation.lastMessage?.createdAt ?: conversation.updatedAt ?: conversation.createdAt),
                style = MaterialTheme.typography.labelSmall,
            )
        },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

@Composable
internal fun statusText(status: ConversationStatus): String = stringResource(
    when (status) {
        ConversationStatus.OPEN -> R.string.status_open
        ConversationStatus.PENDING -> R.string.status_pending
        ConversationStatus.CLOSED -> R.string.status_closed
    }
)

@Composable
internal fun handlingModeText(mode: HandlingMode): String = stringResource(
    when (mode) {
        HandlingMode.AI -> R.string.handling_ai
        HandlingMode.HUMAN -> R.string.handling_human
        HandlingMode.AI_SUGGESTED -> R.string.handling_ai_suggested
    }
)

/** An ISO-8601 UTC timestamp as local "HH:mm" today, else "MMM d, HH:mm"; empty if unreadable. */
internal fun formatTime(iso: String?): String {
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val date = iso?.let { runCatching { parser.parse(it) }.getOrNull() } ?: return ""
    val pattern = if (DateUtils.isToday(date.time)) "HH:mm" else "MMM d, HH:mm"
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
