/*
 * Holds the navigation route strings; a segment in braces, such as {conversationId} or the
 * question query value, is a placeholder for an argument.
 */
package ai.elvetro.app.ui.main

object Routes {
    const val CONVERSATION_LIST = "conversations"
    const val CONVERSATION_DETAIL = "conversations/{conversationId}"
    const val KNOWLEDGE_HUB = "knowledge"
    const val QUICK_ENTRY = "knowledge/quick-entry"
    const val QUICK_ENTRY_WITH_QUESTION = "knowledge/quick-entry?question={question}"
    const val ARTICLES_LIST = "knowledge/articles"
    const val ARTICLE_DETAIL = "knowledge/articles/{articleId}"
    const val KNOWLEDGE_GAPS = "knowledge/gaps"
    const val PROFILE = "profile"
}
