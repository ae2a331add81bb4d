/*
 * Renders the comment-writing overlay: a full-screen scrim that cancels composing when tapped,
 * with the input bar pinned to the bottom and fed from the state's compose text and reply target.
 * Text edits, cancel and send are passed straight up through the callbacks, so the caller owns all
 * state changes. A separate modifier raises content above the on-screen keyboard by only the part
 * of the keyboard inset not already taken by the navigation bar.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvotor.ui.ext.debouncedClick
import app.theme.ColorPalette

/**
 * 评论输入层（键盘状态的 Compose 层）。
 */
@Composable
fun MediaWorkCommentComposeLayer(
    commentState: MediaWorkCommentUiState,
    onUpdateComposeText: (String) -> Unit,
    onCancelCompose: () -> Unit,
    onSendComment: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered so the same interaction source survives recomposition; with indication set to
        // null, tapping the scrim shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Declared before the input bar so the bar is drawn above the scrim and its own taps do
        // not reach the scrim's cancel handler.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.overlayScrim())
                .debouncedClick(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onCancelCompose() }
                )
        )
        MediaWorkCommentInputBar(
            text = commentState.composeText,
            onTextChange = onUpdateComposeText,
            replyTarget = commentState.replyTarget,
            onCancel = onCancelCompose,
            onSend = onSendComment,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * Shifts the content up by the keyboard height minus the navigation bar height while the keyboard is shown.
 */
@Composable
fun Modifier.liftForImeKeyboard(): Modifier {
    val imeBottom = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
    // When no keyboard inset is present, the receiver is returned unchanged and no offset is
    // applied.
    if (imeBottom <= 0.dp) {
        return this
    }
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Example: a keyboard inset of 300dp and a navigation bar of 48dp give 252dp, so content moves
    // up by 252dp; if the bar inset exceeds the keyboard inset, the result is clamped to 0dp, so
    // content never moves down.
    val hiddenAreaCompensation = (imeBottom - navBottom).coerceAtLeast(0.dp)
    return this.offset(y = -hiddenAreaCompensation)
}
