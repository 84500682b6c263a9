/*
 * Walks the knowledge screens from the Knowledge tab of a signed-in MainActivity against the stub
 * backend. It covers the hub totals, article search and paging, deleting an article, turning a gap
 * into a prefilled quick entry, and creating an article. Screen results are cross-checked on the
 * backend through the API with the signed-in agent's header. The counts used here (25 articles, 6
 * gaps) assume the backend holds its seed data when each test starts.
 */
package ai.elvetro.app.knowledge

import ai.elvetro.app.MainActivity
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.testing.StubServer
import ai.elvetro.app.testing.waitForText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The knowledge jobs (hub, articles, article detail, gaps, quick entry) from MainActivity with a stored session, against the stubs/ backend. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set in setUp and used for the auth header of the direct backend queries.
     */
    private lateinit var auth: AuthService

    @Before
    fun setUp() {
        StubServer.start()
        auth = AppSession.signIn()
    }

    /**
     * Waits for the tab label before clicking, then for Quick actions, which shows that the hub
     * itself has rendered.
     */
    private fun openHub(then: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.waitForText("Knowledge")
        compose.onNodeWithText("Knowledge").performClick()
        compose.waitForText("Quick actions")
        then()
    }

    /**
     * Polls for up to 15 seconds until no node shows the text, and otherwise fails with a timeout.
     */
    private fun gone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Queries the articles straight from the backend. A null search lists them all, and the tests
     * compare total and the matching rows.
     */
    private fun stubArticles(search: String? = null) = runBlocking { AppSession.api().getArticles(auth.getAuthHeader(), search) }

    /**
     * The hub's totals and quick actions must all show once the article count has loaded.
     */
    @Test
    fun hubShowsTotalsAndQuickActions() = openHub {
        compose.waitForText("25") // articles in the seed
        compose.onNodeWithText("6").assertExists() // gaps
        listOf("Articles", "Gaps", "Quick entry", "View all", "Knowledge gaps").forEach { compose.onNodeWithText(it).assertExists() }
    }

    /**
     * Typing a search term filters the list with no submit step, and clearing it brings back the
     * full newest-first list. Paging then runs to the last seeded article.
     */
    @Test
    fun articlesSearchAndLoadMore() = openHub {
        compose.onNodeWithText("View all").performClick()
        compose.waitForText("Marzipan allergen information") // newest first
        compose.onNode(hasSetTextAction()).performTextInput("Iceland")
        gone("Marzipan allergen information")
        compose.onNodeWithText("International shipping to Iceland").assertExists()
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.waitForText("Marzipan allergen information")
        // Reaching the end of page 1 (20 rows and the load-more row) appends page 2: rows 21..25.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
        compose.waitForText("Changing the delivery address")
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(24)
        compose.waitForText("Resetting your password")
        // With all 25 rows loaded, the load-more row is gone.
        compose.onNodeWithText("Load more").assertDoesNotExist()
    }

    /**
     * Deleting asks for confirmation, returns to the list and removes the article on the backend,
     * leaving 24 of the 25.
     */
    @Test
    fun articleDeleteReturnsToListWithoutIt() = openHub {
        compose.onNodeWithText("View all").performClick()
        compose.waitForText("Marzipan allergen information")
        compose.onNodeWithText("Marzipan allergen information").performClick()
        compose.waitForText("Answer")
        compose.onNodeWithContentDescription("Delete article").performClick()
        compose.waitForText("Delete this article? This cannot be undone.")
        compose.onNodeWithText("Delete").performClick()
        compose.waitForText("Subscription pause option") // the list again
        gone("Marzipan allergen information")
        assertEquals(24, stubArticles().total)
    }

    /**
     * Clicking a gap opens the quick entry form with the gap's question already in a text field.
     */
    @Test
    fun gapQuestionOpensQuickEntryPrefilled() = openHub {
        compose.onNodeWithText("Knowledge gaps").performClick()
        compose.waitForText("Is there a family plan for five people?")
        compose.onNodeWithText("Is there a family plan for five people?").performClick()
        compose.waitForText("Create article")
        compose.onNode(hasSetTextAction() and hasText("Is there a family plan for five people?")).assertExists()
    }

    /**
     * Saving with both fields empty shows the required-fields error and creates nothing on the
     * backend. Filling both and saving returns to the hub with a total of 26, and the backend
     * holds exactly one article matching the new question.
     */
    @Test
    fun quickEntryCreatesArticleAndBlankFieldsDoNot() = openHub {
        compose.onNodeWithText("Quick entry").performClick()
        compose.waitForText("Create article")
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Question and answer are required")
        assertEquals(25, stubArticles().total)
        // Each field is found by its label text, since hasText also matches the text a field node
        // carries.
        compose.onNode(hasSetTextAction() and hasText("Question")).performTextInput("Do you deliver on Sundays?")
        compose.onNode(hasSetTextAction() and hasText("Answer")).performTextInput("Yes, in most cities.")
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("26") // back on the hub, whose total counts the new article
        val created = stubArticles("Sundays").articles.single()
        assertEquals("Do you deliver on Sundays?" to "Yes, in most cities.", created.question to created.answer)
    }
}
