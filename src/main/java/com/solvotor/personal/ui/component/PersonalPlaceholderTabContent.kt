/*
 * Shows a single line of hint-colored 14sp text centered in all the space its parent allows, with
 * a preview at 375 by 240 dp.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette as AppColors

/**
 * 个人页占位内容。
 */
@Composable
fun PersonalPlaceholderTabContent(
    text: String = "敬请期待",
    modifier: Modifier = Modifier
) {
    // fillMaxSize is appended after the caller's modifier, so a caller cannot shrink the box below
    // the available space through it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = AppColors.textHint,
            fontSize = 14.sp
        )
    }
}

/**
 * Renders the default text.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 240)
@Composable
fun PersonalPlaceholderTabContentPreview() {
    PersonalPlaceholderTabContent()
}
