/*
 * Drives the conversation screens under Robolectric. Each test signs in through AppSession,
 * launches MainActivity and acts through the Compose semantics tree. It checks the results on
 * screen and, through AppSession.api(), on the stub backend. Helpers find the vertical list, a
 * filter chip or a contact's conversation, and openConversation closes the scenario once the test
 * body has run. Tests that need a second agent log in through the API for a token and open their
 * own socket.io client, which they disconnect in finally.
 */
package ai.elvetro.app.conversations

import ai.elvetro.app.MainActivity
import ai.elvetro.app.data.models.LoginRequest
import ai.elvetro.app.data.models.SendMessageRequest
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import io.socket.client.IO
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The conversation jobs (list, detail, sending, typing, take over, close, reopen, block) from
 * MainActivity with Alice's stored session, against the stubs/ backend.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set in setUp from AppSession.signIn. messagesOf and the block check use its auth header to
     * query the backend as the signed-in agent.
     */
    private lateinit var auth: AuthService

    @Before
    fun setUp() {
        StubServer.start()
        auth = AppSession.signIn()
    }

    /**
     * Polls for up to 15 seconds until no node shows the text, and fails with a timeout otherwise.
     * This lets a disappearance be checked even though the screen updates asynchronously.
     */
    private fun gone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** The conversations or the messages (the chips scroll sideways). */
    private fun verticalList() = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /**
     * Only selectable nodes match, so the filter chip is hit and not some other node carrying the
     * same text.
     */
    private fun chip(label: String) = compose.onNode(hasText(label) and isSelectable())

    /** Launches, opens the conversation of [contact] from the list, then runs [then]. */
    private fun openConversation(contact: String, then: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        // The first seeded contact's name shows that the list has loaded. The wanted contact may
        // be further down, so the list is scrolled before the click.
        compose.waitForText("Emma Wilson")
        verticalList().performScrollToNode(hasText(contact))
        compose.onNodeWithText(contact).performClick()
        // The input's hint shows that the detail screen is open.
        compose.waitForText("Type a message…")
        then()
    }

    /**
     * Logs in through the API rather than the UI and takes the access token. The !! fails at once
     * if the login returns no tokens.
     */
    private fun tokenOf(email: String, password: String) = runBlocking { AppSession.api().login(LoginRequest(email, password)).tokens!!.accessToken }

    private fun bobToken() = tokenOf("bob@example.com", "password456")

    /** Another device's socket.io client, signed in with [token]. */
    private fun agentSocket(token: String) = IO.socket(StubServer.baseUrl, IO.Options().apply {
        // The token travels in the socket.io handshake's auth map, which is how the backend tells
        // this second client apart. Listing only websocket skips the polling transport.
        auth = mapOf("token" to token)
        transports = arrayOf("websocket")
    })

    /**
     * Reads the messages as the signed-in agent. A page of 100 holds all seven messages counted in
     * the send test, so last() is the one just sent.
     */
    private fun messagesOf(id: String) = runBlocking { AppSession.api().getMessages(auth.getAuthHeader(), id, perPage = 100).messages }

    /**
     * The chips filter by status first and then by handling mode on top of that. After Closed, the
     * open conversation leaves and two closed ones remain. Human then removes the closed one that
     * AI handles.
     */
    @Test
    fun statusAndHandlingChipsFilterTheList() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Emma Wilson")
            chip("Closed").performClick()
            gone("Emma Wilson")
            compose.waitForText("Lucas Silva")
            compose.onNodeWithText("Olivia Brown").assertExists()
            chip("Human").performClick()
            gone("Lucas Silva") // closed but handled by AI
            compose.onNodeWithText("Olivia Brown").assertExists()
        }
    }

    /**
     * The detail opens on the newest page, so the oldest question stays absent until the top is
     * reached. A message that the second agent posts through the API must then appear on the open
     * screen without any action on it.
     */
    @Test
    fun detailShowsContactOlderPageAndLiveMessages() = openConversation("Liam Chen") {
        compose.waitForText("Answer 60: invoices are in Settings > Billing")
        compose.onNodeWithText("liam.chen@example.com").assertExists()
        compose.onNodeWithText("Liam question 1 about the invoice").assertDoesNotExist()
        // Showing the top asks for the page before message 11; the view stays on message 11, so scroll up again.
        compose.waitUntil(15_000) {
            verticalList().performScrollToIndex(0)
            compose.onAllNodesWithText("Liam question 1 about the invoice").fetchSemanticsNodes().isNotEmpty()
        }
        // Posting through the API as the other agent means the app did not send this message
        // itself.
        runBlocking { AppSession.api().sendMessage("Bearer " + bobToken(), "conv_2", SendMessageRequest("Bob checked the invoice")) }
        compose.waitForText("Bob checked the invoice")
    }

    /**
     * Surrounding spaces are trimmed before the send, and whitespace-only input disables Send. The
     * backend count of seven confirms that nothing more went out.
     */
    @Test
    fun sendTrimsAndBlankIsNotSent() = openConversation("Emma Wilson") {
        compose.waitForText("Thank you, that would be great!")
        val input = compose.onNode(hasSetTextAction())
        input.performTextInput("  Parcel is on its way  ")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText("Parcel is on its way")
        assertEquals("Parcel is on its way", messagesOf("conv_1").last().content)
        input.performTextClearance()
        input.performTextInput("   ")
        compose.onNodeWithContentDescription("Send").assertIsNotEnabled()
        assertEquals(7, messagesOf("conv_1").size)
    }

    @Test
    fun anotherAgentsTypingShowsAndGoes() = openConversation("Liam Chen") {
        compose.waitForText("Answer 60: invoices are in Settings > Billing")
        val bob = agentSocket(bobToken())
        val room = JSONObject().put("conversation_id", "conv_2")
        try {
            bob.connect()
            bob.emit("conversation:join", room)
            bob.emit("typing:start", room)
            compose.waitForText("Bob Admin is typing…")
            bob.emit("typing:stop", room)
            gone("Bob Admin is typing…")
        } finally {
            // Disconnecting in finally stops the extra socket from outliving a failed wait.
            bob.disconnect()
        }
    }

    /**
     * Walks the actions menu through each state change. After each action it waits for the new
     * label (AI, Human, Closed, Open) before taking the next.
     */
    @Test
    fun takeOverCloseReopenAndBlock() = openConversation("Liam Chen") {
        // Waits for the More actions button and then for the menu item, so each action starts only
        // once the previous change has settled on screen.
        fun action(item: String) {
            compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription("More actions").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("More actions").performClick()
            compose.waitForText(item)
            compose.onNodeWithText(item).performClick()
        }
        compose.waitForText("AI")
        action("Take over")
        compose.waitForText("Human")
        action("Close")
        compose.waitForText("Close this conversation?")
        compose.onNodeWithText("Yes").performClick()
        compose.waitForText("Closed")
        action("Reopen")
        compose.waitForText("Open")
        action("Block")
        compose.waitForText("Block this contact? They will no longer be able to send messages.")
        compose.onNodeWithText("Yes").performClick()
        // The block is confirmed on the backend record. It is polled because the request may still
        // be running after the dialog closes.
        compose.waitUntil(15_000) {
            runBlocking { AppSession.api().getConversation(auth.getAuthHeader(), "conv_2").conversation!!.contact!!.isBlocked }
        }
        // The list reloaded on the stub's conversation:updated: Liam Chen now reads as handled by a human.
        compose.onNodeWithContentDescription("Back").performClick()
        // runCatching turns a failed scroll, where no row yet shows both texts, into another try
        // until the 15 seconds run out.
        compose.waitUntil(15_000) { runCatching { verticalList().performScrollToNode(hasText("Liam Chen") and hasText("Human")) }.isSuccess }
    }

    /**
     * The first agent logs out and the second signs in through the UI, and the app must then act
     * under the new identity. Another agent watching the room must see the typing under the new
     * name. The sent message must also show exactly once on screen.
     */
    @Test
    fun nextAgentAfterLogoutTypesAndSendsOnOwnSocket() = openConversation("Mia Johnson") {
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Profile").performClick()
        compose.waitForText("Log out")
        // Log out may sit below the visible area, so it is scrolled into view before the click.
        // Yes confirms the dialog.
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.onNodeWithText("Yes").performClick()
        compose.waitForText("Email")
        compose.onNodeWithText("Email").performTextInput("bob@example.com")
        compose.onNodeWithText("Password").performTextInput("password456")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Emma Wilson")
        verticalList().performScrollToNode(hasText("Mia Johnson"))
        compose.onNodeWithText("Mia Johnson").performClick()
        compose.waitForText("Type a message…")

        // Alice, on another device, watches the room: typing names and new messages.
        val alice = agentSocket(tokenOf("alice@example.com", "password123"))
        // socket.io callbacks run on its own threads, so a thread-safe blocking queue hands their
        // events to the test thread.
        val seen = LinkedBlockingQueue<String>()
        alice.on("typing:indicator") { seen.add((it[0] as JSONObject).getString("user_name")) }
        alice.on("message:new") { seen.add("message:new") }
        try {
            alice.connect()
            // Waits for the connection so that the join is in place before the typing starts.
            compose.waitUntil(15_000) { alice.connected() }
            alice.emit("conversation:join", JSONObject().put("conversation_id", "conv_5"))
            compose.onNode(hasSetTextAction()).performTextInput("Bob here")
            // The first indicator seen must carry the display name of the agent now signed in.
            assertEquals("Bob Admin", seen.poll(15, TimeUnit.SECONDS))
            compose.onNodeWithContentDescription("Send").performClick()
            compose.waitForText("Bob here")
            // Once the pushed message:new has reached the watcher and the UI is idle, only one
            // bubble may show the text. This shows that the app's own copy and the pushed copy are
            // not both listed.
            compose.waitUntil(15_000) { "message:new" in seen }
            compose.waitForIdle()
            assertEquals(1, compose.onAllNodesWithText("Bob here").fetchSemanticsNodes().size)
        } finally {
            alice.disconnect()
        }
    }
}
