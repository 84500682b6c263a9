/*
 * Builds the composable content for each destination of the signed-in graph, turning screen
 * callbacks into navController calls so the screens never touch navigation. Each function takes
 * only what its screen needs: the controller, or just onLogout for the profile. It returns a
 * lambda whose type matches the content parameter of navigation-compose's composable(...). Detail
 * screens go back by popping the stack.
 */
package ai.elvetro.app.ui.main

import ai.elvetro.app.ui.conversations.detail.ConversationDetailScreen
import ai.elvetro.app.ui.conversations.list.ConversationListScreen
import ai.elvetro.app.ui.knowledge.ArticleDetailScreen
import ai.elvetro.app.ui.knowledge.KnowledgeTabScreen
import ai.elvetro.app.ui.knowledge.QuickEntryScreen
import ai.elvetro.app.ui.profile.ProfileScreen
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * The screens of MainScreenNavGraph: each gives a destination's composable content, built from the
 * navigation it needs.
 */
fun ConversationsDestination(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ConversationListScreen(onConversationClick = { id -> navController.navigate("conversations/$id") })
}

fun ConversationDetailDestination(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ConversationDetailScreen(onBack = { navController.popBackStack() })
}

/**
 * Article ids go into the path as given. The gap question is free text, so Uri.encode escapes it
 * for the query; for example, "Why is it?" becomes "Why%20is%20it%3F".
 */
fun KnowledgeDestination(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    KnowledgeTabScreen(
        onQuickEntry = { navController.navigate(Routes.QUICK_ENTRY) },
        onViewArticles = { navController.navigate(Routes.ARTICLES_LIST) },
        onKnowledgeGaps = { navController.navigate(Routes.KNOWLEDGE_GAPS) },
        onArticleClick = { id -> navController.navigate("knowledge/articles/$id") },
        onGapClick = { q -> navController.navigate("knowledge/quick-entry?question=${Uri.encode(q)}") },
    )
}

/** Quick entry reached with a question argument, which prefills the question field. */
fun QuickEntryQuestionDestination(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    QuickEntryScreen(
        initialQuestion = entry.arguments?.getString("question"),
        onBack = { navController.popBackStack() },
    )
}

/**
 * The plain route with no question; QuickEntryQuestionDestination handles the prefilled one.
 */
fun QuickEntryDestination(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    QuickEntryScreen(onBack = { navController.popBackStack() })
}

fun ArticleDetailDestination(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ArticleDetailScreen(onBack = { navController.popBackStack() })
}

/**
 * Needs no controller: logout is handed straight up to whoever built the graph.
 */
fun ProfileDestination(
    onLogout: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ProfileScreen(onLogout = onLogout)
}
