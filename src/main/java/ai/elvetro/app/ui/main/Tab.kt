/*
 * Defines the profile, knowledge and conversation tabs, each pairing a string resource label, a
 * filled icon for the selected state, an outlined icon otherwise, and the Routes entry it opens.
 */
package ai.elvetro.app.ui.main

import ai.elvetro.app.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.LibraryBooks
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Chat as ChatOutlined
import androidx.compose.material.icons.outlined.LibraryBooks as LibraryBooksOutlined
import androidx.compose.material.icons.outlined.Person as PersonOutlined
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * values() yields CONVERSATIONS, KNOWLEDGE, PROFILE in declaration order, so code that lists the
 * tabs sees them in that sequence.
 */
enum class Tab(
    val labelRes: Int,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val route: String
) {
    CONVERSATIONS(
        labelRes = R.string.conversations,
        selectedIcon = Icons.Filled.Chat,
        unselectedIcon = Icons.Outlined.ChatOutlined,
        route = Routes.CONVERSATION_LIST
    ),
    /**
     * Targets the hub route, not its deeper knowledge routes such as articles or gaps.
     */
    KNOWLEDGE(
        labelRes = R.string.knowledge,
        selectedIcon = Icons.Filled.LibraryBooks,
        unselectedIcon = Icons.Outlined.LibraryBooksOutlined,
        route = Routes.KNOWLEDGE_HUB
    ),
    PROFILE(
        labelRes = R.string.profile,
        selectedIcon = Icons.Filled.Person,
        unselectedIcon = Icons.Outlined.PersonOutlined,
        route = Routes.PROFILE
    )
}
