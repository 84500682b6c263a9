/*
 * Opens a mail app addressed to support when invoked, and as a () -> Unit it can be passed
 * straight in as a click callback.
 */
package ai.elvetro.app.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri

class ContactSupportAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val intent =
            Intent(Intent.ACTION_SENDTO).apply {
                // ACTION_SENDTO with a mailto URI is answered only by email apps.
                data = Uri.parse("mailto:support@app.example")
            }
        context.startActivity(intent)
    }
}
