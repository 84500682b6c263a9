/*
 * Calls the profile screen's action objects directly on a bare Robolectric activity. It checks
 * what they write to the "tahc_settings" preferences and which intents they start. Each action is
 * invoked as a function. The shadow activity's nextStartedActivity takes the latest started
 * intent, or gives null when none was started. The stub server starts before each test because
 * ProfileViewModel gets an AuthService built on the app's real API client.
 */
package ai.elvetro.app.profile

import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.ui.profile.ContactSupportAction
import ai.elvetro.app.ui.profile.NotificationsToggleAction
import ai.elvetro.app.ui.profile.OpenHelpAction
import ai.elvetro.app.ui.profile.ProfileViewModel
import ai.elvetro.app.services.AuthService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileActionsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    /**
     * Read through the same activity the actions receive, so the test sees the file they write to.
     */
    private val settings get() = activity.getSharedPreferences("tahc_settings", Context.MODE_PRIVATE)

    @Before
    fun startStub() = StubServer.start()

    @Test
    fun notificationsToggleStoresChoiceAndOnlyEnablingOpensSystemSettings() {
        val toggle = NotificationsToggleAction(activity, ProfileViewModel(AppSession.context, AuthService(AppSession.context, AppSession.api())))

        toggle(false)
        // The default of true makes this fail if nothing was stored.
        assertFalse(settings.getBoolean("notifications_enabled", true))
        // Turning notifications off only stores the choice and starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        toggle(true)
        // The default of false likewise proves that true was written.
        assertTrue(settings.getBoolean("notifications_enabled", false))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        // The extra names the app's own package, so system settings opens this app's notification
        // page.
        assertEquals("ai.elvetro.app", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun helpOpensHelpPageAndSupportWritesMail() {
        OpenHelpAction(activity)()
        shadowOf(activity).nextStartedActivity.let {
            // Help is opened as a VIEW of a web address; support is a SENDTO of a mailto address.
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://app.example/help", it.dataString)
        }
        ContactSupportAction(activity)()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:support@app.example", it.dataString)
        }
    }
}
