/*
 * Defines the timing specs for the comment page's slide animations, routes the back key, and
 * animates the comment compose bar in and out from the bottom of the screen. Back presses follow
 * one fixed priority: cancel composing, then close the comment sheet, then close the detail sheet,
 * then leave the page. The composable handler and the plain action function both use this order.
 */
package com.solvotor.recreation.ui.comment

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

/**
 * 评论页动画 spec 与返回键处理。
 */

internal val expandInSpec = tween<IntOffset>(
    durationMillis = 280,
    easing = FastOutSlowInEasing,
)

/**
 * Each exit spec is shorter than its enter spec: 220 ms against 280 ms here, and 200 ms against
 * 240 ms for the slide pair.
 */
internal val expandOutSpec = tween<IntOffset>(
    durationMillis = 220,
)

internal val slideInSpec = tween<IntOffset>(
    durationMillis = 240,
    easing = FastOutSlowInEasing,
)

internal val slideOutSpec = tween<IntOffset>(
    durationMillis = 200,
)

// ──────────────────────── Back 处理 ────────────────────────

/**
 * 返回键分发：按优先级依次处理。
 *
 * 顺序：
 *  1. 评论输入状态中 → 退出输入
 *  2. 评论列表展开 → 收起列表
 *  3. 评论详情展开 → 收起详情
 *  4. 否则 → 退出评论页
 *
 * 仅在以上前三种状态之一成立时拦截返回键；enabled 为 false 时不拦截。
 */
@Composable
internal fun MediaWorkCommentBackHandler(
    isCommentSheetShown: Boolean,
    isComposing: Boolean,
    isDetailSheetShown: Boolean = false,
    onCancelCompose: () -> Unit,
    onDismissCommentSheet: () -> Unit,
    onDismissDetailSheet: () -> Unit = {},
    onExitPage: () -> Unit,
    enabled: Boolean = true,
) {
    // When disabled, no BackHandler is composed at all, so back presses go to whatever handler
    // sits further out.
    if (!enabled) return
    // Every flag and callback is a key, so the lambda is rebuilt whenever any of them changes and
    // never dispatches on stale state.
    val onBack = remember(
        isComposing, isCommentSheetShown, isDetailSheetShown,
        onCancelCompose, onDismissCommentSheet, onDismissDetailSheet, onExitPage,
    ) {
        {
            // Only the first true branch runs. With isComposing and isCommentSheetShown both true,
            // one press cancels composing and the sheet stays open until the next press.
            when {
                isComposing -> onCancelCompose()
                isCommentSheetShown -> onDismissCommentSheet()
                isDetailSheetShown -> onDismissDetailSheet()
                else -> onExitPage()
            }
        }
    }
    // Interception happens only while at least one of the three states is true, so this handler's
    // else branch is never reached.
    BackHandler(
        enabled = isComposing || isCommentSheetShown || isDetailSheetShown,
        onBack = onBack,
    )
}

/**
 * 返回与 [MediaWorkCommentBackHandler] 相同分发顺序的返回回调。
 */
internal fun mediaWorkCommentBackAction(
    isCommentSheetShown: Boolean,
    isComposing: Boolean,
    isDetailSheetShown: Boolean = false,
    onCancelCompose: () -> Unit,
    onDismissCommentSheet: () -> Unit,
    onDismissDetailSheet: () -> Unit = {},
    onExitPage: () -> Unit,
): () -> Unit = {
    when {
        // This is not composable, so the returned lambda keeps the flag values from the moment it
        // was built.
        isComposing -> onCancelCompose()
        isCommentSheetShown -> onDismissCommentSheet()
        isDetailSheetShown -> onDismissDetailSheet()
        else -> onExitPage()
    }
}

// ──────────────────────── 发评论底栏动画 ────────────────────────

/**
 * 发评论底栏 slide-in/out，从屏幕底部进出。
 */
@Composable
internal fun MediaWorkCommentComposeLayerAnimated(
    visible: Boolean,
    commentState: MediaWorkCommentUiState,
    onUpdateComposeText: (String) -> Unit,
    onCancelCompose: () -> Unit,
    onSendComment: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(200)) +
            slideInVertically(animationSpec = slideInSpec) { full -> full },
        exit = fadeOut(animationSpec = tween(160)) +
            slideOutVertically(animationSpec = slideOutSpec) { full -> full },
    ) {
        MediaWorkCommentComposeLayer(
            commentState = commentState,
            onUpdateComposeText = onUpdateComposeText,
            onCancelCompose = onCancelCompose,
            onSendComment = onSendComment,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
