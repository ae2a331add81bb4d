/*
 * Renders a reusable modal card centred in a window-wide dialog, with an optional bold title, a
 * body taken from either a custom composable or a plain message, and zero, one or two pill-shaped
 * buttons. A few flags are derived from the arguments first, and they pick the spacing, the
 * minimum height and which button layout is used. The dialog holds no visibility state of its own:
 * it shows only while the caller passes visible = true, so the caller must clear that flag from
 * its callbacks to close it. If only onDismiss is given, both buttons fall back to it through the
 * onCancel and onConfirm defaults.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ColorPalette
import com.solvotor.ui.ext.debouncedClick

/**
 * 通用居中弹框
 */
@Composable
fun CenterDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    title: String? = null,
    titleSize: TextUnit? = 18.sp,
    message: String? = null,
    content: (@Composable () -> Unit)? = null,
    showCancel: Boolean = false,
    showConfirm: Boolean = true,
    cancelText: String = "取消",
    confirmText: String = "确定",
    onCancel: () -> Unit = onDismiss,
    onConfirm: () -> Unit = onDismiss,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
) {
    // A blank title counts as no title. For example, title "提示" with a null message and no content
    // gives hasTitle true and hasContent false, which selects the title-only style.
    val hasTitle = !title.isNullOrBlank()
    // A content lambda counts as body even if it draws nothing, and a non-blank message counts
    // even when content is set and the message is not shown.
    val hasContent = content != null || !message.isNullOrBlank()
    val isTitleOnlyStyle = hasTitle && !hasContent
    val hasAnyButton = showCancel || showConfirm

    // The flags are computed before this early return, but nothing is composed when the dialog is
    // hidden. Because the Dialog then leaves composition, the state remembered inside it is
    // created again on every showing.
    if (!visible) return

    // Used when outside clicks must not dismiss the dialog
    val noOpDismiss: () -> Unit = {}

    // Compose reports back presses through onDismissRequest as well; DialogProperties decides
    // which of back press and outside click may reach it, so onDismiss is passed when either may.
    // usePlatformDefaultWidth = false lets fillMaxWidth span the window, leaving 48dp on each
    // side.
    Dialog(
        onDismissRequest = if (dismissOnClickOutside || dismissOnBackPress) onDismiss else noOpDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // This interaction source is kept only for the click modifier on the card below.
        val interactionSource = remember { MutableInteractionSource() }

        // The modifier order matters. The 48dp padding comes before clip and background, so it
        // acts as an outer margin, while the later 24dp and 22/26dp paddings are inner spacing
        // inside the rounded card. The 160dp minimum height applies only when both a title and a
        // body are present.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp)
                .then(if (hasTitle && hasContent) Modifier.heightIn(min = 160.dp) else Modifier)
                .clip(RoundedCornerShape(16.dp))
                .background(ColorPalette.dialogBackground())
                .debouncedClick(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = false,
                    onClick = { }
                )
                .padding(horizontal = 24.dp)
                .padding(top = if (hasTitle) 22.dp else 26.dp, bottom = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title text gets 12dp below it only when a body follows. In the title-only case
            // the gap comes from the larger spacer before the buttons.
            if (hasTitle) {
                Text(
                    text = title ?: "",
                    style = TextStyle(
                        fontSize = titleSize ?: 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF313131),
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
                if (hasContent) Spacer(Modifier.height(12.dp))
            }

            // A supplied content lambda takes precedence, so the message is ignored whenever
            // content is not null. Custom content is placed top-start, while a message is centred.
            if (content != null) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
            } else if (!message.isNullOrBlank()) {
                Text(
                    text = message,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        color = Color(0xFF313131),
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // No spacer is added when there is neither title nor body. In that case the buttons
            // sit directly under the 26dp top padding.
            if (hasAnyButton && (hasContent || hasTitle)) {
                // The title-only layout gets 24dp here, and every layout with a body gets 20dp.
                Spacer(Modifier.height(if (isTitleOnlyStyle) 24.dp else 20.dp))
            }

            when {
                // The branch order decides the layout: the two-button row must be checked first,
                // so the later single-button branches are reached only when exactly one flag is
                // set. With both flags false, no button is drawn.
                showCancel && showConfirm -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both buttons take weight 1f, so they split the row evenly after the 12dp
                        // gap. The paired cancel outline and text use the grey at 60% alpha.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(40.dp)
                                .clip(RoundedCornerShape(100.dp))
                                .border(
                                    1.dp,
                                    Color(0xFF999999).copy(alpha = 0.6f),
                                    RoundedCornerShape(100.dp)
                                )
                                .debouncedClick(onClick = onCancel),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = cancelText,
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    color = Color(0xFF999999).copy(alpha = 0.6f),
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                        // The confirm button receives the same 40dp height and 100dp corner radius
                        // as the cancel pill beside it, so the two match.
                        GradientButton(
                            text = confirmText,
                            onClick = onConfirm,
                            modifier = Modifier.weight(1f),
                            height = 40.dp,
                            cornerRadius = 100.dp
                        )
                    }
                }

                showConfirm -> {
                    // When confirm is the only button, it spans the full inner width of the card.
                    GradientButton(
                        text = confirmText,
                        onClick = onConfirm,
                        modifier = Modifier.fillMaxWidth(),
                        height = 40.dp,
                        cornerRadius = 100.dp
                    )
                }

                showCancel -> {
                    // The lone cancel button uses the grey at full opacity, unlike the faded grey
                    // used in the paired layout.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(100.dp))
                            .border(
                                1.dp,
                                Color(0xFF999999),
                                RoundedCornerShape(100.dp)
                            )
                            .debouncedClick(onClick = onCancel),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = cancelText,
                            style = TextStyle(
                                fontSize = 16.sp,
                                color = Color(0xFF999999),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}


/**
 * This preview has no title, so the card uses the 26dp top padding and has no minimum height.
 */
@Preview(showBackground = true)
@Composable
fun CenterDialogNoTitlePreview() {
    CenterDialog(
        visible = true,
        onDismiss = {},
        title = null,
        message = "将对已填写内容智能润色",
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = {},
        onConfirm = {},
    )
}


/**
 * This preview has both a title and a message, which triggers the 160dp minimum height and the
 * 12dp gap under the title.
 */
@Preview(showBackground = true)
@Composable
fun CenterDialogPreview() {
    CenterDialog(
        visible = true,
        onDismiss = {},
        title = "提示",
        message = "确定要删除吗？",
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = {},
        onConfirm = {},
    )
}


/**
 * This preview has a title but no message, which exercises the title-only style with its 24dp gap
 * before the buttons.
 */
@Preview(showBackground = true)
@Composable
fun CenterDialogTitleOnlyPreview() {
    CenterDialog(
        visible = true,
        onDismiss = {},
        title = "确认删除全部历史记录",
        message = null,
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = {},
        onConfirm = {},
    )
}
