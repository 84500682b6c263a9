/*
 * Callback bound to one language option; invoking it passes that option's code to the ViewModel.
 */
package ai.elvetro.app.ui.profile

import ai.elvetro.app.utils.LocaleHelper
import androidx.compose.runtime.MutableState

/**
 * Applies the chosen language and closes the language dialog.
 */
class SelectLanguageAction(
    private val viewModel: ProfileViewModel,
    private val lang: LocaleHelper.LanguageOption,
    private val showLanguageDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The language is saved before the dialog closes, and the ViewModel gets only the code
        // string, not the whole option.
        viewModel.setLanguage(lang.code)
        showLanguageDialog.value = false
    }
}
