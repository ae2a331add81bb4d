/*
 * Exposes one shared RowScope slot lambda that shows a fixed 16 sp text label as row content.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object RetryLabelSingletons {
    val retryLabel: (@Composable RowScope.() -> Unit) = { Text("重新生成", fontSize = 16.sp) }
}
