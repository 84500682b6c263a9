/*
 * Registers the main screen's destinations on a NavGraphBuilder; since the class is itself a
 * (NavGraphBuilder) -> Unit, an instance can be passed wherever a graph-building lambda is
 * expected. Most routes hand the shared NavHostController to a destination object, while the
 * knowledge-gaps and articles-list screens are built inline, popping the stack on back and
 * navigating by route string on selection.
 */
package ai.elvetro.app.ui.main

import ai.elvetro.app.ui.knowledge.ArticlesListScreen
import ai.elvetro.app.ui.knowledge.KnowledgeGapsScreen
import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

class MainScreenNavGraph(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(graph: NavGraphBuilder) {
        graph.composable(Routes.CONVERSATION_LIST, content = ConversationsDestination(navController))
        graph.composable(
            Routes.CONVERSATION_DETAIL,
            arguments = listOf(navArgument("conversationId", ConversationIdArgument)),
            content = ConversationDetailDestination(navController),
        )
        graph.composable(Routes.KNOWLEDGE_HUB, content = KnowledgeDestination(navController))
        graph.composable(
            Routes.QUICK_ENTRY_WITH_QUESTION,
            arguments = listOf(navArgument("question", QuickEntryQuestionArgument)),
            content = QuickEntryQuestionDestination(navController),
        )
        graph.composable(Routes.QUICK_ENTRY, content = QuickEntryDestination(navController))
        graph.composable(Routes.KNOWLEDGE_GAPS) {
            KnowledgeGapsScreen(
                onBack = { navController.popBackStack() },
                onQuestion = { q -> navController.navigate("knowledge/quick-entry?question=${Uri.encode(q)}") },
            )
        }
        graph.composable(Routes.ARTICLES_LIST) {
            ArticlesListScreen(
                onBack = { navController.popBackStack() },
                onArticleClick = { id -> navController.navigate("knowledge/articles/$id") },
            )
        }
        graph.composable(
            Routes.ARTICLE_DETAIL,
            arguments = listOf(navArgument("articleId", ArticleIdArgument)),
            content = ArticleDetailDestination(navController),
        )
        // Profile gets only the logout callback, not the navController.
        graph.composable(Routes.PROFILE, content = ProfileDestination(onLogout))
    }
}
