/*
 * Wraps a text field's inner content in a full-width box and, while the given text is empty, draws
 * a grey 14 sp hint at the top-start corner, beneath the field.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

class MultiLinePlaceholder(
    private val text: String,
    private val placeholder: String,
) {

    @Composable
    fun decorate(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the constructor's text is checked, so the hint hides only when the instance is
            // rebuilt with the new text.
            if (text.isEmpty()) {
                Text(
                    text = placeholder,
                    color = ColorPalette.hintTextColor(),
                    fontSize = 14.sp,
                    modifier = Modifier.align(Alignment.TopStart),
                )
            }
            // Called after the hint, so the field is drawn over it.
            innerTextField()
        }
    }
}
