package ai.elvetro.app.ui.conversations.detail

import ai.elvetro.app.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

/** Overflow button of the top bar with its actions menu. */
@Composable
internal fun RowScope.TopAppBarActions(
    showActionsMenu: MutableState<Boolean>,
    uiState: State<ConversationDetailUiState>,
    viewModel: ConversationDetailViewModel,
    showCloseConfirmDialog: MutableState<Boolean>,
    showBlockConfirmDialog: MutableState<Boolean>
) {
    // The Box anchors the dropdown to the overflow button so the menu opens beside it.
    Box {
        IconButton(
            onClick = remember { { showActionsMenu.value = true } },
            content = { Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.more_actions)) }
        )
        // Menu entries set showActionsMenu to false themselves, which collapses the menu here.
        // Tapping outside or pressing back closes the menu without running any action.
        DropdownMenu(
            expanded = showActionsMenu.value,
            onDismissRequest = remember { { showActionsMenu.value = false } },
            content = {
                ActionsDropdownMenuContent(
                    uiState,
                    viewModel,
                    showActionsMenu,
                    showCloseConfirmDialog,
                    showBlockConfirmDialog
                )
            }
        )
    }
}
