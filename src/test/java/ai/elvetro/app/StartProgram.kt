package ai.elvetro.app

import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start under Robolectric (README): starts the stubs/ backend, launches MainActivity
 * with the API base URL pointing at it, and prints what each screen shows, from splash to login.
 * Not part of the test run (surefire excludes it); run it by name.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) +
            node.children.flatMap { texts(it) }

    private fun show(screen: String) {
        println("== $screen ==")
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).filter { it.isNotBlank() }
            .forEach { println("  $it") }
    }

    @Test
    fun run() {
        StubServer.start()
        println("stubs/ backend at ${StubServer.baseUrl}")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(600)
            show("splash")
            compose.mainClock.autoAdvance = true
            compose.waitForText("Email")
            show("login")
        }
    }
}
