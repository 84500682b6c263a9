/*
 * Shows the profile and settings page from ProfileViewModel's uiState. Every tap goes through a
 * named action object built with the view model, context or dialog flag it needs. Three remembered
 * MutableState flags open the font size, language and logout dialogs. These dialogs are drawn
 * after the scrolling column so they appear over it. One-off view model events are collected while
 * the screen is composed and handled by ProfileEventCollector with the current activity.
 */
package ai.elvetro.app.ui.profile

import ai.elvetro.app.BuildConfig
import ai.elvetro.app.R
import ai.elvetro.app.utils.LocaleHelper
import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.FormatSize
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Pairs each stored font size key with its label resource; this order is the order of the dialog's
 * options.
 */
private val fontSizes = listOf(
    "small" to R.string.font_small,
    "medium" to R.string.font_medium,
    "large" to R.string.font_large,
)

/**
 * Profile screen: account, notifications, appearance, support, about and logout.
 *
 * @param onLogout Called after the logout confirmation, once logout has been started
 */
@Composable
fun ProfileScreen(
    onLogout: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Null when the context is not an Activity, for example a wrapped context; the event collector
    // receives that null as is.
    val activity = context as? Activity
    // Plain remember, so an open dialog closes if the screen leaves composition or the activity is
    // recreated on a configuration change.
    val showFontSizeDialog = remember { mutableStateOf(false) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }

    // A font size or language change restarts the activity so LocaleHelper.wrap applies it.
    LaunchedEffect(viewModel) {
        // Keyed on viewModel, so collection starts once and is cancelled when the screen leaves
        // composition.
        viewModel.events.collect(ProfileEventCollector(activity))
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = 16.dp),
    ) {
        // The whole account section is skipped until a user is loaded.
        uiState.user?.let { user ->
            SectionHeader(stringResource(R.string.account))
            ListItem(
                headlineContent = { Text(user.name) },
                supportingContent = {
                    Column {
                        Text(user.email)
                        // Shows the role name in sentence case: ADMIN becomes Admin.
                        Text(user.role.name.lowercase().replaceFirstChar { it.uppercase() })
                        user.organizationName?.let { Text(it) }
                    }
                },
            )
        }

        SectionHeader(stringResource(R.string.notifications))
        // The switch is controlled by uiState.notificationsEnabled, so it moves only when the view
        // model's state changes, not on the tap itself.
        ListItem(
            headlineContent = { Text(stringResource(R.string.push_notifications)) },
            leadingContent = { Icon(Icons.Default.Notifications, contentDescription = null) },
            trailingContent = {
                Switch(
                    checked = uiState.notificationsEnabled,
                    onCheckedChange = NotificationsToggleAction(context, viewModel),
                )
            },
        )

        SectionHeader(stringResource(R.string.appearance))
        // A missing or unknown font size key falls back to the medium label; for example, "huge"
        // shows as Medium.
        SettingRow(
            label = stringResource(R.string.font_size),
            icon = Icons.Default.FormatSize,
            value = stringResource(fontSizes.firstOrNull { it.first == uiState.fontSize }?.second ?: R.string.font_medium),
            onClick = OpenFontSizeDialogAction(showFontSizeDialog),
        )
        // An unknown language code is shown as the raw code instead of a display name.
        SettingRow(
            label = stringResource(R.string.language),
            icon = Icons.Default.Language,
            value = LocaleHelper.supportedLanguages.firstOrNull { it.code == uiState.currentLanguage }?.displayName
                ?: uiState.currentLanguage,
            onClick = OpenLanguageDialogAction(showLanguageDialog),
        )

        SectionHeader(stringResource(R.string.support))
        SettingRow(stringResource(R.string.help_center), Icons.AutoMirrored.Filled.Help, onClick = OpenHelpAction(context))
        SettingRow(stringResource(R.string.contact_support), Icons.Default.Email, onClick = ContactSupportAction(context))

        SectionHeader(stringResource(R.string.about))
        ListItem(
            headlineContent = { Text(stringResource(R.string.version)) },
            leadingContent = { Icon(Icons.Default.Info, contentDescription = null) },
            trailingContent = { Text(BuildConfig.VERSION_NAME) },
        )

        // Only opens the confirmation; logout itself runs from the dialog's confirm button.
        OutlinedButton(
            onClick = { showLogoutDialog.value = true },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null)
            Text(stringResource(R.string.logout), modifier = Modifier.padding(start = 8.dp))
        }
    }

    // The selection action receives the same flag that opened the dialog.
    if (showFontSizeDialog.value) {
        OptionsDialog(stringResource(R.string.font_size), showFontSizeDialog) {
            // Each pair splits into the stored key and its label; a row is selected when its key
            // equals uiState.fontSize.
            fontSizes.forEach { (size, label) ->
                OptionRow(
                    label = stringResource(label),
                    selected = uiState.fontSize == size,
                    onClick = SelectFontSizeOptionAction(viewModel, size, showFontSizeDialog),
                )
            }
        }
    }

    if (showLanguageDialog.value) {
        OptionsDialog(stringResource(R.string.language), showLanguageDialog) {
            LocaleHelper.supportedLanguages.forEach { lang ->
                OptionRow(
                    label = lang.displayName,
                    selected = uiState.currentLanguage == lang.code,
                    onClick = SelectLanguageOptionAction(viewModel, lang, showLanguageDialog),
                )
            }
        }
    }

    // Both dismiss paths use the same action, so a tap outside behaves like Cancel.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = DismissLogoutDialogAction(showLogoutDialog),
            text = { Text(stringResource(R.string.logout_confirm)) },
            confirmButton = {
                TextButton(onClick = LogoutConfirmAction(viewModel, onLogout, showLogoutDialog)) {
                    Text(stringResource(R.string.yes))
                }
            },
            dismissButton = {
                TextButton(onClick = DismissLogoutDialogAction(showLogoutDialog)) {
                    Text(stringResource(R.string.cancel))
                }
            },
        )
    }
}

@Composable
private fun SectionHeader(title: String) {
    // Primary-coloured small title with the list's 16dp side inset.
    Text(
        text = title,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
    )
}

@Composable
private fun SettingRow(
    label: String,
    icon: ImageVector,
    value: String? = null,
    onClick: () -> Unit,
) {
    // The whole row is the click target. With no value, trailing content is null, so ListItem
    // leaves that slot empty instead of drawing an empty Text.
    ListItem(
        headlineContent = { Text(label) },
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = { Icon(icon, contentDescription = null) },
        trailingContent = if (value != null) {
            { Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        } else {
            null
        },
    )
}

/**
 * A single-choice dialog; Cancel and a tap outside close it without changing anything.
 */
@Composable
private fun OptionsDialog(
    title: String,
    show: MutableState<Boolean>,
    options: @Composable () -> Unit,
) {
    // There is no OK button: picking an option is the only way to change anything.
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text(title) },
        text = { Column { options() } },
        confirmButton = {
            TextButton(onClick = { show.value = false }) { Text(stringResource(R.string.cancel)) }
        },
    )
}

@Composable
private fun OptionRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // selectable with the RadioButton role makes the whole row one touch and accessibility target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the row alone handles the tap and it is not handled twice.
        RadioButton(selected = selected, onClick = null)
        Text(label, modifier = Modifier.padding(start = 8.dp))
    }
}
