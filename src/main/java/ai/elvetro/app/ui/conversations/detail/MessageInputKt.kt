/*
 * Builds each composable lambda once from an integer key, a false flag and a lambda object's
 * INSTANCE, then casts it to a function taking a Composer and an Int.
 */
package ai.elvetro.app.ui.conversations.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the message input
@Suppress("UNCHECKED_CAST", "ObjectPropertyName")
internal object `ComposableSingletons$MessageInputKt` {
    /**
     * The false second argument is passed as composableLambdaInstance's tracked flag.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(2037284564, false, `ComposableSingletons$MessageInputKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Built the same way as lambda_1 but with a different key and lambda object.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1448338517, false, `ComposableSingletons$MessageInputKt$2`.INSTANCE) as Function2<Composer, Int, Unit>
}
