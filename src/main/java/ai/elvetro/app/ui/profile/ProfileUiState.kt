package ai.elvetro.app.ui.profile

import ai.elvetro.app.data.models.User

// ─── UI State ─────────────────────────────────────────────────────────────────

data class ProfileUiState(
    val user: User? = null,
    val notificationsEnabled: Boolean = true,
    val fontSize: String = "medium",
    val currentLanguage: String = "en",
)
