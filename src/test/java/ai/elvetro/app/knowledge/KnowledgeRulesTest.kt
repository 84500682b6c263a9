/*
 * Checks paging, the search delay and failure texts of the knowledge view models, using a fake
 * ApiService instead of a server. FakeApi serves four endpoints from its answer lambda, which
 * returns or throws. Every other ApiService member goes to a proxy that fails the test. Tests then
 * assert on the pages asked for and on each view model's uiState. Robolectric's main looper only
 * moves when idleMs advances it, so the search delay is measured in fake time and a test decides
 * exactly when pending work runs.
 */
package ai.elvetro.app.knowledge

import ai.elvetro.app.data.models.ArticleResponse
import ai.elvetro.app.data.models.ArticlesResponse
import ai.elvetro.app.data.models.KBArticle
import ai.elvetro.app.data.models.KnowledgeGapsResponse
import ai.elvetro.app.data.models.KnowledgeStatsResponse
import ai.elvetro.app.data.models.QuickEntryRequest
import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import ai.elvetro.app.testing.AppSession
import ai.elvetro.app.ui.knowledge.ArticlesListViewModel
import ai.elvetro.app.ui.knowledge.KnowledgeGapsViewModel
import ai.elvetro.app.ui.knowledge.KnowledgeTabViewModel
import ai.elvetro.app.ui.knowledge.QuickEntryViewModel
import android.os.Looper
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response

/** Rules of the knowledge view models, against an ApiService whose answers the test sets. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeRulesTest {
    /**
     * A dynamic proxy that throws on every ApiService method with the method's name. A view model
     * calling an endpoint the fake does not override fails the test instead of getting a default
     * value.
     */
    private val unexpected = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, _ ->
        error("unexpected call ${m.name}")
    } as ApiService

    /** Records the (search, page) of each getArticles call; answer() gives each call's result or throws. */
    private inner class FakeApi(val answer: suspend () -> Any) : ApiService by unexpected {
        /**
         * Entries are kept in call order. Constructing ArticlesListViewModel already adds the
         * page-1 call, which is why the search test clears this list first.
         */
        val articleCalls = mutableListOf<Pair<String?, Int>>()
        override suspend fun getArticles(auth: String, search: String?, status: String?, page: Int, perPage: Int): ArticlesResponse {
            articleCalls += search to page
            // The cast fails with ClassCastException if answer returns another type. A throwing
            // answer passes its exception straight to the view model as the failure under test.
            return answer() as ArticlesResponse
        }
        override suspend fun getKnowledgeStats(auth: String) = answer() as KnowledgeStatsResponse
        override suspend fun getKnowledgeGaps(auth: String, page: Int, perPage: Int) = answer() as KnowledgeGapsResponse
        override suspend fun createQuickEntry(auth: String, request: QuickEntryRequest) = answer() as ArticleResponse
    }

    private fun auth(api: ApiService) = AuthService(AppSession.context, api)
    /**
     * Each built page says hasMore = true and holds ids a0 to a(n-1). Paging therefore goes on
     * until a test copies in hasMore = false.
     */
    private fun page(n: Int) = ArticlesResponse(articles = List(n) { KBArticle(id = "a$it") }, hasMore = true)
    /**
     * Runs the main-looper tasks that fall due within the given span of fake time. idleMs(0) only
     * drains tasks already due, such as a coroutine resumed by completing a deferred.
     */
    private fun idleMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun loadMoreAsksTheNextPageOfTwentyAndStopsAtTheEnd() {
        // Mutable, so the answer lambda returns whatever page is current at each call, including
        // the constructor's first load.
        var next = page(20)
        val api = FakeApi { next }
        val vm = ArticlesListViewModel(api, auth(api))
        vm.loadMore() // 20 loaded: page 2
        vm.loadMore() // 40 loaded: page 3
        next = page(5).copy(hasMore = false)
        vm.loadMore() // 60 loaded: page 4, the last
        vm.loadMore() // no more pages: no request
        // The constructor asks for page 1 and three loadMore calls ask for pages 2, 3 and 4. The
        // page-4 answer says hasMore = false, so the fourth loadMore sends nothing.
        assertEquals(listOf(1, 2, 3, 4), api.articleCalls.map { it.second })
        // The pages are appended in order: 20 + 20 + 20 + 5 = 65 articles.
        assertEquals(65, vm.uiState.value.articles.size)
    }

    @Test
    fun loadMoreAsksOnePageAtATimeAndARefusedPageEndsItsSpinnerWithTheError() {
        // Left pending so page 2 is still in flight when the second loadMore runs.
        val refusal = CompletableDeferred<ArticlesResponse>()
        // The constructor's page-1 load gets an answer at once; only after that is next swapped to
        // the waiting answer.
        var next: suspend () -> Any = { page(20) }
        val api = FakeApi { next() }
        val vm = ArticlesListViewModel(api, auth(api))
        next = { refusal.await() }
        vm.loadMore()
        vm.loadMore() // page 2 is still loading: no second request
        // A body with success = false is a refusal rather than a thrown failure. Its error text
        // must still reach uiState and end the loading-more state.
        refusal.complete(ArticlesResponse(success = false, error = "Search is unavailable"))
        idleMs(0)
        assertEquals(listOf(1, 2), api.articleCalls.map { it.second })
        assertEquals(false, vm.uiState.value.isLoadingMore)
        assertEquals("Search is unavailable", vm.uiState.value.error)
    }

    @Test
    fun searchWaits300msAfterTheLastChangeAndSendsBlankAsNoSearch() {
        val api = FakeApi { page(1) }
        val vm = ArticlesListViewModel(api, auth(api))
        api.articleCalls.clear()
        vm.updateSearch("I")
        idleMs(200)
        vm.updateSearch("Ic")
        idleMs(200)
        vm.updateSearch("Ice")
        // 299 ms after "Ice" (699 ms after "I") nothing has been sent, because each change
        // restarts the 300 ms wait.
        idleMs(299)
        assertEquals(emptyList<Pair<String?, Int>>(), api.articleCalls)
        idleMs(1)
        // Only the last text is sent, and it asks for page 1.
        assertEquals(listOf<Pair<String?, Int>>("Ice" to 1), api.articleCalls)
        vm.updateSearch("   ")
        idleMs(300)
        // Text that is only whitespace reaches getArticles as a null search.
        assertEquals(null to 1, api.articleCalls.last())
    }

    @Test
    fun failuresShowTheirTexts() {
        // Builds a Retrofit HttpException with the given status code and an empty JSON body.
        fun http(code: Int) = HttpException(Response.error<Any>(code, "{}".toResponseBody()))
        val failures = listOf(
            http(401) to "Session expired. Please sign out and sign in again.",
            http(403) to "You don't have access to this feature.",
            UnknownHostException("Unable to resolve host \"api\": No address associated with hostname") to "No internet connection.",
            SocketTimeoutException("timeout") to "Connection timed out. Please try again.",
        )
        // Each loading view model maps a failure by its message; 404 and any other failure get its own words.
        val screens = listOf<Triple<(ApiService) -> String?, String, String>>(
            Triple({ KnowledgeTabViewModel(it, auth(it)).uiState.value.error },
                "Knowledge base not available.", "Unable to load knowledge base. Please try again."),
            Triple({ ArticlesListViewModel(it, auth(it)).uiState.value.error },
                "Articles not available.", "Unable to load articles. Please try again."),
            Triple({ KnowledgeGapsViewModel(it, auth(it)).uiState.value.error },
                "Knowledge gaps not available.", "Unable to load knowledge gaps. Please try again."),
        )
        for ((errorOf, notFound, other) in screens) {
            // Adds two cases per screen to the shared four: a 404 gives the screen's not-found
            // text, and an IOException with no known message gives its retry text.
            for ((failure, text) in failures + listOf(http(404) to notFound, IOException("reset") to other)) {
                // The error is read right after construction with no looper idling. The check
                // therefore relies on the initial load having set its error by the time the
                // constructor returns.
                assertEquals(text, errorOf(FakeApi { throw failure }))
            }
        }
        // Quick entry shows the failure's own message, the server's error, or a fallback.
        for ((answer, text) in listOf<Pair<() -> Any, String>>(
            { throw http(500) } to "HTTP 500 Response.error()",
            { ArticleResponse(success = false, error = "Duplicate question") } to "Duplicate question",
            { throw IOException() } to "Failed to save entry",
        )) {
            // answer is a plain function, called from inside FakeApi's suspend lambda.
            val api = FakeApi { answer() }
            // Both fields are filled before submit, with an empty completion callback, and the
            // error is read right after.
            val vm = QuickEntryViewModel(api, auth(api)).apply { updateQuestion("Q"); updateAnswer("A"); submit {} }
            assertEquals(text, vm.uiState.value.error)
        }
    }
}
