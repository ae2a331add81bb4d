/*
 * Draws a real-name verification screen that holds no state of its own: every value it shows comes
 * from RealNameUiState, and every user action goes out through a callback, so the caller decides
 * all state changes. RealNameScreen layers a top column (title bar, notice text and the input card
 * from RealNameInputContent) under a bottom-anchored column holding the face-verification button
 * and the agreement row. When isCertified is set, the screen becomes read-only: the card swaps in
 * ReadOnlyInputField rows, the button is disabled and checkbox toggles are dropped.
 * RoundedInputField and ReadOnlyInputField use the same box size, colors and padding, so swapping
 * one for the other keeps the layout in place. Two previews draw the uncertified and certified
 * states with callbacks that do nothing.
 */
package com.solvotor.personal.ui.setting.authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.ComposeRichTextSpanSpec
import com.solvotor.ui.ext.RichText
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton

/**
 * Every callback defaults to an empty lambda, so callers may leave out any action they don't
 * handle. Nothing here is remembered between recompositions, so typed text or a toggled checkbox
 * only appears once the caller passes the new value back through state.
 */
@Composable
internal fun RealNameScreen(
    state: RealNameUiState,
    onBack: () -> Unit = { },
    onNameChange: (String) -> Unit = { },
    onIdNumberChange: (String) -> Unit = { },
    onAgreementChange: (Boolean) -> Unit = { },
    onFaceVerify: () -> Unit = { },
    onUserAgreement: () -> Unit = { },
    onPrivacyPolicy: () -> Unit = { }
) {
    // Box stacks its two child columns in the same full-size area, with the second drawn over the
    // first. This keeps the button group pinned to the bottom no matter how tall the upper content
    // is.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonTitle(
                title = "实名认证",
                backIconRes = R.drawable.ic_back_white,
                onClick = onBack
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

            Text(
                text = "为了保障您的账号安全及提供相关服务,请填写您的身份信息进行实名认证,远帆会对您的认证信息进行严格保密!",
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_20)),
                color = ColorPalette.subtitleColor(),
                fontSize = 12.sp,
                lineHeight = 20.sp
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RealNameInputContent(
                    state = state,
                    onNameChange = onNameChange,
                    onIdNumberChange = onIdNumberChange
                )
            }
        }

        // Bottom arrangement plus dp_68 of bottom padding anchors the button and the agreement row
        // a fixed distance above the screen's lower edge, separate from the flow of the upper
        // column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    bottom = dimensionResource(R.dimen.dp_68),
                    start = dimensionResource(R.dimen.dp_20),
                    end = dimensionResource(R.dimen.dp_20)
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // All four conditions must hold for the button to be enabled. For example, with both
            // fields filled but agreed false, it stays disabled. Once certified, it shows the
            // certified label and stays disabled even though the fields are filled. The emptiness
            // checks read realName and idNumber, which are the editable values, not the name and
            // idCard shown in certified mode.
            GradientButton(
                text = if (state.isCertified) "已认证" else "进行人脸识别",
                onClick = onFaceVerify,
                enabled = !state.isCertified &&
                    state.realName.isNotEmpty() &&
                    state.idNumber.isNotEmpty() &&
                    state.agreed
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // checked always mirrors state.agreed. A tap is forwarded only while uncertified,
                // so on a certified screen the box stays as it is, because nothing updates state.
                Checkbox(
                    checked = state.agreed,
                    onCheckedChange = { checked ->
                        if (!state.isCertified) {
                            onAgreementChange(checked)
                        }
                    }
                )

                Spacer(Modifier.width(10.dp))

                // Both span texts appear inside fullText. Tapping either one invokes its own
                // callback (onUserAgreement or onPrivacyPolicy), and the rest of the sentence uses
                // the subtitle color at 13sp.
                RichText(
                    fullText = "我已阅读并同意《用户协议》和《第三方个人信息授权书》",
                    spans = listOf(
                        ComposeRichTextSpanSpec(
                            text = "《用户协议》",
                            color = ColorPalette.linkColor(),
                            onClick = onUserAgreement
                        ),
                        ComposeRichTextSpanSpec(
                            text = "《第三方个人信息授权书》",
                            color = ColorPalette.linkColor(),
                            onClick = onPrivacyPolicy
                        )
                    ),
                    style = TextStyle(
                        color = ColorPalette.subtitleColor(),
                        fontSize = 13.sp
                    )
                )
            }
        }
    }
}

/**
 * Draws a rounded card with two labeled rows separated by a divider line. In edit mode the rows
 * bind realName and idNumber to their change callbacks. In certified mode they display name and
 * idCard instead, so each row reads a different state property depending on isCertified.
 */
@Composable
fun RealNameInputContent(
    state: RealNameUiState,
    onNameChange: (String) -> Unit,
    onIdNumberChange: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ColorPalette.cardColor(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                end = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_16)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "真实姓名",
            color = ColorPalette.labelColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))

        // Certified users see a fixed value with no way to edit it. Otherwise the field is bound
        // to the editable name and reports each change through onNameChange.
        if (state.isCertified) {
            ReadOnlyInputField(value = state.name)
        } else {
            RoundedInputField(
                value = state.realName,
                onValueChange = onNameChange,
                placeholder = "请输入您的真实姓名"
            )
        }

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

        CommonLine(
            color = ColorPalette.surfaceColor()
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

        Text(
            text = "身份证号",
            color = ColorPalette.labelColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))

        // Same switch as the name row, using idCard for display and idNumber for editing.
        if (state.isCertified) {
            ReadOnlyInputField(value = state.idCard)
        } else {
            RoundedInputField(
                value = state.idNumber,
                onValueChange = onIdNumberChange,
                placeholder = "请输入您的身份证号",
                keyboardType = KeyboardType.Text
            )
        }
    }
}

/**
 * A single-line field with a fixed dp_36 height, fully controlled by the caller. Typed text is
 * reported through onValueChange and only appears after value comes back updated. keyboardType
 * defaults to Text and is passed straight into KeyboardOptions.
 */
@Composable
fun RoundedInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_36)),
        textStyle = TextStyle(
            color = ColorPalette.labelColor(),
            fontSize = 16.sp
        ),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        cursorBrush = SolidColor(ColorPalette.labelColor()),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_36))
                    .background(
                        color = ColorPalette.surfaceColor(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                    )
                    .padding(
                        start = dimensionResource(R.dimen.dp_12),
                        end = dimensionResource(R.dimen.dp_12)
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder shows only while value is empty. It sits in the same Box before
                // innerTextField, so the cursor and typed text draw above it. As soon as the first
                // character is accepted back into value, the placeholder disappears.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = ColorPalette.subtitleColor(),
                        fontSize = 13.sp
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * Copies RoundedInputField's decoration (height, background, corner shape and horizontal padding),
 * so switching between modes does not move the rows. The text uses textPrimary instead of
 * labelColor and cannot be focused or edited.
 */
@Composable
fun ReadOnlyInputField(value: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_36))
            .background(
                color = ColorPalette.surfaceColor(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
            )
            .padding(
                start = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_12)
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = value,
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp
        )
    }
}

/**
 * Preview of the uncertified screen, built from RealNameUiState's default values.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    name = "实名认证-未认证"
)
@Composable
fun PreRealNameScreen() {
    RealNameScreen(
        state = RealNameUiState(),
        onBack = ::onBackClick,
        onNameChange = ::onNameChange,
        onIdNumberChange = ::onIdNumberChange,
        onAgreementChange = ::onAgreementChange,
        onFaceVerify = ::ignoreFaceVerify,
        onUserAgreement = ::onUserAgreement,
        onPrivacyPolicy = ::onPrivacyPolicy
    )
}

/**
 * Preview of the certified screen: agreed is true and isCertified is true, so the button shows the
 * certified label disabled and the card draws read-only rows.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    name = "实名认证-已认证"
)
@Composable
fun PreRealNameScreenCertified() {
    RealNameScreen(
        state = RealNameUiState(
            name = "张三",
            idNumber = "110101199001011234",
            agreed = true,
            isCertified = true
        ),
        onBack = ::onBackClick,
        onNameChange = ::onNameChange,
        onIdNumberChange = ::onIdNumberChange,
        onAgreementChange = ::onAgreementChange,
        onFaceVerify = ::ignoreFaceVerify,
        onUserAgreement = ::onUserAgreement,
        onPrivacyPolicy = ::onPrivacyPolicy
    )
}

/**
 * No-op handlers shared by both previews, so interacting with a preview changes nothing.
 */
private fun onBackClick() = Unit

private fun onNameChange(value: String) = Unit

private fun onIdNumberChange(value: String) = Unit

private fun onAgreementChange(value: Boolean) = Unit

private fun ignoreFaceVerify() = Unit

private fun onUserAgreement() = Unit

private fun onPrivacyPolicy() = Unit
