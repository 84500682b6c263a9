/*
 * Wraps a Socket.IO client that authenticates with the current access token and turns server
 * events into Kotlin flows. connect() builds one socket, registers its listeners and drives
 * connectionState. The listeners parse each incoming JSONObject and emit the result on newMessage,
 * typingIndicator or conversationUpdate. The join, leave and typing calls send events on the same
 * socket and do nothing while no socket exists. currentConversationId tracks the one room joined
 * and is cleared whenever the socket is released.
 */
package ai.elvetro.app.services

import ai.elvetro.app.BuildConfig
import ai.elvetro.app.data.models.Message
import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

@Singleton
class SocketService @Inject constructor(
    private val authService: AuthService,
    private val moshi: Moshi
) {
    private val TAG = "SocketService"

    private var socket: Socket? = null
    /**
     * Holds at most one joined conversation, and it is null whenever socket is null.
     */
    private var currentConversationId: String? = null

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * Like the other two event flows, this one is created with no replay and no buffer. So emit
     * suspends until every current collector takes the value, and a value sent while nothing
     * collects is dropped.
     */
    private val _newMessage = MutableSharedFlow<Message>()
    val newMessage: SharedFlow<Message> = _newMessage.asSharedFlow()

    private val _typingIndicator = MutableSharedFlow<TypingEvent>()
    val typingIndicator: SharedFlow<TypingEvent> = _typingIndicator.asSharedFlow()

    private val _conversationUpdate = MutableSharedFlow<String>()
    val conversationUpdate: SharedFlow<String> = _conversationUpdate.asSharedFlow()

    private val messageAdapter: JsonAdapter<Message> by lazy { moshi.adapter(Message::class.java) }

    fun connect() {
        // CONNECTING blocks a second attempt while the first is pending. ERROR and DISCONNECTED
        // let a new socket be built even if an old one is still held.
        if (socket?.connected() == true || _connectionState.value == ConnectionState.CONNECTING) {
            Log.d(TAG, "Already connected")
            return
        }

        val token = authService.accessToken
        if (token == null) {
            Log.e(TAG, "No auth token available")
            return
        }

        try {
            val options = IO.Options().apply {
                auth = mapOf("token" to token)
                // Websocket transport only, with up to 5 automatic reconnection attempts spaced
                // between 1000 and 5000 ms.
                transports = arrayOf("websocket")
                reconnection = true
                reconnectionAttempts = 5
                reconnectionDelay = 1000
                reconnectionDelayMax = 5000
            }

            // A socket that is left (dropped, or out of reconnection attempts) is released first,
            // and with it the room it had joined.
            disconnect()
            socket = IO.socket(BuildConfig.API_BASE_URL, options).apply {
                on(Socket.EVENT_CONNECT, onConnect)
                on(Socket.EVENT_DISCONNECT, onDisconnect)
                on(Socket.EVENT_CONNECT_ERROR, onConnectError)
                on("message:new", onNewMessage)
                on("typing:indicator", onTypingIndicator)
                on("conversation:updated", onConversationUpdated)
            }

            // Set after disconnect(), which has just reported DISCONNECTED. The listeners then
            // move the state on to CONNECTED or ERROR.
            _connectionState.value = ConnectionState.CONNECTING
            socket?.connect()
            Log.d(TAG, "Connecting to socket...")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create socket", e)
            // If IO.socket throws, socket stays null, because disconnect() already cleared it and
            // the assignment never ran.
            _connectionState.value = ConnectionState.ERROR
        }
    }

    fun disconnect() {
        currentConversationId = null
        socket?.apply {
            // Listeners are removed before disconnecting, so onDisconnect never fires for this
            // socket and the state is set below instead.
            off()
            disconnect()
        }
        socket = null
        _connectionState.value = ConnectionState.DISCONNECTED
        Log.d(TAG, "Disconnected")
    }

    fun joinConversation(conversationId: String) {
        // A repeat call for the recorded room sends nothing.
        if (currentConversationId == conversationId) return

        // Leave previous conversation
        currentConversationId?.let { leaveConversation(it) }

        // Recorded only when a socket sends the join, so a call before connect() can join later.
        currentConversationId = conversationId.takeIf { socket != null }
        socket?.emit("conversation:join", JSONObject().apply {
            put("conversation_id", conversationId)
        })
        Log.d(TAG, "Joined conversation: $conversationId")
    }

    fun leaveConversation(conversationId: String) {
        socket?.emit("conversation:leave", JSONObject().apply {
            put("conversation_id", conversationId)
        })
        // Leaving some other room keeps the recorded one.
        if (currentConversationId == conversationId) {
            currentConversationId = null
        }
        Log.d(TAG, "Left conversation: $conversationId")
    }

    /**
     * As with the other emits, a call made with no socket is skipped without error.
     */
    fun sendTypingStart(conversationId: String) {
        socket?.emit("typing:start", JSONObject().apply {
            put("conversation_id", conversationId)
        })
    }

    fun sendTypingStop(conversationId: String) {
        socket?.emit("typing:stop", JSONObject().apply {
            put("conversation_id", conversationId)
        })
    }

    private val onConnect = Emitter.Listener {
        Log.d(TAG, "Connected")
        _connectionState.value = ConnectionState.CONNECTED
    }

    private val onDisconnect = Emitter.Listener { args ->
        Log.d(TAG, "Disconnected: ${args.firstOrNull()}")
        // The socket is kept here, so the client's own reconnection can later fire onConnect and
        // restore CONNECTED.
        _connectionState.value = ConnectionState.DISCONNECTED
    }

    private val onConnectError = Emitter.Listener { args ->
        Log.e(TAG, "Connection error: ${args.firstOrNull()}")
        // ERROR also lets a later connect() pass its guard and build a fresh socket.
        _connectionState.value = ConnectionState.ERROR
    }

    private val onNewMessage = Emitter.Listener { args ->
        try {
            // A payload whose first argument is not a JSONObject is ignored; a parse failure is
            // logged and dropped.
            val data = args.firstOrNull() as? JSONObject ?: return@Listener
            val message = messageAdapter.fromJson(data.toString())
            message?.let {
                Log.d(TAG, "New message received: ${it.id}")
                // runBlocking holds the thread running this listener until every collector of
                // newMessage has received the message.
                runBlocking {
                    _newMessage.emit(it)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse message", e)
        }
    }

    private val onTypingIndicator = Emitter.Listener { args ->
        try {
            val data = args.firstOrNull() as? JSONObject ?: return@Listener
            // conversation_id and is_typing are required, so getString or getBoolean throws into
            // the catch when either is missing. optString yields an empty string for absent user
            // fields.
            val event = TypingEvent(
                conversationId = data.getString("conversation_id"),
                userId = data.optString("user_id"),
                userName = data.optString("user_name"),
                isTyping = data.getBoolean("is_typing")
            )
            Log.d(TAG, "Typing indicator: ${event.userName} - ${event.isTyping}")
            runBlocking {
                _typingIndicator.emit(event)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse typing indicator", e)
        }
    }

    private val onConversationUpdated = Emitter.Listener { args ->
        try {
            val data = args.firstOrNull() as? JSONObject ?: return@Listener
            // Only the id is forwarded. A missing conversation_id throws, and the event is logged
            // and dropped.
            val conversationId = data.getString("conversation_id")
            Log.d(TAG, "Conversation updated: $conversationId")
            runBlocking {
                _conversationUpdate.emit(conversationId)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse conversation update", e)
        }
    }
}
