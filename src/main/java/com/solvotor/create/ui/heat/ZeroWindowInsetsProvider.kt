/*
 * Supplies window insets of zero on every side, so layouts using it add no system-bar padding.
 */
package com.solvotor.create.ui.heat

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal val zeroWindowInsetsProvider: @Composable () -> WindowInsets = { WindowInsets(0) }
