/*
 * Builds the actions menu entries from the conversation currently held in uiState. Reopen and Take
 * over call the view model directly and collapse the menu. Close and Block only switch
 * caller-owned flags that open confirmation dialogs. Every entry ends by setting showActionsMenu
 * to false, the flag TopAppBarActions binds to the menu's expanded state.
 */
package ai.elvetro.app.ui.conversations.detail

import ai.elvetro.app.data.models.ConversationStatus
import ai.elvetro.app.data.models.HandlingMode
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** Entries of the actions menu, depending on the conversation's status and handling mode. */
@Composable
internal fun ColumnScope.ActionsDropdownMenuContent(
    uiState: State<ConversationDetailUiState>,
    viewModel: ConversationDetailViewModel,
    showActionsMenu: MutableState<Boolean>,
    showCloseConfirmDialog: MutableState<Boolean>,
    showBlockConfirmDialog: MutableState<Boolean>
) {
    // With no conversation loaded, nothing is emitted, so the expanded menu is empty.
    val conversation = uiState.value.conversation ?: return
    // A closed conversation offers only Reopen; any other status offers Close.
    if (conversation.status == ConversationStatus.CLOSED) {
        DropdownMenuItem(
            text = { Text("Reopen") },
            onClick = {
                viewModel.reopenConversation()
                showActionsMenu.value = false
            },
            leadingIcon = { Icon(Icons.Default.Refresh, contentDescription = null) }
        )
    } else {
        // Unlike Reopen, no view-model call happens here; closing is left to whatever observes
        // showCloseConfirmDialog.
        DropdownMenuItem(
            text = { Text("Close") },
            onClick = remember {
                {
                    showActionsMenu.value = false
                    showCloseConfirmDialog.value = true
                }
            },
            leadingIcon = { Icon(Icons.Default.Close, contentDescription = null) }
        )
    }
    // Independent of status, so a closed conversation in AI mode shows both Reopen and Take over.
    if (conversation.handlingMode == HandlingMode.AI) {
        DropdownMenuItem(
            text = { Text("Take over") },
            onClick = {
                viewModel.takeoverConversation()
                showActionsMenu.value = false
            },
            leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) }
        )
    }
    Divider()
    // Block is shown for every status and handling mode; like Close, it only raises a confirmation
    // flag.
    DropdownMenuItem(
        text = { Text("Block") },
        onClick = remember {
            {
                showActionsMenu.value = false
                showBlockConfirmDialog.value = true
            }
        },
        leadingIcon = { Icon(Icons.Default.Warning, contentDescription = null) }
    )
}
