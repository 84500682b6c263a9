/*
 * Opens the help page in whichever app handles web links, using ACTION_VIEW on the help URL, when
 * invoked.
 */
package ai.elvetro.app.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenHelpAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/help"))
        context.startActivity(intent)
    }
}
