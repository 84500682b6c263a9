package ai.elvetro.app.ui.main

import ai.elvetro.app.ui.knowledge.ArticlesListScreen
import ai.elvetro.app.ui.knowledge.KnowledgeGapsScreen
import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * Implementing the function type lets an instance be passed anywhere a (NavGraphBuilder) -> Unit
 * builder is expected.
 */
class MainScreenNavGraph(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(graph: NavGraphBuilder) {
        graph.composable("conversations", content = ConversationsDestination(navController))
        graph.composable(
            "conversations/{conversationId}",
            arguments = listOf(navArgument("conversationId", ConversationIdArgument)),
            content = ConversationDetailDestination(navController),
        )
        graph.composable("knowledge", content = KnowledgeDestination(navController))
        // The same quick-entry path is registered twice: this route carries a question query
        // argument, while the plain route below is reached without one.
        graph.composable(
            "knowledge/quick-entry?question={question}",
            arguments = listOf(navArgument("question", QuickEntryQuestionArgument)),
            content = QuickEntryQuestionDestination(navController),
        )
        graph.composable("knowledge/quick-entry", content = QuickEntryDestination(navController))
        graph.composable("knowledge/gaps") {
            KnowledgeGapsScreen(
                onBack = { navController.popBackStack() },
                onQuestion = { q -> navController.navigate("knowledge/quick-entry?question=${Uri.encode(q)}") },
            )
        }
        graph.composable("knowledge/articles") {
            ArticlesListScreen(
                onBack = { navController.popBackStack() },
                onArticleClick = { id -> navController.navigate("knowledge/articles/$id") },
            )
        }
        graph.composable(
            "knowledge/articles/{articleId}",
            arguments = listOf(navArgument("articleId", ArticleIdArgument)),
            content = ArticleDetailDestination(navController),
        )
        graph.composable("profile", content = ProfileDestination(onLogout))
    }
}
