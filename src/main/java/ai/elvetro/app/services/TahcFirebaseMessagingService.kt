/*
 * Handles both Firebase Cloud Messaging callbacks. onNewToken saves the token through AuthService
 * and, when a session exists, sends it to ApiService on a coroutine scope that lives until
 * onDestroy. onMessageReceived posts a notification on one of two channels chosen by channelFor,
 * unless notifications are switched off in LocaleHelper's preferences; tapping it starts
 * MainActivity with the conversation id.
 */
package ai.elvetro.app.services

import ai.elvetro.app.MainActivity
import ai.elvetro.app.R
import ai.elvetro.app.utils.LocaleHelper
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Registers new FCM tokens with the backend and shows incoming pushes as notifications that open
 * the conversation they name.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class TahcFirebaseMessagingService : Hilt_TahcFirebaseMessagingService() {

    // Public fields: TahcFirebaseMessagingService_MembersInjector assigns them directly.
    @Inject lateinit var authService: AuthService
    @Inject lateinit var apiService: ApiService

    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings; onDestroy
     * cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The token is always stored; AuthService registers a stored token after sign-in, so it is
     * sent here only when a session already exists.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        authService.deviceToken = token
        if (authService.accessToken == null) return
        scope.launch {
            try {
                // Runs after onNewToken has returned; a refusal and an exception are both only
                // logged, and nothing retries here.
                val response = apiService.registerDevice(authService.getAuthHeader(), RegisterDeviceRequest(token))
                if (!response.success) Log.w(TAG, "Device registration refused: ${response.error}")
            } catch (e: Exception) {
                Log.e(TAG, "Device registration failed", e)
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val prefs = getSharedPreferences(LocaleHelper.PREFS_NAME, MODE_PRIVATE)
        // Defaults to on, so a missing preference still shows notifications.
        if (!prefs.getBoolean(LocaleHelper.KEY_NOTIFICATIONS_ENABLED, true)) return

        val data = message.data
        val channelId = channelFor(data)
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Both channels are created on each message; creating a channel that already exists does
        // not change its importance.
        manager.createNotificationChannels(
            listOf(
                NotificationChannel(CHANNEL_ESCALATIONS, getString(R.string.notification_channel_escalations), NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(CHANNEL_MESSAGES, getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT),
            )
        )

        // MainActivity reads the extra and opens the conversation; CLEAR_TOP recreates it with
        // this intent when it is already running.
        val conversationId = data["conversation_id"]
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            conversationId?.let { putExtra("conversation_id", it) }
        }
        // The id's hash is both the PendingIntent request code and the notification id, so each
        // conversation gets its own pending intent; messages without an id all share 0.
        val requestCode = conversationId?.hashCode() ?: 0
        // FLAG_UPDATE_CURRENT replaces the extras of a pending intent already held for this code;
        // newer platform versions require a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // A notification payload's title wins over the data title, which wins over the app name.
        val title = message.notification?.title ?: data["title"] ?: getString(R.string.app_name)
        // The body falls back the same way: notification body, then data body, then empty text.
        val body = message.notification?.body ?: data["body"].orEmpty()
        // Priority mirrors the channel importance, since platforms without channels go by
        // priority.
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(if (channelId == CHANNEL_ESCALATIONS) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // One notification per conversation: a newer message replaces the older one.
        manager.notify(requestCode, notification)
    }

    override fun onDestroy() {
        // Cancels registration calls still pending before the service goes away.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "TahcFCM"
        const val CHANNEL_MESSAGES = "messages"
        const val CHANNEL_ESCALATIONS = "escalations"

        /**
         * Example: type "escalation" picks the escalations channel; any other type, or none, picks
         * messages.
         */
        fun channelFor(data: Map<String, String>): String =
            if (data["type"] == "escalation") CHANNEL_ESCALATIONS else CHANNEL_MESSAGES
    }
}
