/*
 * Shows a form for adding one question-and-answer pair, with its state held in a view model and
 * the entry saved through it. The screen reads question, answer, isSubmitting and error from the
 * view model's state flow, and sends each keystroke back through updateQuestion and updateAnswer.
 * Both save buttons call submit with onBack as its callback, so leaving the screen after a save is
 * left to the view model. Errors in the state are shown as snackbars, and both text fields are
 * locked while isSubmitting is true.
 */
package ai.elvetro.app.ui.knowledge

import ai.elvetro.app.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Quick entry screen for adding Q&A entries.
 *
 * @param initialQuestion Optional pre-filled question
 * @param onBack Navigation back callback
 * @param viewModel The quick entry view model (injected by Hilt)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuickEntryScreen(
    initialQuestion: String? = null,
    onBack: () -> Unit,
    viewModel: QuickEntryViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new state emission, so the fields, buttons and
    // effects below always reflect the view model's latest values.
    val uiState by viewModel.uiState.collectAsState()

    // Set initial question if provided
    LaunchedEffect(initialQuestion) {
        // The effect is keyed on initialQuestion, so it runs on first composition and again only
        // when the argument changes. Later recompositions do not overwrite what the user has
        // typed, and null leaves the view model's question untouched.
        if (initialQuestion != null) {
            viewModel.updateQuestion(initialQuestion)
        }
    }

    // remember keeps one host across recompositions, so a snackbar that is showing is not lost
    // when the state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // Show error
    LaunchedEffect(uiState.error) {
        // showSnackbar suspends until the message is dismissed. A new error value cancels this
        // effect and its snackbar and starts a fresh one, while the same message emitted twice in
        // a row does not restart the effect.
        uiState.error?.let {
            snackbarHostState.showSnackbar(it)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.quick_entry)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    TextButton(
                        onClick = { viewModel.submit(onBack) },
                    ) {
                        Text(stringResource(R.string.save))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.quick_entry_description),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Question field
            OutlinedTextField(
                value = uiState.question,
                onValueChange = viewModel::updateQuestion,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.question)) },
                placeholder = { Text(stringResource(R.string.question_placeholder)) },
                enabled = !uiState.isSubmitting,
                maxLines = 4,
                minLines = 2,
            )

            // Answer field
            OutlinedTextField(
                value = uiState.answer,
                onValueChange = viewModel::updateAnswer,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.answer)) },
                placeholder = { Text(stringResource(R.string.answer_placeholder)) },
                enabled = !uiState.isSubmitting,
                maxLines = 10,
                minLines = 4,
            )

            Spacer(modifier = Modifier.weight(1f))

            // Save button
            Button(
                onClick = { viewModel.submit(onBack) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.isSubmitting
                    && uiState.question.isNotBlank()
                    && uiState.answer.isNotBlank(),
            ) {
                // Enabled only when no submit is running and both fields contain non-whitespace
                // text. For example, a question of "   " with any answer keeps the button
                // disabled, because isNotBlank is false.
                Text(stringResource(R.string.create_article))
            }
        }
    }
}
