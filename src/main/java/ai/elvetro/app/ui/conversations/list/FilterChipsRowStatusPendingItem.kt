/*
 * Draws a chip that is marked selected while the conversation status filter is PENDING. The caller
 * keeps the filter state and gets each new value through the callback.
 */
package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.data.models.ConversationStatus
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.FilterChipsRowStatusPendingItem(
    statusFilter: ConversationStatus?,
    onStatusFilterChange: (ConversationStatus?) -> Unit,
) {
    // A click while PENDING is selected sends null to clear the filter. From null or any other
    // status, it sends PENDING, replacing that status.
    FilterChip(
        selected = statusFilter == ConversationStatus.PENDING,
        onClick = {
            onStatusFilterChange(
                if (statusFilter == ConversationStatus.PENDING) null
                else ConversationStatus.PENDING
            )
        },
        label = { Text("Pending") },
    )
}
