/*
 * Draws one conversation from ConversationDetailViewModel's uiState and sends every user action
 * back to it: loading older messages, typing, sending, closing the conversation and blocking the
 * contact. The screen itself keeps only UI-local flags for the menu and the two confirmation
 * dialogs, which TopAppBarActions opens and ConfirmDialog shows. Errors go to the snackbar and are
 * cleared in the view model after display. MessageList scrolls to the newest message first and
 * only then asks for older pages as its top comes into view.
 */
package ai.elvetro.app.ui.conversations.detail

import ai.elvetro.app.R
import ai.elvetro.app.data.models.Contact
import ai.elvetro.app.data.models.Message
import ai.elvetro.app.data.models.SenderType
import ai.elvetro.app.ui.conversations.list.formatTime
import ai.elvetro.app.ui.conversations.list.handlingModeText
import ai.elvetro.app.ui.conversations.list.statusText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * One conversation: contact details, messages oldest-first with older pages loaded at the top,
 * typing line, message input, and the actions menu with its confirmation dialogs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationDetailScreen(
    onBack: () -> Unit,
    viewModel: ConversationDetailViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // Plain remember: the menu and dialog flags reset on a configuration change, unlike
    // ContactCard's saveable expanded state.
    val showActionsMenu = remember { mutableStateOf(false) }
    val showCloseConfirmDialog = remember { mutableStateOf(false) }
    val showBlockConfirmDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the error text. showSnackbar suspends until the snackbar is gone, so clearError
    // runs only then; a new error in the meantime restarts the effect and shows the new one
    // instead.
    LaunchedEffect(state.error) {
        state.error?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    state.conversation?.let { conversation ->
                        Column {
                            // A missing or blank contact name falls back to the anonymous visitor
                            // label; with no conversation loaded the title stays empty.
                            Text(conversation.contact?.name?.takeIf { it.isNotBlank() } ?: stringResource(R.string.anonymous_visitor))
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text(statusText(conversation.status), style = MaterialTheme.typography.labelSmall)
                                Text(handlingModeText(conversation.handlingMode), style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    // While an action runs, a spinner stands in for the menu, so no second action starts.
                    if (state.isActionLoading) {
                        CircularProgressIndicator(Modifier.padding(12.dp).size(24.dp), strokeWidth = 2.dp)
                    } else {
                        TopAppBarActions(showActionsMenu, uiState, viewModel, showCloseConfirmDialog, showBlockConfirmDialog)
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        Column(Modifier.fillMaxSize().padding(paddingValues)) {
            // Shown only when there is a contact, and ContactCard itself draws nothing when no
            // detail is set.
            state.conversation?.contact?.let { ContactCard(it) }
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // MessageList reads messages.last() and so needs at least one message; an empty
                // list shows a spinner while loading, otherwise the empty text.
                if (state.messages.isEmpty()) {
                    if (state.isLoadingMessages) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    } else {
                        Text(stringResource(R.string.no_messages), Modifier.align(Alignment.Center))
                    }
                } else {
                    MessageList(state.messages, viewModel::loadMoreMessages)
                }
            }
            // Null when nobody is typing, which leaves the line out; the names come in the map's
            // own order.
            typingText(state.typingUsers.values.toList())?.let {
                Text(
                    it,
                    Modifier.padding(horizontal = 16.dp),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            MessageInput(isSending = state.isSending, onTyping = viewModel::onTyping, onSend = viewModel::sendMessage)
        }
    }

    // Confirm is disabled while an action runs, so a second close or block cannot start from here;
    // No stays usable.
    ConfirmDialog(showCloseConfirmDialog, R.string.close_conversation, R.string.close_conversation_confirm, !state.isActionLoading, viewModel::closeConversation)
    ConfirmDialog(showBlockConfirmDialog, R.string.block_contact, R.string.block_contact_confirm, !state.isActionLoading, viewModel::blockContact)
}

/**
 * Scrolls to the newest message whenever the last one changes; once that first scroll is done,
 * showing the first (oldest) item asks for the older page. Keys keep the view on the same
 * message when a page is put in front.
 */
@Composable
private fun MessageList(messages: List<Message>, onLoadMore: () -> Unit) {
    val listState = rememberLazyListState()
    // Holds loading back until the first jump to the bottom is done. The list starts at index 0,
    // so without this flag the oldest item would be visible at once and an older page would be
    // requested before the user scrolled. It stays true for the life of this list.
    val scrolledToEnd = remember { mutableStateOf(false) }
    // Keyed on the newest message's id: a message added at the end scrolls down again, while a
    // page put in front keeps the same last id and does not restart this effect.
    LaunchedEffect(messages.last().id) {
        listState.scrollToItem(messages.lastIndex)
        scrolledToEnd.value = true
    }
    LaunchedEffect(listState) {
        // The item count is part of the key, so a page that still leaves the top in view asks again.
        snapshotFlow {
            // snapshotFlow emits only when the pair changes. Example: with the top in view and 20
            // items, (true, 20) loads a page; if 20 older items arrive and item 0 is still
            // visible, (true, 40) loads again, while a repeated (true, 20) emits nothing.
            val layout = listState.layoutInfo
            (scrolledToEnd.value && layout.visibleItemsInfo.firstOrNull()?.index == 0) to layout.totalItemsCount
        }.collect { (atTop, _) -> if (atTop) onLoadMore() }
    }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Keys must be unique: LazyColumn throws when two messages share an id.
        items(messages, key = { it.id }) { MessageBubble(it) }
    }
}

/**
 * Lays out one message by sender. System messages appear as centered plain text across the width,
 * contact messages at the start, and every other sender at the end under a label; AI messages also
 * list the titles of their sources below the text.
 */
@Composable
private fun MessageBubble(message: Message) {
    if (message.senderType == SenderType.SYSTEM) {
        Text(
            message.content,
            Modifier.fillMaxWidth().padding(4.dp),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        return
    }
    val fromContact = message.senderType == SenderType.CONTACT
    val colors = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (fromContact) Alignment.Start else Alignment.End) {
        if (!fromContact) {
            // SYSTEM has already returned and CONTACT skips this block, so AI gets the assistant
            // label and every other sender gets the agent label.
            Text(
                stringResource(if (message.senderType == SenderType.AI) R.string.ai_assistant else R.string.agent),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Surface(
            color = when (message.senderType) {
                SenderType.CONTACT -> colors.surfaceVariant
                SenderType.AI -> colors.tertiaryContainer
                else -> colors.primaryContainer
            },
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.widthIn(max = 300.dp),
        ) {
            Column(Modifier.padding(10.dp)) {
                Text(message.content)
                // The block appears only for a non-empty source list, and untitled sources are
                // skipped, so a list of only untitled sources shows just the heading.
                message.metadata?.aiSources?.takeIf { it.isNotEmpty() }?.let { sources ->
                    Text(stringResource(R.string.ai_sources), Modifier.padding(top = 6.dp), style = MaterialTheme.typography.labelSmall)
                    sources.forEach { source -> source.title?.let { Text(it, style = MaterialTheme.typography.bodySmall) } }
                }
                Text(formatTime(message.createdAt), style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** Collapsed to the first detail (the email, if any); a tap shows every detail with its label. */
@Composable
private fun ContactCard(contact: Contact) {
    var expanded by rememberSaveable { mutableStateOf(false) }
    val metadata = contact.metadata
    // Label and value pairs in display order; null or blank values are dropped after building, so
    // the collapsed card shows the first one left. Example: a location with city and country but a
    // null region gives "city, country", while all three null gives an empty string that the
    // filter removes. Custom data {seats: 3.0, ratio: 0.5} shows "seats: 3, ratio: 0.5".
    val details = listOf(
        R.string.email to contact.email,
        R.string.phone to contact.phoneNumber,
        R.string.location to metadata?.location?.let { listOfNotNull(it.city, it.region, it.country).joinToString(", ") },
        R.string.device to metadata?.deviceString,
        R.string.browser to metadata?.browserString,
        R.string.utm_data to metadata?.utm?.let {
            // Only set UTM fields are listed. Example: source "ads" and campaign "spring" give
            // "source: ads, campaign: spring"; none set gives an empty string that the filter
            // drops.
            listOf("source" to it.source, "medium" to it.medium, "campaign" to it.campaign, "term" to it.term, "content" to it.content)
                .filter { (_, value) -> value != null }.joinToString(", ") { (key, value) -> "$key: $value" }
        },
        // Moshi reads JSON numbers as Double, so whole numbers are shown without ".0".
        R.string.custom_data to metadata?.customData?.entries?.joinToString(", ") { (key, value) ->
            "$key: ${(value as? Double)?.takeIf { it % 1.0 == 0.0 }?.toLong() ?: value}"
        },
    ).filter { !it.second.isNullOrBlank() }
    // With no details there is no card, which also guarantees that details.first() below has an
    // element.
    if (details.isEmpty()) return
    Card(Modifier.fillMaxWidth().padding(8.dp).clickable { expanded = !expanded }) {
        Column(Modifier.padding(12.dp)) {
            Row {
                Column(Modifier.weight(1f)) {
                    // Collapsed, only the first value shows, without its label; expanded, each
                    // label sits above its value.
                    if (!expanded) Text(details.first().second.orEmpty(), style = MaterialTheme.typography.bodyMedium)
                    else details.forEach { (label, value) ->
                        Text(stringResource(label), style = MaterialTheme.typography.labelSmall)
                        Text(value.orEmpty(), Modifier.padding(bottom = 6.dp), style = MaterialTheme.typography.bodySmall)
                    }
                }
                Icon(if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore, contentDescription = null)
            }
        }
    }
}

/**
 * Picks the typing line by count: none gives null and hides the line, one or two names are shown
 * by name, and three or more show only the count. Example: three names give the multiple form with
 * 3.
 */
@Composable
private fun typingText(names: List<String>): String? = when (names.size) {
    0 -> null
    1 -> stringResource(R.string.user_typing, names[0])
    2 -> stringResource(R.string.two_users_typing, names[0], names[1])
    else -> stringResource(R.string.multiple_users_typing, names.size)
}

/**
 * Draws only while show is true; the caller owns the flag, so the dialog opens when the flag is
 * set elsewhere. Confirm clears the flag before running onConfirm, while No or any other dismissal
 * only clears it.
 */
@Composable
private fun ConfirmDialog(show: MutableState<Boolean>, titleRes: Int, textRes: Int, enabled: Boolean, onConfirm: () -> Unit) {
    if (!show.value) return
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text(stringResource(titleRes)) },
        text = { Text(stringResource(textRes)) },
        confirmButton = {
            TextButton(onClick = { show.value = false; onConfirm() }, enabled = enabled) { Text(stringResource(R.string.yes)) }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text(stringResource(R.string.no)) } },
    )
}
