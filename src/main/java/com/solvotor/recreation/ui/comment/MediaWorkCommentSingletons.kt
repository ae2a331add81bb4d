/*
 * Stores each comment-list composable as one lambda value, so callers reuse the same instance
 * instead of creating new lambdas.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 媒体作品评论列表使用的单例 Composable 函数。
 */
internal object MediaWorkCommentSingletons {

    val giftIconLambda: @Composable () -> Unit = {
        GiftIconLambda.renderGiftIcon()
    }

    /**
     * The LazyItemScope parameter lets this lambda fill slots that expect lazy-list item content.
     */
    val loadingTextLambda: @Composable (LazyItemScope) -> Unit = {
        LoadingTextLambda.renderLoadingText(it)
    }

    val endOfListTextLambda: @Composable (LazyItemScope) -> Unit = {
        EndOfListTextLambda.renderEndOfListText(it)
    }

}
