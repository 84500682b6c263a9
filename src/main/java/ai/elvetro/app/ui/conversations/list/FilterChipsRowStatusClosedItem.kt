/*
 * Draws a chip that is marked selected while the conversation status filter is CLOSED. The caller
 * keeps the filter state and gets each new value through the callback.
 */
package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.data.models.ConversationStatus
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.FilterChipsRowStatusClosedItem(
    statusFilter: ConversationStatus?,
    onStatusFilterChange: (ConversationStatus?) -> Unit,
) {
    // A click while CLOSED is selected sends null to clear the filter. From null or any other
    // status, it sends CLOSED, replacing that status.
    FilterChip(
        selected = statusFilter == ConversationStatus.CLOSED,
        onClick = {
            onStatusFilterChange(
                if (statusFilter == ConversationStatus.CLOSED) null
                else ConversationStatus.CLOSED
            )
        },
        label = { Text("Closed") },
    )
}
