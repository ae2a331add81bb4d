/*
 * Keeps two composable lambdas as object fields, so each is built once and the same instance is
 * reused.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object BaseViewExampleSingletons {
    val ContentLambda: @Composable () -> Unit = {
        BaseViewExampleWithBackPreview()
    }
    /**
     * The RowScope receiver means this label only fits a row-content slot.
     */
    val ButtonLabelLambda: @Composable RowScope.() -> Unit = {
        Text("返回")
    }
}
