/*
 * Callback for the notifications switch; it receives the switch's new value.
 */
package ai.elvetro.app.ui.profile

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system notification settings when enabling, then stores the new preference.
 */
class NotificationsToggleAction(
    private val context: Context,
    private val viewModel: ProfileViewModel,
) : (Boolean) -> Unit {
    override fun invoke(
        enabled: Boolean,
    ) {
        // Turning notifications off skips the settings screen and only stores the preference.
        if (enabled) {
            val intent =
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    // EXTRA_APP_PACKAGE opens this app's own page in the notification settings.
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
            context.startActivity(intent)
        }
        // Runs for both values, right after startActivity returns, so the stored preference
        // follows the switch and not the user's choice in system settings.
        viewModel.setNotificationsEnabled(enabled)
    }
}
