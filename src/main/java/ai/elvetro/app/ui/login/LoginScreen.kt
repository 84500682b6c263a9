/*
 * Draws the sign-in form as a fully controlled view of LoginUiState: the field text always comes
 * from uiState, never from local state. Each keystroke goes to updateEmail or updatePassword, and
 * the button calls login with onLoginSuccess. This leaves the view model to decide when success
 * has happened and navigation may follow.
 */
package ai.elvetro.app.ui.login

import ai.elvetro.app.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative logo; the null description hides it from accessibility services.
        Image(
            painter = painterResource(R.drawable.tahc_logo),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineLarge)
        // KeyboardType.Email only picks the soft keyboard layout; it does not check the address.
        OutlinedTextField(
            value = uiState.email,
            onValueChange = viewModel::updateEmail,
            label = { Text(stringResource(R.string.email)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )
        // PasswordVisualTransformation masks only what is drawn; the value held in uiState is
        // unchanged.
        OutlinedTextField(
            value = uiState.password,
            onValueChange = viewModel::updatePassword,
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        // A blank error stands for the generic text.
        uiState.error?.let {
            // A null error shows nothing. A non-blank one, such as the network message from
            // LoginViewModel, is shown as is.
            Text(
                text = it.ifBlank { stringResource(R.string.login_failed) },
                color = MaterialTheme.colorScheme.error
            )
        }
        // Disabled while a login is in flight. login also returns early when isLoading is set, so
        // a double tap sends one request.
        Button(
            onClick = { viewModel.login(onLoginSuccess) },
            enabled = !uiState.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (uiState.isLoading) {
                // A 20dp spinner replaces the label inside the button while loading.
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.login))
            }
        }
    }
}
