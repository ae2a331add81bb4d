/*
 * Renders a modal confirmation card for deleting a comment: a title, a prompt, a horizontal
 * divider, and a Cancel/Confirm button row split by a vertical divider. Cancel, back press and
 * taps outside the card all go to onDismiss, while Confirm goes only to onConfirm. The dialog
 * stays on screen as long as it is composed, so the caller owns its visibility and must stop
 * composing it after either callback. The preview shows it with no-op callbacks.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as appClickable

/** 删除评论确认对话框（圆角卡片）。 */
@Composable
fun MediaWorkCommentDeleteDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Dismiss requests from back press or an outside tap are routed to the same onDismiss as the
    // Cancel button. Turning off the platform default width lets the card stretch to the window
    // width minus the R.dimen.dp_32 padding on each side.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_32)),
            contentAlignment = Alignment.Center,
        ) {
            // The clip comes before the background so the fill is painted inside the rounded
            // corners; swapping the order would draw square corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.dialogBackground()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                Text(
                    text = "删除评论",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                Text(
                    text = "确认删除该评论吗？",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp,
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                // A full-width line R.dimen.dp_1 tall that separates the message area from the
                // button row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(ColorPalette.divider()),
                )
                // The row has a fixed height, and each child uses fillMaxHeight, so both tap areas
                // and the vertical divider span the full R.dimen.dp_48.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_48)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons take weight 1f, so the width left after the fixed-width divider
                    // is split evenly; for example, 300 units of width less a 1-unit divider gives
                    // each button 149.5.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .appClickable { onDismiss() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "取消",
                            color = ColorPalette.textSecondary(),
                            fontSize = 16.sp,
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_1))
                            .fillMaxHeight()
                            .background(ColorPalette.divider()),
                    )
                    // Confirm only calls onConfirm and never onDismiss, so the caller must hide
                    // the dialog itself after handling the deletion.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .appClickable { onConfirm() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "确认",
                            color = ColorPalette.accent(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun MediaWorkCommentDeleteDialogPreview() {

    // Local no-op functions are passed as references because the preview needs callbacks but has
    // nothing to act on.
    fun onPreviewConfirm() {}
    fun onPreviewDismiss() {}

    MediaWorkCommentDeleteDialog(
        onConfirm = ::onPreviewConfirm,
        onDismiss = ::onPreviewDismiss,
    )
}
