/*
 * Shows the language dialog by setting its shared Compose visibility flag to true.
 */
package ai.elvetro.app.ui.profile

import androidx.compose.runtime.MutableState

class OpenLanguageDialogAction(
    private val showLanguageDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLanguageDialog.value = true
    }
}
