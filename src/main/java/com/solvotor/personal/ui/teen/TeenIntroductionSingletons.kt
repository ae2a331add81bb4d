/*
 * Holds a shared composable box content that draws nothing.
 */
package com.solvotor.personal.ui.teen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object TeenIntroductionSingletons {
    // 背景盒内不放置任何内容。
    val backgroundBoxContent: @Composable BoxScope.() -> Unit = {}
}
