/*
 * Holds one shared Box content lambda that draws a black text label.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object BackgroundBoxSingletons {
  /**
   * The BoxScope receiver supplies Modifier.align, which centers the label.
   */
  val lambda: @Composable BoxScope.() -> Unit =
    { Text("虚线圆角边框", Modifier.align(Alignment.Center), color = Color.Black) }
}
