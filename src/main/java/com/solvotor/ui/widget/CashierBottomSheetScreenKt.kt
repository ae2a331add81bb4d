/*
 * Shows a modal payment sheet where the user picks one of two channels and confirms, reporting the
 * choice through a callback. CashierBottomSheetScreen holds the only state, the selected channel,
 * and passes it down to two CashierChannelRow instances. Each row shows a channel and writes its
 * channel back on tap. formatPrice rewrites the amount text before it is displayed. The confirm
 * button is enabled and coloured from that same selection, and the two previews cover the
 * no-selection and preselected cases.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.theme.ColorPalette as AppColors
import com.solvotor.resource.R

/**
 * The Dialog is full screen because platform default width is off. A dimmed Box fills it, and
 * tapping that Box dismisses the sheet. The white Column inside has an empty clickable so that
 * taps on the sheet are consumed and never reach the dismiss handler. The sheet never hides
 * itself: dismissal and payment only call back, and the caller must set visible to false.
 */
@Composable
fun CashierBottomSheetScreen(
    visible: Boolean,
    model: CashierSheetUiModel,
    onDismiss: () -> Unit,
    onPayClick: (CashierChannel) -> Unit,
) {
    // Returning before any state is remembered means hiding the sheet drops the current selection.
    // Showing it again starts from defaultChannel.
    if (!visible) return

    // 使用 model 中的 defaultChannel 作为初始选中渠道
    val defaultChannel = model.defaultChannel
    // Keyed on defaultChannel, so the user's pick survives recomposition but is reset whenever the
    // model supplies a different default.
    var selectedChannel by remember(defaultChannel) { mutableStateOf(defaultChannel) }

    // One flag drives three things on the confirm button: its gradient, its label colour and
    // whether its clickable is enabled.
    val hasSelection = selectedChannel != null

    /*
     * 底部弹窗（支付选择）
     */
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // 遮罩
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x66000000))
                .clickable(
                    onClick = onDismiss,
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // 底部弹窗内容
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    )
                    .clickable(
                        onClick = { },
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    )
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 标题行
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The title is centred across the full width of the Box and the close icon is
                    // pinned to the end of the same Box. The title therefore stays visually
                    // centred whatever the icon's size.
                    Text(
                        text = model.title,
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFF151515),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The close icon calls the same onDismiss as a tap on the scrim and as the
                    // dialog's own dismiss request (back press).
                    Image(
                        painter = painterResource(R.drawable.ic_close_black),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(22.dp)
                            .clickable(
                                onClick = onDismiss,
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() }
                            ),
                        contentScale = ContentScale.Fit
                    )
                }

                // 支付金额
                Text(
                    text = formatPrice(model.amountText),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color(0xFF121212),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // 支付渠道列表
                CashierChannelRow(
                    R.drawable.icon_pay_alipay,
                    selectedChannel == CashierChannel.ALIPAY
                ) {
                    // Tapping a row only ever assigns its channel, so tapping a selected row again
                    // keeps it selected. Once something is chosen, the selection can switch
                    // between channels but cannot return to null.
                    selectedChannel = CashierChannel.ALIPAY
                }
                // The selected state is an equality check against the current channel, so at most
                // one of the two rows shows the checked icon.
                CashierChannelRow(
                    R.drawable.icon_pay_wechat,
                    selectedChannel == CashierChannel.WECHAT
                ) {
                    selectedChannel = CashierChannel.WECHAT
                }

                // spacedBy also applies around this Spacer, so the gap between the last row and
                // the button is 14 + 6 + 14 = 34dp.
                Spacer(modifier = Modifier.height(6.dp))

                // 确定按钮
                Box(
                    modifier = Modifier
                        .width(335.dp)
                        .height(48.dp)
                        .background(
                            brush = if (hasSelection) {
                                // 选中：紫渐变
                                Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFFA650EF),
                                        Color(0xFF73D8F5)
                                    )
                                )
                            } else {
                                // 未选中：灰色 30%
                                Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFF999999).copy(alpha = 0.3f),
                                        Color(0xFF999999).copy(alpha = 0.3f)
                                    )
                                )
                            },
                            shape = RoundedCornerShape(24.dp)
                        )
                        .clickable(
                            onClick = { selectedChannel?.let(onPayClick) },
                            enabled = hasSelection,
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        )
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    // While nothing is selected the clickable is disabled, so the button cannot
                    // fire. Once enabled, its click passes the current non-null channel to
                    // onPayClick.
                    Text(
                        text = "确定",
                        color = if (hasSelection) {
                            // The label colour follows the same hasSelection flag as the purple
                            // gradient background.
                            AppColors.primaryButtonColor()
                        } else {
                            // Paired with the grey brush at 30% alpha drawn for the unselected
                            // state.
                            AppColors.disabledButtonColor()
                        },
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

// 将文本中的数字统一格式化为一位小数
private fun formatPrice(text: String): String {
    // Every run of digits, optionally with a decimal part, is parsed and reprinted with one
    // decimal, and text outside the matches is left alone. For example, "¥ 12" becomes "¥ 12.0",
    // "¥ 3.14" becomes "¥ 3.1" and "¥ 3.0" stays "¥ 3.0". A match that does not parse is kept
    // unchanged.
    return Regex("(\\d+\\.?\\d*)").replace(text) { match ->
        match.value.toDoubleOrNull()?.let { String.format("%.1f", it) } ?: match.value
    }
}

/**
 * Phone-sized frame on a dark background, so the dimmed scrim and the white sheet are both
 * visible.
 */
@androidx.compose.ui.tooling.preview.Preview(
    showBackground = true,
    widthDp = 375,
    heightDp = 812,
    backgroundColor = 0xFF222222,
    name = "CashierBottomSheetScreen - default"
)
/**
 * Preview of the initial state with nothing selected.
 */
@Composable
private fun CashierBottomSheetScreenPreview() {
    // A null defaultChannel leaves both rows with empty circles and the confirm button grey and
    // disabled.
    val sheetModel = CashierSheetUiModel(
        "选择支付",
        "我要曝光",
        "曝光套餐",
        "¥ 3.0",
        showPayButton = false,
        defaultChannel = null,
    )

    // visible must be true here, or the composable returns before drawing anything.
    CashierBottomSheetScreen(
        visible = true,
        model = sheetModel,
        onDismiss = { },
        onPayClick = { }
    )
}

/**
 * Second frame with the same size, used to compare the enabled state against the first preview.
 */
@androidx.compose.ui.tooling.preview.Preview(
    showBackground = true,
    widthDp = 375,
    heightDp = 812,
    backgroundColor = 0xFF222222,
    name = "CashierBottomSheetScreen - with pay button"
)
/**
 * Preview of the state where a channel is already chosen.
 */
@Composable
private fun CashierBottomSheetScreenPreviewWithPayButton() {
    // 带默认渠道和确定按钮的底部弹窗
    val sheetModel = CashierSheetUiModel(
        "选择支付",
        "我要曝光",
        "曝光套餐",
        "¥ 3.0",
        showPayButton = true,
        defaultChannel = CashierChannel.ALIPAY,
    )

    // With ALIPAY preselected, the first row shows the checked icon and the button draws its
    // gradient and accepts clicks.
    CashierBottomSheetScreen(
        visible = true,
        model = sheetModel,
        onDismiss = { },
        onPayClick = { }
    )
}

/**
 * 支付渠道行组件
 */
@Composable
private fun CashierChannelRow(
    iconRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The clickable comes before the horizontal padding, so the whole row, including its padded
    // edges, is a tap target with no ripple. SpaceBetween pushes the channel icon to the start and
    // the selection indicator to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_64))
            .border(
                width = 1.dp,
                color = Color(0xFFE6E6E6),
                shape = RoundedCornerShape(10.dp)
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(18.dp)
            )
            .clickable(
                onClick = onClick,
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Channel logo sized from a dimension resource, so its size can change without touching
        // this code.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
            contentScale = ContentScale.Fit
        )

        // Both branches draw a 16dp-resource square, so switching selection never shifts the row's
        // layout.
        if (selected) {
            // Selected rows show the checked drawable in place of the outlined circle.
            Image(
                painter = painterResource(R.drawable.icon_pay_selected),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.Fit
            )
        } else {
            // Unselected rows draw an empty outlined circle of the same size as the checked icon.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .border(1.dp, Color(0xFFD7D7D7), CircleShape)
            )
        }
    }
}
