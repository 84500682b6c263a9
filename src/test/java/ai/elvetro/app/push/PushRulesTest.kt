/*
 * Checks which notification channel each push type takes and that pushes post nothing while
 * notifications are off. It also checks that a token received before sign-in is registered once
 * the user signs in. It uses the push helpers shared with PushJobTest.
 */
package ai.elvetro.app.push

import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushRulesTest {
    @Before
    fun startStub() = StubServer.start()

    @Test
    fun escalationsAndMessagesTakeTheirChannelsAndNothingShowsWhenNotificationsAreOff() {
        val service = pushService()
        push(service, "conv_3", "escalation")
        push(service, "conv_1", "new_message")
        push(service, "conv_4", null)
        val channels = {
            notificationManager.activeNotifications.associate {
                // Keys each shown notification by the conversation_id in its tap intent, so pushes
                // can be matched to channels.
                shadowOf(it.notification.contentIntent).savedIntent.getStringExtra("conversation_id") to it.notification.channelId
            }
        }
        // "escalation" goes to "escalations"; "new_message" and a missing type both go to
        // "messages".
        assertEquals(mapOf("conv_3" to "escalations", "conv_1" to "messages", "conv_4" to "messages"), channels())

        AppSession.context.getSharedPreferences("tahc_settings", Context.MODE_PRIVATE)
            .edit().putBoolean("notifications_enabled", false).commit()
        push(service, "conv_5", "escalation")
        // The same three keys remain, so the push sent while notifications were off posted
        // nothing.
        assertEquals(setOf("conv_3", "conv_1", "conv_4"), channels().keys)
    }

    @Test
    fun tokenArrivingSignedOutIsStoredAndRegisteredAtSignIn() {
        pushService().onNewToken("early-token")
        val bearer = AppSession.signIn().getAuthHeader()
        // There is no polling here: the early token must already be registered when signIn
        // returns.
        assertTrue(devices(bearer).contains("early-token"))
    }
}
