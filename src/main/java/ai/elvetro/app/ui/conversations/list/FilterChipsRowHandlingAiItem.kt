/*
 * Draws a chip that is marked selected while the handling-mode filter is AI. The caller owns the
 * filter and receives each new value.
 */
package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.data.models.HandlingMode
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.FilterChipsRowHandlingAiItem(
    handlingModeFilter: HandlingMode?,
    onHandlingModeFilterChange: (HandlingMode?) -> Unit,
) {
    // A click while AI is selected clears the filter to null. From null or any other mode, it
    // switches the filter to AI.
    FilterChip(
        selected = handlingModeFilter == HandlingMode.AI,
        onClick = {
            onHandlingModeFilterChange(
                if (handlingModeFilter == HandlingMode.AI) null else HandlingMode.AI
            )
        },
        label = { Text("AI") },
    )
}
