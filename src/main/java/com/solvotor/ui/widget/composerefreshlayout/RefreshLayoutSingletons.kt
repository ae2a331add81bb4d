/*
 * Keeps the default header and footer composables as lambdas in one object, so every caller gets
 * the same lambda instances. Each lambda only forwards its state to DefaultRefreshHeader or
 * DefaultRefreshFooter.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * 刷新布局单例类，用于存储刷新布局的默认组件
 */
internal object RefreshLayoutSingletons {
    /**
     * 下拉刷新组件
     */
    val pullDownIndicatorLambda: @Composable BoxScope.(ActionState.PullDownState) -> Unit = { state ->
        DefaultRefreshHeader(
            state = state
        )
    }

    /**
     * 上拉加载更多组件
     */
    val pullUpIndicatorLambda: @Composable BoxScope.(ActionState.PullUpState) -> Unit = { state ->
        DefaultRefreshFooter(
            state = state
        )
    }

    /**
     * Draws the same DefaultRefreshHeader as pullDownIndicatorLambda.
     */
    val pullDownContentLambda: @Composable BoxScope.(ActionState.PullDownState) -> Unit = { state ->
        DefaultRefreshHeader(
            state = state
        )
    }
}
