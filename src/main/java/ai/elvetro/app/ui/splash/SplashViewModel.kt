package ai.elvetro.app.ui.splash

import ai.elvetro.app.services.AuthService
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authService: AuthService
) : ViewModel() {

    /** Restores the stored session and returns once the restore has ended. */
    suspend fun initialize() = authService.initialize()
}
