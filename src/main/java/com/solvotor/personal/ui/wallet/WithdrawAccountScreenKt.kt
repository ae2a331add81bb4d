/*
 * Renders a withdrawal-account form as stateless Compose UI. The field values come in through
 * WithdrawAccountUiState, and the edit, back, help and confirm actions go out through callbacks,
 * so the caller owns the data. WithdrawAccountScreen lays out a title bar, a card holding two
 * WithdrawAccountTextField inputs, a hint row and a bottom submit button. Its one piece of local
 * state is whether the confirm dialog is showing. Pressing submit only opens that dialog, and
 * onConfirm runs only after the user accepts it.
 */
package com.solvotor.personal.ui.wallet

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton

import app.theme.ColorPalette

@RequiresApi(13)
@Composable
fun WithdrawAccountScreen(
    state: WithdrawAccountUiState = WithdrawAccountUiState(),
    onBack: () -> Unit = {},
    onHelp: () -> Unit = {},
    onEmailChange: (String) -> Unit = {},
    onNameChange: (String) -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // The dialog flag is held in remember, so it survives recomposition but starts false again
    // whenever the screen re-enters composition; destructuring yields the current value and a
    // setter shared by the button and dialog callbacks.
    val (showConfirmDialog, setShowConfirmDialog) = remember { mutableStateOf(false) }

    // The outer Box lets the submit button be aligned to the bottom centre on top of the column
    // instead of following it, so its position does not depend on how tall the form content is.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(ColorPalette.pageBackground())) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The trailing lambda supplies the help icon as the title bar's extra content, and
            // tapping it forwards to onHelp.
            CommonTitle(
                title = "支付宝提现",
                color = ColorPalette.primaryText(),
                backIconRes = R.drawable.ic_back_white,
                onClick = onBack
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_help),
                    contentDescription = "帮助",
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.dp_24))
                        .debouncedClick(onClick = { onHelp() })
                )
            }

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

            // Modifier order shapes the card: the first padding insets it from the screen edges,
            // clip comes before background so the fill takes the rounded corners, and the last
            // padding spaces the fields inside the card. Putting background before clip would
            // paint square corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_16))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_12)))
                    .background(ColorPalette.cardBackground())
                    .padding(dimensionResource(id = R.dimen.dp_16))
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))

                // The field shows only state.alipayAccount, so the caller must write onEmailChange
                // results back into state or typing has no visible effect; the email keyboard type
                // only changes which soft keyboard appears.
                WithdrawAccountTextField(
                    label = "支付宝提现",
                    value = state.alipayAccount,
                    placeholder = "请输入支付宝账号",
                    onValueChange = onEmailChange,
                    keyboardType = KeyboardType.Email,
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))

                // A one-unit-high filled box serves as the divider line between the two inputs.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_1))
                        .background(ColorPalette.divider()),
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))

                WithdrawAccountTextField(
                    label = "姓名",
                    value = state.realName,
                    placeholder = "请输入姓名",
                    onValueChange = onNameChange,
                    keyboardType = KeyboardType.Text,
                )
            }

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The hint row reuses the help drawable at a smaller size and with no click
                // handler.
                Image(
                    painter = painterResource(id = R.drawable.ic_help),
                    contentDescription = "提示",
                    modifier = Modifier.size(dimensionResource(id = R.dimen.dp_14))
                )
                Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.dp_8)))
                Text(
                    text = "为确保提现成功，请仔细填写以上信息，在提交申请后，我们将在1~3个工作日处理，除节假日外，谢谢配合。",
                    color = ColorPalette.hintText(),
                    fontSize = 12.sp,
                )
            }
        }

        // Submit never calls onConfirm directly; it only opens the confirm dialog, and stays
        // disabled until state.hasRequiredInfo is true.
        GradientButton(
            text = "提交",
            onClick = { setShowConfirmDialog(true) },
            enabled = state.hasRequiredInfo,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.dp_32))
                .padding(bottom = dimensionResource(id = R.dimen.dp_48))
        )
    }

    // The dialog sits outside the Box but inside the same composable and is driven only by
    // showConfirmDialog. Its message is whatever state.alipayAccount holds when it is shown.
    // Dismiss and cancel both just hide it, while confirm hides it first and then calls onConfirm.
    CenterDialog(
        visible = showConfirmDialog,
        title = "确认提现账号",
        message = state.alipayAccount,
        onDismiss = { setShowConfirmDialog(false) },
        cancelText = "取消",
        confirmText = "确定",
        showCancel = true,
        onCancel = { setShowConfirmDialog(false) },
        onConfirm = {
            setShowConfirmDialog(false)
            onConfirm()
        },
    )
}

/**
 * A labelled single-line input made of a label, a gap and a rounded box holding a BasicTextField.
 * It keeps no text of its own: the displayed text is always the value argument, so each edit takes
 * effect only when the caller passes the new value back in.
 */
@Composable
private fun WithdrawAccountTextField(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType,
) {
    Text(
        text = label,
        color = ColorPalette.primaryText(),
        fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_8)))
            .background(ColorPalette.inputBackground())
            .padding(
                horizontal = dimensionResource(id = R.dimen.dp_12),
                vertical = dimensionResource(id = R.dimen.dp_10)
            )
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            textStyle = TextStyle(color = ColorPalette.primaryText(), fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            cursorBrush = SolidColor(ColorPalette.primaryText()),
            decorationBox = { innerTextField ->
                // Placeholder shown only while the field is empty
                if (value.isEmpty()) {
                    // The placeholder and innerTextField are emitted into the same Box, so they
                    // overlap at its top-left; the cursor and typed text draw over the placeholder
                    // rather than beside it.
                    Text(text = placeholder, color = ColorPalette.placeholderText(), fontSize = 14.sp)
                }
                innerTextField()
            }
        )
    }
}

@Composable
@Preview
private fun WithdrawAccountScreenPreview() {
    // Only state is passed here, so every callback keeps its default no-op lambda and pressing
    // buttons in the preview does nothing.
    WithdrawAccountScreen(
        state = WithdrawAccountUiState(
            alipayAccount = "test@alipay.com",
            realName = "张三",
        )
    )
}
