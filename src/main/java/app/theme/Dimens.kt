package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shared sizes (Dimens.java is the compiled form of this object and stays out of the build). */
object Dimens {
    val panelHeight: Dp = 44.dp
    val bodyTextSize: TextUnit = 16.sp
}
