package ai.elvetro.app

import ai.elvetro.app.services.AuthService
import ai.elvetro.app.ui.login.LoginScreen
import ai.elvetro.app.ui.main.MainScreen
import ai.elvetro.app.ui.splash.SplashScreen
import ai.elvetro.app.utils.LocaleHelper
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.colorResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The launcher activity. A notification's tap starts it with the conversation to open as the
 * "conversation_id" extra.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt injects this field during super.onCreate, so it may only be read after that call. Here
     * it is first read inside setContent.
     */
    @Inject
    lateinit var authService: AuthService

    /**
     * This runs before onCreate. Whatever context LocaleHelper.wrap returns becomes the base
     * context, which the later colorResource lookups resolve through.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the launching intent is read. The value is null when the activity starts without
        // the extra.
        val initialConversationId = intent?.getStringExtra("conversation_id")
        setContent {
            MaterialTheme(
                colorScheme = lightColorScheme(
                    primary = colorResource(R.color.primary),
                    onPrimary = colorResource(R.color.on_primary),
                    primaryContainer = colorResource(R.color.primary_light),
                    secondary = colorResource(R.color.secondary),
                    background = colorResource(R.color.background),
                    onBackground = colorResource(R.color.on_background),
                    surface = colorResource(R.color.surface),
                    onSurface = colorResource(R.color.on_surface),
                    error = colorResource(R.color.error),
                )
            ) {
                TahcNavigation(authService, initialConversationId)
            }
        }
    }
}

/**
 * Routes between splash, login and main. Splash and the auth callbacks choose the next screen, and
 * the effect at the bottom forces login when auth drops elsewhere.
 */
@Composable
fun TahcNavigation(
    authService: AuthService,
    initialConversationId: String? = null
) {
    val navController = rememberNavController()
    
    // collectAsState is called without an initial value, so these calls return StateFlows. Each
    // emission recomposes this function and restarts the LaunchedEffect keyed on both values.
    val isAuthenticated by authService.isAuthenticated().collectAsState()
    val isInitialized by authService.isInitialized().collectAsState()
    
    Log.d("TahcNavigation", "Rendering NavHost, isAuthenticated=$isAuthenticated, isInitialized=$isInitialized")
    
    // Every fresh composition of the graph starts at splash, which decides between main and login.
    NavHost(
        navController = navController,
        startDestination = "splash"
    ) {
        composable("splash") {
            Log.d("TahcNavigation", "In splash composable")
            SplashScreen(
                onSplashComplete = {
                    Log.d("TahcNavigation", "onSplashComplete called, isAuthenticated=$isAuthenticated")
                    if (isAuthenticated) {
                        navController.navigate("main") {
                            // Popping splash inclusively leaves main or login as the only entry,
                            // so Back exits instead of returning to splash.
                            popUpTo("splash") { inclusive = true }
                        }
                    } else {
                        navController.navigate("login") {
                            popUpTo("splash") { inclusive = true }
                        }
                    }
                }
            )
        }
        
        composable("login") {
            LoginScreen(
                onLoginSuccess = {
                    navController.navigate("main") {
                        // Removing login means Back from main cannot return to the login form.
                        popUpTo("login") { inclusive = true }
                    }
                }
            )
        }
        
        composable("main") {
            // The same initialConversationId is passed each time the main route is built,
            // including after logging out and back in.
            MainScreen(
                initialConversationId,
                onLogout = {
                    navController.navigate("login") {
                        // Dropping main ensures that Back from login cannot show the signed-out
                        // main screen.
                        popUpTo("main") { inclusive = true }
                    }
                }
            )
        }
    }
    
    // Handle navigation based on authentication state
    LaunchedEffect(isAuthenticated, isInitialized) {
        Log.d("TahcNavigation", "LaunchedEffect: isInitialized=$isInitialized, isAuthenticated=$isAuthenticated, currentRoute=${navController.currentDestination?.route}")
        // Example: with initialized true, authenticated false and the current route main, this
        // navigates to login. On splash or login nothing happens, because splash routes itself and
        // login is already showing.
        if (isInitialized && !isAuthenticated && 
            navController.currentDestination?.route != "splash" &&
            navController.currentDestination?.route != "login") {
            Log.d("TahcNavigation", "Navigating to login from LaunchedEffect")
            navController.navigate("login") {
                // popUpTo(0) inclusive clears the existing back stack entries, so login becomes
                // the only screen.
                popUpTo(0) { inclusive = true }
            }
        }
    }
}
