/*
 * Shows a task's title, description and content text in a full-screen dialog laid out as a bottom
 * sheet over a dimmed backdrop. A back press or a tap on the backdrop calls onDismiss. The sheet
 * stacks a small handle bar, the title, the description, a divider and a height-capped scrolling
 * body. The body shows the description again when contentText is empty. A preview renders the
 * dialog with sample strings.
 */
package com.solvotor.create.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonLine

/**
 * Black at 40% alpha. The dialog draws it across the whole window behind the sheet, and the
 * preview reuses it for its backdrop.
 */
val scrimColor = Color.Black.copy(alpha = 0.4f)
val handleColor = Color(0xFFE0E0E0)
val contentTextColor = Color(0xFFE0E0E0)

/** 任务详情 Compose 对话框。 */
@Composable
fun TaskRecordDetailDialog(
    title: String,
    description: String,
    contentText: String,
    onDismiss: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Caps the sheet at 90% of the screen height, so an 800dp-tall screen gives a 720dp cap.
    val maxHeight = configuration.screenHeightDp.dp * 0.9f
    // Fixed cap for the scrolling body. Text taller than this scrolls inside the body instead of
    // growing the sheet.
    val contentMaxHeight = 286.dp

    // With usePlatformDefaultWidth off, the dialog content can span the full window width, so the
    // scrim covers the screen edge to edge. With decorFitsSystemWindows off, content may draw
    // behind the system bars, which is why the sheet applies navigationBarsPadding.
    Dialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                dismissOnBackPress = true,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
    ) {
        // Remembered so the same source survives recomposition. Together with indication = null, a
        // tap on the scrim shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Full-window scrim. A tap on it that reaches this clickable closes the dialog through
        // onDismiss.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(scrimColor)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) { onDismiss() },
        ) {
            // The sheet sits at the bottom of the scrim, between 500dp and maxHeight tall. The
            // background comes before navigationBarsPadding, so the sheet colour extends under the
            // navigation bar while the content stays above it.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 500.dp, max = maxHeight)
                        .align(Alignment.BottomCenter)
                        .background(
                            ColorPalette.sheetBackground(),
                            RoundedCornerShape(
                                topStart = dimensionResource(R.dimen.dp_16),
                                topEnd = dimensionResource(R.dimen.dp_16),
                            ),
                        ).navigationBarsPadding()
                        .clickable(enabled = false, onClick = {}),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 12dp gap above the handle bar.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // A 36×4dp bar with 2dp rounded corners, centred horizontally by the enclosing
                    // full-width Box.
                    Box(
                        modifier =
                            Modifier
                                .width(36.dp)
                                .height(4.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(handleColor),
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Full-width container for the title. The title is limited to two lines and
                    // ends with an ellipsis when longer.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier.align(Alignment.CenterStart),
                            color = ColorPalette.textPrimary(),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // The description has no line limit, so long text pushes the divider and the
                    // body further down the sheet.
                    Text(
                        text = description,
                        color = ColorPalette.textSecondary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    // A 1dp divider in the primary text colour separates the header from the body.
                    CommonLine(
                        thickness = 1.dp,
                        color = ColorPalette.textPrimary(),
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    // heightIn comes before verticalScroll, so it limits the visible viewport
                    // rather than the scrolled content. The body grows with its text up to 286dp
                    // and scrolls beyond that.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .heightIn(max = contentMaxHeight)
                                .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Only an empty contentText falls back to the description. For example, ""
                        // shows the description, while "  " shows the spaces as they are.
                        Text(
                            text = contentText.ifEmpty { description },
                            color = contentTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 22.sp,
                        )
                    }
                    // Bottom margin below the body, inside the horizontal padding.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                }
            }
        }
    }
}

/**
 * Preview on a black background. It wraps the dialog in a scrim-coloured Box, and the dialog adds
 * its own scrim on top.
 */
@Preview(name = "任务详情弹框", showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun TaskRecordDetailDialogPreview() {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(scrimColor),
    ) {
        // Sample strings fill each field. onDismiss is a no-op, so dismissing the dialog in the
        // preview does nothing.
        TaskRecordDetailDialog(
            title = "补充第一章节结尾悬念",
            description = "在第一章尾声加入角色的挣扎与未知信号提示",
            contentText = "任务总结内容示例，支持多行展示。",
            onDismiss = {},
        )
    }
}
