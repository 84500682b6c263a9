/*
 * Checks the conversation view models and SocketService without the UI. ApiService is a dynamic
 * proxy that fails on any call that is not overridden. FakeApi answers the view models' calls from
 * a lambda and records their arguments. RecordingSocket is put into SocketService's private socket
 * field by reflection to capture emits. Timers are advanced by idling Robolectric's main looper,
 * so the typing timeouts run without real waiting. One test instead uses the running stub backend
 * and a real second socket.
 */
package ai.elvetro.app.conversations

import ai.elvetro.app.data.models.ConversationResponse
import ai.elvetro.app.data.models.ConversationsResponse
import ai.elvetro.app.data.models.LoginRequest
import ai.elvetro.app.data.models.Message
import ai.elvetro.app.data.models.MessageResponse
import ai.elvetro.app.data.models.MessagesResponse
import ai.elvetro.app.data.models.SendMessageRequest
import ai.elvetro.app.di.AppModule
import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.services.SocketService
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.ui.conversations.detail.ConversationDetailViewModel
import ai.elvetro.app.ui.conversations.list.ConversationListViewModel
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response

/** Rules of the conversation view models, against an ApiService whose answers the test sets. */
@RunWith(RobolectricTestRunner::class)
class ConversationRulesTest {
    /**
     * Any ApiService method that FakeApi does not override ends here and fails the test with the
     * method's name, so an unexpected request cannot pass unnoticed.
     */
    private val unexpected = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, _ ->
        error("unexpected call ${m.name}")
    } as ApiService

    /** Answers each call with answer() (or throws it); records the `before` of getMessages and the sent contents. */
    private inner class FakeApi(val answer: (String) -> Any) : ApiService by unexpected {
        /**
         * Holds the before value of each getMessages call, in order. Null marks the request for
         * the first page.
         */
        val befores = mutableListOf<String?>()
        val sent = mutableListOf<String>()
        /**
         * The key passed to answer() says which call is being served: "list" for conversations,
         * and "first" or a timestamp for messages.
         */
        override suspend fun getConversations(auth: String, status: String?, handlingMode: String?, page: Int, perPage: Int) =
            answer("list") as ConversationsResponse
        /**
         * Returns success = false without consulting answer().
         */
        override suspend fun getConversation(auth: String, conversationId: String) = ConversationResponse(success = false)
        override suspend fun getMessages(auth: String, conversationId: String, page: Int, perPage: Int, before: String?): MessagesResponse {
            befores += before
            return answer(before ?: "first") as MessagesResponse
        }
        /**
         * Echoes the sent content back as the created message, so the view model has a message to
         * append.
         */
        override suspend fun sendMessage(auth: String, conversationId: String, request: SendMessageRequest): MessageResponse {
            sent += request.content
            return MessageResponse(message = Message(id = "sent", content = request.content))
        }
    }

    /** A socket that only records what the app emits and its release, put in the SocketService in place of a real one. */
    private class RecordingSocket : Socket(Manager(), "/", Manager.Options()) {
        val emitted = mutableListOf<String>()
        override fun emit(event: String, vararg args: Any?): Emitter =
            apply { emitted += event + ":" + (args.firstOrNull() as JSONObject).getString("conversation_id") }
        override fun off(): Emitter = apply { emitted += "off" }
        override fun disconnect(): Socket = apply { emitted += "disconnect" }
    }

    /**
     * Writes SocketService's private socket field directly, so a test can set a socket, or null,
     * without the service connecting.
     */
    private fun SocketService.use(socket: Socket?) =
        SocketService::class.java.getDeclaredField("socket").apply { isAccessible = true }.set(this, socket)

    /**
     * Builds the detail view model for conv_9 over the given api, with its own AuthService and
     * SocketService. The tests read uiState right after construction and expect the first load to
     * have run.
     */
    private fun detail(api: ApiService, socket: Socket? = null): ConversationDetailViewModel {
        val auth = AuthService(AppSession.context, api)
        val sockets = SocketService(auth, AppModule.provideMoshi())
        sockets.use(socket)
        return ConversationDetailViewModel(api, auth, sockets, SavedStateHandle(mapOf("conversationId" to "conv_9")))
    }

    private fun list(api: ApiService) = AuthService(AppSession.context, api).let {
        ConversationListViewModel(api, it, SocketService(it, AppModule.provideMoshi()))
    }

    /**
     * Advances Robolectric's main looper by ms, running every delayed task that falls due in that
     * span, such as the typing timeout.
     */
    private fun idleMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The id goes into the minute field, so m5 is dated 08:05. The ids must be single digits for
     * the timestamp to stay well formed.
     */
    private fun messages(vararg ids: Int) = ids.map { Message(id = "m$it", createdAt = "2025-06-01T08:0$it:00.000Z") }

    /**
     * Each failure the api throws maps to its own text. Detail and list share the texts for 401,
     * unknown host and timeout but differ for 403 and 404. Any other IOException in the detail
     * gets the generic load text.
     */
    @Test
    fun failuresShowTheirTexts() {
        fun http(code: Int) = HttpException(Response.error<Any>(code, "{}".toResponseBody()))
        val common = listOf(
            http(401) to "Session expired. Please sign out and sign in again.",
            UnknownHostException("Unable to resolve host \"api\": No address associated with hostname") to "No internet connection.",
            SocketTimeoutException("timeout") to "Connection timed out. Please try again.",
        )
        for ((failure, text) in common + listOf(
            http(403) to "You don't have access to this conversation.",
            http(404) to "Conversation not found.",
            IOException("reset") to "Unable to load messages. Please try again.",
        )) {
            // Every call throws at once, so the error is already set when the view model is read.
            assertEquals(text, detail(FakeApi { throw failure }).uiState.value.error)
        }
        for ((failure, text) in common + listOf(
            http(403) to "You don't have access to conversations.",
            http(404) to "Unable to load conversations. Please try again.",
        )) {
            assertEquals(text, list(FakeApi { throw failure }).uiState.value.error)
        }
    }

    /**
     * Timeline: typing at 0 ms and again at 2000 ms each sends start. Nothing stops by 4999 ms,
     * because the 3 s timer restarted at 2000 ms, and stop goes out at 5000 ms. A blank send sends
     * nothing, while a real send trims the text, stops typing at once and appends the echoed
     * message.
     */
    @Test
    fun typingStartsPerKeystrokeStops3sAfterTheLastAndOnSend() {
        val socket = RecordingSocket()
        val api = FakeApi { MessagesResponse() }
        val vm = detail(api, socket)
        // Construction joins the room first. The list is then cleared so the later checks see only
        // typing events.
        assertEquals(listOf("conversation:join:conv_9"), socket.emitted)
        socket.emitted.clear()
        vm.onTyping()
        idleMs(2000)
        vm.onTyping()
        idleMs(2999)
        assertEquals(listOf("typing:start:conv_9", "typing:start:conv_9"), socket.emitted)
        idleMs(1)
        assertEquals("typing:stop:conv_9", socket.emitted.last())
        socket.emitted.clear()
        vm.onTyping()
        vm.sendMessage("   ")
        vm.sendMessage("  Hello  ")
        assertEquals(listOf("Hello"), api.sent)
        assertEquals(listOf("typing:start:conv_9", "typing:stop:conv_9"), socket.emitted)
        assertEquals("Hello", vm.uiState.value.messages.last().content)
    }

    /**
     * A join with no socket sends nothing, and with a socket it is emitted. connect() then
     * releases the old socket with off and disconnect. A join on the new socket must let a second
     * client's typing reach typingIndicator.
     */
    @Test
    fun joinWaitsForASocketAndANewSocketReleasesTheOldOneAndJoinsAgain() {
        StubServer.start()
        val sockets = SocketService(AppSession.signIn(), AppModule.provideMoshi())
        sockets.joinConversation("conv_2") // no socket yet: nothing is sent
        val dropped = RecordingSocket().also { sockets.use(it) } // a socket that has lost its connection
        sockets.joinConversation("conv_2")
        sockets.connect()
        assertEquals(listOf("conversation:join:conv_2", "off", "disconnect"), dropped.emitted)
        // The new socket joins the room again: Bob's typing there reaches this service.
        val typers = LinkedBlockingQueue<String>()
        // Collects on the IO dispatcher so the flow keeps running while the test thread blocks in
        // poll.
        val collecting = CoroutineScope(Dispatchers.IO).launch { sockets.typingIndicator.collect { typers.add(it.userName) } }
        sockets.joinConversation("conv_2")
        val bobToken = runBlocking { AppSession.api().login(LoginRequest("bob@example.com", "password456")).tokens!!.accessToken }
        val bob = IO.socket(StubServer.baseUrl, IO.Options().apply { auth = mapOf("token" to bobToken); transports = arrayOf("websocket") }).connect()
        try {
            var typer: String? = null
            // Re-emits typing every 500 ms, up to 30 times (about 15 s), so an emit sent before
            // both sides are ready is retried. Only the first name received is kept.
            repeat(30) {
                if (typer == null) {
                    bob.emit("typing:start", JSONObject().put("conversation_id", "conv_2"))
                    typer = typers.poll(500, TimeUnit.MILLISECONDS)
                }
            }
            assertEquals("Bob Admin", typer)
        } finally {
            bob.disconnect()
            collecting.cancel()
            sockets.disconnect()
        }
    }

    /**
     * The first page holds m5 and m6 with hasMore set. Loading more asks with before set to m5's
     * time, the oldest shown, and puts m3 and m4 in front. That answer leaves hasMore unset, which
     * the view model takes as the end, so the second call sends no request.
     */
    @Test
    fun olderPageGoesInFrontUntilTheServerHasNoMore() {
        val api = FakeApi { if (it == "first") MessagesResponse(messages = messages(5, 6), hasMore = true) else MessagesResponse(messages = messages(3, 4)) }
        val vm = detail(api)
        vm.loadMoreMessages()
        vm.loadMoreMessages() // the server said no more: no request
        assertEquals(listOf("m3", "m4", "m5", "m6"), vm.uiState.value.messages.map { it.id })
        assertEquals(listOf(null, "2025-06-01T08:05:00.000Z"), api.befores)
    }
}
