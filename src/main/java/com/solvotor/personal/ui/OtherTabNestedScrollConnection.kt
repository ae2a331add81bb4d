/*
 * A nested scroll connection with no overrides, so it consumes no scroll.
 */
package com.solvotor.personal.ui

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

private class OtherTabNestedScrollConnection : NestedScrollConnection
