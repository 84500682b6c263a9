package ai.elvetro.app.ui.splash

import ai.elvetro.app.services.AuthService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authService: AuthService
) : ViewModel() {

    /** Restores the stored session; AuthService.isInitialized() tells when it is done. */
    fun initialize() {
        viewModelScope.launch { authService.initialize() }
    }
}
