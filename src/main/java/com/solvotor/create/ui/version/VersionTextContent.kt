/*
 * Shows one block of text in a full-width column that scrolls vertically with a ScrollState
 * supplied by the caller, so the caller owns and can read or restore the scroll position.
 */
package com.solvotor.create.ui.version

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

internal class VersionTextContent(
    private val scrollState: ScrollState,
    private val text: String
) {
    @Composable
    fun content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text,
                color = ColorPalette.primaryTextColor(),
                fontSize = 14.sp,
                lineHeight = 36.sp
            )
        }
    }
}
