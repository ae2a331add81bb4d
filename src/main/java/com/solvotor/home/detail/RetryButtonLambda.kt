/*
 * Singleton RowScope composable showing the fixed retry label; ComposableSingletonsDetail hands it
 * out.
 */
package com.solvotor.home.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object RetryButtonLambda : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("重试")
    }
}
