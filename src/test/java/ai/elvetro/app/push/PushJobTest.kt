/*
 * Tests the push path end to end: a new FCM token is registered with the stub server, and a
 * message posts a notification whose tap opens its conversation. Logging out then removes the
 * token. The top-level helpers are shared with PushRulesTest. They read the stub's device list for
 * a bearer header, build the messaging service through Robolectric and feed it a RemoteMessage.
 * That message carries conversation, title and body data plus an optional type. Registration and
 * removal are awaited by polling the stub for up to 5 s.
 */
package ai.elvetro.app.push

import ai.elvetro.app.MainActivity
import ai.elvetro.app.services.TahcFirebaseMessagingService
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.google.firebase.messaging.RemoteMessage
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Device tokens the stub holds for the bearer's user. */
internal fun devices(bearer: String): String =
    (URL(StubServer.baseUrl + "/api/notifications/devices").openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", bearer) }
        .inputStream.bufferedReader().readText()

/**
 * create() runs the service's onCreate, so it is set up before any message arrives.
 */
internal fun pushService(): TahcFirebaseMessagingService =
    Robolectric.buildService(TahcFirebaseMessagingService::class.java).create().get()

/**
 * A null type leaves the "type" key out of the data entirely rather than sending an empty value.
 */
internal fun push(service: TahcFirebaseMessagingService, conversationId: String, type: String?) =
    service.onMessageReceived(
        RemoteMessage.Builder("x").setData(
            mapOf("conversation_id" to conversationId, "title" to "New message", "body" to "Liam wrote") +
                listOfNotNull(type?.let { "type" to it }),
        ).build(),
    )

/**
 * A getter, so each use looks the manager up on the current application context.
 */
internal val notificationManager get() =
    AppSession.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startStub() = StubServer.start()

    @Test
    fun tokenIsRegisteredPushOpensConversationAndLogoutUnregisters() {
        // The bearer header of the signed-in session is reused to query the stub as that user.
        val bearer = AppSession.signIn().getAuthHeader()
        val service = pushService()

        service.onNewToken("device-token-1")
        compose.waitUntil(5_000) { devices(bearer).contains("device-token-1") }

        push(service, "conv_2", "new_message")
        // single() fails unless exactly one notification is showing.
        val shown = notificationManager.activeNotifications.single()
        // A push of type new_message goes on the "messages" channel.
        assertEquals("messages", shown.notification.channelId)

        // The notification's PendingIntent is unwrapped to its saved Intent and launched as
        // MainActivity, in place of a tap.
        ActivityScenario.launch<MainActivity>(shadowOf(shown.notification.contentIntent).savedIntent).use {
            compose.waitForText("Answer 60: invoices are in Settings > Billing")
            compose.onNodeWithText("Profile").performClick()
            compose.waitForText("Log out")
            compose.onNodeWithText("Log out").performScrollTo().performClick()
            compose.onNodeWithText("Yes").performClick()
            compose.waitForText("Sign in")
            // The token's removal is checked only after logout has reached the sign-in screen.
            compose.waitUntil(5_000) { !devices(bearer).contains("device-token-1") }
        }
    }
}
