package app.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette

/**
 * What a screen (or one section of it) shows: its content, a loading indicator, an empty view,
 * an error view with a retry action, or a no-permission view. BaseView renders it.
 */
sealed class BasUiState {

    /** The content is shown. */
    object DefaultBasUiState : BasUiState()

    object Loading : BasUiState()

    data class EmptyState(
        val message: String = "暂无数据～",
        val textColor: Color = ColorPalette.Color999999,
        val icon: (@Composable () -> Unit)? = null
    ) : BasUiState()

    data class Error(
        val message: String = "加载失败",
        val textColor: Color = ColorPalette.Color999999,
        val iconTint: Color? = null,
        val onRetry: () -> Unit = {}
    ) : BasUiState()

    data class NoPermission(
        val title: String = "暂无权限访问",
        val description: String = "",
        val textColor: Color = ColorPalette.Color999999
    ) : BasUiState()
}
