/*
 * Reacts to profile events collected from a flow: for RecreateActivity it waits briefly, then
 * starts MainActivity in a new task that clears the old one and finishes the current activity.
 */
package ai.elvetro.app.ui.profile

import ai.elvetro.app.MainActivity
import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles one-time events from the ViewModel by restarting the activity in a fresh task.
 */
class ProfileEventCollector(
    private val activity: Activity?,
) : FlowCollector<ProfileEvent> {
    override suspend fun emit(value: ProfileEvent) {
        when (value) {
            is ProfileEvent.RecreateActivity -> {
                // Suspends 100 ms first; because emit suspends, the collecting coroutine waits as
                // well.
                delay(100)
                // When activity is null the event is dropped after the delay.
                activity?.let {
                    val intent = Intent(it, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    it.startActivity(intent)
                    // Finishes the calling activity explicitly once the new one has been started.
                    it.finish()
                }
            }
        }
    }
}
