/*
 * Provides sample content for the reading screen and a private modal that asks the user to confirm
 * deleting a comment. The dialog draws a rounded card with a title, a prompt, a divider and a row
 * of two buttons. It keeps no state and only reports the user's choice through its two callbacks.
 * The caller must carry out the deletion and stop showing the dialog.
 */
package com.solvotor.create.ui.reading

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ColorPalette
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

// 默认展示的 mock 内容
private val defaultTitle = "过渡阶段总路线"
/**
 * Two entries with ids 1 and 2, and createTime holds relative display text rather than a formatted
 * time.
 */
private val defaultDiscussions = listOf(
    DiscussionRespVO(id=1L, userNickname="赵老师", createTime="上周", content="理论部分的数字很好，但缺少'关系树'或'路线'的可视化。"),
    DiscussionRespVO(id=2L, userNickname="张华", createTime="上周", content="这个页面的转场很舒服。除了设计，什么都好。"),
)

/**
 * Neither callback closes the dialog by itself. onDismiss fires both for the cancel button and for
 * Dialog's own dismiss request, such as a tap outside or the back press. onConfirm fires only from
 * the confirm button.
 */
@Composable
private fun ReadingDeleteConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // usePlatformDefaultWidth = false lets the content span the window width, so the Box's
    // horizontal padding decides the card width instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_32)),
            contentAlignment = Alignment.Center,
        ) {
            // clip comes before background so the fill is painted inside the rounded shape; with
            // the order reversed the corners would show square.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(Color(0xFF2A2A2A)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
                Text(
                    text = "删除评论",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
                Text(
                    text = "确认删除该评论吗？",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp,
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
                // A 1dp horizontal rule separates the text from the buttons, and the button row
                // starts directly below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Color(0xFF3A3A3A)),
                )
                // The row has a fixed height, and each button uses fillMaxHeight, so the whole
                // half of the row reacts to taps, not just the label.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_48)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons use weight(1f), so they split the width left over after the 1dp
                    // divider equally. For example, a 300dp card gives each button 149.5dp.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .debouncedClick(onClick = onDismiss),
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
                            .background(Color(0xFF3A3A3A)),
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .debouncedClick(onClick = onConfirm),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The confirm label uses a fixed color rather than a ColorPalette value,
                        // so it does not follow the theme's text colors.
                        Text(
                            text = "确认",
                            color = Color(0xFFFF4444),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}
