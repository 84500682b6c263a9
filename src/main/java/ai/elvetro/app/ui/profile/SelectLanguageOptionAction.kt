/*
 * Callback tied to a single language option, built once for each option shown in the language
 * dialog.
 */
package ai.elvetro.app.ui.profile

import ai.elvetro.app.utils.LocaleHelper
import androidx.compose.runtime.MutableState

/**
 * Applies the chosen language and closes the language dialog.
 */
class SelectLanguageOptionAction(
    private val viewModel: ProfileViewModel,
    private val lang: LocaleHelper.LanguageOption,
    private val showLanguageDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only the option's code reaches setLanguage, and it is applied before the dialog flag is
        // cleared.
        viewModel.setLanguage(lang.code)
        showLanguageDialog.value = false
    }
}
