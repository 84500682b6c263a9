package ai.elvetro.app.ui.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Argument builders for MainScreenNavGraph's navArgument(...) calls.
 */
object ConversationIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}

object ArticleIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}

/** Optional: the plain quick-entry route is reached without it. */
object QuickEntryQuestionArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.nullable = true
        builder.defaultValue = null
    }
}
