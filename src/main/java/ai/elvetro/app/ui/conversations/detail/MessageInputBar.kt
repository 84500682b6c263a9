package ai.elvetro.app.ui.conversations.detail

import ai.elvetro.app.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Placeholder of the message input, wrapped by `ComposableSingletons$MessageInputKt.lambda_1`.
 * After the Compose compiler a composable lambda is a (Composer, Int) -> Unit, so invoke runs it.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
internal class `ComposableSingletons$MessageInputKt$1` : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = { Text(stringResource(R.string.type_message)) }

    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)

    companion object {
        @JvmField val INSTANCE = `ComposableSingletons$MessageInputKt$1`()
    }
}

/** Send icon of the message input, wrapped by `ComposableSingletons$MessageInputKt.lambda_2`. */
@Suppress("ClassName", "UNCHECKED_CAST")
internal class `ComposableSingletons$MessageInputKt$2` : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.send))
    }

    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)

    companion object {
        @JvmField val INSTANCE = `ComposableSingletons$MessageInputKt$2`()
    }
}

/**
 * Text field and send button. Every text change reports typing; send hands over the text and
 * clears the field, and is disabled while the text is blank or a message is being sent.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun MessageInput(
    isSending: Boolean,
    onTyping: () -> Unit,
    onSend: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    var text by rememberSaveable { mutableStateOf("") }
    Row(modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text,
            onValueChange = {
                text = it
                onTyping()
            },
            modifier = Modifier.weight(1f),
            placeholder = `ComposableSingletons$MessageInputKt`.lambda_1 as @Composable () -> Unit,
            maxLines = 4,
        )
        IconButton(
            onClick = {
                onSend(text)
                text = ""
            },
            enabled = text.isNotBlank() && !isSending,
            content = `ComposableSingletons$MessageInputKt`.lambda_2 as @Composable () -> Unit,
        )
    }
}
