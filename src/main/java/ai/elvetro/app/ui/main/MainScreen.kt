/*
 * Hosts the signed-in navigation, with one NavController driving both the bottom bar and the
 * NavHost. The bar's selection is not kept separately; it is derived from the current back stack
 * entry's route. Tab taps use the save and restore pattern so each tab keeps its own stack. A
 * passed-in conversation id is navigated to once the host exists.
 */
package ai.elvetro.app.ui.main

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

/**
 * The signed-in shell: a bottom bar over the tabs and the nested graph of MainScreenNavGraph. A
 * given conversation id (from a notification) is opened once on top of the list.
 */
@Composable
fun MainScreen(initialConversationId: String?, onLogout: () -> Unit) {
    // Remembered, so the back stack survives recomposition for as long as MainScreen stays in
    // composition.
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    Scaffold(
        bottomBar = {
            NavigationBar {
                // Matching by prefix keeps a tab lit on its nested destinations, as long as their
                // route pattern begins with the tab's route.
                Tab.values().forEach { tab ->
                    val selected = currentRoute?.startsWith(tab.route) == true
                    NavigationBarItem(
                        selected = selected,
                        onClick = {
                            navController.navigate(tab.route) {
                                // Popping to the graph's start with saveState stops tab stacks
                                // piling on each other and stores the one being left.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Prevents a second copy of the destination when the current tab
                                // is tapped again.
                                launchSingleTop = true
                                // Brings back the stack saved when this tab was last left.
                                restoreState = true
                            }
                        },
                        icon = { Icon(if (selected) tab.selectedIcon else tab.unselectedIcon, contentDescription = null) },
                        label = { Text(stringResource(tab.labelRes)) },
                    )
                }
            }
        }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = Routes.CONVERSATION_LIST,
            modifier = Modifier.padding(padding),
            builder = MainScreenNavGraph(navController, onLogout),
        )
    }
    // Keyed on the id, so it runs once per distinct value rather than on every recomposition. A
    // new id opens again, and null does nothing. The conversation is pushed over the start
    // destination, so back returns to the list.
    LaunchedEffect(initialConversationId) {
        initialConversationId?.let { navController.navigate("conversations/$it") }
    }
}
