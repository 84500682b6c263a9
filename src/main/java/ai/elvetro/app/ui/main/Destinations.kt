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
 * The screens of MainScreenNavGraph, each a composable destination content built from the
 * navigation it needs.
 */
class ConversationsDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ConversationListScreen(onConversationClick = { id -> navController.navigate("conversations/$id") })
    }
}

class ConversationDetailDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ConversationDetailScreen(onBack = { navController.popBackStack() })
    }
}

class KnowledgeDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        KnowledgeTabScreen(
            onQuickEntry = { navController.navigate(Routes.QUICK_ENTRY) },
            onViewArticles = { navController.navigate(Routes.ARTICLES_LIST) },
            onKnowledgeGaps = { navController.navigate(Routes.KNOWLEDGE_GAPS) },
            onArticleClick = { id -> navController.navigate("knowledge/articles/$id") },
            onGapClick = { q -> navController.navigate("knowledge/quick-entry?question=${Uri.encode(q)}") },
        )
    }
}

/** Quick entry reached with a question argument, which prefills the question field. */
class QuickEntryQuestionDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        QuickEntryScreen(
            initialQuestion = entry.arguments?.getString("question"),
            onBack = { navController.popBackStack() },
        )
    }
}

class QuickEntryDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        QuickEntryScreen(onBack = { navController.popBackStack() })
    }
}

class ArticleDetailDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ArticleDetailScreen(onBack = { navController.popBackStack() })
    }
}

class ProfileDestination(
    private val onLogout: () -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProfileScreen(onLogout = onLogout)
    }
}
