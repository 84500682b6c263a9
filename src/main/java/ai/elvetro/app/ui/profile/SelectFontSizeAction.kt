package ai.elvetro.app.ui.profile

import androidx.compose.runtime.MutableState

/**
 * Applies the chosen font size and closes the font size dialog.
 */
class SelectFontSizeAction(
    private val viewModel: ProfileViewModel,
    private val size: String,
    private val showFontSizeDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The size string goes to the view model unchecked, then the dialog closes.
     */
    override fun invoke() {
        viewModel.setFontSize(size)
        showFontSizeDialog.value = false
    }
}
