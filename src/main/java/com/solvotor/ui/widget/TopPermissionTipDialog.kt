/*
 * Shows a card pinned to the top centre of the window, with a bold title over the message; nothing
 * is composed while visible is false.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import app.theme.ColorPalette

/** The note at the top of the screen that says why a permission is asked while the system asks it. */
@Composable
fun TopPermissionTipDialog(visible: Boolean, title: String, message: String, onDismiss: () -> Unit) {
    if (!visible) return
    // The popup only reports a dismiss request through onDismiss; it stays up until the caller
    // passes visible = false.
    Popup(alignment = Alignment.TopCenter, onDismissRequest = onDismiss) {
        // Padding order matters: the outer 12dp keeps the card off the screen edges, the white
        // rounded background is drawn inside it, and the inner 16dp spaces the text from the
        // card's edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .background(ColorPalette.White, RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            Text(text = title, color = ColorPalette.Color222222, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = message, color = ColorPalette.Color666666, fontSize = 14.sp)
        }
    }
}
