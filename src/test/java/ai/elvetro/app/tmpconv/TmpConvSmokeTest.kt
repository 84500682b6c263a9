package ai.elvetro.app.tmpconv

import ai.elvetro.app.MainActivity
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TmpConvSmokeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun listDetailSendClose() {
        StubServer.start()
        AppSession.signIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Emma Wilson")
            println("LIST OK; Open count=" + compose.onAllNodesWithText("Open").fetchSemanticsNodes().size)
            compose.onNodeWithText("Closed").performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Emma Wilson").fetchSemanticsNodes().isEmpty() }
            println("FILTER OK")
            compose.onNodeWithText("Closed").performClick()
            compose.waitForText("Emma Wilson")
            compose.onNodeWithText("Emma Wilson").performClick()
            compose.waitForText("Hi, my order #4521 has not arrived yet.")
            compose.waitForText("Shipping times and tracking")
            println("DETAIL OK")
            compose.onNode(hasSetTextAction()).performTextInput("  Hello from test  ")
            compose.onNodeWithContentDescription("Send").performClick()
            compose.waitForText("Hello from test")
            println("SEND OK")
            compose.onNodeWithContentDescription("More actions").performClick()
            compose.onNodeWithText("Close").performClick()
            compose.waitForText("Close this conversation?")
            compose.onNodeWithText("Yes").performClick()
            compose.waitForText("Closed")
            println("CLOSE OK")
            compose.onNodeWithContentDescription("Back").performClick()
            compose.waitForText("Conversations")
        }
    }
}
