/*
 * Lets each BasUiState be tried in BaseView: a row of buttons under the view sets the state, and
 * the view fills the rest of the screen.
 */
package app.carousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.theme.ColorPalette

/** BaseView in each of its states, switched by the buttons at the bottom. */
@Composable
fun BaseViewExample() {
    // remember keeps the chosen state across recompositions; the screen starts in Loading.
    var state by remember { mutableStateOf<BasUiState>(BasUiState.Loading) }
    // The list is rebuilt on every recomposition; the Error entry's retry puts the screen back to
    // Loading.
    val states = listOf(
        "内容" to BasUiState.DefaultBasUiState,
        "加载" to BasUiState.Loading,
        "空" to BasUiState.EmptyState(),
        "错误" to BasUiState.Error(onRetry = { state = BasUiState.Loading }),
        "无权限" to BasUiState.NoPermission(),
    )
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives BaseView whatever height the button row leaves.
        BaseView(
            state = state,
            content = { Text("内容", color = ColorPalette.textPrimary()) },
            modifier = Modifier.weight(1f)
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Each pair is destructured into its button label and the state that the button
            // switches to.
            states.forEach { (label, target) ->
                TextButton(onClick = { state = target }) { Text(label) }
            }
        }
    }
}
