package components

import androidx.compose.runtime.Composable

/** The system back press as a composable, for hosts written against the compiled Compose form. */
object BackHandler {
    @JvmStatic
    @Composable
    fun Content(onBack: () -> Unit = {}) {
        androidx.activity.compose.BackHandler(onBack = onBack)
    }
}
