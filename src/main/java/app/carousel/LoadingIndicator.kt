/*
 * Draws a circular progress spinner of the given size (40 dp by default) in ColorE6F400.
 */
package app.carousel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette

/** The loading spinner of BaseView's Loading state and of the loading popups. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, size: Dp = 40.dp) {
    // The Box centres the spinner whenever the modifier makes it larger than size.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(size), color = ColorPalette.ColorE6F400)
    }
}
