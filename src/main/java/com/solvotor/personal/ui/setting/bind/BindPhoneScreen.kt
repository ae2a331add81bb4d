/*
 * Draws a phone binding and phone change screen with three steps, all driven by a BindPhoneUiState
 * that the caller owns. The step chooses the header title, the form in the body and the button at
 * the bottom. The form composables hold no state of their own: each shows values taken from the
 * state and passes edits out through callbacks, after filtering them to digits and cutting them to
 * 11 characters for a phone or 6 for a code. Every send-code control shows either a seconds label
 * or a clickable link, depending on whether its countdown is above zero. Text only appears in a
 * field once the caller puts the new value back into the state and recomposes.
 */
package com.solvotor.personal.ui.setting.bind

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton

/**
 * Form for the VerifyOldPhone step. The phone number is plain Text, so it cannot be edited here;
 * only the code leaves through onCodeChange, and sending a code goes through onSendCode.
 */
@Composable
private fun BindPhoneContent(
    title: String,
    phone: String,
    code: String,
    onCodeChange: (String) -> Unit,
    countdown: Int,
    onSendCode: () -> Unit,
    tip: String,
) {
    // The outer Column stacks the card and the tip below it, so the tip sits outside the card
    // background.
    Column(modifier = Modifier.fillMaxWidth()) {
        // The background comes before the padding in the chain, so the rounded fill covers the
        // whole card and the padding only insets the children.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    ColorPalette.cardBackground(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
                )
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_16),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))

            // 手机号
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_36))
                    .background(
                        ColorPalette.inputBackground(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                    )
                    .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Drawn in the hint colour because this value cannot be edited on this step.
                Text(
                    text = phone,
                    color = ColorPalette.textHint(),
                    fontSize = 16.sp,
                )
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

            // 手机号与获取验证码的分隔线
            CommonLine(color = ColorPalette.inputBackground())

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

            // 验证码输入框
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_36))
                    .background(
                        ColorPalette.inputBackground(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                    )
                    .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Controlled field: it always shows `code` from the caller, and each keystroke
                // goes through filterDigitsCode6 first. Pasting "12a34 5678" sends "123456"; if
                // the caller drops the value, the field stays as it was.
                BasicTextField(
                    value = code,
                    onValueChange = { filterDigitsCode6(onCodeChange, it) },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    cursorBrush = SolidColor(ColorPalette.textPrimary()),
                    decorationBox = { inner ->
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            // The placeholder shows only while the code is empty. It is emitted
                            // before inner(), so the real text field is drawn on top of it in the
                            // same Box.
                            if (code.isEmpty()) {
                                //"输入验证码"
                                Text(
                                    text = "输入验证码",
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 13.sp,
                                )
                            }
                            // inner() must be called on every path; a decorationBox that leaves it
                            // out shows no editable text and no cursor.
                            inner()
                        }
                    },
                )

                // 获取验证码按钮
                SmsCodeTextAction(
                    countdown = countdown,
                    onSendCode = onSendCode,
                )
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // 提示文字
        Text(
            text = tip,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_20)),
            color = ColorPalette.textSecondary(),
            fontSize = 13.sp,
        )
    }
}

/**
 * Form for the Bind step. Both the phone and the code can be edited: the phone is cut to 11 digits
 * through filterDigitsPhone11, and the code to 6 through filterDigitsCodeBind. The layout matches
 * BindPhoneContent apart from the editable phone field.
 */
@Composable
private fun BindPhoneInputContent(
    title: String,
    phone: String,
    onPhoneChange: (String) -> Unit,
    code: String,
    onCodeChange: (String) -> Unit,
    countdown: Int,
    onSendCode: () -> Unit,
    tip: String,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    ColorPalette.cardBackground(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
                )
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_16),
                ),
        ) {
            // 绑定手机号
            Text(
                text = title,
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))

            // The rounded input background is drawn by decorationBox and not by the field's
            // modifier. The Box repeats the dp_36 height so the fill matches the field's size.
            BasicTextField(
                value = phone,
                onValueChange = { filterDigitsPhone11(onPhoneChange, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_36)),
                textStyle = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                cursorBrush = SolidColor(ColorPalette.textPrimary()),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_36))
                            .background(
                                ColorPalette.inputBackground(),
                                RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                            )
                            .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // placeholder
                        if (phone.isEmpty()) {
                            //"请输入手机号"
                            Text(
                                text = "请输入手机号",
                                color = ColorPalette.textPrimary(),
                                fontSize = 13.sp,
                            )
                        }
                        inner()
                    }
                },
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

            // 手机号与获取验证码的分隔线
            CommonLine(color = ColorPalette.inputBackground())

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

            // 验证码输入框
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_36))
                    .background(
                        ColorPalette.inputBackground(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                    )
                    .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Same rules as the code field in BindPhoneContent. Only the text and placeholder
                // colours differ, and the digit filter is filterDigitsCodeBind.
                BasicTextField(
                    value = code,
                    onValueChange = { filterDigitsCodeBind(onCodeChange, it) },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = ColorPalette.textSecondary(),
                        fontSize = 16.sp,
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    cursorBrush = SolidColor(ColorPalette.textPrimary()),
                    decorationBox = { inner ->
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            if (code.isEmpty()) {
                                //"输入验证码"
                                Text(
                                    text = "输入验证码",
                                    color = ColorPalette.textSecondary(),
                                    fontSize = 13.sp,
                                )
                            }
                            inner()
                        }
                    },
                )

                // 获取验证码按钮
                SmsCodeTextAction(
                    countdown = countdown,
                    onSendCode = onSendCode,
                )
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // 提示文字
        Text(
            text = tip,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_20)),
            color = ColorPalette.textSecondary(),
            fontSize = 13.sp,
        )
    }
}

/**
 * Form for the InputNewPhone step: it shows the old number, takes the new number and a code, and
 * ends with a fixed tip. Unlike the other two forms, the card Column is the root here. The
 * trailing Spacer and tip are emitted beside it, so they are laid out by the caller's Column,
 * below the card.
 */
@Composable
private fun ChangePhoneContent(
    oldPhone: String,
    newPhone: String,
    code: String,
    onNewPhoneChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    countdown: Int,
    onSendCode: () -> Unit,
) {
    // Padding here is the same on all four sides, while the other two forms use separate
    // horizontal and vertical values.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                ColorPalette.cardBackground(),
                RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
            )
            .padding(dimensionResource(R.dimen.dp_16)),
    ) {

        //"原手机号"
        Text(
            text = "原手机号",
            color = ColorPalette.textSecondary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

        // 原手机号显示
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_36))
                .background(
                    ColorPalette.inputBackground(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                )
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Receives state.phoneNumber, which in the previews is the masked form, so whatever
            // string the state holds is shown unchanged.
            Text(
                text = oldPhone,
                color = ColorPalette.textSecondary(),
                fontSize = 14.sp,
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // 分割线
        CommonLine(color = ColorPalette.inputBackground())

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // "更换绑定手机号"
        Text(
            text = "更换绑定手机号",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

        // 请输入新的手机号码
        BasicTextField(
            value = newPhone,
            onValueChange = { filterDigitsPhoneChange(onNewPhoneChange, it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_36)),
            textStyle = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            cursorBrush = SolidColor(ColorPalette.textPrimary()),
            decorationBox = { inner ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_36))
                        .background(
                            ColorPalette.inputBackground(),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                        )
                        .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    if (newPhone.isEmpty()) {
                        //请输入新的手机号码
                        Text(
                            text = "请输入新的手机号码",
                            color = ColorPalette.textPrimary(),
                            fontSize = 13.sp,
                        )
                    }
                    inner()
                }
            },
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // 手机号与获取验证码的分隔线
        CommonLine(color = ColorPalette.inputBackground())

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // 验证码输入框
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_36))
                .background(
                    ColorPalette.inputBackground(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                )
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The code field on this step limits input to 6 digits through filterDigitsCodeChange,
            // and the confirm button also needs a full 6-digit code.
            BasicTextField(
                value = code,
                onValueChange = { filterDigitsCodeChange(onCodeChange, it) },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(
                    color = ColorPalette.textSecondary(),
                    fontSize = 16.sp,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                cursorBrush = SolidColor(ColorPalette.textPrimary()),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        if (code.isEmpty()) {
                            //"输入验证码"
                            Text(
                                text = "输入验证码",
                                color = ColorPalette.textSecondary(),
                                fontSize = 13.sp,
                            )
                        }
                        inner()
                    }
                },
            )

            // 获取验证码按钮
            SmsCodeTextAction(
                countdown = countdown,
                onSendCode = onSendCode,
            )
        }
    }

    // This Spacer and the tip are outside the card Column, so they follow the card in
    // BindPhoneScreen's horizontally padded Column. The tip has no extra horizontal padding of its
    // own.
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

    // 提示文字
    //绑定成功后,可使用新的手机号登录
    Text(
        text = "绑定成功后,可使用新的手机号登录",
        color = ColorPalette.textSecondary(),
        fontSize = 12.sp,
    )
}

/**
 * Keeps only the characters for which Char.isDigit is true, then the first 11. Char.isDigit
 * accepts any Unicode decimal digit, not only ASCII 0-9. For example, "138-0013-8000-9" becomes
 * "138001380009" (12 digits) and then "13800138000". onValue is called on every edit, and input
 * with no digits sends "".
 */
private fun filterDigitsPhone11(
    onValue: (String) -> Unit,
    raw: String,
) {
    onValue(raw.filter(Char::isDigit).take(11))
}

/**
 * Same digit filter with a limit of 6: "12 34 567" gives "1234567" and then "123456", which the
 * bottom button accepts as a full code.
 */
private fun filterDigitsCode6(
    onValue: (String) -> Unit,
    raw: String,
) {
    onValue(raw.filter(Char::isDigit).take(6))
}

/**
 * Same body as filterDigitsPhone11. The two are separate functions, so changing the limit in one
 * leaves the other unchanged.
 */
private fun filterDigitsPhoneChange(
    onValue: (String) -> Unit,
    raw: String,
) {
    onValue(raw.filter(Char::isDigit).take(11))
}

/**
 * Same body as filterDigitsCode6, used only by the code field on the InputNewPhone step.
 */
private fun filterDigitsCodeChange(
    onValue: (String) -> Unit,
    raw: String,
) {
    onValue(raw.filter(Char::isDigit).take(6))
}

/**
 * Same body as filterDigitsCode6, used only by the code field on the Bind step.
 */
private fun filterDigitsCodeBind(
    onValue: (String) -> Unit,
    raw: String,
) {
    onValue(raw.filter(Char::isDigit).take(6))
}

//发送验证码
@Composable
private fun SmsCodeAction(countdown: Int, onSendCode: () -> Unit) {
    // With a positive countdown only the seconds label is emitted, so there is nothing to click
    // until the countdown reaches zero or goes below it. Otherwise a rounded, bordered box calls
    // onSendCode when tapped.
    if (countdown > 0) {
        Text(
            text = "${countdown}秒",
            color = ColorPalette.countdownColor(),
            fontSize = 12.sp,
        )
    } else {
        // 获取验证码按钮
        Box(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_28))
                .border(
                    1.dp,
                    ColorPalette.primaryColor(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_50)),
                )
                .clickable(onClick = onSendCode)
                .background(
                    ColorPalette.textPrimary(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_50)),
                )
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            contentAlignment = Alignment.Center,
        ) {
            //"获取验证码"
            Text(
                text = "获取验证码",
                color = ColorPalette.primaryColor(),
                fontSize = 12.sp,
            )
        }
    }
}

//发送验证码
@Composable
private fun SmsCodeTextAction(countdown: Int, onSendCode: () -> Unit) {
    // Send control used by all three forms. If countdown is 45 it shows "45秒" and nothing can be
    // tapped. If countdown is 0 or negative, it shows the link instead, and tapping the link calls
    // onSendCode.
    if (countdown > 0) {
        Text(
            text = "${countdown}秒",
            color = ColorPalette.countdownColor(),
            fontSize = 12.sp,
        )
    } else {
        // 获取验证码文字
        //"获取验证码"
        Text(
            text = "获取验证码",
            color = ColorPalette.linkColor(),
            fontSize = 16.sp,
            modifier = Modifier.clickable { onSendCode() },
        )
    }
}

/**
 * Public entry point, and the only non-private composable in the file. Every callback defaults to
 * a no-op, so the previews pass only a state. onSendCode, onCodeChange and onConfirm are shared
 * across steps (onConfirm is used on Bind and InputNewPhone), and onNext is used only on
 * VerifyOldPhone. The caller has to read state.step to know which countdown or field a callback is
 * for.
 */
@Composable
fun BindPhoneScreen(
    state: BindPhoneUiState,
    onBack: () -> Unit = {},
    onSendCode: () -> Unit = {},
    onCodeChange: (String) -> Unit = {},
    onPhoneChange: (String) -> Unit = {},
    onNewPhoneChange: (String) -> Unit = {},
    onConfirm: () -> Unit = {},
    onNext: () -> Unit = {},
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(density) { configuration.screenHeightDp.dp.toPx() }

    // Two layers in one Box: the form Column, then a full-size layer that holds the button. The
    // button layer is declared second, so it draws above the form, and the form keeps no space
    // free for it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize()) {
            // This when is used as an expression and has no else branch, so it compiles only while
            // these three cases cover every BindPhoneStep value. The same holds for the two other
            // whens on state.step below.
            val title =
                when (state.step) {
                    //"绑定手机号",
                    BindPhoneStep.Bind -> "绑定手机号"
                    //"验证手机号",
                    BindPhoneStep.VerifyOldPhone -> "验证手机号"
                    //"更换手机号"
                    BindPhoneStep.InputNewPhone -> "更换手机号"
                }
            // The back icon in the header calls onBack directly; the screen does not change the
            // step itself.
            CommonTitle(
                title = title,
                backIconRes = R.drawable.ic_back_white,
                onClick = onBack,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
            ) {
                // Each step reads its own countdown field, so a timer running on one step does not
                // hide the send link on another. All three steps share verificationCode, so a
                // code typed on one step is still shown after the step changes unless the state
                // clears it.
                when (state.step) {
                    // The title passed here matches the header title for this step, so the header
                    // and the card heading show the same text.
                    BindPhoneStep.Bind -> BindPhoneInputContent(
                        title = "绑定手机号",
                        phone = state.bindPhoneNumber,
                        onPhoneChange = onPhoneChange,
                        code = state.verificationCode,
                        onCodeChange = onCodeChange,
                        countdown = state.bindCountdown,
                        onSendCode = onSendCode,
                        //为了保证您的账号安全,请先验证您的手机号
                        tip = "为了保证您的账号安全,请先验证您的手机号",
                    )
                    // Shows phoneNumber; in the previews it is the masked form, not
                    // rawPhoneNumber.
                    BindPhoneStep.VerifyOldPhone -> BindPhoneContent(
                        title = "验证手机号",
                        phone = state.phoneNumber,
                        code = state.verificationCode,
                        onCodeChange = onCodeChange,
                        countdown = state.verifyOldCountdown,
                        onSendCode = onSendCode,
                        //为了保证您的账号安全,请先验证您的手机号
                        tip = "为了保证您的账号安全,请先验证您的手机号",
                    )
                    // The old number shown here also comes from phoneNumber. The new number and
                    // its countdown use fields separate from the Bind step's bindPhoneNumber and
                    // bindCountdown.
                    BindPhoneStep.InputNewPhone -> ChangePhoneContent(
                        oldPhone = state.phoneNumber,
                        newPhone = state.newPhoneNumber,
                        code = state.verificationCode,
                        onNewPhoneChange = onNewPhoneChange,
                        onCodeChange = onCodeChange,
                        countdown = state.newPhoneCountdown,
                        onSendCode = onSendCode,
                    )
                }
            }
        }

        // The bottom padding lifts the button above the screen's lower edge. The button is still
        // aligned to BottomCenter of the whole Box, whatever the form's height.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.dp_20),
                    end = dimensionResource(R.dimen.dp_20),
                    bottom = dimensionResource(R.dimen.dp_68),
                ),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Button enablement is computed from the state on each recomposition. Because the
            // filters cut the code at 6 digits, a length of 6 means a complete code.
            when (state.step) {
                //"确定"
                BindPhoneStep.Bind -> {
                    // On the Bind step only the code length is checked: "12" leaves the button
                    // disabled, and "123456" enables it.
                    GradientButton(
                        text = "确定",
                        onClick = onConfirm,
                        enabled = state.verificationCode.length == 6,
                    )
                }
                //"下一步"
                BindPhoneStep.VerifyOldPhone -> {
                    GradientButton(
                        text = "下一步",
                        onClick = onNext,
                        enabled = state.verificationCode.length == 6,
                    )
                }
                //"确认更换"
                BindPhoneStep.InputNewPhone -> {
                    // Needs both a full new number and a full code. "13900139000" with "654321"
                    // enables the button, while a 10-digit number or a 5-digit code leaves it
                    // disabled.
                    GradientButton(
                        text = "确认更换",
                        onClick = onConfirm,
                        enabled = state.newPhoneNumber.length == 11 && state.verificationCode.length == 6,
                    )
                }
            }
        }
    }
}

/**
 * Each preview builds a fixed BindPhoneUiState and leaves every callback as its no-op default.
 * Typing in a preview therefore changes nothing shown, because the field values never change.
 * Fields that are not named take the constructor defaults of BindPhoneUiState.
 */
@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Preview(
    name = "更换手机号-初始",
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
private fun BindPhoneScreenInputNewInitialPreview() {
    // Empty new number and empty code: both placeholders show, the send link is visible because
    // the countdown is 0, and the confirm button is disabled.
    BindPhoneScreen(
        state = BindPhoneUiState(
            isPhoneBound = true,
            phoneNumber = "138****8000",
            rawPhoneNumber = "13800138000",
            step = BindPhoneStep.InputNewPhone,
            verificationCode = "",
            newPhoneNumber = "",
            newPhoneCountdown = 0,
        ),
    )
}

@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Preview(
    name = "更换手机号-可确认",
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
private fun BindPhoneScreenInputNewReadyPreview() {
    // An 11-digit new number and a 6-digit code meet both conditions, so "确认更换" renders enabled.
    BindPhoneScreen(
        state = BindPhoneUiState(
            isPhoneBound = true,
            phoneNumber = "138****8000",
            rawPhoneNumber = "13800138000",
            step = BindPhoneStep.InputNewPhone,
            verificationCode = "654321",
            newPhoneNumber = "13900139000",
            newPhoneCountdown = 0,
        ),
    )
}

@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Preview(
    name = "绑定手机号-初始",
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
private fun BindPhoneScreenBindInitialPreview() {
    // Initial Bind state: both placeholders show, the send link is shown, and "确定" is disabled
    // because the code is empty.
    BindPhoneScreen(
        state = BindPhoneUiState(
            bindPhoneNumber = "",
            step = BindPhoneStep.Bind,
            verificationCode = "",
            bindCountdown = 0,
        ),
    )
}

@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Preview(
    name = "绑定手机号-倒计时中",
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
private fun BindPhoneScreenBindCountingPreview() {
    // bindCountdown 45 replaces the link with "45秒", and the 2-character code keeps "确定" disabled.
    BindPhoneScreen(
        state = BindPhoneUiState(
            bindPhoneNumber = "13800138000",
            step = BindPhoneStep.Bind,
            verificationCode = "12",
            bindCountdown = 45,
        ),
    )
}

@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Preview(
    name = "验证原手机号-可下一步",
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
private fun BindPhoneScreenVerifyOldReadyPreview() {
    // A 6-digit code enables "下一步", and verifyOldCountdown 0 shows the send link beside the code
    // field.
    BindPhoneScreen(
        state = BindPhoneUiState(
            isPhoneBound = true,
            phoneNumber = "138****8000",
            rawPhoneNumber = "13800138000",
            step = BindPhoneStep.VerifyOldPhone,
            verificationCode = "123456",
            verifyOldCountdown = 0,
        ),
    )
}

@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Preview(
    name = "验证原手机号-倒计时中",
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
private fun BindPhoneScreenVerifyOldCountingPreview() {
    // verifyOldCountdown 52 shows "52秒" in place of the link, and the empty code shows the
    // placeholder and keeps "下一步" disabled.
    BindPhoneScreen(
        state = BindPhoneUiState(
            isPhoneBound = true,
            phoneNumber = "138****8000",
            rawPhoneNumber = "13800138000",
            step = BindPhoneStep.VerifyOldPhone,
            verificationCode = "",
            verifyOldCountdown = 52,
        ),
    )
}
