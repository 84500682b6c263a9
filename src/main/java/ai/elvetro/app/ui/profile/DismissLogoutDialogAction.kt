/*
 * Hides the logout dialog by setting its shared Compose visibility flag to false.
 */
package ai.elvetro.app.ui.profile

import androidx.compose.runtime.MutableState

class DismissLogoutDialogAction(
    private val showLogoutDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = false
    }
}
