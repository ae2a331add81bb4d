package com.solvotor.ui.widget

import androidx.compose.runtime.Composable

/**
 * 通过 object 单例持有 @Composable item 渲染 lambda，
 * 每次访问都复用同一实例
 */
internal object PullToRefreshSingletons {
    /**
     * 单例 item 渲染 lambda
     */
    val itemLambda: @Composable (String, Int) -> Unit = { item, index ->
        PullToRefreshItemLambda.renderItem(item, index)
    }
}
