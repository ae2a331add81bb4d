/*
 * Holds one shared empty RowScope lambda, which composes no UI.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object CommonTitleViewSingletons {
  val lambda: @Composable RowScope.() -> Unit = {}
}
