package ai.elvetro.app.ui.profile

import androidx.compose.runtime.MutableState

/**
 * Applies the chosen font size and closes the font size dialog.
 */
class SelectFontSizeOptionAction(
    private val viewModel: ProfileViewModel,
    private val size: String,
    private val showFontSizeDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Identical to SelectFontSizeAction: apply the size first, then close the dialog.
     */
    override fun invoke() {
        viewModel.setFontSize(size)
        showFontSizeDialog.value = false
    }
}
