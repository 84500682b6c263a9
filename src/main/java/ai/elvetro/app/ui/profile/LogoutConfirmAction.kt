package ai.elvetro.app.ui.profile

import androidx.compose.runtime.MutableState

/**
 * Closes the logout dialog, logs the user out and notifies the caller.
 */
class LogoutConfirmAction(
    private val viewModel: ProfileViewModel,
    private val onLogout: () -> Unit,
    private val showLogoutDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The dialog closes before logout, and onLogout runs only after logout() returns.
     */
    override fun invoke() {
        showLogoutDialog.value = false
        viewModel.logout()
        onLogout.invoke()
    }
}
