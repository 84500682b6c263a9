/*
 * Singleton callback that does nothing, for slots that need an action but have none.
 */
package ai.elvetro.app.ui.profile

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
