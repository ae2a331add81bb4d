/*
 * Renders a four-digit numeric password screen in Compose for three modes: setting, confirming and
 * verifying a password. A hidden BasicTextField holds the typed text as TextFieldValue state. Its
 * onValueChange keeps only digits, capped at PASSWORD_LENGTH, and its decoration box draws
 * TeenPasswordBoxes with one dot per entered digit. When the text first reaches full length, the
 * digits are passed to onPasswordComplete; the screen itself never compares or stores passwords. A
 * change of mode or resetKey clears the input, so a caller that needs a fresh entry in the same
 * mode has to change resetKey.
 */
package com.solvotor.personal.ui.teen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import app.theme.ColorPalette

/**
 * Caps the filtered input and also sets how many boxes are drawn, so changing it changes both
 * together.
 */
const val PASSWORD_LENGTH = 4

/**
 * Each preview renders the screen in one mode with the default callbacks, which do nothing.
 */
@Preview(showBackground = true, name = "设置密码", backgroundColor = 0xFFFFFFFF)
@Composable
fun TeenSetPasswordScreenSetPreview() {
    TeenSetPasswordScreen(mode = TeenPasswordMode.SET)
}

@Preview(showBackground = true, name = "确认密码", backgroundColor = 0xFFFFFFFF)
@Composable
fun TeenSetPasswordScreenConfirmPreview() {
    TeenSetPasswordScreen(mode = TeenPasswordMode.CONFIRM)
}

@Preview(showBackground = true, name = "关闭青少年模式", backgroundColor = 0xFFFFFFFF)
@Composable
fun TeenSetPasswordScreenVerifyPreview() {
    TeenSetPasswordScreen(mode = TeenPasswordMode.VERIFY)
}


/**
 * Draws boxCount 48dp squares. Box i shows a dot when password has more than i characters, and it
 * gets a 2dp accent border when i equals the resolved active index. Only the count of characters
 * is shown, never the characters. Example with boxCount 4 and password "12": boxes 0 and 1 get
 * dots, and box 2 gets the border.
 */
@Composable
private fun TeenPasswordBoxes(
    password: String,
    boxCount: Int,
    activeIndex: Int,
    modifier: Modifier = Modifier,
) {
    // No box is highlighted once every digit has been entered
    val resolvedActiveIndex = if (password.length >= boxCount) -1 else activeIndex

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.dp_16),
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(boxCount) { index ->
            val hasDigit = password.length > index
            // The same shape is used for clip, background and border, so all three have matching
            // corners.
            val boxShape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
            val isActive = index == resolvedActiveIndex

            // Inactive boxes still get a border, with zero width and a transparent color, so the
            // modifier chain is the same for every box.
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_48))
                    .height(dimensionResource(R.dimen.dp_48))
                    .clip(boxShape)
                    .background(
                        color = ColorPalette.boxBackground,
                        shape = boxShape,
                    )
                    .border(
                        width = dimensionResource(
                            if (isActive) R.dimen.dp_2 else R.dimen.dp_0
                        ),
                        color = if (isActive) ColorPalette.accent else Color.Transparent,
                        shape = boxShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (hasDigit) {
                    Box(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_6))
                            .clip(CircleShape)
                            .background(ColorPalette.dotColor)
                    )
                }
            }
        }
    }
}


/**
 * mode chooses the title, the description and whether the forgot link is shown. resetKey is read
 * only as a key of the clearing effect. onPasswordComplete receives the full digit string, and the
 * filled boxes stay on screen until the effect clears them.
 */
@Composable
fun TeenSetPasswordScreen(
    mode: TeenPasswordMode = TeenPasswordMode.SET,
    resetKey: Int = 0,
    onBackClick: () -> Unit = {},
    onPasswordComplete: (String) -> Unit = {},
    onForgotClick: () -> Unit = {},
) {
    val focusRequester = remember { FocusRequester() }
    // Can be null when no software keyboard controller is available, hence the safe calls wherever
    // it is used.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Kept across recompositions, and cleared only by the effect keyed on mode and resetKey.
    var passwordValue by remember { mutableStateOf(TextFieldValue("")) }
    // Used as an expression, so this when must cover every TeenPasswordMode value; a new mode
    // needs a branch here and in desc.
    val title = when (mode) {
        TeenPasswordMode.SET -> "设置密码"
        TeenPasswordMode.CONFIRM -> "确认密码"
        TeenPasswordMode.VERIFY -> "关闭青少年模式"
    }
    // SET and CONFIRM share one description; only VERIFY has its own.
    val desc = when (mode) {
        TeenPasswordMode.SET, TeenPasswordMode.CONFIRM ->
            "密码设置后请牢记，可用于退出青少年模式，解锁时间锁等操作"

        TeenPasswordMode.VERIFY -> "请输入设置密码"
    }

    // Clear the input and bring up the keyboard whenever the mode or reset key changes
    LaunchedEffect(mode, resetKey) {
        // Clearing also resets the previous length seen by onValueChange to zero, so the next full
        // entry calls onPasswordComplete again.
        passwordValue = TextFieldValue("")
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Tint Unspecified draws the drawable in its own colors; clicks go through the
            // debounced modifier to onBackClick.
            Icon(
                painter = painterResource(R.drawable.ic_back_black),
                tint = Color.Unspecified,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClickable { onBackClick() },
            )
            // The header text stays the same in every mode; only the title below changes.
            Text(
                text = "未成年模式",
                modifier = Modifier.align(Alignment.Center),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                color = ColorPalette.textPrimary,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_72)))
            Text(
                text = title,
                color = ColorPalette.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            Text(
                text = desc,
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                color = ColorPalette.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_60)))

            // The text field itself is invisible; the digit boxes are drawn on top of it
            BasicTextField(
                value = passwordValue,
                onValueChange = { next ->
                    val previousLength = passwordValue.text.length
                    val filtered = next.text.filter(Char::isDigit).take(PASSWORD_LENGTH)
                    passwordValue = TextFieldValue(
                        text = filtered,
                        selection = TextRange(filtered.length),
                    )
                    if (previousLength < PASSWORD_LENGTH && filtered.length == PASSWORD_LENGTH) {
                        // Fires only on the step from fewer than PASSWORD_LENGTH digits to exactly
                        // that many. Typing 1, 2, 3, 4 calls it once with "1234". A fifth key is
                        // truncated back to "1234"; the previous length is already 4, so there is
                        // no second call. Pasting "12a34" filters to "1234" and completes in one
                        // step. Deleting a digit and typing again fires it again. The selection is
                        // rebuilt at the end of the filtered text, so the caret always sits after
                        // the last digit.
                        onPasswordComplete(filtered)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_36))
                    .focusRequester(focusRequester)
                    .debouncedClickable {
                        // Tapping the field brings back focus and the keyboard, for example after
                        // the user has dismissed the keyboard.
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    },
                textStyle = TextStyle(
                    color = Color.Transparent,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                cursorBrush = SolidColor(Color.Transparent),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Placed first in the Box, so the boxes are drawn over it; its text and
                        // cursor are transparent in any case.
                        innerTextField()
                        // Coercing keeps the index inside the boxes. Length 0 highlights box 0.
                        // Length 4 becomes 3 here, but TeenPasswordBoxes then treats the password
                        // as full and highlights no box.
                        TeenPasswordBoxes(
                            password = passwordValue.text,
                            boxCount = PASSWORD_LENGTH,
                            activeIndex = passwordValue.text.length.coerceAtMost(PASSWORD_LENGTH - 1),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                },
            )

            // The forgot-password link appears only in VERIFY mode; tapping it calls onForgotClick
            // through the debounced modifier.
            if (mode == TeenPasswordMode.VERIFY) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                Text(
                    text = "忘记密码，前往申诉",
                    modifier = Modifier.debouncedClickable { onForgotClick() },
                    color = ColorPalette.accent,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
