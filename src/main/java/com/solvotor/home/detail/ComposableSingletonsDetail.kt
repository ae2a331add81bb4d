/*
 * Holds one shared RowScope composable, the retry label content, and returns it through a getter.
 */
package com.solvotor.home.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsDetail {
    private val retryButton: @Composable RowScope.() -> Unit = RetryButtonLambda

    fun getRetryButton(): @Composable RowScope.() -> Unit = retryButton
}
