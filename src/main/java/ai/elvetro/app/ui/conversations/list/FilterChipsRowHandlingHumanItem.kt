/*
 * Draws a chip that is marked selected while the handling-mode filter is HUMAN. The caller owns
 * the filter and receives each new value.
 */
package ai.elvetro.app.ui.conversations.list

import ai.elvetro.app.data.models.HandlingMode
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.FilterChipsRowHandlingHumanItem(
    handlingModeFilter: HandlingMode?,
    onHandlingModeFilterChange: (HandlingMode?) -> Unit,
) {
    // A click while HUMAN is selected clears the filter to null. From null or any other mode, it
    // switches the filter to HUMAN.
    FilterChip(
        selected = handlingModeFilter == HandlingMode.HUMAN,
        onClick = {
            onHandlingModeFilterChange(
                if (handlingModeFilter == HandlingMode.HUMAN) null else HandlingMode.HUMAN
            )
        },
        label = { Text("Human") },
    )
}
