/*
 * Holds one lambda per placeholder or footer item, so lazy-list callers reuse the same instance
 * instead of allocating one on every call.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 共享的 Composable lambda 单例
 */
object DynamicDetailSingletons {
    val inviteEmptyContent: @Composable LazyItemScope.() -> Unit = { InviteEmptyContent.Content(this) }
    val endOfListContent: @Composable LazyItemScope.() -> Unit = { EndOfListContent.Content(this) }
    val spacerContent: @Composable LazyItemScope.() -> Unit = { SpacerContent.Content(this) }
}
