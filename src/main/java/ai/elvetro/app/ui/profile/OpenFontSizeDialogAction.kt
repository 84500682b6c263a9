/*
 * Shows the font size dialog by setting its shared Compose visibility flag to true.
 */
package ai.elvetro.app.ui.profile

import androidx.compose.runtime.MutableState

class OpenFontSizeDialogAction(
    private val showFontSizeDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFontSizeDialog.value = true
    }
}
