/*
 * Renders a withdrawal form made of a balance card with an amount field, an Alipay method row and
 * a bottom "next" button. Both composables are stateless: every shown value comes from the
 * WithdrawUiState passed in, and every user action leaves through a callback. The caller must feed
 * each change back as a new state before the screen updates. WithdrawScreen hands the amount and
 * minimum to WithdrawBalanceCard, and it enables the button from isWithdrawable combined with the
 * Alipay selection.
 */
package com.solvotor.personal.ui.wallet

import androidx.annotation.RequiresApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton

/**
 * 提现页
 *
 * @param state 提现页状态
 * @param onBack 返回回调
 * @param onHelp 帮助回调
 * @param onAmountChange 金额输入变化回调
 * @param onAlipayChecked 支付宝选择回调
 * @param onNext 下一步回调
 */
@RequiresApi(13)
@Composable
fun WithdrawScreen(
    state: WithdrawUiState = WithdrawUiState(),
    onBack: () -> Unit = {},
    onHelp: () -> Unit = {},
    onAmountChange: (String) -> Unit = {},
    onAlipayChecked: (Boolean) -> Unit = {},
    onNext: () -> Unit = {},
) {
    // Recomputed on each recomposition from the current state, so the button follows every edit.
    // For example, "12.50" with a minimum of 10 still gives false while Alipay is unselected.
    val isWithdrawable = isWithdrawable(state.inputAmount, state.minWithdrawAmount) && state.isAlipaySelected
    // The Box stacks the column and the button, so the button can be pinned to the bottom no
    // matter how tall the column content is.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground())
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            CommonTitle(
                title = "提现",
                color = ColorPalette.textPrimary(),
                backIconRes = R.drawable.ic_back_white,
                onClick = onBack,
                actions = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_help),
                        contentDescription = "帮助",
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.dp_24))
                            .debouncedClick(onClick = onHelp)
                    )
                }
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))
            // The card reports each raw text edit through onAmountChange without filtering or
            // validating it. Rejecting bad input is left to the caller and to isWithdrawable.
            WithdrawBalanceCard(
                balance = state.balance,
                amount = state.inputAmount,
                minWithdrawAmount = state.minWithdrawAmount,
                onAmountChange = onAmountChange,
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
            Text(
                text = "提现方式",
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_16))
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            // Modifier order matters here. The first padding stays outside the rounded card and
            // its click area. Clip and background shape the card, clickable covers the whole
            // rounded area, and the last padding spaces the content inside it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_16))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_12)))
                    .background(ColorPalette.cardBackground())
                    .clickable {
                        // A tap asks for the opposite of the current state's value. If the caller
                        // does not update the state, repeated taps keep sending the same value.
                        onAlipayChecked(!state.isAlipaySelected)
                    }
                    .padding(dimensionResource(id = R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_alipay),
                    contentDescription = "支付宝",
                    modifier = Modifier.size(dimensionResource(id = R.dimen.dp_48)),
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_12)))
                Text(
                    text = "支付宝提现",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f)
                )
                // The checkbox forwards the value it reports itself, so the checkbox and the whole
                // row drive the same callback.
                Checkbox(
                    checked = state.isAlipaySelected,
                    onCheckedChange = { onAlipayChecked(it) },
                    size = dimensionResource(id = R.dimen.dp_20),
                )
            }

        }

        // Drawn after the column inside the Box, so it sits above the content at the bottom
        // center. The horizontal and bottom paddings are applied as separate steps, and both
        // shrink the button inside its full-width bounds.
        GradientButton(
            text = "下一步",
            onClick = onNext,
            enabled = isWithdrawable,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.dp_32))
                .padding(bottom = dimensionResource(id = R.dimen.dp_48))
        )
    }
}

/**
 * 余额卡片
 *
 * @param balance 余额
 * @param amount 提现金额
 * @param minWithdrawAmount 最低提现金额
 * @param onAmountChange 金额输入变化回调
 */
@Composable
fun WithdrawBalanceCard(
    balance: String,
    amount: String,
    minWithdrawAmount: Int,
    onAmountChange: (String) -> Unit,
) {
    // This one shape clips the whole card, including the cropped background image, at a fixed
    // 180dp height.
    val balanceShape = RoundedCornerShape(16.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.dp_16))
            .height(180.dp)
            .clip(balanceShape)
    ) {
        // Decorative only: a null content description keeps it out of accessibility, and Crop
        // fills the card without leaving gaps.
        Image(
            painter = painterResource(id = R.drawable.ic_wallet_card),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.dp_20))
        ) {
            Text(
                text = "可提现余额",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
            Text(
                text = "¥ $balance",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // The weighted spacer takes all remaining height in the 180dp card, which pushes the
            // amount row and the minimum hint to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The "¥ " prefix appears only once text exists. While the field is empty, the
                    // placeholder carries its own "¥", so the symbol is never shown twice.
                    if (amount.isNotEmpty()) {
                        Text(
                            text = "¥ ",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Controlled field: it always shows exactly `amount`, so a keystroke becomes
                    // visible only after the caller passes the new text back. The number keyboard
                    // type only picks the keyboard layout and does not block other characters, for
                    // example pasted text.
                    BasicTextField(
                        value = amount,
                        onValueChange = onAmountChange,
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        cursorBrush = SolidColor(Color.White),
                        decorationBox = { innerTextField ->
                            if (amount.isEmpty()) {
                                // The placeholder is drawn before innerTextField in the same
                                // decoration box, so the cursor still appears over it while the
                                // field is empty.
                                Text(
                                    text = "¥ 请输入金额",
                                    color = Color.White.copy(alpha = 0.6f),
                                    fontSize = 14.sp,
                                )
                            }
                            innerTextField()
                        }
                    )
                }

            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            // The minimum is an Int and is interpolated as a whole number, such as "(需满¥10起提)".
            Text(
                text = "(需满¥${minWithdrawAmount}起提)",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * 提现金额是否可提现
 *
 * @param inputAmount 提现金额
 * @param minWithdrawAmount 最低提现金额
 * @return 是否可提现
 */
fun isWithdrawable(inputAmount: String, minWithdrawAmount: Int): Boolean {
    // Empty and whitespace-only input are rejected before the pattern check.
    if (inputAmount.isBlank()) {
        return false
    }
    // The pattern accepts whole digits with at most two decimals. "10", "10.5" and "10.25" pass,
    // while "10.", ".5", "10.123", "-3" and "1,000" fail.
    if (!Regex("^\\d+(\\.\\d{1,2})?$").matches(inputAmount)) {
        return false
    }
    // After the pattern check, input should always parse. The null fallback still returns false if
    // parsing fails.
    val amount = inputAmount.toDoubleOrNull() ?: return false
    // The comparison is inclusive, and the Int minimum is widened to Double. With a minimum of 10,
    // "10" gives true and "9.99" gives false.
    return amount >= minWithdrawAmount
}

@Composable
@Preview
fun WithdrawScreenPreview() {
    // Shows the default empty state with no-op callbacks, so the button renders disabled.
    WithdrawScreen()
}
