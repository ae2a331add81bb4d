/*
 * Shows a modal notice with a title, a message and one confirm button. Visibility is fully
 * controlled by the caller. The dialog never hides itself, so onConfirm and onDismiss must set
 * visible back to false. By default, back press also runs onConfirm, and tapping outside does
 * nothing.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * 提示弹窗组件。
 */
@Composable
fun TipsAlertDialog(
    visible: Boolean,
    title: String,
    message: String,
    confirmText: String = "我知道了",
    onConfirm: () -> Unit,
    onDismiss: () -> Unit = onConfirm,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = false
) {
    // Returning early removes the Dialog from composition, which is what closes the window.
    if (!visible) return

    // Turning off the platform default width lets the card use the full screen width, minus its
    // own 24dp side padding. Back press and outside taps reach onDismiss only when their flags
    // allow them.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // All colors come from the shared palette object, so the dialog follows whatever values
        // ColorPalette returns at composition time.
        val colorPalette = ColorPalette
        // The interaction source is remembered so the card keeps the same instance across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_24))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                .background(colorPalette.dialogBackground())
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = false,
                    onClick = {}
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 文本区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_24),
                        vertical = dimensionResource(R.dimen.dp_24)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 标题
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorPalette.titleText(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )

                // This fixed 16dp gap separates the title from the message. The text block itself
                // also has 24dp padding on every side.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                // 提示内容
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorPalette.bodyText(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            }

            // 分割线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_1))
                    .background(colorPalette.divider())
            )

            // 确认按钮区域
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_56))
                    .debouncedClick { onConfirm() },
                contentAlignment = Alignment.Center
            ) {
                // The whole 56dp bar is the debounced tap target, not just this label, so rapid
                // repeated taps are throttled by debouncedClick before onConfirm runs.
                Text(
                    text = confirmText,
                    color = colorPalette.accent(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * The black preview background makes the dialog card's own background visible against its
 * surroundings.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun TipsAlertDialogPreview() {
    // The preview relies on the defaults for the button label and for onDismiss, which falls back
    // to the no-op onConfirm.
    TipsAlertDialog(
        visible = true,
        title = "官方认证",
        message = "您的认证已提交，请等待审核",
        onConfirm = {},
    )
}
