/*
 * Shows a modal dialog that edits the prompt text and picks a painting style, and hands both back
 * through callbacks. The text is kept in local state, capped and mirrored to onTextChanged on
 * every edit, while the selected style stays owned by the caller through selectedStyleId and
 * onStyleClick. Confirm carries no arguments, so the caller must already hold the text from
 * onTextChanged and the style from onStyleClick.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.GradientButton

/**
 * Edits the prompt and the style of the generated images; confirm regenerates with both.
 * The first four styles are offered in a row, "more" opens the full style picker.
 */
@Composable
fun ImageCreateDescriptionEditorDialog(
    initialText: String,
    onTextChanged: (String) -> Unit,
    styles: List<PaintingStylePickerItem>,
    selectedStyleId: String,
    onStyleClick: (String) -> Unit,
    onMoreStyleClick: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    isConfirmEnabled: Boolean,
) {
    // Remembered without a key, so initialText is read only on first composition; a new
    // initialText while the dialog is shown does not replace what the user typed.
    val text = remember { mutableStateOf(initialText) }
    // Rebuilt on each recomposition: up to four styles plus a trailing entry with id "more". With
    // two styles the row has three items; with none it has only the "more" entry.
    val rowItems = styles.take(4).map { PaintingStyleUiModel(it.id, it.title, it.imageUrl, it.imageRes) } +
        PaintingStyleUiModel(id = "more", title = "...")
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorPalette.cardBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                .padding(dimensionResource(R.dimen.dp_16)),
        ) {
            Text(text = "编辑描述", color = ColorPalette.titleText(), fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
            // The cap is applied before the callback, so a paste that would reach 2500 characters
            // keeps the first 2000, and onTextChanged receives those same 2000.
            BasicTextField(
                value = text.value,
                onValueChange = {
                    text.value = it.take(2000)
                    onTextChanged(text.value)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_120))
                    .background(ColorPalette.pageBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                    .padding(dimensionResource(R.dimen.dp_12)),
                textStyle = TextStyle(color = ColorPalette.inputText(), fontSize = 14.sp),
                cursorBrush = SolidColor(ColorPalette.inputText()),
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            Text(text = "绘画风格", color = ColorPalette.titleText(), fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))) {
                // Selection is a plain id comparison, and a tap on the "more" entry goes to
                // onMoreStyleClick instead of onStyleClick.
                items(rowItems) { item ->
                    PaintingStyleItem(
                        item = item,
                        selected = item.id == selectedStyleId,
                        modifier = Modifier.width(dimensionResource(R.dimen.dp_60)),
                        onClick = { if (item.id == "more") onMoreStyleClick() else onStyleClick(item.id) },
                    )
                }
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
            // Whether confirm is enabled comes only from isConfirmEnabled; the dialog itself does
            // not check the text.
            GradientButton(
                text = "重新生成",
                onClick = onConfirm,
                enabled = isConfirmEnabled,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
