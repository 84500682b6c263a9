/*
 * One-off signals from the profile ViewModel to the UI; the only one requests recreating the
 * activity.
 */
package ai.elvetro.app.ui.profile

// ─── Events ───────────────────────────────────────────────────────────────────

sealed class ProfileEvent {
    object RecreateActivity : ProfileEvent()
}
